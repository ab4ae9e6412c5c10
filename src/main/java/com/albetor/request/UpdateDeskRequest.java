/*
 * Writes the member's desk back by POST on AppConstants.UPDATEDESK; DeskRequest reads it. The
 * whole desk goes in one string rather than one value per app.
 */
package com.albetor.request;

import com.albetor.AppConstants;
import com.albetor.net.BaseHttpRequest;

/**
 * POST to "desktop/index/update": saves the desk, desktop being the app ids joined by commas.
 */
public class UpdateDeskRequest extends BaseHttpRequest {
    private String memid;
    private String access_token;
    /**
     * For example, apps 4, 9 and 2 give "4,9,2".
     */
    private String desktop;

    @Override
    public String improveUrl() {
        return AppConstants.UPDATEDESK;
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

    public void setDesktop(String desktop) {
        this.desktop = desktop;
    }
}
