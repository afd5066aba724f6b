/*
 * Lists the towns of one region, named by the region string in the launch intent, and opens a
 * store screen for the town the user taps. The launch check rejects an intent without a region
 * name. doCreate then lays out the screen, wires the action bar, loading, error and list views in
 * initViews, and calls loadTownList, which starts a loading animation and asks BrareTraDataManager
 * for the list. townListCallback receives the result, stops the animation, and either fills
 * OneTownSubListView or shows the no-data text. A tap on a row sends an analytics event and starts
 * OneTownDetailStoreActivity for a result; a RESULT_OK coming back, like the action bar's exit
 * button, closes this screen and passes RESULT_OK on to its own caller.
 */
package com.braretra.zenlaro.store;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.braretra.zenlaro.BaseActivity;
import com.braretra.zenlaro.BrareTraApp;
import com.braretra.zenlaro.common.CommonAnimationFullScreen;
import com.braretra.zenlaro.common.CommonErrorView;
import com.braretra.zenlaro.customui.CommonActionBarView;
import com.braretra.manager.datamanager.manager.BrareTraDataManager;
import com.braretra.manager.datamanager.manager.UserManager;
import com.braretra.manager.datamanager.network.api.user.BrareTraLoginContext;
import com.braretra.manager.dto.OneTownDto;
import com.braretra.manager.dto.OneTownListDto;
import com.braretra.util.common.AppEnvironment;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import kr.co.ivlog.mobile.app.zenlaro.R;

public class OneTownStoreListActivity extends BaseActivity {

    /**
     * Intent extra key that carries the region name; loadLaunchParam reads it and requires it to
     * be non-empty.
     */
    public static final String GET_INTENT_REGION_NAME = "GET_INTENT_REGION_NAME";

    /**
     * Request code for the detail screen; onActivityResult reacts only to results with this code.
     */
    public static final int REQUEST_CODE_FINISH       = 153;

    private OneTownSubListView subListView            = null;
    /**
     * Region taken from the launch intent; it is used as the action bar title and as the query
     * parameter for the town list.
     */
    private String regionName                         = null;
    private Context activityContext                   = null;
    private TextView noDataText                       = null;

    /**
     * A retry from the error view repeats the whole load, including a new loading animation.
     */
    private CommonErrorView.UserAction errorRetryAction = new CommonErrorView.UserAction() {

                                                          @Override
                                                          public void onRetry() {
                                                              loadTownList();
                                                          }

                                                      };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

