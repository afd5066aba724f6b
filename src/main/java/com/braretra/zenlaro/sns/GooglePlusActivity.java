/*
 * Shows a preview of one kind of content and shares it through the Google+ share intent: a level
 * badge, an attendance count, a store card or an event. getLocalIntent packs the launch extras,
 * and loadLaunchParam reads them back under the same keys. doCreate then builds the views, and
 * bindContent picks which ones show from dataType, so the extras must already be loaded when
 * doCreate runs. The send button calls shareContent, which builds a URL from SnsManager constants
 * and the loaded data and starts the share with request code 0x0a. onActivityResult then shows a
 * success popup or stops the loading animation, which is driven by Handler messages keyed by
 * CMD_LOADING.
 */
package com.braretra.zenlaro.sns;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.braretra.zenlaro.BaseActivity;
import com.braretra.zenlaro.BrareTraApp;
import com.braretra.zenlaro.common.ActionChecker;
import com.braretra.zenlaro.common.CommonAnimationFullScreen;
import com.braretra.zenlaro.customui.CommonActionBarView;
import com.braretra.zenlaro.customui.CommonAlarmPopup;
import com.braretra.manager.dto.DeepLinkInfoDto;
import com.braretra.manager.dto.StoreDetailDto;
import com.google.android.gms.plus.PlusShare;

import kr.co.ivlog.mobile.app.zenlaro.R;

public class GooglePlusActivity extends BaseActivity implements View.OnClickListener {
	private static final String logTag = GooglePlusActivity.class.getSimpleName();

	/**
	 * Used both as the loading tag and as the Handler message `what`, so updateLoadingAnimation
	 * only reacts to this value.
	 */
	public static final int CMD_LOADING = 241;

	private Context context;

	/**
	 * 1 is a level badge, 2 is attendance, 3 is a store and 4 is an event; any other value leaves
	 * the default layout and an empty share URL.
	 */
	private int dataType;
	private int onesterLevel;
	private String onesterAttd;
	private StoreDetailDto storeDetail;
	private String storeId;
	private DeepLinkInfoDto eventData;

	private TextView contentMessage;
	private ImageView sendImage;
	private TextView attdCountText;

	private NetworkImageView storeImage;
	private RelativeLayout storeContentLayout;
	private TextView storeName;
	private TextView storeAddress;
	private TextView storeCall;

	private EditText messageEditText;

	/**
	 * The keys here must match loadLaunchParam exactly. storeDetail is put as a Parcelable, while
	 * eventDatai is read back with getSerializableExtra, so it must round-trip as a Serializable.
	 */
	public static Intent getLocalIntent(Context context, int dataType, int onesterLevel, String onesterAttd, StoreDetailDto storeDetail, String storeId,
			DeepLinkInfoDto eventDatai) {
		Intent localIntent = new Intent(context, GooglePlusActivity.class);
		localIntent.putExtra("INTENT_SEND_DATA_TYPE", dataType);
		localIntent.putExtra("INTENT_SEND_ONESTER_LEVEL", onesterLevel);
		localIntent.putExtra("INTENT_SEND_ONESTER_ATTD", onesterAttd);
		localIntent.putExtra("INTENT_SEND_SOTRE_DATA", (Parcelable) storeDetail);
		localIntent.putExtra("INTENT_SEND_STORE_ID", storeId);
		localIntent.putExtra("INTENT_SEND_EVENT_DATA", eventDatai);
		return localIntent;
	}

	@Override
	protected void doCreate(Bundle savedInstanceState) {
		super.doCreate(savedInstanceState);
		setContentView(R.layout.activity_share_googleplus_layout);

		context = this;
		initViews();
		bindContent();
	}

