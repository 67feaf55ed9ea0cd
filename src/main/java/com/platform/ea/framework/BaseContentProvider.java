/*
 * Maps content URIs to Cupboard tables through a UriMatcher and serves query, insert, update,
 * delete and batch calls on the subclass's SQLite helper. addUri records, for each match code, the
 * entity class whose table backs it and whether the path names a single row. Every operation first
 * matches the uri and rejects unknown ones with IllegalArgumentException, then resolves the table
 * from the code. Queries register for their uri and writes notify that uri, so observers of a uri
 * see changes made through it.
 */
package com.platform.ea.framework;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;

import com.platform.ea.framework.model.BaseEntity;

import java.util.ArrayList;

import static nl.qbusict.cupboard.CupboardFactory.cupboard;

/**
 * A ContentProvider over the Cupboard tables of its open helper. Subclasses call addUri for each
 * path before super.onCreate(); a path ending in "#" addresses one row by _id.
 */
public abstract class BaseContentProvider extends ContentProvider {

    private final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * Keyed by match code. Codes must be distinct, or a later addUri replaces the earlier class.
     */
    private final SparseArray<Class<?>> entityClasses = new SparseArray<>();
    /**
     * True for codes whose path ends in "#", which are single-row uris.
     */
    private final SparseArray<Boolean> itemCodes = new SparseArray<>();
    private SQLiteOpenHelper openHelper;

    protected abstract String getAuthority();

    protected abstract SQLiteOpenHelper createOpenHelper();

    /**
     * getAuthority is called here, so it must work before onCreate. Only the prototype's class is
     * kept.
     */
    protected void addUri(String path, int code, BaseEntity prototype) {
        uriMatcher.addURI(getAuthority(), path, code);
        entityClasses.put(code, prototype.getClass());
        itemCodes.put(code, path.endsWith("#"));
    }

    @Override
    public boolean onCreate() {
        // The helper is created here, but SQLiteOpenHelper opens the database only on the first
        // getReadableDatabase or getWritableDatabase call.
        openHelper = createOpenHelper();
        return true;
    }

    private int match(Uri uri) {
        int code = uriMatcher.match(uri);
        if (code == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown uri " + uri);
        }
        return code;
    }

    private String getTable(int code) {
        return cupboard().getTable(entityClasses.get(code));
    }

    /**
     * For a row uri the _id from the path is added to the selection.
     */
    private String withId(int code, Uri uri, String selection) {
        // Every code that match returns was stored by addUri, so the Boolean unboxed here is
        // present.
        if (!itemCodes.get(code)) {
            return selection;
        }
        String idSelection = "_id=" + ContentUris.parseId(uri);
        return TextUtils.isEmpty(selection) ? idSelection : idSelection + " AND (" + selection + ")";
    }

    private void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int code = match(uri);
        Cursor cursor = openHelper.getReadableDatabase().query(getTable(code), projection,
                withId(code, uri, selection), selectionArgs, null, null, sortOrder);
        // Ties the cursor to this uri, so a later notifyChange on it marks the data as changed.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        int code = match(uri);
        // For example, a row code on authority a.b backed by table T gives
        // "vnd.android.cursor.item/vnd.a.b.T".
        String kind = itemCodes.get(code) ? "vnd.android.cursor.item" : "vnd.android.cursor.dir";
        return kind + "/vnd." + getAuthority() + "." + getTable(code);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int code = match(uri);
        // insertOrThrow throws SQLException instead of returning -1. The notification and the
        // returned uri therefore happen only for a real row.
        long id = openHelper.getWritableDatabase().insertOrThrow(getTable(code), null, values);
        notifyChange(uri);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        String table = getTable(match(uri));
        SQLiteDatabase db = openHelper.getWritableDatabase();
        // All rows go in one transaction. If any insert throws, endTransaction runs without
        // setTransactionSuccessful and rolls every row back.
        db.beginTransaction();
        try {
            for (ContentValues value : values) {
                db.insertOrThrow(table, null, value);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // One notification for the whole array. The count is the array length, because every row
        // was inserted or the call threw.
        notifyChange(uri);
        return values.length;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int code = match(uri);
        int count = openHelper.getWritableDatabase().update(getTable(code), values,
                withId(code, uri, selection), selectionArgs);
        // The notification is sent even when no row changed.
        notifyChange(uri);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int code = match(uri);
        int count = openHelper.getWritableDatabase().delete(getTable(code),
                withId(code, uri, selection), selectionArgs);
        notifyChange(uri);
        return count;
    }

    /**
     * Applies the whole batch in one transaction.
     */
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        SQLiteDatabase db = openHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            // super.applyBatch runs each operation through this provider's insert, update or
            // delete. They get the same cached writable database and join this transaction, so an
            // exception from any of them rolls the batch back. Their notifications are sent as
            // each operation runs.
            ContentProviderResult[] results = super.applyBatch(operations);
            db.setTransactionSuccessful();
            return results;
        } finally {
            db.endTransaction();
        }
    }
}
