/*
 * Screen that composes and posts a link to Kakao Story. Launch extras read in loadLaunchParam set
 * a data type from 1 to 4, which picks both the preview that updateContent shows and the URL that
 * requestShareLinkInfo builds. Pressing send starts a loading animation and hides the keyboard,
 * then asks KakaoStoryService for link info on that URL. When the link info is valid,
 * postLinkToStory posts it with the edited message, and a success popup closes the screen. Failure
 * paths end in showShareFailure, which stops the animation and shows a failure popup but leaves
 * the screen open for another try.
 */
package com.braretra.zenlaro.sns;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.braretra.zenlaro.kakao.APIErrorResult;
import com.braretra.zenlaro.kakao.KakaoParameterException;
import com.braretra.zenlaro.kakao.KakaoStoryHttpResponseHandler;
import com.braretra.zenlaro.kakao.KakaoStoryLinkInfo;
import com.braretra.zenlaro.kakao.KakaoStoryService;
import com.braretra.zenlaro.kakao.LinkKakaoStoryPostParamBuilder;
import com.braretra.zenlaro.kakao.MyStoryInfo;
import com.braretra.zenlaro.kakao.Session;
import com.braretra.manager.dto.DeepLinkInfoDto;
import com.braretra.manager.dto.StoreDetailDto;
import com.braretra.util.common.AppEnvironment;

import kr.co.ivlog.mobile.app.zenlaro.R;

public class KakaoStoryActivity extends BaseActivity implements View.OnClickListener {
    final static String logTag = KakaoStoryActivity.class.getSimpleName();

    /**
     * Holds this activity for the system-service lookup in hideKeyboard; it is assigned in
     * doCreate, before any click can reach that method.
     */
    private Context activity;

    /**
     * Per the switch comments in updateContent: 1 is onester level, 2 is onester attendance
     * streak, 3 is a store, 4 is an event. It defaults to 0 when the extra is missing, and then no
     * case matches.
     */
    private int dataType;
    /**
     * Used only when dataType is 1; levels 1 to 4 map to a SnsManager URL and any other value
     * leaves the share URL empty.
     */
    private int onesterLevel;
    /**
     * Attendance count as text, shown in attdCountText and appended to the attendance URL in
     * requestShareLinkInfo.
     */
    private String onesterAttd;
    private StoreDetailDto storeDetail;
    private String storeId;
    private DeepLinkInfoDto eventData;

    private EditText messageEdit;
    private TextView contentMsg;
    private TextView attdCountText;
    private ImageView sendImage;
    private NetworkImageView storeImage;
    private RelativeLayout storeContentLayout;
    private TextView storeName;
    private TextView storeAddr;
    private TextView storeCall;

    /**
     * Carries no extras, so dataType reads as 0: updateContent changes no view, and send requests
     * link info for an empty URL.
     */
    public static Intent getLocalIntent(Context context) {
        return new Intent(context, KakaoStoryActivity.class);
    }

    /**
     * The extra keys here must match the ones read back in loadLaunchParam. The Parcelable cast
     * selects that putExtra overload, and eventData is later read with getSerializableExtra.
     */
    public static Intent getLocalIntent(Context context, int dataType, int onesterLevel, String onesterAttd, StoreDetailDto storeDetail, String storeId, DeepLinkInfoDto eventData) {
        Intent intent = new Intent(context, KakaoStoryActivity.class);
        intent.putExtra("INTENT_SEND_DATA_TYPE", dataType);
        intent.putExtra("INTENT_SEND_ONESTER_LEVEL", onesterLevel);
        intent.putExtra("INTENT_SEND_ONESTER_ATTD", onesterAttd);
        intent.putExtra("INTENT_SEND_SOTRE_DATA", (Parcelable)storeDetail);
        intent.putExtra("INTENT_SEND_STORE_ID", storeId);
        intent.putExtra("INTENT_SEND_EVENT_DATA", eventData);
        return intent;
    }

