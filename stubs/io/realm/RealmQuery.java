// Replacement for Realm's Java database (io.realm), which is not served here: matches rows of one
// model by the values of its fields, named as they are declared.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<Field> fields = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, Object value) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                fields.add(field);
                values.add(value);
                return this;
            } catch (NoSuchFieldException e) {
                // Declared higher up.
            }
        }
        throw new IllegalArgumentException("No field " + fieldName + " in " + clazz.getName());
    }

    public RealmResults<E> findAll() {
        List<E> found = new ArrayList<>();
        for (RealmObject row : realm.rows) {
            if (clazz.isInstance(row) && matches(row)) {
                found.add(clazz.cast(row));
            }
        }
        // The results are a fixed list taken now, unlike Realm's RealmResults, which update live
        // as the store changes.
        return new RealmResults<>(realm, found);
    }

    private boolean matches(RealmObject row) {
        try {
            for (int i = 0; i < fields.size(); i++) {
                if (!Objects.equals(fields.get(i).get(row), values.get(i))) {
                    return false;
                }
            }
            return true;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
