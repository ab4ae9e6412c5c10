/*
 * Describes the phone number change call with a fixed path and POST; the caller sets the member,
 * its token, the new number and the SMS code.
 */
package com.albetor.request;

import com.albetor.net.BaseHttpRequest;

/**
 * POST to "user/change_mobile": a new phone number, with its SMS code.
 */
public class ChangeMobileModelRequest extends BaseHttpRequest {
    private String memid;
    private String access_token;
    private String mobile;
    private String captcha;

    @Override
    public String improveUrl() {
        // The path is written inline rather than taken from AppConstants, unlike the card and
        // login requests.
        return "user/change_mobile";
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

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }
}
