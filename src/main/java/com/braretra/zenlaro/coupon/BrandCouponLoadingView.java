/*
 * A footer view that inflates the loading layout into itself and shows or hides an animation frame
 * for a command code. startLoadingAnimation either shows the frame at once or posts a delayed
 * message, and the Handler shows it when that message arrives. stopLoadingAnimation cancels any
 * pending message and hides both the frame and the root layout. Only CMD_LOADING has an effect;
 * other codes do nothing.
 */
package com.braretra.zenlaro.coupon;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.braretra.zenlaro.common.CommonAnimationFullScreenSmall;

import kr.co.ivlog.mobile.app.zenlaro.R;

public class BrandCouponLoadingView extends RelativeLayout {

	public BrandCouponLoadingView(Context context) {
		super(context);
		initView(context);
	}

	public BrandCouponLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	@SuppressLint("NewApi")
	public BrandCouponLoadingView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private View rootLayout = null;
	private CommonAnimationFullScreenSmall animationFrame = null;

	private void initView(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// attachToRoot true makes the inflated layout a child of this view, so the lookups below
		// search it.
		View view = inflater.inflate(R.layout.view_brand_coupon_loading, this,
				true);

		animationFrame = (CommonAnimationFullScreenSmall) view
				.findViewById(R.id.layout_animation_frame);
		rootLayout = view.findViewById(R.id.layout_animation_root_layout);
	}

	/**
	 * The no-argument Handler binds to the constructing thread's Looper. Each delivered message
	 * shows the animation for the code in msg.what.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			updateAnimation(msg.what, true);
		}
	};

	public final static int CMD_LOADING = 0xF1;

	private void updateAnimation(int animationCmd, boolean visible) {

		switch (animationCmd) {
		case CMD_LOADING:
			if (animationFrame == null) {
				return;
			}

			if (visible) {
				rootLayout.setVisibility(View.VISIBLE);
				animationFrame.setVisibility(View.VISIBLE);			
				animationFrame.startAnimation(true);
			} else {				
				rootLayout.setVisibility(View.GONE);
				animationFrame.setVisibility(View.GONE);
				animationFrame.stopAnimation();
			}
			break;
		default:
			break;
		}
	}

	public boolean isLoadingAnimation() {
		// True only while a delayed start is pending, not while the animation is visible.
		return handler.hasMessages(CMD_LOADING);
	}

	public void startLoadingAnimation(int animationCmd, boolean forceVisible) {
		// Removing any pending start first keeps repeated calls from queuing several shows.
		handler.removeMessages(animationCmd);

		if (forceVisible) {
			updateAnimation(animationCmd, true);
		} else {
			// A stop within these 100 ms removes the message, so nothing ever appears.
			handler.sendEmptyMessageDelayed(animationCmd, 100);
		}

	}

	public void stopLoadingAnimation(int animationCmd) {
		handler.removeMessages(animationCmd);
		updateAnimation(animationCmd, false);
		// The root layout is hidden here too, even when updateAnimation returned early because the
		// frame was not found.
		rootLayout.setVisibility(View.GONE);
	}
}
