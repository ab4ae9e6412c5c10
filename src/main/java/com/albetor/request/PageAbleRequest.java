/*
 * Abstract base for requests that carry a page number as a string.
 */
package com.albetor.request;

import com.albetor.net.BaseHttpRequest;

public abstract class PageAbleRequest extends BaseHttpRequest{
    private String page;

    public String getPage() {
        return page;
    }

    /**
     * setPage("0") stores "1" and setPage("3") stores "3"; a null argument throws
     * NullPointerException.
     */
    public void setPage(String page) {
        this.page = page.equals("0") ? "1" : page;
    }
}
