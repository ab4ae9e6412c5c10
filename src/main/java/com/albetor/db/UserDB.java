/*
 * Keeps user profile rows in the tb_user SQLite table and maps them to and from User objects. The
 * shared instance from getInstance holds one database handle opened in the constructor, which
 * insert, delCate and the lookups use, while the update methods ask the helper for a writable
 * database on each call. Most updates pick rows by the islogin column, so they change every row
 * sharing the given login state. reCateContentValues and createCate are the two column mappings
 * and must stay in step with the table.
 */
package com.albetor.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.albetor.model.User;

import java.util.ArrayList;
import java.util.List;

public class UserDB {
    private DatabaseHelper databaseHelper;
    private SQLiteDatabase db;
    private static UserDB userDB;
    /**
     * Values for the islogin column; lookups and updates compare against these strings.
     */
    public static final String LOGINED = "1";
    public static final String UNLOGINED = "0";

    public UserDB(Context context) {
        databaseHelper = new DatabaseHelper(context);
        // The field keeps the handle from the second call, and every method that uses the field
        // instead of asking the helper relies on it.
        db = databaseHelper.getWritableDatabase();
        db = databaseHelper.getReadableDatabase();
    }


    public synchronized static UserDB getInstance(Context context) {
        if (userDB == null) {
            userDB = new UserDB(context);
        }
        return userDB;
    }

    /**
     * Closes the helper; a closed singleton is dropped, so the next getInstance opens a new one.
     */
    public void closeDb() {
        databaseHelper.close();
        // Only the cached instance is cleared, so closing a separately constructed UserDB leaves
        // the shared one in place.
        if (userDB == this) userDB = null;

    }

    public void insert(User user) {
        ContentValues values = reCateContentValues(user);
        db.insert("tb_user", null, values);
    }

    /**
     * Runs one separate insert per element in list order; insert results are not checked, and an
     * empty list writes nothing.
     */
    public void insert(List<User> list) {
        for (User user : list) {
            insert(user);
        }
    }

    /**
     * Removes every row with this mobile, so duplicate rows for one number all go.
     */
    public void delCate(String mobile) {
        db.delete("tb_user", " mobile  = ?  ",
                new String[]{mobile});
    }

    /**
     * Rewrites six profile fields on every row whose islogin equals the user's own islogin;
     * access_token and openid stay unchanged. For example, a user with islogin "1" overwrites all
     * rows marked logged in.
     */
    public void updateUser(User user) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        String sqlStr = "update tb_user set birthday=?,memid=?,nickname=?,headimg=?,gender=?,mobile=?" +
                "where islogin=?";
        db.execSQL(sqlStr, new Object[]{user.getBirthday(), user.getMemid(), user.getNickname(), user.getHeadimg(),
                user.getGender(), user.getMobile(), user.getIslogin()});
    }


    public void updateUserNick(User user) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        String sqlStr = "update tb_user set nickname=? where islogin=?";
        db.execSQL(sqlStr, new Object[]{user.getNickname(), user.getIslogin()});
    }

    public void updateUserMobile(User user) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        String sqlStr = "update tb_user set mobile=? where islogin=?";
        db.execSQL(sqlStr, new Object[]{user.getMobile(), user.getIslogin()});
    }


    public void updateUserGender(User user) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        String sqlStr = "update tb_user set gender=? where islogin=?";
        System.out.println("sql--:" + sqlStr);
        db.execSQL(sqlStr, new Object[]{user.getGender(), user.getIslogin()});
    }

    public void updateUserBirthday(User user) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        String sqlStr = "update tb_user set birthday=? where islogin=?";
        System.out.println("sql--:" + sqlStr);
        db.execSQL(sqlStr, new Object[]{user.getBirthday(), user.getIslogin()});
    }

    public void updateUserHeadimg(User user) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        String sqlStr = "update tb_user set headimg=? where islogin=?";
        System.out.println("sql--:" + sqlStr);
        db.execSQL(sqlStr, new Object[]{user.getHeadimg(), user.getIslogin()});
    }

    /**
     * Works the other way from the other updates: it selects by mobile and writes islogin, so
     * passing UNLOGINED with a user's mobile marks that number logged out.
     */
    public void updateUserLogoutstate(User user) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        String sqlStr = "update tb_user set islogin=? where mobile=?";
        System.out.println("sql--:" + sqlStr);
        db.execSQL(sqlStr, new Object[]{user.getIslogin(), user.getMobile()});
    }

    /**
     * Returns the first row whose memid matches, or an empty User when none does.
     */
    public User getCate(String memoid) {

        Cursor cursor = db.query("tb_user", null, " memid  = ?  ",
                new String[]{memoid}, null, null, null);

        return convertToCate(cursor);
    }

    public User getCateByLoginState(String loginstate) {

        Cursor cursor = db.query("tb_user", null, " islogin  = ?  ",
                new String[]{loginstate}, null, null, null);

        return convertToCate(cursor);
    }

    /**
     * Writes all nine mapped columns to rows matching the login state; the count of changed rows
     * is only logged, not returned.
     */
    public void UpdateUserInfo(User user, String loginstate) {

        ContentValues values = reCateContentValues(user);

        int count = db.update("tb_user", values, "islogin=" + loginstate, null);
        Log.e("UpdateUserInfo2", count + "");
    }

    /**
     * Maps nine User fields to tb_user columns; _id is not included.
     */
    private ContentValues reCateContentValues(User user) {
        ContentValues values = new ContentValues();
        values.put("access_token", user.getAccess_token());
        values.put("memid", user.getMemid());
        values.put("headimg", user.getHeadimg());
        values.put("islogin", user.getIslogin());
        values.put("birthday", user.getBirthday());
        values.put("gender", user.getGender());
        values.put("mobile", user.getMobile());
        values.put("nickname", user.getNickname());
        values.put("openid", user.getOpenid());
        return values;
    }

    /**
     * Returns an empty User, never null, when nothing matches, and reads only the first row even
     * if several match.
     */
    private User convertToCate(Cursor cursor) {
        User user = new User();
        if (cursor.moveToFirst()) {
            user = createCate(cursor);
        }
        cursor.close();

        return user;
    }

    private User createCate(Cursor cursor) {
        User user = new User();
        user.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
        user.setAccess_token(cursor.getString(cursor.getColumnIndex("access_token")));
        user.setMemid(cursor.getString(cursor.getColumnIndex("memid")));
        user.setMobile(cursor.getString(cursor.getColumnIndex("mobile")));
        user.setNickname(cursor.getString(cursor.getColumnIndex("nickname")));
        user.setGender(cursor.getString(cursor.getColumnIndex("gender")));
        user.setBirthday(cursor.getString(cursor.getColumnIndex("birthday")));
        user.setIslogin(cursor.getString(cursor.getColumnIndex("islogin")));
        user.setHeadimg(cursor.getString(cursor.getColumnIndex("headimg")));
        user.setOpenid(cursor.getString(cursor.getColumnIndex("openid")));
        return user;
    }


    /**
     * Builds one User per row in cursor order; an empty cursor gives an empty list, and the cursor
     * is closed either way.
     */
    private List<User> convertToCateList(Cursor cursor) {
        List<User> list = new ArrayList<User>();
        if (cursor.moveToFirst()) {

            do {
                User user = createCate(cursor);
                list.add(user);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return list;
    }

}
