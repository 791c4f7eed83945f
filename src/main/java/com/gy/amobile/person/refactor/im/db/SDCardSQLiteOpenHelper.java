package com.gy.amobile.person.refactor.im.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;

/**
 * An open helper like SQLiteOpenHelper whose database file lies on the SD card
 * (&lt;sd&gt;/&lt;package&gt;/databases/&lt;name&gt;), so that the chat history survives a reinstall. Without a
 * mounted card the file goes to the app's own database folder. The version is kept in the file's
 * user_version: a new file gets onCreate, an older one onUpgrade.
 */
public abstract class SDCardSQLiteOpenHelper {
	private final Context mContext;
	private final String mName;
	private final SQLiteDatabase.CursorFactory mFactory;
	private final int mNewVersion;
	private SQLiteDatabase mDatabase;

	public SDCardSQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		if (version < 1) {
			throw new IllegalArgumentException("Version must be >= 1, was " + version);
		}
		mContext = context;
		mName = name;
		mFactory = factory;
		mNewVersion = version;
	}

	/** The file the database lives in. */
	public File getDatabaseFile() {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				&& Environment.getExternalStorageDirectory() != null) {
			File dir = new File(Environment.getExternalStorageDirectory(), mContext.getPackageName() + "/databases");
			if (dir.exists() || dir.mkdirs()) {
				return new File(dir, mName);
			}
		}
		File file = mContext.getDatabasePath(mName);
		file.getParentFile().mkdirs();
		return file;
	}

	public synchronized SQLiteDatabase getWritableDatabase() {
		File file = getDatabaseFile();
		if (mDatabase != null && mDatabase.isOpen()) {
			// A card swapped or a file removed under us: open the file that is there now.
			if (file.exists() && file.getPath().equals(mDatabase.getPath())) {
				return mDatabase;
			}
			mDatabase.close();
		}
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file.getPath(), mFactory);
		int version = db.getVersion();
		if (version != mNewVersion) {
			db.beginTransaction();
			try {
				if (version == 0) {
					onCreate(db);
				} else if (version < mNewVersion) {
					onUpgrade(db, version, mNewVersion);
				}
				db.setVersion(mNewVersion);
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
		onOpen(db);
		mDatabase = db;
		return db;
	}

	public synchronized SQLiteDatabase getReadableDatabase() {
		return getWritableDatabase();
	}

	public synchronized void close() {
		if (mDatabase != null && mDatabase.isOpen()) {
			mDatabase.close();
		}
		mDatabase = null;
	}

	public void onOpen(SQLiteDatabase db) {
	}

	public abstract void onCreate(SQLiteDatabase db);

	public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
