/*
 * Keeps a short search history in tb_history, one hname per row, with one shared instance per
 * process. insert first calls delMini. When exactly five rows exist, delMini deletes by name the
 * row with the lowest _id. Starting from five rows, the table is therefore back to at most five
 * after the new row is added. getObj returns every row newest first, and del clears one name or
 * the whole table.
 */
package com.albetor.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.albetor.model.HistoryModel;

import java.util.ArrayList;
import java.util.List;

public class HistoryDB {

	
	/**
	 * HistoryDB 单例
	 */
	private static HistoryDB db ; 
	
	/** 
	 * 数据库 Helper 
	 */
	private DatabaseHelper databaseHelper;
	
	/**
	 * 构造函数
	 * @param context
	 */
	public HistoryDB(Context context) {
		databaseHelper = new DatabaseHelper(context);
	}
	
	
	/**
	 *  单例
	 * @param context
	 * @return
	 */
	public synchronized static HistoryDB getInstance(Context context) {
		if (db == null) {
			db = new HistoryDB(context);
		}
		return db;
	}
	
	
	/** 已有 5 条记录时删除最早的一条 */
	public void   delMini(){
		SQLiteDatabase db = databaseHelper.getReadableDatabase();
		Cursor cursor = db.query("tb_history", null, null, null, null, null, "_id desc ");
		List<HistoryModel > list =  convertToObjList(cursor);
		// Only an exact count of five triggers pruning. A table holding more rows is left as it
		// is.
		if ( list.size() == 5){
			// In descending _id order, the last element is the oldest row.
			HistoryModel	lastObj  = list.get(list.size()-1);	
			// Deletion is by name, so newer rows with the same name also go. For example, if the
			// five names from newest are d,c,a,b,a, deleting "a" leaves three rows.
			del(lastObj.getName());
		}
	}
	
	
	/** 
	 * 插入搜索历史  
	 * @param model
	 */
	public void insert(HistoryModel  model){
		// Pruning must come before the insert. Inserting first would raise the count to six, and
		// the check for five would then never fire again.
		delMini();	
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		ContentValues values = reObjContentValues(model);
		db.insert("tb_history", null, values);		
	}
	
	
	
	/**   获取全部历史，最新的在前     */
	public ArrayList<HistoryModel> getObj() {
		SQLiteDatabase db = databaseHelper.getReadableDatabase();
		Cursor cursor = db.query("tb_history", null, null, null, null, null, "_id desc ");
		return convertToObjList(cursor);
	}	
	
	
	/**   删除全部历史     */
	public void  del() {
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		// A null where clause deletes every row.
		db.delete("tb_history", null,null );
	}
	
	
	/**   根据名称删除历史     */
	public void  del(String  name) {
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		// Matches the exact stored name only.
		String whereClause = "hname =? ";
		db.delete("tb_history", whereClause, new String[] { name });
	}
	
	
	
	
	/**   将 实体转换为 ContentValues */
	private ContentValues reObjContentValues(HistoryModel model) {
		ContentValues values = new ContentValues();
		values.put("hname", model.getName());
		return values;
	}

	
	/**  将 cursor 转换为 Obj  */
	private HistoryModel   convertToObj(Cursor cursor) {
		HistoryModel  Obj = new HistoryModel ();
		if (cursor.moveToFirst()) {
			Obj = createObj(cursor);
		}
		cursor.close();
		return Obj;

	}
	
	
	private HistoryModel  createObj(Cursor cursor) {
		HistoryModel  obj = new HistoryModel ();
		obj.set_id(cursor.getString(cursor.getColumnIndex("_id")));
		obj.setName(cursor.getString(cursor.getColumnIndex("hname")));	
		return obj;
	}

	
	/** 将cursor 转换为  ArrayList<Obj>  */
	private ArrayList<HistoryModel> convertToObjList(Cursor cursor) {
		ArrayList<HistoryModel> list = new ArrayList<HistoryModel>();
		if (cursor.moveToFirst()) {
			do {
				HistoryModel obj = createObj(cursor);
				list.add(obj);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return list;
	}
	
	
}
