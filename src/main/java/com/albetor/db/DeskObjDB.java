/*
 * Persists DeskObjModel entries in tb_deskobj, with one shared instance per process. Each row is
 * identified by its owner userid and item aid. Writes map model fields to ContentValues one row at
 * a time. getObj reads one user's rows newest first and rebuilds each model from named columns.
 * Deletes select by owner, or by owner plus aid; delById returns the number of rows removed.
 */
package com.albetor.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.albetor.model.DeskObjModel;

import java.util.ArrayList;
import java.util.List;

public class DeskObjDB {
	
	private static final String TAG = DeskObjDB.class.getSimpleName();
	
	/**
	 * DeskObjDB 单例
	 */
	private static DeskObjDB  deskDB ; 
	
	/** 
	 * 数据库 Helper 
	 */
	private DatabaseHelper databaseHelper;
	
	
	
	/**
	 * 构造函数
	 * @param context
	 */
	public DeskObjDB(Context context) {
		databaseHelper = new DatabaseHelper(context);
	}
	
	
	/**
	 *  单例
	 * @param context
	 * @return
	 */
	public synchronized static DeskObjDB getInstance(Context context) {
		// Synchronized lazy creation. The context passed on the first call is the one kept.
		if (deskDB == null) {
			deskDB = new DeskObjDB(context);
		}
		return deskDB;
	}
	
	
	/** 
	 * 插入桌面数据  
	 * @param model
	 */
	public void insert(DeskObjModel 	model){
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		ContentValues values = reObjContentValues(model);
		// The result of insert is not checked, and nothing prevents two rows with the same userid
		// and aid.
		db.insert("tb_deskobj", null, values);		
	}
	
	
	/** 
	 * 批量插入桌面数据  
	 * @param models
	 */
	public void insert(List<DeskObjModel> models){
		// One insert per model with no transaction, so a failure partway leaves the earlier rows
		// stored.
		for ( DeskObjModel m :  models) {  
			insert(m);
		}		
	}
	
	
	/**
	 *   根据 userid 和 aid 删除数据，返回删除的行数
	 */
	public int  delById(String  aid  , String userid){
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		// With a single bound value, "in (?)" acts as equality. An aid of "3,4" matches only a row
		// whose aid is literally "3,4".
		String whereClause = "userid  = ?  and      aid   in  (?)   ";
		// The argument order, userid then aid, must follow the order of the placeholders.
		return db.delete("tb_deskobj", whereClause, new String[] { userid,aid });
	}
	
	
	public ArrayList<DeskObjModel> getObj(String userid) {
		SQLiteDatabase db = databaseHelper.getReadableDatabase();
		String whereClause = " userid  = ?  ";
		// Sorting on _id descending puts the most recently inserted rows first, because _id is
		// assigned on insert.
		Cursor cursor = db.query("tb_deskobj", null,
				whereClause, new String[] { userid },
				 null, null,  "_id  desc  ");
		return convertToObjList(cursor);
	}	
	
	
	/**   根据 UserId 删除数据     */
	public void delSpecialUserid(String userid) {
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		String whereClause = " userid = ?  ";
		db.delete("tb_deskobj", whereClause,
				new String[] { userid });
	}	
	
	
	
	
	/**   将 实体转换为 ContentValues */
	private ContentValues reObjContentValues(DeskObjModel model) {
		ContentValues values = new ContentValues();
		values.put("aid", model.getAid());
		values.put("name", model.getName());
		values.put("userid", model.getUserid());
		values.put("icon", model.getIcon());
		values.put("intro", model.getIntro());
		values.put("link", model.getLink());		
		values.put("hasvideo", model.getHasvideo());		
		return values;
	}

	
	/**  将 cursor 转换为 Obj  */
	private DeskObjModel convertToObj(Cursor cursor) {
		DeskObjModel   Obj = new DeskObjModel();
		if (cursor.moveToFirst()) {
			Obj = createObj(cursor);
		}
		cursor.close();
		return Obj;

	}
	
	
	private DeskObjModel createObj(Cursor cursor) {
		DeskObjModel obj = new DeskObjModel();
		// _id is read as text even though the column is an integer key.
		obj.set_id(cursor.getString(cursor.getColumnIndex("_id")));
		obj.setAid(cursor.getString(cursor.getColumnIndex("aid")));
		obj.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
		obj.setIntro(cursor.getString(cursor.getColumnIndex("intro")));	
		obj.setLink(cursor.getString(cursor.getColumnIndex("link")));	
		obj.setName(cursor.getString(cursor.getColumnIndex("name")));	
		obj.setUserid(cursor.getString(cursor.getColumnIndex("userid")));	
		obj.setHasvideo(cursor.getString(cursor.getColumnIndex("hasvideo")));	
		return obj;
	}

	
	/** 将cursor 转换为  ArrayList<Obj>  */
	private ArrayList<DeskObjModel> convertToObjList(Cursor cursor) {
		ArrayList<DeskObjModel> list = new ArrayList<DeskObjModel>();
		// An empty cursor yields an empty list.
		if (cursor.moveToFirst()) {
			do {
				DeskObjModel obj = createObj(cursor);
				list.add(obj);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return list;
	}

}
