/*
 * Parameterless GET request for the AppConstants.HOTKEY path, adding no fields beyond those of
 * BaseHttpRequest.
 */
package com.albetor.request;

import com.albetor.AppConstants;
import com.albetor.net.BaseHttpRequest;

public class HotKeyRequest extends BaseHttpRequest{

    @Override
    public String improveUrl() {
        return AppConstants.HOTKEY;
    }

    @Override
    public ReqType reqtype() {
        return ReqType.GET;
    }


}
