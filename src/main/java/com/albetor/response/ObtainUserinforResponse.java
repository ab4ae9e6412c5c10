/*
 * Response wrapper extending BaseHttpResponse whose data field holds a single
 * ObtainUserinforModel.
 */
package com.albetor.response;

import com.albetor.model.ObtainUserinforModel;

public class ObtainUserinforResponse extends BaseHttpResponse{
    private ObtainUserinforModel data;

    public ObtainUserinforModel getData() {
        return data;
    }

    public void setData(ObtainUserinforModel data) {
        this.data = data;
    }
}
