/*
 * Marks one message read with a POST on a fixed path, naming the member, its token and the message
 * id mid.
 */
package com.albetor.request;

import com.albetor.net.BaseHttpRequest;

/**
 * POST to "user/message/read": marks message mid as read.
 */
public class ReadMessageRequest extends BaseHttpRequest {
    private String memid;
    private String access_token;
    /**
     * mid is a single string id, so one request marks one message.
     */
    private String mid;

    @Override
    public String improveUrl() {
        return "user/message/read";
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

    public void setMid(String mid) {
        this.mid = mid;
    }
}
