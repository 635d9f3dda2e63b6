package io.realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/** Stand-in for Realm's query: filters the objects of one class by field values. */
public class RealmQuery<E> {
    private final List<E> objects;

    RealmQuery(List<E> objects) {
        this.objects = objects;
    }

    public RealmQuery<E> equalTo(String field, Object value) {
        // A field the class lacks reads as null here, so the query silently keeps objects only for
        // a null value, where Realm throws IllegalArgumentException for an unknown field name.
        objects.removeIf(o -> !Objects.equals(Realm.value(o, field), value));
        return this;
    }

    public E findFirst() {
        return objects.isEmpty() ? null : objects.get(0);
    }

    public List<E> findAll() {
        return new ArrayList<>(objects);
    }
}
