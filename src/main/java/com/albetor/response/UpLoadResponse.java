/*
 * Response wrapper extending BaseHttpResponse that carries an UpLoadModel payload.
 */
package com.albetor.response;

import com.albetor.model.UpLoadModel;

public class UpLoadResponse extends BaseHttpResponse{

    private UpLoadModel data;

    public UpLoadModel getData() {
        return data;
    }

    public void setData(UpLoadModel data) {
        this.data = data;
    }
}
