package com.albetor.net;

import com.albetor.R;
import com.albetor.WbApplication;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of every API request: the path, the method, and the parameters, which are the declared
 * fields of the request (and of its superclasses below this one), named as the fields.
 * It declares no instance fields itself, so the names never clash with a subclass's.
 */
public abstract class BaseHttpRequest {

    public enum ReqType {
        GET, POST
    }

    /**
     * The server's base URL from the api_url string resource; it ends in "/".
     */
    public static String getApiUrl() {
        return WbApplication.getInstance().getString(R.string.api_url);
    }

    /**
     * Path relative to getApiUrl(), without a leading "/".
     */
    public abstract String improveUrl();

    public abstract ReqType reqtype();

    /**
     * Null fields are left out; static, transient and synthetic fields are never sent.
     */
    public List<NameValuePair> toValuePair() {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        // Walks up from the concrete class and stops at BaseHttpRequest, so its own members are
        // never sent.
        for (Class<?> c = getClass(); c != null && c != BaseHttpRequest.class; c = c.getSuperclass()) {
            // getDeclaredFields returns fields in no promised order, so parameter order may vary.
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()) {
                    continue;
                }
                try {
                    // Needed because the request fields are private.
                    f.setAccessible(true);
                    Object value = f.get(this);
                    if (value != null) {
                        // Sent as String.valueOf(value): an int 5 becomes "5", and an empty string
                        // is still sent.
                        list.add(new BasicNameValuePair(f.getName(), String.valueOf(value)));
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }
}