    @Override
    protected void loadLaunchParam(Intent intent) {
        // Missing int extras read as 0 and missing object extras as null; cases 3 and 4 of
        // updateContent and requestShareLinkInfo check for the null store and event data.
        this.dataType = intent.getIntExtra("INTENT_SEND_DATA_TYPE", 0);
        this.onesterLevel = intent.getIntExtra("INTENT_SEND_ONESTER_LEVEL", 0);
        this.onesterAttd = intent.getStringExtra("INTENT_SEND_ONESTER_ATTD");
        this.storeDetail = intent.getParcelableExtra("INTENT_SEND_SOTRE_DATA");
        this.storeId = intent.getStringExtra("INTENT_SEND_STORE_ID");
        this.eventData = (DeepLinkInfoDto)intent.getSerializableExtra("INTENT_SEND_EVENT_DATA");
    }

    @Override
    protected void checkLaunchCondition() {

    }

    @Override
    protected void doCreate(Bundle savedInstanceState) {
        super.doCreate(savedInstanceState);
        // The layout must be set before setupViews, because its findViewById calls look up views
        // in this layout.
        setContentView(R.layout.activity_share_kakaostory_layout);
        activity = this;

        setupViews();

        // Runs after setupViews because it writes into the view fields that setupViews fills.
        updateContent();
    }

    private void setupViews() {
        CommonActionBarView commonActionbarView = (CommonActionBarView) findViewById(R.id.action_bar_view);

        // Only the store share (type 3) gets an exit button on the right; every other type gets
        // the menu button, which opens the sliding menu through actionBarListener.
        if(this.dataType == 3) {
            commonActionbarView.initialize(getResources().getString(R.string.label_share_kakao_story), CommonActionBarView.LeftButtonType.BACK, CommonActionBarView.RightButtonType.EXIT);
        } else {
            commonActionbarView.initialize(getResources().getString(R.string.label_share_kakao_story), CommonActionBarView.LeftButtonType.BACK, CommonActionBarView.RightButtonType.MENU);
        }
        commonActionbarView.setActionBarBG(R.drawable.bar_black);
        commonActionbarView.setAcationBarTitleColor(getResources().getColor(R.color.color_ffffff));
        commonActionbarView.setOnActionbarViewClickListener(actionBarListener);

        // loading view
        CommonAnimationFullScreen loadingView = (CommonAnimationFullScreen) findViewById(R.id.layout_animation_frame);
        // Hands the animation frame to the base activity's setLoadingView; the
        // startLoadingAnimation and stopLoadingAnimation calls later in this class work with it.
        setLoadingView(loadingView);

        contentMsg = (TextView) findViewById(R.id.content_msg);
        sendImage = (ImageView) findViewById(R.id.send_img);
        attdCountText = (TextView) findViewById(R.id.attd_count_text);

        storeImage = (NetworkImageView) findViewById(R.id.send_store_img);
        // NetworkImageView shows this drawable until a URL is set and loaded, so types 3 and 4
        // show it while the image loads.
        storeImage.setDefaultImageResId(R.drawable.bi_c_one);
        storeContentLayout = (RelativeLayout) findViewById(R.id.store_content_layout);
        storeName = (TextView) findViewById(R.id.store_name);
        storeAddr = (TextView) findViewById(R.id.store_addr);
        storeCall = (TextView) findViewById(R.id.store_call);

        messageEdit = (EditText) findViewById(R.id.edit_text);

        // Both buttons go to onClick, which tells them apart by view id.
        findViewById(R.id.cancel_btn).setOnClickListener(this);
        findViewById(R.id.send_btn).setOnClickListener(this);
    }

