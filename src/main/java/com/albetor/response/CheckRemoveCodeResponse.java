/*
 * Response wrapper for a CheckRemoveCodeModel payload; the field is package-private, so
 * same-package code can also reach it directly.
 */
package com.albetor.response;

import com.albetor.model.CheckRemoveCodeModel;

public class CheckRemoveCodeResponse extends BaseHttpResponse{

    CheckRemoveCodeModel data;

    public CheckRemoveCodeModel getData() {
        return data;
    }

    public void setData(CheckRemoveCodeModel data) {
        this.data = data;
    }
}
