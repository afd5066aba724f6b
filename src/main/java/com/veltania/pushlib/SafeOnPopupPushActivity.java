/*
 * Shows a push image as a dimmed full-screen popup. It takes the PushInfo from the intent,
 * downloads IMG_URL off the main thread, then builds the layout in code with the image sized to
 * the screen and a small "X" button on its top-right corner. A missing intent, extras, PushInfo or
 * image ends the activity at once. Tapping the image opens WEB_URL when one is set, and tapping
 * either view closes the popup.
 */
package com.veltania.pushlib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.veltania.pushlib.util.SystemUtil;

public class SafeOnPopupPushActivity extends Activity implements View.OnClickListener {
	Button closeButton;
	ImageView imageView;
	PushInfo pushInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
				WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		Intent intent = getIntent();
		if (intent == null) {
			finish();
		} else {
			Bundle extras = intent.getExtras();
			if (extras == null) {
				finish();
			} else {
				// SafeOnGCMIntentService puts the PushInfo here under the "pushInfo" key.
				pushInfo = (PushInfo) extras.getSerializable("pushInfo");
				if (pushInfo == null) {
					finish();
				} else {
					new AsyncTask<Void, Void, Bitmap>() {

						@Override
						protected Bitmap doInBackground(Void... params) {
							return SystemUtil.downloadBitmapImage(pushInfo
									.getPushInfo("IMG_URL"));
						}

						@Override
						protected void onPostExecute(Bitmap result) {
							super.onPostExecute(result);
							if (result == null) {
								finish();
							} else {
								DisplayMetrics metrics = new DisplayMetrics();
								getWindowManager().getDefaultDisplay()
										.getMetrics(metrics);
								// The image starts at 400x600, a 2:3 ratio that every scaling step
								// keeps. The limits are the screen size less 50dp.
								double minSize = 400;
								double maxSize = 600;
								float minPaddingMargin = 50;
								float closeButtonSize = 30;
								double maxWidth = metrics.widthPixels
										- minPaddingMargin * metrics.density;
								double maxHeight = metrics.heightPixels
										- minPaddingMargin * metrics.density;
								double imageWidth = minSize;
								double imageHeight = maxSize;
								// 다음 단계 크기가 화면 안에 들어가는 동안 키운다
								while (imageWidth < maxWidth && imageHeight < maxHeight) {
									double nextWidth = imageWidth * 1.1;
									double nextHeight = imageHeight * 1.1;
									if (!(nextWidth < maxWidth && nextHeight < maxHeight)) {
										break;
									}
									imageWidth = nextWidth;
									imageHeight = nextHeight;
								}
								// 크기가 화면보다 큰 동안 줄인다
								while (imageWidth > maxWidth || imageHeight > maxHeight) {
									double nextWidth = imageWidth * 0.9;
									double nextHeight = imageHeight * 0.9;
									imageWidth = nextWidth;
									imageHeight = nextHeight;
								}
								RelativeLayout mainView = new RelativeLayout(
										SafeOnPopupPushActivity.this);
								mainView.setLayoutParams(new RelativeLayout.LayoutParams(
										ViewGroup.LayoutParams.FILL_PARENT,
										ViewGroup.LayoutParams.FILL_PARENT));
								mainView.setBackgroundColor(Color
										.argb(125, 0, 0, 0));
								mainView.setGravity(Gravity.CENTER);

								imageView = new ImageView(
										SafeOnPopupPushActivity.this);
								imageView
										.setLayoutParams(new RelativeLayout.LayoutParams(
												(int) imageWidth,
												(int) imageHeight));
								imageView.setImageBitmap(result);
								// The fixed id lets the close button's ALIGN_RIGHT and ALIGN_TOP
								// rules pin it to the image's top-right corner.
								imageView.setId(12);
								imageView.setScaleType(ImageView.ScaleType.FIT_XY);
								imageView.setOnClickListener(SafeOnPopupPushActivity.this);
								mainView.addView(imageView);

								RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
										(int) (closeButtonSize * metrics.density),
										(int) (closeButtonSize * metrics.density));
								params.addRule(RelativeLayout.ALIGN_RIGHT, 12);
								params.addRule(RelativeLayout.ALIGN_TOP, 12);
								// These margins are raw pixels, while the button's size is scaled
								// by density.
								params.setMargins(0, 20, 20, 0);
								closeButton = new Button(SafeOnPopupPushActivity.this);
								closeButton.setLayoutParams(params);
								closeButton.setOnClickListener(SafeOnPopupPushActivity.this);
								closeButton.setPadding(0, 0, 0, 0);
								closeButton.setGravity(Gravity.CENTER);
								closeButton.setBackgroundColor(Color.argb(125,
										0, 0, 0));
								closeButton.setTextColor(Color.WHITE);
								closeButton.setText("X");
								mainView.addView(closeButton);
								setContentView(mainView);
							}
						}

					}.execute();
				}
			}
		}
	}

	@Override
	public void onClick(View view) {
		if (view == closeButton) {
			finish();
		} else if (view == imageView) {
			// With no WEB_URL the tap simply closes the popup.
			if (!TextUtils.isEmpty(pushInfo.getPushInfo("WEB_URL"))) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(pushInfo.getPushInfo("WEB_URL")));
				startActivity(intent);
			}
			finish();
		}
	}
}
