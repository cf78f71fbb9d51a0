// Replacement for Realm's Java database (io.realm), which is not served here: the rows a query
// found; clear() deletes them from the store.
package io.realm;

import java.util.AbstractList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final Realm realm;
    private final List<E> found;

    RealmResults(Realm realm, List<E> found) {
        this.realm = realm;
        this.found = found;
    }

    @Override
    public E get(int index) {
        return found.get(index);
    }

    @Override
    public int size() {
        return found.size();
    }

    @Override
    public void clear() {
        realm.rows.removeIf(row -> found.contains(row));
        found.clear();
    }
}
