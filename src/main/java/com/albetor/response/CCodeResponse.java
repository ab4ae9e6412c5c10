/*
 * Response wrapper extending BaseHttpResponse that carries a CCodeModel payload.
 */
package com.albetor.response;

import com.albetor.model.CCodeModel;

public class CCodeResponse  extends BaseHttpResponse {
    private CCodeModel data;

    public CCodeModel getData() {
        return data;
    }

    public void setData(CCodeModel data) {
        this.data = data;
    }
}
