/*
 * Renders a home-screen widget of this size and routes its taps. onReceive lets the framework
 * dispatch first. Then, on an update or refresh broadcast, or on a tap while signed out, it calls
 * updateWidgets, which builds one RemoteViews from the login state and saved card data and pushes
 * it to every placed instance of this provider. Each button is wired to a broadcast PendingIntent
 * carrying a custom action back to this same class, so taps return through onReceive. The
 * signed-in state is read from UserManager and SharedPreferencesApi on every pass, and the
 * provider keeps no state of its own.
 */
package com.braretra.zenlaro.widget;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.braretra.zenlaro.main.MainActivity;
import com.braretra.manager.datamanager.manager.UserManager;
import com.braretra.manager.datasource.preference.SharedPreferencesApi;
import com.braretra.util.barcode.BarcodeUtil;
import com.braretra.util.common.EncodingUtil;
import com.braretra.util.log.CJLog;

import kr.co.ivlog.mobile.app.zenlaro.R;

public class WidgetFourByOne extends AppWidgetProvider {

	private static final String TAG = WidgetFourByOne.class.getSimpleName();

	@Override
	public void onEnabled(Context context) {
		CJLog.i(TAG, "====================== onEnabled() ======================");
		super.onEnabled(context);
	}

	/**
	 * super.onReceive runs first, so the framework's own dispatch finishes before the branches
	 * below redraw the full state. On an update broadcast that dispatch is onUpdate, which pushes
	 * the bare layout.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		CJLog.i(TAG, "====================== onReceive() ======================");
		super.onReceive(context, intent);

		String action = intent.getAction();

		if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action)) {
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			// Queries every instance of this provider rather than the ids carried by the
			// broadcast, so all placed copies are redrawn together; an empty array leaves nothing
			// to push.
			int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, this.getClass()));
			updateWidgets(context, appWidgetManager, appWidgetIds);
		} else if (AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(action)) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				if (bundle.containsKey(AppWidgetManager.EXTRA_APPWIDGET_ID)) {
					int appWidgetIds[] = { bundle.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID) };
					onDeleted(context, appWidgetIds);
				}
			}
		} else if (AppWidgetManager.ACTION_APPWIDGET_ENABLED.equals(action)) {
			onEnabled(context);
		} else if (AppWidgetManager.ACTION_APPWIDGET_DISABLED.equals(action)) {
			onDisabled(context);
		} else if ("com.braretra.zenlaro.widget.WidgetFourByOne.ACTION_BARCODE".equals(action)) {
			// The user counts as signed out only when no session is active and auto-login cannot
			// run: auto-login is off, or the saved id is empty, or the saved password is empty.
			// Example: no session, auto-login on, and id and password both saved gives false here,
			// so the screen opens. While signed out the tap only redraws, which shows the
			// logged-out layout instead.
			if (!UserManager.getInstance().getLoginContext().isLoggedIn() && (!SharedPreferencesApi.getInstance().getAutoLogin() || TextUtils.isEmpty(SharedPreferencesApi.getInstance().getUserId()) || TextUtils.isEmpty(SharedPreferencesApi.getInstance().getUserPassword()))) {
				AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
				int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, this.getClass()));
				updateWidgets(context, appWidgetManager, appWidgetIds);
			} else {
				Intent view = MainActivity.getLocalIntent(context, "M070000", null);
				// The receiver context is not an Activity, so starting an activity from it needs
				// FLAG_ACTIVITY_NEW_TASK.
				view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(view);
			}
		} else if ("com.braretra.zenlaro.widget.WidgetFourByOne.ACTION_REFRESH".equals(action)) {
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, this.getClass()));
			updateWidgets(context, appWidgetManager, appWidgetIds);
		} else if ("com.braretra.zenlaro.widget.WidgetFourByOne.ACTION_LOGIN".equals(action)) {
			// This action opens its screen with no login check, unlike the barcode and card
			// actions.
			Intent view = MainActivity.getLocalIntent(context, "M110000", null);
			view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(view);
		} else if ("com.braretra.zenlaro.widget.WidgetFourByOne.ACTION_MYCARD".equals(action)) {
			if (!UserManager.getInstance().getLoginContext().isLoggedIn() && (!SharedPreferencesApi.getInstance().getAutoLogin() || TextUtils.isEmpty(SharedPreferencesApi.getInstance().getUserId()) || TextUtils.isEmpty(SharedPreferencesApi.getInstance().getUserPassword()))) {
				AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
				int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, this.getClass()));
				updateWidgets(context, appWidgetManager, appWidgetIds);
			} else {
				Intent view = MainActivity.getLocalIntent(context, "M050700", null);
				view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(view);
			}
		}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		CJLog.i(TAG, "====================== onUpdate() ======================");
		super.onUpdate(context, appWidgetManager, appWidgetIds);

		// Each instance gets a fresh copy of the layout with no click handlers or data. The
		// populated views come from updateWidgets, which onReceive runs right after this on an
		// update broadcast.
		for (int appWidgetId : appWidgetIds) {
			RemoteViews updateViews = new RemoteViews(context.getPackageName(), R.layout.widget_four_by_one_layout);
			appWidgetManager.updateAppWidget(appWidgetId, updateViews);
		}
	}

	/**
	 * Builds a single RemoteViews and applies it to every id passed in. The NewApi suppression is
	 * backed by the SDK_INT checks around setContentDescription, which exists only from API 15.
	 */
	@SuppressLint("NewApi")
    private void updateWidgets(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		RemoteViews updateViews = new RemoteViews(context.getPackageName(), R.layout.widget_four_by_one_layout);

		PendingIntent actionPendingIntent = getActionPendingIntent(context, "com.braretra.zenlaro.widget.WidgetFourByOne.ACTION_BARCODE");
		updateViews.setOnClickPendingIntent(R.id.move_btn, actionPendingIntent);

		actionPendingIntent = getActionPendingIntent(context, "com.braretra.zenlaro.widget.WidgetFourByOne.ACTION_REFRESH");
		updateViews.setOnClickPendingIntent(R.id.refresh_btn, actionPendingIntent);

		actionPendingIntent = getActionPendingIntent(context, "com.braretra.zenlaro.widget.WidgetFourByOne.ACTION_LOGIN");
		updateViews.setOnClickPendingIntent(R.id.logout_text, actionPendingIntent);

		actionPendingIntent = getActionPendingIntent(context, "com.braretra.zenlaro.widget.WidgetFourByOne.ACTION_MYCARD");
		updateViews.setOnClickPendingIntent(R.id.request_mobile_card_btn, actionPendingIntent);
		// Both card buttons share one PendingIntent, so a tap on either broadcasts the same card
		// action.
		updateViews.setOnClickPendingIntent(R.id.mobile_move_btn, actionPendingIntent);

		if (Build.VERSION.SDK_INT >= 15) {
			updateViews.setContentDescription(R.id.mobile_move_btn, context.getResources().getString(R.string.talkback_widget_barcode_move_btn));
		}

		boolean isLogin = UserManager.getInstance().getLoginContext().isLoggedIn();

		// Uses the same signed-out test as onReceive to decide which of the two top-level layouts
		// is visible. The card section below is filled only in the signed-in case.
		if (!isLogin && (!SharedPreferencesApi.getInstance().getAutoLogin() || TextUtils.isEmpty(SharedPreferencesApi.getInstance().getUserId()) || TextUtils.isEmpty(SharedPreferencesApi.getInstance().getUserPassword()))) {
			updateViews.setViewVisibility(R.id.logout_layout, View.VISIBLE);
			updateViews.setViewVisibility(R.id.login_layout, View.GONE);
		} else {
			updateViews.setViewVisibility(R.id.logout_layout, View.GONE);
			updateViews.setViewVisibility(R.id.login_layout, View.VISIBLE);

			// With a saved card number, the barcode and its button are shown and both request
			// buttons are hidden; otherwise it is the reverse.
			if (SharedPreferencesApi.getInstance().getCardNumberExist()) {
				updateViews.setViewVisibility(R.id.barcode_img, View.VISIBLE);
				updateViews.setViewVisibility(R.id.move_btn, View.VISIBLE);
				updateViews.setViewVisibility(R.id.request_mobile_card_btn, View.GONE);
				updateViews.setViewVisibility(R.id.mobile_move_btn, View.GONE);

				BarcodeUtil barcodeUtil = new BarcodeUtil();

				String cardNumber = SharedPreferencesApi.getInstance().getCardNumber();
				String barcodeNumberStr = "";
				// A failed decryption is only logged. barcodeNumberStr then stays empty, so no
				// barcode bitmap or description is set while the barcode view stays visible.
				try {
					barcodeNumberStr = EncodingUtil.decrypt(EncodingUtil.getNewKey(), cardNumber);
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (!TextUtils.isEmpty(barcodeNumberStr)) {
					updateViews.setImageViewBitmap(R.id.barcode_img, barcodeUtil.getBarcodeLargeImage(context, barcodeNumberStr));

					if (Build.VERSION.SDK_INT >= 15) {
						updateViews.setContentDescription(R.id.banner_img, context.getResources().getString(R.string.talkback_widget_barcode, barcodeNumberStr));
					}
				}
			} else {
				updateViews.setViewVisibility(R.id.barcode_img, View.GONE);
				updateViews.setViewVisibility(R.id.move_btn, View.GONE);
				updateViews.setViewVisibility(R.id.request_mobile_card_btn, View.VISIBLE);
				updateViews.setViewVisibility(R.id.mobile_move_btn, View.VISIBLE);
			}
		}

		// The same RemoteViews object is sent for each id, so every instance shows identical
		// content.
		for (int appWidgetId : appWidgetIds) {
			appWidgetManager.updateAppWidget(appWidgetId, updateViews);
		}
	}

	private PendingIntent getActionPendingIntent(Context context, String action) {
		// Only the action differs between these Intents, and the request code 0 is shared, so
		// distinct actions are what keep the four PendingIntents apart. FLAG_IMMUTABLE is used
		// from API 23; older versions pass no flags, so any existing matching PendingIntent is
		// returned unchanged.
		Intent intent = new Intent(context, this.getClass());
		intent.setAction(action);
		int flags = Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0;
		return PendingIntent.getBroadcast(context, 0, intent, flags);
	}

	@Override
	public void onDisabled(Context context) {
		CJLog.i(TAG, "====================== onDisabled() ======================");
		super.onDisabled(context);
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		CJLog.i(TAG, "====================== onDeleted() ======================");
		super.onDeleted(context, appWidgetIds);
	}

}
