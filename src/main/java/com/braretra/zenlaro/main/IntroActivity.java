/*
 * Splash screen that fetches intro data and then walks the user through a fixed chain of optional
 * steps before opening MainActivity. doCreate starts the intro request and a separate list save.
 * The intro callback only stores its result in introDto, while timeoutHandler polls once a second
 * and runs checkAppVersionAndProceed once that field is set. The chain runs: update prompt,
 * emergency notices, first-run video, guide popup. Each step returns true when it takes over the
 * flow, and whoever ends the chain calls goToMain, which nulls timeoutHandler so polling stops for
 * good. Video and guide results come back through onActivityResult and continue the chain.
 */
package com.braretra.zenlaro.main;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;

import com.braretra.zenlaro.BaseActivity;
import com.braretra.zenlaro.BrareTraApp;
import com.braretra.zenlaro.common.IntroLoadingAnimation;
import com.braretra.zenlaro.customui.CommonAlarmPopup;
import com.braretra.zenlaro.customui.CommonDecisionPopup;
import com.braretra.zenlaro.util.AppUtil;
import com.braretra.zenlaro.webview.MainEventPopupActivity;
import com.braretra.zenlaro.youtube.YoutubeActivity;
import com.braretra.manager.datamanager.manager.BrareTraDataManager;
import com.braretra.manager.datasource.preference.SharedPreferencesApi;
import com.braretra.manager.dto.EmergencyNotiDto;
import com.braretra.manager.dto.FirstVideoDto;
import com.braretra.manager.dto.IntroDto;
import com.braretra.manager.dto.PopupNotiDto;
import com.braretra.util.common.AppEnvironment;
import com.braretra.util.log.CJLog;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

import kr.co.ivlog.mobile.app.zenlaro.R;

public class IntroActivity extends BaseActivity {

	private static final String TAG = IntroActivity.class.getSimpleName();
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult.
	 */
	public static final int REQUEST_CODE_GUIDE_POPUP_FINISH = 149;
	public static final int REQUEST_CODE_VIEW_INFO_VIDEO = 150;
	
	/**
	 * Written by the intro callback and read by the polling handler. It stays null if the request
	 * fails, and goToMain then passes null to MainActivity.
	 */
	private IntroDto introDto = null;
	private String ssoParam = null;
	/**
	 * Number of one-second polls taken so far; reset to 0 whenever polling ends.
	 */
	private int waitCount = 0;
	private Handler pendingHandler = null;

	private IntroLoadingAnimation loadingAnimation = null;
	
	@Override
	protected void loadLaunchParam(Intent launchIntent) {

	}

	@Override
	protected void checkLaunchCondition() {

	}
	
	@Override
	protected void doCreate(Bundle savedInstanceState) {
		super.doCreate(savedInstanceState);

		Tracker t = getApp().getTracker(
				BrareTraApp.TrackerName.APP_TRACKER);
        t.setScreenName("인트로");   //Set the screen name to the tracker
        t.send(new HitBuilders.AppViewBuilder().build()); // Send a screen view.
        
		initView();

		// The extra is only stored here and forwarded to MainActivity in goToMain.
		loadSsoParam(getIntent());
		
		requestIntroData();
		// Runs alongside the intro request; its outcome is only logged and never delays the move
		// to main.
		requestOneTownSave();
	}

	private void loadSsoParam(Intent intent) {
		ssoParam = intent.getStringExtra("cjssoq");		
	}

	private void initView() {
		setContentView(R.layout.activity_intro_layout);
		loadingAnimation = (IntroLoadingAnimation) findViewById(R.id.layout_animation_frame);
		
		// Starts the first poll immediately. The handler already exists because field initializers
		// run when the activity is constructed, before doCreate.
		if(timeoutHandler != null)			timeoutHandler.sendEmptyMessage(0);
	}
	
	private void startLoadingAnimation2() {
		loadingAnimation.setVisibility(View.VISIBLE);
		loadingAnimation.startAnimation(true);
	}
	
