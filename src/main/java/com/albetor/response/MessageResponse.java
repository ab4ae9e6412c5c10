/*
 * Response wrapper extending BaseHttpResponse whose data payload is a MessageListModel.
 */
package com.albetor.response;

import com.albetor.model.MessageListModel;

public class MessageResponse extends BaseHttpResponse {
    private MessageListModel data;

    public MessageListModel getData() {
        return data;
    }

    public void setData(MessageListModel data) {
        this.data = data;
    }
}
