/*
 * Response base adding a next_page string, stored as given, to what BaseHttpResponse holds.
 */
package com.albetor.response;

public class PageAbleResponse extends BaseHttpResponse {
    private String next_page;

    public String getNext_page() {
        return next_page;
    }

    public void setNext_page(String next_page) {
        this.next_page = next_page;
    }
}
