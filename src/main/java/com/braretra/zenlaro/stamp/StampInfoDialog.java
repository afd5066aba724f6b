/*
 * Shows one message in a translucent, dimmed popup with a close button. Only the protected message
 * constructor stores the text and context; with the other two constructors, message is still null
 * when onCreate puts it on the text view.
 */
package com.braretra.zenlaro.stamp;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braretra.zenlaro.common.ActionChecker;

import kr.co.ivlog.mobile.app.zenlaro.R;

public class StampInfoDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private RelativeLayout popupLayout;
    private TextView popupText;
    private String message;

    public StampInfoDialog(Context context) {
        super(context);
    }

    public StampInfoDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected StampInfoDialog(Context context, String message) {
        // The translucent no-title theme lets the popup layout draw over the dimmed activity.
        super(context, android.R.style.Theme_Translucent_NoTitleBar);

        this.context = context;
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // New LayoutParams replace the window's attributes, dimming what lies behind at half
        // strength.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutParams.dimAmount = 0.5f;
        getWindow().setAttributes(layoutParams);

        initViews();
        showMessage();
    }

    private void initViews() {
        setContentView(R.layout.view_stamp_detail_info_popup);
        popupLayout = (RelativeLayout) findViewById(R.id.stamp_info_popup);
        popupText = (TextView) findViewById(R.id.popup_text);

        View closeButton = findViewById(R.id.popup_close_btn);
        closeButton.setOnClickListener(this);
    }

    private void showMessage() {
        popupText.setText(message);
    }

    @Override
    public void onClick(View view) {
        // ActionChecker can veto the click, in which case the close button does nothing.
        if (!ActionChecker.getInstance().isPossibleAction(view)) {
            return;
        }

        switch (view.getId()) {
            case R.id.popup_close_btn:
                // hide keeps the dialog and its views, unlike dismiss, so show can display it
                // again.
                hide();
                break;
        }
    }

    @Override
    public void hide() {
        super.hide();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
