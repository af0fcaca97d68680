/*
 * Keeps a local SQLite database with one search_history table, in which SearchControl stores
 * recent search terms under a numeric type. A single static connection is opened lazily by
 * isOpenDatabase. closeDatabase closes it at the end of each public SearchControl operation, so
 * the next call opens it again. addInfo deletes any row with the same type and name before
 * inserting, so a repeated term moves to the newest position. getAll returns at most the ten
 * newest names for a type.
 */
package com.cx.customer.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.cx.customer.CXApplication;
import com.cx.customer.common.log.LogManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 数据库管理器
 * 
 * 
 */
public class DatabaseManager {
	private static SQLiteDatabase sqliteCon;
	
	private static final String DBNAME = "chanxing_db";
	private static final int VERSION = 1;

	/**
	 * Synchronized so that concurrent callers do not both build a helper; a connection that is
	 * still open is reused.
	 */
	private static synchronized void buildSQLiteDatabase() {
		if (sqliteCon == null || !sqliteCon.isOpen()) {
			DBHelper dbHelper = new DBHelper(CXApplication.getInstance());
			sqliteCon = dbHelper.getWritableDatabase();
		}
	}

	/**
	 * 关闭数据库
	 */
	private static void closeDatabase() {
		// Setting the field to null makes the next isOpenDatabase build a fresh connection.
		if (sqliteCon != null) {
			sqliteCon.close();
			sqliteCon = null;
		}
	}

	private static boolean isOpenDatabase() {
		if (sqliteCon == null || !sqliteCon.isOpen()) {
			buildSQLiteDatabase();
		}

		// True only for a connection that is open and writable; the callers shown ignore the
		// result.
		return sqliteCon.isReadOnly() ? false : sqliteCon.isOpen();
	}
	
	private Context mContext;

	private static final String TABLE_SEARCH_HISTORY = "search_history";
	/**
	 * Schema version 1. If the version is raised, onUpgrade drops the table, losing the stored
	 * history, and then recreates it.
	 */
	private static class DBHelper extends SQLiteOpenHelper {
		private static final String SQL_CREATE_TABLE_SEARCH_HISTORY = "create table "
				+ TABLE_SEARCH_HISTORY
				+ " (_id integer primary key autoincrement,type text,name text not null);";
		private static final String SQL_DROP_TABLE_SEARCH_HISTORY = "DROP TABLE IF EXISTS "
				+ TABLE_SEARCH_HISTORY;

		public DBHelper(Context context) {
			super(context, DatabaseManager.DBNAME, null,
					DatabaseManager.VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			try {
				db.execSQL(SQL_CREATE_TABLE_SEARCH_HISTORY);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL(SQL_DROP_TABLE_SEARCH_HISTORY);
			onCreate(db);
		}
	}
	public static class SearchControl {
		/**
		 * Values stored in the type column to keep histories apart; they are public non-final
		 * statics.
		 */
		public static int CMD_MASTER = 1;
		public static int CMD_TEMPLE = 2;
		public static int CMD_HOT = 3;
		private String SQL_INSERT_INFO = "";
		private String SQL_DELETE_INFO_NAME = "";
		private String SQL_SELECT_INFO_ALL = "";
		private String SQL_DELECT_SELECT = "";
		private String SQL_DELECT_ALL = "";

		/**
		 * The SQL strings are built once per instance. Each binds type as a string, so type 2
		 * binds "2".
		 */
		public SearchControl() {
			SQL_SELECT_INFO_ALL = "select " + " * " + " from "
					+ TABLE_SEARCH_HISTORY
					+ " where type = ? order by _id desc limit 10";
			SQL_INSERT_INFO = "insert into " + TABLE_SEARCH_HISTORY
					+ "(type,name) values(?,?)";
			SQL_DELETE_INFO_NAME = "delete from " + TABLE_SEARCH_HISTORY + " where "
					+ " type = ? and name  = ? ";
			SQL_DELECT_SELECT = "delete from " + TABLE_SEARCH_HISTORY
					+ " where type = ? and _id not in ( select"
					+ " *  from "
					+ TABLE_SEARCH_HISTORY
					+ " wher type = ? order by _id desc limit 10)";
			SQL_DELECT_ALL = "delete from " + TABLE_SEARCH_HISTORY
					+ " where type = ? ";
		}

		public void addInfo(int type, String name) {
			if (!TextUtils.isEmpty(name)) {
				// The class lock makes this addInfo's delete, insert and close run without another
				// addInfo in between; delAll and getAll do not take this lock.
				synchronized (SearchControl.class) {
					isOpenDatabase();
					// Deleting first keeps each name unique within a type: adding "x" twice leaves
					// one row, carrying the newer _id.
					delByName(type, name);
					sqliteCon.beginTransaction();
					try {

						LogManager.LogShow("insertInfo " + SQL_INSERT_INFO);
						sqliteCon.execSQL(SQL_INSERT_INFO, new String[] { ""+type, name });
						sqliteCon.setTransactionSuccessful();
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						sqliteCon.endTransaction();
						closeDatabase();
					}
				}
			}
		}

		/**
		 * Expects the connection that addInfo already opened and leaves it open for the insert
		 * that follows.
		 */
		private void delByName(int type, String name) {
			sqliteCon.beginTransaction();
			try {
				sqliteCon.execSQL(SQL_DELETE_INFO_NAME, new String[] { ""+type , name });
				sqliteCon.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				sqliteCon.endTransaction();
			}
		}

		public void delAll(int type) {
			isOpenDatabase();
			sqliteCon.beginTransaction();
			try {
				sqliteCon.execSQL(SQL_DELECT_ALL, new String[]{type+""});
				sqliteCon.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				sqliteCon.endTransaction();
				closeDatabase();
			}
		}

		/**
		 * Returns names newest first (highest _id), capped at ten by the query. On an error it
		 * returns whatever was read so far, which may be an empty list.
		 */
		public List<String> getAll(int type) {
			List<String> localSearchs = new ArrayList<String>();
			Cursor cursor = null;
			try {
				isOpenDatabase();
				cursor = sqliteCon.rawQuery(SQL_SELECT_INFO_ALL,
						new String[]{type+""});
				while (cursor != null && cursor.moveToNext()) {
					String val = cursor.getString(cursor.getColumnIndex("name"));
					localSearchs.add(val);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				// The connection is closed after every read, including a failed one.
				closeDatabase();
			}
			return localSearchs;
		}
	}
}
