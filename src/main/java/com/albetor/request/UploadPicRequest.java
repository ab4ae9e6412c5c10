/*
 * Uploads an image by POST on AppConstants.UPLOADGORY as a text field rather than a file part,
 * next to memid and access_token.
 */
package com.albetor.request;

import com.albetor.AppConstants;
import com.albetor.net.BaseHttpRequest;

/**
 * POST to "upload/image": img is the JPEG as a lowercase hex string.
 */
public class UploadPicRequest extends BaseHttpRequest {
    /**
     * Hex doubles the size: a 100,000-byte JPEG becomes a 200,000-character string.
     */
    private String img;
    private String memid;
    private String access_token;

    @Override
    public String improveUrl() {
        return AppConstants.UPLOADGORY;
    }

    @Override
    public ReqType reqtype() {
        return ReqType.POST;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setMemid(String memid) {
        this.memid = memid;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }
}
