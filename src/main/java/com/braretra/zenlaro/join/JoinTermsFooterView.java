/*
 * Footer for the terms list: it inflates view_join_footer into itself and reports taps on its
 * terms_main_self_auth_btn button through UserActionListener.onSelfAuth.
 */
package com.braretra.zenlaro.join;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.braretra.zenlaro.common.ActionChecker;

import kr.co.ivlog.mobile.app.zenlaro.R;

public class JoinTermsFooterView extends RelativeLayout implements View.OnClickListener {

    public interface UserActionListener {
        void onSelfAuth();
    }

    private UserActionListener userActionListener = null;

    public JoinTermsFooterView(Context context) {
        super(context);
        initView();
    }

    public JoinTermsFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public JoinTermsFooterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * The four-argument super constructor exists only from API 21, so the NewApi lint check is
     * suppressed. Every constructor ends by calling initView.
     */
    @SuppressLint("NewApi")
    public JoinTermsFooterView(Context context, AttributeSet attrs, int defStyle,
            int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
            Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the layout's children are added to this view and rootView is
        // this view itself.
        View rootView = inflater.inflate(R.layout.view_join_footer, this, true);
        rootView.findViewById(R.id.terms_main_self_auth_btn).setOnClickListener(this);
    }

    public void setUserActionListener(UserActionListener listener) {
        this.userActionListener = listener;
    }

    @Override
    public void onClick(View view) {

        // Taps that ActionChecker rejects are dropped before the listener is reached. With no
        // listener set, a tap does nothing.
        if (ActionChecker.getInstance().isPossibleAction(view) == false) return;

        switch (view.getId()) {
            case R.id.terms_main_self_auth_btn:
                if (userActionListener != null) userActionListener.onSelfAuth();
                break;
        }
    }
}
