/*
 * Shows a settings screen listing terms and policy documents, and opens the matching document when
 * a row is tapped. doCreate records a Google Analytics screen view, then initViews builds the
 * layout and makes this activity the click listener for all ten rows. Each click that
 * ActionChecker lets through sends an analytics click event labelled with the row's path, then
 * starts the intent DeepLink builds for that row's screen code. Launch parameters and the
 * lifecycle hooks from BaseActivity are left empty, so the screen keeps no state beyond its views.
 */
package com.braretra.zenlaro.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.braretra.zenlaro.BaseActivity;
import com.braretra.zenlaro.BrareTraApp;
import com.braretra.zenlaro.common.ActionChecker;
import com.braretra.zenlaro.customui.CommonActionBarView;
import com.braretra.zenlaro.util.DeepLink;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import kr.co.ivlog.mobile.app.zenlaro.R;

public class TermsPolicyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Action bar click event
     */
    private CommonActionBarView.OnActionbarViewClickListener actionBarListener = new CommonActionBarView.OnActionbarViewClickListener() {

        @Override
        public void onClickSlidingButton() {
            // mSlideMenuView comes from BaseActivity and may be absent, so openLayer is only
            // called when it exists.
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

    /**
     * Builds an explicit intent with no extras, which matches the empty loadLaunchParam below.
     */
    public static Intent getLocalIntent(Context context) {
    
    	Intent intent = new Intent(context, TermsPolicyActivity.class);
    	return intent;
    }
    
	@Override
	protected void loadLaunchParam(Intent intent) {}

	@Override
	protected void checkLaunchCondition() {}

    /**
     * super.doCreate runs first, then the screen-view hit is sent, and only then is the layout
     * built.
     */
    @Override
    protected void doCreate(Bundle savedInstanceState) {

        super.doCreate(savedInstanceState);

        Tracker t = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);
        // The screen name is set on the tracker before send, so this hit carries it, and so does
        // any later hit sent through the same tracker.
        t.setScreenName("약관과 정책");
        t.send(new HitBuilders.AppViewBuilder().build());

        initViews();

    }

    private void initViews() {

        // setContentView must come before any findViewById call, or those lookups return null.
        setContentView(R.layout.activity_terms_policy_layout);

        CommonActionBarView actionBar = (CommonActionBarView) findViewById(R.id.action_bar_view);
        // The bar is initialized with its title and button types before the listener is attached
        // and its colors are set.
        actionBar.initialize(this.getResources().getString(R.string.label_terms_policy), CommonActionBarView.LeftButtonType.BACK, CommonActionBarView.RightButtonType.MENU);
        actionBar.setOnActionbarViewClickListener(actionBarListener);
        actionBar.setActionBarBG(R.drawable.bar_black);
        actionBar.setAcationBarTitleColor(getResources().getColor(R.color.color_ffffff));
        

        // Each id must exist in activity_terms_policy_layout, or findViewById returns null and
        // setOnClickListener throws.
        findViewById(R.id.terms_braretra_service_policy).setOnClickListener(this);
        findViewById(R.id.terms_private_policy).setOnClickListener(this);
        findViewById(R.id.terms_private_collection_policy_required).setOnClickListener(this);
        findViewById(R.id.terms_private_collection_policy_optional).setOnClickListener(this);
        findViewById(R.id.terms_location_policy_optional).setOnClickListener(this);
        findViewById(R.id.terms_financial_information_policy_optional).setOnClickListener(this);
        findViewById(R.id.terms_braretra_branded_card_policy_optional).setOnClickListener(this);
        findViewById(R.id.terms_hello_vision_policy_optional).setOnClickListener(this);
        findViewById(R.id.terms_disclaimer_policy).setOnClickListener(this);
        findViewById(R.id.terms_email_collection_policy).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

    	// ActionChecker decides whether this click may proceed; a rejected click sends no event
    	// and opens nothing.
    	if(ActionChecker.getInstance().isPossibleAction(v)) {
    		
            Tracker tracker = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);
            
            // Every case sends the same category and action with a label naming the row, then
            // opens DeepLink code M0806xx. The codes run from 01 to 10 in the same order the rows
            // are registered in initViews.
            switch (v.getId()) {
                case R.id.terms_braretra_service_policy:
                	
                	// The event is sent before startActivity, so the click is recorded even if
                	// starting the screen then fails.
                	tracker.send(new HitBuilders.EventBuilder().setCategory("클릭현황").setAction("링크").setLabel("/약관과 정책/Sample Card 서비스 이용약관").build());
                	
                    startActivity(DeepLink.getIntent(this, "M080601"));
                    break;
                case R.id.terms_private_policy:
                	
                	tracker.send(new HitBuilders.EventBuilder().setCategory("클릭현황").setAction("링크").setLabel("/약관과 정책/개인정보 취급 방침").build());
                	
					startActivity(DeepLink.getIntent(this, "M080602"));
                    break;
                    
                case R.id.terms_private_collection_policy_required:
                	
                	tracker.send(new HitBuilders.EventBuilder().setCategory("클릭현황").setAction("링크").setLabel("/약관과 정책/개인정보 수집 및 활용 동의(필수)").build());
                	
					startActivity(DeepLink.getIntent(this, "M080603"));						
                    break;
                case R.id.terms_private_collection_policy_optional:
                	
                	tracker.send(new HitBuilders.EventBuilder().setCategory("클릭현황").setAction("링크").setLabel("/약관과 정책/개인정보 수집 및 활용 동의(선택)").build());
                	
					startActivity(DeepLink.getIntent(this, "M080604"));						
                    break;
                case R.id.terms_location_policy_optional:
                	
                	tracker.send(new HitBuilders.EventBuilder().setCategory("클릭현황").setAction("링크").setLabel("/약관과 정책/위치정보 이용 동의(선택)").build());
                	
					startActivity(DeepLink.getIntent(this, "M080605"));						
                    break;
                case R.id.terms_financial_information_policy_optional:
                	
                	tracker.send(new HitBuilders.EventBuilder().setCategory("클릭현황").setAction("링크").setLabel("/약관과 정책/금융정보 안내를 위한 제3자 정보 제공(선택)").build());
                	
					startActivity(DeepLink.getIntent(this, "M080606"));
                	
                    break;
                case R.id.terms_braretra_branded_card_policy_optional:
                	
                	tracker.send(new HitBuilders.EventBuilder().setCategory("클릭현황").setAction("링크").setLabel("/약관과 정책/Sample Card 제휴카드 안내를 위한 제3자 정보 제공(선택)").build());
                	
					startActivity(DeepLink.getIntent(this, "M080607"));					
                    break;
                case R.id.terms_hello_vision_policy_optional:
                	
                	tracker.send(new HitBuilders.EventBuilder().setCategory("클릭현황").setAction("링크").setLabel("/약관과 정책/Sample Cable 상품 안내를 위한 제3자 정보 제공(선택)").build());
                	
					startActivity(DeepLink.getIntent(this, "M080608"));					
                    break;
                    
                case R.id.terms_disclaimer_policy:
                	
                	tracker.send(new HitBuilders.EventBuilder().setCategory("클릭현황").setAction("링크").setLabel("/약관과 정책/법적고지").build());
                	
					startActivity(DeepLink.getIntent(this, "M080609"));						
                    break;
                case R.id.terms_email_collection_policy:
                	
                	tracker.send(new HitBuilders.EventBuilder().setCategory("클릭현황").setAction("링크").setLabel("/약관과 정책/이메일무단수집거부").build());
                	
					startActivity(DeepLink.getIntent(this, "M080610"));					
                    break;
                    
                // Only the ten registered rows reach this method, so other ids fall through here
                // and do nothing.
                default:
                    break;
            }
    	}
    }

    /**
     * Pause, resume and destroy need no work here, because the screen holds no listeners or
     * resources of its own.
     */
    @Override
    protected void doPause() {

    }

    @Override
    protected void doResume() {

    }

    @Override
    protected void doDestroy() {

    }
}
