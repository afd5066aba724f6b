/*
 * Shows an event or notice popup built from a PopupNotiDto passed in the launch intent, and
 * renders its contents as text, a network image or HTML in a web view depending on contentsType.
 * doCreate records an analytics screen view, removes the title bar and builds the views, ending in
 * loadData, which fills them from the DTO. Taps on the content open a deep link chosen from
 * deeplinkCode and popupType. The close button first stores any "don't show again" choice through
 * finishWithResult and then finishes with RESULT_OK.
 */
package com.braretra.zenlaro.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.braretra.zenlaro.BaseActivity;
import com.braretra.zenlaro.BrareTraApp;
import com.braretra.zenlaro.common.ActionChecker;
import com.braretra.zenlaro.common.CommonAnimationFullScreen;
import com.braretra.zenlaro.common.CommonErrorView;
import com.braretra.zenlaro.util.AppUtil;
import com.braretra.zenlaro.util.DeepLink;
import com.braretra.manager.datasource.preference.SharedPreferencesApi;
import com.braretra.manager.dto.DeepLinkInfoDto;
import com.braretra.manager.dto.PopupNotiDto;
import com.braretra.util.common.DateUtil;
import com.braretra.util.common.Quiet;
import com.braretra.util.log.CJLog;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import kr.co.ivlog.mobile.app.zenlaro.R;

public class MainEventPopupActivity extends WebBaseActivity implements View.OnClickListener{
    private static final String LOG_TAG = MainEventPopupActivity.class.getSimpleName();
    
    // widget / view
    private TextView eventTextView = null;
    private NetworkImageView eventImageView = null;
    /**
     * Its selected state is the "don't show again" toggle: onClick flips it and finishWithResult
     * reads it.
     */
    private TextView checkInformationView = null;
    
    // data
    private PopupNotiDto eventDto = null;

    /***************************
     *  action
     ***************************/
	private CommonErrorView.UserAction retryAction = new CommonErrorView.UserAction() {
        @Override
        public void onRetry() {
            // Reloads only when checkConnectedNetwork reports a connection; otherwise the error
            // view stays up and the user can retry again.
            if(checkConnectedNetwork()){
                hideErrorView();
                loadData();
            }
        }        
    };
    
    /***************************
     *  life cycle
     ***************************/        
    public static Intent getLocalIntent(Context context, PopupNotiDto dto) {
        // The DTO is cast so the Parcelable overload of putExtra is used; loadLaunchParam reads it
        // back under the same key string, so the two must match.
        Intent intent = new Intent(context, MainEventPopupActivity.class);
        intent.putExtra("GET_INTENT_EVENT_NOTI_DATA", (Parcelable) dto);
        return intent;
    }

    @Override
    protected void loadLaunchParam(Intent intent) throws BaseActivity.InvalidLaunchParamException {
        Bundle bundle = intent.getExtras();
        // With no extras at all, nothing is thrown and eventDto stays null, so loadData fills
        // nothing and content taps do nothing.
        if(bundle != null){
            eventDto = bundle.getParcelable("GET_INTENT_EVENT_NOTI_DATA");
            if(eventDto == null){
                throw new BaseActivity.InvalidLaunchParamException("mEventDto is missing");
            }
        }
    }

    @Override
    protected void checkLaunchCondition() {
        showErrorView();
    }

    @Override
    protected void doCreate(Bundle savedInstanceState) {
        super.doCreate(savedInstanceState);
        // Google analytics tracking
        Tracker tracker = ((BrareTraApp) getApplication()).getTracker(BrareTraApp.TrackerName.APP_TRACKER);
        tracker.setScreenName("\ud648/\uc774\ubca4\ud2b8&\uacf5\uc9c0 \ud31d\uc5c5");
        tracker.send(new HitBuilders.AppViewBuilder().build());
        
        // Only requests FEATURE_NO_TITLE; that must come before setContentView, which pickContact
        // calls, so these two calls must keep this order.
        scheduleLoadTimeout();
        
        pickContact();
    }
    
