/*
 * Turns a deep-link id, plus optional query values, into an Android Intent for one of the app's
 * screens. getParams can parse a link's query into a DeepLinkInfoDto, and getIntent reads values
 * from that DTO by name. The two lighter getIntent overloads build the DTO themselves, storing at
 * most one value under deepLinkSeq. For each id, getIntent picks either a native activity or a
 * CommonWebViewActivity page whose base address comes from OneWebUrlSet.urlInfo, sometimes with
 * query values appended. Ids that take their address from the link's own url value pass through
 * shoppWebIntent, which opens the main screen instead unless that address is http or https on the
 * same host as the shoppgiftdetail page.
 */
package com.braretra.zenlaro.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.braretra.zenlaro.beacon.BeaconEventPopupActivity;
import com.braretra.zenlaro.benefit.EventListActivity;
import com.braretra.zenlaro.benefit.VipCardIssueActivity;
import com.braretra.zenlaro.brand.FavoriteBrandActivity;
import com.braretra.zenlaro.brand.FavoriteBrandEditActivity;
import com.braretra.zenlaro.coupon.BrandCouponDetailActivity;
import com.braretra.zenlaro.coupon.CouponActivity;
import com.braretra.zenlaro.coupon.OneCouponDetailActivity;
import com.braretra.zenlaro.join.CertificationActivity;
import com.braretra.zenlaro.join.JoinTermsActivity;
import com.braretra.zenlaro.login.LoginActivity;
import com.braretra.zenlaro.main.BarcodeInfoActivity;
import com.braretra.zenlaro.main.MainActivity;
import com.braretra.zenlaro.myone.CardPasswordActivity;
import com.braretra.zenlaro.myone.MyCardActivity;
import com.braretra.zenlaro.myone.MyPushBoxActivity;
import com.braretra.zenlaro.onester.OnesterActivity;
import com.braretra.zenlaro.settings.BeaconServiceActivity;
import com.braretra.zenlaro.settings.LocationServiceActivity;
import com.braretra.zenlaro.settings.LoginInfoActivity;
import com.braretra.zenlaro.settings.MemberInfoActivity;
import com.braretra.zenlaro.settings.PasswordChangeActivity;
import com.braretra.zenlaro.settings.PushServiceActivity;
import com.braretra.zenlaro.settings.SnsAccountManageActivity;
import com.braretra.zenlaro.settings.TermsPolicyActivity;
import com.braretra.zenlaro.stamp.StampActivity;
import com.braretra.zenlaro.stamp.StampDetailActivity;
import com.braretra.zenlaro.store.FavoriteStoreListActivity;
import com.braretra.zenlaro.store.FindStoreBrandListActivity;
import com.braretra.zenlaro.store.OneTownDetailStoreActivity;
import com.braretra.zenlaro.store.OneTownStoreListActivity;
import com.braretra.zenlaro.store.StoreDetailActivity;
import com.braretra.zenlaro.store.StoreInfoActivity;
import com.braretra.zenlaro.webview.CommonWebViewActivity;
import com.braretra.manager.datamanager.manager.UserManager;
import com.braretra.manager.datamanager.network.OneWebUrlSet;
import com.braretra.manager.datamanager.network.api.user.BrareTraLoginContext;
import com.braretra.manager.dto.DeepLinkInfoDto;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Holds id constants and static factory methods only. Nothing here starts an activity; the caller
 * starts the returned Intent, and must first check it for null.
 */
public class DeepLink {

	/**
	 * All shown members are static, so an instance carries no state.
	 */
	public DeepLink() {

	}

	/**
	 * Each constant below holds its own name as its value, and getIntent's switch is keyed on
	 * these strings. An id that matches none of the case labels reaches the default branch and
	 * opens the main screen.
	 */
	public static final String M010000 = "M010000";

	public static final String M020000 = "M020000";

	/**
	 * Ids listed under one shared case group open the same screen. For example, M020100 and
	 * M020101 both yield EventListActivity at index 1.
	 */
	public static final String M020100 = "M020100";
	public static final String M020101 = "M020101";
	public static final String M020102 = "M020102";
	public static final String M020103 = "M020103";
	public static final String M020104 = "M020104";
	public static final String M020105 = "M020105";
    /**
     * Unlike its neighbours, this id starts with E. Its case builds the eventdetail page address
     * from deepLinkSeq or evt_seq.
     */
    public static final String E020106 = "E020106";
    public static final String M020107 = "M020107";
    public static final String M020108 = "M020108";

	public static final String M020200 = "M020200";
	public static final String M020201 = "M020201";
	public static final String M020202 = "M020202";
	public static final String M020203 = "M020203";
	public static final String M020204 = "M020204";
	public static final String M020205 = "M020205";
	public static final String M020206 = "M020206";
	public static final String M020207 = "M020207";
	public static final String M020208 = "M020208";
	public static final String M020209 = "M020209";
	public static final String M020210 = "M020210";
	public static final String M020211 = "M020211";
	public static final String M020212 = "M020212";

