/*
 * Cupboard entity converter built on the reflective converter, given a Gson-flavoured name. Field
 * conversion is left entirely to the superclass. The three constructors pass their arguments
 * straight through.
 */
package com.platform.ea.provider.converter;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.Collection;

import nl.qbusict.cupboard.Cupboard;
import nl.qbusict.cupboard.convert.EntityConverter;
import nl.qbusict.cupboard.convert.FieldConverter;
import nl.qbusict.cupboard.convert.ReflectiveEntityConverter;

public class GsonEntityConverter<T> extends ReflectiveEntityConverter<T> {
    /**
     * Static, so one instance is shared across all converters and created lazily on the first
     * field lookup.
     */
    private static Gson gson;

    public GsonEntityConverter(Cupboard cupboard, Class<T> cls) {
        super(cupboard, cls);
    }

    public GsonEntityConverter(Cupboard cupboard, Class<T> cls, Collection<String> ignoredFields) {
        super(cupboard, cls, ignoredFields);
    }

    public GsonEntityConverter(Cupboard cupboard, Class<T> cls, Collection<String> ignoredFields, Collection<EntityConverter.Column> customColumns) {
        super(cupboard, cls, ignoredFields, customColumns);
    }

    /**
     * Column conversion for every field is whatever ReflectiveEntityConverter chooses.
     */
    @Override protected FieldConverter<?> getFieldConverter(Field field) {
        if (gson == null) {
            gson = new Gson();
        }
        return super.getFieldConverter(field);
    }
}
