/*
 * Keeps model objects in one fixed database file, litepal.db, and creates each table the first
 * time its class is used, whereas LitePal reads the database name and the list of model classes
 * from litepal.xml and builds the tables from that list.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for LitePal's DataSupport (no registry serves LitePal): a small object store on
 * android.database.sqlite. One table per model class, named after it, one column per field,
 * created on first use. Conditions are SQL with "?" placeholders followed by their values.
 */
public class DataSupport {
    private static Context appContext;
    private static SQLiteDatabase db;
    private static final Set<String> tables = new HashSet<>();

    private long baseObjId;

    /** Opens the database of the given application; a second call for the same one does nothing. */
    public static synchronized void initialize(Context context) {
        Context app = context.getApplicationContext();
        if (app == appContext && db != null && db.isOpen()) {
            return;
        }
        if (db != null) {
            db.close();
        }
        appContext = app;
        db = app.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
        tables.clear();
    }

    public static <T> T findFirst(Class<T> modelClass) {
        return where().findFirst(modelClass);
    }

    public static <T> List<T> findAll(Class<T> modelClass, long... ids) {
        if (ids.length == 0) {
            return where().find(modelClass);
        }
        List<T> result = new ArrayList<>();
        for (long id : ids) {
            result.addAll(where("id = ?", String.valueOf(id)).find(modelClass));
        }
        return result;
    }

    public static Query where(String... conditions) {
        return new Query(conditions);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        String table = table(modelClass);
        return db.delete(table, clause(conditions), args(conditions));
    }

    /** Inserts this object, or writes all its fields into its own row when it is already stored. */
    public boolean save() {
        String table = table(getClass());
        ContentValues values = values(false);
        if (baseObjId > 0 && db.update(table, values, "id = ?", new String[]{String.valueOf(baseObjId)}) > 0) {
            return true;
        }
        baseObjId = db.insert(table, null, values);
        return baseObjId > 0;
    }

    public int delete() {
        if (baseObjId <= 0) {
            return 0;
        }
        int count = db.delete(table(getClass()), "id = ?", new String[]{String.valueOf(baseObjId)});
        baseObjId = 0;
        return count;
    }

    /** Writes the fields that hold other than Java's default value into the matching rows (all rows without a condition). */
    public int updateAll(String... conditions) {
        String table = table(getClass());
        ContentValues values = values(true);
        if (values.size() == 0) {
            return 0;
        }
        return db.update(table, values, clause(conditions), args(conditions));
    }

    public static final class Query {
        private final String[] conditions;

        Query(String[] conditions) {
            this.conditions = conditions;
        }

        public <T> T findFirst(Class<T> modelClass) {
            List<T> list = query(modelClass, "1");
            return list.isEmpty() ? null : list.get(0);
        }

        public <T> List<T> find(Class<T> modelClass) {
            return query(modelClass, null);
        }

        private <T> List<T> query(Class<T> modelClass, String limit) {
            List<T> result = new ArrayList<>();
            Cursor cursor = db.query(table(modelClass), null, clause(conditions), args(conditions),
                    null, null, "id", limit);
            try {
                while (cursor.moveToNext()) {
                    T model = modelClass.getDeclaredConstructor().newInstance();
                    for (Field field : fields(modelClass)) {
                        int column = cursor.getColumnIndex(field.getName());
                        if (column < 0 || cursor.isNull(column)) {
                            continue;
                        }
                        if (field.getType() == int.class) {
                            field.setInt(model, cursor.getInt(column));
                        } else if (field.getType() == List.class) {
                            // A List is kept as comma-joined text in its own column and read back
                            // as Integers, so [2, 6] is stored as "2,6"; LitePal keeps such
                            // collection fields in a separate table.
                            field.set(model, toList(cursor.getString(column)));
                        } else {
                            field.set(model, cursor.getString(column));
                        }
                    }
                    ((DataSupport) model).baseObjId = cursor.getLong(cursor.getColumnIndex("id"));
                    result.add(model);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            } finally {
                cursor.close();
            }
            return result;
        }
    }

    private ContentValues values(boolean skipDefaults) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields(getClass())) {
                Object value = field.get(this);
                if (skipDefaults && (value == null || Integer.valueOf(0).equals(value))) {
                    continue;
                }
                // Quoted, since a field may be named like an SQL keyword (index).
                String column = "\"" + field.getName() + "\"";
                if (value == null) {
                    values.putNull(column);
                } else if (value instanceof Integer) {
                    values.put(column, (Integer) value);
                } else if (value instanceof List) {
                    values.put(column, fromList((List<?>) value));
                } else {
                    values.put(column, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private static List<Field> fields(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Field field : modelClass.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static synchronized String table(Class<?> modelClass) {
        String table = modelClass.getSimpleName();
        if (tables.add(table)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + table
                    + "\" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            // Only int fields get INTEGER columns, and any field that is not an int or a List is
            // read back as a String; LitePal also maps long, boolean, float, double and Date
            // fields to their own column types.
            for (Field field : fields(modelClass)) {
                sql.append(", \"").append(field.getName()).append("\" ")
                        .append(field.getType() == int.class ? "INTEGER" : "TEXT");
            }
            db.execSQL(sql.append(")").toString());
        }
        return "\"" + table + "\"";
    }

    private static String clause(String[] conditions) {
        return conditions.length == 0 ? null : conditions[0];
    }

    private static String[] args(String[] conditions) {
        if (conditions.length <= 1) {
            return null;
        }
        String[] args = new String[conditions.length - 1];
        System.arraycopy(conditions, 1, args, 0, args.length);
        return args;
    }

    private static String fromList(List<?> list) {
        StringBuilder text = new StringBuilder();
        for (Object item : list) {
            text.append(text.length() == 0 ? "" : ",").append(item);
        }
        return text.toString();
    }

    private static List<Integer> toList(String text) {
        List<Integer> list = new ArrayList<>();
        for (String item : text.split(",")) {
            if (!item.isEmpty()) {
                list.add(Integer.valueOf(item));
            }
        }
        return list;
    }
}
