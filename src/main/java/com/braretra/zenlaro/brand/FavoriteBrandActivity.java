/*
 * Shows the signed-in member's favorite brands in a list topped by a header whose messages and
 * buttons depend on whether any brand is liked, how many brands came back and a per-user edit flag
 * kept in shared preferences. loadFavoriteBrands checks the login, starts a loading animation and
 * asks BrareTraDataManager for the list. The brandListLoader callback then updates the header,
 * trims or clears the list, and stops the animation. Loads are started from doResume, from the
 * error view's retry and after a successful login. Tapping a brand opens a deep link built from
 * its codes, and both header buttons open the edit screen for a result.
 */
package com.braretra.zenlaro.brand;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.braretra.zenlaro.BaseActivity;
import com.braretra.zenlaro.BrareTraApp;
import com.braretra.zenlaro.common.ActionChecker;
import com.braretra.zenlaro.common.CommonAnimationFullScreen;
import com.braretra.zenlaro.common.CommonErrorView;
import com.braretra.zenlaro.customui.CommonActionBarView;
import com.braretra.zenlaro.customui.CommonAlarmPopup;
import com.braretra.zenlaro.customui.CommonDecisionPopup;
import com.braretra.zenlaro.login.LoginActivity;
import com.braretra.zenlaro.util.DeepLink;
import com.braretra.manager.datamanager.manager.BrareTraDataManager;
import com.braretra.manager.datamanager.manager.UserManager;
import com.braretra.manager.datamanager.network.api.user.BrareTraLoginContext;
import com.braretra.manager.datasource.preference.SharedPreferencesApi;
import com.braretra.manager.dto.BrandItemDto;
import com.braretra.manager.dto.BrandListPackageDto;
import com.braretra.manager.dto.DeepLinkInfoDto;
import com.braretra.util.common.AppEnvironment;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

import kr.co.ivlog.mobile.app.zenlaro.R;

/**
 * Handles clicks for the two header buttons through onClick; list rows use itemClickListener
 * instead.
 */
