// Stand-in for the Realm database (its native library does not load on the JVM): marks a set of model
// classes a realm holds. With no classes listed it is every model class, as both of the project's are.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RealmModule {
}