	private void stopLoadingAnimation2() {
		loadingAnimation.setVisibility(View.GONE);
		loadingAnimation.stopAnimation();
	}

	@Override
	public void onBackPressed() {
		// Drops the pending poll so it cannot open the main screen after exit().
		if(timeoutHandler != null && timeoutHandler.hasMessages(0)) {
			timeoutHandler.removeMessages(0);
		}
	    exit();
	}
	
	private void requestIntroData() {
		startLoadingAnimation(241, true);
        BrareTraDataManager.getInstance().loadIntro(mIntroDcl);
	}
	
	private BrareTraDataManager.IntroDcl mIntroDcl = new BrareTraDataManager.IntroDcl(
			mBaseCommonDataLoaderExceptionHandler) {

		@Override
		public void onDataChanged(Object object) {
			IntroDto introDto = (IntroDto) object;
			handleIntroData(introDto);
		}

		// A business error, or unchanged data, goes straight to main and skips the update and
		// notice checks.
		@Override
		public void onServerResponseBizError(String erCd) {
			goToMain();
		}

		@Override
		public void onDataNotChanged() {
			goToMain();
		}

		// Storing the result does not move the flow forward by itself. The next poll tick picks it
		// up, so the update check starts up to about a second after the response arrives.
		public void handleIntroData(IntroDto result) {
			if (result == null) {
				goToMain();
			} else {

				introDto = result;
				
				// 앱 버전 저장.
				SharedPreferencesApi.getInstance().setAppVersion(
						result.appVersion);
			}

		}
	};
	
	private void requestOneTownSave() {
		BrareTraDataManager.getInstance().saveOneTownList(oneTownSaveDcl);
	}
	
	private BrareTraDataManager.OneTownSaveDcl oneTownSaveDcl = new BrareTraDataManager.OneTownSaveDcl(
			mBaseCommonDataLoaderwithoutPopup) {
		
		@Override
		public void onServerResponseBizError(String erCd) {
			CJLog.d(TAG, "OneTownSaveDcl = " + erCd);
		}
		
		@Override
		public void onDataNotChanged() {
		    
		}
		
		@Override
		public void onDataChanged(Object object) {
			Boolean isSaved = (Boolean) object;
			saveOneTownResult(isSaved);
		}
		
		public void saveOneTownResult(Boolean isSaved) {
			if(isSaved ) {
				CJLog.d(TAG, "Onetown List Save in DataBase");
			}
		}
	};
	
	@Override
	protected void actionAfterCommonDataLoaderExceptionPopup() {
		goToMain();
	}
	
	// 인트로 데이터가 올 때까지 1초 간격으로 최대 10회 대기한 뒤 메인으로 이동한다.
	private Handler timeoutHandler = new Handler() {
		public void handleMessage(Message msg) {
			// goToMain nulls the field, so a tick delivered after that point does nothing.
			if(timeoutHandler != null){
				if(introDto != null) {
					timeoutHandler.removeMessages(0);
					checkAppVersionAndProceed(introDto);
					waitCount = 0;
				} else {
					// Worked example: the immediate tick and the next nine each schedule another
					// tick, raising waitCount from 0 to 10. The eleventh tick, about ten seconds
					// after start, gives up and opens main.
					if(waitCount >= 10) {
						timeoutHandler.removeMessages(0);
						waitCount = 0;
						goToMain();			
					} else {
						startLoadingAnimation2();
						timeoutHandler.sendEmptyMessageDelayed(0, 1000);			
						waitCount++;
					}
				}				
			}
		}
	};
	
