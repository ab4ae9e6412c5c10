/*
 * Response wrapper holding a List of MybagModel as data; getData returns that same list reference.
 */
package com.albetor.response;

import com.albetor.model.MybagModel;

import java.util.List;

public class MybagResponse extends BaseHttpResponse {
    private List<MybagModel> data;

    public List<MybagModel> getData() {
        return data;
    }

    public void setData(List<MybagModel> data) {
        this.data = data;
    }
}
