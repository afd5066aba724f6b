/*
 * Popup screen that plays one video, selected by id, inside a WebView and shows a text body below
 * it, with a close button. onCreate records an analytics screen view and reads the title, video id
 * and text from the launching intent. It then configures the WebView and loads an HTML page whose
 * iframe points at the configured base URL plus the id. JavaScript alert and confirm calls from
 * the page appear as native dialogs. Closing returns RESULT_OK and back returns RESULT_CANCELED.
 * On destroy, the WebView is torn down after a timer delay.
 */
package com.braretra.zenlaro.youtube;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.braretra.zenlaro.BaseActivity;
import com.braretra.zenlaro.BrareTraApp;
import com.braretra.zenlaro.common.ActionChecker;
import com.braretra.manager.datamanager.network.OneWebUrlSet;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Timer;
import java.util.TimerTask;

import kr.co.ivlog.mobile.app.zenlaro.R;

public class YoutubeActivity extends BaseActivity implements View.OnClickListener {

	public static final String TITLE_GET_INTENT = "TITLE_GET_INTENT";
	public static final String YOUTUBE_ID_INTENT = "YOUTUBE_ID_INETENT";
	public static final String CONTENTS_INTENT = "CONTENTS_INTENT";
	private Context activityContext;

	private String youtubeId;

	private WebView webView;
	private TextView  messageView;
	private String title;
	private String contentText;


	/**
	 * Builds the intent that initGetIntent reads back. A null contents value leaves the message
	 * view empty.
	 */
	public static Intent getLocalIntent(Context context, String title, String youtubeId, String contents) {

		Intent intent = new Intent(context, YoutubeActivity.class);

		intent.putExtra(TITLE_GET_INTENT, title);
		intent.putExtra(YOUTUBE_ID_INTENT, youtubeId);
		intent.putExtra(CONTENTS_INTENT, contents);

		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// GA 스크린이름 설정
		Tracker t = ((BrareTraApp) getApplication()).getTracker(
				BrareTraApp.TrackerName.APP_TRACKER);
		t.setScreenName("동영상 팝업");
		t.send(new HitBuilders.AppViewBuilder().build());

		setContentView(R.layout.activity_youtube_layout);
		// The intent must be read before loadVideo and showContents use its values, and initViews
		// must run before initYoutubeWebView touches webView.
		initGetIntent();
		activityContext = this;
		initViews();
		initYoutubeWebView();
		loadVideo();
		showContents();
	}

	@Override
	protected void checkLaunchCondition() {


	}

	@Override
	protected void loadLaunchParam(Intent intent) {
	}

	private void initGetIntent(){
        Intent intent = getIntent();

		title = intent.getStringExtra(TITLE_GET_INTENT);
		youtubeId = intent.getStringExtra(YOUTUBE_ID_INTENT);
		contentText = intent.getStringExtra(CONTENTS_INTENT);

    }

	private void initViews() {
		webView = (WebView) findViewById(R.id.webview);
		messageView = (TextView) findViewById(R.id.msg_text);
		findViewById(R.id.bottom_close_btn).setOnClickListener(this);
	}

	public void initYoutubeWebView() {
		WebSettings webSettings = webView.getSettings();
		// Scripts are enabled for the loaded page. Caching is turned off, and any cache and
		// history are cleared, so each opening starts from an empty WebView.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setLoadWithOverviewMode(true);
		// Keeps the default user agent and appends a suffix token, so requests from this screen
		// carry it.
		webSettings.setUserAgentString(webSettings.getUserAgentString() + " cjoneapp");
		webView.clearCache(true);
		webView.clearHistory();
		webView.setWebChromeClient(mChromeClient);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
	}

	/**
	 * load video in web view
	 */
	private void loadVideo() {
		// If no base URL is configured under M990001, the method returns early and the WebView
		// stays blank.
		String urlString = OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.M990001);

