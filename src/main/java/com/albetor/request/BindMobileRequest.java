/*
 * POST request bean with five String parameters. BaseHttpRequest.toValuePair sends each non-null
 * field under its field name, so re_password goes out as given, beside password.
 */
package com.albetor.request;

import com.albetor.net.BaseHttpRequest;

/**
 * POST to "user/bind_mobile": binds a phone number and password to the member.
 */
public class BindMobileRequest extends BaseHttpRequest {
    private String memid;
    private String access_token;
    private String mobile;
    private String password;
    private String re_password;

    @Override
    public String improveUrl() {
        // The path is relative to BaseHttpRequest.getApiUrl(), which ends in "/", so it has no
        // leading slash.
        return "user/bind_mobile";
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

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setRe_password(String re_password) {
        this.re_password = re_password;
    }
}
