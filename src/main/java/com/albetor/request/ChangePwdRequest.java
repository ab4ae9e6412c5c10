/*
 * Describes the password change call: a fixed path, POST, and five strings set by the caller,
 * which are the member and token, the current password, and the new one typed twice.
 */
package com.albetor.request;

import com.albetor.net.BaseHttpRequest;

/**
 * POST to "user/change_password".
 */
public class ChangePwdRequest extends BaseHttpRequest {
    private String memid;
    private String access_token;
    private String old_password;
    private String password;
    /**
     * re_password repeats password, and the class does not compare the two, so whatever is set
     * goes out as set.
     */
    private String re_password;

    @Override
    public String improveUrl() {
        return "user/change_password";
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

    public void setOld_password(String old_password) {
        this.old_password = old_password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setRe_password(String re_password) {
        this.re_password = re_password;
    }
}
