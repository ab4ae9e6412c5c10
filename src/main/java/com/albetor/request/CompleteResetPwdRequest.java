/*
 * Last step of a password reset: a POST carrying mobile, token and the new password typed twice,
 * with no member id or access token involved.
 */
package com.albetor.request;

import com.albetor.net.BaseHttpRequest;

/**
 * POST to "user/reset_password": a new password, given the token of the code check.
 */
public class CompleteResetPwdRequest extends BaseHttpRequest {
    private String mobile;
    /**
     * token is the one the code check returned, as VerifyVCodeRequest describes.
     */
    private String token;
    private String password;
    private String re_password;

    @Override
    public String improveUrl() {
        return "user/reset_password";
    }

    @Override
    public ReqType reqtype() {
        return ReqType.POST;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setRe_password(String re_password) {
        this.re_password = re_password;
    }
}
