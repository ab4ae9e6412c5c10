package com.albetor.request;

import com.albetor.AppConstants;
import com.albetor.net.BaseHttpRequest;

/**
 * POST to "user/verify_reset_captcha": checks the SMS code and returns the reset token.
 */
public class VerifyVCodeRequest extends BaseHttpRequest {
    private String mobile;
    /**
     * Same fields as VcodeNextRequest but a different path. The token in its reply goes to
     * CompleteResetPwdRequest.setToken.
     */
    private String captcha;

    @Override
    public String improveUrl() {
        return AppConstants.VERIFYVCODEGORY;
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
