/*
 * Response wrapper extending BaseHttpResponse whose data field holds a SearchRspModel.
 */
package com.albetor.response;

import com.albetor.model.SearchRspModel;

public class SearchResponse extends BaseHttpResponse{
    private SearchRspModel data;

    public SearchRspModel getData() {
        return data;
    }

    public void setData(SearchRspModel data) {
        this.data = data;
    }
}
