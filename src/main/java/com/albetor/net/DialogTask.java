/*
 * Runs one BaseHttpRequest off the main thread through HttpRequester while a RequestDialog is
 * showing. A non-null result goes to the abstract doStuffWithResult, and a null one to
 * doNoResultReturned, which shows the fail message. In NORMAL and NO_TEXT mode, onPreExecute
 * creates and shows the dialog, and cancelling the dialog cancels the task; HIDDEN shows no
 * dialog. Network failures come back as the Integer CODE_NO_INTERNET rather than as exceptions, so
 * subclasses must tell an Integer result from a String body. Mode and messages must be set before
 * execute, since onPreExecute reads them.
 */
package com.albetor.net;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.client.ClientProtocolException;

public abstract class DialogTask extends AsyncTask<BaseHttpRequest, Exception, Object>
        implements ResultProvider<Object> {

    /**
     * Created in onPreExecute if still null, and left null there in HIDDEN mode; a subclass may
     * assign it first because it is protected.
     */
    protected Dialog mProgressDialog;

    protected Context mContext;
    private String mTitleMsg;
    private String mLoadingMsg;
    private String mFailMsg;
    /**
     * Gates showFailMsg; turned off by the HIDDEN-mode constructor or by setShowFaildMessage.
     */
    private boolean mShowFaildMessage = true;
    /**
     * The two message-based constructors keep this NORMAL default; the others set NO_TEXT or the
     * mode passed in.
     */
    private DialogMode mMode = DialogMode.NORMAL;

    /**
     * NORMAL and NO_TEXT both show a RequestDialog with mLoadingMsg; HIDDEN shows none.
     */
    public static enum DialogMode {
        NORMAL, NO_TEXT, HIDDEN
    }

    /**
     * Uses NO_TEXT mode and the given fail message; the title and loading message stay null.
     */
    public DialogTask(Context context, String failMsg) {
        mContext = context;
        mMode = DialogMode.NO_TEXT;
        mFailMsg = failMsg;

    }

    public DialogTask(Context context) {
        mContext = context;
        mMode = DialogMode.NO_TEXT;
    }

    /**
     * Resolves the three string resources at construction; mode stays NORMAL.
     */
    public DialogTask(Context context, int titleMsgId, int loadingMsgId, int failMsgId) {
        mTitleMsg = context.getString(titleMsgId);
        mContext = context;
        mLoadingMsg = context.getString(loadingMsgId);
        mFailMsg = context.getString(failMsgId);
    }

    public DialogTask(Context context, String titleMsg, String loadingMsg, String failMsg) {
        mTitleMsg = titleMsg;
        mContext = context;
        mLoadingMsg = loadingMsg;
        mFailMsg = failMsg;
    }

    /**
     * Only this constructor ties HIDDEN to disabling the fail toast; setMode(HIDDEN) alone leaves
     * mShowFaildMessage unchanged.
     */
    public DialogTask(Context context, DialogMode showMode) {
        mContext = context;
        mMode = showMode;
        if (showMode == DialogMode.HIDDEN)
            mShowFaildMessage = false;
    }

    @Override
    public void onCancelled() {
        // Cancelling, including by the dialog's cancel listener, dismisses the dialog and shows
        // the fail message when one is set.
        try {
            // Any exception from dismiss is swallowed so that showFailMsg and super.onCancelled
            // still run.
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
        } catch (Exception e) {
        }
        showFailMsg();
        super.onCancelled();
    }

    @Override
    public void onPreExecute() {

        try {

            // NORMAL and NO_TEXT take identical branches; HIDDEN, or a null mode, matches neither
            // and shows nothing.
            if (mMode == DialogMode.NORMAL) {
                if (mProgressDialog == null) {
                    // A dialog already assigned to the field is shown as it is, without this
                    // cancel listener attached.
                    mProgressDialog = new RequestDialog(mContext, mLoadingMsg);
                    mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Backing out of the dialog cancels the task with interruption, so
                            // AsyncTask calls onCancelled instead of onPostExecute.
                            cancel(true);
                        }
                    });
                }
                mProgressDialog.show();

            } else if (mMode == DialogMode.NO_TEXT) {
                if (mProgressDialog == null) {
                    mProgressDialog = new RequestDialog(mContext, mLoadingMsg);
                    mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            cancel(true);
                        }
                    });
                }
                mProgressDialog.show();
            }

        } catch (Exception e) {
            e.printStackTrace();
            // If building or showing the dialog throws, the task is cancelled, so the result
            // callbacks are skipped and onCancelled runs instead.
            cancel(false);
        }

        super.onPreExecute();

    }

    @Override
    protected Object doInBackground(BaseHttpRequest... requests) {


        // A task already cancelled returns null without touching the network.
        if (!isCancelled()) {
            try {

                // Only the first request is used; any further ones in the varargs are ignored.
                return HttpRequester.doHttpRequest(requests[0]);

            } catch (UnsupportedEncodingException e1) {
                // An encoding failure is only logged and falls through to return null, so it ends
                // in doNoResultReturned instead of an error code.
                e1.printStackTrace();
            } catch (ClientProtocolException e2) {
                // Protocol, I/O and any other exception all map to the Integer CODE_NO_INTERNET
                // (-1), which result handlers must treat as an error code, not a body.
                return DialogTaskExcutor.TaskResultPicker.CODE_NO_INTERNET;
            } catch (IOException e2) {
                return DialogTaskExcutor.TaskResultPicker.CODE_NO_INTERNET;
            } catch (Exception e2) {
                e2.printStackTrace();
                return DialogTaskExcutor.TaskResultPicker.CODE_NO_INTERNET;
            }

        }
        return null;
    }

    @Override
    public void onPostExecute(Object result) {
        super.onPostExecute(result);

        // A cancelled task skips the result callbacks; onCancelled dismisses its dialog.
        if (!isCancelled()) {

            try {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
            } catch (Exception e) {
            }


            // null comes from a skipped or failed request: an encoding error, a GET exception or
            // an unreadable POST body. Anything else, including an Integer status, goes to
            // doStuffWithResult.
            if (result != null) {
                doStuffWithResult(result);
            } else {
                doNoResultReturned();
            }
        }

    }

    /**
     * Shows mFailMsg as a short toast only when a message is set and toasts are enabled; it runs
     * on cancel and on a null result.
     */
    protected void showFailMsg() {
        if (mFailMsg != null && mShowFaildMessage) {
            Toast.makeText(mContext, mFailMsg, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onProgressUpdate(Exception... e) {
    }


    protected void doNoResultReturned() {
        showFailMsg();

    }

    /**
     * Receives every non-null result: either a String response body or an Integer code from
     * HttpRequester or doInBackground.
     */
    public abstract void doStuffWithResult(Object result);

    public final boolean isShowFaildMessage() {
        return mShowFaildMessage;
    }

    public final void setShowFaildMessage(boolean showFaildMessage) {
        this.mShowFaildMessage = showFaildMessage;
    }

    /**
     * Changes only the dialog mode and must be called before execute to take effect.
     */
    public final void setMode(DialogMode mode) {
        this.mMode = mode;
    }

    public String getmLoadingMsg() {
        return mLoadingMsg;
    }

    /**
     * Read when onPreExecute builds the dialog, so it must be set before execute.
     */
    public void setmLoadingMsg(String mLoadingMsg) {
        this.mLoadingMsg = mLoadingMsg;
    }

    public String getmFailMsg() {
        return mFailMsg;
    }

    public void setmFailMsg(String mFailMsg) {
        this.mFailMsg = mFailMsg;
    }

    public String getmTitleMsg() {
        return mTitleMsg;
    }

    public void setmTitleMsg(String mTitleMsg) {
        this.mTitleMsg = mTitleMsg;
    }
}
