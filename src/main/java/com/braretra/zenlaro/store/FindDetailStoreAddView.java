/*
 * A RelativeLayout that shows or hides itself by setting its own bottom margin and visibility
 * together. Showing sets the margin to 0. Hiding sets it to minus its natural height, measured
 * against the parent's current width.
 */
package com.braretra.zenlaro.store;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class FindDetailStoreAddView extends RelativeLayout {

	public FindDetailStoreAddView(Context context) {

		super(context);

	}

	public FindDetailStoreAddView(Context context, AttributeSet attrs) {

		super(context, attrs);

	}

	public FindDetailStoreAddView(Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs, defStyle);

	}

	@SuppressLint("NewApi")
	public FindDetailStoreAddView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {

		super(context, attrs, defStyle, defStyleRes);

	}

	public void setVisible(boolean isVisible) {

		if (isVisible) {

			setBottomMargin(0);

		}
		else {

			// Example: a measured height of 120 px gives a bottom margin of -120 before the view
			// is set to GONE.
			setBottomMargin(-getComputeHeight());

		}

		setVisibility(isVisible ? VISIBLE : GONE);

	}

	public int getComputeHeight() {

		// The parent must be a View that has already been laid out; exact width plus unspecified
		// height yields the natural height at that width.
		int widthMeasureSpec = MeasureSpec.makeMeasureSpec(((View) getParent()).getWidth(), MeasureSpec.EXACTLY);

		int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

		measure(widthMeasureSpec, heightMeasureSpec);

		return getMeasuredHeight();

	}

	private void setBottomMargin(int margin) {

		// The cast requires RelativeLayout layout params; setLayoutParams applies the changed
		// margin.
		RelativeLayout.LayoutParams layoutParams = (LayoutParams) getLayoutParams();

		layoutParams.bottomMargin = margin;

		setLayoutParams(layoutParams);

	}

}
