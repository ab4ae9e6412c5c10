/*
 * Starts a DialogTask for one request as soon as it is constructed and routes the outcome to a
 * caller-supplied TaskResultPicker. A String body is parsed with Gson into the class that
 * AppConstants.mapclass registers for the request's improveUrl, falling back to BaseHttpResponse.
 * Meta code 10000 goes to doStuffWithCorrectResult and any other code to
 * doStuffWithIncorrectResult. Integer results and unparseable bodies go to onError, and a null
 * result to doStuffWithNoResult. HIDDEN mode turns off the picker's error and incorrect-result
 * toasts; every other mode turns them on.
 */
package com.albetor.net;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.albetor.AppConstants;
import com.albetor.R;
import com.albetor.WbApplication;
import com.albetor.response.BaseHttpResponse;
import com.albetor.utils.ToastUtils;

public class DialogTaskExcutor {

    private Context mContext;
    private BaseHttpRequest mRequest;
    private TaskResultPicker mTaskResultPicker;
    private String loadMsg;
    private Gson gson;

    /**
     * Subclasses must implement the success path and may override the others. onError can also
     * receive raw HTTP statuses from POST requests, not just these constants.
     */
    public static abstract class TaskResultPicker {
        public static final Integer CODE_NOT_FOUND = 404;
        public static final Integer CODE_NOT_ACCEPT = 403;
        public static final Integer CODE_SERVER_ERROR = 500;
        public static final Integer CODE_NO_INTERNET = -1;
        public static final Integer CODE_PARSER_ERROR = 110;
        public static final Integer CODE_REQUEST_TIME_OUT_ERROR = 119;

        /**
         * Both flags are overwritten by the DialogTaskExcutor constructor from the mode, replacing
         * any value set earlier.
         */
        private boolean showErrorMsg;
        private boolean showIncorrectMsg;

        public abstract void doStuffWithCorrectResult(Object correctObj);

        public void doStuffWithIncorrectResult(String msg, BaseHttpRequest req) {
            if (showIncorrectMsg && !TextUtils.isEmpty(msg)) {
                ToastUtils.longToast(WbApplication.getInstance(), msg);
            }
        }

        public void onError(Integer error) {
            // The check has an empty body; the net_error toast below is shown unless the task
            // runs HIDDEN.
            if (error == CODE_NO_INTERNET || error == CODE_NOT_FOUND
                    || error == CODE_PARSER_ERROR || error == CODE_SERVER_ERROR
                    || error == CODE_REQUEST_TIME_OUT_ERROR) {

            }
            // Shows the generic net_error string whatever the code is.
            if (showErrorMsg)
                ToastUtils.shortToast(WbApplication.getInstance(), R.string.net_error);
        }

        /**
         * Called after DialogTask's own no-result handling; it is empty by default.
         */
        public void doStuffWithNoResult() {
        }

        public final void setShowIncorrectMessage(boolean showIncorrectMsg) {
            this.showIncorrectMsg = showIncorrectMsg;
        }

        public final void setShowErrorMessage(boolean showErrorMsg) {
            this.showErrorMsg = showErrorMsg;
        }

    }

    /**
     * Defaults to NO_TEXT mode.
     */
    DialogTaskExcutor(Context context, BaseHttpRequest request,
                      TaskResultPicker taskResultPicker, String loadmsg) {
        this(context, request, taskResultPicker, DialogTask.DialogMode.NO_TEXT, loadmsg);
    }

    DialogTaskExcutor(Context context, BaseHttpRequest request,
                      TaskResultPicker taskResultPicker, DialogTask.DialogMode mode,
                      String loadMsg) {
        mContext = context;
        mRequest = request;
        mTaskResultPicker = taskResultPicker;

        // Example: HIDDEN gives false, so neither toast appears; NORMAL, NO_TEXT or a null mode
        // give true, though with a null mode onPreExecute shows no dialog.
        boolean showFaultmessage = mode == DialogTask.DialogMode.HIDDEN ? false : true;

        // The picker is mutated, so a picker reused across executors keeps the setting from the
        // most recent one.
        mTaskResultPicker.setShowErrorMessage(showFaultmessage);
        mTaskResultPicker.setShowIncorrectMessage(showFaultmessage);

        this.loadMsg = loadMsg;
        gson = new Gson();

        // The request starts from inside the constructor, so the picker must be fully set up
        // first, and AsyncTask requires this call on the main thread.
        executeTask(mode);
    }

