/*
 * Extends WebView to pass scroll offsets to an optional callback, to share touches with a
 * scrolling parent, and to adjust the soft keyboard connection. onTouchEvent sets enableScroll on
 * ACTION_DOWN and asks the parent not to intercept while it is set. onOverScrolled clears
 * enableScroll once vertical scrolling is clamped and the content has never scrolled, letting the
 * parent take over. Numeric fields get a decimal-capable ExtendedInputConnection that turns
 * single-character deletes into DEL key events.
 */
package com.braretra.zenlaro.webview;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.WebView;

/**
 * WebView that reports scroll changes and keeps its parent from intercepting touch events
 * while its content can still scroll.
 */
public class ObservableWebView extends WebView {

	private OnScrollChangedCallback scrollCallback;
	/**
	 * These public flags are shared by onTouchEvent and onOverScrolled; enableScroll decides
	 * whether the parent may intercept touches.
	 */
	public boolean enableScroll = false, isScrollable = false, isScrolled = false;

	public ObservableWebView(Context context) {
		super(context);
	}
	
	public ObservableWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ObservableWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// The callback is optional; without one, scrolling behaves as in a plain WebView.
		if (scrollCallback != null) {
			scrollCallback.onScroll(l, t);
		}
	}

	public OnScrollChangedCallback getOnScrollChangedCallback() {
		return scrollCallback;
	}

	public void setOnScrollChangedCallback(final OnScrollChangedCallback scrollCallback) {
		this.scrollCallback = scrollCallback;
	}

	public static interface OnScrollChangedCallback {
		public void onScroll(int l, int t);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
	    if (event.getAction() == MotionEvent.ACTION_DOWN) {
	        // enableScroll is true when touched.
	    	enableScroll = true;
	    }
	    if (getParent() != null) {
	        // Requesting the parent ScrollView is not to intercept the event while enableScroll is true.
	    	getParent().requestDisallowInterceptTouchEvent(enableScroll);
	    }
	    return super.onTouchEvent(event);
	  }
	
	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
		// Any positive scrollY marks the content as scrollable for good. If the content fits, for
		// example, scrollY stays 0, isScrollable stays false, and a clamped overscroll clears
		// enableScroll so the parent can scroll instead.
		if(scrollY > 0) {
	    	isScrollable = isScrolled = true;
		}else if(!isScrolled) {
			isScrollable = false;
		}
		
	    if (clampedY && !isScrollable) {
	        // set enableScroll false when scrollY is clamped.
	    	enableScroll = false;
	    }
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
	}
	
	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		// This first call fills outAttrs, so the inputType test below sees the field's real type.
		super.onCreateInputConnection(outAttrs);
		InputConnection result;
		// A bit-mask test: any inputType whose bits include TYPE_CLASS_NUMBER's takes the numeric
		// branch and gets the decimal flag added.
		if ((outAttrs.inputType & InputType.TYPE_CLASS_NUMBER) == InputType.TYPE_CLASS_NUMBER) {
			outAttrs.inputType |= InputType.TYPE_NUMBER_FLAG_DECIMAL;
			result = new ExtendedInputConnection(this, false);
		} else {
			outAttrs.inputType |= InputType.TYPE_CLASS_TEXT;
			result = super.onCreateInputConnection(outAttrs);
		}
		return result;
	}

	public class ExtendedInputConnection extends BaseInputConnection implements InputConnection {

		public ExtendedInputConnection(View targetView, boolean fullEditor) {
			super(targetView, fullEditor);
		}

		@Override
		public boolean deleteSurroundingText(int leftLength, int rightLength) {
			boolean result = false;
			// A single-character delete is sent as DEL down and up. The && means the up event is
			// skipped if the down event fails, and the result is true only if both succeed.
			if (leftLength == 1 && rightLength == 0) {
				// send a backspace key press and release instead
				result = this.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)) && this.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
			} else {
				result = super.deleteSurroundingText(leftLength, rightLength);
			}
			return result;
		}
	}

}
