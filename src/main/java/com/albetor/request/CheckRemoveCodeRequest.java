/*
 * Parameterless GET request whose endpoint path is the AppConstants.CHECKREMOVECODE constant; it
 * declares no fields of its own.
 */
package com.albetor.request;

import com.albetor.AppConstants;
import com.albetor.net.BaseHttpRequest;

public class CheckRemoveCodeRequest extends BaseHttpRequest{

    @Override
    public String improveUrl() {
        return AppConstants.CHECKREMOVECODE;
    }

    @Override
    public ReqType reqtype() {
        return ReqType.GET;
    }
}