	@Override
	protected void loadLaunchParam(Intent intent) {
		dataType = intent.getIntExtra("INTENT_SEND_DATA_TYPE", 0);
		onesterLevel = intent.getIntExtra("INTENT_SEND_ONESTER_LEVEL", 0);
		onesterAttd = intent.getStringExtra("INTENT_SEND_ONESTER_ATTD");
		// getExtras is non-null for intents built by getLocalIntent, which always adds extras.
		storeDetail = intent.getExtras().getParcelable("INTENT_SEND_SOTRE_DATA");
		storeId = intent.getStringExtra("INTENT_SEND_STORE_ID");
		eventData = (DeepLinkInfoDto) intent.getSerializableExtra("INTENT_SEND_EVENT_DATA");
	}

	@Override
	protected void checkLaunchCondition() {
	}

	@Override
	protected void doPause() {
	}

	@Override
	protected void doResume() {
	}

	@Override
	protected void doStop() {
	}

	@Override
	protected void doDestroy() {
	}

	@Override
	protected void setLoadingView(CommonAnimationFullScreen loadingView) {
		this.loadingView = loadingView;
	}

	/**
	 * True only while a delayed start is still queued; once the handler has run and shown the
	 * view, the message is consumed and this returns false.
	 */
	@Override
	public boolean isLoadingAnimation() {
		return handler.hasMessages(CMD_LOADING);
	}

	/**
	 * Removing pending messages first keeps repeated calls from queuing duplicates. A delayed
	 * start waits 100 ms, so a stop within that window cancels it before anything appears.
	 */
	@Override
	public void startLoadingAnimation(int tag, boolean immediate) {
		handler.removeMessages(tag);

		if (immediate) {
			updateLoadingAnimation(tag, true);
		} else {
			handler.sendEmptyMessageDelayed(tag, 100);
		}
	}

	@Override
	public void stopLoadingAnimation(int tag) {
		handler.removeMessages(tag);
		updateLoadingAnimation(tag, false);
	}

	/**
	 * The no-argument constructor binds to the looper of the thread creating the activity, so the
	 * view updates run there; msg.what carries the tag.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			updateLoadingAnimation(msg.what, true);
		}
	};

	private CommonAnimationFullScreen loadingView = null;

	/**
	 * Does nothing when no loading view has been set or the tag is not CMD_LOADING.
	 */
	private void updateLoadingAnimation(int tag, boolean enabled) {
		switch (tag) {
		case CMD_LOADING:
			if (loadingView != null) {
				if (enabled) {
					loadingView.setVisibility(View.VISIBLE);
					loadingView.startAnimation(true);
				} else {
					loadingView.setVisibility(View.GONE);
					loadingView.stopAnimation();
				}
			}
			break;
		}
	}

	/**
	 * Reads dataType, so it needs the launch extras to be loaded first. Cancel and send clicks are
	 * routed to onClick.
	 */
	private void initViews() {
		CommonActionBarView actionBarView = (CommonActionBarView) findViewById(R.id.action_bar_view);
		// type 3 (store) shows an exit button instead of the menu
		if (dataType == 3) {
			actionBarView.initialize(getResources().getString(R.string.label_share_google_plus), CommonActionBarView.LeftButtonType.BACK,
					CommonActionBarView.RightButtonType.EXIT);
		} else {
			actionBarView.initialize(getResources().getString(R.string.label_share_google_plus), CommonActionBarView.LeftButtonType.BACK,
					CommonActionBarView.RightButtonType.MENU);
		}

		actionBarView.setActionBarBG(R.drawable.bar_black);
		actionBarView.setAcationBarTitleColor(getResources().getColor(R.color.color_ffffff));

		actionBarView.setOnActionbarViewClickListener(actionBarListener);
		CommonAnimationFullScreen animationFrame = (CommonAnimationFullScreen) findViewById(R.id.layout_animation_frame);

		contentMessage = (TextView) findViewById(R.id.content_msg);
		sendImage = (ImageView) findViewById(R.id.send_img);
		attdCountText = (TextView) findViewById(R.id.attd_count_text);

		storeImage = (NetworkImageView) findViewById(R.id.send_store_img);
		storeImage.setDefaultImageResId(R.drawable.bi_c_one);
		storeContentLayout = (RelativeLayout) findViewById(R.id.store_content_layout);
		storeName = (TextView) findViewById(R.id.store_name);
		storeAddress = (TextView) findViewById(R.id.store_addr);
		storeCall = (TextView) findViewById(R.id.store_call);

		messageEditText = (EditText) findViewById(R.id.edit_text);

		findViewById(R.id.cancel_btn).setOnClickListener(this);
		findViewById(R.id.send_btn).setOnClickListener(this);
	}

