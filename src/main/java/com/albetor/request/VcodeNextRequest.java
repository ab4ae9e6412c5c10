package com.albetor.request;

import com.albetor.net.BaseHttpRequest;

/**
 * POST to "user/verify_captcha": checks the SMS code sent to the phone number.
 */
public class VcodeNextRequest extends BaseHttpRequest {
    private String mobile;
    /**
     * captcha is the code that VerificationCodeRequest sent to this mobile. No member identity is
     * needed.
     */
    private String captcha;

    @Override
    public String improveUrl() {
        return "user/verify_captcha";
    }

    @Override
    public ReqType reqtype() {
        return ReqType.POST;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }
}
