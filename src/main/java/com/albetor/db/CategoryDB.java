/*
 * Stores Category rows in tb_category through a DatabaseHelper, with one shared instance per
 * process from getInstance. Inserts map a Category's fields to ContentValues. Queries return a new
 * ArrayList built row by row from a cursor that is closed before returning. Several deletes and
 * queries pick rows with no owner by their userid: delNoUserID matches null or the empty string,
 * while delCateNoUserid and getCateNoUser match only the empty string. getCateByCid turns a
 * comma-separated id string into bound parameters for a NOT IN filter.
 */
package com.albetor.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.albetor.model.Category;

import java.util.ArrayList;
import java.util.List;

public class CategoryDB {

	private static final String TAG = CategoryDB.class.getSimpleName();

	/**
	 * CategoryDB 单例
	 */
	private static CategoryDB categoryDB;

	/**
	 * 数据库 Helper
	 */
	private DatabaseHelper databaseHelper;


	/**
	 * CategoryDB 构造函数
	 * 
	 * @param context
	 */
	public CategoryDB(Context context) {
		// Each instance opens the database through its own helper.
		databaseHelper = new DatabaseHelper(context);
	}

	/**
	 *  单例
	 * 
	 * @param context
	 * @return
	 */
	public synchronized static CategoryDB getInstance(Context context) {
		// Synchronized so concurrent first calls build a single instance. The context from the
		// first call is the one kept.
		if (categoryDB == null) {
			categoryDB = new CategoryDB(context);
		}
		return categoryDB;
	}

	/**
	 * 插入 分类
	 * @param cate
	 */
	public void insert(Category cate) {
		// The first call may create or upgrade the database file through DatabaseHelper.
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		ContentValues values = reCateContentValues(cate);
		// The row id returned by insert is ignored, so a failed insert, which returns -1, goes
		// unnoticed.
		db.insert("tb_category", null, values);
	}

	/**
	 * Each category is inserted by a separate call, with no enclosing transaction.
	 */
	public void insert(List<Category> list) {
		for (Category cate : list) {
			insert(cate);
		}
	}

	public void delNoUserID() {
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		// The IS NULL test is needed because an SQL comparison with NULL is never true, so "= ?"
		// alone would miss null owners.
		String whereClause = " userid is null or userid = ?  ";
		db.delete("tb_category", whereClause, new String[] { "" });

	}

	/**
	 * Removes every category owned by the given user.
	 */
	public void delSpecialUserid(String userid) {
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		String whereClause = " userid = ?  ";
		db.delete("tb_category", whereClause, new String[] { userid });
	}

	public void delCate(String userid) {
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		String whereClause = " userid  = ?  ";
		db.delete("tb_category", whereClause, new String[] { userid });

	}

	public void delCateByCateid(String cateid) {
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		String whereClause = " cid  = ?  ";
		db.delete("tb_category", whereClause, new String[] { cateid });

	}

	/**
	 * Matches only an empty userid. Rows with a NULL userid stay.
	 */
	public void delCateNoUserid() {
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		String whereClause = " userid  = ? ";
		db.delete("tb_category", whereClause, new String[] { "" });

	}

	/**
	 * Returns every category whose userid equals the argument, in the order SQLite returns them.
	 */
	public ArrayList<Category> getCate(String userid) {
		SQLiteDatabase db = databaseHelper.getReadableDatabase();
		String whereClause = " userid  = ?  ";
		Cursor cursor = db.query("tb_category", null, whereClause, new String[] { userid }, null,
				null, null);
		return convertToCateList(cursor);
	}

	// 获取没用userid 的分类
	public ArrayList<Category> getCateNoUser() {
		SQLiteDatabase db = databaseHelper.getReadableDatabase();
		String whereClause = " userid   = ?  ";
		Cursor cursor = db.query("tb_category", null, whereClause, new String[] { "" }, null,
				null, null);
		return convertToCateList(cursor);
	}
	
	
	/**
	 * Example: the input 'a','b' splits into [a, b] and builds "?,?". The query then returns the
	 * rows with no owner whose cid is neither a nor b. The ids are bound as parameters, not pasted
	 * into the SQL.
	 */
	public ArrayList<Category> getCateByCid(String  strcid) {
		SQLiteDatabase db = databaseHelper.getReadableDatabase();
		List<String> cids = splitCids(strcid);
		StringBuilder placeholders = new StringBuilder();
		for (int i = 0; i < cids.size(); i++) {
			if (i > 0) {
				placeholders.append(",");
			}
			placeholders.append("?");
		}
		Cursor cursor = db.rawQuery(" select * from   tb_category  where ( userid is null or userid = '' ) and cid not in ("+ placeholders + ") "   ,
				cids.toArray(new String[cids.size()]));
		return convertToCateList(cursor);
	}

	/**
	 * Splits on commas and trims each piece. Pieces that are empty after trimming are dropped. A
	 * null input gives an empty list.
	 */
	private List<String> splitCids(String strcid) {
		List<String> cids = new ArrayList<String>();
		if (strcid == null) {
			return cids;
		}
		for (String part : strcid.split(",")) {
			String cid = part.trim();
			// A piece wrapped in single quotes is unwrapped and doubled quotes are reduced to one,
			// so 'it''s' becomes it's. Unquoted pieces are kept as they are.
			if (cid.length() >= 2 && cid.startsWith("'") && cid.endsWith("'")) {
				cid = cid.substring(1, cid.length() - 1).replace("''", "'");
			} else if (cid.length() == 0) {
				continue;
			}
			cids.add(cid);
		}
		return cids;
	}

	/**
	 * 将 实体转换为 ContentValues
	 * 
	 * @param cate
	 * @return
	 */
	private ContentValues reCateContentValues(Category cate) {
		ContentValues values = new ContentValues();
		values.put("cid", cate.getCid());
		values.put("name", cate.getName());
		values.put("collected", cate.getCollected());
		values.put("userid", cate.getUserid());
		values.put("columnsid", cate.getColumnsid());
		return values;
	}

	/**
	 * 将 cursor 转换为 Category
	 * 
	 * @param cursor
	 * @return
	 */
	private Category convertToCate(Cursor cursor) {
		// Reads only the first row. If the cursor is empty, it returns a blank Category instead of
		// null.
		Category cate = new Category();
		if (cursor.moveToFirst()) {
			cate = createCate(cursor);
		}
		cursor.close();
		return cate;

	}

	private Category createCate(Cursor cursor) {
		Category cate = new Category();
		// Columns are looked up by name, so these names must match the schema that DatabaseHelper
		// creates.
		cate.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
		cate.setCid(cursor.getString(cursor.getColumnIndex("cid")));

		cate.setName(cursor.getString(cursor.getColumnIndex("name")));
		cate.setUserid(cursor.getString(cursor.getColumnIndex("userid")));
		cate.setCollected(cursor.getString(cursor.getColumnIndex("collected")));
		// columnsid is read as an int, matching its int column type.
		cate.setColumnsid((cursor.getInt(cursor.getColumnIndex("columnsid"))));
		return cate;
	}

	/**
	 * 将cursor 转换为 ArrayList<category>
	 * 
	 * @param cursor
	 * @return
	 */
	private ArrayList<Category> convertToCateList(Cursor cursor) {
		ArrayList<Category> list = new ArrayList<Category>();
		// An empty result skips the loop and returns an empty list, never null.
		if (cursor.moveToFirst()) {
			do {
				Category cate = createCate(cursor);
				list.add(cate);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return list;
	}

}
