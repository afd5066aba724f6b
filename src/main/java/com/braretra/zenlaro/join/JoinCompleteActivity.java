/*
 * Shows the result of a finished sign-up: the new ID, today's date as the marketing-consent date,
 * the consent channels split into agreed and declined lists, and event banners loaded from the
 * server. getLocalIntent puts a JoinUserInfoDto into the intent, and loadLaunchParam rejects any
 * launch without it. doCreate runs initViews before fillJoinInfo, because fillJoinInfo writes into
 * the TextView fields that initViews looks up. fillJoinInfo ends by starting the event-list
 * request, whose callback eventListLoader adds one EventListItem per event to eventTopLayout.
 * Buttons and banners only navigate through DeepLink intents, and leaving by back finishes the
 * screen and opens the M010000 deep link.
 */
package com.braretra.zenlaro.join;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braretra.zenlaro.BaseActivity;
import com.braretra.zenlaro.BrareTraApp;
import com.braretra.zenlaro.benefit.EventListItem;
import com.braretra.zenlaro.common.ActionChecker;
import com.braretra.zenlaro.customui.CommonActionBarView;
import com.braretra.zenlaro.util.DeepLink;
import com.braretra.manager.datamanager.manager.BrareTraDataManager;
import com.braretra.manager.dto.EventItemDto;
import com.braretra.manager.dto.EventListPackageDto;
import com.braretra.manager.dto.JoinUserInfoDto;
import com.braretra.util.common.AppEnvironment;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.Calendar;

import kr.co.ivlog.mobile.app.zenlaro.R;

/**
 * 회원가입 완료
 */
