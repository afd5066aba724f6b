/*
 * Turns a sighted beacon into a server lookup and, from the returned data, decides whether to open
 * a screen, post a notification, or only re-arm monitoring. start hands the first beacon to
 * getBeaconInfo, and beaconInfoListener then applies visit blocking for blue and green beacons. It
 * builds an intent from the beacon BeaconManager holds as current, and launches it when this app
 * or the home launcher is in front, otherwise posts a local notification. Monitoring is then
 * restarted, either with the returned list or by fetching the root beacon's list through
 * getBeaconList and beaconListListener. A login prompt and onLoginResult lead to the E020106 event
 * page once login succeeds.
 */
package com.braretra.zenlaro.beacon;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;

import com.braretra.zenlaro.customui.CommonDecisionPopup;
import com.braretra.zenlaro.login.LoginActivity;
import com.braretra.zenlaro.main.MainActivity;
import com.braretra.zenlaro.manager.BrareTraNotificationManager;
import com.braretra.zenlaro.util.DeepLink;
import com.braretra.manager.datamanager.manager.BrareTraDataManager;
import com.braretra.manager.datamanager.manager.UserManager;
import com.braretra.manager.datamanager.network.api.user.BrareTraLoginContext;
import com.braretra.manager.datasource.preference.SharedPreferencesApi;
import com.braretra.manager.dto.BeaconDto;
import com.braretra.util.common.DateUtil;
import com.braretra.util.log.CJLog;
import com.vellatra.recosdk.RECOBeacon;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

import kr.co.ivlog.mobile.app.zenlaro.R;

public class BrareTraBeaconService {
	
	/**
	 * Request code given to startActivityForResult for the login screen and matched in
	 * onLoginResult; the same value is also sent to the login screen as the REQUEST_CODE extra.
	 */
	private final int loginRequestCode = 99998;
	private Context context;
	/**
	 * Receives the lookup for one sighted beacon and runs the full decide-and-act flow in
	 * handleBeaconInfo.
	 */
	private BrareTraDataManager.FindBeaconDcl beaconInfoListener;
	/**
	 * Receives a lookup made only to refresh the monitored list; it does nothing but restart
	 * monitoring.
	 */
	private BrareTraDataManager.FindBeaconDcl beaconListListener;
	/**
	 * Confirm opens the login screen; cancel is routed to onLoginResult with RESULT_CANCELED,
	 * which ignores it, so no pending event starts.
	 */
	private CommonDecisionPopup.UserActionListener popupActionListener;
	
	public BrareTraBeaconService(Context context) {
		this.beaconInfoListener = new BrareTraDataManager.FindBeaconDcl(null) {
			@Override
			public void onDataChanged(Object data) {
				handleBeaconInfo((BeaconDto)data);
			}
			
			@Override
			public void onServerResponseBizError(String code) {
				CJLog.b("Beacon", "onServerResponseBizError = "+code);
			}

			@Override
			public void onDataNotChanged() {
			}

			// Data without a uuid, or with isUseYn off, is dropped. setBeacon stores the beacon as
			// current in BeaconManager before getBeaconIntent and the notification code read it
			// back, so it has to run first. Its boolean result decides whether a blue beacon's
			// list is reloaded.
			void handleBeaconInfo(BeaconDto data) {
				if(data != null && !TextUtils.isEmpty(data.uuid)) {
					CJLog.b("Beacon", " Service Receive Message");
					if(data.isUseYn) {
						boolean visitBlocked = BeaconManager.getInstance().setBeacon(data);
						long visitTime = Calendar.getInstance().getTimeInMillis();
						if("blue".equalsIgnoreCase(data.type)) {
							long blockedTime = SharedPreferencesApi.getInstance().getBeaconVisitDate();
							// A stored block time still ahead of now suppresses the launch. For
							// example, stored 1,000,000 ms and now 900,000 ms means blocked, and
							// only monitoring is refreshed. A stored 0 means no block time was
							// saved.
							if(blockedTime != 0 && blockedTime > visitTime) {
								if(!visitBlocked) {
									restartingMonitoring(data.getBeaconList());
								}
								return;
							}
						} else if("green".equalsIgnoreCase(data.type)) {
							// Green beacons use the wider check in isBeaconVisitBlocked; when
							// blocked, the root beacon's list may be fetched again so blue
							// monitoring resumes.
							if(isBeaconVisitBlocked()) {
								restartBlueBeaconIfNeeded();
								return;
							}
						}
						
						Intent beaconIntent = getBeaconIntent();
						// Launching needs a foreground app (this one or the launcher) and a
						// resolved intent. Otherwise a notification is tried if the beacon allows
						// local push, and showBeaconNotification only logs when the intent is
						// null.
						if(isForegroundApp() && beaconIntent != null) {
							startBeaconActivity(beaconIntent);
						} else if(data.isLocalPushYn) {
							String localPushMsg = data.localPushMsg;
							showBeaconNotification(beaconIntent, localPushMsg);
						}
						// Monitoring is re-armed after the user-facing step. Blue beacons reload
						// their own list unless setBeacon reported them blocked; every other type
						// goes back to the root beacon's list.
						if("blue".equalsIgnoreCase(data.type)) {
							if(!visitBlocked) restartingMonitoring(data.getBeaconList());
						} else {
							restartBlueBeaconIfNeeded();
						}
						
					}
				}
			}
		};
		
		this.beaconListListener = new BrareTraDataManager.FindBeaconDcl(null) {
			@Override
			public void onDataChanged(Object data) {
				handleBeaconList((BeaconDto)data);
			}
			
			@Override
			public void onServerResponseBizError(String code) {
				CJLog.b("Beacon", "onServerResponseBizError = "+code);
			}

			@Override
			public void onDataNotChanged() {
			}

			void handleBeaconList(BeaconDto data) {
				if(data != null && !TextUtils.isEmpty(data.uuid)) {
					restartingMonitoring(data.getBeaconList());
				}

			}
		};
		
		this.popupActionListener = new CommonDecisionPopup.UserActionListener() {
			@Override
			public void onClickConfirmBtn() {
				startLoginActivity();
			}

			@Override
			public void onClickCancelBtn() {
				onLoginResult(loginRequestCode, Activity.RESULT_CANCELED, null);
			}
		};
		
		this.context = context;
	}
	
