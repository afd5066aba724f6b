// Stand-in for the Kakao SDK (renamed package): the login button. Once on a window, a click opens
// the Kakao session, as the SDK's button does.
package com.braretra.zenlaro.kakao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.braretra.zenlaro.kakao.Session;

public class LoginButton extends FrameLayout {
    public LoginButton(Context context) {
        super(context);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Session.getCurrentSession().open();
            }
        });
    }
}
