package com.albetor.request;

import com.albetor.AppConstants;
import com.albetor.net.BaseHttpRequest;

/**
 * POST to "search" with the keyword k (POST, so the free text is encoded).
 */
public class SearchRequest extends BaseHttpRequest {
    /**
     * k is the keyword as typed. memid and access_token come with it and stay null when unset.
     */
    private String k;
    private String memid;
    private String access_token;

    @Override
    public String improveUrl() {
        return AppConstants.SEARCH;
    }

    @Override
    public ReqType reqtype() {
        return ReqType.POST;
    }

    public void setK(String k) {
        this.k = k;
    }

    public void setMemid(String memid) {
        this.memid = memid;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }
}
