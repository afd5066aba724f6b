// Stand-in for the Kakao SDK (renamed package): the login button. A click opens the Kakao session,
// whatever listener the app has set.
package com.braretra.zenlaro.kakao.widget;

import android.content.Context;
import android.util.AttributeSet;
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
    public boolean performClick() {
        Session.getCurrentSession().open();
        return super.performClick();
    }
}
