// Replacement for Realm's Java database (io.realm), which is not served here: the base class of
// the stored models. Rows are kept by Java serialization, so a model's fields are its columns.
package io.realm;

import java.io.Serializable;

public abstract class RealmObject implements Serializable {
}
