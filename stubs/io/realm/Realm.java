// Stand-in for the Realm database (its native library does not load on the JVM, and no registry serves a
// JVM build): a realm is a JSON file under the app's files folder, {"schemaVersion": n, "<model class>":
// [rows]}, each row an object of the model's columns by name (the names are the COLUMNS its generated
// proxy interface lists, in the order the model declares its fields); a list column holds the row
// numbers of its items in their own class's table. The whole file is read on open and written back
// on each commit.
package io.realm;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Realm {
    static Context context;
    private static final Map<Class<?>, Map<String, Field>> schema = new HashMap<>();

    private final RealmConfiguration configuration;
    private final Map<Class<?>, List<Object>> tables = new LinkedHashMap<>();
    private boolean inTransaction;

    public interface Transaction {
        void execute(Realm realm);
    }

    public static void init(Context context) {
        Realm.context = context.getApplicationContext();
    }

    /**
     * Opens the configuration's file. A file of another schema version is emptied when the
     * configuration deletes on migration, else it is handed to the configuration's migration.
     */
    public static Realm getInstance(RealmConfiguration configuration) {
        Realm realm = new Realm(configuration);
        long version = realm.load();
        if (version >= 0 && version != configuration.schemaVersion) {
            if (configuration.deleteIfMigrationNeeded) {
                realm.tables.clear();
            } else {
                // With no migration set, this stub throws NullPointerException, where Realm throws
                // RealmMigrationNeededException.
                configuration.migration.migrate(new DynamicRealm(), version, configuration.schemaVersion);
            }
            realm.save();
        }
        return realm;
    }

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
    }

    public <E> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    public <E> E createObject(Class<E> clazz) {
        checkInTransaction();
        try {
            E object = clazz.newInstance();
            table(clazz).add(object);
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(clazz + " is not a model class", e);
        }
    }

    /** A failing transaction is cancelled and its exception passed on. */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException e) {
            inTransaction = false;
            load();
            throw e;
        }
        commitTransaction();
    }

    /** The stand-in has no background writer, so it runs at once. */
    public void executeTransactionAsync(Transaction transaction) {
        executeTransaction(transaction);
    }

    public void beginTransaction() {
        // This stub only sets a flag: it takes no lock, and a second begin does not throw as it
        // does in Realm.
        inTransaction = true;
    }

    /**
     * Outside a transaction this stub still writes the file, where Realm throws
     * IllegalStateException.
     */
    public void commitTransaction() {
        save();
        inTransaction = false;
    }

    void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    List<Object> table(Class<?> clazz) {
        List<Object> table = tables.get(clazz);
        if (table == null) {
            table = new ArrayList<>();
            tables.put(clazz, table);
        }
        return table;
    }

    private File file() {
        return new File(configuration.directory, configuration.name);
    }

    /** Reads the file into the tables; returns its schema version, or -1 when there is no file. */
    private long load() {
        tables.clear();
        File file = file();
        if (!file.exists()) {
            return -1;
        }
        try {
            JSONObject json = new JSONObject(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
            // Every row's object first, so that list columns can point at rows of any table.
            for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                String key = it.next();
                if (!key.equals("schemaVersion")) {
                    Class<?> clazz = Class.forName(key);
                    for (int i = json.getJSONArray(key).length(); i > 0; i--) {
                        table(clazz).add(clazz.newInstance());
                    }
                }
            }
            for (Map.Entry<Class<?>, List<Object>> table : tables.entrySet()) {
                JSONArray rows = json.getJSONArray(table.getKey().getName());
                for (int i = 0; i < rows.length(); i++) {
                    fill(table.getValue().get(i), rows.getJSONObject(i));
                }
            }
            return json.getLong("schemaVersion");
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read " + file, e);
        }
    }

    private void fill(Object object, JSONObject row) throws Exception {
        for (Map.Entry<String, Field> column : columns(object.getClass()).entrySet()) {
            Field field = column.getValue();
            if (row.isNull(column.getKey())) {
                continue;
            }
            if (field.getType() == RealmList.class) {
                Type itemType = ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
                List<Object> target = table(tableFor((Class<?>) itemType));
                RealmList<Object> items = new RealmList<>();
                JSONArray rows = row.getJSONArray(column.getKey());
                for (int i = 0; i < rows.length(); i++) {
                    items.add(target.get(rows.getInt(i)));
                }
                field.set(object, items);
            } else {
                field.set(object, row.getString(column.getKey()));
            }
        }
    }

    /** The stored class whose rows a list of the given item class links to. */
    private Class<?> tableFor(Class<?> itemClass) {
        for (Class<?> clazz : tables.keySet()) {
            if (itemClass.isAssignableFrom(clazz)) {
                return clazz;
            }
        }
        return itemClass;
    }

    private void save() {
        try {
            JSONObject json = new JSONObject();
            json.put("schemaVersion", configuration.schemaVersion);
            for (Map.Entry<Class<?>, List<Object>> table : tables.entrySet()) {
                JSONArray rows = new JSONArray();
                for (Object object : table.getValue()) {
                    JSONObject row = new JSONObject();
                    for (Map.Entry<String, Field> column : columns(object.getClass()).entrySet()) {
                        Object value = column.getValue().get(object);
                        if (value instanceof RealmList) {
                            JSONArray links = new JSONArray();
                            for (Object item : (RealmList<?>) value) {
                                links.put(table(item.getClass()).indexOf(item));
                            }
                            value = links;
                        }
                        row.putOpt(column.getKey(), value);
                    }
                    rows.put(row);
                }
                json.put(table.getKey().getName(), rows);
            }
            Files.write(file().toPath(), json.toString(1).getBytes("UTF-8"));
        } catch (Exception e) {
            throw new IllegalStateException("Cannot write " + file(), e);
        }
    }

    /** A model class's columns: the COLUMNS of its io.realm proxy interface, by its fields in order. */
    static Map<String, Field> columns(Class<?> clazz) {
        Map<String, Field> columns = schema.get(clazz);
        if (columns == null) {
            columns = new LinkedHashMap<>();
            try {
                for (Class<?> model = clazz; model != null; model = model.getSuperclass()) {
                    for (Class<?> proxy : model.getInterfaces()) {
                        if (proxy.getName().startsWith("io.realm.") && proxy != RealmModel.class) {
                            String[] names = (String[]) proxy.getField("COLUMNS").get(null);
                            int i = 0;
                            for (Field field : model.getDeclaredFields()) {
                                if (!Modifier.isStatic(field.getModifiers())) {
                                    field.setAccessible(true);
                                    columns.put(names[i++], field);
                                }
                            }
                        }
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(clazz + " is not a model class", e);
            }
            schema.put(clazz, columns);
        }
        return columns;
    }
}
