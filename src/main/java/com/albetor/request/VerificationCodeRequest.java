package com.albetor.request;

import com.albetor.net.BaseHttpRequest;

/**
 * POST to "user/send_captcha": sends an SMS code to the phone number.
 */
public class VerificationCodeRequest extends BaseHttpRequest {
    /**
     * There is no memid or access_token, so this can be sent before signing in.
     */
    private String mobile;

    @Override
    public String improveUrl() {
        return "user/send_captcha";
    }

    @Override
    public ReqType reqtype() {
        return ReqType.POST;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
