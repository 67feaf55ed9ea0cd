package com.platform.ea.tools;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import static nl.qbusict.cupboard.CupboardFactory.cupboard;

public class EntityUtils {

    /**
     * Reads every row of the cursor as an entity and closes it; a null cursor gives an empty list.
     */
    public static <T> List<T> getEntityList(Cursor cursor, Class<T> tClass) {
        if (cursor == null) {
            return new ArrayList<>();
        }
        try {
            return cupboard().withCursor(cursor).list(tClass);
        } finally {
            // Closed in finally even when reading throws, so callers must not use the cursor
            // afterwards.
            cursor.close();
        }
    }
}
