/*
 * Stand-in for LitePal's org.litepal.LitePal (LitePal is not served): a small object store on android.database.sqlite.
 * assets/litepal.xml gives the database name, its version and the mapped model classes. A model's table is its simple
 * class name in lower case, with an "id" primary key and one column per non-static, non-transient field of a simple
 * type (its superclasses up to LitePalSupport included). A field holding another model becomes "<model>_id"; a
 * List<Model> field is the one-to-many side: its members' tables get "<owner>_id". Conditions such as
 * "name = ?" run with their values as SQL parameters.
 */
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LitePal {
    private static Store store;

    /** Reads assets/litepal.xml and opens (creating or upgrading) the database it names. */
    public static synchronized void initialize(Context context) {
        String name = "litepal";
        int version = 1;
        List<String> mapping = new ArrayList<>();
        try (InputStream in = context.getAssets().open("litepal.xml")) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                if (e != XmlPullParser.START_TAG) continue;
                if ("dbname".equals(parser.getName())) name = parser.getAttributeValue(null, "value");
                if ("version".equals(parser.getName())) version = Integer.parseInt(parser.getAttributeValue(null, "value"));
                if ("mapping".equals(parser.getName())) mapping.add(parser.getAttributeValue(null, "class"));
            }
        } catch (Exception e) {
            throw new IllegalStateException("assets/litepal.xml cannot be read", e);
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        store = new Store(app, name.endsWith(".db") ? name : name + ".db", version, mapping);
    }

    public static FluentQuery where(String... conditions) {
        FluentQuery query = new FluentQuery();
        query.conditions = conditions;
        return query;
    }

    public static FluentQuery order(String column) {
        return new FluentQuery().order(column);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return new FluentQuery().find(modelClass);
    }

    public static int count(Class<?> modelClass) {
        return count(modelClass, null);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return db(modelClass).delete(table(modelClass), whereOf(conditions), argsOf(conditions));
    }

    static int count(Class<?> modelClass, String[] conditions) {
        return (int) DatabaseUtils.queryNumEntries(db(modelClass), table(modelClass), whereOf(conditions), argsOf(conditions));
    }

    static <T> List<T> query(Class<T> modelClass, FluentQuery q, boolean eager) {
        String limit = q.limit == null ? null : q.offset == null ? q.limit : q.offset + "," + q.limit;
        List<T> result = new ArrayList<>();
        try (Cursor c = db(modelClass).query(table(modelClass), null, whereOf(q.conditions), argsOf(q.conditions),
                null, null, q.orderBy, limit)) {
            while (c.moveToNext()) {
                T model = newModel(modelClass);
                ((LitePalSupport) model).baseObjId = c.getLong(c.getColumnIndexOrThrow("id"));
                for (Field f : columns(modelClass)) {
                    int i = c.getColumnIndex(f.getName());
                    if (i >= 0 && !c.isNull(i)) f.set(model, read(c, i, f.getType()));
                }
                setIdField(model);
                // Eager loading here fills only the model's List fields; LitePal's own eager find
                // also loads single associated-model fields, which this stub leaves null.
                if (eager) loadLists((LitePalSupport) model);
                result.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }

    /** Inserts a new model, or writes every column of one already saved; then links the members of its List fields. */
    public static void save(LitePalSupport model) throws ReflectiveOperationException {
        Class<?> type = model.getClass();
        SQLiteDatabase db = db(type);
        ContentValues values = new ContentValues();
        for (Field f : columns(type)) put(values, f.getName(), f.get(model));
        for (Field f : singles(type)) {
            LitePalSupport other = (LitePalSupport) f.get(model);
            if (other != null && other.baseObjId > 0) values.put(fk(f.getType()), other.baseObjId);
        }
        if (model.baseObjId > 0) {
            db.update(table(type), values, "id = ?", new String[]{String.valueOf(model.baseObjId)});
        } else {
            model.baseObjId = db.insertOrThrow(table(type), null, values);
            setIdField(model);
        }
        for (Field f : lists(type)) {
            Collection<?> members = (Collection<?>) f.get(model);
            if (members == null) continue;
            for (Object m : members) {
                LitePalSupport member = (LitePalSupport) m;
                if (member.baseObjId <= 0) continue;
                ContentValues link = new ContentValues();
                link.put(fk(type), model.baseObjId);
                db(member.getClass()).update(table(member.getClass()), link, "id = ?", new String[]{String.valueOf(member.baseObjId)});
            }
        }
    }

    /** Writes the fields that differ from a new instance's, and those marked by setToDefault (these win), to the rows matched. */
    public static int updateAll(LitePalSupport model, Set<String> toDefault, String... conditions) throws ReflectiveOperationException {
        Class<?> type = model.getClass();
        Object fresh = newModel(type);
        ContentValues values = new ContentValues();
        List<Field> fields = columns(type);
        for (Field f : fields) {
            Object v = f.get(model);
            Object d = f.get(fresh);
            boolean same = v == null ? d == null : v instanceof byte[] ? d instanceof byte[] && Arrays.equals((byte[]) v, (byte[]) d) : v.equals(d);
            if (!same) put(values, f.getName(), v);
        }
        for (String name : toDefault) {
            Field f = null;
            for (Field g : fields) if (g.getName().equalsIgnoreCase(name)) f = g;
            if (f == null) throw new IllegalArgumentException(type.getSimpleName() + " has no field " + name);
            put(values, f.getName(), f.get(fresh));
        }
        if (values.size() == 0) return 0;
        return db(type).update(table(type), values, whereOf(conditions), argsOf(conditions));
    }

    private static void loadLists(LitePalSupport owner) throws ReflectiveOperationException {
        for (Field f : lists(owner.getClass())) {
            FluentQuery q = where(fk(owner.getClass()) + " = ?", String.valueOf(owner.baseObjId));
            List<?> members = query(memberType(f), q, false);
            Collection<Object> target = (Collection<Object>) f.get(owner);
            if (target == null) f.set(owner, members);
            else { target.clear(); target.addAll(members); }
        }
    }

    private static SQLiteDatabase db(Class<?> type) {
        if (store == null) throw new IllegalStateException("LitePal.initialize(context) has not been called");
        SQLiteDatabase db = store.getWritableDatabase();
        store.ensure(db, type);
        return db;
    }

    private static String table(Class<?> type) {
        return type.getSimpleName().toLowerCase();
    }

    private static String fk(Class<?> type) {
        return table(type) + "_id";
    }

    private static String whereOf(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] argsOf(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    private static <T> T newModel(Class<T> type) throws ReflectiveOperationException {
        java.lang.reflect.Constructor<T> ctor = type.getDeclaredConstructor();
        ctor.setAccessible(true);
        return ctor.newInstance();
    }

    /** A model's own "id" field, where it declares one, mirrors the row id. */
    private static void setIdField(Object model) throws ReflectiveOperationException {
        for (Class<?> c = model.getClass(); c != LitePalSupport.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (!f.getName().equalsIgnoreCase("id") || Modifier.isStatic(f.getModifiers())) continue;
                f.setAccessible(true);
                long id = ((LitePalSupport) model).baseObjId;
                if (f.getType() == long.class || f.getType() == Long.class) f.set(model, id);
                else if (f.getType() == int.class || f.getType() == Integer.class) f.set(model, (int) id);
            }
        }
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> all = new ArrayList<>();
        for (Class<?> c = type; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || f.getName().equalsIgnoreCase("id")) continue;
                f.setAccessible(true);
                all.add(f);
            }
        }
        return all;
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> list = new ArrayList<>();
        for (Field f : fields(type)) if (sqlType(f.getType()) != null) list.add(f);
        return list;
    }

    private static List<Field> singles(Class<?> type) {
        List<Field> list = new ArrayList<>();
        for (Field f : fields(type)) if (LitePalSupport.class.isAssignableFrom(f.getType())) list.add(f);
        return list;
    }

    private static List<Field> lists(Class<?> type) {
        List<Field> list = new ArrayList<>();
        for (Field f : fields(type)) if (Collection.class.isAssignableFrom(f.getType()) && memberType(f) != null) list.add(f);
        return list;
    }

    private static Class<?> memberType(Field f) {
        if (!(f.getGenericType() instanceof ParameterizedType)) return null;
        java.lang.reflect.Type t = ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[0];
        return t instanceof Class && LitePalSupport.class.isAssignableFrom((Class<?>) t) ? (Class<?>) t : null;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class || t == char.class || t == Character.class) return "TEXT";
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) return "REAL";
        if (t == byte[].class) return "BLOB";
        if (t == boolean.class || t == Boolean.class || t == int.class || t == Integer.class || t == long.class
                || t == Long.class || t == short.class || t == Short.class || t == byte.class || t == Byte.class
                || t == Date.class) return "INTEGER";
        return null;
    }

    private static void put(ContentValues values, String column, Object v) {
        if (v == null) values.putNull(column);
        else if (v instanceof Boolean) values.put(column, (Boolean) v ? 1 : 0);
        else if (v instanceof Date) values.put(column, ((Date) v).getTime());
        else if (v instanceof byte[]) values.put(column, (byte[]) v);
        else if (v instanceof Float || v instanceof Double) values.put(column, ((Number) v).doubleValue());
        else if (v instanceof Number) values.put(column, ((Number) v).longValue());
        else values.put(column, v.toString());
    }

    private static Object read(Cursor c, int i, Class<?> t) {
        if (t == String.class) return c.getString(i);
        if (t == boolean.class || t == Boolean.class) return c.getLong(i) != 0;
        if (t == int.class || t == Integer.class) return c.getInt(i);
        if (t == long.class || t == Long.class) return c.getLong(i);
        if (t == short.class || t == Short.class) return c.getShort(i);
        if (t == byte.class || t == Byte.class) return (byte) c.getInt(i);
        if (t == float.class || t == Float.class) return c.getFloat(i);
        if (t == double.class || t == Double.class) return c.getDouble(i);
        if (t == char.class || t == Character.class) return c.getString(i).isEmpty() ? '\0' : c.getString(i).charAt(0);
        if (t == Date.class) return new Date(c.getLong(i));
        return c.getBlob(i);
    }

    /** The database; each model's table is created, or given its missing columns, on first use. */
    private static class Store extends SQLiteOpenHelper {
        private final List<String> mapping;
        private final Set<Class<?>> ready = new HashSet<>();

        Store(Context context, String name, int version, List<String> mapping) {
            super(context, name, null, version);
            this.mapping = mapping;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            for (String name : mapping) {
                try {
                    ensure(db, Class.forName(name));
                } catch (ClassNotFoundException e) {
                    // a model not in the build yet: its table is made when it is first used
                }
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // On a version change this stub only creates missing tables and adds missing columns;
            // LitePal's own upgrade also removes columns that are no longer in the model and can
            // change column types.
            onCreate(db);
        }

        synchronized void ensure(SQLiteDatabase db, Class<?> type) {
            if (!ready.add(type)) return;
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table(type))
                    .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : columns(type)) {
                sql.append(", \"").append(f.getName()).append("\" ").append(sqlType(f.getType()));
                Column column = f.getAnnotation(Column.class);
                if (column != null && column.unique()) sql.append(" UNIQUE");
                if (column != null) sql.append(" DEFAULT ").append(DatabaseUtils.sqlEscapeString(column.defaultValue()));
            }
            db.execSQL(sql.append(")").toString());
            Set<String> have = new HashSet<>();
            try (Cursor c = db.rawQuery("PRAGMA table_info(" + table(type) + ")", null)) {
                while (c.moveToNext()) have.add(c.getString(c.getColumnIndexOrThrow("name")).toLowerCase());
            }
            for (Field f : columns(type)) {
                if (!have.contains(f.getName().toLowerCase())) {
                    db.execSQL("ALTER TABLE " + table(type) + " ADD COLUMN \"" + f.getName() + "\" " + sqlType(f.getType()));
                }
            }
            for (Field f : singles(type)) {
                if (!have.contains(fk(f.getType()))) db.execSQL("ALTER TABLE " + table(type) + " ADD COLUMN " + fk(f.getType()) + " INTEGER");
            }
            for (Field f : lists(type)) {
                Class<?> member = memberType(f);
                ensure(db, member);
                try (Cursor c = db.rawQuery("PRAGMA table_info(" + table(member) + ")", null)) {
                    boolean found = false;
                    while (c.moveToNext()) found |= fk(type).equalsIgnoreCase(c.getString(c.getColumnIndexOrThrow("name")));
                    if (!found) db.execSQL("ALTER TABLE " + table(member) + " ADD COLUMN " + fk(type) + " INTEGER");
                }
            }
        }
    }
}
