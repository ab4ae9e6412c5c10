package com.albetor.response;

/**
 * Base of every reply: the meta block (code 10000 = success, msg). Subclasses add their own data.
 */
public class BaseHttpResponse {

    private Meta meta;

    /**
     * Returns null while meta is unset, so check it before calling getCode().
     */
    public Meta getMeta() {
        return meta;
    }

    public static class Meta {
        private int code;
        private String msg;

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }
    }
}
