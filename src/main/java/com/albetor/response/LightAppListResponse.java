/*
 * Response wrapper extending BaseHttpResponse whose data field holds an ApplistModel.
 */
package com.albetor.response;

import com.albetor.model.ApplistModel;

public class LightAppListResponse extends BaseHttpResponse{
    private ApplistModel data;

    public ApplistModel getData() {
        return data;
    }

    public void setData(ApplistModel data) {
        this.data = data;
    }
}
