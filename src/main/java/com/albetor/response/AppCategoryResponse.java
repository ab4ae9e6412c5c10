/*
 * Response wrapper extending BaseHttpResponse whose data field holds a single LightAppModel
 * payload.
 */
package com.albetor.response;

import com.albetor.model.LightAppModel;

public class AppCategoryResponse extends BaseHttpResponse {

    private LightAppModel data;

    public LightAppModel getData() {
        return data;
    }

    public void setData(LightAppModel data) {
        this.data = data;
    }
}
