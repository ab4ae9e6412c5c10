/*
 * Asks for one page of the apps in category cid by GET on AppConstants.LIGHTAPPLIST; it extends
 * PageAbleRequest, unlike the other requests here, and adds only the category and the member
 * credentials.
 */
package com.albetor.request;

import com.albetor.AppConstants;

/**
 * GET to "lightapp/datalist": one page of the apps of category cid.
 */
public class LightAppListRequest extends PageAbleRequest {
    private String cid;
    private String memid;
    private String access_token;

    @Override
    public String improveUrl() {
        return AppConstants.LIGHTAPPLIST;
    }

    @Override
    public ReqType reqtype() {
        return ReqType.GET;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setMemid(String memid) {
        this.memid = memid;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }
}
