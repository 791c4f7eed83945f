package com.gy.amobile.person.refactor.im.tool;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gy.amobile.person.refactor.im.db.DBManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Small helper over one user's IM database: inserts, updates and deletes by a key column, counts
 * and row-mapped queries, on the user's shared connection. Values always go in as bound arguments.
 * The callers pass isTransaction false: each call stands alone.
 */
public class SQLiteTemplate {
	private final DBManager dbManager;

	/** Maps the row the cursor stands on to an object. */
	public interface RowMapper<T> {
		T mapRow(Cursor cursor, int index);
	}

	private SQLiteTemplate(DBManager dbManager) {
		this.dbManager = dbManager;
	}

	public static SQLiteTemplate getInstance(DBManager dbManager, boolean isTransaction) {
		return new SQLiteTemplate(dbManager);
	}

	private SQLiteDatabase db() {
		return dbManager.openDatabase();
	}

	public void execSQL(String sql) {
		db().execSQL(sql);
	}

	public void execSQL(String sql, Object[] bindArgs) {
		db().execSQL(sql, bindArgs);
	}

	/** Inserts a row; returns its row id, or -1 on failure. */
	public long insert(String table, ContentValues content) {
		return db().insert(table, null, content);
	}

	/** Inserts a row, replacing any row that clashes with a unique key; returns the row id or -1. */
	public long replace(String table, ContentValues content) {
		return db().replace(table, null, content);
	}

	public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		return db().update(table, values, whereClause, whereArgs);
	}

	public int updateById(String table, String id, ContentValues values) {
		return update(table, values, "_id = ?", new String[]{id});
	}

	public int updateByGuId(String table, String guid, ContentValues values) {
		return update(table, values, "guid = ?", new String[]{guid});
	}

	public int updateByParentId(String table, String parentId, ContentValues values) {
		return update(table, values, "msg_parent_id = ?", new String[]{parentId});
	}

	public int updateByRequestId(String table, String requestId, ContentValues values) {
		return update(table, values, "msg_request_id = ?", new String[]{requestId});
	}

	public int deleteByCondition(String table, String whereClause, String[] whereArgs) {
		return db().delete(table, whereClause, whereArgs);
	}

	public int deleteById(String table, String id) {
		return deleteByCondition(table, "_id = ?", new String[]{id});
	}

	public int deleteByParentId(String table, String parentId) {
		return deleteByCondition(table, "msg_parent_id = ?", new String[]{parentId});
	}

	/** Deletes the rows whose column field holds value. field is a column name given by the code. */
	public int deleteByField(String table, String field, String value) {
		return deleteByCondition(table, field + " = ?", new String[]{value});
	}

	public boolean isExistsByField(String table, String field, String value) {
		return getCount("select _id from " + table + " where " + field + " = ?", new String[]{value}) > 0;
	}

	/** The number of rows the query returns. */
	public Integer getCount(String sql, String[] args) {
		Cursor cursor = null;
		try {
			cursor = db().rawQuery(sql, args);
			return cursor.getCount();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/** The number in the first column of the first row (for "select count(...)"), 0 with no row. */
	public int getCountnum(String sql, String[] args) {
		Cursor cursor = null;
		try {
			cursor = db().rawQuery(sql, args);
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/** The first row mapped, or null when the query returns none. */
	public <T> T queryForObject(RowMapper<T> rowMapper, String sql, String[] args) {
		Cursor cursor = null;
		try {
			cursor = db().rawQuery(sql, args);
			return cursor.moveToFirst() ? rowMapper.mapRow(cursor, 0) : null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	public <T> List<T> queryForList(RowMapper<T> rowMapper, String sql, String[] args) {
		List<T> list = new ArrayList<T>();
		Cursor cursor = null;
		try {
			cursor = db().rawQuery(sql, args);
			while (cursor.moveToNext()) {
				list.add(rowMapper.mapRow(cursor, cursor.getPosition()));
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}
}
