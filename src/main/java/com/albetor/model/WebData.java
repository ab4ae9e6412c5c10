/*
 * Holds a group of string fields plus a Fragment reference, with public constants naming a table
 * and one column for each string field. The Fragment is the only field without a column constant.
 * The no-argument constructor leaves every field null. The three-argument one fills only name,
 * link and the Fragment, and the rest are set through the plain setters.
 */
package com.albetor.model;

import android.support.v4.app.Fragment;

public class WebData{
    public static final String TBNAME="tb_webdata";
    public static final String _ID="_id";
    private String _id;

    public static final String NAME="wname";
    private String name;

    public static final String LINK="wlink";
    private String link;

    public static final String ICON="wicon";
    private String icon;
    /**
     * Holds a Fragment reference, set by the three-argument constructor or setF; it has no column
     * constant.
     */
    private Fragment f;
    public static final String USERID="wuserid";
    private String userid;
    public static final String ADDTIME="waddtime";
    private String addtime;
    public static final String LASTLINK="wlast_link";
    private String lastlink;
    public static final String HASVEDIO="hasvideo";
    /**
     * Kept as a String rather than a boolean; this class never interprets its value.
     */
    private String hasvideo;
    public static final String AID="aid";
    private String aid;
    /**
     * Column name for isfollow; the constant itself is spelled ISFOLLoW, in mixed case, when
     * referenced.
     */
    public static final String ISFOLLoW="isfollow";
    private String isfollow;
    /**
     * Leaves every field null, to be filled through the setters.
     */
    public WebData(){
    }
    /**
     * Sets only name, link and the Fragment; every other field, including _id, stays null.
     */
    public WebData(String name,String link,Fragment f){
        this.name=name;
        this.link=link;
        this.f=f;
    }
    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public Fragment getF() {
        return f;
    }

    public void setF(Fragment f) {
        this.f = f;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getLastlink() {
        return lastlink;
    }

    public void setLastlink(String lastlink) {
        this.lastlink = lastlink;
    }

    public String getHasvideo() {
        return hasvideo;
    }

    public void setHasvideo(String hasvideo) {
        this.hasvideo = hasvideo;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getIsfollow() {
        return isfollow;
    }

    public void setIsfollow(String isfollow) {
        this.isfollow = isfollow;
    }

}