	/**
	 * Ends the intro. Clearing and nulling the handler keeps any later tick from re-entering the
	 * flow. introDto may be null here, for example after a failed request or a timeout.
	 */
	private void goToMain(){
		if(timeoutHandler != null && timeoutHandler.hasMessages(0)) {
			timeoutHandler.removeMessages(0);
		}
		
		timeoutHandler = null;
		
		stopLoadingAnimation2();
		SharedPreferencesApi.getInstance().setFirstEnter();
		startActivity(MainActivity.getLocalIntent(IntroActivity.this, introDto, ssoParam));
		
		finish();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Both finishing and backing out of the video continue at the guide popup. Emergency
		// notices and the video are not checked again.
		if(requestCode == REQUEST_CODE_VIEW_INFO_VIDEO) {
			switch (resultCode) {
			case RESULT_OK:// 영상시청 완료하고, 팝업 노티가 있다면.....
			case RESULT_CANCELED:// 영상시청중 back 버튼
				if(introDto != null){
					if( !showPopupNotice(introDto.getPopupList()) ) {
						goToMain();
					}
				} else {
					goToMain();
				}
				break;
			default:
				break;
			}
		} else if(requestCode == REQUEST_CODE_GUIDE_POPUP_FINISH) {
			switch (resultCode) {
			case RESULT_OK:// 메인 팝업시청 완료하고
			// After the guide popup, either result ends the intro.
			case RESULT_CANCELED:// 메인 팝업시청중 back 버튼
				goToMain();
				break;
			default:
				break;
			}
		}
	}

	private void checkAppVersionAndProceed(final IntroDto intro) {
        String curAppVer = AppUtil.getAppVersion(this);

        // Compares the installed version with the server's version to decide whether any update
        // prompt is needed.
        boolean isUpgradable = AppUtil.isNewAppVersion(curAppVer, intro.appVersion);
        if (isUpgradable) {
        	
        	// A major update offers only the store button, which then closes every activity in the
        	// task, so the old version cannot be used any further.
        	if(intro.isAppUpdateMajor) {
        		
                if(!isFinishing() || !isPause()) {
        		
                    CommonAlarmPopup aalarmPopup = new CommonAlarmPopup(
                            IntroActivity.this, getString(R.string.msg_intro_strong_app_update),
                            getString(R.string.action_accept),
                            new CommonAlarmPopup.UserActionListener() {

                                @Override
                                public void onClickConfirmBtn() {
                                    final String appPkgName = getPackageName();
                                    try {
                                        // Falls back to the web store page when no app can handle
                                        // the market intent.
                                        startActivity(AppUtil.getMarket(appPkgName));
                                    } catch (ActivityNotFoundException anfe) {
                                        startActivity(new Intent(
                                                Intent.ACTION_VIEW,
                                                Uri.parse("http://play.google.com/store/apps/details?id="
                                                        + appPkgName)));
                                    }

                                    ActivityCompat.finishAffinity(IntroActivity.this);
                                }
                            });
        		
        		    aalarmPopup.show();
        		    return;
                }
        		
        	} else {
        		
                if(!isFinishing() || !isPause()) {

        		    // For a minor update, "later" continues the normal chain, while "yes" opens
        		    // the store and closes the task.
        		    CommonDecisionPopup decisionPopup = new CommonDecisionPopup(
        				    IntroActivity.this, getString(R.string.msg_intro_weak_app_update),
        				    getString(R.string.common_later_button), getString(R.string.common_yes),
        				    new CommonDecisionPopup.UserActionListener() {

        					    @Override
        					    public void onClickConfirmBtn() {
        						    final String appPkgName = getPackageName();
        						    try {
        	                            startActivity(AppUtil.getMarket(appPkgName));
        	                        } catch (ActivityNotFoundException anfe) {
        	                            startActivity(new Intent(
        	                                    Intent.ACTION_VIEW,
        	                                    Uri.parse("http://play.google.com/store/apps/details?id="
        	                                            + appPkgName)));
        	                        }

        						    ActivityCompat.finishAffinity(IntroActivity.this);
        					    }
        					
        					    @Override
        					    public void onClickCancelBtn() {
        						    if( (!handleEmergencyNotice(intro) 
        								    && !showFirstVideo(intro.getFirstVideoDto()) 
        								    && !showPopupNotice(intro.getPopupList())) ) {
        							    goToMain();	
        						    }
        					    }
        				    });
        		
        		    decisionPopup.show();
        		    return;
                }
        	}
        }
        
	    // The && short-circuits, so each step runs only if the one before it returned false: at
	    // most one step opens per call, and goToMain runs only when none took over.
	    if( (!handleEmergencyNotice(intro) 
	    		&& !showFirstVideo(intro.getFirstVideoDto()) 
	    		&& !showPopupNotice(intro.getPopupList())) ) {
	    		goToMain();	
	    }
	}

