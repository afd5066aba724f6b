/*
 * Activity listing push notifications for the logged-in member, loaded in steps into
 * MyPushBoxListView and opened through deep links, web URLs or the main screen. Each resume
 * restarts loading from a cleared list, scrolling near the bottom asks for more while the list is
 * in LOADING state, and each response comes through pushBoxListDcl into applyPushBox, which sets
 * the rows, the next loading state and the empty view. Without a login context the user is offered
 * login; a successful result reloads the list, any other result closes the screen.
 */
package com.braretra.zenlaro.myone;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.braretra.zenlaro.BaseActivity;
import com.braretra.zenlaro.BrareTraApp;
import com.braretra.zenlaro.common.ActionChecker;
import com.braretra.zenlaro.common.CommonAnimationFullScreen;
import com.braretra.zenlaro.common.LoadScrollListener;
import com.braretra.zenlaro.customui.CommonActionBarView;
import com.braretra.zenlaro.customui.CommonDecisionPopup;
import com.braretra.zenlaro.login.LoginActivity;
import com.braretra.zenlaro.main.MainActivity;
import com.braretra.zenlaro.settings.PushServiceActivity;
import com.braretra.zenlaro.util.DeepLink;
import com.braretra.manager.datamanager.manager.BrareTraDataManager;
import com.braretra.manager.datamanager.manager.UserManager;
import com.braretra.manager.datamanager.network.api.user.BrareTraLoginContext;
import com.braretra.manager.dto.PushBoxDto;
import com.braretra.manager.dto.PushItemDto;
import com.braretra.util.common.AppEnvironment;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import kr.co.ivlog.mobile.app.zenlaro.R;

public class MyPushBoxActivity extends BaseActivity implements View.OnClickListener {
	/* View */
	private MyPushBoxListView listView = null;
	private View emptyView = null;

	/**
	 * Last response received; it is passed back into the next load request.
	 */
	private PushBoxDto pushBoxDto = null;

	private LoadScrollListener.OnActionListener scrollActionListener = new LoadScrollListener.OnActionListener() {

		@Override
		public void showTopView(boolean isShow) {

		}

		@Override
		public void loadUpData() {
		}

		@Override
		public void loadBottomData() {
			// More data is requested only while applyPushBox has left the list in LOADING, so
			// nothing is fetched once the list size reaches the total.
			if (listView.getLoadingStatus() == MyPushBoxListView.LoadingStatus.LOADING) {
				loadPushBox(false);
			}
		}
	};

	private LoadScrollListener loadScrollListener = new LoadScrollListener(scrollActionListener, 10);

	/**
	 * A changed result is applied; no change or a business error only stops the loading animation,
	 * the error also showing its message in an alert.
	 */
	BrareTraDataManager.PushBoxListDcl pushBoxListDcl = new BrareTraDataManager.PushBoxListDcl(mBaseCommonDataLoaderExceptionHandler) {

		@Override
		public void onDataChanged(Object loadData) {
			PushBoxDto loadDto = (PushBoxDto) loadData;
			applyPushBox(loadDto);
		}

		@Override
		public void onDataNotChanged() {
			stopLoadingAnimation(241);
		}

		@Override
		public void onServerResponseBizError(String exceptionMessage) {
			stopLoadingAnimation(241);
			showCommonAlertPopup("", exceptionMessage, null);
		}
	};

