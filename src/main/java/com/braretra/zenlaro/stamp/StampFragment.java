/*
 * Loads and shows a paged list of the signed-in member's stamps, ongoing or ended depending on the
 * type in its arguments. onCreateView reads that type, sets the empty-view text and logs a screen
 * view. onViewCreated then wires item clicks and calls loadData. loadData requests a page through
 * BrareTraDataManager with stampListDcl as the callback, and updateStampList puts the response
 * into StampListView, sets its loading status and toggles the empty view. When no member is logged
 * in, a popup offers the login screen, and the login result either reloads the list or closes the
 * host activity.
 */
package com.braretra.zenlaro.stamp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.braretra.zenlaro.BaseFragment;
import com.braretra.zenlaro.BrareTraApp;
import com.braretra.zenlaro.common.CommonAnimationFullScreen;
import com.braretra.zenlaro.common.CommonErrorView;
import com.braretra.zenlaro.customui.CommonDecisionPopup;
import com.braretra.zenlaro.login.LoginActivity;
import com.braretra.manager.datamanager.manager.BrareTraDataManager;
import com.braretra.manager.datamanager.manager.UserManager;
import com.braretra.manager.datamanager.network.api.user.BrareTraLoginContext;
import com.braretra.manager.dto.MyStampDto;
import com.braretra.manager.dto.MyStampListDto;
import com.braretra.util.common.AppEnvironment;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import kr.co.ivlog.mobile.app.zenlaro.R;

public class StampFragment extends BaseFragment {
    private static final String TAG = StampFragment.class.getSimpleName();

    private View emptyView = null;

    /**
     * Last response received; it is passed back into the next loadStampList call.
     */
    private MyStampListDto stampListDto;
    private StampListView listView;

