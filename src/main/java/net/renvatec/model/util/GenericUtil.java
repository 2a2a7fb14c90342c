package net.renvatec.model.util;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/** Type arguments read by reflection. */
public final class GenericUtil {
    /** The first type argument of clazz's generic superclass; Object when there is none. */
    @SuppressWarnings("unchecked")
    public static <T> Class<T> getSuperClassGenricType(Class<?> clazz) {
        return (Class<T>) firstClass(clazz.getGenericSuperclass());
    }

    /** The first type argument of the field's declared type; Object when there is none. */
    public static Class<?> getFieldGenericType(Field field) {
        return firstClass(field.getGenericType());
    }

    private static Class<?> firstClass(Type type) {
        if (type instanceof ParameterizedType) {
            Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (arg instanceof Class) return (Class<?>) arg;
            if (arg instanceof ParameterizedType) return (Class<?>) ((ParameterizedType) arg).getRawType();
        }
        return Object.class;
    }
}
