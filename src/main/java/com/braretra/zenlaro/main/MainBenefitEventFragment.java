/*
 * Shows a grid of benefit and event images and, on a tap, logs an analytics event and opens either
 * a browser URL or a deep-link screen. onCreateView binds the grid, loading view and error view;
 * onViewCreated creates the adapter and attaches it and the click listener to the grid. onResume,
 * login completion and the error view's retry all call loadData, which starts the loading
 * animation and asks the data manager to fill benefitMainLoader. The loader's callbacks stop the
 * animation on a business error, on unchanged data and on new data, and new data is padded with
 * null cells before it reaches the adapter. The adapter must exist before data arrives, because
 * showBenefitList calls it without a null check.
 */
package com.braretra.zenlaro.main;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.braretra.zenlaro.BaseFragment;
import com.braretra.zenlaro.BrareTraApp;
import com.braretra.zenlaro.common.CommonAnimationFullScreen;
import com.braretra.zenlaro.common.CommonErrorView;
import com.braretra.zenlaro.util.DeepLink;
import com.braretra.zenlaro.util.UrlUtil;
import com.braretra.manager.datamanager.manager.BrareTraDataManager;
import com.braretra.manager.dto.BenefitItemDto;
import com.braretra.manager.dto.BenefitMainDto;
import com.braretra.util.common.CommonUtil;
import com.google.android.gms.analytics.HitBuilders;

import java.util.ArrayList;

import kr.co.ivlog.mobile.app.zenlaro.R;

public class MainBenefitEventFragment extends BaseFragment {

    //<editor-fold desc="Field">
    private MainBenefitEventGridAdapter adapter = null;

    private GridView gridView;
    //</editor-fold>

    //<editor-fold desc="Init">


    private CommonErrorView.UserAction retryAction = new CommonErrorView.UserAction() {
        @Override
        public void onRetry() {
            // Retrying reloads exactly as onResume does, so the loading animation restarts and the
            // loader callbacks handle the result.
            loadData();
        }
    };

    private BrareTraDataManager.BenefitMainDcl benefitMainLoader = new BrareTraDataManager.BenefitMainDcl(
            mBaseCommonDataLoaderExceptionHandler) {
        @Override
        public void onServerResponseBizError(String message) {
            // Uses the same id, 241, that loadData passes to startLoadingAnimation, so every start
            // and stop call must keep the same value.
            stopLoadingAnimation(241);
            showCommonAlertPopup("", message, null);
        }

        @Override
        public void onDataNotChanged() {
            stopLoadingAnimation(241);
        }

        @Override
        public void onDataChanged(Object data) {
            // The cast assumes this loader always delivers a BenefitMainDto; any other type throws
            // ClassCastException here.
            showBenefitList((BenefitMainDto) data);
        }

        public void showBenefitList(BenefitMainDto data) {
            // A null result or a finishing activity returns before the animation is stopped or the
            // error view hidden.
            if (data == null || isActivityUnavailable()) {
                return;
            }
            ArrayList<BenefitItemDto> benefitList = data.getBenefitList();

            // The size is read before any padding is added: an even count gets one null cell and
            // an odd count gets two, so 4 items become 5 and 3 items become 5; the adapter draws
            // null cells as invisible and the click listener ignores them.
            if(data.getBenefitList().size() % 2 == 0) {
                benefitList.add(null);
            } else {
                benefitList.add(null);
                benefitList.add(null);
            }
            // adapter is created in onViewCreated, so data must not be delivered before the view
            // exists.
            adapter.setData(benefitList, getMainActivity().getApp().getNetworkImageLoader());
            stopLoadingAnimation(241);
            hideErrorView();
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Reads the adapter from the clicked view rather than the field, so the item always
            // comes from the list that was actually displayed.
            MainBenefitEventGridAdapter adapter = (MainBenefitEventGridAdapter) parent.getAdapter();
            BenefitItemDto benefitItem = adapter.getItem(position);
            // Padding cells are null, so tapping an empty slot does nothing.
            if (benefitItem != null) {
                // Only the analytics hit depends on the activity being available; the navigation
                // below runs either way.
                if (!isActivityUnavailable()) {
                    getMainActivity().getApp()
                            .getTracker(BrareTraApp.TrackerName.APP_TRACKER)
                            .send(new HitBuilders.EventBuilder().setCategory("클릭현황")
                                    .setAction("링크").setLabel("/혜택_이벤트/" + benefitItem.title)
                                    .build());
                }

                // Link type "2" opens targetUrl in a browser and is skipped when the URL is empty;
                // every other link type goes through DeepLink.
                if ("2".equals(benefitItem.linkTypecode)) {
                    //URL연결
                    if (!TextUtils.isEmpty(benefitItem.targetUrl)) {
                        openUrlInBrowser(benefitItem.targetUrl);
                    }
                } else {

                    // For deep-link code "M130000" the target URL is passed in place of
                    // deeplinkSeq.
                    if ("M130000".equals(benefitItem.deeplinkCode)) {
                        startActivity(DeepLink.getIntent(getMainActivity(), benefitItem.deeplinkCode, benefitItem.targetUrl));
                    } else {
                        startActivity(DeepLink.getIntent(getMainActivity(), benefitItem.deeplinkCode, benefitItem.deeplinkSeq));
                    }

                }

            }
        }
    };
    //</editor-fold>

