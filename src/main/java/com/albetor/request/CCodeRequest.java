/*
 * Builds the card activation call: improveUrl supplies the path from AppConstants.CCODEGORY,
 * reqtype picks POST, and the caller fills the member, its token, the code and the card through
 * four setters.
 */
package com.albetor.request;

import com.albetor.AppConstants;
import com.albetor.net.BaseHttpRequest;

/**
 * POST to "user/card_active": activates card card_id with the code key.
 */
public class CCodeRequest extends BaseHttpRequest {
    /**
     * memid and access_token go together in each request here that acts for a signed-in member.
     */
    private String memid;
    private String access_token;
    private String key;
    private String card_id;

    @Override
    public String improveUrl() {
        return AppConstants.CCODEGORY;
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

    public void setKey(String key) {
        this.key = key;
    }

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }
}
