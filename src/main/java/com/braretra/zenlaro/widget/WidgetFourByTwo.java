/*
 * Renders the larger home-screen widget. It shows the login state, a card image picked from the
 * decrypted grade, card type and sex, the available point balance drawn as digit images, and the
 * barcode. Taps on its views broadcast custom actions back to this class. onReceive then either
 * redraws every instance through updateWidgets or, when the user counts as signed in, opens an app
 * screen through MainActivity.getLocalIntent. updateWidgets reads everything from UserManager and
 * SharedPreferencesApi on each call, builds one RemoteViews and pushes it to every id.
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
import com.braretra.zenlaro.util.PointNumberImg;
import com.braretra.manager.datamanager.manager.UserManager;
import com.braretra.manager.datasource.preference.SharedPreferencesApi;
import com.braretra.util.barcode.BarcodeUtil;
import com.braretra.util.common.EncodingUtil;
import com.braretra.util.log.CJLog;

import java.util.ArrayList;

import kr.co.ivlog.mobile.app.zenlaro.R;

public class WidgetFourByTwo extends AppWidgetProvider {

	private static final String TAG = WidgetFourByTwo.class.getSimpleName();

	@Override
	public void onEnabled(Context context) {
		CJLog.i(TAG, "====================== onEnabled() ======================");
		super.onEnabled(context);
	}

	/**
	 * super.onReceive runs first, so framework dispatch such as onUpdate finishes before any
	 * redraw below replaces the bare layout it pushed.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		CJLog.i(TAG, "====================== onReceive() ======================");
		super.onReceive(context, intent);

		String action = intent.getAction();

		if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action)) {
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			// Redraws every placed instance of this provider, not only the ids carried by the
			// broadcast.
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
		} else if ("com.braretra.zenlaro.widget.WidgetFourByTwo.ACTION_REFRESH".equals(action)) {
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, this.getClass()));
			updateWidgets(context, appWidgetManager, appWidgetIds);
		} else if ("com.braretra.zenlaro.widget.WidgetFourByTwo.ACTION_MAIN".equals(action)) {
			// Signed out means there is no active session and no usable auto-login: auto-login is
			// off, or the saved id or password is empty. Example: no session, but auto-login on
			// with both values saved, gives false, and the main screen opens. While signed out, a
			// tap only redraws the widget, which shows the logged-out layout.
			if (!UserManager.getInstance().getLoginContext().isLoggedIn() && (!SharedPreferencesApi.getInstance().getAutoLogin() || TextUtils.isEmpty(SharedPreferencesApi.getInstance().getUserId()) || TextUtils.isEmpty(SharedPreferencesApi.getInstance().getUserPassword()))) {
				AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
				int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, this.getClass()));
				updateWidgets(context, appWidgetManager, appWidgetIds);
			} else {
				Intent view = MainActivity.getLocalIntent(context, "M010000", null);
				// FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a
				// receiver context, not an Activity.
				view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(view);
			}
		} else if ("com.braretra.zenlaro.widget.WidgetFourByTwo.ACTION_BARCODE".equals(action)) {
			if (!UserManager.getInstance().getLoginContext().isLoggedIn() && (!SharedPreferencesApi.getInstance().getAutoLogin() || TextUtils.isEmpty(SharedPreferencesApi.getInstance().getUserId()) || TextUtils.isEmpty(SharedPreferencesApi.getInstance().getUserPassword()))) {
				AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
				int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, this.getClass()));
				updateWidgets(context, appWidgetManager, appWidgetIds);
			} else {
				Intent view = MainActivity.getLocalIntent(context, "M070000", null);
				view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(view);
			}
		} else if ("com.braretra.zenlaro.widget.WidgetFourByTwo.ACTION_LOGIN".equals(action)) {
			Intent view = MainActivity.getLocalIntent(context, "M110000", null);
			view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(view);
		} else if ("com.braretra.zenlaro.widget.WidgetFourByTwo.ACTION_MYCARD".equals(action)) {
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

		// Pushes the layout with no click handlers or data. The populated views come from
		// updateWidgets, which onReceive runs right after this on an update broadcast.
		for (int appWidgetId : appWidgetIds) {
			RemoteViews updateViews = new RemoteViews(context.getPackageName(), R.layout.widget_four_by_two_layout);
			appWidgetManager.updateAppWidget(appWidgetId, updateViews);
		}
	}

	/**
	 * The NewApi suppression covers setContentDescription, which needs API 15; every call to it is
	 * guarded by an SDK_INT check.
	 */
	@SuppressLint("NewApi")
    private void updateWidgets(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		RemoteViews updateViews = new RemoteViews(context.getPackageName(), R.layout.widget_four_by_two_layout);

		PendingIntent actionPendingIntent = getActionPendingIntent(context, "com.braretra.zenlaro.widget.WidgetFourByTwo.ACTION_REFRESH");
		updateViews.setOnClickPendingIntent(R.id.refresh_btn, actionPendingIntent);

		actionPendingIntent = getActionPendingIntent(context, "com.braretra.zenlaro.widget.WidgetFourByTwo.ACTION_MAIN");
		updateViews.setOnClickPendingIntent(R.id.point_add_layout, actionPendingIntent);

		actionPendingIntent = getActionPendingIntent(context, "com.braretra.zenlaro.widget.WidgetFourByTwo.ACTION_BARCODE");
		updateViews.setOnClickPendingIntent(R.id.barcode_img, actionPendingIntent);

		actionPendingIntent = getActionPendingIntent(context, "com.braretra.zenlaro.widget.WidgetFourByTwo.ACTION_LOGIN");
		updateViews.setOnClickPendingIntent(R.id.logout_layout, actionPendingIntent);

		// In this layout only request_mobile_card_btn carries the card action.
		actionPendingIntent = getActionPendingIntent(context, "com.braretra.zenlaro.widget.WidgetFourByTwo.ACTION_MYCARD");
		updateViews.setOnClickPendingIntent(R.id.request_mobile_card_btn, actionPendingIntent);

		boolean isLogin = UserManager.getInstance().getLoginContext().isLoggedIn();

		// Decides which top-level layout is visible. All of the grade, point and barcode work
		// below happens only when the user counts as signed in.
		if (!isLogin && (!SharedPreferencesApi.getInstance().getAutoLogin() || TextUtils.isEmpty(SharedPreferencesApi.getInstance().getUserId()) || TextUtils.isEmpty(SharedPreferencesApi.getInstance().getUserPassword()))) {
			updateViews.setViewVisibility(R.id.logout_layout, View.VISIBLE);
			updateViews.setViewVisibility(R.id.login_layout, View.GONE);
		} else {
			updateViews.setViewVisibility(R.id.logout_layout, View.GONE);
			updateViews.setViewVisibility(R.id.login_layout, View.VISIBLE);

			String userGradeStr = SharedPreferencesApi.getInstance().getUserGrade();
			String barcodeNumberStr = SharedPreferencesApi.getInstance().getCardNumber();
			String userSex = SharedPreferencesApi.getInstance().getUserSex();
			String userCardType = SharedPreferencesApi.getInstance().getUserCardType();

			// The four decryptions run in order inside one try. If one throws, the rest are
			// skipped and keep their stored, still-encrypted text, while values already decrypted
			// stay decrypted. Empty values are never passed to decrypt.
			try {
				if (!TextUtils.isEmpty(userGradeStr)) {
					userGradeStr = EncodingUtil.decrypt(EncodingUtil.getNewKey(), userGradeStr);
				}
				if (!TextUtils.isEmpty(barcodeNumberStr)) {
					barcodeNumberStr = EncodingUtil.decrypt(EncodingUtil.getNewKey(), barcodeNumberStr);
				}
				if (!TextUtils.isEmpty(userSex)) {
					userSex = EncodingUtil.decrypt(EncodingUtil.getNewKey(), userSex);
				}
				if (!TextUtils.isEmpty(userCardType)) {
					userCardType = EncodingUtil.decrypt(EncodingUtil.getNewKey(), userCardType);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Precedence when a card number exists: card type "1", then "2", then grade "11",
			// "13", "14", then card type "3", then grade "10" split by sex. Example: card type "3"
			// with grade "13" shows img_wcard_vvip, because the grade is tested first. Any other
			// combination leaves card_img as the layout has it, and only the grade "10" case sets
			// a content description.
			if (!TextUtils.isEmpty(barcodeNumberStr)) {
				if ("1".equals(userCardType)) {
					updateViews.setImageViewResource(R.id.card_img, R.drawable.img_wcard_nine);
				} else if ("2".equals(userCardType)) {
					updateViews.setImageViewResource(R.id.card_img, R.drawable.img_wcard_haesley);
				} else if ("11".equals(userGradeStr)) {
					updateViews.setImageViewResource(R.id.card_img, R.drawable.img_wcard_vip);
				} else if ("13".equals(userGradeStr)) {
					updateViews.setImageViewResource(R.id.card_img, R.drawable.img_wcard_vvip);
				} else if ("14".equals(userGradeStr)) {
					updateViews.setImageViewResource(R.id.card_img, R.drawable.img_wcard_svip);
				} else if ("3".equals(userCardType)) {
					updateViews.setImageViewResource(R.id.card_img, R.drawable.img_wcard_thankyou);
				} else if ("10".equals(userGradeStr)) {
					// equalsIgnoreCase accepts "f" as well as "F"; any other value, including
					// null, picks the man image.
					if ("F".equalsIgnoreCase(userSex)) {
						updateViews.setImageViewResource(R.id.card_img, R.drawable.img_wcard_woman);
					} else {
						updateViews.setImageViewResource(R.id.card_img, R.drawable.img_wcard_man);
					}

					if (Build.VERSION.SDK_INT >= 15) {
						updateViews.setContentDescription(R.id.card_img, context.getResources().getString(R.string.talkback_widget_mobile_card));
					}
				}
			} else {
				// Without a card number only the grade picks the icon, and any unmatched or
				// still-encrypted grade falls through to the basic icon.
				if ("11".equals(userGradeStr)) {
					updateViews.setImageViewResource(R.id.card_img, R.drawable.ic_level_vip);
				} else if ("13".equals(userGradeStr)) {
					updateViews.setImageViewResource(R.id.card_img, R.drawable.ic_level_vvip);
				} else if ("14".equals(userGradeStr)) {
					updateViews.setImageViewResource(R.id.card_img, R.drawable.ic_level_svip);
				} else {
					updateViews.setImageViewResource(R.id.card_img, R.drawable.ic_level_basic);
				}
			}

			String pointAvailable = SharedPreferencesApi.getInstance().getUserPoint();
			// Starts at "0", so a missing point value or a failed decryption (whose exception is
			// ignored) still renders a balance of zero.
			String availablePrice = "0";
			if (TextUtils.isEmpty(pointAvailable) == false) {
				try {
					availablePrice = EncodingUtil.decrypt(EncodingUtil.getNewKey(), pointAvailable);
				} catch (Exception ignored) {
				}
			}
            PointNumberImg pointNumberImg = new PointNumberImg();
            ArrayList<Integer> imageResourceList = pointNumberImg.getImageResourceList(context, 4, availablePrice);

			// Old digit items are removed first; without this, each redraw would append a new set
			// after the previous one.
			updateViews.removeAllViews(R.id.point_add_layout);
			RemoteViews pictureView;
			for (int i = 0; i < imageResourceList.size(); i++) {
				pictureView = new RemoteViews(context.getPackageName(), R.layout.widget_point_add_item);

				// A null entry still adds an item, leaving the item layout's default image in that
				// position.
				if (imageResourceList.get(i) != null) {
					pictureView.setImageViewResource(R.id.point_img, imageResourceList.get(i));
				}
				updateViews.addView(R.id.point_add_layout, pictureView);
			}

			if (Build.VERSION.SDK_INT >= 15) {
				// The decrypted point string itself becomes the spoken description of the digit
				// row.
				updateViews.setContentDescription(R.id.point_add_layout, availablePrice);
			}

			// Visibility is driven by getCardNumberExist, separately from the decrypted number.
			// When that flag is true but barcodeNumberStr is empty, the barcode view is shown
			// without a new bitmap.
			if (SharedPreferencesApi.getInstance().getCardNumberExist()) {
				updateViews.setViewVisibility(R.id.barcode_img, View.VISIBLE);
				updateViews.setViewVisibility(R.id.request_mobile_card_layout, View.GONE);

				BarcodeUtil barcodeUtil = new BarcodeUtil();

				if (!TextUtils.isEmpty(barcodeNumberStr)) {
					updateViews.setImageViewBitmap(R.id.barcode_img, barcodeUtil.getBarcodeLargeImage(context, barcodeNumberStr));

					if (Build.VERSION.SDK_INT >= 15) {
						updateViews.setContentDescription(R.id.banner_img, context.getResources().getString(R.string.talkback_widget_barcode, barcodeNumberStr));
					}
				}


			} else {
				updateViews.setViewVisibility(R.id.request_mobile_card_layout, View.VISIBLE);
				updateViews.setViewVisibility(R.id.barcode_img, View.GONE);
			}
		}

		for (int appWidgetId : appWidgetIds) {
			// The null check on appWidgetManager is repeated on each pass; with an empty id array
			// nothing is pushed.
			if (appWidgetManager != null) {
				appWidgetManager.updateAppWidget(appWidgetId, updateViews);
			}
		}
	}

	/**
	 * Each action gets its own PendingIntent because Intents with different actions don't match,
	 * even with the shared request code 0. FLAG_IMMUTABLE is set from API 23; older versions pass
	 * no flags, so any existing matching PendingIntent is returned unchanged.
	 */
	private PendingIntent getActionPendingIntent(Context context, String action) {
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
