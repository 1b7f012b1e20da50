// Stand-in for LitePal (org.litepal.crud.DataSupport): base class of the stored models; one table per
// class listed in assets/litepal.xml, one column per String/int/long/boolean/double field, values bound as parameters.
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import org.litepal.LitePal;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataSupport {
    private static SQLiteDatabase database;
    private static Context databaseContext;

    public static <T> List<T> findAll(Class<T> modelClass) {
        return query(modelClass, null, null);
    }

    /** conditions[0] is the SQL condition, the rest are its ? values. Returns the number of rows deleted. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        String where = conditions.length > 0 ? conditions[0] : null;
        String[] args = conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
        return getDatabase().delete(tableName(modelClass), where, args);
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    /** Inserts this object as a new row and writes the new row id into its id field. */
    public synchronized boolean save() {
        ContentValues values = new ContentValues();
        Field idField = null;
        for (Field field : columnFields(getClass())) {
            if (isId(field)) {
                idField = field;
                continue;
            }
            Object value;
            try {
                value = field.get(this);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            String column = field.getName();
            if (value == null) {
                values.putNull(column);
            } else if (value instanceof Boolean) {
                values.put(column, (Boolean) value ? 1 : 0);
            } else if (value instanceof Integer || value instanceof Long) {
                values.put(column, ((Number) value).longValue());
            } else if (value instanceof Double) {
                values.put(column, (Double) value);
            } else {
                values.put(column, value.toString());
            }
        }
        long rowId = getDatabase().insert(tableName(getClass()), null, values);
        if (rowId == -1) {
            return false;
        }
        if (idField != null) {
            try {
                if (idField.getType() == long.class || idField.getType() == Long.class) {
                    idField.set(this, rowId);
                } else {
                    idField.set(this, (int) rowId);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return true;
    }

    static <T> List<T> query(Class<T> modelClass, String where, String[] args) {
        List<T> result = new ArrayList<>();
        List<Field> fields = columnFields(modelClass);
        Cursor cursor = getDatabase().query(tableName(modelClass), null, where, args, null, null, "id");
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T model = constructor.newInstance();
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(isId(field) ? "id" : field.getName());
                    if (index < 0 || cursor.isNull(index)) {
                        continue;
                    }
                    Class<?> type = field.getType();
                    if (type == String.class) {
                        field.set(model, cursor.getString(index));
                    } else if (type == int.class || type == Integer.class) {
                        field.set(model, cursor.getInt(index));
                    } else if (type == long.class || type == Long.class) {
                        field.set(model, cursor.getLong(index));
                    } else if (type == boolean.class || type == Boolean.class) {
                        field.set(model, cursor.getInt(index) != 0);
                    } else {
                        field.set(model, cursor.getDouble(index));
                    }
                }
                result.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot read " + modelClass.getName(), e);
        } finally {
            cursor.close();
        }
        return result;
    }

    private static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName();
    }

    private static boolean isId(Field field) {
        return "id".equalsIgnoreCase(field.getName());
    }

    // Fields of the model and its superclasses below DataSupport, of the supported types.
    private static List<Field> columnFields(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != DataSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                        || columnType(field.getType()) == null) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    /**
     * Any other type gets no column and is neither saved nor read back. LitePal also maps Date,
     * float, short, byte and char fields, and it maps associations between models.
     */
    private static String columnType(Class<?> type) {
        if (type == String.class) {
            return "text";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class) {
            return "integer";
        }
        if (type == double.class || type == Double.class) {
            return "real";
        }
        return null;
    }

    private static synchronized SQLiteDatabase getDatabase() {
        Context context = LitePal.getContext();
        // A new initialize (a new application, as between tests) opens its own database.
        if (database == null || !database.isOpen() || databaseContext != context) {
            database = new Helper(context, readConfig(context)).getWritableDatabase();
            databaseContext = context;
        }
        return database;
    }

    private static class Config {
        String dbName;
        int version = 1;
        List<String> classNames = new ArrayList<>();
    }

    // Reads <dbname value>, <version value> and <mapping class> from assets/litepal.xml.
    private static Config readConfig(Context context) {
        Config config = new Config();
        try (InputStream in = context.getAssets().open("litepal.xml")) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("dbname".equals(parser.getName())) {
                    config.dbName = parser.getAttributeValue(null, "value");
                } else if ("version".equals(parser.getName())) {
                    config.version = Integer.parseInt(parser.getAttributeValue(null, "value").trim());
                } else if ("mapping".equals(parser.getName())) {
                    config.classNames.add(parser.getAttributeValue(null, "class").trim());
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read assets/litepal.xml", e);
        }
        if (config.dbName == null || config.dbName.trim().isEmpty()) {
            throw new IllegalStateException("litepal.xml names no dbname");
        }
        String name = config.dbName.trim();
        config.dbName = name.endsWith(".db") ? name : name + ".db";
        return config;
    }

    private static class Helper extends SQLiteOpenHelper {
        private final Config config;

        Helper(Context context, Config config) {
            super(context, config.dbName, null, config.version);
            this.config = config;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createTables(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // This stub only creates missing tables. A column added to or removed from a model is
            // not applied to an existing table, while LitePal alters its tables to match the
            // models when the version rises.
            createTables(db);
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            // Picks up classes added to litepal.xml without a version change.
            createTables(db);
        }

        private void createTables(SQLiteDatabase db) {
            for (String className : config.classNames) {
                Class<?> modelClass;
                try {
                    modelClass = Class.forName(className);
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException("litepal.xml maps a missing class: " + className, e);
                }
                StringBuilder sql = new StringBuilder("create table if not exists ")
                        .append(tableName(modelClass)).append(" (id integer primary key autoincrement");
                for (Field field : columnFields(modelClass)) {
                    if (!isId(field)) {
                        sql.append(", ").append(field.getName()).append(' ').append(columnType(field.getType()));
                    }
                }
                db.execSQL(sql.append(')').toString());
            }
        }
    }
}
