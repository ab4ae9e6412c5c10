/*
 * Response wrapper extending BaseHttpResponse whose data payload is a BindingListModel.
 */
package com.albetor.response;

import com.albetor.model.BindingListModel;

public class BindingResponse extends BaseHttpResponse{
    private BindingListModel data;

    public BindingListModel getData() {
        return data;
    }

    public void setData(BindingListModel data) {
        this.data = data;
    }
}
