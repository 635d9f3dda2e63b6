package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Realm (its native library is Android-only): one in-memory object store. Objects
 * are kept per class under the value of their "id" field; one without an id field replaces all
 * objects of its class.
 */
public class Realm {
    private static final Realm INSTANCE = new Realm();
    private final Map<Class<?>, Map<Object, Object>> tables = new LinkedHashMap<>();

    public static Realm getDefaultInstance() {
        return INSTANCE;
    }

    /**
     * Unlike Realm, which throws IllegalStateException when insertOrUpdate, delete or deleteAll
     * runs outside a write transaction, this stub has no transaction check and applies each change
     * at once.
     */
    public synchronized void insertOrUpdate(Object object) {
        Map<Object, Object> table = tables.computeIfAbsent(object.getClass(), c -> new LinkedHashMap<>());
        Field id = field(object.getClass(), "id");
        if (id == null) table.clear();
        table.put(id == null ? null : value(object, "id"), object);
    }

    public void insertOrUpdate(Collection<?> objects) {
        for (Object object : objects) insertOrUpdate(object);
    }

    public synchronized void deleteAll() {
        tables.clear();
    }

    public synchronized void delete(Class<?> clazz) {
        tables.remove(clazz);
    }

    /** The one store lives as long as the app, so closing an instance frees nothing here. */
    public void close() {
    }

    public synchronized <E> RealmQuery<E> where(Class<E> clazz) {
        List<E> all = new ArrayList<>();
        for (Map.Entry<Class<?>, Map<Object, Object>> table : tables.entrySet()) {
            if (clazz.isAssignableFrom(table.getKey())) {
                for (Object object : table.getValue().values()) all.add(clazz.cast(object));
            }
        }
        return new RealmQuery<>(all);
    }

    static Object value(Object object, String name) {
        Field field = field(object.getClass(), name);
        try {
            return field == null ? null : field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static Field field(Class<?> c, String name) {
        for (; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        return null;
    }
}
