/*
 * Builds a loading dialog on CustomDialog that inflates R.layout.loading and animates two of its
 * child views, linear1 and linear2, with Mycamera animations. show starts one animation, with the
 * dialog as its listener, on the visible view and on view1. When it ends, onAnimationEnd swaps
 * which of the two views is visible and starts fresh animations that carry no listener. cancel
 * clears view1's animation after the dialog closes.
 */
package com.albetor.net;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.albetor.R;
import com.albetor.utils.Mycamera;

/**
 * 加载中对话框封装
 */
public class RequestDialog extends CustomDialog implements
        Animation.AnimationListener {
    /**
     * view1 and view2 hold the linear1 and linear2 layouts; show, cancel and onAnimationEnd assume
     * that init found both.
     */
    View view1, view2, view3;
    private ImageView loadingIcon;
    private String title;
    private Context mContext;

    /**
     * DialogTask builds its dialog through this constructor, passing the loading message as title.
     */
    public RequestDialog(Context context, String title) {
        super(context);
        this.title = title;
        init(context);
        mContext = context;
    }

    /**
     * Registers the cancel listener through CustomDialog before adding the loading layout.
     */
    public RequestDialog(Context context, DialogInterface.OnCancelListener onCancelListener) {
        super(context, onCancelListener);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the root's own layout params are dropped and the
        // wrap_content params below apply.
        View view = inflater.inflate(R.layout.loading, null);
        addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The lookups work only because addContentView has already attached the layout; called
        // earlier, they would return null.
        view1 = findViewById(R.id.linear1);
        view2 = findViewById(R.id.linear2);
    }

    @Override
    public void show() {
        super.show();
        // When view1 is visible, this and the call below both target view1 with the same
        // animation.
        View view = view1.getVisibility() == View.VISIBLE ? view1 : view2;
        Mycamera animation = new Mycamera(true);
        animation.setAnimationListener(this);
        view.startAnimation(animation);
        // view1 is always animated, so when view2 is visible both views share one Animation
        // instance.
        view1.startAnimation(animation);
    }

    @Override
    public void cancel() {
        super.cancel();
        // Only view1's animation is cleared; view2 may still hold the one started in
        // onAnimationEnd.
        view1.clearAnimation();
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        View gone = view1;
        View visible = view2;

        // Example: if view1 is VISIBLE it becomes INVISIBLE and view2 becomes VISIBLE; otherwise
        // the reverse happens. The defaults above are overwritten in both branches.
        if (view1.getVisibility() == View.VISIBLE) {
            visible = view2;
            gone = view1;
        } else {
            gone = view2;
            visible = view1;
        }
        gone.setVisibility(View.INVISIBLE);
        visible.setVisibility(View.VISIBLE);
        Mycamera set2 = new Mycamera(true);
        Mycamera set3 = new Mycamera(true);
        // view2 always gets set2, and the newly visible view gets set3, so a visible view2 has
        // set2 replaced by set3.
        view2.startAnimation(set2);
        visible.startAnimation(set3);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
}
