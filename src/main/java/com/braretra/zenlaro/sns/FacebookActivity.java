/*
 * Lets the user post a message with a link to their Facebook feed, and shows preview content
 * chosen by a data type passed in the launch intent. getLocalIntent packs the extras,
 * loadLaunchParam reads them into fields, and doCreate builds the views and fills them through
 * updateContentByType. Tapping send starts a loading animation. It then posts at once through
 * shareToFacebook, or, when needsLogin is set, first runs a login asking for publish_actions, and
 * the login callback posts. needsLogin is shared state: a failed post with error code 190, a
 * cancelled login or a failed login sets it, and a successful login clears it.
 */
package com.braretra.zenlaro.sns;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Base64;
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
import com.braretra.zenlaro.facebook.AccessToken;
import com.braretra.zenlaro.facebook.CallbackManager;
import com.braretra.zenlaro.facebook.FacebookCallback;
import com.braretra.zenlaro.facebook.FacebookException;
import com.braretra.zenlaro.facebook.GraphRequest;
import com.braretra.zenlaro.facebook.GraphResponse;
import com.braretra.zenlaro.facebook.login.LoginManager;
import com.braretra.zenlaro.facebook.login.LoginResult;
import com.braretra.manager.datasource.preference.SharedPreferencesApi;
import com.braretra.manager.dto.DeepLinkInfoDto;
import com.braretra.manager.dto.StoreDetailDto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;

import kr.co.ivlog.mobile.app.zenlaro.R;

public class FacebookActivity extends BaseActivity implements View.OnClickListener {

	public static final String TAG = FacebookActivity.class.getSimpleName();
	/**
	 * Permissions requested by the login that onClick starts when needsLogin is set.
	 */
	private static final List<String> publishPermissions = Arrays.asList(new String[]{"publish_actions"});

	/**
	 * Created only when send triggers a login; onActivityResult forwards results to it only once
	 * it exists.
	 */
	private CallbackManager callbackManager;
	/**
	 * Starts false, so the first send tries to post with the current access token without logging
	 * in.
	 */
	private boolean needsLogin = false;	
	/**
	 * Selects the content: 1 is a level image, 2 is an attendance image with a count, 3 is a store
	 * card, and 4 is an event. Any other value leaves the views as the layout inflates them.
	 */
	private int dataType;
	private int onesterLevel;
	private String onesterAttd;
	private StoreDetailDto storeDetail;
	private String storeId;
	private DeepLinkInfoDto deepLinkInfo;
	
	private TextView contentText;
	private ImageView sendImage;
	private TextView attdCountText;
	private NetworkImageView storeImage;
	private RelativeLayout storeContentLayout;
	private TextView storeName;
	private TextView storeAddress;
	private TextView storeCall;
	private EditText messageInput;
	private Context context;

	/**
	 * The extra keys must match loadLaunchParam exactly, odd spelling included. storeDetail is
	 * cast to Parcelable so the Parcelable overload of putExtra stores it.
	 */
	public static Intent getLocalIntent(Context context, int dataType, int onesterLevel, String onesterAttd, StoreDetailDto storeDetail, String storeId, DeepLinkInfoDto eventData) {

		Intent intent = new Intent(context, FacebookActivity.class);

		intent.putExtra("INTENT_SEND_DATA_TYPE", dataType);
		intent.putExtra("INTENT_SEND_ONESTER_LEVEL", onesterLevel);
		intent.putExtra("INTENT_SEND_ONESTER_ATTD", onesterAttd);
		intent.putExtra("INTENT_SEND_SOTRE_DATA", (Parcelable) storeDetail);
		intent.putExtra("INTENT_SEND_STORE_ID", storeId);
		intent.putExtra("INTENT_SEND_EVENT_DATA", eventData);

		return intent;
	}

	@Override
	protected void loadLaunchParam(Intent intent) {

	    // Missing ints default to 0, which matches no case in updateContentByType or
	    // shareToFacebook. The missing strings and objects stay null, and later code checks for
	    // that null.
	    dataType = intent.getIntExtra("INTENT_SEND_DATA_TYPE", 0);
	    onesterLevel = intent.getIntExtra("INTENT_SEND_ONESTER_LEVEL", 0);
	    onesterAttd = intent.getStringExtra("INTENT_SEND_ONESTER_ATTD");
	    storeDetail = (StoreDetailDto) intent.getExtras().getParcelable("INTENT_SEND_SOTRE_DATA");
	    storeId = intent.getStringExtra("INTENT_SEND_STORE_ID");
	    deepLinkInfo = (DeepLinkInfoDto)intent.getSerializableExtra("INTENT_SEND_EVENT_DATA");
	}

