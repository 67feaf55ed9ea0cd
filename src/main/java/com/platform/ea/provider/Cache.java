/*
 * Reads and writes single BaseEntity rows through the ContentResolver of the application context.
 * query turns a cursor into entities and keeps only the first. save chooses update or insert from
 * the entity's local id and writes the new id back into the entity. delete passes a selection
 * straight to the resolver.
 */
package com.platform.ea.provider;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.platform.ea.framework.model.BaseEntity;
import com.platform.ea.tools.EntityUtils;

import java.util.List;

/**
 * Single entities read and written through the content provider.
 */
public class Cache {
    private static Cache instance;

    private final Context context;

    private Cache(Context context) {
        this.context = context;
    }

    public static synchronized Cache getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // The singleton is rebuilt when a different application context is handed in, so it never
        // keeps a stale one.
        if (instance == null || instance.context != appContext) {
            instance = new Cache(appContext);
        }
        return instance;
    }

    /**
     * The first row matching the selection, or null when there is none.
     */
    public <T extends BaseEntity> T query(Uri uri, String selection, Class<T> tClass) {
        // There is no projection, no selection arguments and no sort order, so all columns are
        // read and any values must be written into the selection text itself.
        Cursor cursor = context.getContentResolver().query(uri, null, selection, null, null);
        List<T> list = EntityUtils.getEntityList(cursor, tClass);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Updates the row of the entity's local id, or inserts a new row and keeps its id.
     */
    public void save(BaseEntity entity) {
        if (entity.getLocalId() != null) {
            Uri itemUri = ContentUris.withAppendedId(entity.getContentUri(), entity.getLocalId());
            // An update that touches 0 rows means the stored row is gone, so the id is cleared and
            // the entity is inserted below as a new row.
            if (context.getContentResolver().update(itemUri, entity.toContentValues(), null, null) > 0) {
                return;
            }
            entity.setLocalId(null);
        }
        // The creation time is set only when it is still 0, so an entity re-inserted after its row
        // vanished keeps its earlier time.
        if (entity.getLocalCreated() == 0) {
            entity.setLocalCreated(System.currentTimeMillis());
        }
        ContentValues values = entity.toContentValues();
        Uri uri = context.getContentResolver().insert(entity.getContentUri(), values);
        // When insert returns null, the local id stays null, so the next save tries an insert
        // again.
        if (uri != null) {
            entity.setLocalId(ContentUris.parseId(uri));
        }
    }

    public int delete(Uri uri, String selection) {
        return context.getContentResolver().delete(uri, selection, null);
    }
}