	/**
	 * 액션바 버튼 클릭 리스너
	 */
	private CommonActionBarView.OnActionbarViewClickListener actionBarListener = new CommonActionBarView.OnActionbarViewClickListener() {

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
		}
	};
	private MyPushBoxListView.UserActionListener itemUserActionListener = new MyPushBoxListView.UserActionListener() {

		@Override
		public void onSelectPushItem(PushItemDto dto) {
			try {
				// Items without an id are ignored entirely.
				if ((dto != null) && !TextUtils.isEmpty(dto.id)) {
					// Unread items are marked opened with the push client and set read on the
					// server before navigation; getMemberId can throw here, and the catch then
					// skips navigation too, while read items never look up the login.
					if (!dto.isConfirm) {
						getApp().getSafeOnPushClient().regOpen(dto.id);
						String memberId = UserManager.getInstance().getLoginContext().getMemberId();
						BrareTraDataManager.getInstance().setPushReadStatus(dto.id, memberId, getApp());
					}
					Intent intent = null;
					// The target is chosen in order: a menu id through DeepLink, otherwise a web
					// URL in a browser, otherwise the main screen.
					if (!TextUtils.isEmpty(dto.menuId)) {
						intent = DeepLink.getIntent(MyPushBoxActivity.this, dto.menuId, dto.makeParamsMap());
						if (intent != null) {
							// For this one menu id the push id is also put into the intent; if
							// DeepLink returns null nothing is started.
							if (("E020106".equalsIgnoreCase(dto.menuId)) && !TextUtils.isEmpty(dto.id)) {
								intent.putExtra("GET_INTENT_MESSAGE_ID", dto.id);
							}
							startActivity(intent);
						}
					} else if (!TextUtils.isEmpty(dto.webUrl)) {
						try {
							intent = new Intent(Intent.ACTION_VIEW, Uri.parse(dto.webUrl));
							// CATEGORY_BROWSABLE limits the target to browsable activities; with
							// none available the catch shows an alert instead.
							intent.addCategory(Intent.CATEGORY_BROWSABLE);
							startActivity(intent);
						} catch (ActivityNotFoundException noBrowerEx) {
							showCommonAlertPopup("", getString(R.string.msg_no_browser_app), null);
						}
					} else {
						intent = MainActivity.getLocalIntent(MyPushBoxActivity.this);
						startActivity(intent);
					}
				}
			} catch (BrareTraLoginContext.NotLoggedInException e) {

			}

		}
	};

	public static Intent getLocalIntent(Context context) {
		Intent intent = new Intent(context, MyPushBoxActivity.class);
		return intent;
	}

	@Override
	protected void doCreate(Bundle savedInstanceState) {
		super.doCreate(savedInstanceState);
		Tracker tracker = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);
		// The screen view hit is sent once per creation, not on each resume.
		tracker.setScreenName("알림");
		tracker.send(new HitBuilders.AppViewBuilder().build());

		initViews();
	}

	@Override
	protected void loadLaunchParam(Intent intent) {

	}

	private void initViews() {
		setContentView(R.layout.activity_my_push_box_layout);

		CommonActionBarView actionBar = (CommonActionBarView) findViewById(R.id.action_bar_view);
		actionBar.initialize(getResources().getString(R.string.label_my_push_box), CommonActionBarView.LeftButtonType.BACK, CommonActionBarView.RightButtonType.MENU);
		actionBar.setOnActionbarViewClickListener(actionBarListener);
		actionBar.setActionBarBG(R.drawable.bar_black);
		actionBar.setAcationBarTitleColor(getResources().getColor(R.color.color_ffffff));

		CommonAnimationFullScreen loadingView = (CommonAnimationFullScreen) findViewById(R.id.layout_animation_frame);
		// Registers the full-screen animation so start and stopLoadingAnimation have a view to
		// drive.
		setLoadingView(loadingView);

		findViewById(R.id.my_push_box_setting_btn).setOnClickListener(this);
		listView = (MyPushBoxListView) findViewById(R.id.my_push_box_list_view);
		emptyView = (View) findViewById(R.id.pushbox_list_item_empty_layout);
		// Scroll events feed LoadScrollListener, which calls back into scrollActionListener.
		listView.setOnScrollListener(loadScrollListener);
		listView.setUserActionListener(itemUserActionListener);
	}

	/**
	 * With isInit true the list is cleared before the next position is computed; if nobody is
	 * logged in, getMemberId throws before any UI change and a login popup is shown instead.
	 */
	private void loadPushBox(boolean isInit) {
		try {
			String memberId = UserManager.getInstance().getLoginContext().getMemberId();
			if (isInit) {
				listView.clear();
			}
			// Derived from the rows already held: with getRealCount at 20 the request asks for 21.
			int nextPage = listView.getRealCount() + 1;
			startLoadingAnimation(241, true);
			// The empty view stays hidden while a request is in flight; applyPushBox decides again
			// when it returns.
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);

			BrareTraDataManager.getInstance().loadPushBoxList(pushBoxListDcl, pushBoxDto, memberId, getApp(), nextPage, 20);
		} catch (BrareTraLoginContext.NotLoggedInException e) {
			showNeedLoginPopup(new CommonDecisionPopup.UserActionListener() {

				@Override
				public void onClickConfirmBtn() {
					// The result comes back through onLoginResult; cancelling the popup closes the
					// screen.
					startActivityForResult(LoginActivity.getLocalIntent(MyPushBoxActivity.this), 152);
				}

				@Override
				public void onClickCancelBtn() {
					finish();
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		if (ActionChecker.getInstance().isPossibleAction(v)) {
			switch (v.getId()) {
			case R.id.my_push_box_setting_btn:
				openSettings();
				break;
			default:
				break;
			}
		}
	}

	private void openSettings() {
		startActivity(PushServiceActivity.getLocalIntent(MyPushBoxActivity.this));
	}

	private void applyPushBox(PushBoxDto dto) {
		// Null results and results arriving after finish() are dropped, so a late response does
		// not touch a closing screen.
		if (dto == null || isFinishing()) {
			return;
		}
		pushBoxDto = dto;
		listView.setData(pushBoxDto.getPushList());

		// List size against totalCount sets the state: 55 of 55 gives LAST, 40 of 55 gives LOADING
		// so scrolling fetches more, and more items than the total gives NONE.
		if (pushBoxDto.getPushList().size() == pushBoxDto.totalCount) {
			listView.setLoadingStatus(MyPushBoxListView.LoadingStatus.LAST);
		} else if (pushBoxDto.getPushList().size() < pushBoxDto.totalCount) {
			listView.setLoadingStatus(MyPushBoxListView.LoadingStatus.LOADING);
		} else {
			listView.setLoadingStatus(MyPushBoxListView.LoadingStatus.NONE);
		}
		stopLoadingAnimation(241);

		// The empty view appears only when both the total and the received list are zero.
		if ((pushBoxDto.totalCount == 0) && (pushBoxDto.getPushList().size() == 0)) {
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void checkLaunchCondition() {

	}

	@Override
	protected void onLoginResult(int requestCode, int resultCode, Intent intent) {
		// A successful login refreshes status and reloads from the start; any other result closes
		// the activity.
		if (resultCode == RESULT_OK) {
			checkStatus();
			loadPushBox(true);
		} else {
			finish();
		}
	}

	@Override
	protected void doPause() {

	}

	@Override
	protected void doResume() {
		// Reloads from scratch on every resume, including the first after creation and returns
		// from settings or an opened push.
		loadPushBox(true);
	}

	@Override
	protected void doDestroy() {
		// The loader is released only when this environment flag is set.
		if (AppEnvironment.THREAD_POOL_CLEAR_MODE) {
			BrareTraDataManager.getInstance().release(pushBoxListDcl);
		}
	}
}
