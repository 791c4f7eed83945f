/*
 * Maps plain Java classes to SQLite tables by reflection. A class's public static TABLE_NAME names
 * its table, and each of its own non-static, non-transient fields becomes a column with the
 * field's name. init must run first, because every method uses the static db it sets. Writes build
 * ContentValues from field values and create the table on demand; reads turn rows back into
 * objects or return them as DbModel rows of text. All public methods synchronize on the class, so
 * calls run one at a time.
 */
package com.gy.amobile.person.dbutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.gy.code.common.util.KeyValue;
import com.gy.code.db.sqlite.WhereBuilder;
import com.gy.code.db.table.DbModel;
import com.gy.mobile.gyaf.HSLoger;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地数据库（SQLite）。表类用静态常量 TABLE_NAME 给出表名，其实例字段即列，字段 id 为自增主键；
 * 表在第一次写入时建立。查询出错时记下日志并返回 null。
 */
public class DButil {

    private static final String DB_NAME = "hs_person.db";
    /**
     * onCreate and onUpgrade are empty, so the schema comes only from createTableIfNotExist, and
     * raising this number changes nothing.
     */
    private static final int DB_VERSION = 1;

    /**
     * Stays null until init. A call made earlier throws NullPointerException, which is caught and
     * logged in the insert and query methods but reaches the caller from update and delete.
     */
    private static SQLiteDatabase db;

