/*
 * Wraps a platform Dialog built with the R.style.CustomDialog theme, optionally with a cancel
 * listener or a content view. The listener is kept in mListener and also registered on the dialog,
 * both by the two-argument constructor and by setmListener.
 */
package com.albetor.net;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.albetor.R;

public class CustomDialog extends Dialog {

    private DialogInterface.OnCancelListener mListener;

    public CustomDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    /**
     * The listener is stored and registered as the dialog's cancel listener.
     */
    public CustomDialog(Context context, DialogInterface.OnCancelListener onCancelListener) {
        this(context);
        mListener = onCancelListener;
        setOnCancelListener(onCancelListener);
    }

    /**
     * Adds the given view at wrap_content width and height, on top of whatever the theme provides.
     */
    public CustomDialog(Context context, View contentView) {
        this(context);
        addContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

    }

    @Override
    public void cancel() {
        super.cancel();
    }

    /**
     * Replaces any listener given at construction, both in the field and on the dialog.
     */
    public void setmListener(DialogInterface.OnCancelListener mListener) {
        this.mListener = mListener;
        setOnCancelListener(mListener);
    }

}
