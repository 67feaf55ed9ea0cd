/*
 * Opens the app's SQLite database and lists User as its only model class. A static initialiser
 * installs a global Cupboard instance that reads annotations and uses the custom converter
 * factory, so User rows get that factory's converter.
 */
package com.platform.ea.provider;

import android.content.Context;

import com.platform.ea.framework.BaseSQLiteOpenHelper;
import com.platform.ea.model.User;
import com.platform.ea.provider.converter.MyEntityConverterFactory;

import nl.qbusict.cupboard.CupboardBuilder;
import nl.qbusict.cupboard.CupboardFactory;

public class CardSQLiteOpenHelper extends BaseSQLiteOpenHelper {
    private static final String DATABASE_NAME = "com_platform_ea.db";
    /**
     * Raising this number is what makes SQLiteOpenHelper run its upgrade path on existing
     * installs.
     */
    private static final int DATABASE_VERSION = 1;

    static {
        // A static block runs once when the class loads, before any helper is built, so every
        // later Cupboard lookup sees this configuration.
        CupboardFactory.setCupboard(new CupboardBuilder().useAnnotations()
                                               .registerEntityConverterFactory(new MyEntityConverterFactory())
                                               .build());
    }

    public CardSQLiteOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override protected Class[] getModelClasses() {
        return new Class[] { User.class };
    }
}
