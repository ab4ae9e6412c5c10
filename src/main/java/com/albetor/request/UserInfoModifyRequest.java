/*
 * Changes one profile field by POST on a fixed path: the caller sets memid, access_token, type and
 * the one value field that type names, leaving the other three unset.
 */
package com.albetor.request;

import com.albetor.net.BaseHttpRequest;

/**
 * POST to "user/update_info": changes the one profile field named by type
 * (nickname, gender, birthday or headimg).
 */
public class UserInfoModifyRequest extends BaseHttpRequest {
    private String memid;
    private String access_token;
    /**
     * For example, to rename, set type to "nickname" and nickname to the new name; gender,
     * birthday and headimg stay null.
     */
    private String type;
    private String nickname;
    private String gender;
    private String birthday;
    private String headimg;

    @Override
    public String improveUrl() {
        // The path is written inline, not taken from AppConstants.
        return "user/update_info";
    }

    @Override
    public ReqType reqtype() {
        return ReqType.POST;
    }

    public void setMemid(String memid) {
        this.memid = memid;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }
}
