/*
 * Error panel that inflates its layout, wires the retry button to itself, and forwards each
 * debounced tap on it to UserAction.onRetry; setBottomPadding adjusts the inner root view.
 */
package com.braretra.zenlaro.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import kr.co.ivlog.mobile.app.zenlaro.R;

public class CommonErrorView extends RelativeLayout implements View.OnClickListener {

    private View rootView = null;

    public CommonErrorView(Context context) {
        super(context);
        initView();
    }

    public CommonErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CommonErrorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * This four-argument parent constructor only exists from API level 21, and the annotation
     * suppresses the lint warning about that.
     */
    @SuppressLint("NewApi")
    public CommonErrorView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initView();
    }

    @Override
    public void onClick(View v) {
        // The shared ActionChecker drops a tap within 500 ms of any other accepted action, not
        // just on this button.
        if (ActionChecker.getInstance().isPossibleAction(v) == false) {
            return;
        }

        switch (v.getId()) {
            case R.id.retry_btn:
                if (mUserAction != null) mUserAction.onRetry();
                break;
        }
    }

    public interface UserAction {
        public void onRetry();
    }

    public UserAction mUserAction = null;

    public void setUserAction(UserAction userAction) {
        mUserAction = userAction;
    }

    public void setBottomPadding(int bottom) {
        // All four sides are replaced, so left, top and right padding become 0.
        rootView.setPadding(0, 0, 0, bottom);
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // rootView is the inner view with id error_view_root, not this layout; setBottomPadding
        // needs it set, which every constructor does.
        rootView = inflater.inflate(R.layout.view_common_error, this, true).findViewById(R.id.error_view_root);

        findViewById(R.id.retry_btn).setOnClickListener(this);
    }
}
