/*
 * GET request for one app's details: improveUrl supplies the AppConstants.APPDETAIL path and
 * reqtype selects GET, while aid, memid and access_token hold the app id, user id and login token
 * as plain strings.
 */
package com.albetor.request;

import com.albetor.AppConstants;
import com.albetor.net.BaseHttpRequest;

public class AppDetailRequest extends BaseHttpRequest{
    /**
     * 应用ID
     */
    private String aid;
    /**
     * 用户ID
     */
    private String memid;
    /**
     * 登录令牌
     */
    private String access_token;


    /**
     * Returns a constant, so every instance targets the same endpoint whatever its field values
     * are.
     */
    @Override
    public String improveUrl() {
        return AppConstants.APPDETAIL;
    }

    @Override
    public ReqType reqtype() {
        return ReqType.GET;
    }


    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getMemid() {
        return memid;
    }

    public void setMemid(String memid) {
        this.memid = memid;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }



}
