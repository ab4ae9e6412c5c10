/*
 * Response wrapper for a RemoveCodeModel payload, held in a package-private field with a public
 * accessor pair.
 */
package com.albetor.response;

import com.albetor.model.RemoveCodeModel;

public class GetRemoveCodeResponse extends BaseHttpResponse{

    RemoveCodeModel data;

    public RemoveCodeModel getData() {
        return data;
    }

    public void setData(RemoveCodeModel data) {
        this.data = data;
    }
}
