/*
 * Cupboard field converter that stores a value as JSON text. It serialises with the given Gson on
 * write and parses back into the given Type on read, so generic types survive the round trip.
 */
package com.platform.ea.provider.converter;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import nl.qbusict.cupboard.convert.EntityConverter;
import nl.qbusict.cupboard.convert.FieldConverter;

public class GsonFieldConverter<T> implements FieldConverter<T> {
    private final Type type;
    private final Gson gson;

    public GsonFieldConverter(Type type, Gson gson) {
        this.type = type;
        this.gson = gson;
    }

    /**
     * A null column string gives null here, because Gson returns null for null input.
     */
    @Override public T fromCursorValue(Cursor cursor, int index) {
        return gson.fromJson(cursor.getString(index), type);
    }

    @Override public void toContentValue(T object, String columnName, ContentValues values) {
        values.put(columnName, gson.toJson(object));
    }

    @Override public EntityConverter.ColumnType getColumnType() {
        return EntityConverter.ColumnType.TEXT;
    }
}
