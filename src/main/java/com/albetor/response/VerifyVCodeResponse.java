/*
 * Response wrapper extending BaseHttpResponse whose data field holds a ForgotPwdModel.
 */
package com.albetor.response;

import com.albetor.model.ForgotPwdModel;

public class VerifyVCodeResponse extends BaseHttpResponse{
    private ForgotPwdModel data;

    public ForgotPwdModel getData() {
        return data;
    }

    public void setData(ForgotPwdModel data) {
        this.data = data;
    }
}
