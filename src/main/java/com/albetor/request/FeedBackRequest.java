/*
 * POST request sending feedback text together with the user id; its path is the literal
 * "app/feedback" rather than an AppConstants entry, so changing it means editing improveUrl here.
 */
package com.albetor.request;

import com.albetor.net.BaseHttpRequest;

public class FeedBackRequest extends BaseHttpRequest{
    private String content;
    private String memid;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMemid() {
        return memid;
    }

    public void setMemid(String memid) {
        this.memid = memid;
    }

    @Override
    public String improveUrl() {
        return "app/feedback";
    }

    @Override
    public ReqType reqtype() {
        return ReqType.POST;
    }
}
