/*
 * Builds and sends share messages for four kinds of content (level, attendance count, store,
 * event) to KakaoTalk, Facebook, KakaoStory, Google+, SMS and email. A caller creates SnsManager
 * with a context and share type, stores the payload through the setters, then calls
 * showShareSnsPopup or doShareSns. Both paths end in requestPost, which picks the channel.
 * Facebook, KakaoStory and Google+ are gated by a saved on/off preference; when it is off, a
 * prompt can open account management. KakaoTalk, SMS and email messages are built here, while the
 * other three are handed to their own activities along with the stored state. The getUserInfo*
 * methods fetch a profile asynchronously and report it through SnsCallback, overwriting the shared
 * appKey, snsUserId and snsUserImgUrl fields.
 */
package com.braretra.zenlaro.sns;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.braretra.zenlaro.customui.CommonAlarmPopup;
import com.braretra.zenlaro.customui.CommonDecisionPopup;
import com.braretra.zenlaro.customui.SnsSharePopup;
import com.braretra.zenlaro.facebook.AccessToken;
import com.braretra.zenlaro.facebook.GraphRequest;
import com.braretra.zenlaro.facebook.GraphResponse;
import com.braretra.zenlaro.kakao.APIErrorResult;
import com.braretra.zenlaro.kakao.KakaoLink;
import com.braretra.zenlaro.kakao.KakaoParameterException;
import com.braretra.zenlaro.kakao.KakaoStoryHttpResponseHandler;
import com.braretra.zenlaro.kakao.KakaoStoryLinkInfo;
import com.braretra.zenlaro.kakao.KakaoStoryService;
import com.braretra.zenlaro.kakao.KakaoTalkLinkMessageBuilder;
import com.braretra.zenlaro.kakao.LinkKakaoStoryPostParamBuilder;
import com.braretra.zenlaro.kakao.MeResponseCallback;
import com.braretra.zenlaro.kakao.MyStoryInfo;
import com.braretra.zenlaro.kakao.UserManagement;
import com.braretra.zenlaro.kakao.UserProfile;
import com.braretra.zenlaro.onester.OnesterSnsSharePopup;
import com.braretra.zenlaro.settings.SnsAccountManageActivity;
import com.braretra.manager.datamanager.network.OneWebUrlSet;
import com.braretra.manager.datasource.preference.SharedPreferencesApi;
import com.braretra.manager.dto.DeepLinkInfoDto;
import com.braretra.manager.dto.StoreDetailDto;
import com.braretra.util.common.AppEnvironment;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.PlusShare;
import com.google.android.gms.plus.model.people.Person;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import kr.co.ivlog.mobile.app.zenlaro.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance holds one share session: the shareType fixed at construction plus whatever payload
 * the setters stored. Every send path reads these fields at the moment it runs, so the setters
 * must be called before the popup is shown or doShareSns is called.
 */
public class SnsManager {

	/**
	 * Content kinds stored in shareType. They choose which popup showShareSnsPopup opens and how
	 * each send method builds its text, image and URL.
	 */
	public static final int ONE_LEVEL_SEND_DATA_TYPE = 1;
	public static final int ONE_ATTD_SEND_DATA_TYPE = 2;
	public static final int STORE_SEND_DATA_TYPE = 3;
	public static final int EVENT_SEND_DATA_TYPE = 4;

	/**
	 * Channel numbers passed to requestPost. The same values are used by both popup listeners,
	 * doShareSns and showCommonDecisionPopup.
	 */
	public static final int SNS_KAKAOTALK_TYPE = 1; // 카카오톡
	public static final int SNS_FACEBOOK_TYPE = 2; // 페이스북
	public static final int SNS_KAKAOSTORY_TYPE = 3; // 카카오스토리
	public static final int SNS_GOOGLEPLUS_TYPE = 4; // 구글플러스
	public static final int SNS_MESSAGE_TYPE = 5; // 문자
	public static final int SNS_EMAIL = 6; // 이메일

	public static final String INTENT_SEND_DATA_TYPE = "INTENT_SEND_DATA_TYPE";
	public static final String INTENT_SEND_ONESTER_LEVEL = "INTENT_SEND_ONESTER_LEVEL";
	public static final String INTENT_SEND_ONESTER_ATTD = "INTENT_SEND_ONESTER_ATTD";
	public static final String INTENT_SEND_SOTRE_DATA = "INTENT_SEND_SOTRE_DATA";
	public static final String INTENT_SEND_STORE_ID = "INTENT_SEND_STORE_ID";
	public static final String INTENT_SEND_EVENT_DATA = "INTENT_SEND_EVENT_DATA";
	public static final int SUCCESS_SEND_DATA = 0x89;
	/**
	 * Used as the request code when the decision popup opens account management, so the calling
	 * Activity's onActivityResult can recognise that return.
	 */
	public static final int REQUEST_CODE_SNS_CONNECT_FINISH = 0x90; // SNS

