/*
 * Base for app fragments that shares common screen plumbing: a paused flag kept by the lifecycle
 * callbacks, an optional error view and loading view that subclasses hand in through setters, and
 * popups shown through the hosting activity. Loading animation starts go through a Handler, so a
 * start can be delayed by 100 ms and a stop can cancel it before anything shows. Data-loader
 * failures reach mBaseCommonDataLoaderExceptionHandler. It stops the loading animation, calls the
 * actionAfterCommonDataLoaderException hook and asks the hosting BaseActivity for a popup.
 * Subclasses override the empty hooks for launch conditions and login results.
 */
package com.braretra.zenlaro;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;

import com.braretra.zenlaro.common.CommonAnimationFullScreen;
import com.braretra.zenlaro.common.CommonErrorView;
import com.braretra.zenlaro.customui.CommonAlarmPopup;
import com.braretra.zenlaro.customui.CommonDecisionPopup;
import com.braretra.manager.datamanager.listener.BrareTraDataChangeListener;
import com.braretra.util.common.DeviceWrapper;

import kr.co.ivlog.mobile.app.zenlaro.R;

public abstract class BaseFragment extends Fragment {

    public static final int REQUEST_CODE_NEED_LOGIN = 152;

    private CommonAlarmPopup alarmPopup = null;

    /**
     * Set to true in onPause and to false in onResume, each after the super call; it starts false,
     * so a fragment that has not yet resumed reads as not paused.
     */
    private boolean paused;
    private CommonErrorView errorView = null;