    private void executeTask(DialogTask.DialogMode mode) {
        // This task is built without a fail message, so DialogTask's own fail toast never appears;
        // all feedback comes from the picker.
        DialogTask task = new DialogTask(mContext) {

            @Override
            public void doStuffWithResult(Object result) {

                if (mTaskResultPicker != null && result != null) {

                    // An Integer is an error code, either -1 or a non-200 POST status, and skips
                    // parsing.
                    if (result instanceof Integer) {

                        mTaskResultPicker.onError((Integer) result);

                    } else {
                        // Example: a URL with no entry in mapclass parses as a plain
                        // BaseHttpResponse, so the caller sees only its meta.
                        Class<?> cla = AppConstants.mapclass.get(mRequest.improveUrl());
                        if (cla == null) {
                            cla = BaseHttpResponse.class;
                        }
                        BaseHttpResponse respBase = null;
                        try {
                            // Every mapped class must extend BaseHttpResponse; otherwise the cast
                            // throws a ClassCastException that escapes, since only
                            // JsonParseException is caught.
                            respBase = (BaseHttpResponse) gson.fromJson(
                                    (String) result, cla);
                        } catch (JsonParseException e) {
                            e.printStackTrace();
                        }
                        // A body that is not JSON or has no meta is reported as CODE_PARSER_ERROR.
                        if (respBase == null || respBase.getMeta() == null) {
                            mTaskResultPicker.onError(TaskResultPicker.CODE_PARSER_ERROR);
                            return;
                        }

                        // 10000 is the only success code, and the whole parsed object is passed
                        // on.
                        if (respBase.getMeta().getCode() == 10000)
                            mTaskResultPicker.doStuffWithCorrectResult(respBase);
                        else {

                            // Any other meta code, e.g. 500, brings the server's msg here; it is
                            // toasted only when msg is non-empty and the mode is not HIDDEN.
                            String msg = respBase.getMeta().getMsg();
                            mTaskResultPicker.doStuffWithIncorrectResult(msg, mRequest);

                            int code = respBase.getMeta().getCode();
                            switch (code) {

                            }

                        }
                    }

                }

            }

            @Override
            protected void doNoResultReturned() {
                super.doNoResultReturned();
                // Runs after DialogTask's default fail toast, which stays silent here because no
                // fail message is set.
                mTaskResultPicker.doStuffWithNoResult();

            }

        };

        // Loading message and mode are set before execute so that onPreExecute sees them.
        task.setmLoadingMsg(loadMsg);
        task.setMode(mode);
        task.execute(mRequest);

    }

    /**
     * Overloads without a mode use NO_TEXT; those without a message pass null as the loading text.
     */
    public static DialogTaskExcutor executeTask(Context context, BaseHttpRequest request,
                                                TaskResultPicker taskResultPicker, String loadmsg) {
        return new DialogTaskExcutor(context, request, taskResultPicker, loadmsg);
    }

    public static DialogTaskExcutor executeTask(Context context, BaseHttpRequest request,
                                                TaskResultPicker taskResultPicker, DialogTask.DialogMode dialogMode,
                                                String loadmsg) {
        return new DialogTaskExcutor(context, request, taskResultPicker, dialogMode, loadmsg);
    }

    public static DialogTaskExcutor executeTask(Context context, BaseHttpRequest request,
                                                TaskResultPicker taskResultPicker) {
        return new DialogTaskExcutor(context, request, taskResultPicker, null);
    }

    public static DialogTaskExcutor executeTask(Context context, BaseHttpRequest request,
                                                TaskResultPicker taskResultPicker, DialogTask.DialogMode dialogMode) {
        return new DialogTaskExcutor(context, request, taskResultPicker, dialogMode, null);
    }

}