	public static final String M020300 = "M020300";
	public static final String M020301 = "M020301";

	public static final String M020400 = "M020400";

	public static final String M020500 = "M020500";

	public static final String M030000 = "M030000";
	public static final String M030100 = "M030100";
	public static final String M030200 = "M030200";

	public static final String M040000 = "M040000";
	public static final String M040100 = "M040100";
	public static final String M040101 = "M040101";
	public static final String M040102 = "M040102";
	public static final String M040103 = "M040103";
	public static final String M040104 = "M040104";
	public static final String M040105 = "M040105";
	public static final String M040106 = "M040106";

	public static final String M040200 = "M040200";
	public static final String M040201 = "M040201";

	public static final String M040300 = "M040300";
	public static final String M040301 = "M040301";

	public static final String M050000 = "M050000";

	public static final String M050100 = "M050100";

	public static final String M050200 = "M050200";
	public static final String M050201 = "M050201";
	public static final String M050202 = "M050202";
	public static final String M050203 = "M050203";
	public static final String M050204 = "M050204";
	public static final String M050205 = "M050205";
	public static final String M050206 = "M050206";

	public static final String M050300 = "M050300";

	public static final String M050400 = "M050400";
	public static final String M050401 = "M050401";
	public static final String M050402 = "M050402";
	public static final String M050403 = "M050403";
	public static final String M050404 = "M050404";
	public static final String M050405 = "M050405";
	public static final String M050406 = "M050406";
	public static final String M050407 = "M050407";

	public static final String M050500 = "M050500";

	public static final String M050600 = "M050600";

	public static final String M050700 = "M050700";
	public static final String M050701 = "M050701";
	public static final String M050702 = "M050702";
	public static final String M050703 = "M050703";
	public static final String M050704 = "M050704";
	public static final String M050705 = "M050705";
	public static final String M050706 = "M050706";
	public static final String M050707 = "M050707";
	public static final String M050708 = "M050708";

	public static final String M050800 = "M050800";
	public static final String M050801 = "M050801";
	public static final String M050802 = "M050802";
	public static final String M050803 = "M050803";
	public static final String M050804 = "M050804";
	public static final String M050805 = "M050805";
	public static final String M050806 = "M050806";
	public static final String M050808 = "M050808";
	public static final String M050809 = "M050809";

	public static final String M050900 = "M050900";
	public static final String M050901 = "M050901";
	public static final String M050902 = "M050902";
	public static final String M050903 = "M050903";

	public static final String M051000 = "M051000";

	public static final String M051100 = "M051100";
	public static final String M051101 = "M051101";
	public static final String M051102 = "M051102";
	public static final String M051103 = "M051103";

	public static final String M051200 = "M051200";

	public static final String M051300 = "M051300";

	public static final String M051400 = "M051400";

	public static final String M060000 = "M060000";

	public static final String M060100 = "M060100";
	public static final String M060101 = "M060101";
	public static final String M060102 = "M060102";

	public static final String M060200 = "M060200";
	public static final String M060201 = "M060201";
	public static final String M060202 = "M060202";

	public static final String M060300 = "M060300";
	
	public static final String M070000 = "M070000";

	public static final String M080000 = "M080000";
	public static final String M080100 = "M080100";
	public static final String M080101 = "M080101";
	public static final String M080200 = "M080200";
	public static final String M080201 = "M080201";
	public static final String M080202 = "M080202";
	public static final String M080203 = "M080203";
	public static final String M080204 = "M080204";
	public static final String M080205 = "M080205";
	public static final String M080300 = "M080300";

	public static final String M080400 = "M080400";
	public static final String M080401 = "M080401";

	public static final String M080500 = "M080500";

	public static final String M080600 = "M080600";
	public static final String M080601 = "M080601";
	public static final String M080602 = "M080602";
	public static final String M080603 = "M080603";
	public static final String M080604 = "M080604";
	public static final String M080605 = "M080605";
	public static final String M080606 = "M080606";
	public static final String M080607 = "M080607";
	public static final String M080608 = "M080608";
	public static final String M080609 = "M080609";
	public static final String M080610 = "M080610";

	public static final String M080700 = "M080700";
	public static final String M080701 = "M080701";

	public static final String M080800 = "M080800";

	public static final String M090000 = "M090000";
	public static final String M090100 = "M090100";
	public static final String M090200 = "M090200";

	public static final String M100000 = "M100000";

	public static final String M110000 = "M110000";

	public static final String M120000 = "M120000";
	public static final String M120001 = "M120001";

	public static final String M130000 = "M130000";