                                                          @Override
                                                          public void onItemClick(
                                                                  AdapterView<?> parent, View view,
                                                                  int position, long id) {

                                                              // Looks up the town by position; a null result, from
                                                              // a position past the data, starts nothing.
                                                              if (subListView != null) {
                                                                  OneTownDto data = subListView
                                                                          .getItem(position);

                                                                  if (data != null) {
                                                                      // Records the tap as an analytics click event whose
                                                                      // label ends with the town name.
                                                                      getApp()
                                                                              .getTracker(
                                                                                      BrareTraApp.TrackerName.APP_TRACKER)
                                                                              .send(new HitBuilders.EventBuilder()
                                                                                      .setCategory(
                                                                                              "클릭현황")
                                                                                      .setAction("링크")
                                                                                      .setLabel(
                                                                                              "/원타운/지역리스트/원타운리스트/"
                                                                                                      + data.townName)
                                                                                      .build());

                                                                      // The detail screen gets the town's name and
                                                                      // sequence number; starting it for a result lets its
                                                                      // RESULT_OK close this screen too.
                                                                      Intent intent = OneTownDetailStoreActivity
                                                                              .getLocalIntent(
                                                                                      OneTownStoreListActivity.this,
                                                                                      data.townName,
                                                                                      data.townSeq);
                                                                      startActivityForResult(
                                                                              intent,
                                                                              REQUEST_CODE_FINISH);
                                                                  }
                                                              }
                                                          }
                                                      };

    private CommonActionBarView.OnActionbarViewClickListener actionBarListener = new CommonActionBarView.OnActionbarViewClickListener() {

                                                          // The sliding and home buttons do nothing on this
                                                          // screen.
                                                          @Override
                                                          public void onClickSlidingButton() {
                                                          }

                                                          @Override
                                                          public void onClickBackButton() {
                                                              // Back closes only this screen without calling
                                                              // setResult, so the caller receives the default
                                                              // RESULT_CANCELED.
                                                              finish();
                                                          }

                                                          @Override
                                                          public void onClickHomeButton() {
                                                          }

                                                          @Override
                                                          public void onClickExitButton() {
                                                              // Exit returns RESULT_OK before finishing, which the
                                                              // caller can use to close itself in turn, and
                                                              // replaces the closing transition with a slide-down.
                                                              setResult(RESULT_OK);
                                                              finish();
                                                              overridePendingTransition(0, R.anim.dialog_slide_down);
                                                          }
                                                      };

    /**
     * Handles the response of getOneTownList. Success, business error and not-changed each stop
     * the loading animation 241 started in loadTownList, except a success with null data or one
     * that arrives while the activity is finishing.
     */
    private BrareTraDataManager.OneTownListDcl townListCallback = new BrareTraDataManager.OneTownListDcl(
                                                              mBaseCommonDataLoaderwithoutPopup) {

                                                          @Override
                                                          public void onDataChanged(Object data) {
                                                              showTownList((OneTownListDto) data);
                                                          }

                                                          @Override
                                                          public void onServerResponseBizError(
                                                                  String msg) {

                                                              // Shows the server's message in a common alert with
                                                              // an empty title, then stops the animation; the list
                                                              // keeps whatever it showed before.
                                                              OneTownStoreListActivity.this.showCommonAlertPopup("", msg, null);

                                                              OneTownStoreListActivity.this.stopLoadingAnimation(241);
                                                          }

                                                          @Override
                                                          public void onDataNotChanged() {

                                                              // There is nothing new to show, so only the loading
                                                              // animation is stopped.
                                                              OneTownStoreListActivity.this.stopLoadingAnimation(241);
                                                          }

                                                          public void showTownList(
                                                                  OneTownListDto item) {

                                                              // Ignores a null result and any result that arrives
                                                              // while the activity is finishing, so no view is
                                                              // touched on a closing screen.
                                                              if (item != null && !OneTownStoreListActivity.this.isFinishing()) {
                                                                  OneTownStoreListActivity.this.stopLoadingAnimation(241);
                                                                  // Hides the error view that checkLaunchCondition
                                                                  // showed, now that real data has arrived.
                                                                  OneTownStoreListActivity.this.hideErrorView();

                                                                  // An empty town list shows the no-data text in place
                                                                  // of the list; e.g. a region with 0 towns gets the
                                                                  // message, and one with 3 towns gets 3 rows.
                                                                  if (item.getOneTownList().size() <= 0) {
                                                                      noDataText
                                                                              .setVisibility(View.VISIBLE);
                                                                      subListView
                                                                              .setVisibility(View.GONE);
                                                                  } else {
                                                                      noDataText
                                                                              .setVisibility(View.GONE);
                                                                      subListView
                                                                              .setVisibility(View.VISIBLE);
                                                                      if (subListView != null) {
                                                                          subListView.setData(item
                                                                                  .getOneTownList());
                                                                      }
                                                                  }
                                                              }
                                                          }
                                                      };

    public static Intent getLocalIntent(Context context, int mode) {
        Intent intent = new Intent(context, OneTownStoreListActivity.class);
        return intent;
    }

    /**
     * Puts the region name into the extra that loadLaunchParam checks.
     */
    public static Intent getLocalIntent(Context context, String regionName) {
        Intent intent = new Intent(context, OneTownStoreListActivity.class);
        intent.putExtra(GET_INTENT_REGION_NAME, regionName);
        return intent;
    }

    @Override
    protected void loadLaunchParam(Intent intent) throws InvalidLaunchParamException {
        // Throws InvalidLaunchParamException when the extra is null or empty.
        regionName = intent.getStringExtra(GET_INTENT_REGION_NAME);

        if (TextUtils.isEmpty(regionName)) {
            throw new InvalidLaunchParamException("Area Name missing...");
        }
    }

    @Override
    protected void checkLaunchCondition() {
        // Shows the error view up front; showTownList hides it after a successful load, so it
        // stays visible after a business error or while no data has arrived.
        showErrorView();
    }

    @Override
    protected void doCreate(Bundle savedInstanceState) {
        super.doCreate(savedInstanceState);

        // Reports a screen view to the app's analytics tracker before the layout is set.
        Tracker t = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);
        t.setScreenName("원타운 리스트");
        t.send(new HitBuilders.AppViewBuilder().build());

        setContentView(R.layout.activity_one_town_store_sub_layout);

        activityContext = this;
        // initViews must run before loadTownList, because the callback writes to the noDataText
        // and subListView fields that it looks up.
        initViews();
        loadTownList();
    }

    private void loadTownList() {
        // Stays null when getLoginContext throws NotLoggedInException, so the list is requested
        // without a member number.
        String memberSeq = null;
        try {
            memberSeq = UserManager.getInstance().getLoginContext().getMemberNoEnc();
        } catch (BrareTraLoginContext.NotLoggedInException e) {
            // 비회원일 때 접근
        }
        // Animation id 241 pairs this start with the stopLoadingAnimation(241) calls in
        // townListCallback.
        startLoadingAnimation(241, true);
        BrareTraDataManager.getInstance().getOneTownList(townListCallback, memberSeq, regionName);
    }

    private void initViews() {
        CommonActionBarView actionBar = (CommonActionBarView) findViewById(R.id.action_bar_view);
        // The title is the region name, with back on the left and exit on the right.
        actionBar.initialize(regionName, CommonActionBarView.LeftButtonType.BACK,
                CommonActionBarView.RightButtonType.EXIT);
        actionBar.setOnActionbarViewClickListener(actionBarListener);
        actionBar.setActionBarBG(R.drawable.bar_black);
        actionBar.setAcationBarTitleColor(getResources().getColor(R.color.color_ffffff));

        // Hands the loading and error views to BaseActivity, which the start/stop animation and
        // show/hide error calls act on.
        setLoadingView((CommonAnimationFullScreen) findViewById(R.id.layout_animation_frame));
        CommonErrorView errorView = (CommonErrorView) findViewById(R.id.layout_error_view);
        setErrorView(errorView);
        errorView.setUserAction(errorRetryAction);

        // Row taps go to itemClickListener, which looks the town up in this same list.
        subListView = (OneTownSubListView) findViewById(R.id.onetown_sub_lisbview);
        subListView.setOnItemClickListener(itemClickListener);

        noDataText = (TextView) findViewById(R.id.no_data);

    }

    @Override
    protected void doPause() {

    }

    @Override
    protected void doResume() {

    }

    @Override
    protected void doDestroy() {
        // Releases the callback from the data manager on destroy only when AppEnvironment's thread
        // pool clear mode is on; otherwise it is not released here.
        if (AppEnvironment.THREAD_POOL_CLEAR_MODE) {
            BrareTraDataManager.getInstance().release(townListCallback);
        }
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onActivityResult(int, int,
     * android.content.Intent)
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK for REQUEST_CODE_FINISH matters: it passes RESULT_OK on to this
        // screen's caller and closes with the same slide-down the exit button uses. Any other
        // result leaves this screen open.
        switch (requestCode) {
            case REQUEST_CODE_FINISH:
                switch (resultCode) {
                    case RESULT_OK:
                        setResult(RESULT_OK);
                        finish();
                        overridePendingTransition(0, R.anim.dialog_slide_down);

                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

}
