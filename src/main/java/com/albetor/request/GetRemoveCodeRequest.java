/*
 * Parameterless GET request targeting the AppConstants.GETREMOVECODE path; it adds no fields to
 * BaseHttpRequest.
 */
package com.albetor.request;

import com.albetor.AppConstants;
import com.albetor.net.BaseHttpRequest;

public class GetRemoveCodeRequest extends BaseHttpRequest{

    @Override
    public String improveUrl() {
        return AppConstants.GETREMOVECODE;
    }

    @Override
    public ReqType reqtype() {
        return ReqType.GET;
    }
}
