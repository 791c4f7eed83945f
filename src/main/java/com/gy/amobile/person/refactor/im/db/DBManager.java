package com.gy.amobile.person.refactor.im.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

/**
 * One open IM database per user (the file is named after the user's resNo or custId). The
 * connection is shared: SQLiteTemplate opens it for each call and closes it only when asked.
 */
public class DBManager {
	/** The schema version that DataBaseHelper.onUpgrade leads to. */
	public static final int DB_VERSION = 16;
	private static final Map<String, DBManager> managers = new HashMap<String, DBManager>();

	private final DataBaseHelper helper;

	private DBManager(Context context, String databaseName) {
		helper = new DataBaseHelper(context.getApplicationContext(), databaseName, null, DB_VERSION);
	}

	public static synchronized DBManager getInstance(Context context, String databaseName) {
		DBManager manager = managers.get(databaseName);
		if (manager == null) {
			manager = new DBManager(context, databaseName);
			managers.put(databaseName, manager);
		}
		return manager;
	}

	public SQLiteDatabase openDatabase() {
		return helper.getWritableDatabase();
	}

	public void closeDatabase() {
		helper.close();
	}
}
