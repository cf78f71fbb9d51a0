// Replacement for Realm's Java database (io.realm), which is not served here: names the store's
// file, default.realm under the context's files dir.
package io.realm;

import android.content.Context;

import java.io.File;

public class RealmConfiguration {
    final File file;

    private RealmConfiguration(File file) {
        this.file = file;
    }

    public static class Builder {
        private final File file;

        public Builder(Context context) {
            file = new File(context.getFilesDir(), "default.realm");
        }

        /**
         * A store whose rows no longer read back as the current models is always started afresh.
         */
        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(file);
        }
    }
}