public class FavoriteBrandActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Header inflated in setupViews and added to the list; the TextViews below are looked up
     * inside it, not in the activity layout.
     */
    private View headerView = null;
    private TextView editButton = null;

    private TextView messageText;
    private TextView messageTwoText = null;
    private TextView existBrandButton = null;
    private FavoriteBrandListView brandListView = null;
    /**
     * Retry on the error view simply runs the whole load again, including the login check.
     */
    private CommonErrorView.UserAction errorUserAction = new CommonErrorView.UserAction() {

        @Override
        public void onRetry() {
            loadFavoriteBrands();
        }
    };

    /**
     * Request code used by both paths that open the edit screen; onActivityResult matches it but
     * takes no action on the result.
     */
    public static final int REQUEST_CODE_DONE = 153;

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// A tap on the header row yields no item from the list adapter, so dto is null and the
			// tap is ignored.
			BrandItemDto dto = (BrandItemDto) parent.getAdapter().getItem(position);
			if(dto == null) return;
			
			// 클릭현황 - 관심 브랜드 - 관심브랜드 상세
			Tracker t = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);

			// Click event label ends with the tapped brand's name, so each brand is counted
			// separately.
			t.send(new HitBuilders.EventBuilder().setCategory("클릭현황").setAction("링크")
					.setLabel("/관심 브랜드/관심브랜드 상세/" + dto.brandName).build());
			

			DeepLinkInfoDto dlDto = new DeepLinkInfoDto();

			dlDto.setParam("coopco_cd", dto.partnerCode);
			dlDto.setParam("brnd_cd", dto.brandCode);

			// For these two brand codes mcht_no prefers the store number, falling back to the
			// brand code when storeNo is empty; for example brandCode "4070" with an empty storeNo
			// sends "4070". Every other brand sends its brand code.
			if ("4070".equalsIgnoreCase(dto.brandCode)
					|| "5000".equalsIgnoreCase(dto.brandCode)) {
				dlDto.setParam("mcht_no", (TextUtils
						.isEmpty(dto.storeNo)) ? dto.brandCode : dto.storeNo);
			} else {
				dlDto.setParam("mcht_no", dto.brandCode);
			}
			startActivity(DeepLink.getIntent(getApplicationContext(),
					"M030200", dlDto));
		}
	};

    /**
     * Menu opens the slide menu when one exists, back finishes the screen, and home and exit do
     * nothing.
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
        public void onClickBackButton() {

            finish();
        }

        @Override
        public void onClickExitButton() {
        }
    };

    @Override
    protected void loadLaunchParam(Intent args) {

    }

    @Override
    protected void checkLaunchCondition() {
        // The error view is shown up front and is hidden only by handleBrandList after a list
        // arrives.
        showErrorView();
    }

    /**
     * Confirm opens the edit screen under REQUEST_CODE_DONE, the same as the header buttons.
     */
    private CommonAlarmPopup.UserActionListener editBrandListener = new CommonAlarmPopup.UserActionListener() {

        @Override
        public void onClickConfirmBtn() {
            startActivityForResult(FavoriteBrandEditActivity.getLocalIntent(FavoriteBrandActivity.this), REQUEST_CODE_DONE);

        }
    };

    /**
     * Confirm shows a second alarm popup, built with the member's name, whose confirm goes on to
     * the edit screen through editBrandListener.
     */
    private CommonAlarmPopup.UserActionListener noBrandPopupListener = new CommonAlarmPopup.UserActionListener() {

        @Override
        public void onClickConfirmBtn() {
            CommonAlarmPopup popup;
            try {
                popup = new CommonAlarmPopup(FavoriteBrandActivity.this, getResources().getString(R.string.msg_interest_none_setting_brand,
                        UserManager.getInstance().getLoginContext().getMemberName()),
                        getResources().getString(R.string.label_interest_brand_edit), editBrandListener);
            } catch (BrareTraLoginContext.NotLoggedInException e) {
                e.printStackTrace();
                popup = null;
            }
            popup.show();
        }
    };

    @Override
    protected void doCreate(Bundle savedInstanceState) {
        super.doCreate(savedInstanceState);

        // Screen view hit is sent before the layout is set.
        Tracker t = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);

        t.setScreenName("관심 브랜드");
        t.send(new HitBuilders.AppViewBuilder().build());
        setContentView(R.layout.activity_favorite_brand_layout);

        // Must follow setContentView, because every findViewById in setupViews needs the inflated
        // layout.
        setupViews();
    }

    private void setupViews() {
        // Action Bar
        CommonActionBarView actionBarView = (CommonActionBarView) findViewById(R.id.action_bar_view);
        actionBarView.initialize(getResources().getString(R.string.label_interest_brand), CommonActionBarView.LeftButtonType.BACK,
                CommonActionBarView.RightButtonType.MENU);
        actionBarView.setActionBarBG(R.drawable.bar_black);
        actionBarView.setAcationBarTitleColor(getResources().getColor(R.color.color_ffffff));
        actionBarView.setOnActionbarViewClickListener(actionBarListener);

        // Registers the loading and error views with the base class so startLoadingAnimation,
        // showErrorView and hideErrorView act on these views.
        setLoadingView((CommonAnimationFullScreen) findViewById(R.id.layout_animation_frame));
        CommonErrorView errorView = (CommonErrorView) findViewById(R.id.layout_error_view);

        setErrorView(errorView);
        errorView.setUserAction(errorUserAction);

        brandListView = (FavoriteBrandListView) findViewById(R.id.list);
        headerView = getLayoutInflater().inflate(R.layout.view_brand_list_header_item, null, false);
        // The header is added before setAdapter is called at the end of this method.
        brandListView.addHeaderView(headerView);
        brandListView.setOnItemClickListener(itemClickListener);

        editButton = (TextView) headerView.findViewById(R.id.edit_favorite_brand);
        editButton.setOnClickListener(this);
        messageText = (TextView) headerView.findViewById(R.id.msg_text);
        messageTwoText = (TextView) headerView.findViewById(R.id.msg_two_text);
        existBrandButton = (TextView) headerView.findViewById(R.id.exist_brand_button);
        existBrandButton.setOnClickListener(this);

        brandListView.setAdapter();
    }

    /**
     * Picks one of three header states; userName stays empty when no member is logged in.
     */
    private void updateHeaderState(boolean likeYN, int totalCount) {
        String userName = "";
        try {
            userName = UserManager.getInstance().getLoginContext().getMemberName();
        } catch (BrareTraLoginContext.NotLoggedInException e) {
            e.printStackTrace();
        }
        // Brands exist but none liked: show two messages and the edit button. Brands liked: show
        // only existBrandButton. A count of zero or less: show the no-brand messages and the
        // setting button.
        if (totalCount > 0) {
            if (!likeYN) {
                messageText.setVisibility(View.VISIBLE);

                // The edit flag is read per user id; when false the message includes the member
                // name and the button reads as edit, otherwise the no-use message and setting
                // label are shown.
                if (!SharedPreferencesApi.getInstance().getLoginEditBrand(SharedPreferencesApi.getInstance().getUserId())) {
                    messageText.setText(getResources().getString(R.string.msg_interest_none_setting_brand_one, userName));
                    messageText.setContentDescription(getResources().getString(R.string.msg_interest_none_setting_brand_one, userName));

                    editButton.setText(getResources().getString(R.string.action_favorite_edit));
                    editButton.setContentDescription(getResources().getString(R.string.action_favorite_edit));
                } else {
                    messageText.setText(getResources().getString(R.string.msg_interest_none_use_brand_one));
                    messageText.setContentDescription(getResources().getString(R.string.msg_interest_none_use_brand_one));

                    editButton.setText(getResources().getString(R.string.action_favorite_setting));
                    editButton.setContentDescription(getResources().getString(R.string.talkback_brand_setting_btn));
                }
                messageTwoText.setVisibility(View.VISIBLE);
                messageTwoText.setText(getResources().getString(R.string.msg_interest_none_setting_brand_two));
                messageTwoText.setContentDescription(getResources().getString(R.string.msg_interest_none_setting_brand_two));
                editButton.setVisibility(View.VISIBLE);
                existBrandButton.setVisibility(View.GONE);
            } else {
                messageText.setVisibility(View.GONE);
                messageTwoText.setVisibility(View.GONE);
                editButton.setVisibility(View.GONE);
                existBrandButton.setVisibility(View.VISIBLE);
                existBrandButton.setContentDescription(getResources().getString(R.string.talkback_brand_edit_btn));
            }
        } else {
            messageText.setVisibility(View.VISIBLE);
            messageText.setText(getResources().getString(R.string.msg_interest_none_use_brand_one));
            messageText.setContentDescription(getResources().getString(R.string.msg_interest_none_use_brand_one));
            messageTwoText.setVisibility(View.VISIBLE);
            messageTwoText.setText(getResources().getString(R.string.msg_interest_none_use_brand_two));
            messageTwoText.setContentDescription(getResources().getString(R.string.msg_interest_none_use_brand_two));


            editButton.setVisibility(View.VISIBLE);
            editButton.setText(getResources().getString(R.string.action_favorite_setting));
            editButton.setContentDescription(getResources().getString(R.string.talkback_brand_setting_btn));
            existBrandButton.setVisibility(View.GONE);
        }

    }

    /**
     * If no login context exists a popup offers login; confirm opens the login screen for a result
     * and cancel closes this screen. The return skips the load entirely.
     */
    private void loadFavoriteBrands() {

        String memberNoEnc;
        try {
            memberNoEnc = UserManager.getInstance().getLoginContext().getMemberNoEnc();
        } catch (BrareTraLoginContext.NotLoggedInException e) {
            showNeedLoginPopup(new CommonDecisionPopup.UserActionListener() {

                @Override
                public void onClickConfirmBtn() {
                    startActivityForResult(LoginActivity.getLocalIntent(FavoriteBrandActivity.this), 152);
                }

                @Override
                public void onClickCancelBtn() {
                    finish();
                }
            });
            return;
        }
        // Animation id 241 is the same id each loader callback passes to stopLoadingAnimation.
        startLoadingAnimation(241, true);
        BrareTraDataManager.getInstance().loadFavoriteBrandList(brandListLoader, memberNoEnc);
    }

    @Override
    protected void doPause() {
    }

    @Override
    protected void doResume() {
        // 즐겨찾기 브랜드 리스트 수정 되었을 경우 처리
        loadFavoriteBrands();
    }

    @Override
    protected void doDestroy() {
        // The loader is released only when the thread-pool clear mode is on.
        if (AppEnvironment.THREAD_POOL_CLEAR_MODE) {
            BrareTraDataManager.getInstance().release(brandListLoader);
        }
    }

    /**
     * Field initializer runs when the activity is constructed, wrapping the base class's loader
     * that shows no popup.
     */
    private BrareTraDataManager.BrandListDcl brandListLoader = new BrareTraDataManager.BrandListDcl(mBaseCommonDataLoaderwithoutPopup) {

        @Override
        public void onDataChanged(Object data) {

            handleBrandList((BrandListPackageDto) data);
        }

        @Override
        public void onServerResponseBizError(String errorMessage) {
            // A business error only stops the animation; the list, header and error view stay as
            // they were.
            stopLoadingAnimation(241);
        }

        @Override
        public void onDataNotChanged() {
            stopLoadingAnimation(241);
        }

        public void handleBrandList(BrandListPackageDto dto) {
            // Null data or a finishing activity returns early without stopping the animation or
            // touching views.
            if (dto == null) {
                return;
            }
            if (isFinishing()) {
                return;
            }

            updateHeaderState(dto.likeYn, dto.totalCount);

            ArrayList<BrandItemDto> brandList = dto.getBrandList();

            // Liked brands show the full list; with none liked and the edit flag false only the
            // first five brands are kept; with the flag true the list is set to null.
            if (!dto.likeYn) {
                if (!SharedPreferencesApi.getInstance().getLoginEditBrand(SharedPreferencesApi.getInstance().getUserId())) {

                    // Walks from the end and removes while more than five remain; with eight
                    // items, indexes 7, 6 and 5 are removed and the first five stay.
                    for (int i = brandList.size() - 1; i >= 0; i--) {
                        if (brandList.size() > 5)
                            brandList.remove(i);
                    }

                    brandListView.setData(brandList,
                            getApp().getNetworkImageLoader());
                } else {
                    brandListView.setData(null, getApp().getNetworkImageLoader());
                }
            } else {
                brandListView.setData(brandList, getApp().getNetworkImageLoader());
            }

            // Success stops the animation and hides the error view shown in checkLaunchCondition.
            stopLoadingAnimation(241);
            hideErrorView();
        }
    };

    @Override
    public void onClick(View v) {
        // ActionChecker decides whether this click may proceed; if not the click is dropped.
        if (ActionChecker.getInstance().isPossibleAction(v)) {
            switch (v.getId()) {
                // Both header buttons send the same event and open the edit screen.
                case R.id.edit_favorite_brand:
                case R.id.exist_brand_button:
                    //클릭현황 - 관심 브랜드 - 관심브랜드 편집
                    Tracker t = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);

                    t.send(new HitBuilders.EventBuilder().setCategory("클릭현황").setAction("링크")
                            .setLabel("/관심 브랜드/관심브랜드 편집").build());
                    startActivityForResult(FavoriteBrandEditActivity.getLocalIntent(this), REQUEST_CODE_DONE);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onLoginResult(int requestCode, int resultCode, Intent intent) {
        // On a successful login the base status is checked before reloading; any other result
        // closes this screen.
        if (resultCode == RESULT_OK) {
            checkStatus();
            loadFavoriteBrands();
        } else {
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);
        // Only REQUEST_CODE_DONE is matched, and no result code changes anything here.
        switch (requestCode) {

            case REQUEST_CODE_DONE:
                switch (resultCode) {
                    default:
                        break;
                }
                break;
        }
    }

    /**
     * Builds a plain explicit intent with no extras, matching loadLaunchParam, which reads
     * nothing.
     */
    public static Intent getLocalIntent(final Context context) {
        return new Intent(context, FavoriteBrandActivity.class);
    }
}
