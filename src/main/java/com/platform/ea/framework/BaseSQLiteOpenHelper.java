/*
 * Ties Cupboard's schema handling to an SQLiteOpenHelper. The constructor registers each model
 * class with the global Cupboard instance, and database creation and upgrade hand the table work
 * to Cupboard.
 */
package com.platform.ea.framework;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import static nl.qbusict.cupboard.CupboardFactory.cupboard;

/**
 * Registers the model classes with Cupboard and lets Cupboard create and upgrade their tables.
 */
public abstract class BaseSQLiteOpenHelper extends SQLiteOpenHelper {

    public BaseSQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        // getModelClasses runs inside this base constructor, before the subclass constructor body.
        // It must not rely on the subclass's instance fields.
        for (Class modelClass : getModelClasses()) {
            cupboard().register(modelClass);
        }
    }

    protected abstract Class[] getModelClasses();

    @Override
    public void onCreate(SQLiteDatabase db) {
        cupboard().withDatabase(db).createTables();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // oldVersion and newVersion are not consulted; Cupboard works from the registered classes
        // and the existing tables.
        cupboard().withDatabase(db).upgradeTables();
    }
}