		if(TextUtils.isEmpty(urlString))
			return;
		// The id is concatenated with no separator, so the base must end where the id begins. For
		// example, base "B" and id "X" give "BX?rel=0...".
		urlString = urlString + youtubeId + "?rel=0&amp;playsinline=1&display=block&controls=1&fs=0&loop=1&showinfo=0&origin=http://example.com";
		String data = "";
		data += "<html style=\"margin:0; padding:0\"><body style=\"margin:0px; padding:0\">";
		data += "<iframe frameborder=\"0\" border=\"0\" width=\"100%\" height=\"100%\" src=\"" + urlString + "\" allowfullscreen></iframe>";
		data += "</body></html>";
		// The page is a borderless iframe filling 100% width and height, with zero margin and
		// padding.
		webView.loadData(data, "text/html", null);
	}

	private void showContents() {
		messageView.setText(contentText);
	}

	@Override
	public void onClick(View v) {
		// Clicks that ActionChecker rejects are ignored.
		if (!ActionChecker.getInstance().isPossibleAction(v)) {
			return;
		}

		switch (v.getId()) {
			case R.id.bottom_close_btn:
				webView.reload();
				setResult(Activity.RESULT_OK);
				YoutubeActivity.this.finish();
				break;

			default:
				break;
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void doPause() {
		// WebView.onPause and onResume exist from API 11, hence the version guard and SuppressLint
		// here and in doResume.
		if (Build.VERSION.SDK_INT >= 11) {
			webView.onPause();
		}
	}

	@Override
	protected void doResume() {
		if (Build.VERSION.SDK_INT >= 11) {
			webView.onResume();
		}
	}

	@Override
	protected void doDestroy() {
		// Teardown is deferred by the zoom-controls timeout. For example, with a 3000 ms timeout,
		// destroyWebView runs 3000 ms later on the Timer's thread.
		if(webView != null){
			clearWebHistory();
			long zoomControelsWatingTime = ViewConfiguration.getZoomControlsTimeout();
			Timer timer = new Timer();
			TimerTask timerTask = new TimerTask () {

				@Override
				public void run() {
					destroyWebView();
				}
			};
			timer.schedule(timerTask, zoomControelsWatingTime);
		}
	}


	protected WebChromeClient mChromeClient = new WebChromeClient() {

		public boolean onConsoleMessage(ConsoleMessage cm) {
			return super.onConsoleMessage(cm);
		};

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				final JsResult result) {
			// Returning true marks the alert as handled. The dialog is not cancelable, so its
			// button, which calls result.confirm(), is the only way to dismiss it and unblock the
			// page's script.
			new AlertDialog.Builder(YoutubeActivity.this)
					.setTitle(R.string.msg_alert_title)
					.setMessage(message)
					.setPositiveButton(R.string.common_decision_popup_right_button,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									result.confirm();
								}
							}).setCancelable(false).create().show();
			return true;
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
				final JsResult result) {
			// The positive button confirms and the negative one cancels, giving the page's
			// confirm() a true or false result.
			new AlertDialog.Builder(YoutubeActivity.this)
					.setTitle(R.string.msg_alert_title)
					.setMessage(message)
					.setPositiveButton(R.string.common_decision_popup_right_button,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									result.confirm();
								}
							})
					.setNegativeButton(R.string.common_decision_popup_left_button,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									result.cancel();
								}
							}).create().show();
			return true;
		}
	};

	private void clearWebHistory(){
		if(webView != null){
			runOnUiThread(new Runnable(){

				@Override
				public void run() {
					webView.clearHistory();
				}

			});
		}
	}

	private void destroyWebView(){
		if(webView != null){
			try{
				if(webView != null){
					// The Timer calls this off the UI thread, so the WebView work is posted back
					// with runOnUiThread.
					runOnUiThread(new Runnable(){

						@Override
						public void run() {
							// Loading is stopped and child views and caches are cleared first, and
							// destroy comes last because the WebView cannot be used after it.
							webView.reload();
							webView.stopLoading();
							webView.removeAllViews();
							webView.clearCache(true);
							webView.destroyDrawingCache();
							webView.destroy();
						}
					});
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onBackPressed() {
		if(webView != null){
			webView.reload();
		}
		// Back reports RESULT_CANCELED while the close button reports RESULT_OK, so the caller can
		// tell the two exits apart.
		setResult(Activity.RESULT_CANCELED);


		finish();
	}

}