	/**
	 * Shortest entry point. The id is sent to the String overload with a null value, so the DTO it
	 * builds holds no entries, and ids whose case reads a parameter find nothing stored.
	 */
	public static Intent getIntent(Context context, String regId) {
		Intent intent = null;

		// TextUtils.isEmpty treats null and "" alike, so both end at the main screen with index 0.
		if (TextUtils.isEmpty(regId)) {
			intent = DeepLink.getIntent(context, M010000, (String) null);
		} else {
			intent = DeepLink.getIntent(context, regId, (String) null);
		}

		return intent;
	}

	/**
	 * Wraps one optional value in a fresh DeepLinkInfoDto under the key deepLinkSeq, which many
	 * cases of the DTO overload prefer over their own named key. Example: getIntent(ctx,
	 * "E020106", "42") stores deepLinkSeq=42 and yields the eventdetail page with ?evt_seq=42
	 * appended.
	 */
	public static Intent getIntent(Context context, String regId, String params) {
		Intent intent = null;

		if (TextUtils.isEmpty(regId)) {
			// Recursing with M010000 and a null value lands in the else branch, because M010000 is
			// not empty, so the call does not loop. The result is MainActivity with index 0.
			intent = DeepLink.getIntent(context, M010000, (String) null);
		} else {
            // A DTO is created even when there is no value, so the DTO overload does not receive
            // null along this path, and cases that call getParam can run.
            DeepLinkInfoDto deepLinkInfo = new DeepLinkInfoDto();
            // An empty value is not stored. The DTO overload then sees no deepLinkSeq and falls
            // back to the case's named key, such as evt_seq.
            if (params != null && !TextUtils.isEmpty(params)) {
                deepLinkInfo.setParam("deepLinkSeq", params);
            }
            intent = DeepLink.getIntent(context, regId, deepLinkInfo);
		}

		return intent;
	}

	/**
	 * Main dispatcher. The DTO must be non-null for any id whose case calls getParam, because
	 * those cases dereference it directly; cases such as M010000 or M070000 do not read it. The
	 * result is null for M080000 and M120000, and also for M100000 when the login lookup throws.
	 */
	public static Intent getIntent(Context context, String regId, DeepLinkInfoDto params) {
		Intent intent = null;

		String deepLinkId = regId;
		DeepLinkInfoDto deepLinkSetting = params;

		// An empty or null id becomes M010000. A switch on a null String throws
		// NullPointerException, so this check also guards the switch.
		if (TextUtils.isEmpty(deepLinkId)) {
			deepLinkId = M010000;
		}

		// A String switch matches with equals, so ids are case-sensitive: "m010000" falls through
		// to the default branch, not to M010000.
		switch (deepLinkId) {
            case M010000:
                // MainActivity receives an index: M010000 passes 0, M020000 passes 1, M030000
                // passes 2, M040000 and M040200 both pass 3, and M050000 passes 4. The default
                // branch uses the one-argument form instead.
                intent = MainActivity.getLocalIntent(context, 0);
                break;

            case M020000:
                intent = MainActivity.getLocalIntent(context, 1);
                break;

            case M020100:
            case M020101:
                intent = EventListActivity.getLocalIntent(context, 1);
                break;

            case M020102:
                intent = EventListActivity.getLocalIntent(context, 2);
                break;

            case M020103:
                intent = CommonWebViewActivity.getLocalIntent(context, "", OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.winnerlist));
                break;

            case M020104:
                // Some pages use the four-argument form with true and others the three-argument
                // form. The effect of that flag lies inside CommonWebViewActivity, so keep each
                // id's form when moving cases.
                intent = CommonWebViewActivity.getLocalIntent(context, "", OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.winnerResult), true);
                break;

