/*
 * Response wrapper extending BaseHttpResponse whose data payload is a single FavoriterListModel.
 */
package com.albetor.response;

import com.albetor.model.FavoriterListModel;

public class FavoriteResponse extends BaseHttpResponse{
    private FavoriterListModel data;

    public FavoriterListModel getData() {
        return data;
    }

    public void setData(FavoriterListModel data) {
        this.data = data;
    }
}
