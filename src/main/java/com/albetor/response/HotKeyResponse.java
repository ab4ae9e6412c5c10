/*
 * Response wrapper whose data is an ArrayList of HotKeyModel; the getter returns the stored list
 * itself, not a copy.
 */
package com.albetor.response;

import com.albetor.model.HotKeyModel;

import java.util.ArrayList;

public class HotKeyResponse extends BaseHttpResponse {
    private ArrayList<HotKeyModel> data;

    public ArrayList<HotKeyModel> getData() {
        return data;
    }

    public void setData(ArrayList<HotKeyModel> data) {
        this.data = data;
    }
}
