/*
 * Static helpers that treat one provider collection as several lists, each marked by an integer
 * "localType" column. Each helper goes through the context's ContentResolver. Queries turn cursors
 * into entity lists through EntityUtils. Writes either wipe and re-insert a whole type or batch
 * per-row updates and inserts. Two in-memory helpers judge list freshness and merge a fresh list
 * into a cached one by entity equality.
 */
package com.platform.ea.provider;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;

import com.platform.ea.framework.model.BaseEntity;
import com.platform.ea.tools.EntityUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public class ListCache {
    private static final String TAG = ListCache.class.getSimpleName();

    /**
     * The type is concatenated into the selection, so type 3 queries "localType=3" with no
     * selection arguments.
     */
    public static <T extends BaseEntity> List<T> queryByType(Context context,
            Uri collectionUri, int type, Class<T> tClass) {
        return query(context, collectionUri, null,
                      "localType=" + type, null, null, tClass);
    }

    public static <T extends BaseEntity> List<T> query(Context context, Uri collectionUri,
            String[] projection, String selection, String[] selectionArgs,
            String sortOrder, Class<T> tClass) {
        Cursor cursor = context.getContentResolver().query(collectionUri, projection,
                                                           selection, selectionArgs, sortOrder);
        return EntityUtils.getEntityList(cursor, tClass);
    }

    /**
     * A null list changes nothing. An empty list still deletes every row of that type and inserts
     * none, so the type is cleared.
     */
    public static <T extends BaseEntity> void replaceByType(Context context, Uri collectionUri, int type, List<T> objects) {
        if (objects != null) {
            int size = objects.size();
            ContentValues[] values = new ContentValues[size];
            for (int i = 0; i < size; i++) {
                // Each row is stamped with the target type so the delete-by-type below and later
                // queries can find it.
                values[i] = objects.get(i).toContentValues();
                values[i].put("localType", type);
            }
            // Deletion happens before the insert so rows dropped from the new list do not linger
            // next to the fresh ones.
            context.getContentResolver().delete(collectionUri, "localType=" + type, null);
            if (values.length > 0) {
                context.getContentResolver().bulkInsert(collectionUri, values);
            }
        }
    }

    /**
     * Each entity becomes an update when it already has a local id and an insert when it has none.
     * All operations go to the provider in one applyBatch call.
     */
    public static <T extends BaseEntity> void saveBatch(Context context, Uri collectionUri, int type, List<T> objects) {
        if (objects != null) {
            ArrayList<ContentProviderOperation> operations = new ArrayList<>();
            for (T entity : objects) {
                ContentValues cv;
                if (entity.getLocalId() != null) {
                    cv = entity.toContentValues();
                    cv.put("localType", type);
                    // Updates drop lastModified, so the stored value is kept rather than
                    // overwritten by the entity's copy.
                    cv.remove("lastModified");
                    // The row URI is the collection URI plus the id, for example ".../users" and
                    // id 5 give ".../users/5", which matches the provider's "users/#" pattern.
                    operations.add(ContentProviderOperation.newUpdate(Uri.withAppendedPath(collectionUri, entity.getLocalId()
                                                                                        .toString()))
                                                           .withValues(cv)
                                                           .withYieldAllowed(true)
                                                           .build());
                } else {
                    cv = entity.toContentValues();
                    cv.put("localType", type);
                    operations.add(ContentProviderOperation.newInsert(collectionUri)
                                                           .withValues(cv)
                                                           .withYieldAllowed(true)
                                                           .build());
                }
            }
            // An empty list or a null list sends no batch.
            if (!operations.isEmpty()) {
                try {
                    context.getContentResolver().applyBatch(CardContentProvider.authority, operations);
                } catch (RemoteException | OperationApplicationException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void deleteByType(Context context, Uri collectionUri, int type) {
        context.getContentResolver().delete(collectionUri, "localType=" + type, null);
    }

    /**
     * Only the first and last elements are checked. With two or more entries the result is the
     * last entry's isLocalValid() alone, and a null or empty list yields false.
     */
    public static <T extends BaseEntity> boolean isLocalValid(List<T> entityList) {
        boolean result = false;
        if (entityList != null && !entityList.isEmpty()) {
            BaseEntity entity = entityList.get(0);
            result = entity.isLocalValid();
            int size = entityList.size();
            if (size > 1) {
                result = entityList.get(size - 1).isLocalValid();
            }
        }
        return result;
    }

    /**
     * When both lists are null the result is null. When exactly one is null the result is a copy
     * of the other.
     */
    public static <T extends BaseEntity> List<T> mergeLists(List<T> oldList, List<T> newList) {
        List<T> result = null;
        if (oldList == null && newList != null) {
            result = new ArrayList<>(newList);
        } else if (oldList != null && newList == null) {
            result = new ArrayList<>(oldList);
        } else if (oldList != null) {
            result = new ArrayList<>(oldList);
            for (T newEntity : newList) {
                // The match uses equals() against oldList, not the growing result. Two equal new
                // entities missing from oldList are therefore both appended.
                int pos = oldList.indexOf(newEntity);
                if (pos >= 0) {
                    T oldEntity = oldList.get(pos);
                    // The replacement keeps the cached row's local id, creation time and type, so
                    // a later save updates that row instead of inserting a new one.
                    newEntity.setLocalId(oldEntity.getLocalId());
                    newEntity.setLocalCreated(oldEntity.getLocalCreated());
                    newEntity.setLocalType(oldEntity.getLocalType());
                    result.set(pos, newEntity);
                } else {
                    result.add(newEntity);
                }
            }
        }
        return result;
    }
}