	/**
	 * Only the first beacon in the collection's iteration order is looked up, and the rest are
	 * ignored. The result is handled by beaconInfoListener.
	 */
	public void start(Collection<RECOBeacon> beacons) {
		ArrayList<RECOBeacon> listObjects = new ArrayList<>(beacons);
		
		RECOBeacon beacon = null;
		
		if(listObjects.size() > 0) {
			beacon = listObjects.get(0);
		}
		
		String uuid = beacon.getProximityUuid();
		int major = beacon.getMajor();
		int minor = beacon.getMinor();
		
		CJLog.b("Beacon", "[@beacon@] Inside uuid *** " + uuid + " ***");
		CJLog.b("Beacon", "[@beacon@] Inside major *** " + major + " ***");
		CJLog.b("Beacon", "[@beacon@] Inside minor *** " + minor + " ***");
		
		getBeaconInfo(uuid, major, minor);
	}

	/**
	 * major and minor are sent as decimal strings, so 3 becomes "3"; getBeaconList sends the same
	 * request but answers to beaconListListener.
	 */
	public void getBeaconInfo(String uuid, int major, int minor) {
		BrareTraDataManager.getInstance().loadBeacon(this.beaconInfoListener, uuid, String.valueOf(major), String.valueOf(minor));
	}

	public void getBeaconList(String uuid, int major, int minor) {
		BrareTraDataManager.getInstance().loadBeacon(this.beaconListListener, uuid, String.valueOf(major), String.valueOf(minor));
	}
	
	/**
	 * Returns true when the foreground package is this app or the default home launcher, so the
	 * home screen also counts as foreground and a beacon screen can be opened straight away.
	 */
	public boolean isForegroundApp() {
        PackageManager pm = this.context.getPackageManager();
        Intent searchIntent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_HOME);
        // The launcher is the activity that resolves the HOME category, limited to
        // MATCH_DEFAULT_ONLY.
        ResolveInfo res  = pm.resolveActivity(searchIntent, PackageManager.MATCH_DEFAULT_ONLY);
        String launcherPackageName = res.activityInfo.packageName;
        
        CJLog.b("ForegroundApp", "launcherPackageName "+ launcherPackageName);
        