    //<editor-fold desc="Override">
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_benefit_event_layout, null);

        gridView = (GridView) rootView.findViewById(R.id.benefit_main_listview);

        setLoadingView((CommonAnimationFullScreen) rootView.findViewById(R.id.layout_animation_frame));

        CommonErrorView errorView = (CommonErrorView) rootView.findViewById(R.id.layout_error_view);
        setErrorView(errorView);

        // The padding conversion needs the activity as a context, so it is skipped while the
        // activity is missing or finishing.
        if (!isActivityUnavailable()) {
            errorView.setBottomPadding(CommonUtil.pixelToDip(getMainActivity(), 130));
        }

        errorView.setUserAction(retryAction);

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Data is reloaded on every resume, not only on first display.
        loadData();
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
    protected void actionAfterCommonDataLoaderException() {
        // The error view appears only when nothing has been shown yet; after an earlier successful
        // load, a failed reload keeps the old grid visible.
        if (this.adapter == null || this.adapter.getCount() == 0) {
            showErrorView();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has assigned gridView, which is why the adapter and listener are
        // attached here.
        adapter = new MainBenefitEventGridAdapter(getMainActivity());
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(itemClickListener);
    }
    //</editor-fold>

    //<editor-fold desc="Public Method">

    @Override
    public void setScrollTop() {
        // Guards against a call before the view exists or after the fragment is detached.
        if (getActivity() == null || gridView == null) {
            return;
        }
        gridView.setSelection(0);
    }
    //</editor-fold>

    //<editor-fold desc="Callback">
    @Override
    protected void checkLaunchCondition() {
        showErrorView();
    }

    @Override
    public void onLoginComplete() {
        loadData();
    }

    @Override
    public void onLoginFail() {

    }
    //</editor-fold>

    //<editor-fold desc="Helper">
    private boolean isActivityUnavailable() {
        return (getMainActivity() == null || getMainActivity().isFinishing());
    }

    private MainActivity getMainActivity() {
        // The cast assumes the host activity is a MainActivity and throws ClassCastException for
        // any other host.
        return (getActivity() == null) ? null : (MainActivity) getActivity();
    }

    public void loadData() {
        startLoadingAnimation(241, true);
        BrareTraDataManager.getInstance().loadBenefitMain(benefitMainLoader);
    }

    private void openUrlInBrowser(String eventUrl) {
        try {
            // The stored URL is passed through UrlUtil.getUrl before it is parsed into a Uri.
            String url = UrlUtil.getUrl(eventUrl);
            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (webIntent != null) {
                webIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                startActivity(webIntent);
            }
        } catch (ActivityNotFoundException e) {
            // Raised when no installed app can handle the browsable view intent, and reported with
            // an alert instead of crashing.
            showCommonAlertPopup("", getString(R.string.msg_no_browser_app), null);
        }
    }
    //</editor-fold>
}
