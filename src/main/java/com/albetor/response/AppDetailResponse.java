/*
 * Response wrapper extending BaseHttpResponse that carries one DeskObjModel as its data.
 */
package com.albetor.response;

import com.albetor.model.DeskObjModel;

public class AppDetailResponse extends BaseHttpResponse {

    private DeskObjModel data;




    public DeskObjModel getData() {
        return data;
    }

    public void setData(DeskObjModel data) {
        this.data = data;
    }
}