	private CommonActionBarView.OnActionbarViewClickListener actionBarListener = new CommonActionBarView.OnActionbarViewClickListener() {

		@Override
		public void onClickSlidingButton() {
			// mSlideMenuView comes from the base activity and may be absent, hence the null check.
			if (mSlideMenuView != null) {
				mSlideMenuView.openLayer();
			}
		}

		@Override
		public void onClickHomeButton() {
		}

		@Override
		public void onClickExitButton() {
			finish();
			// Called right after finish, so the closing activity leaves with the slide-down
			// animation instead of the default one.
			GooglePlusActivity.this.overridePendingTransition(0, R.anim.dialog_slide_down);
		}

		@Override
		public void onClickBackButton() {
			finish();
		}
	};

	@Override
	protected void doStart() {
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * Each case sets the visibility of all five content views so that only one layout shows. For 3
	 * and 4, missing data leaves the layout untouched.
	 */
	private void bindContent() {
		switch (dataType) {
		case 1: // onester level
			contentMessage.setText(getResources().getString(R.string.msg_onester_share_sns_msg));
			sendImage.setImageResource(R.drawable.img_onester_level);
			contentMessage.setVisibility(View.VISIBLE);
			sendImage.setVisibility(View.VISIBLE);
			storeImage.setVisibility(View.GONE);
			attdCountText.setVisibility(View.GONE);
			storeContentLayout.setVisibility(View.GONE);
			break;
		case 2: // onester attendance
			contentMessage.setText(getResources().getString(R.string.msg_onester_attd_share_sns_msg));
			sendImage.setImageResource(R.drawable.img_onester_sns);
			contentMessage.setVisibility(View.VISIBLE);
			sendImage.setVisibility(View.VISIBLE);
			storeImage.setVisibility(View.GONE);
			attdCountText.setText(onesterAttd);
			attdCountText.setVisibility(View.VISIBLE);
			storeContentLayout.setVisibility(View.GONE);
			break;
		case 3: // store
			if (storeDetail != null) {
				// For example, brand "A" and store "B" give "A[B]".
				String brandNameStoreName = storeDetail.brandName + "[" + storeDetail.storeName + "]";
				StringBuilder storeInfo = new StringBuilder();
				storeInfo.append(brandNameStoreName + "\n");
				storeInfo.append(storeDetail.storeJbAddress + "\n");
				// The prefilled message has four lines: name, lot address, road address in
				// parentheses, then phone number.
				storeInfo.append("(" + storeDetail.storeRoadAddress + ")" + "\n");
				storeInfo.append(storeDetail.storePhoneNumber);

				storeName.setText(brandNameStoreName);
				storeAddress.setText(storeDetail.storeJbAddress);
				// The call field shows a fixed site address, while the phone number only goes into
				// the editable message.
				storeCall.setText("www.membership.example");
				storeImage.setImageUrl(storeDetail.storeBiImg, ((BrareTraApp) getApplication()).getNetworkImageLoader());

				messageEditText.setText(storeInfo.toString());
				// Puts the cursor after the prefilled text so the user's typing is appended.
				messageEditText.setSelection(messageEditText.getText().toString().length());

				storeContentLayout.setVisibility(View.VISIBLE);
				storeImage.setVisibility(View.VISIBLE);
				sendImage.setVisibility(View.GONE);
				attdCountText.setVisibility(View.GONE);
				contentMessage.setVisibility(View.GONE);
			}
			break;
		case 4: // event
			if (eventData != null) {
				// The event's content param is followed by the site address on a new line.
				contentMessage.setText(eventData.getParam("content") + "\nwww.membership.example");
				storeImage.setImageUrl(eventData.getParam("img"), ((BrareTraApp) getApplication()).getNetworkImageLoader());
				storeImage.setVisibility(View.VISIBLE);
				contentMessage.setVisibility(View.VISIBLE);

				sendImage.setVisibility(View.GONE);
				attdCountText.setVisibility(View.GONE);
				storeContentLayout.setVisibility(View.GONE);
			}
			break;
		}
	}

	/**
	 * The shared text is whatever is in the edit box, which is prefilled only for stores. url
	 * stays empty for unknown levels or types.
	 */
	private void shareContent() {
		String url = "";
		String message = messageEditText.getText().toString();
		switch (dataType) {
		case 1:
			switch (onesterLevel) {
			case 1:
				url = SnsManager.ONESTER_LEVEL_ONE_URL;
				break;
			case 2:
				url = SnsManager.ONESTER_LEVEL_TWO_URL;
				break;
			case 3:
				url = SnsManager.ONESTER_LEVEL_THREE_URL;
				break;
			case 4:
				url = SnsManager.ONESTER_LEVEL_FOUR_URL;
				break;
			default:
				break;
			}
			break;
		case 2:
			// With no attendance value the share is skipped entirely.
			if (!TextUtils.isEmpty(onesterAttd)) {
				url = SnsManager.ONESTER_ATTD_URL;
				// single-digit values are zero-padded
				if (onesterAttd != null && onesterAttd.length() == 1) {
					url += "0" + onesterAttd;
				} else {
					url += onesterAttd;
				}
			} else {
				return;
			}
			break;
		case 3:
			if (storeDetail != null) {
				// The merchant number comes from the separate storeId extra, not from storeDetail.
				url = SnsManager.STORE_URL + "&coopco_cd=" + storeDetail.partnerCode + "&brnd_cd=" + storeDetail.brandCode + "&mcht_no="
						+ storeId;
			}
			break;
		case 4:
			if (eventData != null) {
				url = SnsManager.EVENT_URL + eventData.getParam("evt_seq");
			}
			break;
		}

		// The same URL serves as both the deep link and the content URL.
		Intent shareIntent = new PlusShare.Builder(this).setText(message).setType("image/png")
				.setContentDeepLinkId("testID", "test1", "test2", Uri.parse(url)).setContentUrl(Uri.parse(url)).getIntent();

		// 0x0a must match the check in onActivityResult.
		startActivityForResult(shareIntent, 0x0a);
	}

	@Override
	protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e(logTag, "onActivityResult");
		// OK shows a popup whose confirm button closes the activity, and cancel stops the loading
		// view. Other result codes for this request do nothing, while any other request stops the
		// loading view.
		if (requestCode == 0x0a) {
			if (resultCode == RESULT_CANCELED) {
				stopLoadingAnimation(CMD_LOADING);

			} else if (resultCode == RESULT_OK) {
				new CommonAlarmPopup(this, getString(R.string.msg_sns_share_success), getResources().getString(R.string.common_alarm_popup_button),
						new CommonAlarmPopup.UserActionListener() {

							@Override
							public void onClickConfirmBtn() {
								finish();
							}
						}).show();
			}
		} else {

			stopLoadingAnimation(CMD_LOADING);
		}
	}

	@Override
	public void onClick(View view) {
		// isPossibleAction gates each click; when it rejects the view, the click is dropped.
		ActionChecker acctionChecker = ActionChecker.getInstance();
		if (!acctionChecker.isPossibleAction(view)) {
			return;
		}
		switch (view.getId()) {
		case R.id.cancel_btn:
			finish();
			break;
		case R.id.send_btn:
			hideKeyboard();
			shareContent();
			break;
		}
	}

	/**
	 * Any view attached to this window supplies the token; contentMessage still works when hidden,
	 * since GONE views stay attached.
	 */
	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(contentMessage.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
