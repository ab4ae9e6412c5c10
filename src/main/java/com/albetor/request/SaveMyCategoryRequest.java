/*
 * Saves the member's chosen app categories by POST on AppConstants.SAVEMYCATEGORY; the whole set
 * goes as one string together with the member id and token.
 */
package com.albetor.request;

import com.albetor.AppConstants;
import com.albetor.net.BaseHttpRequest;

/**
 * POST to "user/light_cat_fav": the member's categories, cats being cids joined by commas.
 */
public class SaveMyCategoryRequest extends BaseHttpRequest {
    private String memid;
    private String access_token;
    /**
     * cats holds cid values like those LightAppListRequest takes; for example, categories 3, 7 and
     * 12 give "3,7,12".
     */
    private String cats;

    @Override
    public String improveUrl() {
        return AppConstants.SAVEMYCATEGORY;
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

    public void setCats(String cats) {
        this.cats = cats;
    }
}
