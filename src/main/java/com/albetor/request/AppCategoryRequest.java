/*
 * GET request whose only parameters are memid and access_token, read from these fields by
 * BaseHttpRequest.toValuePair; when both are null, it sends none.
 */
package com.albetor.request;

import com.albetor.AppConstants;
import com.albetor.net.BaseHttpRequest;

/**
 * GET to "lightapp/category": all categories, the member's own and the default one.
 */
public class AppCategoryRequest extends BaseHttpRequest {
    private String memid;
    private String access_token;

    @Override
    public String improveUrl() {
        // The path is held in AppConstants rather than written here, so changing it there moves
        // this request as well.
        return AppConstants.LITHGAPPCATEGORY;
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
