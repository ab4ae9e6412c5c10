/*
 * Request bean for adding a diary entry. Each setter fills one private field, and
 * BaseHttpRequest.toValuePair sends every non-null field as a POST parameter named after the
 * field, so a field left unset is not sent.
 */
package com.albetor.request;

import com.albetor.net.BaseHttpRequest;

/**
 * POST to "diary/add": collects a page (title, text, picture and link).
 */
public class AddFavoriteRequest extends BaseHttpRequest {
    /**
     * Field names are the parameter names sent to the server, so renaming a field changes what the
     * server receives.
     */
    private String memid;
    private String access_token;
    private String title;
    private String content;
    private String pic;
    private String link;
    private String link_text;

    @Override
    public String improveUrl() {
        return "diary/add";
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

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setLink_text(String link_text) {
        this.link_text = link_text;
    }
}