	/**
	 * Shows notices one at a time by removing the head of the list; each confirm calls this method
	 * again on what is left. Traced with two notices: the first call shows one, the second call
	 * shows the other, and the third call hits the empty-list check, returns false, and lets the
	 * chain move on.
	 */
	private boolean handleEmergencyNotice(final IntroDto introData) {
		if( introData == null || introData.getEmgNotiList().isEmpty() ) {
			return false;
		}
		
		if(introData.isExistEmgNoti) {
			
			final EmergencyNotiDto emergencyNoti = introData.getEmgNotiList().remove(0);
			
			if(emergencyNoti != null) {
				showCommonAlertPopup("긴급공지", emergencyNoti.emergencyContent, new CommonAlarmPopup.UserActionListener() {
					
					@Override
					public void onClickConfirmBtn() {
						// A notice marked isForceExit closes the whole task instead of continuing
						// the chain.
						if(emergencyNoti.isForceExit) {
			                ActivityCompat.finishAffinity(IntroActivity.this);
						} else {
							if( !handleEmergencyNotice(introData)
									&& !showFirstVideo(introData.getFirstVideoDto())
									&& !showPopupNotice(introData.getPopupList()) ) {
								goToMain();
							}
						}
					}
					
				});
			}
		}
		
		return introData.isExistEmgNoti;
	}
	
	/**
	 * Plays only when a video id is present and the first-entry flag is still set in preferences;
	 * the result returns as REQUEST_CODE_VIEW_INFO_VIDEO.
	 */
	private boolean showFirstVideo(FirstVideoDto firstVideoDto) {
		if(firstVideoDto != null && !TextUtils.isEmpty(firstVideoDto.youtube_id) ) {
			if(SharedPreferencesApi.getInstance().isFirstEnter()) {
				startActivityForResult(YoutubeActivity.getLocalIntent(getApplicationContext(), firstVideoDto.title, firstVideoDto.youtube_id, firstVideoDto.contents), REQUEST_CODE_VIEW_INFO_VIDEO);
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Removes the first entry with popupType "3" from the list, so a later call on the same list
	 * cannot pick it again. The popup opens only if the guide-popup-displayed flag is false;
	 * otherwise the method returns false and the caller goes to main.
	 */
	private boolean showPopupNotice(ArrayList<PopupNotiDto> popupList) {
		if(popupList == null)	return false;
		
		PopupNotiDto guidePopupDto = null;
		for(int i=0; i<popupList.size(); i++) {
			if("3".equals(popupList.get(i).popupType)) {
				guidePopupDto = popupList.remove(i);
				break;
			}
		}
		
		if(guidePopupDto != null) {
			// 첫화면 가이드 팝업을 아직 표시하지 않았다면 보여준다.
			if(!SharedPreferencesApi.getInstance().getGuidePopupDisplay()) {
				startActivityForResult(MainEventPopupActivity.getLocalIntent(this, guidePopupDto), REQUEST_CODE_GUIDE_POPUP_FINISH);
				return true;
			}
		}
		
		return false;
	}

	@Override
	protected void doPause() {
		
	}

	@Override
	protected void doResume() {
		
	}

	@Override
	protected void doDestroy() {
		if(AppEnvironment.THREAD_POOL_CLEAR_MODE) {
			// In thread-pool clear mode, the intro callback is handed back to the data manager
			// when the activity is destroyed.
			BrareTraDataManager.getInstance().release(mIntroDcl);
		}
	}
}
