/*
 * Sets a view's background in one place; BaseActivity.recursiveRecycle passes null here to clear
 * it.
 */
package com.braretra.util.common;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * OS 버전별 API 차이 보정
 */
public class CompatibilitySupport {

	public static void setViewBackground(View view, Drawable drawable) {
		view.setBackground(drawable);
	}
}
