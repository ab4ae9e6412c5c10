/*
 * Lists the member's cards by GET on AppConstants.CARDBAGORY using only memid and access_token;
 * CCodeRequest is the call that activates a card.
 */
package com.albetor.request;

import com.albetor.AppConstants;
import com.albetor.net.BaseHttpRequest;

/**
 * GET to "user/cardbag": the member's cards.
 */
public class MybagRequest extends BaseHttpRequest {
    private String memid;
    private String access_token;

    @Override
    public String improveUrl() {
        return AppConstants.CARDBAGORY;
    }

    @Override
    public ReqType reqtype() {
        return ReqType.GET;
    }

    public void setMemid(String memid) {
        this.memid = memid;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }
}
