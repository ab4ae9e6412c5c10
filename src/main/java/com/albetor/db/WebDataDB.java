/*
 * Records web links per user in the WebData table, with name, icon, last link, video flag, aid and
 * follow flag for each row. insertDist checks notExistsByLink before inserting so a userid and
 * link pair is stored once, and update, updateByLink and delSpecialLink find rows by that same
 * pair, while updateIsFollow finds them by aid alone. Reads return either a list of a user's rows,
 * highest _id first, or a single object for one pair, both built by createObj. Each method asks
 * the helper for its own database handle.
 */
package com.albetor.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.albetor.AppConstants;
import com.albetor.model.WebData;
import com.albetor.utils.LogUtil;
import com.albetor.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class WebDataDB {
    private static final String TAG = WebDataDB.class.getSimpleName();
    private DatabaseHelper databaseHelper;
    private static WebDataDB webDB;


    public WebDataDB(Context context) {
        databaseHelper = new DatabaseHelper(context);
    }


    /**
     * Builds the shared instance on the first call only; later calls ignore their context
     * argument.
     */
    public synchronized static WebDataDB getInstance(Context context) {
        if (webDB == null) webDB = new WebDataDB(context);
        return webDB;
    }


    // Returns true when no row exists yet for this userid and link
    public boolean notExistsByLink(String userid, String link) {
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        Cursor cursor = db.query(WebData.TBNAME, null, " wuserid  = ?   and    wlink    =?  ",
                new String[]{userid, link}, null, null, null);
        // Any matching row, even one, makes the result false.
        int count = cursor.getCount();
        cursor.close();
        if (count > 0)
            return false;
        return true;
    }


    public void insert(WebData obj) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        ContentValues values = reObjContentValues(obj);
        db.insert(WebData.TBNAME, null, values);
    }

    public void insertOrupdate() {

    }


    //根据userid,和link
    public void insertDist(String userid, WebData obj) {
        // Inserts only when notExistsByLink reports no row for the pair, so repeating the call with
        // the same userid and link does nothing.
        if (notExistsByLink(userid, obj.getLink())) {
            // The userid argument replaces whatever userid obj already carried before the row is
            // written.
            obj.setUserid(userid);
            insert(obj);
        }
    }

    public void insert(List<WebData> list) {

        for (WebData obj : list) {
            insert(obj);
        }
    }

    /**
     * A blank userid only prints a stack trace; the method does not return, so the update below
     * still runs.
     */
    public void update(WebData obj) {
        if (StringUtil.isNullWithTrim(obj.getUserid())) {
            try {
                throw new Exception("  update  userid  is null  ");
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        ContentValues values = reObjContentValues(obj);
        // Every mapped column, wuserid and wlink included, is rewritten from obj, and the same
        // pair from obj picks the rows to change.
        db.update(WebData.TBNAME, values,
                "    wuserid   =?   and    wlink  =?  ", new String[]{obj.getUserid(), obj.getLink()});
    }


    public void updateIsFollow(WebData data) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        // Matches on aid only, so every row with that aid changes whatever its userid.
        String sqlStr = "update tb_webdata set isfollow=? where aid=?";
        System.out.println("sql--:" + sqlStr);
        db.execSQL(sqlStr, new Object[]{data.getIsfollow(), data.getAid()});

        db.close();
    }

    /**
     * Changes only the last-link column for the given pair; no matching row means nothing changes.
     */
    public void updateByLink(String userid, String link, String lastlink) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        String sql = "update tb_webdata set wlast_link = ?  where wuserid = ?  and  wlink = ? ";
        LogUtil.v(AppConstants.TAG, sql);
        db.execSQL(sql, new Object[]{lastlink, userid, link});
    }

    /**
     * Returns all rows for the userid ordered by _id descending, or an empty list when there are
     * none.
     */
    public ArrayList<WebData> getObj(String userid) {
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        Cursor cursor = db.query(WebData.TBNAME, null,
                " wuserid  = ?  ", new String[]{userid}, null,
                null, "_id  desc   ");
        return convertToObjList(cursor);
    }

    /**
     * Returns an empty WebData, never null, when the pair has no row.
     */
    public WebData getObj(String userid, String link) {
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        Cursor cursor = db.query(WebData.TBNAME, null,
                " wuserid  = ?   and   wlink =? ", new String[]{userid, link}, null,
                null, null);
        return convertToObj(cursor);
    }

    /**
     * Removes every row belonging to this userid, across all its links.
     */
    public void delSpecialUserid(String userid) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        db.delete(WebData.TBNAME,
                " wuserid = ?  ", new String[]{userid});
    }


    public void delSpecialLink(String userid, String link) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        db.delete(WebData.TBNAME,
                " wuserid = ?  and  wlink  = ?      ",
                new String[]{userid, link});

    }

    /**
     * Column keys come from WebData constants and _id is not included.
     */
    private ContentValues reObjContentValues(WebData model) {
        ContentValues values = new ContentValues();
        values.put(WebData.ICON, model.getIcon());
        values.put(WebData.LINK, model.getLink());
        values.put(WebData.NAME, model.getName());
        values.put(WebData.USERID, model.getUserid());
        values.put(WebData.LASTLINK, model.getLastlink());
        values.put(WebData.HASVEDIO, model.getHasvideo());
        values.put(WebData.AID, model.getAid());
        values.put(WebData.ISFOLLoW, model.getIsfollow());
        return values;
    }


    private WebData convertToObj(Cursor cursor) {

        WebData Obj = new WebData();
        if (cursor.moveToFirst())
            Obj = createObj(cursor);
        cursor.close();
        return Obj;
    }

    private WebData createObj(Cursor cursor) {
        WebData obj = new WebData();

        // The id is read as text because the model stores it as a string.
        obj.set_id(cursor.getString(cursor.getColumnIndex(WebData._ID)));
        obj.setIcon(cursor.getString(cursor.getColumnIndex(WebData.ICON)));
        obj.setLink(cursor.getString(cursor.getColumnIndex(WebData.LINK)));
        obj.setName(cursor.getString(cursor.getColumnIndex(WebData.NAME)));
        obj.setUserid(cursor.getString(cursor.getColumnIndex(WebData.USERID)));
        obj.setLastlink(cursor.getString(cursor.getColumnIndex(WebData.LASTLINK)));
        obj.setHasvideo(cursor.getString(cursor.getColumnIndex(WebData.HASVEDIO)));

        obj.setAid(cursor.getString(cursor.getColumnIndex(WebData.AID)));
        obj.setIsfollow(cursor.getString(cursor.getColumnIndex(WebData.ISFOLLoW)));
        return obj;
    }


    /**
     * Builds one WebData per row in cursor order; an empty cursor yields an empty list, and the
     * cursor is closed either way.
     */
    private ArrayList<WebData> convertToObjList(Cursor cursor) {
        ArrayList<WebData> list = new ArrayList<WebData>();
        if (cursor.moveToFirst()) {
            do {
                WebData obj = createObj(cursor);
                list.add(obj);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return list;
    }

}
