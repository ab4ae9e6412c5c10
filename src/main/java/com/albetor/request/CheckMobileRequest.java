package com.albetor.request;

import com.albetor.AppConstants;
import com.albetor.net.BaseHttpRequest;

/**
 * GET to "user/check_mobile": whether an account has this phone number (forgot password).
 */
public class CheckMobileRequest extends BaseHttpRequest {
    /**
     * There is no memid or access_token: this check runs before anyone is signed in.
     */
    private String mobile;

    @Override
    public String improveUrl() {
        return AppConstants.CHECKMOBLILEGORY;
    }

    @Override
    public ReqType reqtype() {
        return ReqType.GET;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
