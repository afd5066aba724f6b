/*
 * A base dialog for the app's popups: its window has no title, a transparent background and a
 * dimmed backdrop, and it does not close on touches outside it. Subclasses call super.onCreate
 * before setContentView. They may then call applyBackgroundDrawable, which sets the width from
 * getPopupWidth, the height to wrap the content, and a stronger dim. getPopupWidth gets the screen
 * size from getDisplaySize and subtracts the horizontal margins from it.
 */
package com.braretra.zenlaro.customui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import kr.co.ivlog.mobile.app.zenlaro.R;

public class CommonBasePopup extends Dialog {

	public CommonBasePopup(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// requestFeature must be called before any content is set, which is why it runs here,
		// before subclasses call setContentView.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // Both branches set a 0.5 dim; on API 14 and later setDimAmount does it, and on older
        // versions the window attributes are copied, changed and written back.
        if (Build.VERSION.SDK_INT >= 14) {
            getWindow().setDimAmount(0.5f);
        } else {
            WindowManager.LayoutParams lpstDim = getWindow().getAttributes();
            lpstDim.dimAmount = 0.5f;
            getWindow().setAttributes(lpstDim);
        }

		getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		setCanceledOnTouchOutside(false);
	}

	public void applyBackgroundDrawable() {
		applyBackgroundDrawable(getPopupWidth(), WindowManager.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * flags is assigned, not OR-ed, so FLAG_DIM_BEHIND becomes the only window flag. The 0.7 dim
	 * replaces the 0.5 set in onCreate.
	 */
	protected void applyBackgroundDrawable(int width, int height) {
		WindowManager.LayoutParams windowLayoutParams = getWindow().getAttributes();

		windowLayoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		windowLayoutParams.width = width;
		windowLayoutParams.height = height;
		windowLayoutParams.dimAmount = 0.7f;
		getWindow().setAttributes(windowLayoutParams);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

    /**
     * The shorter screen side is used, so the width stays the same in both orientations. For
     * example, a 1080x1920 screen with a 48 px margin resource gives 1080 - 96 = 984 px.
     */
    protected int getPopupWidth() {
        Point displaySize = getDisplaySize(getContext());
        int marginSize = getContext().getResources().getDimensionPixelOffset(R.dimen.common_popup_horizontal_margin) * 2;
        displaySize.x = Math.min(displaySize.x, displaySize.y);
        return displaySize.x - marginSize;
    }

    /**
     * API 13 and later read the size with getSize; older versions read widthPixels and
     * heightPixels from the display metrics.
     */
    protected Point getDisplaySize(Context context) {
        Point point = new Point();

        if (Build.VERSION.SDK_INT >= 13) {
            Display display = ((WindowManager)(context.getSystemService(Context.WINDOW_SERVICE))).getDefaultDisplay();
            display.getSize(point);
        } else {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            Display display = ((WindowManager)(context.getSystemService(Context.WINDOW_SERVICE))).getDefaultDisplay();
            display.getMetrics(displayMetrics);
            point.x = displayMetrics.widthPixels;
            point.y = displayMetrics.heightPixels;
        }

        return point;
    }

}
