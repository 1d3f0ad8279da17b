// Part of the stand-in for the Firebase Firestore SDK: turns written values into stored ones
// (Maps, Lists, String, Long, Double, Boolean, Date; beans become Maps of their getters) and reads
// stored Maps back into beans through their setters.
package com.google.firebase.firestore;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Beans {
    private Beans() { }

    /** The stored form of a written document: a Map, or the public getX / isX properties of a bean. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> serialize(Object document) {
        return (Map<String, Object>) toStored(document);
    }

    private static Object toStored(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean || value instanceof FieldValue) {
            return value;
        }
        if (value instanceof Double || value instanceof Float) return ((Number) value).doubleValue();
        if (value instanceof Number) return ((Number) value).longValue();
        // Dates are kept and read back as Date here, whereas the Firestore SDK stores a Date as a
        // Timestamp and returns a Timestamp from DocumentSnapshot.get.
        if (value instanceof Date) return new Date(((Date) value).getTime());
        if (value instanceof Enum) return ((Enum<?>) value).name();
        if (value instanceof Map) {
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                map.put(e.getKey().toString(), toStored(e.getValue()));
            }
            return map;
        }
        if (value instanceof Collection) {
            List<Object> list = new ArrayList<>();
            for (Object item : (Collection<?>) value) list.add(toStored(item));
            return list;
        }
        // Only public getters (and setters in toObject) are used here, while the Firestore SDK's
        // mapper also reads and writes public fields.
        Map<String, Object> map = new HashMap<>();
        for (Method m : value.getClass().getMethods()) {
            String name = m.getName();
            boolean getter = name.startsWith("get") && name.length() > 3
                    || name.startsWith("is") && name.length() > 2
                    && (m.getReturnType() == boolean.class || m.getReturnType() == Boolean.class);
            if (!getter || m.getParameterCount() != 0 || Modifier.isStatic(m.getModifiers()) || m.isBridge()
                    || m.getDeclaringClass() == Object.class || m.isAnnotationPresent(Exclude.class)) {
                continue;
            }
            map.put(propertyName(m, name.substring(name.startsWith("is") ? 2 : 3)), toStored(invoke(m, value)));
        }
        return map;
    }

    /** A new bean of type from stored fields; fields without a matching setter are ignored. */
    static <T> T toObject(Map<String, Object> data, Class<T> type) {
        Map<String, Method> setters = new HashMap<>();
        for (Method m : type.getMethods()) {
            String name = m.getName();
            if (name.startsWith("set") && name.length() > 3 && m.getParameterCount() == 1
                    && !Modifier.isStatic(m.getModifiers()) && !m.isBridge() && !m.isAnnotationPresent(Exclude.class)) {
                setters.putIfAbsent(propertyName(m, name.substring(3)), m);
            }
        }
        T bean;
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            bean = constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("No se puede crear " + type.getName() + " sin argumentos", e);
        }
        for (Map.Entry<String, Object> e : new HashMap<>(data).entrySet()) {
            Method setter = setters.get(e.getKey());
            if (setter == null) continue;
            Type param = setter.getGenericParameterTypes()[0];
            if (e.getValue() == null && param instanceof Class && ((Class<?>) param).isPrimitive()) continue;
            invoke(setter, bean, convert(e.getValue(), param));
        }
        return bean;
    }

    /**
     * A stored value as the given setter parameter type: numbers widen or narrow as needed, lists
     * and maps convert their elements by the declared type arguments, and maps become beans.
     */
    private static Object convert(Object value, Type type) {
        if (value == null) return null;
        if (type instanceof ParameterizedType) {
            ParameterizedType p = (ParameterizedType) type;
            Type[] args = p.getActualTypeArguments();
            if (Collection.class.isAssignableFrom((Class<?>) p.getRawType())) {
                List<Object> list = new ArrayList<>();
                for (Object item : (List<?>) value) list.add(convert(item, args[0]));
                return list;
            }
            if (Map.class.isAssignableFrom((Class<?>) p.getRawType())) {
                Map<String, Object> map = new HashMap<>();
                for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                    map.put(e.getKey().toString(), convert(e.getValue(), args[1]));
                }
                return map;
            }
            type = p.getRawType();
        }
        if (!(type instanceof Class)) return copy(value);
        Class<?> c = (Class<?>) type;
        if (c == double.class || c == Double.class) return ((Number) value).doubleValue();
        if (c == long.class || c == Long.class) return ((Number) value).longValue();
        // An out-of-range number wraps here, while the Firestore SDK throws when a value does not
        // fit in an int.
        if (c == int.class || c == Integer.class) return ((Number) value).intValue();
        if (c == float.class || c == Float.class) return ((Number) value).floatValue();
        if (c == boolean.class) return (Boolean) value;
        if (c.isEnum()) return enumValue(c, value.toString());
        if (value instanceof Map && !c.isInstance(value)) {
            @SuppressWarnings("unchecked") Map<String, Object> map = (Map<String, Object>) value;
            return toObject(map, c);
        }
        return c.cast(copy(value));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object enumValue(Class<?> c, String name) {
        return Enum.valueOf((Class) c, name);
    }

    /** A deep copy of a stored value, so readers never share the store's maps, lists or dates. */
    static Object copy(Object value) {
        if (value instanceof Map) {
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) map.put((String) e.getKey(), copy(e.getValue()));
            return map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) list.add(copy(item));
            return list;
        }
        if (value instanceof Date) return new Date(((Date) value).getTime());
        return value;
    }

    /** The @PropertyName value, else the bean name: "PriceUSD" gives "priceUSD". */
    private static String propertyName(Method m, String suffix) {
        PropertyName annotation = m.getAnnotation(PropertyName.class);
        if (annotation != null) return annotation.value();
        return Character.toLowerCase(suffix.charAt(0)) + suffix.substring(1);
    }

    private static Object invoke(Method m, Object target, Object... args) {
        try {
            return m.invoke(target, args);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Error en " + m.getName() + " de " + target.getClass().getName(), e);
        }
    }
}