        String activePackages;
        // From Lollipop getRunningTasks no longer reports other apps' tasks, so the running
        // process with foreground importance is read instead.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        	activePackages = getForegroundProcessName();
        } else {
        	activePackages = getForegroundTopPackage();
        }

        CJLog.b("ForegroundApp", "activePackages "+ activePackages);
       
        boolean running = false;
        // On Lollipop and later the compared value is a process name, which equals the package
        // name for an app's default process. A null value counts as another app.
        if( activePackages != null && (activePackages.equals("kr.co.ivlog.mobile.app.zenlaro") || activePackages.equals(launcherPackageName))) { // this app or the home launcher
            running = true;
            CJLog.b("ForegroundApp", "ForegroundApp laucher"+ activePackages);
        } else { // Another App
            running = false;
            CJLog.b("ForegroundApp", "ForegroundApp"+ running);
        }
        return running;
    }

    /**
     * Reads the package of the top activity in the most recent task; used only below Lollipop.
     */
    private String getForegroundTopPackage() {
    	ActivityManager am = (ActivityManager) this.context.getSystemService (Context.ACTIVITY_SERVICE);
    	List taskInfo = am.getRunningTasks(1);
    	ComponentName componentInfo = ((ActivityManager.RunningTaskInfo)taskInfo.get(0)).topActivity;
    	return componentInfo.getPackageName();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private String getForegroundProcessName(){
    	ActivityManager am = (ActivityManager)this.context.getSystemService(Context.ACTIVITY_SERVICE);
    	List< ActivityManager.RunningAppProcessInfo > pids = am.getRunningAppProcesses();
    	// Only a process with foreground importance is taken as the foreground process.
    	for (ActivityManager.RunningAppProcessInfo info : pids) {
    		if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
    			CJLog.b("current_app", info.processName);
    			return info.processName;
    		}
    	}
    	return null;
    }

	/**
	 * A null or empty list leaves both the stored list and monitoring untouched. Monitoring
	 * restarts only once the monitoring service has published its INSTANCE, and the service gets
	 * BeaconManager's stored list rather than the argument.
	 */
	public void restartingMonitoring(List<BeaconDto> beaconList) {
		CJLog.b("this", "***restartingMonitoring***");
		if(beaconList != null && !beaconList.isEmpty()) {
			BeaconManager.getInstance().setBeaconList(beaconList);
			if(BrareTraBeaconMonitoringService.INSTANCE != null) {
				BrareTraBeaconMonitoringService.INSTANCE.reStartMonitoring(BeaconManager.getInstance().getBeaconList());
			}
		}
	}

	/**
	 * Fetches the list again from the current beacon's root uuid, major and minor, but only when a
	 * root uuid exists and checkBeaconList returns false. setBlueBeacon runs before the fetch.
	 * Returns whether a fetch was requested; the callers here ignore it.
	 */
	private boolean restartBlueBeaconIfNeeded() {
		BeaconDto currentBeacon = BeaconManager.getInstance().getCurrentBeaconDto();
		if(currentBeacon != null) {
			String uuid = currentBeacon.rootUuid;
			int major = currentBeacon.rootMajor;
			int minor = currentBeacon.rootMinor;
			if(!TextUtils.isEmpty(uuid) && !BeaconManager.getInstance().checkBeaconList()) {
				BeaconManager.getInstance().setBlueBeacon();
				getBeaconList(uuid, major, minor);
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Action "w" with a URL gives the web intent and "m" with a menu id gives the menu intent,
	 * both compared case-insensitively. Any other action, or an empty URL or menu id, gives null.
	 */
	private Intent getBeaconIntent() {
		Intent intent = null;
		BeaconDto currentBeaconDto = BeaconManager.getInstance().getCurrentBeaconDto();
		if("w".equalsIgnoreCase(currentBeaconDto.action)
				&& !TextUtils.isEmpty(currentBeaconDto.beaconUrl)) {
			intent = MoveBeaconWeb();
		} else if("m".equalsIgnoreCase(currentBeaconDto.action)
				&& !TextUtils.isEmpty(currentBeaconDto.menu_id)) {
			intent = MoveBeaconMenu(currentBeaconDto.menu_id);
		}
		return intent;
	}
	
	/**
	 * Red beacons only notify. Blue and green beacons first save a block time of
	 * DateUtil.getAfter(after), the value that the blue check and isBeaconVisitBlocked later
	 * compare with the current time. Other types post nothing.
	 */
	private void showBeaconNotification(Intent intent, String msg) {
		if(intent == null) {
			CJLog.e("Beacon", "[@beacon@] showNotification Intent is Null ***");
		} else {
			BeaconDto currentBeacon = BeaconManager.getInstance().getCurrentBeaconDto();
			if(currentBeacon != null) {
				String beaconType = currentBeacon.type;
				CJLog.b("Beacon", "[@beacon@] showNotification type *** " + beaconType + " ***");
				if("red".equalsIgnoreCase(currentBeacon.type)) {
					BrareTraNotificationManager.getInstance().loadBeaconNotification(currentBeacon.identifie, null, 
							msg, null, null, intent);
				}
				
				if("blue".equalsIgnoreCase(currentBeacon.type)
						|| "green".equalsIgnoreCase(currentBeacon.type)) {
					SharedPreferencesApi.getInstance().saveBeaconVisitDate(DateUtil.getAfter(currentBeacon.after));
					BrareTraNotificationManager.getInstance().loadBeaconNotification(currentBeacon.identifie, null,
							msg, null, null, intent);
				}
			} else {
				CJLog.e("Beacon", "[@beacon@] showNotification current beacon is Null ***");
			}
		}
	}
	
	/**
	 * Blocked when a stored block time is still ahead of now. Otherwise a logged-in user also
	 * counts as blocked, after a visit statistic is sent; if the login context throws
	 * NotLoggedInException, the statistic is skipped and the result is still true. A logged-out
	 * user with auto-login on is not blocked, and every remaining case is blocked.
	 */
	private boolean isBeaconVisitBlocked() {
		BeaconDto currentBeacon = BeaconManager.getInstance().getCurrentBeaconDto();
		long visitTime = Calendar.getInstance().getTimeInMillis();
		long blockTime = SharedPreferencesApi.getInstance().getBeaconVisitDate();
		if(blockTime != 0 && blockTime > visitTime) {
			return true;
		} else if(UserManager.getInstance().getLoginContext().isLoggedIn()) {
			try {
				String customerNo = UserManager.getInstance().getLoginContext().getMemberNo();
				BrareTraDataManager.getInstance().sendBeaconStat(customerNo, currentBeacon.uuid, 
						String.valueOf(currentBeacon.major), String.valueOf(currentBeacon.minor), 
						"\uadf8\ub9b0\ube44\ucf58");
			} catch(BrareTraLoginContext.NotLoggedInException e) {
			}
			return true;
		} else if(SharedPreferencesApi.getInstance().getAutoLogin()){
			CJLog.b("Beacon", "[@AutoLogin@] true");
			return false;
		}
			
		return true;
	}
	
	// WebBeacon
	public Intent MoveBeaconWeb() {
		// Builds a MainActivity intent carrying each beacon field as an extra, plus
		// beaconEvent=true. setFlags replaces any flags getLocalIntent set and leaves only
		// NEW_TASK, so the intent can start outside an activity task.
		BeaconDto current = BeaconManager.getInstance().getCurrentBeaconDto();
		
		Intent intent = MainActivity.getLocalIntent(this.context);
        
		intent.putExtra("uuid", current.uuid);
		intent.putExtra("major", current.major);
		intent.putExtra("minor", current.minor);
		intent.putExtra("type" , current.type);
		intent.putExtra("url" , current.beaconUrl);
		intent.putExtra("seq" , current.event_seq);
		intent.putExtra("code" , current.code);
		intent.putExtra("floor" , current.floor);
		intent.putExtra("menuId", current.menu_id);
		intent.putExtra("after", current.after);
		intent.putExtra("beaconEvent", true);
		
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}
	
    public Intent MoveBeaconMenu(String menuId) {
    	// menuId must be non-null. Ids starting with "E" are resolved by DeepLink with the event
    	// sequence; all others, "M010000" included, take their final intent from getMenuIntent.
    	// Returns null when there is no current beacon.
    	BeaconDto current = BeaconManager.getInstance().getCurrentBeaconDto();
    	Intent intent = null;
    	if(current != null) {
    		if(menuId.equalsIgnoreCase("M010000")) intent = MainActivity.getLocalIntent(this.context);
    		if(menuId.startsWith("E")) {
    			intent = DeepLink.getIntent(this.context, menuId, current.event_seq);
    		} else {
    			intent = getMenuIntent(menuId);
    		}
    		
    		intent.putExtra("uuid", current.uuid);
    		intent.putExtra("major", current.major);
    		intent.putExtra("minor", current.minor);
    		intent.putExtra("type" , current.type);
    		intent.putExtra("url" , current.beaconUrl);
    		intent.putExtra("seq" , current.event_seq);
    		intent.putExtra("code" , current.code);
    		intent.putExtra("floor" , current.floor);
    		intent.putExtra("menuId", current.menu_id);
    		intent.putExtra("after", current.after);
    		intent.putExtra("beaconEvent", true);
    		
    		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	}
		return intent;
    } 
    
    public Intent moveEventPage() {
    	// Carries the same extras as MoveBeaconWeb but targets BeaconEventPopupActivity, and
    	// addFlags keeps the flags getLocalIntent already set; returns null when there is no
    	// current beacon.
    	BeaconDto current = BeaconManager.getInstance().getCurrentBeaconDto();
    	Intent intent = null;
    	if(current != null) {
    		intent =  BeaconEventPopupActivity.getLocalIntent(this.context);
    		intent.putExtra("uuid", current.uuid);
    		intent.putExtra("major", current.major);
    		intent.putExtra("minor", current.minor);
    		intent.putExtra("type" , current.type);
    		intent.putExtra("url" , current.beaconUrl);
    		intent.putExtra("seq" , current.event_seq);
    		intent.putExtra("code" , current.code);
    		intent.putExtra("floor" , current.floor);
    		intent.putExtra("menuId", current.menu_id);
    		intent.putExtra("after", current.after);
    		intent.putExtra("beaconEvent", true);
    		
    		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	}
		return intent;
    } 

	private Intent getMenuIntent(String menuId) {
		Intent intent = getDeepLinkIntent(menuId);
		return intent;
	}

	private Intent getDeepLinkIntent(String menuId) {
		// E020106 is built only for a logged-in user and carries the event sequence, code and
		// floor; otherwise the result is null. Other ids get a plain DeepLink intent without
		// beacon extras.
		BeaconDto beacon = BeaconManager.getInstance().getCurrentBeaconDto();
		Intent intent = null;

		if(beacon != null) {
			if("E020106".equals(menuId)) {
				if (UserManager.getInstance().getLoginContext().isLoggedIn()) {
					intent = DeepLink.getIntent(this.context, "E020106", beacon.event_seq);

					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("seq" , beacon.event_seq);
					intent.putExtra("code" , beacon.code);
					intent.putExtra("floor" , beacon.floor);
					intent.putExtra("beaconEvent", true);
				}
			} else {
				intent = DeepLink.getIntent(this.context, menuId);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
		}
		return intent;
	}
	
	protected void login() {
		// Shows a two-button login prompt. Dismissing it without a button, for example with back,
		// goes through the cancel listener and is handled like the cancel button.
		CommonDecisionPopup popup = new CommonDecisionPopup(this.context, this.context.getString(R.string.msg_need_login),
				this.context.getString(R.string.common_decision_popup_left_button),
				this.context.getString(R.string.action_login),
				this.popupActionListener);
		
		popup.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if(popupActionListener != null) {
					popupActionListener.onClickCancelBtn();
				}
			}
		});
		
		popup.show();
	}
	
	private void startLoginActivity() {
		// context must be an Activity here, because it is cast to one in order to start the login
		// screen for a result.
		Intent loginIntent = new Intent(this.context, LoginActivity.class);
	    loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    
	    loginIntent.putExtra("REQUEST_CODE", loginRequestCode);
	    loginIntent.putExtra("PAGE_NAME", 0);
	    	    
	    ((Activity)this.context).startActivityForResult(loginIntent, loginRequestCode);
	}
	
	public void onLoginResult(int requestCode, int resultCode, Intent data) {
		// Only a successful result for loginRequestCode starts the pending event; cancels and
		// other request codes do nothing.
		if(resultCode == Activity.RESULT_OK) {
			switch(requestCode) {
				case loginRequestCode:
					 startPendingBeaconEvent();
					 break;
				default:
			}
		}
	}
	
	private void startPendingBeaconEvent() {
		// After login, opens the E020106 deep link for the current beacon with the same extras
		// that getDeepLinkIntent adds, and skips it when no beacon is current.
		BeaconDto current = BeaconManager.getInstance().getCurrentBeaconDto();
		if (current != null) {
			Intent intent = DeepLink.getIntent(this.context, "E020106", current.event_seq);

			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("seq" , current.event_seq);
			intent.putExtra("code" , current.code);
			intent.putExtra("floor" , current.floor);
			intent.putExtra("beaconEvent", true);

			this.startBeaconActivity(intent);
		}
	}
    
    public void startBeaconActivity(Intent intent) {
        this.context.startActivity(intent);
    }
    
}
