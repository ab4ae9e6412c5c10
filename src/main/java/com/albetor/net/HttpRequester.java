/*
 * Performs the HTTP call for a BaseHttpRequest, choosing GET or POST from reqtype, with the URL
 * built as getApiUrl plus improveUrl. The result is untyped: a String body on status 200, an
 * Integer code otherwise, or null when reading fails. POST sends the parameters as a UTF-8 form
 * through the WbHttpClient client and returns the raw status when it is not 200. GET appends the
 * parameters to the query string, uses a fresh DefaultHttpClient for each call and maps any
 * non-200 status to CODE_NO_INTERNET.
 */
package com.albetor.net;

import com.google.gson.Gson;
import com.albetor.utils.LogUtil;
import com.albetor.utils.StringUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpRequester {
    private static final String TAG = "HttpRequester";

    /**
     * Created once at class load and used only by execByPost; GET builds its own client.
     */
    private static HttpClient mHttpClient = WbHttpClient.getHttpClient();

    public static Object doHttpRequest(BaseHttpRequest param) throws UnsupportedEncodingException,
            ClientProtocolException, IOException, Exception {
        // Any reqtype other than GET goes through execByPost.
        return param.reqtype().equals(BaseHttpRequest.ReqType.GET) ? execByGet(param) : execByPost(param);
    }

    private static Object execByPost(BaseHttpRequest param) {
        Object resultObject = null;
        HttpResponse httpResponse = null;

        // The base and path are joined as they are, so one of them must supply the separating
        // slash.
        String url = BaseHttpRequest.getApiUrl() + param.improveUrl();
        HttpPost httpRequest = new HttpPost(url);

        LogUtil.d(TAG, "POST Address " + url + " \n 请求串为：" + new Gson().toJson(param));

        try {

            // A failure to build the form entity is only logged, and the POST is then sent without
            // a body.
            httpRequest.setEntity(new UrlEncodedFormEntity(param.toValuePair(), "UTF-8"));

        } catch (Exception e1) {
            e1.printStackTrace();
        }

        httpRequest.setHeader("Content-Type", "application/x-www-form-urlencoded");
        httpRequest.setHeader("Content-Encoding", "UTF-8");

        // A failed send (no network, timeout) is reported as CODE_NO_INTERNET.
        try {
            httpResponse = mHttpClient.execute(httpRequest);
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            return DialogTaskExcutor.TaskResultPicker.CODE_NO_INTERNET;
        } catch (IOException e) {
            e.printStackTrace();
            return DialogTaskExcutor.TaskResultPicker.CODE_NO_INTERNET;
        }

        // httpResponse is non-null here because both failure paths above have already returned.
        int statusCode = httpResponse.getStatusLine().getStatusCode();

        LogUtil.e(TAG, "return statusCode:" + statusCode);

        if (statusCode == 200) {
            String strResult = null;
            try {
                // A read failure leaves strResult null, so the caller gets null rather than an
                // error code.
                strResult = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
            } catch (ParseException e1) {
                e1.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            resultObject = strResult;

            LogUtil.d(TAG, "responseStr:" + resultObject);
        } else {
            // Any status other than 200 is returned as the raw Integer, e.g. 404 or 500, and
            // TaskResultPicker.onError receives it unchanged.
            resultObject = statusCode;
        }

        return resultObject;

    }

    private static Object execByGet(BaseHttpRequest param) throws UnsupportedEncodingException {

        Object resultObject = null;

        String uriAPI = BaseHttpRequest.getApiUrl() + param.improveUrl();
        // Parameters are appended only when StringUtil.isNULLorEmpty reports the list as
        // non-empty.
        List<NameValuePair> listp = param.toValuePair();
        // Parameter values are added to the URL encoded as UTF-8; kk carries the current time in
        // milliseconds.
        if (!StringUtil.isNULLorEmpty(listp)) {
            // Example: params a=1 and b="x y" give ?kk=<millis>&a=1&b=x+y; names are appended as
            // they are, and only values are encoded.
            uriAPI += "?kk=" + System.currentTimeMillis();
            for (NameValuePair pair : listp) {
                uriAPI += "&" + pair.getName() + "=" + URLEncoder.encode(pair.getValue(), "UTF-8");
            }
        }
        LogUtil.d(TAG, "GET Address " + uriAPI);

        HttpGet httpRequest = new HttpGet(uriAPI);

        try {
            // A new client is made for each GET, so GET never uses the WbHttpClient instance.
            HttpClient httpClient = new DefaultHttpClient();

            HttpResponse httpResponse = httpClient.execute(httpRequest);

            if (httpResponse.getStatusLine().getStatusCode() == 200) {

                // No charset is passed, so EntityUtils uses the response's declared charset and
                // falls back to ISO-8859-1 when there is none.
                String strResult = EntityUtils.toString(httpResponse.getEntity());

                resultObject = strResult;

            } else {
                // Unlike POST, every non-200 status becomes CODE_NO_INTERNET, so the actual status
                // does not reach the caller.
                resultObject = DialogTaskExcutor.TaskResultPicker.CODE_NO_INTERNET;
            }
            LogUtil.d(TAG, "responseStr:" + resultObject);
        } catch (ClientProtocolException e) {
            // Exceptions are logged and null is returned, so DialogTask handles it through
            // doNoResultReturned rather than onError.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultObject;

    }

}
