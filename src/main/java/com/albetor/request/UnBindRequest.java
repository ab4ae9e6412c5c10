/*
 * POST request to the literal path "user/sns_unbind" that carries the user id, access token and
 * login_type strings; none of its setters validate their input.
 */
package com.albetor.request;

import com.albetor.net.BaseHttpRequest;

public class UnBindRequest extends BaseHttpRequest{
    private String memid;
    private String access_token;
    /**
     * Kept as a free-form string; nothing here limits which values may be set.
     */
    private String login_type;

    public String getLogin_type() {
        return login_type;
    }

    public void setLogin_type(String login_type) {
        this.login_type = login_type;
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

    @Override
    public String improveUrl() {
        return "user/sns_unbind";
    }

    @Override
    public ReqType reqtype() {
        return ReqType.POST;
    }
}
