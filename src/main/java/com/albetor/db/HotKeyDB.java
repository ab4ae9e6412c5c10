/*
 * Caches hot search keywords in tb_key, one keyname per row, with one shared instance per process.
 * insert maps each HotKeyModel to a row. getObj reads all rows, and del empties the table. insert
 * never removes rows or checks for duplicates, so replacing the keyword set requires del followed
 * by insert.
 */
package com.albetor.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.albetor.model.HotKeyModel;

import java.util.ArrayList;
import java.util.List;

public class HotKeyDB {

	
	/**
	 * HotKeyDB 单例
	 */
	private static HotKeyDB  db; 
	
	/** 
	 * 数据库 Helper 
	 */
	private DatabaseHelper databaseHelper;
	
	/**
	 * 构造函数
	 * @param context
	 */
	public HotKeyDB (Context context) {
		databaseHelper = new DatabaseHelper(context);
	}
	
	
	/**
	 *  单例
	 * @param context
	 * @return
	 */
	public synchronized static HotKeyDB  getInstance(Context context) {
		if (db == null) {
			db = new HotKeyDB (context);
		}
		return db;
	}
	
	
	/** 
	 * 插入热词  
	 * @param model
	 */
	public void insert(HotKeyModel  model){
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		ContentValues values = reObjContentValues(model);
		db.insert("tb_key", null, values);		
	}
	
	
	/** 
	 * 批量插入热词  
	 * @param models
	 */
	public void insert(List<HotKeyModel> models){
		// One insert per model with no transaction. Duplicate keywords are stored again.
		for ( HotKeyModel m :  models) {  
			insert(m);
		}		
	}
	
	
	/**   获取全部热词     */
	public ArrayList<HotKeyModel> getObj() {
		SQLiteDatabase db = databaseHelper.getReadableDatabase();
		// No ORDER BY is given, so the row order is whatever SQLite returns.
		Cursor cursor = db.query("tb_key", null, null, null, null, null, null);
		return convertToObjList(cursor);
	}	
	
	
	/**   删除全部热词     */
	public void  del() {
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		// A null where clause removes every keyword.
		db.delete("tb_key", null,null );
	}
	
	
	
	
	/**   将 实体转换为 ContentValues */
	private ContentValues reObjContentValues(HotKeyModel model) {
		ContentValues values = new ContentValues();
		values.put("keyname", model.getKey());
		return values;
	}

	
	/**  将 cursor 转换为 Obj  */
	private HotKeyModel    convertToObj(Cursor cursor) {
		HotKeyModel    Obj = new HotKeyModel  ();
		if (cursor.moveToFirst()) {
			Obj = createObj(cursor);
		}
		cursor.close();
		return Obj;

	}
	
	
	private HotKeyModel   createObj(Cursor cursor) {
		HotKeyModel obj = new HotKeyModel  ();
		// _id is read as text, and keyname maps to the model's key field.
		obj.set_id(cursor.getString(cursor.getColumnIndex("_id")));
		obj.setKey(cursor.getString(cursor.getColumnIndex("keyname")));
		return obj;
	}

	
	/** 将cursor 转换为  ArrayList<Obj>  */
	private ArrayList<HotKeyModel> convertToObjList(Cursor cursor) {
		// An empty table yields an empty list, never null.
		ArrayList<HotKeyModel> list = new ArrayList<HotKeyModel>();
		if (cursor.moveToFirst()) {
			do {
				HotKeyModel obj = createObj(cursor);
				list.add(obj);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return list;
	}
	
	
}
