/*
 * Shows the logged-in member's card image, name, point balance and a barcode of the card number,
 * on a screen that slides up from the bottom. doCreate logs a screen view and builds the views.
 * refreshData then runs updateCardInfo and showBarcodeImage, and both read encrypted values from
 * SharedPreferencesApi and decrypt them with EncodingUtil. When no login can apply, the content is
 * hidden and a login prompt opens instead. A successful login result runs refreshData again.
 * Screen brightness is forced to full while the screen is resumed and handed back to the system on
 * pause.
 */
package com.braretra.zenlaro.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braretra.zenlaro.BaseActivity;
import com.braretra.zenlaro.BrareTraApp;
import com.braretra.zenlaro.common.ActionChecker;
import com.braretra.zenlaro.customui.CommonDecisionPopup;
import com.braretra.zenlaro.login.LoginActivity;
import com.braretra.zenlaro.util.DeepLink;
import com.braretra.zenlaro.util.PointNumberImg;
import com.braretra.manager.datamanager.manager.UserManager;
import com.braretra.manager.datasource.preference.SharedPreferencesApi;
import com.braretra.util.barcode.BarcodeUtil;
import com.braretra.util.common.EncodingUtil;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

import kr.co.ivlog.mobile.app.zenlaro.R;

public class BarcodeInfoActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Container hidden when a login is required; it is made visible only after the card fields
	 * have been filled in.
	 */
	private View barcodeContentView;
	
	private ImageView cardImageView;
	private TextView userNameText;
	private LinearLayout pointLayout;
	private ImageView barcodeImageView;
	
	/**
	 * Plain explicit intent with no extras, matching loadLaunchParam, which reads nothing.
	 */
	public static Intent getLocalIntent(Context context) {
		Intent intent = new Intent(context, BarcodeInfoActivity.class);
		return intent;
	}
	
	@Override
	protected void doCreate(Bundle savedInstanceState) {
		super.doCreate(savedInstanceState);
		
		Tracker t = ((BrareTraApp) getApplication()).getTracker(BrareTraApp.TrackerName.APP_TRACKER);
		t.setScreenName("BARCODE");   //Set the screen name to the tracker
		t.send(new HitBuilders.AppViewBuilder().build());   //Send a screen view

		// Slide-up entry animation; the close button and the back key pair it with the matching
		// slide-down exit.
		overridePendingTransition(R.anim.dialog_slide_up, 0);
		// initViews must run first, because refreshData writes into the view fields it assigns.
		initViews();
		refreshData();
	}

    @Override
    protected void loadLaunchParam(Intent intent) {
	
    }

	private void initViews(){
		setContentView(R.layout.activity_barcode_info_layout);
		findViewById(R.id.close_btn).setOnClickListener(this);

		barcodeContentView = findViewById(R.id.barcode_content);
		
		cardImageView = (ImageView) findViewById(R.id.cj_card_img);
		userNameText = (TextView) findViewById(R.id.user_name);
		pointLayout = (LinearLayout)findViewById(R.id.point_layout);
		barcodeImageView = (ImageView) findViewById(R.id.barcode_img);
		
		findViewById(R.id.point_detail_layout).setOnClickListener(this);
	}
	/**
	 * Card details come first, then the barcode. This also runs from onNewIntent and after a
	 * successful login, so the screen always reflects what is currently stored in preferences.
	 */
	private void refreshData(){
		
		updateCardInfo();
		showBarcodeImage();
	}
	private void updateCardInfo(){
		// A login is demanded only when no session exists and auto-login cannot apply, meaning
		// auto-login is off or no user id is stored. A stored auto-login account with an id is
		// enough to show the card without a live session.
		if(!UserManager.getInstance().getLoginContext().isLoggedIn() && 
			(!SharedPreferencesApi.getInstance().getAutoLogin() || TextUtils.isEmpty(SharedPreferencesApi.getInstance().getUserId()))){
			barcodeContentView.setVisibility(View.GONE);
			
			showNeedLoginPopup(new CommonDecisionPopup.UserActionListener() {
	            @Override
	            public void onClickConfirmBtn() {
	                startActivityForResult(LoginActivity.getLocalIntent(BarcodeInfoActivity.this), 152);
	            }

	            @Override
	            public void onClickCancelBtn() {
	            	// Declining the login prompt closes the screen rather than leaving an empty
	            	// page.
	            	finish();
	            }
			});
			// Returning skips only the card fields: refreshData still calls showBarcodeImage
			// afterwards, so the barcode image can be set behind the hidden container.
			return;
		}else{
			String userGrade = SharedPreferencesApi.getInstance().getUserGrade();
			String cardNumber = SharedPreferencesApi.getInstance().getCardNumber();
			String userSex = SharedPreferencesApi.getInstance().getUserSex();//F,M
			String userPoint = SharedPreferencesApi.getInstance().getUserPoint();
			String userName = SharedPreferencesApi.getInstance().getUserName();
			String userCardType = SharedPreferencesApi.getInstance().getUserCardType();
			// Empty stored values are left untouched. One try covers all six values, so an
			// exception partway leaves the remaining ones in their stored, undecrypted form.
			try {
				if(!TextUtils.isEmpty(userGrade))
					userGrade = EncodingUtil.decrypt(EncodingUtil.getNewKey(), userGrade);
				if(!TextUtils.isEmpty(cardNumber))
					cardNumber = EncodingUtil.decrypt(EncodingUtil.getNewKey(), cardNumber);
				if(!TextUtils.isEmpty(userSex))
					userSex = EncodingUtil.decrypt(EncodingUtil.getNewKey(), userSex);
				if(!TextUtils.isEmpty(userPoint))
					userPoint = EncodingUtil.decrypt(EncodingUtil.getNewKey(), userPoint);
				if(!TextUtils.isEmpty(userName))
					userName = EncodingUtil.decrypt(EncodingUtil.getNewKey(), userName);
				if(!TextUtils.isEmpty(userCardType))
					userCardType = EncodingUtil.decrypt(EncodingUtil.getNewKey(), userCardType);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Card type codes are tested before grade codes. A type "1" or "2" card wins over any
			// grade, and type "3" is reached only when the grade is not "11", "13" or "14". For
			// example, type "3" with grade "13" shows the grade-13 image.
			if (!TextUtils.isEmpty(cardNumber)) {
				if ("1".equals(userCardType)) {// 나인브릿지
					cardImageView.setImageResource(R.drawable.card_nine);
					cardImageView.setContentDescription("CJ ONE ninebrige 카드");
				} else if ("2".equals(userCardType)) {// 해슬리
					cardImageView.setImageResource(R.drawable.card_haesley);
					cardImageView.setContentDescription("CJ ONE haesley 카드");
				} else if ("11".equals(userGrade)) {// 브이아이피
					cardImageView.setImageResource(R.drawable.card_vip);
					cardImageView.setContentDescription("CJ ONE 브이아이피 카드");
				} else if ("13".equals(userGrade)) {// 브이 브이 아이피
					cardImageView.setImageResource(R.drawable.card_vvip);
					cardImageView.setContentDescription("CJ ONE 브이 브이 아이피 카드");
				} else if ("14".equals(userGrade)) {// 에스 브이 아이피
					cardImageView.setImageResource(R.drawable.card_svip);
					cardImageView.setContentDescription("CJ ONE 에스 브이 아이피 카드");
				} else if ("3".equals(userCardType)) {// 감사
					cardImageView.setImageResource(R.drawable.card_thankyou);
					cardImageView.setContentDescription("CJ ONE 감사 카드");
				} else if ("10".equals(userGrade)) {// 일반 카드
					// Any other sex value, including empty or a value whose decryption failed,
					// takes the second image.
					if ("F".equals(userSex)) {
						cardImageView.setImageResource(R.drawable.card_woman);
						cardImageView.setContentDescription("CJ ONE 여자 회원 카드");
					} else {
						cardImageView.setImageResource(R.drawable.card_man);
						cardImageView.setContentDescription("CJ ONE 남자 회원 카드");
					}
					cardImageView.setContentDescription("CJ ONE 일반 카드");
				} else {// 어느 조건에도 해당하지 않는 경우
					cardImageView.setImageResource(R.drawable.card_none);
					cardImageView.setContentDescription("CJ ONE 카드 존재 하지 않음");
				}

				// Digit views from an earlier refresh are cleared so that repeated refreshes do
				// not stack point images.
				if(pointLayout != null)		pointLayout.removeAllViews();
				PointNumberImg pointNumber = new PointNumberImg();
				ArrayList<ImageView> listImage = pointNumber.getImageViewList(getApplicationContext(), 4,userPoint);
				
				if (listImage != null) {
					// Each view is inserted at index i, so the layout keeps the list's order. A
					// null list leaves the layout empty.
					for(int i=0;i<listImage.size();i++) {						
						pointLayout.addView(listImage.get(i), i);
					}
				}
				// The raw point string becomes the accessibility text, since the point digits are
				// shown only as images.
				pointLayout.setContentDescription(userPoint);
				
				userNameText.setText(getString(R.string.label_barcode_info_user_name, userName));
				userNameText.setContentDescription(getResources().getString(R.string.talkback_barcode_member_name, getResources().getString(R.string.label_barcode_info_user_name, userName)));
				barcodeContentView.setVisibility(View.VISIBLE);
			} else {
				// 카드 번호가 없는 경우
				cardImageView.setImageResource(R.drawable.card_none);
				// With no card number, the name, points and content container are left as they
				// were.
				cardImageView.setContentDescription("CJ ONE 카드 존재 하지 않음");
			}
		}
	}

	/**
	 * Decrypts the stored card number on its own, separately from updateCardInfo, and renders it
	 * with BarcodeUtil. If decryption throws, an empty string is passed instead.
	 */
	private void showBarcodeImage(){
		BarcodeUtil barcodeUtil = new BarcodeUtil();
		
		String cardNumber = SharedPreferencesApi.getInstance().getCardNumber();
		
		String tempCardNo = "";
		try {
			tempCardNo = EncodingUtil.decrypt(EncodingUtil.getNewKey(), cardNumber);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		Bitmap bitmap = barcodeUtil.getBarcodeLargeImage(this, tempCardNo);
		
		// A null bitmap leaves the image view unchanged.
		if (bitmap != null) {
			
			// Matrix 를 생성 회전과 관련된 작업
			Matrix mat = new Matrix();
			// Quarter turn counter-clockwise; createBitmap with this matrix swaps the dimensions,
			// so a 600x150 bitmap becomes 150x600, which FIT_XY then stretches to fill the view.
			mat.postRotate(-90);

			// 회전시키는 부분
			Bitmap bitmapRotate = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mat, true);

			// 보여지는 사이즈 및 Scale 재설정한다.
			barcodeImageView.setImageBitmap(bitmapRotate);
			barcodeImageView.setScaleType(ImageView.ScaleType.FIT_XY);
			barcodeImageView.setContentDescription(getResources().getString(R.string.talkback_barcode_no, tempCardNo));
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Reloads from preferences without storing the new intent, so getIntent() still returns
		// the original one.
		refreshData();
	}
	
	@Override
	protected void checkLaunchCondition() {
		//do nothing...
	}

	@Override
	protected void doPause() {
		// Brightness is restored on every pause, so the forced level never outlasts the visible
		// screen.
		setScreenBrightness(false);
	}

	@Override
	protected void doResume() {
		setScreenBrightness(true);
	}

	@Override
	protected void doDestroy() {
	}

	@Override
	public void onClick(View v) {
		// Clicks rejected by ActionChecker are dropped before any handling.
		if (!ActionChecker.getInstance().isPossibleAction(v)) {
			return;
		}
		
		switch (v.getId()) {
		default: {
			break;
		}
		case R.id.close_btn: {
			finish();
			// The exit animation is set right after finish() so it replaces the default
			// transition.
			overridePendingTransition(0, R.anim.dialog_slide_down);
			break;
		}
        case R.id.point_detail_layout: {
            Tracker t = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);
            t.send(new HitBuilders.EventBuilder().setCategory("클릭현황").setAction("링크").setLabel("BARCODE/포인트 내역 조회").build());

            // Logs the click event first, then opens the point history through DeepLink using a
            // screen code.
            startActivity(DeepLink.getIntent(BarcodeInfoActivity.this, "M050200"));
            break;
        }
		}
	}
	
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        
        // Same slide-down exit as the close button, so both ways out look alike.
        overridePendingTransition(0, R.anim.dialog_slide_down);
    }
    
	// 바코드 화면에서는 화면 밝기를 최대로, 벗어나면 기본값으로 되돌린다.
	private void setScreenBrightness(boolean isFull) {
		// -1.0f is WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, which returns control to
		// the user's system setting; 1.0f is full brightness.
		float brightness = isFull ? 1.0f : -1.0f;
		
		Window window = getWindow();
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		layoutParams.screenBrightness = brightness;
		// Changed attributes take effect only once they are set back on the window.
		window.setAttributes(layoutParams);
	}
	
    @Override
    protected void onLoginResult(int requestCode, int resultCode, Intent data) {
        // After a successful login, checkStatus runs before refreshData reads preferences again.
        // Any other result closes the screen, because the card cannot be shown without a login.
        if(resultCode == RESULT_OK) {
        	checkStatus();
        	refreshData();
        }
        else finish();
    }
}
