/*
 * Reads device, telephony, network, display and account details through one lazily created shared
 * instance, which keeps the Context passed when it is first created. getInstance(Context) must run
 * before the no-argument getInstance, which only returns the stored instance and gives null until
 * then. Most methods look up a system service from the stored context on each call and return its
 * answer directly. A few fall back to an empty string, zero or true when a service or value is
 * missing. getDeviceId falls back to GetDevicesUUID, and getUDID hashes build fields and
 * ANDROID_ID with EncodingUtil.sha512.
 */
package com.braretra.util.common;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.res.Configuration;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.UUID;

/**
 * Device 관련한 클래스
 */
public class DeviceWrapper {	
	/**
	 * This is set once by the constructor, so later getInstance(Context) calls with a different
	 * context do not replace it.
	 */
	private Context appContext;	
	private static DeviceWrapper instance;
	
	private DeviceWrapper(Context context) {
		appContext = context;
	}
	
	/**
	 * Singleton Method
	 * @param context
	 * @return
	 */
	public static DeviceWrapper getInstance(Context context) {
		// The outer null check skips locking once the instance exists. The inner check stops two
		// threads that both saw null from creating two instances.
		if (instance == null) {
			synchronized (DeviceWrapper.class) {
				if (instance == null)
					instance = new DeviceWrapper(context);
			}
		}
		return instance;
	}

	/**
	 * This returns null if getInstance(Context) has not run yet.
	 */
	public static DeviceWrapper getInstance() {
		return instance;
	}
	
	/**
	 * 단말기의 전화번호를 구한다.
	 * @return 전화번호(default:null)
	 */
	public String getMDN() {
		if ( appContext != null ) {
			TelephonyManager TelMgr = null;			
			TelMgr = (TelephonyManager)appContext.getSystemService(Context.TELEPHONY_SERVICE);				
			
			int iSIMState = TelMgr.getSimState();
			
			String mdn = null;
			
			// When the model name contains "XT910S" and the SIM state is 1, the platform's
			// SIM_STATE_ABSENT, the line number is not read and null is returned.
			if(getModelName().contains("XT910S")&&iSIMState==1) {
				mdn = null;
			} else {			
				if (TelMgr != null)
					mdn = TelMgr.getLine1Number();
				
				if(!TextUtils.isEmpty(mdn)){
					// Only the first "+82" is a concern here, but replace changes every
					// occurrence: "+821012345678" becomes "01012345678".
					mdn = mdn.replace("+82", "0");
				}
							
			}
			
			return mdn;
		}		
		return null;
	}
	
	/**
	 * 단말기 OS버전(앞 3글자)을 구한다.
	 * @return OS버전
	 */
	public String getOSVersion() {		
		String release = Build.VERSION.RELEASE;
		// Only the first three characters are kept: "4.4.2" gives "4.4", "10" stays "10", and
		// "12.1" gives "12.".
		return release.length() > 3 ? release.substring(0, 3) : release;
    }
	
	/**
	 * 단말기 OS버전코드 (Android API 버전)
	 * @return OS버전코드
	 */
	public int getOSVersionCode() {		
		return Build.VERSION.SDK_INT;
    }	
	
	
	public String getFullOSVersion() {		
		return Build.VERSION.RELEASE;
	}
	
	public String getMACAddress() {
		String addr = "";
		
		WifiManager wfm = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);		
		// The result is never null: missing Wi-Fi service, missing connection info or a null MAC
		// all give an empty string.
		if(wfm == null || wfm.getConnectionInfo() == null)
			return addr;
		
		addr = wfm.getConnectionInfo().getMacAddress();
		if(addr == null)
			addr = "";
		
