// Stand-in for the Kakao SDK (renamed package): the login button; a plain button here.
package com.braretra.zenlaro.kakao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class LoginButton extends Button {
    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