	@Override
	protected void checkLaunchCondition() {}

	@Override
	protected void doCreate(Bundle savedInstanceState) {
	    
		super.doCreate(savedInstanceState);

		// Kept for getFBHashKey and hideKeyboard, which use it for system services.
		context = this;
		
		initViews();
		updateContentByType();
	}

	/**
	 * Action bar click event
	 */
	private CommonActionBarView.OnActionbarViewClickListener actionBarListener = new CommonActionBarView.OnActionbarViewClickListener() {

		@Override
		public void onClickSlidingButton() {
			if (mSlideMenuView != null) {
				mSlideMenuView.openLayer();
			}
		}

		@Override
		public void onClickHomeButton() {}

		@Override
		public void onClickBackButton() {
			finish();
		}

		// overridePendingTransition is called right after finish, so the closing screen uses the
		// slide-down animation instead of the default one.
		@Override
		public void onClickExitButton() {
			finish();
			overridePendingTransition(0, R.anim.dialog_slide_down);
		}
	};

	/**
	 * initialize view
	 * 
	 */
	private void initViews() {

		setContentView(R.layout.activity_share_facebook_layout);

		CommonActionBarView actionBar = (CommonActionBarView) findViewById(R.id.action_bar_view);
		// Type 3 (store share) gets an exit button on the right, which closes with the slide-down
		// animation; the other types get the menu button.
		if (dataType == 3) {
		    actionBar.initialize(this.getResources().getString(R.string.label_share_facebook), CommonActionBarView.LeftButtonType.BACK, CommonActionBarView.RightButtonType.EXIT);
		} else {
		    actionBar.initialize(this.getResources().getString(R.string.label_share_facebook), CommonActionBarView.LeftButtonType.BACK, CommonActionBarView.RightButtonType.MENU);
		}
		
        actionBar.setActionBarBG(R.drawable.bar_black);
        actionBar.setAcationBarTitleColor(getResources().getColor(R.color.color_ffffff));
		
		actionBar.setOnActionbarViewClickListener(actionBarListener);

		// Registers the full-screen animation view that startLoadingAnimation and
		// stopLoadingAnimation later show and hide.
		setLoadingView((CommonAnimationFullScreen) findViewById(R.id.layout_animation_frame));

        contentText = (TextView)findViewById(R.id.content_msg);
        sendImage = (ImageView)findViewById(R.id.send_img);
        attdCountText = (TextView)findViewById(R.id.attd_count_text);
        storeImage = (NetworkImageView)findViewById(R.id.send_store_img);
        // The default image is shown until a URL loads, or when no URL is set.
        storeImage.setDefaultImageResId(R.drawable.bi_c_one);
        storeContentLayout = (RelativeLayout)findViewById(R.id.store_content_layout);
        storeName = (TextView)findViewById(R.id.store_name);
        storeAddress = (TextView)findViewById(R.id.store_addr);
        storeCall = (TextView)findViewById(R.id.store_call);
        messageInput = (EditText)findViewById(R.id.edit_text);

        // Only cancel and send are routed to onClick.
        findViewById(R.id.cancel_btn).setOnClickListener(this);
		findViewById(R.id.send_btn).setOnClickListener(this);
	}