    /**
     * Stays 1 (ongoing) when the fragment has no arguments.
     */
    private int stampType = 1;
    /**
     * Set in onCreateView and reused as the prefix of each item-click event label.
     */
    private String screenName = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ongoing_stamp_layout, null);

        setLoadingView((CommonAnimationFullScreen) view.findViewById(R.id.layout_animation_frame));

        CommonErrorView errorView = (CommonErrorView) view.findViewById(R.id.layout_error_view);
        setErrorView(errorView);
        errorView.setUserAction(retryListener);

        Bundle bnd = getArguments();

        if (bnd != null) {
            // Without the key, the type falls back to the ongoing constant.
            stampType = bnd.getInt(getStampActivity().GET_INTENT_STAMP_TYPE, getStampActivity().PROCESSING_STAMP_TYPE);
        }

        listView = (StampListView) view.findViewById(R.id.ongoing_stamp_list_view);
        emptyView = view.findViewById(R.id.ongoing_stamp_list_empty_view);
        TextView emptyViewText = (TextView) view.findViewById(R.id.ongoing_stamp_list_empty_tv);
        String emptyViewMessage;

        // Any type other than the ongoing one gets the ended-list text and name, not only 2.
        if(stampType == getStampActivity().PROCESSING_STAMP_TYPE) {
            emptyViewMessage = getString(R.string.msg_stamp_ing_list_empty);
            screenName = "스탬프/진행중인 스탬프";
        } else {
            emptyViewMessage = getString(R.string.msg_stamp_end_list_empty);
            screenName = "스탬프/종료된 스탬프 내역";
        }

        // The tracker comes from the host activity, so logging is skipped when the host is gone or
        // finishing.
        if(!isActivityUnavailable()) {
            Tracker tracker = getStampActivity().getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);
            tracker.setScreenName(screenName);
            tracker.send(new HitBuilders.AppViewBuilder().build());
        }

        emptyViewText.setText(emptyViewMessage);

        return view;
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        // Runs after onCreateView has assigned listView, which loadData reads to choose the page
        // number.
        listView.setOnItemClickListener(itemClickListener);
        loadData();
    }

    @Override
    protected void checkLaunchCondition() {
        showErrorView();
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                long arg3) {
            // getItem returns null for a position past the end of the data, and such taps are
            // ignored.
            if (listView == null)
                return;
            MyStampDto item = listView.getItem(position);

            if (item == null) {
                return;
            }

            Tracker tracker = getStampActivity().getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);
            tracker.send(new HitBuilders.EventBuilder().setCategory("클릭현황").setAction("링크").setLabel("/" + screenName + "/" + item.title).build());

            // Only type 2 counts as ended for the detail screen; the stamp number and its
            // completion and benefit flags are passed along with it.
            boolean isEndStamp = 2 == stampType;

            startActivity(StampDetailActivity.getLocalIntent(getStampActivity(),
                    isEndStamp, item.stampNo, item.isComplete, item.isReceivedBenefit));

        }
    };

    private CommonErrorView.UserAction retryListener = new CommonErrorView.UserAction() {
        @Override
        public void onRetry() {
            loadData();
        }
    };

    public void loadData() {
        // The page number is one more than the rows already held; a fresh list has 0 rows, so the
        // first request asks for page 1 with a page size of 10.
        int currentPage = listView.getRealCount() + 1;
        String memberNo;
        // getLoginContext throws when nobody is logged in. The popup then either starts the login
        // screen with request code 152, handled in onActivityResult, or closes the host activity,
        // and no list request is sent.
        try {
            memberNo = UserManager.getInstance().getLoginContext().getMemberNoEnc();
        } catch (BrareTraLoginContext.NotLoggedInException e) {
            showNeedLoginPopup(new CommonDecisionPopup.UserActionListener() {
                @Override
                public void onClickConfirmBtn() {
                    if (!isActivityUnavailable()) {
                        startActivityForResult(LoginActivity.getLocalIntent(getStampActivity()), 152);
                    }
                }

                @Override
                public void onClickCancelBtn() {
                    if (!isActivityUnavailable()) {
                        getStampActivity().finish();
                    }
                }
            });
            return;
        }

        // The same id is passed to stopLoadingAnimation in the callbacks below.
        startLoadingAnimation(241, true);
        BrareTraDataManager.getInstance().loadStampList(stampListDcl, stampListDto, memberNo, String.valueOf(stampType), currentPage, 10);
    }

    private BrareTraDataManager.MyStampListDcl stampListDcl = new BrareTraDataManager.MyStampListDcl(mBaseCommonDataLoaderExceptionHandler) {
        @Override
        public void onDataChanged(Object object) {
            updateStampList((MyStampListDto) object);
        }

        @Override
        public void onServerResponseBizError(String errorMessage) {
            // A business error stops the animation and shows the server's message in an alert with
            // an empty title.
            stopLoadingAnimation(241);
            showCommonAlertPopup("", errorMessage, null);
        }

        @Override
        public void onDataNotChanged() {
            stopLoadingAnimation(241);
        }

        private void updateStampList(MyStampListDto response) {
            if (response == null || isActivityUnavailable()) {
                return;
            }

            stampListDto = response;

            if (listView != null) {
                // Replaces the list contents with this response's list rather than appending to
                // them.
                listView.setData(response.getStampList(), stampType);

                // Compares the rows received with the server's total: 25 of 25 gives LAST, 10 of
                // 25 gives LOADING, and more rows than the total gives NONE.
                if (response.getStampList().size() == response.totalCount) {
                    listView.setLoadingStatus(StampListView.LoadingStatus.LAST);
                } else if (response.getStampList().size() < response.totalCount) {
                    listView.setLoadingStatus(StampListView.LoadingStatus.LOADING);
                } else {
                    listView.setLoadingStatus(StampListView.LoadingStatus.NONE);
                }
            }

            stopLoadingAnimation(241);
            hideErrorView();

            // The empty text appears only when both the total and the returned list are zero.
            if (response.totalCount == 0
                    && response.getStampList().size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        }
    };

    /**
     * True when the fragment is detached or the host is finishing; callbacks that may arrive late
     * check this before touching the activity.
     */
    private boolean isActivityUnavailable() {
        return getStampActivity() == null || getStampActivity().isFinishing();
    }

    private StampActivity getStampActivity() {
        // The cast is unchecked, so the fragment must be hosted by StampActivity.
        return getActivity() == null ? null : (StampActivity) getActivity();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The callback is released from the data manager only when THREAD_POOL_CLEAR_MODE is on.
        if (AppEnvironment.THREAD_POOL_CLEAR_MODE) {
            BrareTraDataManager.getInstance().release(stampListDcl);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only 152, the login request from loadData, is handled: success calls checkStatus on the
        // host and reloads the list, and cancel closes the host.
        switch (requestCode) {
            case 152:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        getStampActivity().checkStatus();
                        loadData();
                        break;
                    case Activity.RESULT_CANCELED:
                        getStampActivity().finish();
                        break;
                }
                break;
        }
    }
}
