/*
 * Creates an account for a verified number: a POST on AppConstants.REGISTERGORY with mobile,
 * password and re_password, and no member id or token.
 */
package com.albetor.request;

import com.albetor.AppConstants;
import com.albetor.net.BaseHttpRequest;

/**
 * POST to "user/reg": a new account for a verified phone number.
 */
public class RegisterRequest extends BaseHttpRequest {
    private String mobile;
    private String password;
    /**
     * re_password repeats password; the class does not compare them.
     */
    private String re_password;

    @Override
    public String improveUrl() {
        return AppConstants.REGISTERGORY;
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

    public void setRe_password(String re_password) {
        this.re_password = re_password;
    }
}
