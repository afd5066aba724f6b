/*
 * Shows the sign-up terms list and collects an agree or disagree answer for each term before
 * moving on to identity verification. onCreate reads the under-14 flag, and onCreateView builds
 * the header, footer, loading and error views. onViewCreated then wires the expandable sticky
 * list, its adapter and the expand animator before calling loadData. loadData asks UserManager for
 * the terms, and the loader callback stores the returned package in termsPackage, which the
 * listeners read and change through each item's isUserAgreeFlag. The footer button runs
 * validateTerms, while the header's all-agree popup skips it; both end in goToJoinAuth, which
 * hands the package to JoinAuthActivity.
 */
package com.braretra.zenlaro.join;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braretra.zenlaro.BaseFragment;
import com.braretra.zenlaro.BrareTraApp;
import com.braretra.zenlaro.common.CommonAnimationFullScreen;
import com.braretra.zenlaro.common.CommonErrorView;
import com.braretra.zenlaro.common.LoadScrollListener;
import com.braretra.zenlaro.customui.CommonDecisionPopup;
import com.braretra.zenlaro.webview.CommonWebViewActivity;
import com.braretra.manager.datamanager.manager.UserManager;
import com.braretra.manager.datamanager.manager.UserManagerAuth;
import com.braretra.manager.datamanager.network.OneWebUrlSet;
import com.braretra.manager.dto.JoinTermsItemDto;
import com.braretra.manager.dto.JoinTermsListPackageDto;
import com.braretra.util.common.AppEnvironment;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Iterator;
import java.util.WeakHashMap;

