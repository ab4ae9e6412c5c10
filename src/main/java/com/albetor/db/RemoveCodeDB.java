/*
 * Stores RemoveCodeModel rows, each a js text and a lasttime value, in one SQLite table reached
 * through a DatabaseHelper. Callers write with insert, clear with del, and read back with getObj,
 * which maps only the first row of a full-table query into a model.
 */
package com.albetor.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.albetor.model.RemoveCodeModel;

public class RemoveCodeDB {

    private DatabaseHelper databaseHelper;
    private static RemoveCodeDB db;
    private static final String TAG = RemoveCodeDB.class.getSimpleName();

    public RemoveCodeDB(Context context) {
        databaseHelper = new DatabaseHelper(context);
    }


    /**
     * Creates the shared instance on the first call only; later calls ignore their context
     * argument.
     */
    public synchronized static RemoveCodeDB getInstance(Context context) {
        if (db == null) db = new RemoveCodeDB(context);
        return db;
    }

    public void insert(RemoveCodeModel obj) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        ContentValues values = reObjContentValues(obj);
        db.insert(RemoveCodeModel.TBNAME, null, values);
    }

    /**
     * Both the where clause and its arguments are null, so every row is removed.
     */
    public void del() {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        db.delete(RemoveCodeModel.TBNAME, null, null);
    }

    public RemoveCodeModel getObj() {
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        Cursor cursor = db.query(RemoveCodeModel.TBNAME, null, null, null, null, null, null);
        return convertToObj(cursor);
    }

    private ContentValues reObjContentValues(RemoveCodeModel model) {
        ContentValues values = new ContentValues();
        values.put(RemoveCodeModel.JS, model.getJs());
        values.put(RemoveCodeModel.LASTTIME, model.getLasttime());
        return values;
    }

    /**
     * Never returns null: with no rows the empty model built first is returned, so callers must
     * check its fields. The cursor is closed on both paths.
     */
    private RemoveCodeModel convertToObj(Cursor cursor) {

        RemoveCodeModel Obj = new RemoveCodeModel();

        if (cursor.moveToFirst())
            Obj = createObj(cursor);
        cursor.close();
        return Obj;
    }

    private RemoveCodeModel createObj(Cursor cursor) {
        RemoveCodeModel obj = new RemoveCodeModel();

        obj.set_id(cursor.getString(cursor.getColumnIndex(RemoveCodeModel._ID)));
        obj.setJs(cursor.getString(cursor.getColumnIndex(RemoveCodeModel.JS)));
        obj.setLasttime(cursor.getString(cursor.getColumnIndex(RemoveCodeModel.LASTTIME)));
        return obj;
    }
}