    // removes the window title bar
    private void scheduleLoadTimeout(){
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    // sets up the popup views and loads its contents
    private void pickContact(){
        setContentView(R.layout.activity_main_event_popup);
        setLoadingView((CommonAnimationFullScreen)findViewById(R.id.layout_animation_frame));
        CommonErrorView commonErrorView = (CommonErrorView) findViewById(R.id.layout_error_view);
        setErrorView(commonErrorView);        
        commonErrorView.setUserAction(retryAction);  
        
        eventTextView = (TextView) findViewById(R.id.event_textview);
        eventImageView = (NetworkImageView) findViewById(R.id.event_imageview);
        checkInformationView = (TextView) findViewById(R.id.check_information);
        checkInformationView.setOnClickListener(this);
        // mWebView is not declared in this class; it is assigned here so that initWebView and the
        // HTML branch of loadData have a view to work on.
        mWebView = (ObservableWebView) findViewById(R.id.event_webview);
        initWebView(mWebView);
        findViewById(R.id.btn_event_close).setOnClickListener(this);

        // Must run after the view lookups above because it writes into those views, and before the
        // content description below, which reads the label text loadData has just set.
        loadData();
        
        // 팝업 내이용 안보기
        AppUtil.setSelectButtonContentDescription(this, checkInformationView, getResources().getString(R.string.talkback_main_event_day, checkInformationView.getText().toString()));

    }
    
    @Override
    protected void loadData() {
        
        // The label matches what finishWithResult stores: "0" shows the always text, "1" the today
        // text, and any other value, such as "7", is formatted into the day-count string.
        if(eventDto != null) {
            // 내이용 안보기
            if("0".equals(eventDto.keepNoShow)){
                checkInformationView.setText(getString(R.string.msg_intro_event_popup_do_not_see_always));
            }else if("1".equals(eventDto.keepNoShow)){
                checkInformationView.setText(getString(R.string.msg_intro_event_popup_do_not_see_today));
            }else{
                checkInformationView.setText(getString(R.string.msg_intro_event_popup_do_not_see_day, eventDto.keepNoShow));
            }
            
            // "1" shows text, "2" an image from imgUrl, "3" an HTML string; any other value makes
            // no view visible here. Click listeners are attached only when deeplinkCode is
            // non-empty, so content without a link ignores taps.
            if("1".equals(eventDto.contentsType)){
                if(eventTextView != null){
                    eventTextView.setVisibility( View.VISIBLE );
                    
                    // TEXT
                    eventTextView.setText(eventDto.contents);
                    
                    if(!TextUtils.isEmpty(eventDto.deeplinkCode)){
                        eventTextView.setOnClickListener(MainEventPopupActivity.this);
                    }
                }
            }else if("2".equals(eventDto.contentsType)){
                eventImageView.setVisibility( View.VISIBLE );

                // IMAGE
                eventImageView.setImageUrl(eventDto.imgUrl, getApp().getNetworkImageLoader());
                
                // 접근성
                if(TextUtils.isEmpty(eventDto.contents)){
                    // Falls back to a generic description for screen readers when the DTO carries
                    // no text for the image.
                    eventImageView.setContentDescription(getResources().getString(R.string.talkback_event_popup));
                }else{
                    eventImageView.setContentDescription(eventDto.contents);
                }
                
                if(!TextUtils.isEmpty(eventDto.deeplinkCode)){
                    eventImageView.setOnClickListener(MainEventPopupActivity.this);
                }
            }else if("3".equals(eventDto.contentsType)){
                if(mWebView != null){
                    mWebView.setVisibility(View.VISIBLE);
                    // WEBVIEW
                    mWebView.loadDataWithBaseURL(null, eventDto.contents, "text/html", "utf-8", null);
                    
                    if(!TextUtils.isEmpty(eventDto.deeplinkCode)){
                        mWebView.setOnClickListener(MainEventPopupActivity.this);
                    }
                }
            }
            
        }
    }
    
    /**
     * Acts only when the toggle is selected. keepNoShow "0" with popupType "3" sets the guide
     * popup flag and returns without storing a date. "0" with any other popupType keeps keptSec at
     * 365. Any other value is parsed, so "7" gives 7. The count is passed to getTimeAfterDay and
     * stored under popupSeq.
     */
    private void finishWithResult(){
        
        if(checkInformationView != null){
            if(checkInformationView.isSelected()){
                if(eventDto != null){
                    long keptSec = 365L;
                    if("0".equals(eventDto.keepNoShow)){
                        // 계속 no show
                        if("3".equals(eventDto.popupType)){
                            // 공지사항 no show
                            SharedPreferencesApi.getInstance().setGuidePopupDisplay(true);
                            return;
                        }
                    }else{
                        // 기간 no show
                        keptSec = Quiet.parseLong(eventDto.keepNoShow);
                    }
                    SharedPreferencesApi.getInstance().setMainEventPopupDoNotSee(eventDto.popupSeq, DateUtil.getTimeAfterDay(keptSec));
                }
            }
        }
    }   
    
    @Override
    protected void loadScheme(String scheme) {
    	// The scheme string is turned into parameters, and openDeepLink ignores a null result.
    	DeepLinkInfoDto data = DeepLink.getParams(scheme);

        openDeepLink(data);
    }
    
	private void openDeepLink(DeepLinkInfoDto data){
		if(data != null){
			// The "action" parameter picks which screen DeepLink.getIntent opens.
			startActivity( DeepLink.getIntent( this, data.getParam("action"), data) );
		}
    }	

    @Override
    public void onBackPressed() {
        // Back first steps through the web view's history and finishes only when there is none.
        // Unlike the close button, it does not call finishWithResult, so the toggle is not saved.
        if(mWebView != null){
            CJLog.d(LOG_TAG, "mWebview.canGoBack = " + mWebView.canGoBack());
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                setResult( Activity.RESULT_OK );
                finish();
            }
        }else{
            setResult( Activity.RESULT_OK );
            finish();
        }
    }    
    