		return addr;
	}
	
	/**
	 * 단말기의 모델명을 구한다.
	 * @return 모델명
	 */
	public String getModelName() {
		
		return Build.MODEL;
    }
	
	/**
	 * 단말기의 제조사를 구한다.
	 * @return 제조사
	 */
	public String getManufacturer() {	    
	    return  Build.MANUFACTURER;
    }
    
    /**
     * 현재연결이 로밍인지 구한다.
     * @return Boolean(초기값:true)
     */
    public boolean isRoaming(){
    	// With no context, the device is reported as roaming.
    	if(appContext == null)
    		return true;
    	
    	ServiceState state = new ServiceState();
    	if(state.getRoaming()) {
			return true;	
    	}
		else {
			ConnectivityManager connectivityMgr = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			if(connectivityMgr == null) {
				return true;
			}	    			
			NetworkInfo[] info = connectivityMgr.getAllNetworkInfo();
			if(info == null) {
				return true;
			}
	    	// The method returns true when the network list is null, empty or has any roaming
	    	// entry. It returns false only when at least one entry exists and none of them is
	    	// roaming.
	    	if(info.length < 1)
	    		return true;
	    	for(NetworkInfo network : info) {
	    		if(network != null && network.isRoaming()) {
	    			return true;
	    		}
	    	}
		}
		return false;
    	
    	
    }
    
    /**
     * 단말기의 네트워크 연결유무를 확인한다.
     * @return Boolean(초기값:false)
     */
    public boolean IsConnectedToNetwork() {
        ConnectivityManager connManager = (ConnectivityManager)appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo wimax = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);
        boolean isConnectedToWimax = false;
        if(wimax != null)
        	isConnectedToWimax = wimax.isConnected();
        	
        // The mobile or Wi-Fi NetworkInfo may be null on devices without that radio. WiMAX is
        // counted only when present.
        if (mobile != null) { 
        	// Together with the else branch, this returns true when any of mobile, Wi-Fi or WiMAX
        	// is connected. Null infos simply count as not connected.
        	if (mobile.isConnected() || (wifi != null && wifi.isConnected()) || isConnectedToWimax) { 
        		return true; 
        	} 
        }else { 
        	if ((wifi != null && wifi.isConnected()) || isConnectedToWimax) { 
        		return true; 
        	} 
        }
        return false;
    }

    /**
     * 단말기의 네트워크의 WiFi연결 유무를 확인한다.
     * @return Boolean(초기값:false)
     */
    public boolean getWifi() {    	    	
    	ConnectivityManager connectivityManager = (ConnectivityManager)appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    	
    	// A network that is still connecting counts as true here, not only one that is connected.
    	return (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting());    	
    	
    }

    /**
     * 단말기의 네트워크의 Mobile연결 유무를 확인한다.
     * @return Boolean(초기값:false)
     */
    public boolean getMobile() {
    	ConnectivityManager connectivityManager = (ConnectivityManager)appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    	
    	NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
    	return (mobile != null && mobile.isConnectedOrConnecting());
    	
    }
    
    /**
     * 현재 어플리케이션버전을 확보한다.
     * @return 각 자리 앞에 "0"을 붙여 이어 붙인 버전 문자열
     */
	public String getAppVersion()
	{
		// This fallback is used only when the package lookup throws.
		String version = "3.0.0";
		try {
			version = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;
		} catch (Exception e) {
		}
	
		String formatVersion = "";
		if(!TextUtils.isEmpty(version)){			
			 String regex = "\\.";
             String[] splitVersion = version.split(regex);
             
             // Each dot-separated part gets a "0" prefix and the parts are joined: "3.1.12" gives
             // "03"+"01"+"012" = "0301012". An empty version gives "".
             for(String value : splitVersion) {
                     formatVersion += "0" + value;
             }
	 }
	
		return formatVersion;
	}
	
	/**
	 * 단말기의 고유 ID 생성
	 * @return 단말기 고유 아이디
	 */
	public String getUDID() {		
		StringBuilder deviceIdBuilder = new StringBuilder();	
		Object nameField = "";
		// API 21 and later joins Build.SUPPORTED_ABIS with commas, and older releases use the
		// single CPU_ABI.
		if(Build.VERSION.SDK_INT >= 21) {
			nameField = TextUtils.join(",", Build.SUPPORTED_ABIS);
		} else {
			nameField = Build.CPU_ABI;
		}
	    deviceIdBuilder.append(Build.BOARD).append(Build.BRAND)
	    .append(nameField).append(Build.DEVICE)
	    .append(Build.DISPLAY).append(Build.FINGERPRINT)
	    .append(Build.HOST).append(Build.ID)
	    .append(Build.MANUFACTURER).append(Build.MODEL)
	    .append(Build.PRODUCT).append(Build.TAGS).append(Build.TYPE).append(Build.USER);
	    String androidId = Settings.Secure.getString(appContext.getContentResolver(),Settings.Secure.ANDROID_ID);
	    deviceIdBuilder.append(androidId);
	    String deviceId = deviceIdBuilder.toString();
	    try {
			// If hashing throws, the raw concatenated string is returned unhashed. Because
			// FINGERPRINT and DISPLAY are included, the value changes when those build fields
			// change.
			deviceId = EncodingUtil.sha512(deviceId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	    return deviceId;
	}
	
	public String GetDevicesUUID() {
        final TelephonyManager tm = (TelephonyManager)appContext.getSystemService(Context.TELEPHONY_SERVICE);
        // Missing IMEI or SIM serial values become empty strings, so hashCode below has a value to
        // work on.
        final String tmDevice = TextUtils.isEmpty(tm.getDeviceId()) ? "" : tm.getDeviceId();
        final String tmSerial = TextUtils.isEmpty(tm.getSimSerialNumber()) ? "" : tm.getSimSerialNumber();
        final String androidId = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        
        // The high 64 bits are androidId's hash. The low 64 bits put the device-id hash in the
        // upper 32 bits and OR in the SIM-serial hash.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
        return deviceUuid.toString();
    }
	
	/**
	 * 단말기의 DeviceId를 구한다
	 * @return 단말기의 DeviceId
	 */
	public String getDeviceId() {
		TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = telephonyManager.getDeviceId();
		// When the telephony device id is null or empty, the generated UUID string is returned
		// instead.
		if(TextUtils.isEmpty(deviceId)) {
			deviceId = GetDevicesUUID();
		}
		return deviceId;
	}
	
	public String getImsi() {
		return ((TelephonyManager)appContext.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
	}

	public String getImei() {
		
		return ((TelephonyManager)appContext.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
	}	
	
	public String getDeviceIpAddress() {
	    try {
	        for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
	            NetworkInterface intf = en.nextElement();

	            for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
	                InetAddress inetAddress = enumIpAddr.nextElement();
	                // The first non-loopback address found across all interfaces is returned,
	                // whether IPv4 or IPv6. If none is found or an exception occurs, the result is
	                // "".
	                if (!inetAddress.isLoopbackAddress()) {
	                    return inetAddress.getHostAddress();
	                }
	            }
	        }
	    } catch (SocketException ex) {
	        
	    } catch (Exception e) {
	    	
	    }

	    return "";
	}
	
	/**
	 * 단말기의 LCD Height정보를 구한다
	 * @return 단말기 LCD Height(Pixels)
	 */
	public int getLCDHeight() {
		// The result stays 0 when there is no context or the display lookup throws.
		int ilcdHeight = 0;
		
		try
		{
		
			if ( appContext != null ) {				
				ilcdHeight = ((WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
			} 
		} catch (Exception e) {
			
		}
		return ilcdHeight;
	}

	/**
	 * 단말기의 LCD Width정보를 구한다
	 * int ilcdWidth : 단말 LCD Width(Pixels)
	 */
	public int getLCDWidth() {
		int ilcdWidth = 0;
		
		try
		{
			if ( appContext != null ) {
				ilcdWidth = ((WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
			} 
		} catch (Exception e) {

		}
		return ilcdWidth;
	}
	
	/**
	 * 단말기의 LCD 해상도를 구한다.
	 * String result: 해상도(Pixels)
	 */
    public String getResolution() {	    
	    WindowManager wm =(WindowManager)appContext.getSystemService(Context.WINDOW_SERVICE);
	    
		DisplayMetrics dm = new DisplayMetrics ();
	    wm.getDefaultDisplay().getMetrics(dm);	    
	    
	    // The result has the form "width*height", for example "1080*1920".
	    return dm.widthPixels+"*"+dm.heightPixels;
    }
    
    public int getDpi() {
        WindowManager wm = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        return dm.densityDpi;
    }
    

   
    
	/**
	 * 단말기의 화면크기가 Tablet인지 구한다.
	 * int result: Phone(false) Tablet(true)
	 */
    public boolean isTablet () {		    		   
	    // Only the xlarge size class counts as a tablet. A large screen is reported as a phone.
	    boolean isTablet = (appContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
	    
	    return isTablet;
    }
  

	/** 기기가 rooting 되어있는지 여부를 검사한다
	 * @return	boolean isRooting : 
	 */
	public boolean isRootedDevice() {
		String root = Environment.getRootDirectory()
				.getAbsolutePath();
		File f1 = new File(root + "/xbin/su");
		File f2 = new File(root + "/xbin/whoami");
		File f3 = new File(root + "/app/Superuser.apk");
		File f4 = new File("/data/data/com.noshufou.android.su");
		boolean isRooting1 = f1.exists();
		boolean isRooting2 = f2.exists();
		boolean isRooting3 = f3.exists();
		boolean isRooting4 = f4.exists();

		// su under the system xbin directory must exist, together with at least one of the other
		// three paths.
		boolean isRooting = (isRooting1 && (isRooting2 || isRooting3 || isRooting4));

		return isRooting;
	}
    
    /**
     * 단말기에 등록된 계정 정보.
     * @return email. 
     */
    public String getDeviceGmailAccount() {
		AccountManager manager = AccountManager.get(appContext); 
		Account[] accounts = manager.getAccounts(); 
		String possibleEmail = ""; 

		// The loop does not stop at the first Google account, so the last match wins. If there is
		// none, the result is "".
		for (Account account : accounts) { 
		   if (account.type.equals("com.google")) { 
		        possibleEmail = account.name;
		   } 
		}
		return possibleEmail;
	}
    
    /**
     * GPS 활성화 여부(true : Enable, false : Disable)
     * @return
     */
    public boolean getGPSEnabled() {
    	LocationManager manager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);

    	// Only the GPS provider is checked, not the network location provider.
    	return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}
}
