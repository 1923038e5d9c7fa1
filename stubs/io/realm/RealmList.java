// Stand-in for the Realm database (its native library does not load on the JVM): a model's list column.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
}