	/**
	 * These strings are built once, when the class initialises, from OneWebUrlSet.urlInfo. If the
	 * map has no entry at that point, Java string concatenation makes every URL start with the
	 * text "null".
	 */
	public static final String ONESTER_LEVEL_ONE_URL = (String) OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.snsShare) + "?action=M051000&ons_lvl=1";
	public static final String ONESTER_LEVEL_TWO_URL = (String) OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.snsShare) + "?action=M051000&ons_lvl=2";
	public static final String ONESTER_LEVEL_THREE_URL = (String) OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.snsShare) + "?action=M051000&ons_lvl=3";
	public static final String ONESTER_LEVEL_FOUR_URL = (String) OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.snsShare) + "?action=M051000&ons_lvl=4";
	/**
	 * The attendance count is appended after attd_cnt= as two digits, for example "07" or "12".
	 */
	public static final String ONESTER_ATTD_URL = (String) OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.snsShare) + "?action=M051000&ons_lvl=5&attd_cnt=";

	public static final String ONESTER_LEVEL_ONE_IMG_PATH = (String) OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.snsShareImg) + "/level/1.jpg";
	public static final String ONESTER_LEVEL_TWO_IMG_PATH = (String) OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.snsShareImg) + "/level/2.jpg";
	public static final String ONESTER_LEVEL_THREE_IMG_PATH = (String) OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.snsShareImg) + "/level/3.jpg";
	public static final String ONESTER_LEVEL_FOUR_IMG_PATH = (String) OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.snsShareImg) + "/level/4.jpg";
	/**
	 * The attendance image path is completed with the two-digit count plus ".jpg", for example
	 * "/attend/07.jpg".
	 */
	public static final String ONESTER_ATTD_IMG_PATH = (String) OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.snsShareImg) + "/attend/";

	/**
	 * The store share URL is completed later with &coopco_cd, &brnd_cd and &mcht_no parameters.
	 */
	public static final String STORE_URL = (String) OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.snsShare) + "?action=M060300";

	/**
	 * The event share URL is completed by appending the event's evt_seq parameter.
	 */
	public static final String EVENT_URL = (String) OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.snsShare) + "?action=E020106&evt_seq=";
	/**
	 * With the one-argument constructor, shareType stays 0, which matches no content case.
	 * showShareSnsPopup then opens nothing, and SMS and email compose no content, so they start
	 * nothing.
	 */
	private int shareType;
	private Context context;
	private int onesterLevel;
	private String onesterAttd;
	private StoreDetailDto storeDetail;
	private String storeMerchantNo;
	private DeepLinkInfoDto eventData;

	/**
	 * linkUrl and messageText are overwritten by each sendEventComment* call. The KakaoStory
	 * callback reads messageText when the response arrives, so a second call on the same instance
	 * before then changes what gets posted.
	 */
	private String linkUrl         = "";
	String messageText = "";
	/**
	 * These are filled by the getUserInfo* methods and handed to SnsCallback.getSnsInfo; each
	 * lookup replaces the previous values.
	 */
	private String appKey      = "";
	private String snsUserId   = "";
	private String snsUserImgUrl = "";

	/**
	 * Kept as a field because the onConnected callback reads the current person through this same
	 * client.
	 */
	private GoogleApiClient googleApiClient;

	/**
	 * Both are recreated at the start of every sendKakaoTalkMessage call.
	 */
	private KakaoLink kakaoLink;
	private KakaoTalkLinkMessageBuilder kakaoTalkLinkBuilder;

	/**
	 * Every use is null-checked, so profile lookups made without a callback only update the
	 * fields.
	 */
	private SnsCallback snsCallback = null;

	/**
	 * Set to true only by sendEventCommentFacebookMessage when Graph returns error 190; nothing in
	 * this class sets it back to false.
	 */
	public boolean mIsInvalidToken = false;

	/**
	 * The context is used for resources, preferences and starting activities. The decision-popup
	 * confirm and the Google+ event share cast it to Activity, so those paths need an Activity
	 * context.
	 */
	public SnsManager(Context context) {
		this.context = context;
	}

	public SnsManager(Context context, int shareType) {
		this.context = context;
		this.shareType = shareType;
	}

	public void setSnsCallback(SnsCallback callback) {
		snsCallback = callback;
	}

	/**
	 * Level shares use the four-button popup, which has no SMS or email. Store and event shares
	 * use the six-button popup. Any other shareType shows nothing.
	 */
	public void showShareSnsPopup() {

		switch (shareType) {
			case SnsManager.ONE_LEVEL_SEND_DATA_TYPE: { // 원스터 레벨 SNS 팝업
				new OnesterSnsSharePopup(context, onesterShareListener).show();
				break;
			}
			case SnsManager.ONE_ATTD_SEND_DATA_TYPE: { // 원스터 출석
				break;
			}
			case SnsManager.STORE_SEND_DATA_TYPE:
			case SnsManager.EVENT_SEND_DATA_TYPE: { // 이벤트, 꿀매장
				new SnsSharePopup(context, shareListener).show();
				break;
			}
		}

	}

	/**
	 * Lets a caller skip the popup and choose the channel itself; the same preference checks in
	 * requestPost still apply.
	 */
	public void doShareSns(int snsType) {

		requestPost(snsType);
	}

	/**
	 * Store data is used by the send methods only when storeDetail is non-null and merchantNo is
	 * non-empty.
	 */
	public void setShareStoreDetail(StoreDetailDto storeDetail, String merchantNo) {

		this.storeDetail = storeDetail;
		this.storeMerchantNo = merchantNo;
	}

	public void setShareEventData(DeepLinkInfoDto eventDto) {

		this.eventData = eventDto;
	}

	/**
	 * Levels 1 to 4 choose the KakaoTalk image and URL; any other value leaves both empty.
	 */
	public void setShareOnesterLevelData(int level) {

		this.onesterLevel = level;
	}

	/**
	 * The attendance count is kept as text. A single character is zero-padded when building URLs,
	 * so "7" becomes "07".
	 */
	public void setShareOnesterAttdData(String attd) {

		this.onesterAttd = attd;
	}


	/**
	 * 원스터 SNS 팝업
	 */
	private OnesterSnsSharePopup.UserActionListener onesterShareListener = new OnesterSnsSharePopup.UserActionListener() {

		@Override
		public void onClickExitBtn() {

		}

		// Each share button forwards its channel constant to requestPost, so the preference checks
		// and account-connect prompt apply exactly as they do for doShareSns.
		@Override
		public void onShareKaKaoTalk() {

			requestPost(SnsManager.SNS_KAKAOTALK_TYPE);
		}

		@Override
		public void onShareFacebook() {
			requestPost(SnsManager.SNS_FACEBOOK_TYPE);
		}

		@Override
		public void onShareKaKaoStory() {
			requestPost(SnsManager.SNS_KAKAOSTORY_TYPE);
		}

		@Override
		public void onShareGooglePlus() {

			requestPost(SnsManager.SNS_GOOGLEPLUS_TYPE);
		}
	};

	/**
	 * SNS 팝업
	 */
	private SnsSharePopup.UserActionListener  shareListener = new SnsSharePopup.UserActionListener() {

		@Override
		public void onClickExitBtn() {

		}

		@Override
		public void onShareKaKaoTalk() {

			requestPost(SnsManager.SNS_KAKAOTALK_TYPE);
		}

		@Override
		public void onShareFacebook() {
			requestPost(SnsManager.SNS_FACEBOOK_TYPE);
		}

		@Override
		public void onShareKaKaoStory() {
			requestPost(SnsManager.SNS_KAKAOSTORY_TYPE);
		}

		@Override
		public void onShareGooglePlus() {

			requestPost(SnsManager.SNS_GOOGLEPLUS_TYPE);
		}

		// Message and email buttons exist only on this six-button listener, used for store and
		// event shares.
		@Override
		public void onShareMessage() {

			requestPost(SnsManager.SNS_MESSAGE_TYPE);
		}

		@Override
		public void onShareEmail() {

			requestPost(SnsManager.SNS_EMAIL);
		}
	};


	/**
	 * Maps the channel to its display name and inserts it into the connect prompt. Any channel not
	 * listed falls back to an empty name inside the message.
	 */
	public void showCommonDecisionPopup(int snsType) {

		String snsName = "";
		switch (snsType) {
			case SnsManager.SNS_KAKAOTALK_TYPE: {

				snsName = context.getResources().getString(R.string.label_kakao_talk);
				break;
			}

			case SnsManager.SNS_FACEBOOK_TYPE: {

				snsName = context.getResources().getString(R.string.label_facebook);
				break;
			}

			case SnsManager.SNS_KAKAOSTORY_TYPE: {

				snsName = context.getResources().getString(R.string.label_kakao_story);
				break;
			}

			case SnsManager.SNS_GOOGLEPLUS_TYPE: {

				snsName = context.getResources().getString(R.string.label_google_plus);
				break;
			}

			default:
				break;
		}
		// The first button label is "no" and the second "yes"; the outcome goes to
		// decisionListener.
		new CommonDecisionPopup(context, context.getResources().getString(R.string.msg_sns_account_connect, snsName), context.getResources().getString(R.string.action_common_no), context.getResources().getString(R.string.action_common_yes), decisionListener).show();
	}

	/**
	 * 공통 Confirm 팝업
	 */


	private CommonDecisionPopup.UserActionListener decisionListener = new CommonDecisionPopup.UserActionListener() {

		// Opens account management with REQUEST_CODE_SNS_CONNECT_FINISH. The cast throws
		// ClassCastException if the context is not an Activity.
		@Override
		public void onClickConfirmBtn() {
			((Activity) context) .startActivityForResult(SnsAccountManageActivity.getLocalIntent(context), REQUEST_CODE_SNS_CONNECT_FINISH);
		}

		@Override
		public void onClickCancelBtn() {}
	};


	/**
	 * KakaoTalk, SMS and email need no connected account. Facebook, KakaoStory and Google+ proceed
	 * only when their saved toggle is on; otherwise the connect prompt is shown instead.
	 */
	public void requestPost(int snsType) {

		switch (snsType) {
			case SnsManager.SNS_KAKAOTALK_TYPE: {

				sendKakaoTalkMessage();
				break;
			}

			case SnsManager.SNS_FACEBOOK_TYPE: {

				boolean isOn = SharedPreferencesApi.getInstance(context).getShareFacebookOnOff();
				if (isOn) {

					sendFacebookMessage();
				} else {

					showCommonDecisionPopup(SnsManager.SNS_FACEBOOK_TYPE);
				}
				break;
			}

			case SnsManager.SNS_KAKAOSTORY_TYPE: {

				boolean isOn = SharedPreferencesApi.getInstance(context).getShareKakaoOnOff();
				if (isOn) {

					sendKakaoStoryMessage();
				} else {

					showCommonDecisionPopup(SnsManager.SNS_KAKAOSTORY_TYPE);
				}
				break;
			}

			case SnsManager.SNS_GOOGLEPLUS_TYPE: {

				boolean isOn = SharedPreferencesApi.getInstance(context).getShareGoogleOnOff();
				if (isOn) {

					// Google+ sharing goes ahead only when Play services report SUCCESS. An
					// update-required status shows a notice; any other failing status returns with
					// no message to the user.
					int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
					if (status != ConnectionResult.SUCCESS) {
						if (status == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
							new CommonAlarmPopup(context, context.getString(R.string.msg_google_service_update), context.getString(R.string.action_common_confirm), new CommonAlarmPopup.UserActionListener() {
								@Override
								public void onClickConfirmBtn() {

								}
							}).show();
						}
						// This return leaves requestPost entirely, so nothing after the switch
						// runs for this channel.
						return;
					}

					sendGooglePlusMessage();
				} else {

					showCommonDecisionPopup(SnsManager.SNS_GOOGLEPLUS_TYPE);
				}
				break;
			}

			case SnsManager.SNS_MESSAGE_TYPE: {

				sendSMSMessage();
				break;
			}

			case SnsManager.SNS_EMAIL: {

				sendEmailMessage();
				break;
			}

			default:
				break;
		}
	}

	/**
	 * 카카오톡 공유하기
	 */
	public void sendKakaoTalkMessage() {

		// If this throws, the exception is only printed, and kakaoLink and the builder keep their
		// earlier values, which are null on first use.
		try {
			kakaoLink = KakaoLink.getKakaoLink(context);
			kakaoTalkLinkBuilder = kakaoLink.createKakaoTalkLinkMessageBuilder();
		} catch (KakaoParameterException e) {
			e.printStackTrace();
		}

		try {


			String msgText = "";
			String imgPath = "";
			String shareUrl = "";


			// The case blocks fill message text and share URL, and add an image directly to the
			// builder where the content kind has one.
			switch (shareType) {
				case SnsManager.ONE_LEVEL_SEND_DATA_TYPE: { // 원스터 레벨 SNS 팝업

					msgText = context.getResources().getString(R.string.msg_onester_share_sns_msg);

					switch (onesterLevel) {

						case 1: {

							imgPath = ONESTER_LEVEL_ONE_IMG_PATH;
							shareUrl = ONESTER_LEVEL_ONE_URL;
							break;
						}

						case 2: {

							imgPath = ONESTER_LEVEL_TWO_IMG_PATH;
							shareUrl = ONESTER_LEVEL_TWO_URL;
							break;
						}

						case 3: {

							imgPath = ONESTER_LEVEL_THREE_IMG_PATH;
							shareUrl = ONESTER_LEVEL_THREE_URL;
							break;
						}

						case 4: {

							imgPath = ONESTER_LEVEL_FOUR_IMG_PATH;
							shareUrl = ONESTER_LEVEL_FOUR_URL;
							break;
						}

						default:
							break;
					}

					// Level images are added at 640 by 380, the same size used for attendance
					// images.
					kakaoTalkLinkBuilder.addImage(imgPath, 640, 380);
					break;
				}

				case SnsManager.ONE_ATTD_SEND_DATA_TYPE: { // 원스터 출석부 SNS 팝업

					msgText = context.getResources().getString(R.string.msg_onester_attd_share_sns_msg);
					// This is the same text as ONESTER_ATTD_URL, rebuilt here before the count is
					// appended.
					shareUrl = (String) OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.snsShare) + "?action=M051000&ons_lvl=5&attd_cnt=";

					if (!TextUtils.isEmpty(onesterAttd)) {

						// Worked case: "7" gives a URL ending "attd_cnt=07" and the image
						// "…/attend/07.jpg"; "12" is used as it is. A null or empty count adds no
						// image and leaves the URL without a count.
						if (onesterAttd.length() == 1) {
							shareUrl += "0" + onesterAttd;

							imgPath = ONESTER_ATTD_IMG_PATH + "0" + onesterAttd + ".jpg";

						} else {
							shareUrl += onesterAttd;

							imgPath = ONESTER_ATTD_IMG_PATH + onesterAttd + ".jpg";
						}

						kakaoTalkLinkBuilder.addImage(imgPath, 640, 380);
					}
					break;
				}

				case SnsManager.STORE_SEND_DATA_TYPE: { // 꿀매장 SNS 팝업
					// The text puts brand[store], the lot-number address, the road address in
					// parentheses and the phone number each on its own line. It is built only when
					// both the detail and the merchant number are present.
					if (storeDetail != null && !TextUtils.isEmpty(storeMerchantNo)) {

						msgText = storeDetail.brandName + "[" + storeDetail.storeName + "]" + "\n"
										  + storeDetail.storeJbAddress + "\n"
										  + "(" + storeDetail.storeRoadAddress + ")" + "\n"
										  + storeDetail.storePhoneNumber;
						shareUrl = STORE_URL + "&coopco_cd=" + storeDetail.partnerCode
										  + "&brnd_cd=" + storeDetail.brandCode
										  + "&mcht_no=" + storeMerchantNo;
					}
					break;
				}

				case SnsManager.EVENT_SEND_DATA_TYPE: { // 이벤트 SNS 팝업
					if (eventData != null) {

						// Event shares use the "content" parameter as text and append "evt_seq" to
						// EVENT_URL.
						msgText = eventData.getParam("content");
						shareUrl = EVENT_URL + eventData.getParam("evt_seq");
					}
					break;
				}

				default:
					break;
			}

			// Text and button are added only when non-empty, so missing content data leaves those
			// parts out of the message.
			if (!TextUtils.isEmpty(msgText)) {

				kakaoTalkLinkBuilder.addText(msgText);
			}

			if (!TextUtils.isEmpty(shareUrl)) {

				// The web button uses a label from resources and opens shareUrl.
				kakaoTalkLinkBuilder.addWebButton(context.getResources().getString(R.string.msg_sns_kakaotalk_connect_cj_one), shareUrl);
			}

			// A KakaoParameterException from build or sendMessage is caught below and only
			// printed; the user sees no popup.
			kakaoLink.sendMessage(kakaoTalkLinkBuilder.build(), context);

		} catch (KakaoParameterException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs only when AppEnvironment.IS_REAL_SERVER is set; otherwise it shows the failure popup at
	 * once. It first asks KakaoStory for link info on the event URL, then posts that link with the
	 * "cnt" parameter as the text.
	 */
	public void sendEventCommentKakaoStoryMessage(DeepLinkInfoDto eventData) {

		if (AppEnvironment.IS_REAL_SERVER) {
			if (eventData != null) {

				linkUrl = EVENT_URL + eventData.getParam("evt_seq");
				messageText = eventData.getParam("cnt");

				// The callback reads the messageText field when the response arrives, not a copy
				// taken at call time.
				KakaoStoryService.requestGetLinkInfo(new KakaoStoryResponseHandler<KakaoStoryLinkInfo>() {
					@Override protected void onHttpSuccess(KakaoStoryLinkInfo apiResponse) {
						handleLinkInfo(apiResponse);
					}

					protected void handleLinkInfo(KakaoStoryLinkInfo linkInfo) {

						// Null or invalid link info ends the flow with the failure popup and no
						// post.
						if (linkInfo != null && linkInfo.isValidResult()) {

							Log.e("KS", "SUCCESS requestGetLinkInfo ");
							postKakaoStoryLink(linkInfo, messageText);
						} else {
							Log.e("KS", "FAIL requestGetLinkInfo ");
							showShareFailPopup();
						}
					}
				}, linkUrl);
			}
		} else {

			showShareFailPopup();
		}
	}

	/**
	 * Wraps the link info and content in post parameters and requests a LINK story. A parameter
	 * error while building shows the failure popup without any request being made.
	 */
	final void postKakaoStoryLink(KakaoStoryLinkInfo linkInfo, String content) {

		LinkKakaoStoryPostParamBuilder linkKakaoStoryPostParamBuilder = new LinkKakaoStoryPostParamBuilder(linkInfo);
		linkKakaoStoryPostParamBuilder.setContent(content);

		try {
			Bundle bundle = linkKakaoStoryPostParamBuilder.build();
			KakaoStoryService.requestPost(KakaoStoryService.StoryType.LINK, new KakaoStoryResponseHandler<MyStoryInfo>() {
				@Override protected void onHttpSuccess(MyStoryInfo apiResponse) {
					handleStoryInfo(apiResponse);
				}

				protected void handleStoryInfo(MyStoryInfo storyInfo) {
					// A post counts as successful only when the response carries a story id.
					if (storyInfo.getId() != null) {

						Log.e("KS", "SUCCESS requestPost ");
						showShareSuccessPopup();
					} else {
						Log.e("KS", "FAIL requestPost ");
						showShareFailPopup();
					}
				}
			}, bundle);
		} catch (KakaoParameterException e) {

			showShareFailPopup();
		}

	}

	/**
	 * Base handler that leaves the session-closed, not-a-KakaoStory-user and failure callbacks
	 * empty. Those outcomes therefore show no popup; only the onHttpSuccess overrides report a
	 * result.
	 */
	abstract class KakaoStoryResponseHandler<T> extends KakaoStoryHttpResponseHandler<T> {
		@Override protected void onHttpSessionClosedFailure(final APIErrorResult errorResult) {

		}

		@Override protected void onNotKakaoStoryUser() {

		}

		@Override protected void onFailure(final APIErrorResult errorResult) {
			String message = "MyKakaoStoryHttpResponseHandler : failure : " + errorResult;
		}
	}

	/**
	 * For each signing signature of the named package, it takes a SHA digest and logs it
	 * Base64-encoded. Lookup or algorithm errors are only printed.
	 */
	public void getFBHashKey() {

		try {
			PackageInfo info = context.getPackageManager().getPackageInfo("kr.co.ivlog.mobile.app.zenlaro", PackageManager.GET_SIGNATURES);
			for ( Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				Log.w("", "FB KEY HASH : " + Base64.encodeToString(md.digest(),  Base64.DEFAULT));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 페이스북 공유하기
	 */

	public void sendFacebookMessage() {

		// Passes the whole stored state to FacebookActivity, which decides from shareType which
		// fields it uses.
		context.startActivity(FacebookActivity.getLocalIntent(context, shareType, onesterLevel, onesterAttd,
																												 storeDetail,
																												 storeMerchantNo, eventData));
	}

	/**
	 * Posts to me/feed with the current access token. Link and message are set after the request
	 * is created but before executeAsync, so they are in place when it runs. A null eventData does
	 * nothing.
	 */
	public void sendEventCommentFacebookMessage(DeepLinkInfoDto eventData) {

		if (eventData != null) {

			GraphRequest graphRequest = GraphRequest.newPostRequest(AccessToken.getCurrentAccessToken(), "me/feed", null, new GraphRequest.Callback() {
				@Override
				public void onCompleted(GraphResponse response) {

					// This log line runs on success too, printing a null error.
					Log.e("FB : ", "newPostRequest ERROR : " + response.getError());
					if (response.getError() == null) {
						showShareSuccessPopup();
					} else {
						showShareFailPopup();

						if (response.getError().getErrorCode() == 190) { // 유효하지 않은 토큰 값

							mIsInvalidToken = true;
						}
					}
				}
			});

			linkUrl = EVENT_URL + eventData.getParam("evt_seq");
			messageText = eventData.getParam("cnt");

			Bundle postParam = new Bundle();

			// linkUrl comes from string concatenation and so is never null; in practice only the
			// messageText check can skip a parameter.
			if (linkUrl != null) {

				postParam.putString("link", linkUrl);
			}

			if (messageText != null) {
				postParam.putString("message", messageText);
			}

			graphRequest.setParameters(postParam);

			graphRequest.executeAsync();
		}
	}

	/**
	 * Sets appKey first, then asks Graph for id, name and link. On success, the picture URL is the
	 * Graph endpoint plus the id plus "/picture?type=large". The callback then receives the id,
	 * that URL and the Facebook toggle.
	 */
	public void getUserInfoFacebook() {

		appKey = context.getResources().getString(R.string.facebook_app_key);

		GraphRequest graphRequest = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
			@Override
			public void onCompleted(JSONObject jsonObject, GraphResponse response) {

				// A JSON error is only printed, so SnsCallback gets neither getSnsInfo nor
				// snsConnectFail.
				if (response.getError() == null) {

					try {

						Log.e("FB", "Get user info success!!");
						snsUserId = jsonObject.getString("id");
						snsUserImgUrl = "http://graph.facebook.com/" + snsUserId + "/picture?type=large";
						Log.e("FB", "mSnsUserId : " + snsUserId);
						Log.e("FB", "mSnsUserImgUrl : " + snsUserImgUrl);

						if (snsCallback != null) {

							snsCallback.getSnsInfo("facebook", appKey, snsUserId, snsUserImgUrl, SharedPreferencesApi.getInstance().getShareFacebookOnOff());
						}

					} catch (JSONException e) {

						e.printStackTrace();
					}
				} else {

					Log.e("FB", "response.getError() : " + response.getError());
					if (snsCallback != null) {

						snsCallback.snsConnectFail();
					}
				}
			}
		});

		Bundle parameters = new Bundle();
		parameters.putString("fields", "id,name,link");

		graphRequest.setParameters(parameters);

		graphRequest.executeAsync();
	}

	/**
	 * 카카오스토리 공유하기
	 */

	public void sendKakaoStoryMessage() {

		// Passes the whole stored state to KakaoStoryActivity, in the same way as
		// sendFacebookMessage.
		context.startActivity(KakaoStoryActivity.getLocalIntent(context, shareType, onesterLevel, onesterAttd,
																														storeDetail,
																														storeMerchantNo, eventData));
	}

	/**
	 * Sets appKey, then requests the signed-in user's profile. The id and image path are turned
	 * into text with + "", so a null image path becomes the string "null". A null profile triggers
	 * no callback.
	 */
	public void getUserInfoKakaostory() {

		appKey = context.getResources().getString(R.string.kakao_app_key);

		UserManagement.requestMe(new MeResponseCallback() {
			@Override protected void onSuccess(final UserProfile userProfile) {
				Log.e("KS", "Get user info success!!");
				if (userProfile != null) {

					snsUserId = userProfile.getId() + "";
					snsUserImgUrl = userProfile.getProfileImagePath() + "";

					Log.e("KS", "mSnsUserId : " + userProfile.getId());
					Log.e("KS", "mSnsUserImgUrl : " + userProfile.getProfileImagePath());

					if (snsCallback != null) {

						snsCallback.getSnsInfo("kakao", appKey, snsUserId, snsUserImgUrl, SharedPreferencesApi.getInstance().getShareKakaoOnOff());
					}
				}
			}

			@Override protected void onNotSignedUp() {
				Log.e("KS", "onNotSignedUp()");

				if (snsCallback != null) {

					snsCallback.snsConnectFail();
				}
			}

			@Override protected void onSessionClosedFailure(final APIErrorResult errorResult) {
				// Failures arriving with a null errorResult are neither logged nor reported to
				// snsCallback.
				if (errorResult != null) {
					Log.e("KS", "onSessionClosedFailure getErrorCode : " + errorResult.getErrorCode());

					if (snsCallback != null) {

						snsCallback.snsConnectFail();
					}
				}


			}

			@Override protected void onFailure(final APIErrorResult errorResult) {
				if (errorResult != null) {
					Log.e("KS", "onFailure getErrorCode : " + errorResult.getErrorCode());
					if (snsCallback != null) {

						snsCallback.snsConnectFail();
					}
				}
			}
		});
	}

	/**
	 * 구글플러스 공유하기
	 */

	public void sendGooglePlusMessage() {

		// Passes the whole stored state to GooglePlusActivity, in the same way as the other social
		// channels.
		context.startActivity(GooglePlusActivity.getLocalIntent(context, shareType, onesterLevel, onesterAttd,
																													  storeDetail,
																													  storeMerchantNo, eventData));
	}

	/**
	 * Builds a PlusShare intent from the Activity context. It uses the event's "cnt" parameter as
	 * text and the event URL both as content URL and deep-link URI, then starts it.
	 */
	public void sendEventCommentGooglePlusMessage(DeepLinkInfoDto eventData) {

		if (eventData != null) {
			linkUrl = EVENT_URL + eventData.getParam("evt_seq");
			messageText = eventData.getParam("cnt");

			Intent shareIntent = new PlusShare.Builder((Activity) context)
												 .setText(messageText)
												 .setType("image/png")
												 .setContentDeepLinkId("testID", "test1", "test2", Uri.parse(linkUrl))
												 .setContentUrl(Uri.parse(linkUrl)).getIntent();

			context.startActivity(shareIntent);
		}
	}

	/**
	 * Sets appKey, builds a client with the Plus API, its login scope and activity types, then
	 * connects. All results arrive asynchronously through the listeners below.
	 */
	public void getUserInfoGooglePlus() {

		appKey = context.getResources().getString(R.string.google_app_key);

		Plus.PlusOptions plusOptions = new Plus.PlusOptions.Builder()
													 .addActivityTypes("http://schemas.google.com/AddActivity", "http://schemas.google.com/ReviewActivity").build();

		googleApiClient = new GoogleApiClient.Builder(context)
													.addConnectionCallbacks(
																										   new GoogleApiClient.ConnectionCallbacks() {
																											   @Override
																											   public void onConnected(Bundle bundle) {

																												   Log.e("GS", "Get user info success!!");
																												   // If no current person is available after
																												   // connecting, neither callback method is called.
																												   if (Plus.PeopleApi.getCurrentPerson(googleApiClient) != null) {
																													   Person currentPerson = Plus.PeopleApi.getCurrentPerson(googleApiClient);
																													   snsUserId = currentPerson.getId();
																													   snsUserImgUrl = currentPerson.getImage().getUrl();

																													   Log.e("GS", "mSnsUserId : " + snsUserId);
																													   Log.e("GS", "mSnsUserId : " + snsUserImgUrl);

																													   if (snsCallback != null) {

																														   snsCallback.getSnsInfo("googlePlus", appKey, snsUserId, snsUserImgUrl, SharedPreferencesApi.getInstance().getShareGoogleOnOff());
																													   }
																												   }
																											   }

																											   @Override
																											   public void onConnectionSuspended(int i) {

																												   Log.e("GS", "onConnectionSuspended");

																												   if (snsCallback != null) {

																													   snsCallback.snsConnectFail();
																												   }
																											   }
																										   })
													.addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
														@Override
														public void onConnectionFailed(ConnectionResult connectionResult) {

															Log.e("GS", "onConnectionFailed");

															if (snsCallback != null) {

																snsCallback.snsConnectFail();
															}
														}
													}).addApi(Plus.API, plusOptions)
													.addScope(Plus.SCOPE_PLUS_LOGIN)
													.build();
		// connect returns at once; onConnected, onConnectionSuspended or onConnectionFailed report
		// the outcome later.
		googleApiClient.connect();
	}


	/**
	 * SMS 공유하기
	 */

	public void sendSMSMessage() {

		// Level and attendance shares both send the same generic resource text. Store and event
		// shares add their share URL on the last line. When the content stays empty, no intent is
		// started.
		String smsContent = "";

		switch (shareType) {
			case SnsManager.ONE_LEVEL_SEND_DATA_TYPE: { // 원스터 레벨 SNS 팝업
				smsContent = context.getResources().getString(R.string.msg_onester_share_sns_msg);
				break;
			}

			case SnsManager.ONE_ATTD_SEND_DATA_TYPE: { // 원스터 출석 SNS 팝업
				smsContent = context.getResources().getString(R.string.msg_onester_share_sns_msg);
				break;
			}

			case SnsManager.STORE_SEND_DATA_TYPE: {// 꿀매장 SNS 팝업

				if (storeDetail != null && !TextUtils.isEmpty(storeMerchantNo)) {

					// Worked case: partner P, brand B and merchant M give STORE_URL +
					// "&coopco_cd=P&brnd_cd=B&mcht_no=M".
					String merchantUrl = STORE_URL + "&coopco_cd=" + storeDetail.partnerCode
													 + "&brnd_cd=" + storeDetail.brandCode
													 + "&mcht_no=" + storeMerchantNo;

					smsContent = storeDetail.brandName + "[" + storeDetail.storeName + "]" + "\n"
												   + storeDetail.storeJbAddress + "\n"
												   + "(" + storeDetail.storeRoadAddress + "\n"
												   + storeDetail.storePhoneNumber + ")" + "\n"
												   + merchantUrl;
				}
				break;
			}

			case SnsManager.EVENT_SEND_DATA_TYPE: {// 이벤트 SNS 팝업

				if (eventData != null) {

					String eventContent = eventData.getParam("content");
					String eventUrl = EVENT_URL + eventData.getParam("evt_seq");

					smsContent = eventContent + "\n" + eventUrl;
				}
				break;
			}

			default:
				break;
		}

		// The share intent is sent only when there is text, and it is sent as plain text without a
		// chooser.
		if (!TextUtils.isEmpty(smsContent)) {
			try {

				Intent msgIntent = new Intent(android.content.Intent.ACTION_SEND);
				msgIntent.setType("text/plain");
				msgIntent.putExtra(android.content.Intent.EXTRA_TEXT, smsContent);
				context.startActivity(msgIntent);
			} catch (ActivityNotFoundException e) {

				// The notice is shown only if the context is not an Activity, or is an Activity
				// that is not finishing. The same guard is used by the other notice popups.
				if (context != null && (!(context instanceof Activity) || !((Activity) context).isFinishing())) {

					new CommonAlarmPopup(context, context.getString(R.string.msg_no_sms_app), context.getResources().getString(R.string.common_alarm_popup_button), null).show();
				}
			}
		}
	}




	/**
	 * 이메일 보내기
	 */

	public void sendEmailMessage() {

		// Mirrors sendSMSMessage, adding a subject. Level and attendance shares use fixed
		// subjects; store shares use brand[store]; event shares use the "content" parameter for
		// both subject and body.
		String subject = "";
		String emailContent = "";

		switch (shareType) {
			case SnsManager.ONE_LEVEL_SEND_DATA_TYPE: { // 원스터 레벨 SNS 팝업
				subject = "원스터 레벨";
				emailContent = context.getResources().getString(R.string.msg_onester_share_sns_msg);
				break;
			}

			case SnsManager.ONE_ATTD_SEND_DATA_TYPE: { // 원스터 출석 SNS 팝업
				subject = "원스터 출석";
				emailContent = context.getResources().getString(R.string.msg_onester_share_sns_msg);
				break;
			}

			case SnsManager.STORE_SEND_DATA_TYPE: {// 꿀매장 SNS 팝업

				if (storeDetail != null && !TextUtils.isEmpty(storeMerchantNo)) {

					String merchantUrl = STORE_URL + "&coopco_cd=" + storeDetail.partnerCode
													 + "&brnd_cd=" + storeDetail.brandCode
													 + "&mcht_no=" + storeMerchantNo;

					subject = storeDetail.brandName + "[" + storeDetail.storeName + "]";
					emailContent = storeDetail.brandName + "[" + storeDetail.storeName + "]" + "\n"
												 + storeDetail.storeJbAddress + "\n"
												 + "(" + storeDetail.storeRoadAddress + "\n"
												 + storeDetail.storePhoneNumber + ")" + "\n"
												 + merchantUrl;
				}
				break;
			}

			case SnsManager.EVENT_SEND_DATA_TYPE: {// 이벤트 SNS 팝업

				if (eventData != null) {

					subject = eventData.getParam("content");

					String eventContent = eventData.getParam("content");
					String eventUrl = EVENT_URL + eventData.getParam("evt_seq");
					emailContent = eventContent + "\n" + eventUrl;
				}
				break;
			}

			default:
				break;
		}

		if (!TextUtils.isEmpty(emailContent)) {

			String[] emails = {""};

			try {

				Intent emailIntent = new Intent(Intent.ACTION_SEND);
				emailIntent.setType("plan/text");
				emailIntent.putExtra(Intent.EXTRA_EMAIL, emails);
				emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
				emailIntent.putExtra(Intent.EXTRA_TEXT, emailContent);
				context.startActivity(emailIntent);

			} catch (ActivityNotFoundException e) {

				if (context != null && (!(context instanceof Activity) || !((Activity) context).isFinishing())) {

					new CommonAlarmPopup(context, context.getString(R.string.msg_no_email_app), context.getResources().getString(R.string.common_alarm_popup_button), null).show();
				}
			}
		}
	}

	/**
	 * Called from the asynchronous KakaoStory and Facebook callbacks, which can arrive after the
	 * screen has started closing; hence the finishing check.
	 */
	final void showShareSuccessPopup() {

		if (context != null && (!(context instanceof Activity) || !((Activity) context).isFinishing())) {

			new CommonAlarmPopup(context, context.getString(R.string.msg_sns_share_success), context.getResources().getString(R.string.common_alarm_popup_button), new CommonAlarmPopup.UserActionListener() {

				@Override
				public void onClickConfirmBtn() {

				}
			}).show();
		}
	}

	/**
	 * Failure counterpart of showShareSuccessPopup, with the same guard.
	 */
	final void showShareFailPopup() {

		if (context != null && (!(context instanceof Activity) || !((Activity) context).isFinishing())) {

			new CommonAlarmPopup(context, context.getString(R.string.msg_sns_share_fail), context.getResources().getString(R.string.common_alarm_popup_button), new CommonAlarmPopup.UserActionListener() {

				@Override
				public void onClickConfirmBtn() {

				}
			}).show();
		}
	}

	/**
	 * getSnsInfo receives the channel label ("facebook", "kakao" or "googlePlus"), the app key
	 * from resources, the user id, the image URL and that channel's current toggle. snsConnectFail
	 * is called on the failure paths that reach it.
	 */
	public interface SnsCallback {
		void getSnsInfo(String snsType, String appKey, String id, String imgUrl, boolean isOn);
		void snsConnectFail();
	}
}