import kr.co.ivlog.mobile.app.zenlaro.R;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class JoinTermsListFragment extends BaseFragment {
    /**
     * Read from the fragment arguments in onCreate; it selects which terms set is requested in
     * loadData and which screen name is used for tracking.
     */
    private boolean isUnder14 = false;
    private JoinTermsHeaderView headerView = null;
    private JoinTermsFooterView footerView = null;
    private ExpandableStickyListHeadersListView termsListView = null;
    private JoinTermsExpandableAdapter termsAdapter = null;
    /**
     * Null until the first successful load. Each item's isUserAgreeFlag holds the live answer: 1
     * means agreed, 0 means disagreed, and validateTerms treats a negative value as unanswered.
     */
    private JoinTermsListPackageDto termsPackage = null;

    /**
     * Set in onViewCreated from isUnder14 and used as the prefix of each click event label.
     */
    private String screenName = null;

    private LoadScrollListener.OnActionListener scrollActionListener = new LoadScrollListener.OnActionListener() {
        @Override
        public void showTopView(boolean currentPageOn) {

        }

        @Override
        public void loadUpData() {

        }

        @Override
        public void loadBottomData() {

        }
    };
    private LoadScrollListener loadScrollListener = new LoadScrollListener(scrollActionListener, 10);

    private CommonErrorView.UserAction errorViewAction = new CommonErrorView.UserAction() {
        @Override
        public void onRetry() {
            // Retry repeats the whole load, which restarts the loading animation.
            loadData();
        }
    };

    private JoinTermsHeaderView.UserActionListener headerActionListener = new JoinTermsHeaderView.UserActionListener() {
        @Override
        public void onAllAgree() {
            // Ignored until a package has loaded, because both popup actions loop over its items.
            if (isActivityGone() || termsPackage == null) {
                return;
            }
            CommonDecisionPopup decisionPopup = new CommonDecisionPopup(getJoinTermsActivity(),
                    getResources().getString(R.string.msg_join_terms_all_agree_desc),
                    getResources().getString(R.string.action_join_terms_individual_choice),
                    getResources().getString(R.string.action_join_terms_next_self_auth),
                    new CommonDecisionPopup.UserActionListener() {
                        @Override
                        public void onClickConfirmBtn() {
                            // Confirm marks every item agreed and goes straight to authentication
                            // without running validateTerms, so no alert can appear on this path.
                            for (JoinTermsItemDto termsItem : termsPackage.getJoinTermsList()) {
                                termsItem.isUserAgreeFlag = 1;
                            }
                            goToJoinAuth();
                        }

                        @Override
                        public void onClickCancelBtn() {
                            // Also marks every item agreed, but stays on this screen and refreshes
                            // the rows so the radios show the new answers.
                            for (JoinTermsItemDto termsItem : termsPackage.getJoinTermsList()) {
                                termsItem.isUserAgreeFlag = 1;
                            }
                            termsListView.notifyDataSetChanged();
                        }
                    });
            decisionPopup.show();
        }
    };

    private JoinTermsFooterView.UserActionListener footerActionListener = new JoinTermsFooterView.UserActionListener() {
        @Override
        public void onSelfAuth() {
            // Proceeds only when validateTerms passes; otherwise validateTerms has already shown
            // the matching alert.
            if (validateTerms()) {
                goToJoinAuth();
            }
        }
    };

    private JoinTermsExpandableAdapter.UserActionListener adapterActionListener = new JoinTermsExpandableAdapter.UserActionListener() {
        @Override
        public void onViewSpecialized(int headerPosition) {
            if (termsAdapter == null) {
                return;
            }
            // headerPosition indexes the same list that updateTermsPackage handed to the adapter.
            JoinTermsItemDto termsItem = termsPackage.getJoinTermsList().get(headerPosition);

            if (termsItem != null) {

                // Tracking is skipped once the activity is gone, because the tracker is reached
                // through the host activity.
                if (!isActivityGone()) {
                    getJoinTermsActivity().getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER).send(new HitBuilders.EventBuilder()
                            .setCategory("클릭현황")
                            .setAction("링크")
                            .setLabel(screenName + "/" + termsItem.termsTitle)
                            .build());
                }

                // Builds the full-terms page address from the base terms URL, adding the item's
                // type code and display flag as query parameters; for example, type code "10"
                // yields ...?agrTypCd=10&effchar3= followed by displayYn.
                String url = OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.baseTerms) + "?agrTypCd=" + termsItem.termsTypeCode + "&effchar3=" + termsItem.displayYn;
                Intent intent = CommonWebViewActivity.getLocalIntent(getJoinTermsActivity(), termsItem.termsTitle, url, false, true);
                startActivity(intent);
            }
        }

        @Override
        public void onChangedTermsAgree(int headerPosition, boolean isAgree) {
            JoinTermsItemDto termsItem = termsPackage.getJoinTermsList().get(headerPosition);
            if (termsItem != null) {
                // Maps the radio choice to 1 or 0, then refreshes so the rebound rows show the new
                // check state.
                termsItem.isUserAgreeFlag = (isAgree) ? 1 : 0;
                termsListView.notifyDataSetChanged();
            }
        }
    };

    /**
     * Receives the result of joinTermsListLoad. Every outcome except an early return in
     * updateTermsPackage stops the loading animation that loadData started under the same id, 241.
     */
    private UserManagerAuth.JoinTermsListDcl termsLoaderCallback = new UserManagerAuth.JoinTermsListDcl(mBaseCommonDataLoaderExceptionHandler) {
        @Override
        public void onDataChanged(Object data) {
            updateTermsPackage((JoinTermsListPackageDto) data);
        }

        @Override
        public void onServerResponseBizError(String respMessage) {
            stopLoadingAnimation(241);
            // Shows the server's message in an alert after ending the loading animation.
            showCommonAlertPopup("", respMessage, null);
        }

        @Override
        public void onDataNotChanged() {
            stopLoadingAnimation(241);
        }

        public void updateTermsPackage(JoinTermsListPackageDto termsPackage) {
            // Results that arrive after the activity has closed, and null packages, are dropped
            // without touching the views.
            if (isActivityGone() || termsPackage == null) {
                return;
            }
            // The outer-class qualifier is needed because the parameter shadows the field. The
            // package is stored before the adapter gets its list, so the listeners index the same
            // list the adapter shows.
            JoinTermsListFragment.this.termsPackage = termsPackage;
            termsListView.setVisibility(View.VISIBLE);
            termsAdapter.setData(termsPackage.getJoinTermsList());
            stopLoadingAnimation(241);
            hideErrorView();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no arguments or no key, isUnder14 stays false and the 14-and-over terms are loaded.
        if (getArguments() != null) {
            isUnder14 = getArguments().getBoolean("isUnder14", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so layout_ attributes on the root element are not applied here.
        View view = inflater.inflate(R.layout.fragment_join_terms_list_fragment, null);
        // Header and footer are created here but only attached to the list in onViewCreated.
        headerView = new JoinTermsHeaderView(getActivity());
        headerView.setUserActionListener(headerActionListener);

        footerView = new JoinTermsFooterView(getActivity());
        footerView.setUserActionListener(footerActionListener);

        termsListView = (ExpandableStickyListHeadersListView) view.findViewById(R.id.terms_list);

        CommonAnimationFullScreen loadingView = (CommonAnimationFullScreen) view.findViewById(R.id.layout_animation_frame);
        setLoadingView(loadingView);

        CommonErrorView errorView = (CommonErrorView) view.findViewById(R.id.layout_error_view);
        setErrorView(errorView);
        errorView.setUserAction(errorViewAction);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Chosen before tracking so that the screen view and later click labels carry the age
        // group.
        if (isUnder14) {
            screenName = "회원가입/약관동의(만14세 미만)";
        } else {
            screenName = "회원가입/약관동의(만14세 이상)";
        }

        if (!isActivityGone()) {
            Tracker tracker = getJoinTermsActivity().getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);
            tracker.setScreenName(screenName);
            tracker.send(new HitBuilders.AppViewBuilder().build());
        }
        termsListView.addHeaderView(headerView);
        termsListView.addFooterView(footerView);

        termsAdapter = new JoinTermsExpandableAdapter(getJoinTermsActivity());
        termsAdapter.setUserActionListener(adapterActionListener);
        termsListView.setAdapter(termsAdapter);
        // Expanding and collapsing grouped rows go through ExpandAnimationExecutor instead of an
        // instant toggle.
        termsListView.setAnimExecutor(new ExpandAnimationExecutor());

        termsListView.setOnHeaderClickListener(new StickyListHeadersListView.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(StickyListHeadersListView listView, View header, int itemPosition, long headerId, boolean currentlySticky) {
                View btn = header.findViewById(R.id.open_button);
                TextView titleView = (TextView) header.findViewById(R.id.join_terms_list_item_content_title);

                // Opening a group shows the open arrow and a TalkBack hint to close it; closing
                // does the reverse. The adapter records the arrow state by itemPosition so that
                // rebound headers show the right arrow.
                if (termsListView.isHeaderCollapsed(headerId)) {
                    termsListView.expand(headerId);
                    btn.setBackgroundResource(R.drawable.main_img_arrow1_1);
                    header.setContentDescription(titleView.getText().toString() + getResources().getString(R.string.talkback_menu_close));
                    termsAdapter.setArrowStatus(itemPosition, true);
                } else {
                    termsListView.collapse(headerId);
                    btn.setBackgroundResource(R.drawable.main_img_arrow1);
                    header.setContentDescription(titleView.getText().toString() + getResources().getString(R.string.talkback_menu_open));
                    termsAdapter.setArrowStatus(itemPosition, false);
                }
            }
        });

        // Runs last, after the adapter exists, because the loader callback writes into
        // termsAdapter.
        loadData();
    }

    @Override
    protected void checkLaunchCondition() {
        // Shows the error view; its retry action calls loadData.
        showErrorView();
    }

    public void loadData() {
        // Uses animation id 241, which the loader callback branches stop with the same id.
        // isUnder14 chooses the terms set.
        startLoadingAnimation(241, true);
        UserManager.getInstance().joinTermsListLoad(termsLoaderCallback, isUnder14);
    }

    private JoinTermsActivity getJoinTermsActivity() {
        // Returns null once the fragment is detached. The cast assumes the host is a
        // JoinTermsActivity.
        return (getActivity() == null) ? null : (JoinTermsActivity) getActivity();
    }

    private boolean isActivityGone() {
        // True while detached or finishing; used to guard tracking and result handling.
        return (getJoinTermsActivity() == null || getJoinTermsActivity().isFinishing());
    }

    private boolean validateTerms() {
        if (termsPackage == null) {
            return false;
        }
        // First pass: if no item has an answer, a single general alert is shown instead of a
        // per-term message. An empty list also ends here, because hasAnswered stays false.
        boolean hasAnswered = false;
        for (JoinTermsItemDto termsItem : termsPackage.getJoinTermsList()) {
            if (termsItem.isUserAgreeFlag >= 0) {
                hasAnswered = true;
                break;
            }
        }
        if (!hasAnswered) {
            showCommonAlertPopup("", getResources().getString(R.string.msg_join_terms_agree_undefine_check, ""), null);
            return false;
        }
        // Second pass stops at the first problem in list order: a required term that is not agreed
        // (0 or negative), or an optional term left unanswered. Declining an optional term is
        // accepted. For example, flags required 1, optional 0, required 0 fail on the third item,
        // with its title plus the required label.
        for (JoinTermsItemDto termsItem : termsPackage.getJoinTermsList()) {
            if (termsItem.isRequiredTerms && termsItem.isUserAgreeFlag <= 0) {
                showCommonAlertPopup("",
                        getResources().getString(R.string.msg_join_terms_agree_check,
                                (termsItem.termsTitle + getResources().getString(R.string.label_join_terms_type_required))), null);
                return false;
            } else if (!termsItem.isRequiredTerms && termsItem.isUserAgreeFlag < 0) {
                showCommonAlertPopup("",
                        getResources().getString(R.string.msg_join_terms_agree_undefine_check,
                                (termsItem.termsTitle + getResources().getString(R.string.label_join_terms_type_choice))), null);
                return false;
            }
        }
        return true;
    }

    /**
     * Logs the click, then passes the package with its current agree flags, plus isUnder14, to
     * JoinAuthActivity. Both callers ensure termsPackage has loaded before calling.
     */
    private void goToJoinAuth() {
        if (!isActivityGone()) {
            getJoinTermsActivity().getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER).send(new HitBuilders.EventBuilder()
                    .setCategory("클릭현황")
                    .setAction("링크")
                    .setLabel(screenName + "/본인인증_회원정보 입력")
                    .build());
        }

        startActivity(JoinAuthActivity.getLocalIntent(getActivity(), termsPackage, isUnder14));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds the rows when returning to the foreground so they reflect the current agree
        // flags.
        if (termsListView != null) {
            termsListView.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the callback from UserManager only when thread-pool clear mode is on.
        if (AppEnvironment.THREAD_POOL_CLEAR_MODE) {
            UserManager.getInstance().release(termsLoaderCallback);
        }
    }

    /**
     * Target heights cached per animated view. Keys are held weakly, so discarded views drop out
     * of the map.
     */
    private WeakHashMap<View, Integer> viewPositionMap = new WeakHashMap<View, Integer>();

    /**
     * Called by the list for child rows when expanding (animType 0) or collapsing (animType 1).
     */
    class ExpandAnimationExecutor implements ExpandableStickyListHeadersListView.IAnimationExecutor {
        @SuppressLint({"NewApi"})
        @Override
        public void executeAnim(final View target, final int animType) {
            // Skips requests that would change nothing: expanding a visible view, or collapsing
            // one that is not visible.
            if ((animType == 0 && target.getVisibility() == View.VISIBLE)) {
                return;
            }
            if (1 == animType && View.VISIBLE != target.getVisibility()) {
                return;
            }
            // The first time a view is seen, its target height is cached: its current height if
            // visible, otherwise the sliding_menu_child_height dimension, since a hidden view
            // reports no usable height.
            if (viewPositionMap.get(target) == null) {
                viewPositionMap.put(target, target.getVisibility() == View.VISIBLE ? target.getHeight() : (int) getResources().getDimension(R.dimen.sliding_menu_child_height));
            }
            final int height = viewPositionMap.get(target);
            // Expanding animates from 0 to the cached height, and collapsing from the height to 0.
            // For example, a cached 200px row collapses through about 100 to 0 over 300 ms.
            final float start = (animType == 0) ? 0 : height;
            final float end = (animType == 0) ? height : 0;
            final ViewGroup.LayoutParams params = target.getLayoutParams();
            ValueAnimator anim = ValueAnimator.ofFloat(start, end);
            anim.setDuration(300);
            // Made visible before the animation starts so the row is drawn while its height
            // changes.
            target.setVisibility(View.VISIBLE);

            anim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // At the end the view is left visible or gone, and its layout height is reset
                    // to the cached value so it is not left at an animated size.
                    if (animType == 0) {
                        target.setVisibility(View.VISIBLE);
                    } else {
                        target.setVisibility(View.GONE);
                    }
                    target.getLayoutParams().height = height;
                }
            });
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Each frame writes the animated height into the layout params and requests a
                    // layout pass.
                    float value = (float) animation.getAnimatedValue();
                    params.height = (int) value;
                    target.setLayoutParams(params);
                    target.requestLayout();
                }
            });
            anim.start();
        }
    }
}