public class JoinCompleteActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Extra key shared by getLocalIntent and loadLaunchParam.
	 */
	private final static String GET_INTENT_JOIN_SUCCESS_USER = "GET_INTENT_JOIN_SUCCESS_USER";

	/**
	 * Never null once loadLaunchParam returns normally; fillJoinInfo dereferences it without a
	 * check.
	 */
	private JoinUserInfoDto userInfo = null;

	/**
	 * Assigned in initViews, so fillJoinInfo must run after it or these fields are still null.
	 */
	private TextView joinIdView = null;
	private TextView marketingAgreeDateView = null;
	private TextView marketingAgreeInfoView = null;
	private TextView marketingDisagreeInfoView = null;
	private LinearLayout eventTopLayout = null;

	/**
	 * When the slide menu is closed, back here behaves like the system back: finish, then open the
	 * M010000 deep link. The slide button opens the base class's slide menu only if one exists.
	 */
	private CommonActionBarView.OnActionbarViewClickListener actionBarClickListener = new CommonActionBarView.OnActionbarViewClickListener() {
		@Override
		public void onClickSlidingButton() {
			if (mSlideMenuView != null) {
				mSlideMenuView.openLayer();
			}
		}

		@Override
		public void onClickHomeButton() {
		}

		@Override
		public void onClickExitButton() {
		}

		@Override
		public void onClickBackButton() {
			finish();
			startActivity(DeepLink.getIntent(JoinCompleteActivity.this, "M010000"));
		}
	};

	public static Intent getLocalIntent(Context context, JoinUserInfoDto joinUserInfo) {
		Intent intent = new Intent(context, JoinCompleteActivity.class);
		// The explicit cast selects the Parcelable overload of putExtra, which matches the
		// getParcelable read in loadLaunchParam.
		intent.putExtra(GET_INTENT_JOIN_SUCCESS_USER, (Parcelable) joinUserInfo);
		return intent;
	}

	@Override
	protected void loadLaunchParam(Intent intent) throws InvalidLaunchParamException {
		Bundle b = intent.getExtras();
		if (b != null) {
			this.userInfo = b.getParcelable(GET_INTENT_JOIN_SUCCESS_USER);
		}

		// This check also covers an intent with no extras at all, since userInfo then stays null.
		if (this.userInfo == null) {
			throw new InvalidLaunchParamException("mUserInfoDto is missing");
		}
	}

	@Override
	protected void checkLaunchCondition() {

	}

	@Override
	protected void doCreate(Bundle savedInstanceState) {
		super.doCreate(savedInstanceState);

		Tracker tracker = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);
		tracker.setScreenName("회원가입/회원가입 완료");
		tracker.send(new HitBuilders.AppViewBuilder().build());

		initViews();
		fillJoinInfo();
	}

	@Override
	protected void doPause() {
	}

	@Override
	protected void doResume() {
	}

	/**
	 * The event-list callback is released only when the THREAD_POOL_CLEAR_MODE switch is on;
	 * otherwise nothing is released here.
	 */
	@Override
	protected void doDestroy() {
		if (AppEnvironment.THREAD_POOL_CLEAR_MODE) {
			BrareTraDataManager.getInstance().release(eventListLoader);
		}
	}

	private void initViews() {
		setContentView(R.layout.activity_join_complete_layout);

		CommonActionBarView actionBarView = (CommonActionBarView) findViewById(R.id.action_bar_view);
		actionBarView.initialize(getString(R.string.label_join_complete), CommonActionBarView.LeftButtonType.BACK,
				CommonActionBarView.RightButtonType.MENU);
		actionBarView.setOnActionbarViewClickListener(this.actionBarClickListener);
		actionBarView.setActionBarBG(R.drawable.bar_black);
		actionBarView.setAcationBarTitleColor(getResources().getColor(R.color.color_ffffff));

		this.joinIdView = (TextView) findViewById(R.id.join_complete_success_join_id_tv);
		this.marketingAgreeDateView = (TextView) findViewById(R.id.join_complete_success_marketing_agree_date_tv);
		this.marketingAgreeInfoView = (TextView) findViewById(R.id.join_complete_success_join_marketing_agree_info_tv);
		this.marketingDisagreeInfoView = (TextView) findViewById(R.id.join_complete_success_join_marketing_disagree_info_tv);
		this.eventTopLayout = (LinearLayout) findViewById(R.id.join_complete_success_event_top_layout);

		// All four clickable views share this activity's onClick, which tells them apart by view
		// ID.
		findViewById(R.id.join_complete_success_reg_card_btn).setOnClickListener(this);

		findViewById(R.id.join_complete_success_other_home).setOnClickListener(this);
		findViewById(R.id.join_complete_success_other_brand).setOnClickListener(this);
		findViewById(R.id.join_complete_success_other_benefit).setOnClickListener(this);
	}

	private void fillJoinInfo() {
		this.joinIdView.setText(getString(R.string.msg_join_success_id, this.userInfo.joinId));

		// Calendar.MONTH is zero-based, hence the +1 below. For example, March gives currMonth 2,
		// which prints as 03.
		int currYear = Calendar.getInstance().get(Calendar.YEAR);
		int currMonth = Calendar.getInstance().get(Calendar.MONTH);
		int currDay = Calendar.getInstance().get(Calendar.DATE);

		// Year, month and day are zero-padded to 4, 2 and 2 digits respectively.
		String dateStr = String.format("%04d년 %02d월 %02d일", currYear, currMonth + 1, currDay);
		this.marketingAgreeDateView.setText(getString(R.string.msg_join_success_marketing_agree_date,
				dateStr));

		// Each of the four channels lands in exactly one builder, in the fixed order PUSH, SMS,
		// E-mail, 전화. A comma is added only when that builder already holds text. Example: push
		// and e-mail agreed with SMS and phone declined gives "PUSH, E-mail" and "SMS, 전화".
		StringBuilder agreeSb = new StringBuilder();
		StringBuilder disAgreeSb = new StringBuilder();

		// 푸시 수신 동의 여부
		if (this.userInfo.isPushAgree == true) {
			agreeSb.append("PUSH");
		} else {
			disAgreeSb.append("PUSH");
		}

		// SMS 수신 동의 여부
		if (this.userInfo.isSmsAgree == true) {
			if (agreeSb.toString().length() > 0) {
				agreeSb.append(", ");
			}
			agreeSb.append("SMS");
		} else {
			if (disAgreeSb.toString().length() > 0) {
				disAgreeSb.append(", ");
			}
			disAgreeSb.append("SMS");
		}

		// 이메일 수신 동의 여부
		if (this.userInfo.isEmailAgree == true) {
			if (agreeSb.toString().length() > 0) {
				agreeSb.append(", ");
			}
			agreeSb.append("E-mail");
		} else {
			if (disAgreeSb.toString().length() > 0) {
				disAgreeSb.append(", ");
			}
			disAgreeSb.append("E-mail");
		}

		// 전화 수신 동의 여부
		if (this.userInfo.isPhoneAgree == true) {
			if (agreeSb.toString().length() > 0) {
				agreeSb.append(", ");
			}
			agreeSb.append("전화");
		} else {
			if (disAgreeSb.toString().length() > 0) {
				disAgreeSb.append(", ");
			}
			disAgreeSb.append("전화");
		}

		// Either text can be empty; for instance, when every channel was agreed the declined view
		// shows an empty string.
		this.marketingAgreeInfoView.setText(agreeSb.toString());
		this.marketingDisagreeInfoView.setText(disAgreeSb.toString());

		// The event request starts only after the join info is already on screen.
		loadEventList2();
	}

	private void loadEventList2() {
		// This animation is stopped in onDataNotChanged, in onServerResponseBizError, and after
		// the banners are added in handleEventList.
		startLoadingAnimation(241, true);
		BrareTraDataManager.getInstance().loadEventList(this.eventListLoader, null, null, "1", 1, 3);
	}

	/**
	 * Callback passed to loadEventList, and the same object doDestroy hands to release.
	 */
	private BrareTraDataManager.EventListDcl eventListLoader = new BrareTraDataManager.EventListDcl(mBaseCommonDataLoaderExceptionHandler) {

		@Override
		public void onDataChanged(Object result) {
			// The result is cast without a type check, so the data manager must deliver an
			// EventListPackageDto here.
			EventListPackageDto varResultDto = (EventListPackageDto) result;
			handleEventList(varResultDto);
		}

		@Override
		public void onServerResponseBizError(String message) {
			stopLoadingAnimation(241);
			showCommonAlertPopup("", message, null);
		}

		@Override
		public void onDataNotChanged() {
			stopLoadingAnimation(241);
		}

		public void handleEventList(EventListPackageDto dtoObject) {
			// UI work is skipped once the activity is finishing, since the response can arrive
			// after the user has left.
			if (isFinishing()) {
				return;
			}
			if (null == dtoObject) {
				return;
			}

			// 이벤트 출력
			addEventItems(dtoObject.getEventList());
			stopLoadingAnimation(241);

		}
	};

	/**
	 * Null or empty lists add nothing, and null entries are skipped, so the layout can hold fewer
	 * banners than the list has items.
	 */
	private void addEventItems(ArrayList<EventItemDto> arrayList) {
		if (null == arrayList || arrayList.isEmpty()) {
			return;
		}
		for (EventItemDto eventItem : arrayList) {
			if (null == eventItem) {
				continue;
			}

			EventListItem eventView = new EventListItem(this);
			// Style 1 is used for every banner; the second argument is true when the event has no
			// image URL.
			eventView.setEventStyle(
					1,
					TextUtils.isEmpty(eventItem.eventImageUrl)
					);
			eventView.setData(eventItem, getApp().getNetworkImageLoader());
			// Only detail navigation is handled; tapping a winner announcement does nothing.
			eventView.setUserActionListener(new EventListItem.UserActionListener() {

				@Override
				public void moveEventDetailPage(EventItemDto dto) {
					Tracker tracker = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);
					tracker.send(new HitBuilders.EventBuilder().setCategory("클릭현황")
							.setAction("링크")
							.setLabel("/회원가입/회원가입 완료/이벤트 배너/" + dto.eventTitle).build());

					// Opens the E020106 deep link carrying the tapped event's eventSeq.
					startActivity(DeepLink.getIntent(JoinCompleteActivity.this,
							"E020106",
							dto.eventSeq));
				}

				@Override
				public void moveWinnerAnnouncePage(EventItemDto dto) {
				}
			});

			this.eventTopLayout.addView(eventView);
		}
	}

	/**
	 * Each case sends a click event with a fixed label and then opens its own deep link.
	 * ActionChecker first decides whether the click counts at all.
	 */
	@Override
	public void onClick(View v) {
		if (ActionChecker.getInstance().isPossibleAction(v)) {
			Tracker tracker = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);

			switch (v.getId()) {
			case R.id.join_complete_success_reg_card_btn:
				tracker.send(new HitBuilders.EventBuilder().setCategory("클릭현황")
						.setAction("링크")
						.setLabel("/회원가입/회원가입 완료/CJ ONE 카드 등록").build());

				startActivity(DeepLink.getIntent(this, "M050702"));
				break;

			case R.id.join_complete_success_other_home:
				tracker.send(new HitBuilders.EventBuilder().setCategory("클릭현황")
						.setAction("링크")
						.setLabel("/회원가입/회원가입 완료/CJ ONE 홈").build());
				startActivity(DeepLink.getIntent(this, "M010000"));
				break;

			case R.id.join_complete_success_other_brand:
				tracker.send(new HitBuilders.EventBuilder().setCategory("클릭현황")
						.setAction("링크")
						.setLabel("/회원가입/회원가입 완료/제휴 브랜드 소개").build());
				startActivity(DeepLink.getIntent(this, "M030000"));
				break;

			case R.id.join_complete_success_other_benefit:
				tracker.send(new HitBuilders.EventBuilder().setCategory("클릭현황")
						.setAction("링크")
						.setLabel("/회원가입/회원가입 완료/혜택_이벤트 가기").build());
				startActivity(DeepLink.getIntent(this, "M020000"));
				break;
			default:
				break;
			}

		}
	}

	/**
	 * An open slide menu is closed first. Only when the menu is closed does back leave, finishing
	 * this screen and opening the M010000 deep link.
	 */
	@Override
	public void onBackPressed() {
		if (mSlideMenuView != null && mSlideMenuView.isOpened()) {
			mSlideMenuView.closeLayer(true);
		} else {
			finish();
			startActivity(DeepLink.getIntent(this, "M010000"));
		}
	}

}
