/*
 * Opens the app's SQLite file and defines seven tables. onCreate and onUpgrade both run
 * onCreateTables, and every statement there uses create table if not exists. An upgrade therefore
 * adds any missing table and leaves existing ones and their data alone. onUpgrade then adds three
 * columns, each only when checkColumnExist1 reports it absent. No table is dropped anywhere in
 * this code.
 */
package com.albetor.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.albetor.AppConstants;

/**
 * 数据库管理类
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open of an existing
	 * file.
	 */
	private static final int DATABASE_VERSION = 16;
	private static final String DATABASE_NAME = "wbian.db";

	private Context context;

	/**
	 *  构造函数
	 * 
	 * @param context
	 */
	public DatabaseHelper(Context context) {
		// A null factory means the platform's default cursor type is used.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	/**
	 *  关闭数据库连接对象
	 * 
	 * @param db
	 */
	public static void closeDb(SQLiteDatabase db) {
		db.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		onCreateTables(db);
	}

	public void onCreateTables(SQLiteDatabase db) {
		createCategory(db);
		createUser(db);
		createDesk(db);
		createWebData(db);
		createRemoveCode(db);
		createKey(db);
		createHistory(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Tables are created first so the alter statements below find their tables even on very
		// old files.
		onCreateTables(db);
		// Each alter is guarded because adding a column that already exists fails. On tables just
		// created here the columns are already present, so the alters are skipped.
		if (!checkColumnExist1(db, "tb_deskobj", "userid")) {
			String sql = "alter table tb_deskobj  add userid varchar (256);";
			db.execSQL(sql);
		}
		
		if (!checkColumnExist1(db, "tb_webdata", "wlast_link")) {
			String sql = "alter table tb_webdata  add wlast_link varchar (256);";
			db.execSQL(sql);
		}
		
		if (!checkColumnExist1(db, "tb_webdata", "isfollow")) {
			String sql = "alter table tb_webdata  add isfollow varchar (256);";
			db.execSQL(sql);
		}
	}

	private void createKey(SQLiteDatabase db) {
		String sql = "create table if not exists tb_key ( _id  INTEGER PRIMARY KEY, keyname   text      );  ";
		db.execSQL(sql);
	}

	private void createHistory(SQLiteDatabase db) {
		String sql = "create table if not exists tb_history ( _id  INTEGER PRIMARY KEY, hname   text      );  ";
		db.execSQL(sql);
	}

	/**
	 *  创建分类表格
	 * 
	 * @param db
	 */
	private void createCategory(SQLiteDatabase db) {
		// The column names here must match those used by CategoryDB's ContentValues and cursor
		// reads.
		String sql = "create table if not exists tb_category ( _id  INTEGER PRIMARY KEY, cid  text,   name   text ,  userid text ,  columnsid int ,  collected text  );  ";
		db.execSQL(sql);
	}

	/**
	 *  创建用户表格
	 * 
	 * @param db
	 */
	private void createUser(SQLiteDatabase db) {
		String sql = "create table if not exists tb_user ( _id  INTEGER PRIMARY KEY, memid  text,   nickname   text ,  access_token text ,  mobile text ,  islogin text ,headimg text , gender text ,  openid text ,  birthday text );  ";
		db.execSQL(sql);
	}

	/**
	 *  创建桌面应用数据表格
	 * 
	 * @param db
	 */
	private void createDesk(SQLiteDatabase db) {
		String sql = "create table if not exists tb_deskobj ( _id  INTEGER PRIMARY KEY, aid  text,   name   text ,  icon text ,  link text ,  userid text ,  hasvideo text ,  intro text  );  ";
		db.execSQL(sql);
	}

	/**
	 * 创建喜爱 表格 
	 * @param db
	 */
	private void createWebData(SQLiteDatabase db) {
		String sql = "create table if not exists tb_webdata ( _id  INTEGER PRIMARY KEY, wicon  text,   wlink   text ,  wname text ,  wlast_link text ,  hasvideo text ,  isfollow text ,  aid text ,  wuserid text  );  ";
		db.execSQL(sql);
	}

	/**
	 * 创建 删除代码 表格
	 * 
	 * @param db
	 */
	private void createRemoveCode(SQLiteDatabase db) {
		String sql = "create table if not exists tb_codemodel ( _id  INTEGER PRIMARY KEY, js  text,   lasttime text  );  ";
		db.execSQL(sql);
	}

	private boolean checkColumnExist1(SQLiteDatabase db, String tableName, String columnName) {
		boolean result = false;
		Cursor cursor = null;
		try {
			// LIMIT 0 returns the column names without any rows. A query that throws, for example
			// because the table is missing, is logged and the method reports false.
			cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
			if (cursor != null && cursor.getColumnIndex(columnName) != -1) {
				result = true;
			}
		} catch (Exception e) {
			Log.e(AppConstants.TAG, "checkColumnExists1..." + e.getMessage());
		} finally {
			// The cursor is closed in finally on both the success and the exception path.
			if (null != cursor && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return result;
	}

}
