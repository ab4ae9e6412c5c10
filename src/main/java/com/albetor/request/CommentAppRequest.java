/*
 * POST request to the AppConstants.COMMENTAPP path that carries a comment on an app: the user id
 * and access token, the app id, a star rating and the comment text.
 */
package com.albetor.request;

import com.albetor.AppConstants;
import com.albetor.net.BaseHttpRequest;

public class CommentAppRequest extends BaseHttpRequest {

    private String memid;
    private String access_token;
    private String aid;
    /**
     * The rating is kept as a String, and its setter applies no range or format check, so any
     * value passes through unchanged.
     */
    private String star;
    private String content;

    @Override
    public String improveUrl() {
        return AppConstants.COMMENTAPP;
    }

    @Override
    public ReqType reqtype() {
        return ReqType.POST;
    }

    public String getMemid() {
        return memid;
    }

    public void setMemid(String memid) {
        this.memid = memid;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
