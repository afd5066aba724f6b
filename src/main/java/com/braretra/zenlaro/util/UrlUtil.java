package com.braretra.zenlaro.util;

import android.net.Uri;
import android.text.TextUtils;

import com.braretra.manager.datamanager.manager.UserManager;
import com.braretra.manager.datamanager.network.OneWebUrlSet;
import com.braretra.util.log.CJLog;

public class UrlUtil {

	public static String getUrl(String url) {
		if (!(TextUtils.isEmpty(url))) {
			if (!(url.toLowerCase().startsWith("http://"))) {
				if (!(url.toLowerCase().startsWith("https://"))) {
					url = "http://" + url;
				}
			}
		} else {
			url = "";
		}
		return url;
	}

	public static String getUrl(String url, boolean isSso) {
		String resultUrl = "";
		if (!(TextUtils.isEmpty(url))) {
			if (!(url.toLowerCase().startsWith("http://")) && !(url.toLowerCase().startsWith("https://")))
				resultUrl = "http://" + url;
			else
				resultUrl = url;
			// The token is added only when isSso is set and the url was non-empty. An empty url
			// skips this whole block and returns "".
			if (isSso) {
				String ssoToken = UserManager.getInstance().getLoginContext().getLoginToken().toString();
				// Logs only whether a token exists, never its value.
				CJLog.d("UrlUtil", "SSOToken present : " + !TextUtils.isEmpty(ssoToken));
				if (!TextUtils.isEmpty(ssoToken)) {
					if (resultUrl.contains("?")) {
						resultUrl += "&cjssoq=" + Uri.encode(ssoToken);
					} else {
						resultUrl += "?cjssoq=" + Uri.encode(ssoToken);
					}
				}
			}
		} 
		
		return resultUrl;
	}

	public static String getIpinUrl(String channel, String servicecode) {
		String url = OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.ipinAuth);
		String mode = "";
		// Channels "10" and "20" each select a mode. Any other value leaves mode empty and still
		// yields "?mode=&...". The remaining query values are fixed.
		if ("10".equals(channel)) {
			mode = "vno";
		} else if ("20".equals(channel)) {
			mode = "sci";
		}

		return url + "?mode=" + mode + "&i_chnl=03&i_svc_cd=" + servicecode + "&i_typ_cd=01";
	}

	/**
	 * Picks one terms page address from three inputs: med_corp_cd, "10" or "30"; a type whose
	 * values pair up, 0 with 3, 1 with 4 and 2 with 5; and an index from 1 to 4. Any other
	 * combination returns "".
	 */
	public static String getNiceAuthTermsUrl(String med_corp_cd, int type, int index) {
	    String url = "";
	    if ("10".equals(med_corp_cd)) {
		switch (type) {
		case 0:
		case 3:
		    if (index == 1) {
			url += OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.M990004);
		    } else if (index == 2) {
			url += OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.M990005);
		    } else if (index == 3) {
			url += OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.M990006);
		    } else if (index == 4) {
			url += OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.M990007);
		    }
		    break;
		case 1:
		case 4:
		    if (index == 1) {
			url += OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.M990008);
		    } else if (index == 2) {
			url += OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.M990009);
		    } else if (index == 3) {
			url += OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.M990010);
		    } else if (index == 4) {
			url += OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.M990011);
		    }
		    break;
		case 2:
		case 5:
		    if (index == 1) {
			url += OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.M990012);
		    } else if (index == 2) {
			url += OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.M990013);
		    } else if (index == 3) {
			url += OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.M990014);
		    } else if (index == 4) {
			url += OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.M990015);
		    }
		    break;
		}
	    } else if ("30".equals(med_corp_cd)) {
		switch (type) {
		case 0:
		case 3:
		    if (index == 1) {
			url += OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.M990016);
		    } else if (index == 2) {
			url += OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.M990017);
		    } else if (index == 3) {
			url += OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.M990018);
		    } else if (index == 4) {
			// For "30", index 4 maps to M990025 under every type.
			url += OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.M990025);
		    }
		    break;
		case 1:
		case 4:
		    if (index == 1) {
			url += OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.M990019);
		    } else if (index == 2) {
			url += OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.M990020);
		    } else if (index == 3) {
			url += OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.M990021);
		    } else if (index == 4) {
			url += OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.M990025);
		    }
		    break;
		case 2:
		case 5:
		    if (index == 1) {
			url += OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.M990022);
		    } else if (index == 2) {
			url += OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.M990023);
		    } else if (index == 3) {
			url += OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.M990024);
		    } else if (index == 4) {
			url += OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.M990025);
		    }
		    break;
		}
	    }

	    return url;
	}
}