    /**
     *  Logs the Facebook key hash of each signing certificate of the app.
     */
	public void getFBHashKey() {
        
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo("kr.co.ivlog.mobile.app.zenlaro",
                PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // A new digest is made for each signature, so one certificate's bytes never mix
                // into another's hash.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.w(TAG, "FB KEY HASH : " + Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // On either failure the stack trace is printed and nothing more is logged.
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }
	
	/**
	 * show content depending data type
	 * 
	 */
	private void updateContentByType() {
	    
        // Each case sets the visibility of every view it touches, so the layout's defaults do not
        // leak into the preview. Cases 3 and 4 change nothing when their data is null.
        switch (dataType) {
            case 2:

                contentText.setText(getResources().getString(R.string.msg_onester_attd_share_sns_msg));
                sendImage.setImageResource(R.drawable.img_onester_sns);
                contentText.setVisibility(View.VISIBLE);
                sendImage.setVisibility(View.VISIBLE);
                storeImage.setVisibility(View.GONE);
                attdCountText.setText(onesterAttd);
                attdCountText.setVisibility(View.VISIBLE);
                storeContentLayout.setVisibility(View.GONE);

                break;

            case 1:

                contentText.setText(getResources().getString(R.string.msg_onester_share_sns_msg));
                sendImage.setImageResource(R.drawable.img_onester_level);
                contentText.setVisibility(View.VISIBLE);
                sendImage.setVisibility(View.VISIBLE);
                storeImage.setVisibility(View.GONE);
                attdCountText.setVisibility(View.GONE);
                storeContentLayout.setVisibility(View.GONE);

                break;

            case 3:

                if (storeDetail != null) {

                    // Brand, store name, lot address, road address and phone number go on separate
                    // lines. For example, brand A and store B give a first line of A[B]. The user
                    // can edit this prefilled text before sending.
                    String storeMessage = storeDetail.brandName + "[" + storeDetail.storeName + "]" + "\n" + storeDetail.storeJbAddress + "\n" + "(" + storeDetail.storeRoadAddress + ")" + "\n" + storeDetail.storePhoneNumber;

                    storeName.setText(storeDetail.brandName + "[" + storeDetail.storeName + "]");
                    storeAddress.setText(storeDetail.storeJbAddress);
                    storeCall.setText("www.membership.example");
                    storeImage.setImageUrl(storeDetail.storeBiImg, ((BrareTraApp)getApplication()).getNetworkImageLoader());

                    messageInput.setText(storeMessage);
                    // Putting the selection at the text's length places the cursor at the end, so
                    // typing adds to the message.
                    messageInput.setSelection(messageInput.getText().toString().length());
                    storeContentLayout.setVisibility(View.VISIBLE);
                    storeImage.setVisibility(View.VISIBLE);
                    sendImage.setVisibility(View.GONE);
                    attdCountText.setVisibility(View.GONE);
                    contentText.setVisibility(View.GONE);
                }

                break;

            case 4:

                if (deepLinkInfo != null) {

                    // Shows the event's content parameter followed by the site line; the image
                    // comes from its img parameter.
                    contentText.setText(deepLinkInfo.getParam("content") + "\n" +"www.membership.example");
                    storeImage.setImageUrl(deepLinkInfo.getParam("img"), ((BrareTraApp)getApplication()).getNetworkImageLoader());
                    storeImage.setVisibility(View.VISIBLE);
                    contentText.setVisibility(View.VISIBLE);
                    sendImage.setVisibility(View.GONE);
                    attdCountText.setVisibility(View.GONE);
                    storeContentLayout.setVisibility(View.GONE);
                }

                break;

            default:

                break; 
        }
	}

	/**
	 * share to facebook
	 * 
	 */
	private void shareToFacebook() {
	    
		// The request and its callback are created first, and the parameters are attached just
		// before executeAsync. On completion the callback stops the loading animation, then shows
		// a popup: on success its confirm button closes the screen, and on failure the screen
		// stays open. Error code 190 sets needsLogin, so the next send logs in before posting.
		GraphRequest request = GraphRequest.newPostRequest(AccessToken.getCurrentAccessToken(), "me/feed", null, new GraphRequest.Callback() {

			@Override
			public void onCompleted(GraphResponse graphResponse) {
			    
				Log.e(TAG, "newPostRequest ERROR : " + graphResponse.getError());

				stopLoadingAnimation(241);
                if (graphResponse.getError() == null) {
                    showCommonAlertPopup("", getString(R.string.msg_sns_share_success), new CommonAlarmPopup.UserActionListener() {

                        @Override
                        public void onClickConfirmBtn() {
                            finish();
                        }
                    });
                } else {
                    Log.e(TAG, "graphResponse.getError() : " + graphResponse.getError());
                    showCommonAlertPopup("", getString(R.string.msg_sns_share_fail), new CommonAlarmPopup.UserActionListener() {
                        @Override
                        public void onClickConfirmBtn() {}
                    });
                    if (graphResponse.getError().getErrorCode() == 190) {
                        needsLogin = true;
                    }
                }
			}
		});

		// Starts empty and is replaced by the link chosen for the current dataType below.
		String urlString = "";
		String content = messageInput.getText().toString();

		switch (dataType) {
		case 2:

		    // Without an attendance value nothing is posted. The animation that send started is
		    // stopped here first, otherwise it would stay on screen.
		    if (!TextUtils.isEmpty(onesterAttd)) {
    			String preUrl = SnsManager.ONESTER_ATTD_URL;
    			// pad a single digit count to two digits
    			if (onesterAttd.length() == 1) {
    				urlString = preUrl + "0" + onesterAttd;
    			} else {
    				urlString = preUrl + onesterAttd;
    			}
			} else {
                stopLoadingAnimation(241);
                return;
			}
    		break;

		case 1:
			// Levels 1 to 4 each map to their own URL; any other level leaves urlString empty.
			switch (onesterLevel) {
			case 1:
				urlString = SnsManager.ONESTER_LEVEL_ONE_URL;
				break;
			case 2:
				urlString = SnsManager.ONESTER_LEVEL_TWO_URL;
				break;
			case 3:
				urlString = SnsManager.ONESTER_LEVEL_THREE_URL;
				break;
			case 4:
				urlString = SnsManager.ONESTER_LEVEL_FOUR_URL;
				break;
			}
			break;

		case 3:
		    if(storeDetail != null) {
    			// The partner code, brand code and the storeId extra are appended as query
    			// parameters.
    			urlString = SnsManager.STORE_URL + "&coopco_cd=" + storeDetail.partnerCode + "&brnd_cd=" + storeDetail.brandCode + "&mcht_no=" + storeId;
		    }
			break;

		case 4:

		    if (deepLinkInfo != null) {
		        // The event's evt_seq parameter is appended to the event URL.
		        urlString = SnsManager.EVENT_URL + deepLinkInfo.getParam("evt_seq");
		    }

			break;
		}
		
		// The message is taken from messageInput, so edits to the prefilled store text are what
		// gets posted.
		Bundle params = new Bundle();
		if (urlString != null) {
            params.putString("link", urlString);
        }
		if (content != null) {
		    params.putString("message", content);
		}
		request.setParameters(params);

		// executeAsync returns at once; the result arrives later in the callback above.
		request.executeAsync();
	}

	@Override
	protected void doPause() {}

	@Override
	protected void doResume() {}

	@Override
	protected void doDestroy() {
	    
	}

	@Override
	public void onClick(View v) {
	    
    	// A click that ActionChecker rejects does nothing, not even the loading animation.
    	if(ActionChecker.getInstance().isPossibleAction(v)) {

        	switch (v.getId()) {
            	case R.id.cancel_btn:
                    finish();
            	    break;
            	
            	case R.id.send_btn:
            	    
                    // The same id, 241, is passed to each stopLoadingAnimation call, in the
                    // request callback, the empty-attendance return and the login callback.
                    startLoadingAnimation(241, false);
                    if (needsLogin) {
                        // Callback registration
                        callbackManager = CallbackManager.Factory.create();
                        LoginManager.getInstance().registerCallback(callbackManager, loginCallback);
                        LoginManager.getInstance().logInWithPublishPermissions(this, publishPermissions);
                    } else {
                        // The keyboard is hidden before posting, so the popup that follows is not
                        // covered by it.
                        hideKeyboard();
                        shareToFacebook();
                    }

            	    break;

        	    default:
            	    break;
        	}
    	}
	}

	/**
	 * On success it stores the share setting as on, clears needsLogin and posts right away. On
	 * cancel or error it stops the animation, stores the setting as off and keeps needsLogin set,
	 * so the next send tries to log in again.
	 */
	private FacebookCallback<LoginResult> loginCallback = new FacebookCallback<LoginResult>() {

		@Override
		public void onSuccess(LoginResult loginResult) {
			
		    Log.e(TAG, "FB Login onSuccess");
		    
			SharedPreferencesApi.getInstance().setShareFacebookOnOff(true);
			needsLogin = false;
	        
			shareToFacebook();
		}

		@Override
		public void onCancel() {
		    
		    Log.e(TAG, "FB Login onCancel");
		    stopLoadingAnimation(241);
			SharedPreferencesApi.getInstance().setShareFacebookOnOff(false);
			needsLogin = true;
		}

		@Override
		public void onError(FacebookException exception) {
		    
		    Log.e(TAG, "FB Login onError");
		    stopLoadingAnimation(241);
			SharedPreferencesApi.getInstance().setShareFacebookOnOff(false);
			needsLogin = true;
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    
		// super runs first. Results are passed on only after a login has created callbackManager,
		// which then delivers them to loginCallback.
		super.onActivityResult(requestCode, resultCode, data);
		
        if (callbackManager != null) {
            Log.e(TAG, "FB onActivityResult");
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
	}

    /**
     * hide keyboard soft input
     */
    private void hideKeyboard() {
        // Uses the window token of contentText, a view in this window, to close the soft keyboard.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(contentText.getWindowToken(), 2);
    }
}