    /**
     * Every case sets the visibility of all five preview views, so only the parts for the current
     * type stay visible. A null store or event, or an unknown type, leaves the layout's default
     * visibility.
     */
    private void updateContent() {
        switch(this.dataType) {
            case 1 : // 온스터 레벨
                contentMsg.setText(getResources().getString(R.string.msg_onester_share_sns_msg));
                sendImage.setImageResource(R.drawable.img_onester_level);
                contentMsg.setVisibility(View.VISIBLE);
                sendImage.setVisibility(View.VISIBLE);
                storeImage.setVisibility(View.GONE);
                attdCountText.setVisibility(View.GONE);
                storeContentLayout.setVisibility(View.GONE);
                break;
            case 2 : // 온스터 출석연속
                contentMsg.setText(getResources().getString(R.string.msg_onester_attd_share_sns_msg));
                sendImage.setImageResource(R.drawable.img_onester_sns);
                contentMsg.setVisibility(View.VISIBLE);
                sendImage.setVisibility(View.VISIBLE);
                storeImage.setVisibility(View.GONE);
                attdCountText.setText(onesterAttd);
                attdCountText.setVisibility(View.VISIBLE);
                storeContentLayout.setVisibility(View.GONE);
                break;
            case 3 : // 가맹점
                if(this.storeDetail != null) {
                    // The same text goes into the editable message. For example, brand "A", store
                    // "B", addresses "X" and "Y" and phone "P" give "A[B]\nX\n(Y)\nP". The user
                    // may edit it before sending.
                    String content = this.storeDetail.brandName + "[" + this.storeDetail.storeName + "]\n"
                            + this.storeDetail.storeJbAddress + "\n"
                            + "(" + this.storeDetail.storeRoadAddress + ")\n"
                            + this.storeDetail.storePhoneNumber;

                    storeName.setText(this.storeDetail.brandName + "[" + this.storeDetail.storeName + "]");
                    storeAddr.setText(this.storeDetail.storeJbAddress);
                    // The card shows a fixed site address, not the store's phone number.
                    storeCall.setText("www.braretra.co.kr");
                    storeImage.setImageUrl(this.storeDetail.storeBiImg, ((BrareTraApp) getApplication()).getNetworkImageLoader());
                    messageEdit.setText(content);
                    // Puts the cursor at the end of the prefilled text, so typing adds to it
                    // rather than inserting at the start.
                    messageEdit.setSelection(messageEdit.getText().toString().length());

                    storeContentLayout.setVisibility(View.VISIBLE);
                    storeImage.setVisibility(View.VISIBLE);
                    sendImage.setVisibility(View.GONE);
                    attdCountText.setVisibility(View.GONE);
                    contentMsg.setVisibility(View.GONE);
                }
                break;
            case 4 : // 이벤트
                if(this.eventData != null) {
                    // The event text and the image URL come from the deep-link parameters
                    // "content" and "img".
                    String content = this.eventData.getParam("content") + "\nwww.braretra.co.kr";
                    contentMsg.setText(content);
                    storeImage.setImageUrl(this.eventData.getParam("img"), ((BrareTraApp) getApplication()).getNetworkImageLoader());
                    storeImage.setVisibility(View.VISIBLE);
                    contentMsg.setVisibility(View.VISIBLE);
                    sendImage.setVisibility(View.GONE);
                    attdCountText.setVisibility(View.GONE);
                    storeContentLayout.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    protected void doPause() {

    }

    @Override
    protected void doResume() {

    }

    private void requestShareLinkInfo() {
        final String url;
        // The message is read once, before the async request, so the post uses the text as it was
        // when send was pressed.
        final String message = messageEdit.getText().toString();

        switch(this.dataType) {
            case 1 :
                String oneStarUrl = "";

                // A level outside 1 to 4 keeps the empty string, so the request goes out with an
                // empty URL.
                switch(this.onesterLevel) {
                    case 1:
                        oneStarUrl = SnsManager.ONESTER_LEVEL_ONE_URL;
                        break;
                    case 2:
                        oneStarUrl = SnsManager.ONESTER_LEVEL_TWO_URL;
                        break;
                    case 3:
                        oneStarUrl = SnsManager.ONESTER_LEVEL_THREE_URL;
                        break;
                    case 4:
                        oneStarUrl = SnsManager.ONESTER_LEVEL_FOUR_URL;
                        break;
                }

                url = oneStarUrl;
                break;
            case 2 :
                // When the count is null or empty, the animation is stopped and the method returns
                // with no request and no failure popup.
                if(!TextUtils.isEmpty(this.onesterAttd)) {
                    String attUrl = SnsManager.ONESTER_ATTD_URL;

                    // single-digit counts are zero-padded
                    if (this.onesterAttd.length() == 1) {
                        // For example, "7" gives ONESTER_ATTD_URL + "07", while "12" or "123" is
                        // appended unchanged.
                        attUrl += "0" + this.onesterAttd;
                    } else {
                        attUrl += this.onesterAttd;
                    }

                    url = attUrl;
                } else {
                    stopLoadingAnimation(241);
                    return;
                }

                break;
            case 3 :
                if(this.storeDetail != null) {
                    // The merchant number comes from the storeId launch extra, not from
                    // storeDetail; the partner and brand codes come from storeDetail.
                    String storeUrl = SnsManager.STORE_URL + "&coopco_cd=" + this.storeDetail.partnerCode + "&brnd_cd=" + this.storeDetail.brandCode + "&mcht_no=" + this.storeId;

                    url = storeUrl;
                } else {
                    // A null store still sends a request, with an empty URL; the outcome then
                    // depends on the service's response, which is handled in onLinkInfoLoaded or
                    // the base handler.
                    url = "";
                }

                break;
            case 4 :
                if(this.eventData != null) {
                    String eventUrl = SnsManager.EVENT_URL + this.eventData.getParam("evt_seq");

                    url = eventUrl;
                } else {
                    url = "";
                }

                break;
            default :
                url = "";

                break;
        }

        // A successful response goes through onLinkInfoLoaded. Not-a-story-user, closed-session
        // and failure callbacks come from KakaoStoryResponseHandler and all end in
        // showShareFailure.
        KakaoStoryService.requestGetLinkInfo(new KakaoStoryResponseHandler<KakaoStoryLinkInfo>() {
            @Override
            protected void onHttpSuccess(KakaoStoryLinkInfo linkInfo) {
                final KakaoStoryLinkInfo result = linkInfo;
                onLinkInfoLoaded(result);
            }

            protected void onLinkInfoLoaded(final KakaoStoryLinkInfo linkInfo) {
                // Only valid link info leads to the second request, the post; a null or invalid
                // result ends the flow with the failure popup.
                if (linkInfo == null || !linkInfo.isValidResult()) {
                    Log.e(logTag,"FAIL requestGetLinkInfo ");
                    showShareFailure();
                } else {
                    Log.e(logTag,"SUCCESS requestGetLinkInfo ");
                    postLinkToStory(linkInfo, message);
                }
            }
        }, url);
    }

    /**
     * Second step of sharing: the builder combines the fetched link info with the message into a
     * request Bundle. If build throws KakaoParameterException, nothing is posted and the failure
     * popup is shown.
     */
    final void postLinkToStory(final KakaoStoryLinkInfo linkInfo, String message) {

        LinkKakaoStoryPostParamBuilder builder = new LinkKakaoStoryPostParamBuilder(linkInfo);
        builder.setContent(message);

        try {
            Bundle param = builder.build();
            KakaoStoryService.requestPost(KakaoStoryService.StoryType.LINK, new KakaoStoryResponseHandler<MyStoryInfo>() {

                @Override
                protected void onHttpSuccess(MyStoryInfo myStoryInfo) {
                    final MyStoryInfo result = myStoryInfo;
                    onStoryPosted(result);
                }

                protected void onStoryPosted(MyStoryInfo myStoryInfo) {
                    // A post counts as successful only when the returned story has an id. On this
                    // path the loading animation is stopped here; on the failure path
                    // showShareFailure stops it.
                    if (myStoryInfo.getId() != null) {
                        Log.e(logTag,"SUCCESS requestPost ");

                        stopLoadingAnimation(241);

                        showCommonAlertPopup("", getString(R.string.msg_sns_share_success),
                                new CommonAlarmPopup.UserActionListener() {
                                    @Override
                                    public void onClickConfirmBtn() {
                                        // The screen closes only after the user confirms the
                                        // success popup.
                                        finish();
                                    }
                                });
                    } else {
                        Log.e(logTag,"FAIL requestPost ");
                        showShareFailure();
                    }
                }

            }, param);
        } catch (KakaoParameterException e) {
            showShareFailure();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The Kakao session gets the first chance to handle the result; only results it does not
        // handle are passed on to the superclass.
        if (Session.getCurrentSession().handleActivityResult(requestCode, resultCode, data)) {
            Log.e(logTag, "onActivityResult");
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void doDestroy() {

    }

    @Override
    public void onClick(View v) {
        // ActionChecker decides per view whether the click is accepted; clicks it rejects do
        // nothing.
        if (ActionChecker.getInstance().isPossibleAction(v)) {
            switch (v.getId()) {
                case R.id.cancel_btn : {
                    finish();
                    break;
                }
                case R.id.send_btn : {
                    // Every way out of the send flow must stop this same animation id 241: the
                    // success branch in postLinkToStory, showShareFailure, and the early return
                    // for an empty attendance count.
                    startLoadingAnimation(241, true);

                    hideKeyboard();

                    // When not on the real server, send always ends in the failure popup and no
                    // request is made.
                    if (AppEnvironment.IS_REAL_SERVER) {
                        requestShareLinkInfo();
                    } else {
                        showShareFailure();
                    }
                    break;
                }
            }
        }
    }

    /**
     * Back and exit both close the screen, and exit also plays a slide-down animation. Home does
     * nothing. The menu button opens mSlideMenuView only when it is set.
     */
    private CommonActionBarView.OnActionbarViewClickListener actionBarListener = new CommonActionBarView.OnActionbarViewClickListener() {
        @Override
        public void onClickSlidingButton() {
            if (mSlideMenuView != null) {
                mSlideMenuView.openLayer();
            }
        }

        @Override
        public void onClickBackButton() {
            finish();
        }

        @Override
        public void onClickHomeButton() {
        }

        @Override
        public void onClickExitButton() {
            finish();
            // Called right after finish, so the closing screen slides down instead of using the
            // default transition.
            overridePendingTransition(0, R.anim.dialog_slide_down);
        }
    };

    /**
     * Not-a-story-user, closed-session and failure callbacks show the share failure popup;
     * the onHttpSuccess overrides below handle successful responses.
     */
    abstract class KakaoStoryResponseHandler<T> extends KakaoStoryHttpResponseHandler<T> {
        @Override
        protected void onNotKakaoStoryUser() {
            showShareFailure();
        }

        @Override
        protected void onHttpSessionClosedFailure(APIErrorResult error) {
            showShareFailure();
        }

        @Override
        protected void onFailure(APIErrorResult apiErrorResult) {
            // The error details are put into a string but not shown; the user sees only the
            // generic failure popup.
            String errMessage = "MyKakaoStoryHttpResponseHandler : failure : " + apiErrorResult;
            showShareFailure();
        }
    }

    /**
     * Shared end of every failure path: it stops the loading animation started by send, then shows
     * a popup whose confirm button does nothing, so the screen and the message stay in place for
     * another send.
     */
    final void showShareFailure() {
        stopLoadingAnimation(241);
        showCommonAlertPopup("", getString(R.string.msg_sns_share_fail), new CommonAlarmPopup.UserActionListener() {
            @Override
            public void onClickConfirmBtn() {
            }
        });
    }

    private void hideKeyboard(){
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // contentMsg lives in the same window as the edit text, so its window token is enough to
        // close the keyboard the edit text opened.
        imm.hideSoftInputFromWindow(contentMsg.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
