// Replacement for Realm's Java database (io.realm), which is not served here: a small working
// store. Each file holds one list of rows, shared by every Realm opened on it and written back to
// the file when a transaction commits, so rows are kept across restarts.
package io.realm;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {
    private static final Map<File, List<RealmObject>> stores = new HashMap<>();
    private static RealmConfiguration defaultConfiguration;

    private final File file;
    final List<RealmObject> rows;

    private Realm(RealmConfiguration configuration) {
        file = configuration.file;
        synchronized (stores) {
            List<RealmObject> store = stores.get(file);
            if (store == null) {
                store = load(file);
                stores.put(file, store);
            }
            rows = store;
        }
    }

    public static Realm getInstance(Context context) {
        return new Realm(new RealmConfiguration.Builder(context).build());
    }

    public static Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call setDefaultConfiguration() first");
        }
        return new Realm(defaultConfiguration);
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    /**
     * Rows are written back at each commit, so an instance holds nothing to release.
     */
    public void close() {
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        transaction.execute(this);
        commitTransaction();
    }

    public void beginTransaction() {
    }

    public void commitTransaction() {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(new ArrayList<>(rows));
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + file, e);
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /**
     * Stores a copy, so later changes to the object do not reach the stored row.
     */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyToRealm(E object) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(object);
            }
            E copy = (E) read(new ByteArrayInputStream(bytes.toByteArray()));
            rows.add(copy);
            return copy;
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static List<RealmObject> load(File file) {
        if (file.exists()) {
            try (FileInputStream in = new FileInputStream(file)) {
                return (List<RealmObject>) read(in);
            } catch (IOException | ClassNotFoundException e) {
                // Rows written for other models: the store starts afresh.
            }
        }
        return new ArrayList<>();
    }

    private static Object read(InputStream in) throws IOException, ClassNotFoundException {
        // The models are resolved with this class's loader, which is the app's.
        try (ObjectInputStream objects = new ObjectInputStream(in) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws ClassNotFoundException {
                return Class.forName(desc.getName(), false, Realm.class.getClassLoader());
            }
        }) {
            return objects.readObject();
        }
    }

    public interface Transaction {
        void execute(Realm realm);
    }
}
