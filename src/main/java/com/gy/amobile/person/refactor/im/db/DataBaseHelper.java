/*
 * Builds and migrates the SQLite schema of the instant-messaging store. onCreate creates seven
 * tables and a unique index on im_msg_his.msg_id in one pass, while onUpgrade replays numbered
 * steps so that an older database ends up with the same tables and columns. Each upgrade step i
 * turns a version-i schema into version i + 1, mostly through ALTER TABLE ADD COLUMN. Every column
 * added in a step must also appear in the matching onCreate statement, or fresh installs and
 * upgraded installs diverge. Step 7 calls checkColumnExist before adding columns that an earlier
 * step may already have added, and both column checks close their cursor in a finally block.
 */
package com.gy.amobile.person.refactor.im.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.gy.mobile.gyaf.HSLoger;

public class DataBaseHelper extends SDCardSQLiteOpenHelper {

	/**
	 * All four arguments are forwarded unchanged to SDCardSQLiteOpenHelper.
	 */
	public DataBaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
						  int version) {
		super(context, name, factory, version);
	}

	/**
	 * Creates the latest schema directly, so it runs none of the onUpgrade steps, and a column
	 * introduced in a new upgrade case has to be added here too. Every CREATE TABLE uses IF NOT
	 * EXISTS, but the index statement does not, so running this on a database that already has
	 * unique_index_msgid raises an SQLite error.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// 备注
		db.execSQL("CREATE TABLE IF NOT EXISTS  [im_mark] ("
				+ "[_id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
				+ "[friend_id] NVARCHAR, " + "[mark] NVARCHAR);");
		
		// 消息模块
		db.execSQL("CREATE TABLE IF NOT EXISTS  [im_msg_his] ("
				+ "[_id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
				+ "[content] NVARCHAR, " + "[msg_from] NVARCHAR, "
				+ "[msg_to] NVARCHAR, " + "[msg_time] TEXT, "
				+ "[msg_code] NVARCHAR, " + "[msg_icon] NVARCHAR, "
				+ "[msg_id] NVARCHAR, " + "[msg_note] NVARCHAR, "
				+ "[msg_subject] NVARCHAR, " + "[msg_vshopId] NVARCHAR, "
				+ "[sub_msg_code] NVARCHAR, " + "[res_no] NVARCHAR, "
				+ "[message_type] NVARCHAR, " + "[status] INTEGER, "
				+ "[img_path] NVARCHAR, " + "[msg_request_id] NVARCHAR, "
				+ "[msg_repast_type] NVARCHAR, "
				+ "[msg_sale_network] NVARCHAR, "
				+ "[msg_imageNails_height] NVARCHAR, "
				+ "[msg_imageNails_width] NVARCHAR, "
				+ "[msg_imageNailsUrl] NVARCHAR, "
				+ "[msg_parent_id] NVARCHAR, " + "[msg_save_path] NVARCHAR, "
				+ "[msg_fileSize] NVARCHAR, " + "[msg_imageNail] NVARCHAR, "
				+ "[msg_imageNailSize] NVARCHAR, " + "[read_status] NVARCHAR, "
				+ "[top_type] NVARCHAR, " + "[req_info] NVARCHAR, "
				+ "[friend_state] NVARCHAR, " + "[account_id] NVARCHAR, "
				+ "[show_type] NVARCHAR, " + "[order_id] NVARCHAR, "
				+ "[order_type] NVARCHAR, " + "[order_time] NVARCHAR, "
				+ "[order_state] NVARCHAR, " + "[price] NVARCHAR, "
				+ "[pv] NVARCHAR, " + "[goods_title] NVARCHAR, "
				+ "[goods_msg] NVARCHAR, " + "[goods_url] NVARCHAR, "
				+ "[map_name] NVARCHAR, " + "[map_adr] NVARCHAR, "
				+ "[map_lat] NVARCHAR, " + "[map_lng] NVARCHAR, "
				+ "[map_level] NVARCHAR, " + "[map_poi] NVARCHAR, "
				+ "[session_id] NVARCHAR, " + "[guid] NVARCHAR, "
				+ "[company_custid] NVARCHAR, " + "[time_zone] NVARCHAR, "
				+ "[created] NVARCHAR, " + "[ent_name] NVARCHAR, "
				+ "[ent_logo] NVARCHAR, " + "[ent_hsnum] NVARCHAR, "
				+ "[ent_vshopid] NVARCHAR, " + "[prod_name] NVARCHAR, "
				+ "[prod_id] NVARCHAR, " + "[prod_type] NVARCHAR, "
				+ "[notice_id] NVARCHAR," + "[refunId] NVARCHAR,"
				+ "[points] NVARCHAR," + "[serialNumber] NVARCHAR,"
				+ "[amount] NVARCHAR," + "[integral_state] NVARCHAR, "
				+ "[msg_type] INTEGER);");

		// 建立索引
		db.execSQL("CREATE UNIQUE INDEX unique_index_msgid ON im_msg_his (msg_id);");

		// 公告
		db.execSQL("CREATE TABLE IF NOT EXISTS  [im_notice]  ("
				+ "[_id] INTEGER NOT NULL  PRIMARY KEY AUTOINCREMENT, "
				+ "[type] INTEGER, " + "[title] NVARCHAR, "
				+ "[content] NVARCHAR, " + "[notice_from] NVARCHAR, "
				+ "[notice_to] NVARCHAR, " + "[notice_time] TEXT, "
				+ "[msg_from] NVARCHAR, " + "[msg_to] NVARCHAR, "
				+ "[msg_time] TEXT, " + "[msg_code] NVARCHAR, "
				+ "[msg_icon] NVARCHAR, " + "[msg_id] NVARCHAR, "
				+ "[msg_note] NVARCHAR, " + "[msg_subject] NVARCHAR, "
				+ "[msg_vshopId] NVARCHAR, " + "[sub_msg_code] NVARCHAR, "
				+ "[res_no] NVARCHAR, " + "[message_type] NVARCHAR, "
				+ "[img_path] NVARCHAR, " + "[msg_repast_type] NVARCHAR, "
				+ "[msg_sale_network] NVARCHAR, " + "[msg_type] NVARCHAR, "
				+ "[session_id] NVARCHAR, " + "[status] INTEGER);");

		// 好友表
		db.execSQL("CREATE TABLE IF NOT EXISTS  [im_friends] ("
				+ "[_id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
				+ "[account_id] NVARCHAR, " + "[friend_status] NVARCHAR, "
				+ "[head_pic] NVARCHAR, " + "[is_shield] NVARCHAR, "
				+ "[nick_name] NVARCHAR, " + "[team_id] NVARCHAR, "
				+ "[team_name] NVARCHAR, " + "[team_remark] NVARCHAR, "
				+ "[sex] NVARCHAR, " + "[remark] NVARCHAR, "
				+ "[province] NVARCHAR, " + "[city] NVARCHAR, "
				+ "[mobile] NVARCHAR, " + "[cust_id] NVARCHAR, "
				+ "[top_type] NVARCHAR, " + "[hobby] NVARCHAR, "
				+ "[name] NVARCHAR, " + "[user_nickname] NVARCHAR, "
				+ "[team_id_freind_set] NVARCHAR, " + "[res_no] NVARCHAR, "
				+ "[req_info] NVARCHAR, " + "[sort_letters] NVARCHAR, "
				+ "[sign] NVARCHAR);");

		// 企业表
		db.execSQL("CREATE TABLE IF NOT EXISTS  [im_company] ("
				+ "[_id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
				+ "[create_time] NVARCHAR, " + "[ent_cust_id] NVARCHAR, "
				+ "[id] NVARCHAR, " + "[scope] NVARCHAR, "
				+ "[shop_id] NVARCHAR, " + "[tel] NVARCHAR, "
				+ "[title] NVARCHAR, " + "[url] NVARCHAR, "
				+ "[ent_resource_no] NVARCHAR, " + "[v_shop_url] NVARCHAR, "
				+ "[v_shop_name] NVARCHAR);");

		// 分组表
		db.execSQL("CREATE TABLE IF NOT EXISTS  [im_team] ("
				+ "[_id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
				+ "[friend_id] NVARCHAR, " + "[team_created] NVARCHAR, "
				+ "[team_creator] NVARCHAR, " + "[team_id] NVARCHAR, "
				+ "[team_name] NVARCHAR, " + "[team_remark] NVARCHAR, "
				+ "[team_updated] NVARCHAR, " + "[user_id] NVARCHAR);");

		// 发送过邀请的好友
		db.execSQL("CREATE TABLE IF NOT EXISTS  [im_apply_msg] ("
				+ "[_id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
				+ "[user_id] NVARCHAR, " + "[friend_id] NVARCHAR, "
				+ "[times] NVARCHAR);");
		// Reached only after every statement above has succeeded, since execSQL throws on any SQL
		// error before getting here.
		HSLoger.debug("hsim", "初始化数据库");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Runs each step from oldVersion up to newVersion - 1 in order, and step i migrates
		// version i to i + 1. For example, oldVersion 9 and newVersion 12 run cases 9, 10 and 11,
		// which add the order, map and session columns. When oldVersion equals newVersion, nothing
		// runs.
		for (int i = oldVersion; i < newVersion; i++) {
			// Values with no case, such as 0 or anything above 15, pass through the switch and
			// change nothing, so a version past 16 brings no schema change unless a matching case
			// is added.
			switch (i) {
			// im_mark is also created in onCreate, and IF NOT EXISTS keeps this step from failing
			// when the table is already present.
			case 1:
				// 设置备注信息
				db.execSQL("CREATE TABLE IF NOT EXISTS [im_mark] ("
						+ "[_id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
						+ "[friend_id] NVARCHAR, " + "[mark] NVARCHAR);");
				break;
			// Each break ends only its own step; the for loop, not fall-through, carries the
			// database on to the next version.
			case 2:
				// ALTER TABLE ADD COLUMN throws if the column already exists, so these unguarded
				// steps assume the table is exactly at version i. The new column is NULL in every
				// existing row.
				db.execSQL("ALTER TABLE im_msg_his ADD COLUMN msg_vshopId NVARCHAR;");
				db.execSQL("ALTER TABLE im_notice ADD COLUMN msg_vshopId NVARCHAR;");
				break;
			case 3:
				db.execSQL("ALTER TABLE im_msg_his ADD COLUMN msg_request_id NVARCHAR;");
				break;
			case 4:
				db.execSQL("ALTER TABLE im_msg_his ADD COLUMN msg_repast_type NVARCHAR;");
				db.execSQL("ALTER TABLE im_msg_his ADD COLUMN msg_sale_network NVARCHAR;");
				db.execSQL("ALTER TABLE im_notice ADD COLUMN msg_repast_type NVARCHAR;");
				db.execSQL("ALTER TABLE im_notice ADD COLUMN msg_sale_network NVARCHAR;");
				break;
			case 5:
				db.execSQL("ALTER TABLE im_msg_his ADD COLUMN msg_imageNails_height NVARCHAR;");
				db.execSQL("ALTER TABLE im_msg_his ADD COLUMN msg_imageNails_width NVARCHAR;");
				db.execSQL("ALTER TABLE im_msg_his ADD COLUMN msg_imageNailsUrl NVARCHAR;");
				break;
			case 6:
				db.execSQL("ALTER TABLE im_msg_his ADD COLUMN msg_parent_id NVARCHAR;");
				db.execSQL("ALTER TABLE im_msg_his ADD COLUMN msg_fileSize NVARCHAR;");
				db.execSQL("ALTER TABLE im_msg_his ADD COLUMN msg_save_path NVARCHAR;");
				db.execSQL("ALTER TABLE im_msg_his ADD COLUMN msg_imageNail NVARCHAR;");
				db.execSQL("ALTER TABLE im_msg_his ADD COLUMN msg_imageNailSize NVARCHAR;");
				db.execSQL("ALTER TABLE im_msg_his ADD COLUMN read_status NVARCHAR;");
				break;
			// Step 7 creates im_friends, im_company and im_team with the columns of that version.
			// im_friends here lacks req_info and sort_letters, which steps 8 and 11 add, so the
			// table matches onCreate's definition once all steps have run.
			case 7:
				// 创建好友表
				db.execSQL("CREATE TABLE IF NOT EXISTS  [im_friends] ("
						+ "[_id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
						+ "[account_id] NVARCHAR, "
						+ "[friend_status] NVARCHAR, "
						+ "[head_pic] NVARCHAR, " + "[is_shield] NVARCHAR, "
						+ "[nick_name] NVARCHAR, " + "[team_id] NVARCHAR, "
						+ "[team_name] NVARCHAR, "
						+ "[team_remark] NVARCHAR, " + "[sex] NVARCHAR, "
						+ "[remark] NVARCHAR, " + "[province] NVARCHAR, "
						+ "[city] NVARCHAR, " + "[mobile] NVARCHAR, "
						+ "[cust_id] NVARCHAR, " + "[top_type] NVARCHAR, "
						+ "[hobby] NVARCHAR, " + "[name] NVARCHAR, "
						+ "[user_nickname] NVARCHAR, "
						+ "[team_id_freind_set] NVARCHAR, "
						+ "[res_no] NVARCHAR, " + "[sign] NVARCHAR);");
				// 创建企业表
				db.execSQL("CREATE TABLE IF NOT EXISTS  [im_company] ("
						+ "[_id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
						+ "[create_time] NVARCHAR, "
						+ "[ent_cust_id] NVARCHAR, " + "[id] NVARCHAR, "
						+ "[scope] NVARCHAR, " + "[shop_id] NVARCHAR, "
						+ "[tel] NVARCHAR, " + "[title] NVARCHAR, "
						+ "[url] NVARCHAR, "
						+ "[ent_resource_no] NVARCHAR, "
						+ "[v_shop_url] NVARCHAR, "
						+ "[v_shop_name] NVARCHAR);");

				// 创建分组表
				db.execSQL("CREATE TABLE IF NOT EXISTS  [im_team] ("
						+ "[_id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
						+ "[friend_id] NVARCHAR, "
						+ "[team_created] NVARCHAR, "
						+ "[team_creator] NVARCHAR, " + "[team_id] NVARCHAR, "
						+ "[team_name] NVARCHAR, "
						+ "[team_remark] NVARCHAR, "
						+ "[team_updated] NVARCHAR, " + "[user_id] NVARCHAR);");
				// 增加top_type
				db.execSQL("ALTER TABLE im_msg_his ADD COLUMN top_type NVARCHAR;");
				// 增加msg_type
				db.execSQL("ALTER TABLE im_notice ADD COLUMN msg_type NVARCHAR;");
				// These three columns also appear in onCreate's im_msg_his, so fresh and upgraded
				// tables end up with the same column names.
				db.execSQL("ALTER TABLE im_msg_his ADD COLUMN req_info NVARCHAR;");
				db.execSQL("ALTER TABLE im_msg_his ADD COLUMN friend_state NVARCHAR;");
				db.execSQL("ALTER TABLE im_msg_his ADD COLUMN account_id NVARCHAR;");

				// Same definition as in onCreate, so no later step alters im_apply_msg.
				db.execSQL("CREATE TABLE IF NOT EXISTS  [im_apply_msg] ("
						+ "[_id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
						+ "[user_id] NVARCHAR, " + "[friend_id] NVARCHAR, "
						+ "[times] NVARCHAR);");

				// Unlike the unguarded steps, these four columns may already have been added by
				// step 4, so they are probed first; an ALTER TABLE on an existing name would throw
				// and abort the upgrade. With oldVersion 3, step 4 adds them, all four checks
				// return true, and none of the ALTER statements below runs.
				boolean hasMessageColumns_A = checkColumnExist(db, "im_msg_his",
						"msg_repast_type");
				boolean hasMessageColumns_B = checkColumnExist(db, "im_msg_his",
						"msg_sale_network");
				boolean hasNoticeColumns_A = checkColumnExist(db, "im_notice",
						"msg_repast_type");
				boolean hasNoticeColumns_B = checkColumnExist(db, "im_notice",
						"msg_sale_network");
				// Each column is added only when its check returned false, and a false caused by
				// an exception inside checkColumnExist also leads here.
				if (!hasMessageColumns_A) {
					db.execSQL("ALTER TABLE im_msg_his ADD COLUMN msg_repast_type NVARCHAR;");
				}
				if (!hasMessageColumns_B) {
					db.execSQL("ALTER TABLE im_msg_his ADD COLUMN msg_sale_network NVARCHAR;");
				}
				if (!hasNoticeColumns_A) {
					db.execSQL("ALTER TABLE im_notice ADD COLUMN msg_repast_type NVARCHAR;");
				}
				if (!hasNoticeColumns_B) {
					db.execSQL("ALTER TABLE im_notice ADD COLUMN msg_sale_network NVARCHAR;");
				}
				break;
			case 8:
				// show_type goes to im_msg_his, and req_info goes to im_friends, which step 7
				// created without it.
				db.execSQL("ALTER TABLE im_msg_his ADD COLUMN show_type NVARCHAR;");
				db.execSQL("ALTER TABLE im_friends ADD COLUMN req_info NVARCHAR;");
				break;
			case 9:
				// 添加字段
				db.execSQL("ALTER TABLE im_msg_his ADD COLUMN order_id NVARCHAR;");
				db.execSQL("ALTER TABLE im_msg_his ADD COLUMN order_type NVARCHAR;");
				db.execSQL("ALTER TABLE im_msg_his ADD COLUMN order_time NVARCHAR;");
				db.execSQL("ALTER TABLE im_msg_his ADD COLUMN order_state NVARCHAR;");
				db.execSQL("ALTER TABLE im_msg_his ADD COLUMN price NVARCHAR;");
				db.execSQL("ALTER TABLE im_msg_his ADD COLUMN pv NVARCHAR;");
				db.execSQL("ALTER TABLE im_msg_his ADD COLUMN goods_title NVARCHAR;");
				db.execSQL("ALTER TABLE im_msg_his ADD COLUMN goods_msg NVARCHAR;");
				db.execSQL("ALTER TABLE im_msg_his ADD COLUMN goods_url NVARCHAR;");
				break;
			case 10:
				// 添加map字段
				db.execSQL("ALTER TABLE im_msg_his ADD COLUMN map_name NVARCHAR;");
				db.execSQL("ALTER TABLE im_msg_his ADD COLUMN map_adr NVARCHAR;");
				db.execSQL("ALTER TABLE im_msg_his ADD COLUMN map_lat NVARCHAR;");
				db.execSQL("ALTER TABLE im_msg_his ADD COLUMN map_lng NVARCHAR;");
				db.execSQL("ALTER TABLE im_msg_his ADD COLUMN map_level NVARCHAR;");
				db.execSQL("ALTER TABLE im_msg_his ADD COLUMN map_poi NVARCHAR;");
				break;
			case 11:
				// 添加字段
				db.execSQL("ALTER TABLE im_friends ADD COLUMN sort_letters NVARCHAR;");
				db.execSQL("ALTER TABLE im_msg_his ADD COLUMN session_id NVARCHAR;");
				db.execSQL("ALTER TABLE im_msg_his ADD COLUMN guid NVARCHAR;");
				db.execSQL("ALTER TABLE im_msg_his ADD COLUMN company_custid NVARCHAR;");
				db.execSQL("ALTER TABLE im_notice ADD COLUMN session_id NVARCHAR;");
				db.execSQL("ALTER TABLE im_msg_his ADD COLUMN time_zone NVARCHAR;");
				db.execSQL("ALTER TABLE im_msg_his ADD COLUMN created NVARCHAR;");
				break;
			case 12:
				// 建立唯一性索引
				db.execSQL("CREATE UNIQUE INDEX unique_index_msgid ON im_msg_his (msg_id);");
				break;
			case 13:
				// 添加字段
				db.execSQL("ALTER TABLE im_msg_his ADD COLUMN ent_name NVARCHAR;");
				db.execSQL("ALTER TABLE im_msg_his ADD COLUMN ent_logo NVARCHAR;");
				db.execSQL("ALTER TABLE im_msg_his ADD COLUMN ent_hsnum NVARCHAR;");
				db.execSQL("ALTER TABLE im_msg_his ADD COLUMN ent_vshopid NVARCHAR;");
				db.execSQL("ALTER TABLE im_msg_his ADD COLUMN prod_name NVARCHAR;");
				db.execSQL("ALTER TABLE im_msg_his ADD COLUMN prod_id NVARCHAR;");
				db.execSQL("ALTER TABLE im_msg_his ADD COLUMN prod_type NVARCHAR;");
				break;
			case 14:
				db.execSQL("ALTER TABLE im_msg_his ADD COLUMN notice_id NVARCHAR;");
				break;
			case 15:
				// amount is added after integral_state here but listed before it in onCreate.
				// Upgraded and freshly created tables therefore have different column positions,
				// and only lookups by column name give the same result on both.
				db.execSQL("ALTER TABLE im_msg_his ADD COLUMN refunId NVARCHAR;");
				db.execSQL("ALTER TABLE im_msg_his ADD COLUMN points NVARCHAR;");
				db.execSQL("ALTER TABLE im_msg_his ADD COLUMN serialNumber NVARCHAR;");
				db.execSQL("ALTER TABLE im_msg_his ADD COLUMN integral_state NVARCHAR;");
				db.execSQL("ALTER TABLE im_msg_his ADD COLUMN amount NVARCHAR;");
				break;
			}
		}

	}

	/**
	 * Only calls through to the superclass; nothing is added here.
	 */
	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}

	/**
	 * 通过检测字段名判断字段是否存在
	 * 
	 * @param tableName  表名
	 * @param columnName 字段名
	 * @return
	 */
	private boolean checkColumnExist(SQLiteDatabase db, String tableName,
									 String columnName) {
		boolean result = false;
		Cursor cursor = null;
		// The table name is concatenated into the SQL because placeholders bind only values, not
		// identifiers. LIMIT 0 returns no rows, while the cursor still reports the table's column
		// names.
		try {
			// 不取数据，只读取列名
			cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
			if (cursor != null) {
				// getColumnIndex gives -1 when no column carries that name. For example, checking
				// msg_repast_type on an im_msg_his that predates step 4 yields -1, so the method
				// returns false.
				result = cursor.getColumnIndex(columnName) != -1;
				if (result) {
					return true;
				} else {
					result = false;
				}
			}
		} catch (Exception e) {
			// A query error, such as a table that does not exist, is logged and leaves result
			// false, so the caller treats the column as missing.
			if (e != null) {
				Log.e("", "checkColumnExists1..." + e.getMessage());
			}
		} finally {
			// Runs on the early return true as well, so the cursor is closed on every path.
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return result;
	}

	/**
	 * 判断某张表中是否存在某字段
	 * 
	 * @param tableName 表名
	 * @param columnName 字段名
	 * @return
	 */
	private boolean checkColumnExists2(SQLiteDatabase db, String tableName,
			String columnName) {
		boolean result = false;
		Cursor cursor = null;
		try {
			// Looks for the sqlite_master row named tableName whose stored CREATE text matches the
			// LIKE pattern. This is a test on the SQL text, not on the parsed column list. LIKE
			// ignores ASCII case, and _ matches any single character. For example, searching
			// im_msg_his for msg_imageNail also matches inside msg_imageNails_height.
			cursor = db.rawQuery(
					"select * from sqlite_master where name = ? and sql like ?",
					new String[] { tableName, "%" + columnName + "%" });
			if (null != cursor) {
				// moveToFirst is true when at least one sqlite_master row matched; a missing table
				// gives no rows and false.
				if (cursor.moveToFirst()) {
					result = true;
					return true;
				} else {
					result = false;
				}
			}
		} catch (Exception e) {
			// Query errors are logged and leave result false, just as a missing match does.
			Log.e("", "checkColumnExists2..." + e.getMessage());
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return result;
	}
}