    /**
     * 打开数据库
     *
     * @param dbName 库名，为空时用默认库名
     */
    public static synchronized void init(Context context, String dbName) {
        // Uses the application context, so the helper holds no activity.
        SQLiteOpenHelper helper = new SQLiteOpenHelper(context.getApplicationContext(),
                dbName == null ? DB_NAME : dbName, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase database) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
            }
        };
        db = helper.getWritableDatabase();
    }

    /** 写入一行（表不存在时先建表） */
    public static synchronized void insertData(Object entity) {
        try {
            // CREATE TABLE IF NOT EXISTS does nothing for an existing table. A field added to the
            // class later gets no column, and insert then returns -1 instead of throwing.
            createTableIfNotExist(entity.getClass());
            // The row id or -1 that insert returns is not used.
            db.insert(getTableName(entity.getClass()), null, toValues(entity));
        } catch (Exception e) {
            HSLoger.debug("DButil", e);
        }
    }

    /** 在一个事务里写入多行 */
    public static synchronized void insertData(List<?> entities) {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        try {
            // Only the first element's class gets its table created. Each row still goes to its
            // own class's table.
            createTableIfNotExist(entities.get(0).getClass());
            db.beginTransaction();
            try {
                // A null element throws here. The transaction, not yet marked successful, then
                // rolls back in endTransaction, and the error is logged.
                for (Object entity : entities) {
                    db.insert(getTableName(entity.getClass()), null, toValues(entity));
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            HSLoger.debug("DButil", e);
        }
    }

    /** 执行一条不返回结果的 SQL */
    public static synchronized void execNonQuery(String sql) {
        try {
            db.execSQL(sql);
        } catch (Exception e) {
            HSLoger.debug("DButil", e);
        }
    }

    /** 在一个事务里执行一组 SQL（空语句跳过），全部成功才提交 */
    public static synchronized boolean exeSqlSave(String[] sqls) {
        try {
            db.beginTransaction();
            try {
                for (String sql : sqls) {
                    // Null or blank entries are skipped. For example, {"", "DELETE FROM cArea"}
                    // runs only the DELETE.
                    if (sql != null && sql.trim().length() > 0) {
                        db.execSQL(sql);
                    }
                }
                db.setTransactionSuccessful();
                // finally still runs endTransaction, which commits. If the commit throws, the
                // catch block turns the result into false.
                return true;
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            HSLoger.debug("DButil", e);
            return false;
        }
    }

    /** 查询结果的第一行，无结果时为 null */
    public static synchronized DbModel queryMDFirst(String sql) {
        List<DbModel> list = query(sql, 1);
        // Returns null both when the query failed and when it returned no rows.
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    /** 查询结果的全部行 */
    public static synchronized List<DbModel> queryMDAll(String sql) {
        return query(sql, -1);
    }

    /** 一张表的全部行，转成表类的对象 */
    public static synchronized <T> List<T> queryAll(Class<T> clazz) {
        Cursor cursor = null;
        try {
            // A table that does not exist makes this throw, so the method returns null.
            cursor = db.query(getTableName(clazz), null, null, null, null, null, null);
            List<T> list = new ArrayList<T>();
            while (cursor.moveToNext()) {
                // The class needs an accessible no-argument constructor.
                T entity = clazz.newInstance();
                for (Field field : columns(clazz)) {
                    // Columns are matched to fields by name. A field with no column, or with a
                    // NULL cell, keeps its default value.
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0 && !cursor.isNull(index)) {
                        // Every cell is read as text and converted by setField. For example, "42"
                        // becomes 42 for an int field, while text such as "abc" throws
                        // NumberFormatException and makes the whole call return null.
                        setField(entity, field, cursor.getString(index));
                    }
                }
                list.add(entity);
            }
            return list;
        } catch (Exception e) {
            HSLoger.debug("DButil", e);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /** 按条件修改列值，返回修改的行数 */
    public static synchronized int update(Class<?> clazz, WhereBuilder where, KeyValue... keyValues) {
        ContentValues values = new ContentValues();
        for (KeyValue kv : keyValues) {
            // Values are stored as text, and a null value writes SQL NULL. For example, a KeyValue
            // of status and 1 puts "1", and SQLite's INTEGER affinity stores it as 1.
            values.put(kv.key, kv.value == null ? null : String.valueOf(kv.value));
        }
        // Nothing is caught here, so SQL errors and a null where reach the caller, unlike insert
        // and query.
        return db.update(getTableName(clazz), values, where.getWhereClause(), where.getWhereArgs());
    }

    /** 按条件删除，返回删除的行数 */
    public static synchronized int delete(Class<?> clazz, WhereBuilder where) {
        return db.delete(getTableName(clazz), where.getWhereClause(), where.getWhereArgs());
    }

    private static List<DbModel> query(String sql, int limit) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, null);
            List<DbModel> list = new ArrayList<DbModel>();
            // With limit 1, the second pass moves the cursor and then sees size 1, which is not
            // below 1, so it stops with one row.
            while (cursor.moveToNext() && (limit < 0 || list.size() < limit)) {
                DbModel model = new DbModel();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    // Every cell is read with getString, so numbers come back as text.
                    model.add(cursor.getColumnName(i), cursor.getString(i));
                }
                list.add(model);
            }
            return list;
        } catch (Exception e) {
            HSLoger.debug("DButil", e);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static String getTableName(Class<?> clazz) {
        try {
            // getField finds only public fields, including inherited ones, so a non-public
            // TABLE_NAME leads to the exception below.
            return (String) clazz.getField("TABLE_NAME").get(null);
        } catch (Exception e) {
            // This is unchecked: insertData and queryAll log it, while update and delete pass it
            // to the caller.
            throw new IllegalArgumentException(clazz.getName() + " has no TABLE_NAME", e);
        }
    }

    private static List<Field> columns(Class<?> clazz) {
        List<Field> fields = new ArrayList<Field>();
        // getDeclaredFields gives only the class's own fields, so inherited fields never become
        // columns, and the field order is whatever reflection returns.
        for (Field field : clazz.getDeclaredFields()) {
            int mod = field.getModifiers();
            if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !field.isSynthetic()) {
                // Makes private fields readable and writable by toValues and setField.
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static void createTableIfNotExist(Class<?> clazz) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"")
                .append(getTableName(clazz)).append("\" (");
        boolean first = true;
        for (Field field : columns(clazz)) {
            if (!first) {
                sql.append(", ");
            }
            first = false;
            sql.append('"').append(field.getName()).append("\" ");
            // A field named id becomes the key whatever its Java type is.
            if ("id".equals(field.getName())) {
                sql.append("INTEGER PRIMARY KEY AUTOINCREMENT");
            } else {
                Class<?> type = field.getType();
                if (type == String.class) {
                    sql.append("TEXT");
                } else if (type == double.class || type == float.class
                        || type == Double.class || type == Float.class) {
                    sql.append("REAL");
                } else {
                    // long, boolean and every other type that is not text or floating point become
                    // INTEGER. For example, CAreaTable's sortOrder becomes INTEGER and its
                    // areaName becomes TEXT.
                    sql.append("INTEGER");
                }
            }
        }
        // Quoting table and column names lets a name that matches an SQL keyword still work.
        db.execSQL(sql.append(")").toString());
    }

    private static ContentValues toValues(Object entity) throws IllegalAccessException {
        ContentValues values = new ContentValues();
        for (Field field : columns(entity.getClass())) {
            Object value = field.get(entity);
            // Null fields are left out, so their columns get SQL NULL. An id of 0 is left out too,
            // so SQLite picks the key; this cast means an id field must be numeric.
            if (value == null || ("id".equals(field.getName()) && ((Number) value).longValue() == 0)) {
                continue;
            }
            if (value instanceof Boolean) {
                // Booleans are stored as 1 or 0, which setField reads back through its "1" check.
                values.put(field.getName(), ((Boolean) value) ? 1 : 0);
            } else {
                // Other values are stored as text; for example, an int 5 is stored as "5", and
                // INTEGER affinity turns it back into 5.
                values.put(field.getName(), String.valueOf(value));
            }
        }
        return values;
    }

    private static void setField(Object entity, Field field, String value) throws IllegalAccessException {
        Class<?> type = field.getType();
        if (type == String.class) {
            field.set(entity, value);
        } else if (type == int.class || type == Integer.class) {
            field.set(entity, Integer.valueOf(value));
        } else if (type == long.class || type == Long.class) {
            field.set(entity, Long.valueOf(value));
        } else if (type == double.class || type == Double.class) {
            field.set(entity, Double.valueOf(value));
        } else if (type == float.class || type == Float.class) {
            field.set(entity, Float.valueOf(value));
        } else if (type == boolean.class || type == Boolean.class) {
            // "1" or "true" in any letter case gives true, and anything else gives false. Field
            // types not handled here, such as short, keep their default value.
            field.set(entity, "1".equals(value) || "true".equalsIgnoreCase(value));
        }
    }
}