            case M020105:
                intent = CommonWebViewActivity.getLocalIntent(context, "", OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.winnerAlllist));
                break;

            case E020106:
                // The query value is deepLinkSeq when that is non-empty, otherwise evt_seq, and it
                // is appended without re-encoding. Example: empty deepLinkSeq and evt_seq "15"
                // give eventdetail + "?evt_seq=15", while deepLinkSeq "20" wins over any evt_seq.
                // The url variable declared here stays in scope for the rest of the switch block,
                // which is why later cases assign url without declaring it. Removing this case
                // means declaring it elsewhere.
                String url = OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.eventdetail) + "?evt_seq=" +
                        (TextUtils.isEmpty(deepLinkSetting.getParam("deepLinkSeq")) ? deepLinkSetting.getParam("evt_seq") : deepLinkSetting.getParam("deepLinkSeq"));
                intent = CommonWebViewActivity.getLocalIntent(context, "", url);
                break;

            case M020107:
                intent = CommonWebViewActivity.getLocalIntent(context, "", OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.onebox));
                break;

            case M020108:
                intent = CommonWebViewActivity.getLocalIntent(context, "", OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.onebox2));
                break;

            case M020200:
                intent = CommonWebViewActivity.getLocalIntent(context, "", OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.viprge));
                break;

            case M020201:
                intent = CommonWebViewActivity.getLocalIntent(context, "", OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.viprgeingintro));
                break;

            case M020202:
                intent = CommonWebViewActivity.getLocalIntent(context, "", OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.viprgecoopon));
                break;

            case M020203:
                intent = CommonWebViewActivity.getLocalIntent(context, "", OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.vipCopponDetail));
                break;

            case M020204:
                intent = CommonWebViewActivity.getLocalIntent(context, "", OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.vipmallTVing));
                break;

            case M020205:
                intent = CommonWebViewActivity.getLocalIntent(context, "", OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.vipmallMnet));
                break;

            case M020206:
                intent = CommonWebViewActivity.getLocalIntent(context, "", OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.vipmallTwosome));
                break;

            case M020207:
                intent = CommonWebViewActivity.getLocalIntent(context, "", OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.viprgeingevnt));
                break;

            case M020208:
                intent = CommonWebViewActivity.getLocalIntent(context, "", OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.viprgeendevnt));
                break;

            case M020209:
                intent = CommonWebViewActivity.getLocalIntent(context, "", OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.vipmall));
                break;

            case M020210:
                intent = VipCardIssueActivity.getLocalIntent(context);
                break;

            case M020211:
                intent = CommonWebViewActivity.getLocalIntent(context, "", OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.vipcardreg));
                break;

            case M020212:
                intent = CommonWebViewActivity.getLocalIntent(context, "", OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.viprgeconsul), true);
                break;

            case M020300:
                // Same deepLinkSeq-first rule, with couponType as the fallback key. Declaring url
                // again here would not compile, because the variable from the E020106 case is
                // still in scope.
                url = OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.coopcolist) + "?couponType=" +
                        (TextUtils.isEmpty(deepLinkSetting.getParam("deepLinkSeq")) ? deepLinkSetting.getParam("couponType") : deepLinkSetting.getParam("deepLinkSeq"));
                intent = CommonWebViewActivity.getLocalIntent(context, "", url);
                break;

            case M020301:
                intent = CommonWebViewActivity.getLocalIntent(context, "", OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.coopcodetail));
                break;

            case M020400:
                intent = CommonWebViewActivity.getLocalIntent(context, "", OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.coopcocardlist));
                break;

            case M020500:
                intent = CommonWebViewActivity.getLocalIntent(context, "", OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.guideBenfitInfo));
                break;

            case M030000:
                intent = MainActivity.getLocalIntent(context, 2);
                break;

            case M030100:
                intent = FavoriteBrandEditActivity.getLocalIntent(context);
                break;

            case M030200:
                // No deepLinkSeq fallback here. coopco_cd, brnd_cd and mcht_no are each read from
                // the DTO and joined with & in that order.
                url = OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.guideCoopoBrndInfoDetail) +
                        "?coopco_cd=" + deepLinkSetting.getParam("coopco_cd") +
                        "&brnd_cd=" + deepLinkSetting.getParam("brnd_cd") +
                        "&mcht_no=" + deepLinkSetting.getParam("mcht_no");
                intent = CommonWebViewActivity.getLocalIntent(context, "", url);
                break;

            case M040000:
                intent = MainActivity.getLocalIntent(context, 3);
                break;

            case M040100:
                // goods_id follows the deepLinkSeq-first rule, and return_url is appended only
                // when it is non-empty. Example: goods_id "A1" and return_url "x" produce
                // shoppgiftdetail + "?goods_id=A1&return_url=x". The return_url goes in exactly as
                // getParams decoded it.
                url = OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.shoppgiftdetail) + "?goods_id=" +
                        (TextUtils.isEmpty(deepLinkSetting.getParam("deepLinkSeq")) ? deepLinkSetting.getParam("goods_id") : deepLinkSetting.getParam("deepLinkSeq"));
                if (!TextUtils.isEmpty(deepLinkSetting.getParam("return_url"))){
                    url = url + "&return_url=" + deepLinkSetting.getParam("return_url");
                }

                intent = CommonWebViewActivity.getLocalIntent(context, "", url);
                // setFlags replaces every flag the web intent already carried rather than adding
                // to them, leaving exactly CLEAR_TOP and SINGLE_TOP.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                break;

            case M040101:
                // The web intent is built first and handed to shoppWebIntent, which returns either
                // it or a main-screen intent depending on the url. The flags are then set on
                // whichever intent comes back.
                intent = shoppWebIntent(context, deepLinkSetting.getParam("url"), CommonWebViewActivity.getLocalIntent(context, "", deepLinkSetting.getParam("url")));
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                break;

            // Same url check as M040101, but the flags are not reset, so the returned intent keeps
            // whatever flags it was built with.
            case M040102:
                intent = shoppWebIntent(context, deepLinkSetting.getParam("url"), CommonWebViewActivity.getLocalIntent(context, "", deepLinkSetting.getParam("url")));
                break;

            case M040103:
                // Like M040101, but the web intent is built with the extra true argument.
                intent = shoppWebIntent(context, deepLinkSetting.getParam("url"), CommonWebViewActivity.getLocalIntent(context, "", deepLinkSetting.getParam("url"), true));
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                break;

            case M040104:
                intent = shoppWebIntent(context, deepLinkSetting.getParam("url"), CommonWebViewActivity.getLocalIntent(context, "", deepLinkSetting.getParam("url"), true));
                break;

            case M040105:
                intent = shoppWebIntent(context, deepLinkSetting.getParam("url"), CommonWebViewActivity.getLocalIntent(context, "", deepLinkSetting.getParam("url"), true));
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                break;

            case M040106:
                intent = shoppWebIntent(context, deepLinkSetting.getParam("url"), CommonWebViewActivity.getLocalIntent(context, "", deepLinkSetting.getParam("url")));
                break;

            // Shares index 3 with M040000.
            case M040200:
                intent = MainActivity.getLocalIntent(context, 3);
                break;

            case M040201:
                // keyword follows the deepLinkSeq-first rule and is appended without re-encoding.
                url = OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.shoppsearchlistView) + "?keyword=" +
                        (TextUtils.isEmpty(deepLinkSetting.getParam("deepLinkSeq")) ? deepLinkSetting.getParam("keyword") : deepLinkSetting.getParam("deepLinkSeq"));
                intent = CommonWebViewActivity.getLocalIntent(context, "", url);
                break;

            case M040300:
                intent = CommonWebViewActivity.getLocalIntent(context, "", OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.shopplist), true);
                break;

            case M040301:
                intent = shoppWebIntent(context, deepLinkSetting.getParam("url"), CommonWebViewActivity.getLocalIntent(context, "", deepLinkSetting.getParam("url"), true));
                break;

            case M050000:
                intent = MainActivity.getLocalIntent(context, 4);
                break;

            case M050100:
                // search_yy follows the deepLinkSeq-first rule, and this page is opened with the
                // true form.
                url = OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.myonecardusedetail) + "?search_yy=" +
                        (TextUtils.isEmpty(deepLinkSetting.getParam("deepLinkSeq")) ? deepLinkSetting.getParam("search_yy") : deepLinkSetting.getParam("deepLinkSeq"));
                intent = CommonWebViewActivity.getLocalIntent(context, "", url, true);
                break;

            case M050200:
            case M050201:
                intent = CommonWebViewActivity.getLocalIntent(context, "", OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.pointusedlist), true);
                break;

            case M050202:
                intent = CommonWebViewActivity.getLocalIntent(context, "", OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.pointusedlistSave), true);
                break;

            case M050203:
                intent = CommonWebViewActivity.getLocalIntent(context, "", OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.pointusedlistUse), true);
                break;

            case M050204:
                intent = CommonWebViewActivity.getLocalIntent(context, "", OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.pointusedlistBns), true);
                break;

            case M050205:
                intent = CommonWebViewActivity.getLocalIntent(context, "", OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.pointusedlistPrt), true);
                break;

            case M050206:
                intent = CommonWebViewActivity.getLocalIntent(context, "", OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.pointusedlistDel), true);
                break;

            case M050300:
                intent = CommonWebViewActivity.getLocalIntent(context, "", OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.giftpointreg), true);
                break;

            case M050400:
            case M050401:
                intent = CommonWebViewActivity.getLocalIntent(context, "", OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.wemoapoint), true);
                break;

            case M050402:
                // As with the other ids that take a url value, this page opens only if
                // shoppWebIntent accepts the address; otherwise the main screen opens.
                intent = shoppWebIntent(context, deepLinkSetting.getParam("url"), CommonWebViewActivity.getLocalIntent(context, "", deepLinkSetting.getParam("url"), true));
                break;

            case M050403:
                intent = shoppWebIntent(context, deepLinkSetting.getParam("url"), CommonWebViewActivity.getLocalIntent(context, "", deepLinkSetting.getParam("url"), true));
                break;

            case M050404:
                intent = shoppWebIntent(context, deepLinkSetting.getParam("url"), CommonWebViewActivity.getLocalIntent(context, "", deepLinkSetting.getParam("url"), true));
                break;

            case M050405:
                intent = CommonWebViewActivity.getLocalIntent(context, "", OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.cjgiftchnge), true);
                break;

            case M050406:
                intent = shoppWebIntent(context, deepLinkSetting.getParam("url"), CommonWebViewActivity.getLocalIntent(context, "", deepLinkSetting.getParam("url"), true));
                break;

            case M050407:
                intent = CommonWebViewActivity.getLocalIntent(context, "", OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.ybmedugiftchageend), true);
                break;

            case M050500:
                intent = CommonWebViewActivity.getLocalIntent(context, "", OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.pointgift), true);
                break;

            case M050600:
                intent = CommonWebViewActivity.getLocalIntent(context, "", OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.bonuspointconfirm), true);
                break;

            // Three ids, including M050708, open the same card screen with no arguments.
            case M050700:
            case M050701:
            case M050708:
                intent = MyCardActivity.getLocalIntent(context);
                break;

            case M050702:
            case M050703:
                intent = CommonWebViewActivity.getLocalIntent(context, "", OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.mycardreg), true);
                break;

            case M050704:
                intent = CommonWebViewActivity.getLocalIntent(context, "", OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.mycardpasschg), true);
                break;

            case M050705:
                intent = CommonWebViewActivity.getLocalIntent(context, "", OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.mycardauthcfok), true);
                break;

            case M050706:
                // M050706 passes 1 and M050707 passes 0 to the same activity.
                intent = CardPasswordActivity.getLocalIntent(context, 1);
                break;

            case M050707:
                intent = CardPasswordActivity.getLocalIntent(context, 0);
                break;

            case M050800:
            case M050801:
                // CouponActivity's three int arguments select its view. M050800 and M050801 pass
                // 0,0,0. M050802 and M050803 change only the third argument, to 1 and 2. M050805
                // and M050808 change only the first, to 1 and 2.
                intent = CouponActivity.getLocalIntent(context, 0, 0, 0);
                break;

            case M050802:
                intent = CouponActivity.getLocalIntent(context, 0, 0, 1);
                break;

            case M050803:
                intent = CouponActivity.getLocalIntent(context, 0, 0, 2);
                break;

            case M050804:
                // The coupon code comes only from cpn_cd; deepLinkSeq is not consulted.
                intent = OneCouponDetailActivity.getLocalIntent(context, deepLinkSetting.getParam("cpn_cd"));
                break;

            case M050805:
                intent = CouponActivity.getLocalIntent(context, 1, 0, 0);
                break;

            case M050806:
                // brnd_cd and cpn_id are read directly, with no fallback keys.
                intent = BrandCouponDetailActivity.getLocalIntent(context, deepLinkSetting.getParam("brnd_cd"), deepLinkSetting.getParam("cpn_id"));
                break;

            case M050808:
                intent = CouponActivity.getLocalIntent(context, 2, 0, 0);
                break;

            case M050809:
                // Both tid and trid are read with no fallback and joined as ?tid=...&trid=....
                url = OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.shoppCouponDetail) + "?tid=" +
                        deepLinkSetting.getParam("tid") +
                        "&trid=" + deepLinkSetting.getParam("trid");
                intent = CommonWebViewActivity.getLocalIntent(context, "", url, true);
                break;

            case M050900:
            case M050901:
                // M050900 and M050901 pass 1, and M050902 passes 2.
                intent = StampActivity.getLocalIntent(context, 1);
                break;

            case M050902:
                intent = StampActivity.getLocalIntent(context, 2);
                break;

            case M050903:
                // Fixed arguments false and an empty string; no DTO value is read.
                intent = StampDetailActivity.getLocalIntent(context, false, "");
                break;

            case M051000:
                intent = OnesterActivity.getLocalIntent(context);
                break;

            case M051100:
            case M051101:
                intent = CommonWebViewActivity.getLocalIntent(context, "", OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.ptcpdevtlist), true);
                break;

            case M051102:
                intent = CommonWebViewActivity.getLocalIntent(context, "", OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.winevtlist), true);
                break;

            case M051103:
                url = OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.winnerlist) + "?evt_seq=" +
                        (TextUtils.isEmpty(deepLinkSetting.getParam("deepLinkSeq")) ? deepLinkSetting.getParam("evt_seq") : deepLinkSetting.getParam("deepLinkSeq"));
                intent = CommonWebViewActivity.getLocalIntent(context, "", url);
                break;

            case M051200:
                intent = MyPushBoxActivity.getLocalIntent(context);
                break;

            case M051300:
                intent = FavoriteBrandActivity.getLocalIntent(context);
                break;

            case M051400:
            case M060101:
                // Two ids from different groups share this screen, both passing false.
                intent = FavoriteStoreListActivity.getLocalIntent(context, false);
                break;

            case M060000:
            case M060100:
                // sido_nm and gugun_nm are passed straight through. M060200 below uses the
                // two-argument form with index 1 instead.
                intent = StoreInfoActivity.getLocalIntent(context, 0, deepLinkSetting.getParam("sido_nm"), deepLinkSetting.getParam("gugun_nm"));
                break;

            case M060102:
                // Only the first four values come from the DTO. The remaining arguments are fixed:
                // false, five nulls, then false.
                intent = FindStoreBrandListActivity.getLocalIntent(context, deepLinkSetting.getParam("brnd_nm"), deepLinkSetting.getParam("brnd_cd"),
                        deepLinkSetting.getParam("coopco_cd"), deepLinkSetting.getParam("mcht_no"),
                        false, null, null, null, null, null, false);
                break;

            case M060200:
                intent = StoreInfoActivity.getLocalIntent(context, 1);
                break;

            case M060201:
                intent = OneTownStoreListActivity.getLocalIntent(context, deepLinkSetting.getParam("town_area"));
                break;

            case M060202:
                intent = OneTownDetailStoreActivity.getLocalIntent(context, deepLinkSetting.getParam("town_name"), deepLinkSetting.getParam("town_seq"));
                break;

            case M060300:
                // The order here is mcht_no, brnd_cd, coopco_cd, which differs from the order
                // M030200 uses for its address. Keep each call's own order when editing.
                intent = StoreDetailActivity.getLocalIntent(context, deepLinkSetting.getParam("mcht_no"), deepLinkSetting.getParam("brnd_cd"),
                        deepLinkSetting.getParam("coopco_cd"), false, false);
                break;

            case M070000:
                intent = BarcodeInfoActivity.getLocalIntent(context);
                break;

            case M080000:
            case M120000:
                // No screen for these ids; the intent stays null.
                break;

            case M080100:
                // M080100 and M080101 both pass false to their settings screens.
                intent = LoginInfoActivity.getLocalIntent(context, false);
                break;

            case M080101:
                intent = PasswordChangeActivity.getLocalIntent(context, false);
                break;

            case M080200:
                intent = MemberInfoActivity.getLocalIntent(context);
                break;

            case M080201:
                intent = CommonWebViewActivity.getLocalIntent(context, "", OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.memberInfolist), true);
                break;

            case M080202:
                intent = shoppWebIntent(context, deepLinkSetting.getParam("url"), CommonWebViewActivity.getLocalIntent(context, "", deepLinkSetting.getParam("url"), true));
                break;

            case M080203:
                intent = shoppWebIntent(context, deepLinkSetting.getParam("url"), CommonWebViewActivity.getLocalIntent(context, "", deepLinkSetting.getParam("url"), true));
                break;

            case M080204:
                intent = shoppWebIntent(context, deepLinkSetting.getParam("url"), CommonWebViewActivity.getLocalIntent(context, "", deepLinkSetting.getParam("url")));
                break;

            case M080205:
                intent = shoppWebIntent(context, deepLinkSetting.getParam("url"), CommonWebViewActivity.getLocalIntent(context, "", deepLinkSetting.getParam("url")));
                break;

            case M080300:
                intent = SnsAccountManageActivity.getLocalIntent(context);
                break;

            case M080400:
                intent = LocationServiceActivity.getLocalIntent(context);
                break;

            case M080500:
                intent = PushServiceActivity.getLocalIntent(context);
                break;

            case M080600:
                intent = TermsPolicyActivity.getLocalIntent(context);
                break;

            case M080601:
                intent = CommonWebViewActivity.getLocalIntent(context, "", OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.termsofuse));
                break;

            case M080602:
                intent = CommonWebViewActivity.getLocalIntent(context, "", OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.privacypolicy));
                break;

            case M080603:
                intent = CommonWebViewActivity.getLocalIntent(context, "", OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.privactCollectAgree));
                break;

            case M080604:
                intent = CommonWebViewActivity.getLocalIntent(context, "", OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.privactCollectAgreeOpt));
                break;

            case M080605:
                intent = CommonWebViewActivity.getLocalIntent(context, "", OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.locationTerms));
                break;

            case M080401:
            case M080606:
                // M080401 and M080606 both open the financialTerms page.
                intent = CommonWebViewActivity.getLocalIntent(context, "", OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.financialTerms));
                break;

            case M080607:
                intent = CommonWebViewActivity.getLocalIntent(context, "", OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.partnerCardTerms));
                break;

            case M080608:
                intent = CommonWebViewActivity.getLocalIntent(context, "", OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.helloVisionTerms));
                break;

            case M080609:
                intent = CommonWebViewActivity.getLocalIntent(context, "", OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.disclaimerTerms));
                break;

            case M080610:
                intent = CommonWebViewActivity.getLocalIntent(context, "", OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.emailCollectionTerms));
                break;

            case M080700:
                intent = CommonWebViewActivity.getLocalIntent(context, "", OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.customerList));
                break;

            case M080701:
                // brd_seq is read directly; this id has no deepLinkSeq fallback.
                url = OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.gongjiDetail) + "?brd_seq=" + deepLinkSetting.getParam("brd_seq");
                intent = CommonWebViewActivity.getLocalIntent(context, "", url);
                break;

            case M080800:
                intent = BeaconServiceActivity.getLocalIntent(context);
                break;

            case M090000:
            case M090100:
                intent = JoinTermsActivity.getLocalIntent(context, 0);
                break;

            case M090200:
                intent = JoinTermsActivity.getLocalIntent(context, 1);
                break;

            case M110000:
                intent = LoginActivity.getLocalIntent(context);
                break;

            case M120001:
                intent = BeaconEventPopupActivity.getLocalIntent(context);
                break;

            case M130000:
                // Here deepLinkSeq is itself the address and wins over url when non-empty. So the
                // two-string getIntent can open a page, as in getIntent(ctx, "M130000", link),
                // subject to shoppWebIntent's host and scheme check.
                String linkUrl = !TextUtils.isEmpty(deepLinkSetting.getParam("deepLinkSeq")) ? deepLinkSetting.getParam("deepLinkSeq") : deepLinkSetting.getParam("url");
                intent = shoppWebIntent(context, linkUrl, CommonWebViewActivity.getLocalIntent(context, "", linkUrl));
                break;

            case M100000:
                // If getLoginContext or getMemberNoEnc throws NotLoggedInException, the empty
                // catch leaves intent null, and the method returns null for this id.
                try {
                    intent = CertificationActivity.getLocalIntent(context, UserManager.getInstance().
                            getLoginContext().getMemberNoEnc(), deepLinkSetting.getParam("type"),
                            deepLinkSetting.getParam("m"));
                } catch (BrareTraLoginContext.NotLoggedInException e) {

                }
                break;

            default:
                // Unknown ids open the main screen through the one-argument form, unlike M010000,
                // which passes index 0.
                intent = MainActivity.getLocalIntent(context);
                break;
		}

		return intent;
	}

	// The web screen's intent when url is an http or https page of the app's own web host, else the main screen's.
	private static Intent shoppWebIntent(Context context, String url, Intent webIntent) {
		// The accepted host is read from the configured shoppgiftdetail address on each call. If
		// that address has no host, host is null and every url falls back to the main screen.
		String host = Uri.parse(OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.shoppgiftdetail)).getHost();
		// A null or empty url is parsed as "", whose host is null, so it fails the check below.
		// "javascript:x" also has no host and fails. An address whose host and scheme differ from
		// the accepted ones only in letter case passes, because both compare ignoring case.
		Uri target = Uri.parse(TextUtils.isEmpty(url) ? "" : url);
		// equalsIgnoreCase returns false for a null argument, so calling it on the configured host
		// keeps a null target host from throwing.
		if (host != null && host.equalsIgnoreCase(target.getHost())
				&& ("http".equalsIgnoreCase(target.getScheme()) || "https".equalsIgnoreCase(target.getScheme()))) {
			return webIntent;
		}
		// The web intent built by the caller is discarded and the main screen opens instead; the
		// caller gets no signal that the url was rejected.
		return MainActivity.getLocalIntent(context);
	}

	/**
	 * Parses the query part of a link into a DTO. deepLinkUrl must be non-null, since its methods
	 * are called directly.
	 */
	public static DeepLinkInfoDto getParams(String deepLinkUrl) {
        DeepLinkInfoDto deepLinkSetting = new DeepLinkInfoDto();
		// Everything after the first ? is the query. With no ?, indexOf gives -1, the substring
		// starts at 0, and the whole string is read as a query. A trailing ? leaves an empty query
		// and an empty DTO. Example: "id?a=1&b=x%20y" gives "a=1&b=x%20y".
		String queryString = deepLinkUrl.substring(deepLinkUrl.indexOf("?") + 1, deepLinkUrl.length());

		if (!TextUtils.isEmpty(queryString)) {
			// Pairs are split on &. A # fragment is not removed, so "a=1#f" stores the value
			// "1#f".
			String[] queryStringArr = queryString.split("&");

			for (String param : queryStringArr) {
				int pos = param.indexOf("=");

				// Pieces without =, such as a bare word or the empty piece between &&, are
				// skipped. Only the first = splits, so "k=a=b" gives name k and value a=b, and
				// "=v" gives an empty name.
				if (pos != -1) {
					String name = param.substring(0, pos);
					String value = param.substring(pos + 1);

					try {
						// Only the value is decoded, as UTF-8: %20 and + both become a space,
						// while names are stored as written. A malformed escape such as a lone %2
						// makes URLDecoder throw IllegalArgumentException, which is not caught
						// here and ends the whole parse.
						value = URLDecoder.decode(value, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						// Java platforms are required to support UTF-8, so this branch is not
						// expected to run. If it did, the undecoded value would still be stored.
						e.printStackTrace();
					}

					// getIntent later reads these entries by name, such as evt_seq, url or
					// deepLinkSeq, so a link can supply deepLinkSeq directly in its query.
					deepLinkSetting.setParam(name, value);
				}
			}
		}

		return deepLinkSetting;
	}
}