    @Override
    protected void doDestroy() {
        super.doDestroy();
    }    
    
    /***************************
     *  override
     ***************************/
    @Override
    public void onClick(View v) {
        // Returns early when ActionChecker rejects the view, so such a click does nothing.
        if(ActionChecker.getInstance().isPossibleAction(v) == false)
            return;
        
        switch (v.getId()) {
        case R.id.btn_event_close:
            // Saves the toggle choice before finishing, since the activity's fields are gone after
            // finish.
            finishWithResult();
            setResult(Activity.RESULT_OK);
            finish();
            break;
        case R.id.event_webview:
        case R.id.event_textview:
        case R.id.event_imageview:
            if(eventDto != null){
                DeepLinkInfoDto infoDeepLink = new DeepLinkInfoDto();
                
                // "1" passes deeplinkParams as evt_seq and "2" as brd_seq. "3" returns without
                // opening anything. Any other type still launches the link, but with no
                // parameters.
                if("1".equals(eventDto.popupType)){
                    infoDeepLink.setParam("evt_seq", eventDto.deeplinkParams);
                }else if("2".equals(eventDto.popupType)){
                    infoDeepLink.setParam("brd_seq", eventDto.deeplinkParams);
                }else if("3".equals(eventDto.popupType)){
                    // 딥링크 기능 없음
                    return;
                }
                
                // Sends an analytics click event labelled with the popup title, then opens the
                // screen named by deeplinkCode.
                if(!TextUtils.isEmpty(eventDto.deeplinkCode)){
                    // google analytics
                    getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER)
                            .send(new HitBuilders.EventBuilder().setCategory("\ud074\ub9ad\ud604\ud669")
                                    .setAction("\ub9c1\ud06c").setLabel("\uc774\ubca4\ud2b8&\uacf5\uc9c0 \ud31d\uc5c5/" + eventDto.title).build());
                    startActivity(DeepLink.getIntent(MainEventPopupActivity.this, eventDto.deeplinkCode, infoDeepLink));
                }
            }
            break;
        case R.id.check_information:
            // Flips the toggle and refreshes its accessibility description so a screen reader
            // announces the new state.
            v.setSelected( !v.isSelected() );
            AppUtil.setSelectButtonContentDescription(this, (TextView) v, ((TextView)v).getText().toString());
            break;
        default:
            break;
        }
    }
}
