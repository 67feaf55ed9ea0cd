package com.platform.ea.provider.converter;

import com.platform.ea.model.User;

import nl.qbusict.cupboard.Cupboard;
import nl.qbusict.cupboard.convert.EntityConverter;
import nl.qbusict.cupboard.convert.EntityConverterFactory;

/**
 * Entity converter factory that supplies GsonEntityConverter for User only.
 */
public class MyEntityConverterFactory implements EntityConverterFactory {

    @Override public <T> EntityConverter<T> create(Cupboard cupboard, Class<T> aClass) {
        if (aClass == User.class) {
            return new GsonEntityConverter<>(cupboard, aClass);
        }
        // Any class other than User gets null, meaning this factory offers no converter for it.
        return null;
    }
}
