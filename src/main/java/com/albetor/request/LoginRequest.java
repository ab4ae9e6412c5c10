/*
 * Password sign-in: a POST to AppConstants.LOGINGORY carrying the phone number and password, with
 * no member id or token.
 */
package com.albetor.request;

import com.albetor.AppConstants;
import com.albetor.net.BaseHttpRequest;

/**
 * POST to "user/login" with the phone number and password.
 */
public class LoginRequest extends BaseHttpRequest {
    /**
     * mobile serves as the account name, as in RegisterRequest.
     */
    private String mobile;
    private String password;

    @Override
    public String improveUrl() {
        return AppConstants.LOGINGORY;
    }

    @Override
    public ReqType reqtype() {
        return ReqType.POST;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