    /**
     * Message code for the loading animation; updateLoadingAnimation acts only on this value, so
     * any other code passed to start or stop is queued or removed but changes no view.
     */
    public static final int CMD_LOADING = 241;
    /**
     * Created with no Looper argument, so it binds to the looper of the thread that constructs the
     * fragment; a delivered message always means show, since handleMessage passes true.
     */
    private Handler loadingHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            updateLoadingAnimation(msg.what, true);
        }
    };
    /**
     * Optional; while it is null, the start and stop calls still manage queued messages but show
     * and hide nothing.
     */
    private CommonAnimationFullScreen loadingView = null;


    /*****************************************************************************
     * 공통 데이터 처리기 예외처리 시, 추가적인 조치
     *****************************************************************************/
    protected void actionAfterCommonDataLoaderException() {}

    /*****************************************************************************
     * 앱 실행 조건 확인 실패시, 액션
     *****************************************************************************/
    protected void checkLaunchCondition() { /* 하위클래스에서 구현 필요 */ }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //네트워크 미접속 시 실행 조건 처리.
        if (!checkConnectedNetwork()) {
            checkLaunchCondition();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
    }

    public boolean checkConnectedNetwork() {
        return DeviceWrapper.getInstance().IsConnectedToNetwork();
    }

    /**
     * Builds the popup only while attached to an activity, so a call after detach shows nothing
     * and reports nothing; cancelable decides whether back or an outside touch can dismiss it.
     */
    protected void showCommonAlertPopup(final String title, final String content, final boolean cancelable, final CommonAlarmPopup.UserActionListener userActionListener) {
        if (getActivity() != null) {
            CommonAlarmPopup popup = new CommonAlarmPopup(getActivity(), content, getString(R.string.common_alarm_popup_button), userActionListener);
            popup.setCancelable(cancelable);
            popup.show();
        }
    }

    /**
     * Convenience form that leaves the popup cancelable.
     */
    public void showCommonAlertPopup(final String title, final String content, final CommonAlarmPopup.UserActionListener userActionListener) {
        showCommonAlertPopup(title, content, true, userActionListener);
    }

    /**
     * Shows the two-button login prompt only when attached and the activity is not finishing.
     * Dismissal by cancel is routed to the listener's onClickCancelBtn, so callers see back-press
     * and the cancel button the same way; with a null listener, cancel does nothing.
     */
    public void showNeedLoginPopup(final CommonDecisionPopup.UserActionListener userActionListener) {
        if (getActivity() != null) {
            if (!(getActivity().isFinishing())) {
                CommonDecisionPopup popup = new CommonDecisionPopup(getActivity(), getString(R.string.msg_need_login), getString(R.string.common_decision_popup_left_button), getString(R.string.action_login), userActionListener);
                popup.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(final DialogInterface dialog) {
                        if (userActionListener != null) {
                            userActionListener.onClickCancelBtn();
                        }
                    }
                });
                popup.show();
            }
        }
    }

    /*****************************************************************************
     *  로그인 완료시, 액션.
     *****************************************************************************/
    public void onLoginComplete() { /* 하위클래스에서 구현 필요 */ }

    /*****************************************************************************
     *  로그인 실패시, 액션.
     *****************************************************************************/
    public void onLoginFail() { /* 하위클래스에서 구현 필요 */ }

    public boolean isPause() {
        return paused;
    }

    public void setScrollTop() {}

    /**
     * Only holds the reference; showErrorView and hideErrorView do nothing until a view is set.
     */
    public void setErrorView(CommonErrorView view) {
        errorView = view;
    }

    /**
     * 설정된 CommonErrorView를 화면에 출력한다.
     */
    public void showErrorView() {
        if (errorView != null) {
            errorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 설정된 CommonErrorView를 화면에서 숨긴다.
     */
    public void hideErrorView() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns false when no error view is set; only VISIBLE counts, so INVISIBLE and GONE both
     * read as hidden.
     */
    protected boolean isErrorViewVislble() {
        boolean isVisible = false;
        if (errorView != null) {
            isVisible = (errorView.getVisibility() == View.VISIBLE);
        }

        return isVisible;
    }

    public void setLoadingView(CommonAnimationFullScreen view) {
        loadingView = view;
    }

    /**
     * bAni true makes the view visible and starts its animation; false hides it and stops the
     * animation.
     */
    private void updateLoadingAnimation(int what, boolean bAni) {
        switch (what) {
            case CMD_LOADING:
                if (loadingView != null) {
                    if (bAni) {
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
     * True only while a delayed start is still queued, that is, during the 100 ms after
     * startLoadingAnimation(CMD_LOADING, false) until delivery or until a stop removes the
     * message.
     */
    public boolean isLoadingAnimation() {
        return loadingHandler.hasMessages(CMD_LOADING);
    }

    /**
     * Removing pending messages first keeps at most one start queued per code, so repeated calls
     * restart the 100 ms delay instead of stacking. With bImediate the view shows at once;
     * otherwise a stop within 100 ms means no animation is ever shown for that load.
     */
    public void startLoadingAnimation(int what, boolean bImediate) {
        loadingHandler.removeMessages(what);

        if (bImediate)
            updateLoadingAnimation(what, true);
        else {
            loadingHandler.sendEmptyMessageDelayed(what, 100);
        }
    }

    public void stopLoadingAnimation(int what) {
        // Removing the queued delayed start before hiding means a start sent in the last 100 ms
        // cannot show the view after this stop.
        loadingHandler.removeMessages(what);
        updateLoadingAnimation(what, false);
    }

    /*****************************************************************************
     * 공통 데이터 처리기 Exception Handler
     *****************************************************************************/
    public BrareTraDataChangeListener.CommonDataLoaderExceptionHandler mBaseCommonDataLoaderExceptionHandler = new BrareTraDataChangeListener.CommonDataLoaderExceptionHandler() {

        // Each failure callback follows the same order: stop the loading animation, run the
        // subclass hook, then show a popup only if the fragment is attached, the activity is not
        // finishing and the host is a BaseActivity. Otherwise the popup is skipped silently.
        @Override
        public void onDataSrcAccessFailException(final DataSrcType type, final String errorMsg) {
            stopLoadingAnimation(CMD_LOADING);
            actionAfterCommonDataLoaderException();
            if (getActivity() != null) {
                if (!getActivity().isFinishing()) {
                    if (getActivity() instanceof BaseActivity) {
                        ((BaseActivity) getActivity()).showPopupCommonDataLoaderException(getResources().getString(R.string.msg_popup_common_data_loader_exception_data_src_access_fail));
                    }
                }
            }
        }

        // Same steps as above, with the interrupted message.
        @Override
        public void onInterrupted() {
            stopLoadingAnimation(CMD_LOADING);
            actionAfterCommonDataLoaderException();
            if (getActivity() != null) {
                if (!getActivity().isFinishing()) {
                    if (getActivity() instanceof BaseActivity) {
                        ((BaseActivity) getActivity()).showPopupCommonDataLoaderException(getResources().getString(R.string.msg_popup_common_data_loader_exception_interrupted));
                    }
                }
            }
        }

        // Same steps, using the data source access failure message.
        @Override
        public void onTimeout() {
            stopLoadingAnimation(CMD_LOADING);
            actionAfterCommonDataLoaderException();
            if (getActivity() != null) {
                if (!getActivity().isFinishing()) {
                    if (getActivity() instanceof BaseActivity) {
                        ((BaseActivity) getActivity()).showPopupCommonDataLoaderException(getResources().getString(R.string.msg_popup_common_data_loader_exception_data_src_access_fail));
                    }
                }
            }
        }

        @Override
        public void onServerError() {
            stopLoadingAnimation(CMD_LOADING);
            actionAfterCommonDataLoaderException();
            if (getActivity() != null) {
                if (!getActivity().isFinishing()) {
                    if (getActivity() instanceof BaseActivity) {
                        ((BaseActivity) getActivity()).showPopupCommonDataLoaderException(getResources().getString(R.string.msg_popup_common_data_loader_exception_server_error));
                    }
                }
            }
        }

        // Unlike the other callbacks, this one does not run actionAfterCommonDataLoaderException
        // and hands off to showNeedLogoutPopup instead of a data loader popup.
        @Override
        public void onAccountDuplicateException() {
            stopLoadingAnimation(CMD_LOADING);

            if (getActivity() != null) {
                if (!getActivity().isFinishing()) {
                    showNeedLogoutPopup();
                }

            }

        }
    };

    /**
     * Requires the host to be a BaseActivity: the cast is made without an instanceof check, so any
     * other host throws ClassCastException.
     */
    public void showNeedLogoutPopup() {
        if (getActivity() != null) {
            if (!getActivity().isFinishing()) {
                ((BaseActivity) getActivity()).showNeedLogoutPopup();
            }
        }
    }


}
