/*
 * Response wrapper extending BaseHttpResponse whose data field holds a DeskRespModel.
 */
package com.albetor.response;

import com.albetor.model.DeskRespModel;

public class DeskResponse extends BaseHttpResponse{

    private DeskRespModel data;


    public DeskRespModel getData() {
        return data;
    }

    public void setData(DeskRespModel data) {
        this.data = data;
    }
}
