/*
 * Response wrapper extending BaseHttpResponse whose data field holds the CheckMobileModel result.
 */
package com.albetor.response;

import com.albetor.model.CheckMobileModel;

public class CheckMobileResponse extends BaseHttpResponse {

    private CheckMobileModel data;

    public CheckMobileModel getData() {
        return data;
    }

    public void setData(CheckMobileModel data) {
        this.data = data;
    }
}
