/*
 * Runs each screen's server request as a task and turns the server's model into the DTO that the
 * screen's listener receives. A public method builds an anonymous Task or a named loader and hands
 * it to releaseAndRunTask, or to runTask for tasks with no listener. The task's doTask makes one
 * request through OneApiManager, passes the reply through check, and copies the fields into a DTO,
 * a Boolean, a String or a list. Shared static mappers make sure each server model is mapped the
 * same way on every screen. A reply whose result is not 0 becomes a BusinessLogicError with code
 * NOT_HANDLED_SERVER_RESPONED, and every nested Dcl forwards that code to
 * onServerResponseBizError. The push box, badge, one-town and NFC tasks work on the device's own
 * database or the tag, and the push tasks update a DataContext badge from onSuccess.
 */
package com.braretra.manager.datamanager.manager;

import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.Tag;
import android.nfc.tech.Ndef;

import com.braretra.manager.datamanager.dataloader.BrareTraDedicatedLoader;
import com.braretra.manager.datamanager.dataloader.DedicatedDataManager;
import com.braretra.manager.datamanager.exception.AccessFailError;
import com.braretra.manager.datamanager.exception.BusinessLogicError;
import com.braretra.manager.datamanager.exception.ServerError;
import com.braretra.manager.datamanager.listener.BrareTraDataChangeListener;
import com.braretra.manager.datamanager.listener.DataChangeListener;
import com.braretra.manager.datamanager.network.OneApiManager;
import com.braretra.manager.datamanager.network.OneApiUrlSet.ApiName;
import com.braretra.manager.datamanager.network.parser.model.*;
import com.braretra.manager.datasource.preference.SharedPreferencesApi;
import com.braretra.manager.datasource.db.DbApi;
import com.braretra.manager.datasource.db.OneTownInfo;
import com.braretra.manager.datasource.db.PushHistoryInfo;
import com.braretra.manager.dto.*;
import com.braretra.util.common.Constants;
import com.braretra.util.common.DateUtil;
import com.braretra.util.common.Quiet;

import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.TimeoutException;

/**
 * Requests behind every screen but login. Each loads on a BrareTraDedicatedLoader and turns the
 * server's model into the DTO its Dcl receives; the push box, badge, one-town store and NFC work
 * on the device's own data.
 */
public class BrareTraDataManager extends BaseDataManager {

	/**
	 * The one error code that check raises, and the only code the nested Dcl listeners pass on. A
	 * BusinessLogicError with any other code reaches their onBizLogicException and goes no
	 * further.
	 */
	private static final int NOT_HANDLED_SERVER_RESPONED = 0;

	/**
	 * loadBrandCouponDetail indexes this array with brandCode - 1, so its order must match the six
	 * brand coupon list loaders below. brandCode 1 picks the first entry and 6 the last. A value
	 * outside 1 to 6 makes the array lookup throw ArrayIndexOutOfBoundsException before any
	 * request is sent.
	 */
	private static final ApiName[] BRAND_COUPON_DETAIL = { ApiName.BrandCouponCgvDetailList, ApiName.BrandCouponMnetDetailList,
			ApiName.BrandCouponVingoDetailList, ApiName.BrandCouponTvingDetailList, ApiName.BrandCouponFoodvillDetailList,
			ApiName.BrandCouponOshoppingDetailList };

	/**
	 * getInstance returns whatever this holder gives for the class. The constructor is private, so
	 * no other class can build an instance directly.
	 */
	private static SingletonHolder<BrareTraDataManager> mSingletonHolder = new SingletonHolder<BrareTraDataManager>(BrareTraDataManager.class);

	/**
	 * The ThreadType goes straight to BaseDataManager, which decides how this manager's tasks are
	 * run.
	 */
	private BrareTraDataManager(DedicatedDataManager.ThreadType type) {
		super(type);
	}

	public static BrareTraDataManager getInstance() {
		return mSingletonHolder.get();
	}

	/**
	 * This is looked up on every call rather than kept in a field, so each task uses whatever
	 * instance OneApiManager.getInstance returns when the task runs.
	 */
	private static OneApiManager api() {
		return OneApiManager.getInstance();
	}

	/**
	 * A reply with a result other than 0 becomes NOT_HANDLED_SERVER_RESPONED with the server's
	 * message. A null reply is passed on and gives an empty result.
	 */
	private static <B extends BaseBean> B check(B resp) throws BusinessLogicError {
		// Only a non-null reply can fail here. A null reply is returned unchanged, and each caller
		// turns it into an empty DTO or false. For example, a reply with result 3 becomes a
		// BusinessLogicError with code 0 and a message built from the bean and its msg, and doTask
		// stops before any mapping. A reply with result 0 is returned as the same object, ready
		// for mapping.
		if (resp != null && resp.getResult() != 0) {
			throw new BusinessLogicError(NOT_HANDLED_SERVER_RESPONED, getErrorMessageFromBean(resp, resp.getMsg()));
		}
		return resp;
	}

	/**
	 * The test ignores case, so "y" and "Y" are true. Null, "N" and any other text are false. A
	 * null argument cannot throw, because the literal is the receiver.
	 */
	private static boolean yn(String value) {
		return "Y".equalsIgnoreCase(value);
	}

	/**
	 * Lets every mapper loop over a server list without a null test. A missing list becomes a new
	 * empty list, and a present one is returned as it is, without being copied.
	 */
	private static <E> ArrayList<E> list(ArrayList<E> value) {
		return value == null ? new ArrayList<E>() : value;
	}

	/**
	 * Fixes the loader's result type as Object, so each doTask can return its own DTO, a Boolean,
	 * a String or a plain list. The result goes to the listener given here. The fire-and-forget
	 * tasks pass a null listener, so their results reach no Dcl.
	 */
	private abstract class Task extends BrareTraDedicatedLoader<Object> {
		Task(DataChangeListener<Object> dcl) {
			super(dcl);
		}
	}

	// ---------------------------------------------------------------- intro, main, common codes

	public void loadIntro(IntroDcl dcl) {
		// The intro reply is checked first. If it fails, the BusinessLogicError leaves doTask and
		// the app-term request further down is never sent.
		releaseAndRunTask(new Task(dcl) {
			@Override
			protected Object doTask() throws AccessFailError, BusinessLogicError, ServerError, InterruptedException, TimeoutException {
				Intro resp = check(api().getIntroApi().getIntro(DATA_TIMEOUT));
				IntroDto dto = new IntroDto();
				// A null intro reply returns an empty IntroDto and also skips the app-term
				// request, so the stored term flags keep their earlier values.
				if (resp == null) {
					return dto;
				}
				dto.appVersion = resp.getAppver();
				dto.isAppUpdateMajor = yn(resp.getMajor_yn());
				// Each emergency notice becomes one EmergencyNotiDto, in the server's order.
				// isForceExit is true only when app_off_yn is Y.
				for (Noti noti : list(resp.getEmgNotiList())) {
					EmergencyNotiDto item = new EmergencyNotiDto();
					item.emergencyContent = noti.getCnts();
					item.isForceExit = yn(noti.getApp_off_yn());
					dto.getEmgNotiList().add(item);
				}
				// Both exist flags are derived from the DTO lists after the loops, so each is true
				// exactly when at least one item was mapped. For example, two popups and no
				// emergency notices give isExistEventNoti true and isExistEmgNoti false.
				dto.isExistEmgNoti = !dto.getEmgNotiList().isEmpty();
				for (Popup popup : list(resp.getPopupList())) {
					PopupNotiDto item = new PopupNotiDto();
					item.popupSeq = popup.getPopup_seq();
					item.popupType = popup.getPopup_typ();
					item.title = popup.getTitle();
					item.contents = popup.getContents();
					item.contentsType = popup.getContents_typ();
					item.imgUrl = popup.getImg_path();
					item.imgDesc = popup.getImg_desc();
					item.deeplinkCode = popup.getDeeplink_code();
					item.deeplinkParams = popup.getDeeplink_dtl_seq();
					item.keepNoShow = popup.getKeep_no_show();
					dto.getPopupList().add(item);
				}
				dto.isExistEventNoti = !dto.getPopupList().isEmpty();
				// The first video is optional. Without it, setFirstVideoDto is never called, and
				// the IntroDto keeps its own default for that field.
				FirstVideo video = resp.getFirstVideo();
				if (video != null) {
					FirstVideoDto item = new FirstVideoDto();
					item.title = video.getTitle();
					item.youtube_id = video.getYoutube_id();
					item.contents = video.getContents();
					dto.setFirstVideoDto(item);
				}
				// The app-term reply bypasses check. A null reply or a result other than 0 is
				// skipped without an error, so a failing term request never fails the intro load
				// and leaves both stored preferences as they were.
				BrareTraAppTerm term = api().getIntroApi().getAppTerm(DATA_TIMEOUT, "");
				if (term != null && term.getResult() == 0) {
					// Both preferences come from the same reply and are written together. Each is
					// true only for a Y value, so after a successful reply a missing field writes
					// false.
					SharedPreferencesApi.getInstance().setCJBeaconTerm(yn(term.getBcn_yn()));
					SharedPreferencesApi.getInstance().setCJOnesterTerm(yn(term.getOst_yn()));
				}
				return dto;
			}
		});
	}

	public void loadMainBannerList(MainBannerListDcl dcl, final String mbrNo) {
		releaseAndRunTask(new Task(dcl) {
			@Override
			protected Object doTask() throws AccessFailError, BusinessLogicError, ServerError, InterruptedException, TimeoutException {
				// mbrNo is sent as given. A null reply leaves the BannerListPackageDto empty
				// rather than null.
				EventBannerList resp = check(api().getIntroApi().getMainBannerList(DATA_TIMEOUT, mbrNo));
				BannerListPackageDto dto = new BannerListPackageDto();
				if (resp != null) {
					dto.availablePoint = resp.getAvl_pnt();
					dto.cardNumber = resp.getCard_no();
					// totalCount is parsed from the server's text with Quiet.parseInt. It is the
					// server's count and is kept separate from the size of the mapped banner list.
					dto.totalCount = Quiet.parseInt(resp.getTotalCount());
					dto.setBannerList(banners(resp.getMainBnrList()));
				}
				return dto;
			}
		});
	}

	/**
	 * Shared by the main banner and shopping banner screens, so both fill BannerItemDto the same
	 * way. It returns a new list in the server's order, empty when src is null.
	 */
	private static ArrayList<BannerItemDto> banners(ArrayList<Banner> src) {
		ArrayList<BannerItemDto> items = new ArrayList<BannerItemDto>();
		for (Banner banner : list(src)) {
			BannerItemDto item = new BannerItemDto();
			item.bannerSeq = banner.getBnr_seq();
			item.bannerCode = banner.getBnr_cd();
			item.bannerName = banner.getBnr_nm();
			item.bannerTypeCode = banner.getBnr_typ_cd();
			item.linkTypeCode = banner.getLink_typ_cd();
			item.linkUrl = banner.getLink_url();
			item.imgUrl = banner.getImg_path();
			item.imgDesc = banner.getImg_desc();
			item.displaySeq = banner.getDisp_seq();
			items.add(item);
		}
		return items;
	}

	public void loadCarrierList(CommonCodeListDcl dcl) {
		// Carrier and email domain lists both use CommonCodeLoader and differ only in the group
		// code constant they send.
		releaseAndRunTask(new CommonCodeLoader(dcl, Constants.COMMON_CODE.CC010));
	}

	public void loadEmailDomain(CommonCodeListDcl dcl) {
		releaseAndRunTask(new CommonCodeLoader(dcl, Constants.COMMON_CODE.CM051));
	}

	public void loadGugbunList(CommonCodeListDcl dcl) {
		releaseAndRunTask(new Task(dcl) {
			@Override
			protected Object doTask() throws AccessFailError, BusinessLogicError, ServerError, InterruptedException, TimeoutException {
				// Unlike CommonCodeLoader, this goes through getGugbunList, reads the reply's
				// mobile list and leaves commonDesc unset on each item.
				GugbunList resp = check(api().getIntroApi().getGugbunList(DATA_TIMEOUT, Constants.COMMON_CODE.HP070));
				CommonCodeListDto dto = new CommonCodeListDto();
				// A null reply and a missing list both produce an empty code list, never a null
				// one.
				for (Gugbun code : list(resp == null ? null : resp.getMobList())) {
					CommonCodeDto item = new CommonCodeDto();
					item.commonCode = code.getComm_cd();
					item.commonName = code.getComm_nm();
					dto.getCodeList().add(item);
				}
				return dto;
			}
		});
	}

	/**
	 * Keeps the group code, so one loader class serves every common code list read through
	 * getCommonCodeList. The shown callers are loadCarrierList and loadEmailDomain.
	 */
	private class CommonCodeLoader extends Task {
		private final String grpCd;

		CommonCodeLoader(CommonCodeListDcl dcl, String grpCd) {
			super(dcl);
			this.grpCd = grpCd;
		}

		@Override
		protected Object doTask() throws AccessFailError, BusinessLogicError, ServerError, InterruptedException, TimeoutException {
			CommonCodeList resp = check(api().getIntroApi().getCommonCodeList(DATA_TIMEOUT, grpCd));
			CommonCodeListDto dto = new CommonCodeListDto();
			// Items keep the server's order, and each also carries commonDesc, which the gugbun
			// list does not fill.
			for (CommonCode code : list(resp == null ? null : resp.getCommonCodeList())) {
				CommonCodeDto item = new CommonCodeDto();
				item.commonCode = code.getComm_cd();
				item.commonName = code.getComm_nm();
				item.commonDesc = code.getComm_desc();
				dto.getCodeList().add(item);
			}
			return dto;
		}
	}

	/**
	 * Brings the device's one-town table up to date with the towns changed since its newest
	 * update date.
	 */
	public void saveOneTownList(OneTownSaveDcl dcl) {
		releaseAndRunTask(new Task(dcl) {
			@Override
			protected Object doTask() throws AccessFailError, BusinessLogicError, ServerError, InterruptedException, TimeoutException {
				// The newest update date already in the device table decides what goes into the
				// request. A positive date is sent as its decimal text, and 0 or less sends null
				// instead.
				long lastUpdate = DbApi.getInstance().getOneTownLastUpdateDate();
				// Member number and area name are null here, unlike getOneTownList, which passes
				// both and no date.
				OneTownList resp = check(api().getStoreApi().getOnetownList(DATA_TIMEOUT, null, null,
						lastUpdate > 0 ? String.valueOf(lastUpdate) : null));
				// Only a null reply yields FALSE. A reply with an empty town list still yields
				// TRUE and touches no rows.
				if (resp == null) {
					return Boolean.FALSE;
				}
				// Each server town is copied column by column into a fresh OneTownInfo before it
				// is written.
				for (Onetown town : list(resp.getOneTownList())) {
					OneTownInfo info = new OneTownInfo();
					info.setColumnValue(OneTownInfo.OneTownAreaColumns.ONETOWN_SEQ, town.getTownSeq());
					info.setColumnValue(OneTownInfo.OneTownAreaColumns.ONETOWN_NAME, town.getTownNm());
					info.setColumnValue(OneTownInfo.OneTownAreaColumns.ONETOWN_LAT, town.getLat());
					info.setColumnValue(OneTownInfo.OneTownAreaColumns.ONETOWN_LON, town.getLon());
					info.setColumnValue(OneTownInfo.OneTownAreaColumns.ONETOWN_RAD, town.getGap());
					info.setColumnValue(OneTownInfo.OneTownAreaColumns.ONETOWN_UPD_DATE, town.getUpd_dt());
					info.setColumnValue(OneTownInfo.OneTownAreaColumns.IS_GEOFENCE, town.getIs_geofence());
					// isUse is stored as the integer 1 or 0 rather than as the server's text.
					info.isUse = yn(town.getUse_yn()) ? 1 : 0;
					// Each town is inserted or updated depending on whether a row with its
					// sequence already exists. A town already in the table is rewritten in place,
					// so repeating the sync does not add a second row for it. The lookup and the
					// update both use info.onetownSeq, which is read only after all columns have
					// been set.
					if (DbApi.getInstance().getOneTownInfo(info.onetownSeq) == null) {
						DbApi.getInstance().addOneTownInfo(info);
					} else {
						DbApi.getInstance().updateOneTownInfo(info, info.onetownSeq);
					}
				}
				// TRUE tells the listener that the sync ran. It does not say whether any row
				// changed.
				return Boolean.TRUE;
			}
		});
	}

	// ---------------------------------------------------------------- benefit, events, addresses

	public void loadBenefitMain(BenefitMainDcl dcl) {
		releaseAndRunTask(new Task(dcl) {
			@Override
			protected Object doTask() throws AccessFailError, BusinessLogicError, ServerError, InterruptedException, TimeoutException {
				BenefitMain resp = check(api().getBenefitApi().getBenefitMain(DATA_TIMEOUT));
				BenefitMainDto dto = new BenefitMainDto();
				// A null reply gives an empty BenefitMainDto, with totalCount and the list at
				// their defaults.
				if (resp == null) {
					return dto;
				}
				dto.totalCount = Quiet.parseInt(resp.getTotalCount());
				// Items keep the server's order. Each one carries both a target URL and a deeplink
				// code with its detail sequence, copied as text.
				for (Benefit benefit : list(resp.getMainList())) {
					BenefitItemDto item = new BenefitItemDto();
					item.title = benefit.getTitle();
					item.imageUrl = benefit.getImgPath();
					item.targetUrl = benefit.getTargetUrl();
					item.img_desc = benefit.getImgDesc();
					item.deeplinkCode = benefit.getDeeplink_code();
					item.deeplinkSeq = benefit.getDeeplink_dtl_seq();
					item.linkTypecode = benefit.getLink_typ_cd();
					dto.getBenefitList().add(item);
				}
				return dto;
			}
		});
	}

	public void loadEventList(EventListDcl dcl, final EventListPackageDto pkg, final String mbrNo, final String evtType, final int start, final int size) {
		releaseAndRunTask(new Task(dcl) {
			@Override
			protected Object doTask() throws AccessFailError, BusinessLogicError, ServerError, InterruptedException, TimeoutException {
				EventList resp = check(api().getBenefitApi().getEventList(DATA_TIMEOUT, mbrNo, evtType, start, size));
				// Passing the previous page's pkg makes this call append. For example, with 20
				// events in pkg and a reply holding 20 more, the list ends with 40, while
				// totalCount and eventApplyCount are overwritten by the newest reply. A null pkg
				// starts a fresh DTO.
				EventListPackageDto dto = (pkg == null ? new EventListPackageDto() : pkg);
				if (resp != null) {
					dto.totalCount = Quiet.parseInt(resp.getTotalCount());
					dto.eventApplyCount = Quiet.parseInt(resp.getPtcp_cnt());
					dto.getEventList().addAll(events(resp.getEvtList()));
				}
				return dto;
			}
		});
	}

	/**
	 * Shared by the event list and the store detail, so events look the same on both screens. It
	 * returns a new list in the server's order, empty when src is null.
	 */
	private static ArrayList<EventItemDto> events(ArrayList<Event> src) {
		ArrayList<EventItemDto> items = new ArrayList<EventItemDto>();
		for (Event event : list(src)) {
			EventItemDto item = new EventItemDto();
			item.eventTitle = event.getTitle();
			item.eventSeq = event.getEvt_seq();
			item.eventApplyStartDate = event.getAply_fr_dy();
			item.eventApplyEndDate = event.getAply_to_dy();
			item.eventDescription = event.getMoblist_img_desc();
			item.eventImageUrl = event.getMoblist_img();
			item.eventLinkUrl = event.getMob_link_ur();
			item.eventReleaseDate = event.getDisp_win_dy();
			// Both flags are true only for a Y value, so a missing field reads as false.
			item.isRegWinnerAnnounce = yn(event.getWin_cmpt_yn());
			item.isNew = yn(event.getIs_new());
			items.add(item);
		}
		return items;
	}

	public void loadVipCardView(VipCardViewDcl dcl, final String mbrNo) {
		releaseAndRunTask(new Task(dcl) {
			@Override
			protected Object doTask() throws AccessFailError, BusinessLogicError, ServerError, InterruptedException, TimeoutException {
				VipCardAplyInfo resp = check(api().getBenefitApi().getVipCardView(DATA_TIMEOUT, mbrNo));
				VipCardDto dto = new VipCardDto();
				if (resp != null) {
					// userNo comes from the argument, not from the reply, and is set only when a
					// reply arrived. A null reply leaves every field at VipCardDto's defaults.
					dto.userNo = mbrNo;
					dto.userName = resp.getHgNm();
					dto.userPhoneNumber1 = resp.getMob_no1();
					dto.userPhoneNumber2 = resp.getMob_no2();
					dto.userPhoneNumber3 = resp.getMob_no3();
					dto.roadAddressId = resp.getRd_home_addr_id();
					dto.roadAddressSeq = resp.getRd_home_addr_seq();
					dto.roadAddress1 = resp.getRd_addr_1();
					dto.roadAddress2 = resp.getRd_addr_2();
					dto.jbAddress1 = resp.getJibun_addr_1();
					dto.jbAddress2 = resp.getJibun_addr_2();
					dto.zipCode1 = resp.getZip_cd1();
					dto.zipCode2 = resp.getZip_cd2();
				}
				return dto;
			}
		});
	}

	public void requestVipCard(ReqVipCardDcl dcl, final VipCardDto vipCard) {
		releaseAndRunTask(new Task(dcl) {
			@Override
			protected Object doTask() throws AccessFailError, BusinessLogicError, ServerError, InterruptedException, TimeoutException {
				// The listener receives Boolean true for a successful reply and false for a null
				// one. A result other than 0 throws in check instead.
				return check(api().getBenefitApi().reqVipCard(DATA_TIMEOUT, vipCard)) != null;
			}
		});
	}

	public void findRoadAddress(FindAddressListDcl dcl, final FindAddressListPackageDto pkg, final SendFindRoadAddrDto find, final int start, final int size) {
		releaseAndRunTask(new Task(dcl) {
			@Override
			protected Object doTask() throws AccessFailError, BusinessLogicError, ServerError, InterruptedException, TimeoutException {
				RoadAddressList resp = check(api().getBenefitApi().getRoadAddrList(DATA_TIMEOUT, find, start, size));
				// The same paging rule as the event list applies: a given pkg gets this page's
				// addresses appended and its totalCount replaced, and a null pkg starts fresh.
				FindAddressListPackageDto dto = (pkg == null ? new FindAddressListPackageDto() : pkg);
				if (resp == null) {
					return dto;
				}
				dto.totalCount = Quiet.parseInt(resp.getTotalCount());
				// Road search items fill the road id, seq, key, land numbers and postal code.
				// jibunAddress1 and jibunAddress2 stay unset.
				for (RoadAddress addr : list(resp.getAddrList())) {
					FindAddressDto item = new FindAddressDto();
					item.roadAddrId = addr.getRoad_addr_id();
					item.roadAddrSeq = addr.getRoad_addr_seq();
					item.roadAddrKey = addr.getRoad_addr_key();
					item.roadAddress1 = addr.getRoad_addr_1();
					item.roadAddress2 = addr.getRoad_addr_2();
					item.landNo = addr.getLand_no();
					item.landNo1 = addr.getLand_no_1();
					item.landNo2 = addr.getLand_no_2();
					item.buildingName = addr.getBld_nm();
					item.zipCode1 = addr.getZip_cd_1();
					item.zipCode2 = addr.getZip_cd_2();
					item.zipCodeSeq = addr.getZip_cd_seq();
					item.postalCode = addr.getPostal_cd();
					dto.getFindAddressList().add(item);
				}
				return dto;
			}
		});
	}

	public void findJibunAddress(FindAddressListDcl dcl, final FindAddressListPackageDto pkg, final String townNm, final int start, final int size) {
		releaseAndRunTask(new Task(dcl) {
			@Override
			protected Object doTask() throws AccessFailError, BusinessLogicError, ServerError, InterruptedException, TimeoutException {
				JibunAddressList resp = check(api().getBenefitApi().getJibunAddress(DATA_TIMEOUT, townNm, start, size));
				// The paging rule matches findRoadAddress, and both searches fill the same
				// FindAddressListPackageDto type.
				FindAddressListPackageDto dto = (pkg == null ? new FindAddressListPackageDto() : pkg);
				if (resp == null) {
					return dto;
				}
				dto.totalCount = Quiet.parseInt(resp.getTotalCount());
				for (JibunAddress addr : list(resp.getAddrList())) {
					FindAddressDto item = new FindAddressDto();
					item.zipCode1 = addr.getZip_cd_1();
					item.zipCode2 = addr.getZip_cd_2();
					// The jibun reply's seq fills zipCodeSeq. The road fields stay unset, so items
					// from this search carry only zip codes, area names, the building and the
					// jibun lines.
					item.zipCodeSeq = addr.getSeq();
					item.sidoName = addr.getSido_nm();
					item.siGooName = addr.getSiggoo_nm();
					item.townName = addr.getTown_nm();
					item.riName = addr.getRi_nm();
					item.buildingName = addr.getBldg_nm();
					item.jibunAddress1 = addr.getAddr_1();
					item.jibunAddress2 = addr.getAddr_2();
					dto.getFindAddressList().add(item);
				}
				return dto;
			}
		});
	}

	public void loadRoadSidoList(RoadSidoListDcl dcl) {
		releaseAndRunTask(new Task(dcl) {
			@Override
			protected Object doTask() throws AccessFailError, BusinessLogicError, ServerError, InterruptedException, TimeoutException {
				SidoAddressList resp = check(api().getBenefitApi().getRoadSidoList(DATA_TIMEOUT));
				ArrayList<String> names = new ArrayList<String>();
				// The result is a plain list of sido names in the server's order. It is empty when
				// the reply or its list is missing.
				for (Address addr : list(resp == null ? null : resp.getSidoList())) {
					names.add(addr.getSido_nm());
				}
				return names;
			}
		});
	}

	public void loadRoadGugunList(RoadGugunListDcl dcl, final String sidoNm) {
		releaseAndRunTask(new Task(dcl) {
			@Override
			protected Object doTask() throws AccessFailError, BusinessLogicError, ServerError, InterruptedException, TimeoutException {
				GugunAddressList resp = check(api().getBenefitApi().getRoadGugunList(DATA_TIMEOUT, sidoNm));
				ArrayList<String> names = new ArrayList<String>();
				// The same shape as the sido list: the gugun names under the sidoNm sent, or an
				// empty list.
				for (Address addr : list(resp == null ? null : resp.getGugunList())) {
					names.add(addr.getGugun_nm());
				}
				return names;
			}
		});
	}

	public void loadJibunByRoadAddress(FindTogetherAddressDcl dcl, final String gubun, final String roadAddrId, final String roadAddrSeq, final String addrVal) {
		releaseAndRunTask(new Task(dcl) {
			@Override
			protected Object doTask() throws AccessFailError, BusinessLogicError, ServerError, InterruptedException, TimeoutException {
				// The reply is checked, then together copies it. A null reply reaches the listener
				// as an empty FindAddressDto.
				return together(check(api().getBenefitApi().getJibunByRoadAddress(DATA_TIMEOUT, gubun, roadAddrId, roadAddrSeq, addrVal)));
			}
		});
	}

	public void loadRoadByJibunAddress(FindTogetherAddressDcl dcl, final String gubun, final String zipCd1, final String zipCd2, final String zipCdSeq,
			final String landNo1, final String landNo2, final String addrVal) {
		releaseAndRunTask(new Task(dcl) {
			@Override
			protected Object doTask() throws AccessFailError, BusinessLogicError, ServerError, InterruptedException, TimeoutException {
				// The reverse lookup from a jibun address. It is mapped by the same helper, so
				// both directions produce the same DTO shape.
				return together(check(api().getBenefitApi().getRoadByJibunAddress(DATA_TIMEOUT, gubun, zipCd1, zipCd2, zipCdSeq, landNo1, landNo2, addrVal)));
			}
		});
	}

	/**
	 * Shared by both cross-lookup requests, so either direction yields one FindAddressDto. It
	 * holds the road fields and the jibun lines, which are read from the pa_addr fields. A null
	 * reply gives an empty DTO rather than null.
	 */
	private static FindAddressDto together(RoadJibunAddress addr) {
		FindAddressDto item = new FindAddressDto();
		if (addr != null) {
			item.roadAddrId = addr.getRoad_addr_id();
			item.roadAddrSeq = addr.getRoad_addr_seq();
			item.roadAddrKey = addr.getRoad_addr_key();
			item.roadAddress1 = addr.getRoad_addr_1();
			item.roadAddress2 = addr.getRoad_addr_2();
			item.landNo = addr.getLand_no();
			item.buildingName = addr.getBld_nm();
			item.zipCode1 = addr.getZip_cd_1();
			item.zipCode2 = addr.getZip_cd_2();
			item.zipCodeSeq = addr.getZip_cd_seq();
			item.jibunAddress1 = addr.getPa_addr_1();
			item.jibunAddress2 = addr.getPa_addr_2();
			item.postalCode = addr.getPostal_cd();
		}
		return item;
	}

	// ---------------------------------------------------------------- brands, shopping

	private static BrandListPackageDto brands(BrandList resp, boolean offline) {
		// A null reply gives an empty package, so every brand screen receives a DTO, never null.
		BrandListPackageDto dto = new BrandListPackageDto();
		if (resp == null) {
			return dto;
		}
		dto.totalCount = Quiet.parseInt(resp.getTotalCount());
		dto.likeYn = yn(resp.getLikeYn());
		// When offline is set, the off-store list is read if the reply has one. Otherwise the
		// method falls back to the general brand list, so an offline reply that lacks the
		// off-store list still yields brands.
		ArrayList<Brand> src = (offline && resp.getOffStorelist() != null ? resp.getOffStorelist() : resp.getBrndList());
		for (Brand brand : list(src)) {
			BrandItemDto item = new BrandItemDto();
			item.brandId = brand.getBrnd_id();
			item.brandCode = brand.getBrnd_cd();
			item.brandName = brand.getBrnd_nm();
			item.brandImageUrl = brand.getBrnd_bi_img();
			item.brandImageUrl4 = brand.getBrnd_bi_img4();
			item.partnerCode = brand.getCoopco_cd();
			item.storeNo = brand.getMcht_no();
			item.brandBenefit1 = brand.getBrnd_bnf_sum();
			item.brandBenefit2 = brand.getBrnd_desc_sum();
			// The four feature flags are each true only for a Y value. isCootoo comes from
			// goods_yn.
			item.isStamp = yn(brand.getStmp_yn());
			item.isEvent = yn(brand.getEvt_yn());
			item.isCoupon = yn(brand.getCpn_yn());
			item.isCootoo = yn(brand.getGoods_yn());
			dto.getBrandList().add(item);
		}
		return dto;
	}

	/**
	 * isOffline asks for the brands that have stores, as the store finder lists them; otherwise
	 * all brands for the member.
	 */
	public void loadBrandList(BrandListDcl dcl, final String mbrNo, final boolean isOffline) {
		releaseAndRunTask(new Task(dcl) {
			@Override
			protected Object doTask() throws AccessFailError, BusinessLogicError, ServerError, InterruptedException, TimeoutException {
				// isOffline picks both the request and the list that brands reads. The offline
				// request does not take mbrNo.
				return brands(check(isOffline ? api().getStoreApi().getOfflineBrandList(DATA_TIMEOUT)
						: api().getBrandApi().getBrandList(DATA_TIMEOUT, mbrNo)), isOffline);
			}
		});
	}

	public void loadFavoriteBrandList(BrandListDcl dcl, final String mbrNo) {
		releaseAndRunTask(new Task(dcl) {
			@Override
			protected Object doTask() throws AccessFailError, BusinessLogicError, ServerError, InterruptedException, TimeoutException {
				// Favourite brands map through the same helper with offline false, so only the
				// general brand list of the reply is read.
				return brands(check(api().getMyOneApi().getFavoriteBrandList(DATA_TIMEOUT, mbrNo)), false);
			}
		});
	}

	/**
	 * The member's favourite brands (only when a member number is given) and every brand.
	 */
	public void loadBrandMain(BrandMainDcl dcl, final String mbrNo) {
		releaseAndRunTask(new Task(dcl) {
			@Override
			protected Object doTask() throws AccessFailError, BusinessLogicError, ServerError, InterruptedException, TimeoutException {
				BrandMainDto dto = new BrandMainDto();
				// The favourite request is skipped for a null or empty member number, which leaves
				// the favourite package at BrandMainDto's default. The full brand list is always
				// requested.
				if (mbrNo != null && mbrNo.length() > 0) {
					// The two requests run one after the other in the same task. A failing
					// favourite reply throws from check, and the brand list request is then never
					// sent.
					dto.setFavoriteBrandListPackage(brands(check(api().getMyOneApi().getFavoriteBrandList(DATA_TIMEOUT, mbrNo)), false));
				}
				dto.setBrandListPackage(brands(check(api().getBrandApi().getBrandList(DATA_TIMEOUT, mbrNo)), false));
				return dto;
			}
		});
	}

	public void loadShoppingBannerList(ShoppingBannerListDcl dcl) {
		releaseAndRunTask(new Task(dcl) {
			@Override
			protected Object doTask() throws AccessFailError, BusinessLogicError, ServerError, InterruptedException, TimeoutException {
				ShoppingBannerList resp = check(api().getShoppingApi().getShoppingBannerList(DATA_TIMEOUT));
				BannerListPackageDto dto = new BannerListPackageDto();
				if (resp != null) {
					dto.totalCount = Quiet.parseInt(resp.getTotalCount());
					// Shopping banners come from the reply's rcm list but map through the same
					// banners helper as the main banners.
					dto.setBannerList(banners(resp.getRcmList()));
				}
				return dto;
			}
		});
	}

	public void loadShoppingList(ShoppingListDcl dcl, final ProductListPackageDto pkg, final String brndId, final String ordType, final int start, final int size) {
		releaseAndRunTask(new Task(dcl) {
			@Override
			protected Object doTask() throws AccessFailError, BusinessLogicError, ServerError, InterruptedException, TimeoutException {
				ShoppingList resp = check(api().getShoppingApi().getShoppingList(DATA_TIMEOUT, brndId, ordType, start, size));
				// The paging rule matches the event list: a given pkg gets the new products
				// appended and its totalCount replaced.
				ProductListPackageDto dto = (pkg == null ? new ProductListPackageDto() : pkg);
				if (resp == null) {
					return dto;
				}
				dto.totalCount = Quiet.parseInt(resp.getTotalCount());
				for (Product product : list(resp.getCpnList())) {
					ProductItemDto item = new ProductItemDto();
					item.productId = product.getGoods_id();
					item.productName = product.getGoods_name();
					item.productShortName = product.getGoods_name_disp_short();
					item.productPrice = product.getGoods_price_market();
					item.productSalePrice = product.getGoods_price();
					item.productDiscountRate = product.getDisc_per();
					item.productImageUrl = product.getList_img_url();
					// True only when price_disp_type is D, in either case. Any other value,
					// including null, leaves it false.
					item.isShowDcPrice = "D".equalsIgnoreCase(product.getPrice_disp_type());
					dto.getProductList().add(item);
				}
				return dto;
			}
		});
	}

	public void loadShoppingBrandList(ShoppingBrandListDcl dcl) {
		releaseAndRunTask(new Task(dcl) {
			@Override
			protected Object doTask() throws AccessFailError, BusinessLogicError, ServerError, InterruptedException, TimeoutException {
				// The shopping brand reply maps through brands with offline false, so its general
				// brand list is read.
				return brands(check(api().getShoppingApi().getShoppingBrandIdList(DATA_TIMEOUT)), false);
			}
		});
	}

	public void loadBrandCouponCgv(MyBrandCouponDcl dcl, String mbrNo) {
		// The six brand coupon loaders differ only in the list request they name. The matching
		// detail request sits at the same position in BRAND_COUPON_DETAIL.
		releaseAndRunTask(new BrandCouponLoader(dcl, ApiName.BrandCouponCgvList, mbrNo));
	}

	public void loadBrandCouponMnet(MyBrandCouponDcl dcl, String mbrNo) {
		releaseAndRunTask(new BrandCouponLoader(dcl, ApiName.BrandCouponMnetList, mbrNo));
	}

	public void loadBrandCouponVingo(MyBrandCouponDcl dcl, String mbrNo) {
		releaseAndRunTask(new BrandCouponLoader(dcl, ApiName.BrandCouponVingoList, mbrNo));
	}

	public void loadBrandCouponTving(MyBrandCouponDcl dcl, String mbrNo) {
		releaseAndRunTask(new BrandCouponLoader(dcl, ApiName.BrandCouponTvingList, mbrNo));
	}

	public void loadBrandCouponFoodvill(MyBrandCouponDcl dcl, String mbrNo) {
		releaseAndRunTask(new BrandCouponLoader(dcl, ApiName.BrandCouponFoodvillList, mbrNo));
	}

	public void loadBrandCouponOShopping(MyBrandCouponDcl dcl, String mbrNo) {
		releaseAndRunTask(new BrandCouponLoader(dcl, ApiName.BrandCouponOshoppingList, mbrNo));
	}

	/**
	 * One loader class serves all six brand coupon list requests. It is keyed by the ApiName sent
	 * to getBrandCouponList along with the member number.
	 */
	private class BrandCouponLoader extends Task {
		private final ApiName apiName;
		private final String mbrNo;

		BrandCouponLoader(MyBrandCouponDcl dcl, ApiName apiName, String mbrNo) {
			super(dcl);
			this.apiName = apiName;
			this.mbrNo = mbrNo;
		}

		@Override
		protected Object doTask() throws AccessFailError, BusinessLogicError, ServerError, InterruptedException, TimeoutException {
			BrandCouponList resp = check(api().getMyBrandCouponApi().getBrandCouponList(DATA_TIMEOUT, apiName, mbrNo));
			BrandCouponListDto dto = new BrandCouponListDto();
			// A null reply gives an empty BrandCouponListDto. Coupons keep the server's order, and
			// memberYn is true only for a Y value.
			if (resp != null) {
				dto.totalCount = Quiet.parseInt(resp.getTotalCount());
				for (BrandCoupon coupon : list(resp.getCpnList())) {
					BrandCouponDto item = new BrandCouponDto();
					item.couponId = coupon.getCpn_id();
					item.couponName = coupon.getCpn_nm();
					item.couponType = coupon.getCpn_typ();
					item.couponChanel = coupon.getCpn_chnl();
					item.avlFromDay = coupon.getAvl_fr_dy();
					item.avlToDay = coupon.getAvl_to_dy();
					item.issueDdy = coupon.getIssu_dy();
					item.coopcoCode = coupon.getCoopco_cd();
					item.brandCode = coupon.getBrnd_cd();
					item.brandName = coupon.getBrnd_nm();
					item.brandBiImg = coupon.getBrnd_bi_img();
					item.memberYn = yn(coupon.getMember_yn());
					item.couponDetail = coupon.getCpn_detail();
					item.webUrl = coupon.getWeb_url();
					item.couponNumber = coupon.getCpn_no();
					dto.getBrandCouponList().add(item);
				}
			}
			return dto;
		}
	}

	/**
	 * brandCode is the coupon's brand code: 1 to 6 pick the detail request in the order of the
	 * six list requests (CGV, Mnet, Vingo, Tving, Foodvill, O shopping).
	 */
	public void loadBrandCouponDetail(MyBrandCouponDetailDcl dcl, final String mbrNo, final String cpnId, final int brandCode) {
		releaseAndRunTask(new Task(dcl) {
			@Override
			protected Object doTask() throws AccessFailError, BusinessLogicError, ServerError, InterruptedException, TimeoutException {
				// brandCode is shifted to a zero-based index. For example, brandCode 1 reads index
				// 0, the detail request paired with the first list loader, and brandCode 6 reads
				// index 5.
				BrandCouponDetail resp = check(api().getMyBrandCouponApi().getBrandCouponDetail(DATA_TIMEOUT, BRAND_COUPON_DETAIL[brandCode - 1], mbrNo, cpnId));
				BrandCouponDetailDto dto = new BrandCouponDetailDto();
				// A null reply, or a reply without a coupon, gives an empty BrandCouponDetailDto
				// rather than null.
				BrandCoupon coupon = (resp == null ? null : resp.getBrandCoupon());
				if (coupon != null) {
					dto.couponId = coupon.getCpn_id();
					dto.couponName = coupon.getCpn_nm();
					dto.couponType = coupon.getCpn_typ();
					dto.couponChanel = coupon.getCpn_chnl();
					dto.avlFromDay = coupon.getAvl_fr_dy();
					dto.avlToDay = coupon.getAvl_to_dy();
					dto.issueDdy = coupon.getIssu_dy();
					dto.coopcoCode = coupon.getCoopco_cd();
					dto.brandCode = coupon.getBrnd_cd();
					dto.brandName = coupon.getBrnd_nm();
					dto.brandBiImg = coupon.getBrnd_bi_img();
					dto.memberYn = yn(coupon.getMember_yn());
					dto.couponDetail = coupon.getCpn_detail();
					dto.webUrl = coupon.getWeb_url();
					dto.couponNumber = coupon.getCpn_no();
				}
				return dto;
			}
		});
	}

	// ---------------------------------------------------------------- my one: main, cards, coupons, stamps, onester

	/**
	 * memberId counts the member's messages in the device's push box.
	 */
	public void loadMyOneMain(MyOneMainDcl dcl, final String mbrNo, final String memberId) {
		releaseAndRunTask(new Task(dcl) {
			@Override
			protected Object doTask() throws AccessFailError, BusinessLogicError, ServerError, InterruptedException, TimeoutException {
				MyOneMain resp = check(api().getMyOneApi().getMyOneMain(DATA_TIMEOUT, mbrNo));
				MyOneMainDto dto = new MyOneMainDto();
				// Server fields are copied only when a reply arrived. A null reply still gets the
				// push counts below.
				if (resp != null) {
					dto.purchaseAmount = resp.getNowPurcAmt();
					dto.purchaseCount = resp.getNowPurcCnt();
					dto.purchaseBrand = resp.getNowBrndCnt();
					dto.availablePoint = resp.getAvlPnt();
					dto.couponCount = resp.getCpnCnt();
					dto.stampCount = resp.getStmpCnt();
					dto.onesterLevel = resp.getOnesterLvl();
					dto.entryEventCount = resp.getEvtCnt();
					dto.favoriteBrandCount = resp.getBrndCnt();
					dto.favoriteStoreCount = resp.getMchtCnt();
					dto.cardCount = resp.getCrd_cnt();
				}
				// The two push counts come from the device database for memberId, not from the
				// server. A negative count is clamped to 0 and the result is stored as text, so a
				// count of 7 becomes "7". These lines are not reached when check throws.
				dto.notiCount = String.valueOf(Math.max(0, DbApi.getInstance().getPushHistoryListCount(memberId)));
				dto.notiUnreadCount = String.valueOf(Math.max(0, DbApi.getInstance().getPushHistoryUnreadCount(memberId)));
				return dto;
			}
		});
	}

	public void loadMyOneMainDealbyYear(MyOneMainDealbyYearDcl dcl, final String mbrNo, final String year) {
		releaseAndRunTask(new Task(dcl) {
			@Override
			protected Object doTask() throws AccessFailError, BusinessLogicError, ServerError, InterruptedException, TimeoutException {
				// year is passed on as text. A null reply leaves the three totals at
				// MyOneMainDealbyYearDto's defaults.
				MyOneMainDealbyYear resp = check(api().getMyOneApi().getMyOneMainDealbyYear(DATA_TIMEOUT, mbrNo, year));
				MyOneMainDealbyYearDto dto = new MyOneMainDealbyYearDto();
				if (resp != null) {
					dto.nowPurchaseAmount = resp.getNowPurcAmt();
					dto.nowPurchaseCount = resp.getNowPurcCnt();
					dto.nowBrandCount = resp.getNowBrndCnt();
				}
				return dto;
			}
		});
	}

	public void loadMyCardList(MyCardListDcl dcl, final String mbrNo) {
		releaseAndRunTask(new Task(dcl) {
			@Override
			protected Object doTask() throws AccessFailError, BusinessLogicError, ServerError, InterruptedException, TimeoutException {
				MyCardList resp = check(api().getMyOneApi().getMyCardList(DATA_TIMEOUT, mbrNo));
				CardListPackageDto dto = new CardListPackageDto();
				if (resp == null) {
					return dto;
				}
				// Both flags are true only for a Y value. totalCount is the server's count, parsed
				// separately from the mapped card list.
				dto.hasMobileCard = yn(resp.getMob_crd_yn());
				dto.isCardPasswordRegist = yn(resp.getCrdPwdYn());
				dto.totalCount = Quiet.parseInt(resp.getTotalCount());
				// Each card keeps both the full number and the masked number. cardTypeCode is read
				// from crd_frm_cd.
				for (Card card : list(resp.getCrdList())) {
					CardItemDto item = new CardItemDto();
					item.cardInfo = card.getCrd_frm_nm();
					item.cardNumber = card.getCrd_no();
					item.cardNumberMasking = card.getCrd_no_mask();
					item.cardRegDate = card.getIssu_dy();
					item.cardStatusName = card.getCrd_sts_nm();
					item.cardStatusCode = card.getCrd_sts_cd();
					item.cardTypeName = card.getCrd_typ_nm();
					item.cardTypeCode = card.getCrd_frm_cd();
					dto.getCardList().add(item);
				}
				return dto;
			}
		});
	}

	/**
	 * passwd is the card password's hash, or null to issue the card without one.
	 */
	public void reqIssueMobileCard(IssueMobileCardDcl dcl, final String mbrNo, final String passwd) {
		releaseAndRunTask(new Task(dcl) {
			@Override
			protected Object doTask() throws AccessFailError, BusinessLogicError, ServerError, InterruptedException, TimeoutException {
				MyMobileCard resp = check(api().getMyOneApi().issueMobileCard(DATA_TIMEOUT, mbrNo, passwd));
				// Success means a non-empty card number came back. A null reply, a null number or
				// an empty number all give false, even though check passed.
				return resp != null && resp.getCard_no() != null && resp.getCard_no().length() > 0;
			}
		});
	}

	public void reqReportMissingCard(ReportMissingCardDcl dcl, final String mbrNo, final String crdNo, final String frmCd, final String crdStsCd) {
		releaseAndRunTask(new Task(dcl) {
			@Override
			protected Object doTask() throws AccessFailError, BusinessLogicError, ServerError, InterruptedException, TimeoutException {
				// Any reply that passed check gives true. A null reply gives false.
				return check(api().getMyOneApi().reportMissingCard(DATA_TIMEOUT, mbrNo, crdNo, frmCd, crdStsCd)) != null;
			}
		});
	}

	public void reqeustChangeCardPassword(ChangeCardPasswordDcl dcl, final String mbrNo, final String passwd) {
		releaseAndRunTask(new Task(dcl) {
			@Override
			protected Object doTask() throws AccessFailError, BusinessLogicError, ServerError, InterruptedException, TimeoutException {
				// Returns true for a reply that passed check and false for a null one. passwd is
				// sent as given.
				return check(api().getMyOneApi().changeCardPassword(DATA_TIMEOUT, mbrNo, passwd)) != null;
			}
		});
	}

	/**
	 * Shared by the coupon list, the coupon detail and the store detail, so a coupon looks the
	 * same on all three. cpnNo is read from cpn_cd. offYn is kept as raw text, unlike cpnUseYn and
	 * cpnIsNew, which become booleans.
	 */
	private static OneCouponDto oneCoupon(MyOneCoupon c) {
		OneCouponDto item = new OneCouponDto();
		item.cpnIsNew = yn(c.getIs_new());
		item.cpnSeq = c.getCpn_seq();
		item.cpnNo = c.getCpn_cd();
		item.cpnName = c.getCpn_nm();
		item.cpnContent = c.getCpn_cnts();
		item.useCond = c.getUse_cond();
		item.cpnUseStart = c.getAvl_fr_dy();
		item.cpnUseEnd = c.getAvl_to_dy();
		item.cpnIssueDate = c.getIssu_dy();
		item.cpnUseYn = yn(c.getUse_yn());
		item.cpnCampTypCd = c.getCamp_typ_cd();
		item.cpnCampTypNm = c.getCamp_typ_nm();
		item.cpnBrandCd = c.getBrnd_cd();
		item.cpnBrandName = c.getBrnd_nm();
		item.cpnBrandBi = c.getBrnd_bi_img();
		item.cpnUseBrand = c.getUse_brnd();
		item.cpnExcStore = c.getEcpt_mcht();
		item.cpnUsedDate = c.getUse_dt();
		item.cpnUsedStore = c.getMcht_nm();
		item.coopcoCd = c.getCoopco_cd();
		item.offYn = c.getOff_yn();
		item.mchtNo = c.getMcht_no();
		item.linkUrl = c.getLink_url();
		item.offMchtNo = c.getOff_mcht_no();
		item.useMsg = c.getUse_msg();
		return item;
	}

	/**
	 * listType 1 usable, 2 used; ordType 1 newest, 2 ending soonest, 3 by brand, where each coupon
	 * also gets its brand's coupon count.
	 */
	public void loadOneCouponList(MyOneCouponListDcl dcl, final OneCouponListDto pkg, final String mbrNo, final int listType, final int ordType) {
		releaseAndRunTask(new Task(dcl) {
			@Override
			protected Object doTask() throws AccessFailError, BusinessLogicError, ServerError, InterruptedException, TimeoutException {
				MyOneCouponList resp = check(api().getMyOneApi().getMyOneCouponList(DATA_TIMEOUT, mbrNo, listType, ordType));
				// The paging rule matches the other lists: a given pkg gets this reply's coupons
				// appended and its totalCount replaced.
				OneCouponListDto dto = (pkg == null ? new OneCouponListDto() : pkg);
				if (resp == null) {
					return dto;
				}
				dto.totalCount = Quiet.parseInt(resp.getTotalCount());
				// Brand coupon counts are collected before the coupons so that each coupon can
				// look up its brand. For example, a brand list of A with 3 and B with 1 gives
				// every A coupon a brandCpnCnt of 3. A coupon whose brand is missing gets 0, and a
				// repeated brand code keeps the count of its last entry.
				HashMap<String, Integer> brandCount = new HashMap<String, Integer>();
				for (MyOneCouponBrand brand : list(resp.getBrndList())) {
					brandCount.put(brand.getBrnd_cd(), Quiet.parseInt(brand.getCpn_cnt()));
				}
				for (MyOneCoupon coupon : list(resp.getCpnList())) {
					OneCouponDto item = oneCoupon(coupon);
					Integer count = brandCount.get(coupon.getBrnd_cd());
					item.brandCpnCnt = (count == null ? 0 : count);
					dto.getOneCouponList().add(item);
				}
				return dto;
			}
		});
	}

	public void loadOneCouponDetail(MyOneCouponDetailDcl dcl, final String mbrNo, final String cpnSeq) {
		releaseAndRunTask(new Task(dcl) {
			@Override
			protected Object doTask() throws AccessFailError, BusinessLogicError, ServerError, InterruptedException, TimeoutException {
				MyOneCouponDetail resp = check(api().getMyOneApi().getMyOneCouponDetail(DATA_TIMEOUT, mbrNo, cpnSeq));
				// A null reply or a missing coupon gives an empty OneCouponDto, so the listener
				// never receives null.
				return (resp == null || resp.getMyOneCoupon() == null) ? new OneCouponDto() : oneCoupon(resp.getMyOneCoupon());
			}
		});
	}

	public void loadCootooCouponList(CootooCouponListDcl dcl, final String mbrNo, final String mbrId) {
		releaseAndRunTask(new Task(dcl) {
			@Override
			protected Object doTask() throws AccessFailError, BusinessLogicError, ServerError, InterruptedException, TimeoutException {
				// This request sends both the member number and mbrId. A null reply gives an empty
				// list DTO.
				CootooCouponList resp = check(api().getMyOneApi().getMyCootooCouponList(DATA_TIMEOUT, mbrNo, mbrId));
				CootooCouponListDto dto = new CootooCouponListDto();
				if (resp == null) {
					return dto;
				}
				dto.totalCount = Quiet.parseInt(resp.getTotalCount());
				for (CootooCoupon coupon : list(resp.getCpnList())) {
					CootooCouponDto item = new CootooCouponDto();
					// The server's short fields map to longer DTO names here: tid to productSeq,
					// podt to productDate, poid to productId and trid to couponId.
					item.productSeq = coupon.getTid();
					item.productDate = coupon.getPodt();
					item.productId = coupon.getPoid();
					item.couponId = coupon.getTrid();
					item.goodsId = coupon.getGoods_id();
					item.listBigImgUrl = coupon.getList_big_img_url();
					item.listImgUrl = coupon.getList_img_url();
					item.goodsName = coupon.getGoods_name();
					item.goodsNameDispShort = coupon.getGoods_name_disp_short();
					item.goodsPriceMarket = coupon.getGoods_price_market();
					item.goodsPrice = coupon.getGoods_price();
					item.limitDate = coupon.getLimit_date();
					item.priceDispType = coupon.getPrice_disp_type();
					dto.getCootooCouponList().add(item);
				}
				return dto;
			}
		});
	}

	/**
	 * Shared by the stamp list, both stamp details and the store detail. isComplete and
	 * isReceivedBenefit are true only for a Y value.
	 */
	private static MyStampDto stamp(Stamp s) {
		MyStampDto item = new MyStampDto();
		item.stampNo = s.getStmp_no();
		item.title = s.getTitle();
		item.benefitTitle = s.getBnf_title();
		item.stampStartDate = s.getAvl_fr_dy();
		item.stampEndDate = s.getAvl_to_dy();
		item.benefitPayday = s.getDisp_fr_dy();
		item.saveStoreInfo = s.getSav_mcht();
		item.saveInfo = s.getSav_info();
		item.contents = s.getContents();
		item.isComplete = yn(s.getComp_yn());
		item.isReceivedBenefit = yn(s.getBnf_yn());
		return item;
	}

	public void loadStampList(MyStampListDcl dcl, final MyStampListDto pkg, final String mbrNo, final String listType, final int start, final int size) {
		releaseAndRunTask(new Task(dcl) {
			@Override
			protected Object doTask() throws AccessFailError, BusinessLogicError, ServerError, InterruptedException, TimeoutException {
				StampList resp = check(api().getMyOneApi().getMyStampList(DATA_TIMEOUT, mbrNo, listType, start, size));
				// The paging rule matches the other lists: a given pkg gets the new stamps
				// appended and its totalCount replaced.
				MyStampListDto dto = (pkg == null ? new MyStampListDto() : pkg);
				if (resp != null) {
					dto.totalCount = Quiet.parseInt(resp.getTotalCount());
					for (Stamp stamp : list(resp.getStmpList())) {
						dto.getStampList().add(stamp(stamp));
					}
				}
				return dto;
			}
		});
	}

	public void loadIngStampDetail(MyStampDetailDcl dcl, final String mbrNo, final String stmpNo) {
		releaseAndRunTask(new Task(dcl) {
			@Override
			protected Object doTask() throws AccessFailError, BusinessLogicError, ServerError, InterruptedException, TimeoutException {
				// The in-progress and ended detail requests share stampDetail, so both produce the
				// same MyStampDetailDto shape.
				return stampDetail(check(api().getMyOneApi().getMyStampIngDetail(DATA_TIMEOUT, mbrNo, stmpNo)));
			}
		});
	}

	public void loadEndStampDetail(MyStampDetailDcl dcl, final String mbrNo, final String stmpNo, final boolean isComplete, final boolean isReceiveBenefit) {
		releaseAndRunTask(new Task(dcl) {
			@Override
			protected Object doTask() throws AccessFailError, BusinessLogicError, ServerError, InterruptedException, TimeoutException {
				// The ended variant also sends the completion and benefit-received flags it was
				// given.
				return stampDetail(check(api().getMyOneApi().getMyStampEndDetail(DATA_TIMEOUT, mbrNo, stmpNo, isComplete, isReceiveBenefit)));
			}
		});
	}

	private static MyStampDetailDto stampDetail(StampDetail resp) {
		MyStampDetailDto dto = new MyStampDetailDto();
		if (resp == null) {
			return dto;
		}
		// The stamp header is optional. Without it, setStampDto is never called.
		if (resp.getStamp() != null) {
			dto.setStampDto(stamp(resp.getStamp()));
		}
		for (StampDetailListItem s : list(resp.getStmpList())) {
			MyStampDetailItemDto item = new MyStampDetailItemDto();
			item.coopcoCd = s.getCoopco_cd();
			item.brandCd = s.getBrnd_cd();
			item.brandName = s.getBrnd_nm();
			item.storeName = s.getMcht_nm();
			item.dealDate = s.getDeal_dt();
			item.stampOnImg = s.getBrnd_bi_img2();
			item.stampOffImg = s.getBrnd_bi_img3();
			item.isActiveStamp = yn(s.getStmp_yn());
			// Only active stamps add to stampCount. For example, five entries of which three have
			// stmp_yn Y give a stampCount of 3 and, below, a stampTotalCount of 5.
			dto.stampCount += item.isActiveStamp ? 1 : 0;
			dto.getStampList().add(item);
		}
		// The total is the number of mapped entries, not a count sent by the server.
		dto.stampTotalCount = dto.getStampList().size();
		for (StampDetailBrandListItem b : list(resp.getBrndInfoList())) {
			MyStampDetailBrandItemDto item = new MyStampDetailBrandItemDto();
			item.brandName = b.getBrnd_nm();
			item.appIcon = b.getApp_icon();
			item.linkUrl = b.getLink_url();
			item.isOfflineStore = yn(b.getOff_yn());
			item.brandBiImg2 = b.getBrnd_bi_img2();
			item.brandBiImg3 = b.getBrnd_bi_img3();
			item.coopcoCode = b.getCoopco_cd();
			item.brandCode = b.getBrnd_cd();
			// Only the first offline brand sets offlineStoreNo. Later offline brands leave both
			// fields unchanged.
			if (item.isOfflineStore && !dto.hasOfflineStore) {
				dto.hasOfflineStore = true;
				dto.offlineStoreNo = b.getMcht_no();
			}
			dto.getBrandList().add(item);
		}
		// True only for exactly one brand entry. An empty brand list gives false.
		dto.isSingleBrandStamp = (dto.getBrandList().size() == 1);
		return dto;
	}

	public void loadMyOnester(MyOnesterDcl dcl, final String mbrNo, final String pastYn) {
		releaseAndRunTask(new Task(dcl) {
			@Override
			protected Object doTask() throws AccessFailError, BusinessLogicError, ServerError, InterruptedException, TimeoutException {
				MyOnesterMain resp = check(api().getMyOneApi().getMyOnester(DATA_TIMEOUT, mbrNo, pastYn));
				MyOnesterDto dto = new MyOnesterDto();
				if (resp == null) {
					return dto;
				}
				dto.onesterLvl = resp.getOnester_lvl();
				dto.attdCnt = resp.getAttd_cnt();
				dto.succCnt = resp.getSucc_cnt();
				dto.atdDay = resp.getAtd_day();
				dto.attdYn = yn(resp.getAttd_yn());
				dto.onester_initmsg = resp.getOnester_initmsg();
				for (MyOnesterMission m : list(resp.getMstList())) {
					MyOnesterMissionDto item = new MyOnesterMissionDto();
					item.ostEvtYm = m.getOst_evt_ym();
					item.evtTitle = m.getEvt_title();
					item.mstSeq = m.getMst_seq();
					item.mstTitle = m.getMst_title();
					item.mstContents = m.getMst_contents();
					item.succYn = m.getSucc_yn();
					// The benefit fields come from the first mission only. They are copied while
					// the mission list is still empty, so later missions never overwrite them.
					if (dto.getMstList().isEmpty()) {
						dto.benefitPoint = m.getBnf_amt();
						dto.benefitPerson = m.getBnf_max();
						dto.benefitDate = m.getBnf_fr_dt();
						// True when the first mission's bnf_max parses to 0. With no missions at
						// all, the flag keeps its default.
						dto.isUnlimitedPersonFlag = (Quiet.parseInt(m.getBnf_max()) == 0);
					}
					dto.getMstList().add(item);
				}
				return dto;
			}
		});
	}

	public void loadMyOnesterAttd(MyOnesterAttdDcl dcl, final String mbrNo) {
		releaseAndRunTask(new Task(dcl) {
			@Override
			protected Object doTask() throws AccessFailError, BusinessLogicError, ServerError, InterruptedException, TimeoutException {
				MyOnesterAttd resp = check(api().getMyOneApi().getMyOnesterAttd(DATA_TIMEOUT, mbrNo));
				MyOnesterAttdDto dto = new MyOnesterAttdDto();
				if (resp != null) {
					// attdCnt is copied only when a reply arrived. It is the single field this
					// task fills.
					dto.attdCnt = resp.getAttdCnt();
				}
				return dto;
			}
		});
	}

	/**
	 * The server's result reaches the DTO: 0 granted, 2 the maximum count not yet reached. Any
	 * other result is an error.
	 */
	public void loadMyOnesterBnfAply(MyOnesterBnfAplyDcl dcl, final String mbrNo) {
		releaseAndRunTask(new Task(dcl) {
			@Override
			protected Object doTask() throws AccessFailError, BusinessLogicError, ServerError, InterruptedException, TimeoutException {
				// This reply is fetched without check so that result 2 can pass. Result 2 skips
				// check, 0 passes it, and anything else throws. For example, result 2 fills the
				// DTO with result 2 and the benefit fields, while result 5 throws before the DTO
				// is touched.
				MyOnesterBnfAply resp = api().getMyOneApi().getMyOnesterBnfAply(DATA_TIMEOUT, mbrNo);
				MyOnesterBnfAplyDto dto = new MyOnesterBnfAplyDto();
				if (resp != null) {
					if (resp.getResult() != 2) {
						check(resp);
					}
					// dto.result keeps 0 or 2, so the listener can tell the two outcomes apart. A
					// null reply leaves it at its default.
					dto.result = resp.getResult();
					dto.bnf_day = resp.getBnf_day();
					dto.bnf_cd = resp.getBnf_cd();
					dto.bnf_amt = resp.getBnf_amt();
					dto.bnf_max = resp.getBnf_max();
				}
				return dto;
			}
		});
	}

	// ---------------------------------------------------------------- stores, one-towns, beacons

	private static StoreItemDto store(Store s, StoreItemDto item) {
		// Fills the item it is given and returns that same item. Lists pass a new StoreItemDto,
		// while getStoreDetail passes its StoreDetailDto, which must be a StoreItemDto for this
		// call to compile, and then adds detail fields on top.
		item.storeId = s.getMchtNo();
		item.storeName = s.getMcthNm();
		item.storeDistance = s.getDistance();
		item.partnerCode = s.getCoopcoCd();
		item.brandCode = s.getBrndCd();
		item.brandName = s.getBrndNm();
		item.isCoupon = yn(s.getCpnYn());
		item.isStamp = yn(s.getStmpYn());
		item.isEvent = yn(s.getEvtYn());
		item.isBookMark = yn(s.getFavorite_yn());
		item.latPosition = s.getLat();
		item.lonPosition = s.getLon();
		item.markerDef = s.getMaker_def();
		item.markerEvt = s.getMaker_evt();
		return item;
	}

	private static StoreListPackageDto stores(StoreList resp, StoreListPackageDto pkg) {
		// Shared by the store lists and the favourite store list. A given pkg gets this page
		// appended and its totalCount replaced, and a null pkg starts fresh.
		StoreListPackageDto dto = (pkg == null ? new StoreListPackageDto() : pkg);
		if (resp != null) {
			dto.totalCount = Quiet.parseInt(resp.getTotalCount());
			for (Store s : list(resp.getMchtList())) {
				dto.getStoreList().add(store(s, new StoreItemDto()));
			}
		}
		return dto;
	}

	public void loadStoreList(StoreListDcl dcl, StoreListPackageDto pkg, String mbrNo, String lat, String lon, String radius, String sidoNm,
			String gugunNm, String dongNm, int start, int size, String mapLat, String mapLon, String roadAddrId, String roadAddrSeq) {
		// The plain store list passes null for coopcoCd, brndCd and mchtNo, which are the three
		// fields loadStoreListWithBrand fills.
		releaseAndRunTask(new StoreListLoader(dcl, pkg, mbrNo, lat, lon, null, null, null, radius, sidoNm, gugunNm, dongNm, start, size, mapLat, mapLon,
				roadAddrId, roadAddrSeq));
	}

	public void loadStoreListWithBrand(StoreListDcl dcl, StoreListPackageDto pkg, String mbrNo, String lat, String lon, String coopcoCd, String brndCd,
			String mchtNo, String radius, String sidoNm, String gugunNm, String dongNm, int start, int size, String mapLat, String mapLon,
			String roadAddrId, String roadAddrSeq) {
		// Filters by partner, brand and store number in the same request and with the same loader
		// as the plain list.
		releaseAndRunTask(new StoreListLoader(dcl, pkg, mbrNo, lat, lon, coopcoCd, brndCd, mchtNo, radius, sidoNm, gugunNm, dongNm, start, size, mapLat,
				mapLon, roadAddrId, roadAddrSeq));
	}

	private class StoreListLoader extends Task {
		private final StoreListPackageDto pkg;
		/**
		 * Packs the fourteen string arguments in getStoreList's parameter order. Entries 0 to 9
		 * come before start and size, and entries 10 to 13 come after. Reordering this array or
		 * the constructor's list shifts every later argument.
		 */
		private final String[] p;
		private final int start;
		private final int size;

		StoreListLoader(StoreListDcl dcl, StoreListPackageDto pkg, String mbrNo, String lat, String lon, String coopcoCd, String brndCd, String mchtNo,
				String radius, String sidoNm, String gugunNm, String dongNm, int start, int size, String mapLat, String mapLon, String roadAddrId,
				String roadAddrSeq) {
			super(dcl);
			this.pkg = pkg;
			this.p = new String[] { mbrNo, lat, lon, coopcoCd, brndCd, mchtNo, radius, sidoNm, gugunNm, dongNm, mapLat, mapLon, roadAddrId, roadAddrSeq };
			this.start = start;
			this.size = size;
		}

		@Override
		protected Object doTask() throws AccessFailError, BusinessLogicError, ServerError, InterruptedException, TimeoutException {
			// Indexes 0 to 9 fill the parameters from member number to dong name, and 10 to 13
			// fill the map position and road address id and seq. The given pkg is passed on for
			// appending.
			return stores(check(api().getStoreApi().getStoreList(DATA_TIMEOUT, p[0], p[1], p[2], p[3], p[4], p[5], p[6], p[7], p[8], p[9], start, size,
					p[10], p[11], p[12], p[13])), pkg);
		}
	}

	/**
	 * listType 1 gives the nearest favourites for the position given, 2 the whole list.
	 */
	public void loadLikeStoreList(LikeStoreListDcl dcl, final StoreListPackageDto pkg, final String mbrNo, final String lat, final String lon,
			final int start, final int size, final int listType) {
		releaseAndRunTask(new Task(dcl) {
			@Override
			protected Object doTask() throws AccessFailError, BusinessLogicError, ServerError, InterruptedException, TimeoutException {
				// Favourite stores map through the same stores helper, so they append to pkg
				// exactly like the other store lists.
				return stores(check(api().getMyOneApi().getLikeStoreList(DATA_TIMEOUT, mbrNo, lat, lon, start, size, listType)), pkg);
			}
		});
	}

	public void addLikeStore(LikeStoreDcl dcl, String mbrNo, String coopcoCd, String brndCd, String mchtNo) {
		// Adding and removing a favourite share LikeStoreLoader and differ only in the isRegist
		// flag.
		releaseAndRunTask(new LikeStoreLoader(dcl, mbrNo, coopcoCd, brndCd, mchtNo, true));
	}

	public void removeLikeStore(LikeStoreDcl dcl, String mbrNo, String coopcoCd, String brndCd, String mchtNo) {
		releaseAndRunTask(new LikeStoreLoader(dcl, mbrNo, coopcoCd, brndCd, mchtNo, false));
	}

	/**
	 * One setLikeStore request serves both directions: isRegist true adds the store, and false
	 * removes it. The listener receives true for any reply that passed check.
	 */
	private class LikeStoreLoader extends Task {
		private final String mbrNo, coopcoCd, brndCd, mchtNo;
		private final boolean isRegist;

		LikeStoreLoader(LikeStoreDcl dcl, String mbrNo, String coopcoCd, String brndCd, String mchtNo, boolean isRegist) {
			super(dcl);
			this.mbrNo = mbrNo;
			this.coopcoCd = coopcoCd;
			this.brndCd = brndCd;
			this.mchtNo = mchtNo;
			this.isRegist = isRegist;
		}

		@Override
		protected Object doTask() throws AccessFailError, BusinessLogicError, ServerError, InterruptedException, TimeoutException {
			return check(api().getMyOneApi().setLikeStore(DATA_TIMEOUT, mbrNo, coopcoCd, brndCd, mchtNo, isRegist)) != null;
		}
	}

	public void getStoreDetail(StoreDetailDcl dcl, final String mbrNo, final String coopcoCd, final String brndCd, final String mchtNo) {
		releaseAndRunTask(new Task(dcl) {
			@Override
			protected Object doTask() throws AccessFailError, BusinessLogicError, ServerError, InterruptedException, TimeoutException {
				StoreDetail resp = check(api().getStoreApi().getStoreDetail(DATA_TIMEOUT, mbrNo, coopcoCd, brndCd, mchtNo));
				StoreDetailDto dto = new StoreDetailDto();
				// A null reply gives an empty StoreDetailDto.
				if (resp == null) {
					return dto;
				}
				Store s = resp.getStore();
				if (s != null) {
					// The list fields are copied first and the detail fields are added after.
					// storeLatitude and storeLongitude repeat the positions already set by store.
					store(s, dto);
					dto.storeRoadAddress = s.getRd_addr();
					dto.storeJbAddress = s.getJb_addr();
					dto.storePhoneNumber = s.getTel_no();
					dto.storeLatitude = s.getLat();
					dto.storeLongitude = s.getLon();
					dto.storeInfo = s.getBrnd_bnf();
					dto.storeRate = s.getSav_rate();
					dto.storeAvailableStore = s.getUse_mcht();
					dto.storeEtc = s.getEtc();
					dto.storeBiImg = s.getBrnd_bi_img();
				}
				// The event, coupon and stamp lists use the same helpers as their own screens.
				// Each is empty when the reply lacks it, and all are filled even when the store
				// itself is missing.
				dto.getEventList().addAll(events(resp.getEventList()));
				for (MyOneCoupon coupon : list(resp.getCpnList())) {
					dto.getCouponList().add(oneCoupon(coupon));
				}
				for (Stamp stamp : list(resp.getStmpList())) {
					dto.getStampList().add(stamp(stamp));
				}
				return dto;
			}
		});
	}

	public void getStoreAddrSido(StoreAddrSidoListDcl dcl) {
		releaseAndRunTask(new Task(dcl) {
			@Override
			protected Object doTask() throws AccessFailError, BusinessLogicError, ServerError, InterruptedException, TimeoutException {
				StoreAddrSidoList resp = check(api().getStoreApi().getStoreAddrSidoList(DATA_TIMEOUT));
				StoreAddrSidoListDto dto = new StoreAddrSidoListDto();
				// A null reply and a missing list both give an empty sido list.
				for (StoreAddrSido addr : list(resp == null ? null : resp.getStoreAddrSidoList())) {
					StoreAddrSidoDto item = new StoreAddrSidoDto();
					item.sidoName = addr.getSidoNm();
					dto.getStoreAddrSidoList().add(item);
				}
				return dto;
			}
		});
	}

	public void getStoreAddrGugun(StoreAddrGugunListDcl dcl, final String sidoNm) {
		releaseAndRunTask(new Task(dcl) {
			@Override
			protected Object doTask() throws AccessFailError, BusinessLogicError, ServerError, InterruptedException, TimeoutException {
				StoreAddrGugunList resp = check(api().getStoreApi().getStoreAddrGugunList(DATA_TIMEOUT, sidoNm));
				StoreAddrGugunListDto dto = new StoreAddrGugunListDto();
				// Returns the gugun names under sidoNm, or an empty list.
				for (StoreAddrGugun addr : list(resp == null ? null : resp.getStoreAddrGugunList())) {
					StoreAddrGugunDto item = new StoreAddrGugunDto();
					item.gugunName = addr.getGugunNm();
					dto.getAddrStoreGugunList().add(item);
				}
				return dto;
			}
		});
	}

	public void getStoreAddrKeyword(StoreAddrKeywordListDcl dcl, final String keyword) {
		releaseAndRunTask(new Task(dcl) {
			@Override
			protected Object doTask() throws AccessFailError, BusinessLogicError, ServerError, InterruptedException, TimeoutException {
				StoreAddrKeywordList resp = check(api().getStoreApi().getStoreAddrKeywordList(DATA_TIMEOUT, keyword));
				StoreAddrKeywordListDto dto = new StoreAddrKeywordListDto();
				// Each keyword match carries sido, gugun and dong names together.
				for (StoreAddrKeyword addr : list(resp == null ? null : resp.getStoreAddrKeywordList())) {
					StoreAddrKeywordDto item = new StoreAddrKeywordDto();
					item.sidoName = addr.getSidoNm();
					item.gugunName = addr.getGugunNm();
					item.dongName = addr.getDongNm();
					dto.getAddrStoreKeywordList().add(item);
				}
				return dto;
			}
		});
	}

	public void getOnetownLoclist(OneTownLocationListDcl dcl, final String mbrNo) {
		releaseAndRunTask(new Task(dcl) {
			@Override
			protected Object doTask() throws AccessFailError, BusinessLogicError, ServerError, InterruptedException, TimeoutException {
				OneTownLocationList resp = check(api().getStoreApi().getOnetownLocationList(DATA_TIMEOUT, mbrNo));
				OneTownLocationListDto dto = new OneTownLocationListDto();
				if (resp == null) {
					return dto;
				}
				// Unlike the other lists, totalCount is assigned as the reply gives it, with no
				// parsing.
				dto.totalCount = resp.getTotalCount();
				for (OneTownLocation loc : list(resp.getSidoList())) {
					OneTownLocationDto item = new OneTownLocationDto();
					item.sidoName = loc.getSidoName();
					item.oneTownCount = loc.getOnetownCount();
					dto.getLocationList().add(item);
				}
				return dto;
			}
		});
	}

	/**
	 * Shared by the one-town list and the one-town store list. It copies every town field as
	 * given, with no flag conversion.
	 */
	private static OneTownDto oneTown(Onetown t) {
		OneTownDto item = new OneTownDto();
		item.townSeq = t.getTownSeq();
		item.townName = t.getTownNm();
		item.sidoCode = t.getSidoCd();
		item.sidoName = t.getSidoNm();
		item.gugunCode = t.getGugunCd();
		item.gugunName = t.getGugunNm();
		item.latitude = t.getLat();
		item.longitude = t.getLon();
		item.range = t.getGap();
		item.useYn = t.getUse_yn();
		item.regDate = t.getReg_dt();
		item.regId = t.getRegr_id();
		item.updateDate = t.getUpd_dt();
		item.updateId = t.getUpdr_id();
		item.scaleStage = t.getScale_stg();
		item.isGeofence = t.getIs_geofence();
		item.storeCount = t.getMcht_cnt();
		return item;
	}

	public void getOneTownList(OneTownListDcl dcl, final String mbrNo, final String sidoNm) {
		releaseAndRunTask(new Task(dcl) {
			@Override
			protected Object doTask() throws AccessFailError, BusinessLogicError, ServerError, InterruptedException, TimeoutException {
				// Unlike saveOneTownList, this passes the member and sido and no date, and the
				// towns go to the listener rather than the device database.
				OneTownList resp = check(api().getStoreApi().getOnetownList(DATA_TIMEOUT, mbrNo, sidoNm, null));
				OneTownListDto dto = new OneTownListDto();
				if (resp == null) {
					return dto;
				}
				dto.totalCount = Quiet.parseInt(resp.getTotalCount());
				for (Onetown town : list(resp.getOneTownList())) {
					dto.getOneTownList().add(oneTown(town));
				}
				return dto;
			}
		});
	}

	public void getOneTownStoreList(OneTownStoreListDcl dcl, final String mbrNo, final String townSeq) {
		releaseAndRunTask(new Task(dcl) {
			@Override
			protected Object doTask() throws AccessFailError, BusinessLogicError, ServerError, InterruptedException, TimeoutException {
				OneTownStoreList resp = check(api().getStoreApi().getOnetownStoreList(DATA_TIMEOUT, mbrNo, townSeq));
				OneTownStoreListPackageDto dto = new OneTownStoreListPackageDto();
				if (resp == null) {
					return dto;
				}
				dto.totalCount = Quiet.parseInt(resp.getTotalCount());
				// The town header is optional. Its stores are mapped with the same store helper as
				// the store lists.
				if (resp.getOnetown() != null) {
					dto.setOneTown(oneTown(resp.getOnetown()));
				}
				for (Store s : list(resp.getStoreList())) {
					dto.getStoreList().add(store(s, new StoreItemDto()));
				}
				return dto;
			}
		});
	}

	/**
	 * major and minor are parsed to ints with Quiet.parseInt. isUseYn and isLocalPushYn are true
	 * only for a Y value.
	 */
	private static BeaconDto beacon(BeaconItem b) {
		BeaconDto item = new BeaconDto();
		item.uuid = b.getBcn_uuid();
		item.major = Quiet.parseInt(b.getBcn_major());
		item.minor = Quiet.parseInt(b.getBcn_minor());
		item.location = b.getBcn_setup_loc();
		item.location_seq = b.getBcn_setup_loc_seq();
		item.type = b.getBcn_type();
		item.mega = b.getArea_cd();
		item.megaCode = b.getArea_cd();
		item.action = b.getAction_fg();
		item.beaconUrl = b.getAction_url();
		item.menu_id = b.getAction_url();
		item.event_seq = b.getEvt_seq();
		item.floor = b.getBcn_setup_floor();
		item.code = b.getBcn_type();
		item.identifie = b.getBcn_hw_oid();
		item.mappingLevel = b.getMapp_lvl();
		item.isUseYn = yn(b.getUse_yn());
		item.isLocalPushYn = yn(b.getLocal_push_yn());
		item.localPushMsg = b.getLocal_push_msg();
		item.after = b.getBcn_fatigue();
		return item;
	}

	/**
	 * The beacon found, with the beacons mapped under it, each carrying it as root.
	 */
	public void loadBeacon(FindBeaconDcl dcl, final String uuid, final String major, final String minor) {
		releaseAndRunTask(new Task(dcl) {
			@Override
			protected Object doTask() throws AccessFailError, BusinessLogicError, ServerError, InterruptedException, TimeoutException {
				BeaconDetail resp = check(api().getBeaconApi().findBeacon(DATA_TIMEOUT, uuid, major, minor));
				// A null reply, or one with no beacon, gives an empty BeaconDto. Any child items
				// then record that empty DTO's defaults as their root.
				BeaconDto dto = (resp == null || resp.getBeacon() == null) ? new BeaconDto() : beacon(resp.getBeacon());
				for (BeaconItem b : list(resp == null ? null : resp.getBeaconList())) {
					BeaconDto item = beacon(b);
					// Each child records the found beacon's uuid, major and minor, and is added to
					// the found beacon's own list.
					item.rootUuid = dto.uuid;
					item.rootMajor = dto.major;
					item.rootMinor = dto.minor;
					dto.getBeaconList().add(item);
				}
				return dto;
			}
		});
	}

	public void sendBeaconStat(final String mbrNo, final String uuid, final String major, final String minor, final String appAccessLog) {
		// Runs through runTask with a null listener. The Boolean result reaches no one, and no Dcl
		// exists to forward a BusinessLogicError from check.
		runTask(new Task(null) {
			@Override
			protected Object doTask() throws AccessFailError, BusinessLogicError, ServerError, InterruptedException, TimeoutException {
				return check(api().getBeaconApi().beaconStat(DATA_TIMEOUT, mbrNo, uuid, major, minor, appAccessLog)) != null;
			}
		});
	}

	// ---------------------------------------------------------------- the device's own data

	/**
	 * start is the 1-based position of the first message wanted. The badge gets the member's
	 * unread count.
	 */
	public void loadPushBoxList(PushBoxListDcl dcl, final PushBoxDto pkg, final String mbrId, final DataContext ctx, final int start, final int size) {
		releaseAndRunTask(new Task(dcl) {
			// Kept in a field because doTask computes the count while onSuccess, which receives
			// only the DTO, sends it to ctx.
			private int unread;

			@Override
			protected void onSuccess(Object result) {
				// The badge is updated before super.onSuccess hands the DTO to the listener. ctx
				// must not be null here, because this override does not test it, unlike
				// PushCountLoader.
				ctx.setPushCount(unread);
				super.onSuccess(result);
			}

			@Override
			protected Object doTask() throws AccessFailError, BusinessLogicError, ServerError, InterruptedException, TimeoutException {
				DbApi db = DbApi.getInstance();
				// The unread count is clamped to 0 for a negative value, exactly as loadMyOneMain
				// clamps it.
				unread = Math.max(0, db.getPushHistoryUnreadCount(mbrId));
				// Paging matches the server lists: a given pkg gets this page's messages appended.
				PushBoxDto dto = (pkg == null ? new PushBoxDto() : pkg);
				// totalCount counts all of the member's messages, not only the ones on this page.
				dto.totalCount = Math.max(0, db.getPushHistoryListCount(mbrId));
				// Each task creates its own SimpleDateFormat, because instances of that class are
				// not safe to share across threads. Dates are written as a four-digit year, month
				// and day separated by dots.
				SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
				// start is 1-based and the database offset is 0-based. For example, start 1 reads
				// from offset 0, start 21 with size 20 reads the 21st to 40th messages, and a
				// start of 0 or less is clamped to offset 0.
				for (PushHistoryInfo push : db.getPushHistoryList(mbrId, Math.max(0, start - 1), size)) {
					PushItemDto item = new PushItemDto();
					item.id = push.pushMsgId;
					item.type = push.pushType;
					item.title = push.title;
					item.content = push.content;
					item.date = DateUtil.convertTime(format, push.pushDate);
					item.menuId = push.menuId;
					item.eventType = push.eventType;
					item.webUrl = push.webUrl;
					item.townSeq = push.townSeq;
					item.coopcoCd = push.coopcoCd;
					item.mchtNo = push.mchtNo;
					item.brndCd = push.brndCd;
					item.evtSeq = push.evtSeq;
					item.cpnCd = push.cpnCd;
					// True only when pushConfirm is 1. Any other stored value counts as unread.
					item.isConfirm = push.pushConfirm == 1;
					dto.getPushList().add(item);
				}
				return dto;
			}
		});
	}

	public void setPushReadStatus(String pushMsgId, String mbrId, DataContext ctx) {
		// Marks the message read and then refreshes the badge, all in one task with no listener.
		runTask(new PushCountLoader(pushMsgId, mbrId, ctx));
	}

	public void updatePush(String mbrId, DataContext ctx) {
		// A null message id skips the read update, so only the badge count is refreshed.
		runTask(new PushCountLoader(null, mbrId, ctx));
	}

	/**
	 * Marks the message read when one is given, then puts the member's unread count on the badge.
	 */
	private class PushCountLoader extends Task {
		private final String pushMsgId, mbrId;
		private final DataContext ctx;

		PushCountLoader(String pushMsgId, String mbrId, DataContext ctx) {
			// The listener is null, and the onSuccess override below does not call super, so the
			// count goes only to ctx.
			super(null);
			this.pushMsgId = pushMsgId;
			this.mbrId = mbrId;
			this.ctx = ctx;
		}

		@Override
		protected Object doTask() throws AccessFailError {
			if (pushMsgId != null) {
				DbApi.getInstance().updatePushReadStatus(pushMsgId, mbrId);
			}
			// The clamped int is boxed as an Integer, which onSuccess casts back.
			return Math.max(0, DbApi.getInstance().getPushHistoryUnreadCount(mbrId));
		}

		@Override
		protected void onSuccess(Object count) {
			// A null ctx skips the badge update. The null test on count also guards the cast.
			if (ctx != null && count != null) {
				ctx.setPushCount((Integer) count);
			}
		}
	}

	/**
	 * The text of the tag's first NDEF record, or "" when it has none.
	 */
	public void loadNfcInfo(NfcInfoDcl dcl, final Tag tag) {
		releaseAndRunTask(new Task(dcl) {
			@Override
			protected Object doTask() {
				// Ndef.get gives null for a tag that does not support NDEF, and
				// getCachedNdefMessage returns the message read when the tag was discovered,
				// without talking to the tag again. A null tag, Ndef or message, or a message with
				// no records, gives "".
				Ndef ndef = (tag == null ? null : Ndef.get(tag));
				NdefMessage message = (ndef == null ? null : ndef.getCachedNdefMessage());
				if (message == null || message.getRecords().length == 0) {
					return "";
				}
				// Only the first record is read. Any further records are ignored.
				NdefRecord record = message.getRecords()[0];
				byte[] payload = record.getPayload();
				// The text branch needs the well-known TNF, the text RTD type and at least the
				// status byte. Any other record is decoded whole as UTF-8 further down.
				if (record.getTnf() == NdefRecord.TNF_WELL_KNOWN && Arrays.equals(record.getType(), NdefRecord.RTD_TEXT) && payload.length > 0) {
					// The low six bits of the status byte give the language code length, and bit 7
					// selects UTF-16 over UTF-8. For example, status byte 0x02 with an 8-byte
					// payload gives langLen 2 and UTF-8, and the text is the 5 bytes starting at
					// index 3.
					int langLen = payload[0] & 0x3F;
					String charset = ((payload[0] & 0x80) == 0) ? "UTF-8" : "UTF-16";
					return new String(payload, 1 + langLen, payload.length - 1 - langLen, Charset.forName(charset));
				}
				// Any record that fails the text test is decoded as UTF-8 across its whole
				// payload, with no status byte removed.
				return new String(payload, Charset.forName("UTF-8"));
			}
		});
	}

	/**
	 * Receives the BenefitMainDto from loadBenefitMain.
	 */
	public static abstract class BenefitMainDcl extends BrareTraDataChangeListener {
		public BenefitMainDcl(CommonDataLoaderExceptionHandler handler) { super(handler); }
		@Override
		public final void onBizLogicException(int errCode, String errMsg, BaseBean data, BusinessLogicError extra) {
			// This method is final, so subclasses cannot change the routing. Only
			// NOT_HANDLED_SERVER_RESPONED reaches onServerResponseBizError, carrying the message
			// built in check.
			if (errCode == NOT_HANDLED_SERVER_RESPONED) onServerResponseBizError(errMsg);
		}
		public abstract void onServerResponseBizError(String errMsg);
	}

	/**
	 * Receives the BrandListPackageDto from loadBrandList and loadFavoriteBrandList.
	 */
	public static abstract class BrandListDcl extends BrareTraDataChangeListener {
		public BrandListDcl(CommonDataLoaderExceptionHandler handler) { super(handler); }
		@Override
		public final void onBizLogicException(int errCode, String errMsg, BaseBean data, BusinessLogicError extra) {
			if (errCode == NOT_HANDLED_SERVER_RESPONED) onServerResponseBizError(errMsg);
		}
		public abstract void onServerResponseBizError(String errMsg);
	}

	/**
	 * Receives the BrandMainDto from loadBrandMain. An error from either of its two requests
	 * arrives here.
	 */
	public static abstract class BrandMainDcl extends BrareTraDataChangeListener {
		public BrandMainDcl(CommonDataLoaderExceptionHandler handler) { super(handler); }
		@Override
		public final void onBizLogicException(int errCode, String errMsg, BaseBean data, BusinessLogicError extra) {
			if (errCode == NOT_HANDLED_SERVER_RESPONED) onServerResponseBizError(errMsg);
		}
		public abstract void onServerResponseBizError(String errMsg);
	}

	/**
	 * Receives the Boolean result from reqeustChangeCardPassword.
	 */
	public static abstract class ChangeCardPasswordDcl extends BrareTraDataChangeListener {
		public ChangeCardPasswordDcl(CommonDataLoaderExceptionHandler handler) { super(handler); }
		@Override
		public final void onBizLogicException(int errCode, String errMsg, BaseBean data, BusinessLogicError extra) {
			if (errCode == NOT_HANDLED_SERVER_RESPONED) onServerResponseBizError(errMsg);
		}
		public abstract void onServerResponseBizError(String errMsg);
	}

	/**
	 * Shared by the carrier, email domain and gugbun lists, which all deliver a CommonCodeListDto.
	 */
	public static abstract class CommonCodeListDcl extends BrareTraDataChangeListener {
		public CommonCodeListDcl(CommonDataLoaderExceptionHandler handler) { super(handler); }
		@Override
		public final void onBizLogicException(int errCode, String errMsg, BaseBean data, BusinessLogicError extra) {
			if (errCode == NOT_HANDLED_SERVER_RESPONED) onServerResponseBizError(errMsg);
		}
		public abstract void onServerResponseBizError(String errMsg);
	}

	/**
	 * Receives the CootooCouponListDto from loadCootooCouponList.
	 */
	public static abstract class CootooCouponListDcl extends BrareTraDataChangeListener {
		public CootooCouponListDcl(CommonDataLoaderExceptionHandler handler) { super(handler); }
		@Override
		public final void onBizLogicException(int errCode, String errMsg, BaseBean data, BusinessLogicError extra) {
			if (errCode == NOT_HANDLED_SERVER_RESPONED) onServerResponseBizError(errMsg);
		}
		public abstract void onServerResponseBizError(String errMsg);
	}

	/**
	 * Receives the EventListPackageDto from loadEventList, which may be the pkg passed in with the
	 * new page appended.
	 */
	public static abstract class EventListDcl extends BrareTraDataChangeListener {
		public EventListDcl(CommonDataLoaderExceptionHandler handler) { super(handler); }
		@Override
		public final void onBizLogicException(int errCode, String errMsg, BaseBean data, BusinessLogicError extra) {
			if (errCode == NOT_HANDLED_SERVER_RESPONED) onServerResponseBizError(errMsg);
		}
		public abstract void onServerResponseBizError(String errMsg);
	}

	/**
	 * Shared by the road and jibun address searches, which both deliver a
	 * FindAddressListPackageDto.
	 */
	public static abstract class FindAddressListDcl extends BrareTraDataChangeListener {
		public FindAddressListDcl(CommonDataLoaderExceptionHandler handler) { super(handler); }
		@Override
		public final void onBizLogicException(int errCode, String errMsg, BaseBean data, BusinessLogicError extra) {
			if (errCode == NOT_HANDLED_SERVER_RESPONED) onServerResponseBizError(errMsg);
		}
		public abstract void onServerResponseBizError(String errMsg);
	}

	/**
	 * Receives the BeaconDto from loadBeacon, with its mapped child beacons.
	 */
	public static abstract class FindBeaconDcl extends BrareTraDataChangeListener {
		public FindBeaconDcl(CommonDataLoaderExceptionHandler handler) { super(handler); }
		@Override
		public final void onBizLogicException(int errCode, String errMsg, BaseBean data, BusinessLogicError extra) {
			if (errCode == NOT_HANDLED_SERVER_RESPONED) onServerResponseBizError(errMsg);
		}
		public abstract void onServerResponseBizError(String errMsg);
	}

	/**
	 * Shared by both cross-address lookups, which deliver one FindAddressDto.
	 */
	public static abstract class FindTogetherAddressDcl extends BrareTraDataChangeListener {
		public FindTogetherAddressDcl(CommonDataLoaderExceptionHandler handler) { super(handler); }
		@Override
		public final void onBizLogicException(int errCode, String errMsg, BaseBean data, BusinessLogicError extra) {
			if (errCode == NOT_HANDLED_SERVER_RESPONED) onServerResponseBizError(errMsg);
		}
		public abstract void onServerResponseBizError(String errMsg);
	}

	/**
	 * Receives the IntroDto. Only the intro reply can raise an error here, because the app-term
	 * reply bypasses check.
	 */
	public static abstract class IntroDcl extends BrareTraDataChangeListener {
		public IntroDcl(CommonDataLoaderExceptionHandler handler) { super(handler); }
		@Override
		public final void onBizLogicException(int errCode, String errMsg, BaseBean data, BusinessLogicError extra) {
			if (errCode == NOT_HANDLED_SERVER_RESPONED) onServerResponseBizError(errMsg);
		}
		public abstract void onServerResponseBizError(String errMsg);
	}

	/**
	 * Receives the Boolean result from reqIssueMobileCard.
	 */
	public static abstract class IssueMobileCardDcl extends BrareTraDataChangeListener {
		public IssueMobileCardDcl(CommonDataLoaderExceptionHandler handler) { super(handler); }
		@Override
		public final void onBizLogicException(int errCode, String errMsg, BaseBean data, BusinessLogicError extra) {
			if (errCode == NOT_HANDLED_SERVER_RESPONED) onServerResponseBizError(errMsg);
		}
		public abstract void onServerResponseBizError(String errMsg);
	}

	/**
	 * Shared by addLikeStore and removeLikeStore, which deliver a Boolean.
	 */
	public static abstract class LikeStoreDcl extends BrareTraDataChangeListener {
		public LikeStoreDcl(CommonDataLoaderExceptionHandler handler) { super(handler); }
		@Override
		public final void onBizLogicException(int errCode, String errMsg, BaseBean data, BusinessLogicError extra) {
			if (errCode == NOT_HANDLED_SERVER_RESPONED) onServerResponseBizError(errMsg);
		}
		public abstract void onServerResponseBizError(String errMsg);
	}

	/**
	 * Receives the StoreListPackageDto from loadLikeStoreList.
	 */
	public static abstract class LikeStoreListDcl extends BrareTraDataChangeListener {
		public LikeStoreListDcl(CommonDataLoaderExceptionHandler handler) { super(handler); }
		@Override
		public final void onBizLogicException(int errCode, String errMsg, BaseBean data, BusinessLogicError extra) {
			if (errCode == NOT_HANDLED_SERVER_RESPONED) onServerResponseBizError(errMsg);
		}
		public abstract void onServerResponseBizError(String errMsg);
	}

	/**
	 * Receives the BannerListPackageDto from loadMainBannerList.
	 */
	public static abstract class MainBannerListDcl extends BrareTraDataChangeListener {
		public MainBannerListDcl(CommonDataLoaderExceptionHandler handler) { super(handler); }
		@Override
		public final void onBizLogicException(int errCode, String errMsg, BaseBean data, BusinessLogicError extra) {
			if (errCode == NOT_HANDLED_SERVER_RESPONED) onServerResponseBizError(errMsg);
		}
		public abstract void onServerResponseBizError(String errMsg);
	}

	/**
	 * Shared by the six brand coupon list loaders, which all deliver a BrandCouponListDto.
	 */
	public static abstract class MyBrandCouponDcl extends BrareTraDataChangeListener {
		public MyBrandCouponDcl(CommonDataLoaderExceptionHandler handler) { super(handler); }
		@Override
		public final void onBizLogicException(int errCode, String errMsg, BaseBean data, BusinessLogicError extra) {
			if (errCode == NOT_HANDLED_SERVER_RESPONED) onServerResponseBizError(errMsg);
		}
		public abstract void onServerResponseBizError(String errMsg);
	}

	/**
	 * Receives the BrandCouponDetailDto from loadBrandCouponDetail.
	 */
	public static abstract class MyBrandCouponDetailDcl extends BrareTraDataChangeListener {
		public MyBrandCouponDetailDcl(CommonDataLoaderExceptionHandler handler) { super(handler); }
		@Override
		public final void onBizLogicException(int errCode, String errMsg, BaseBean data, BusinessLogicError extra) {
			if (errCode == NOT_HANDLED_SERVER_RESPONED) onServerResponseBizError(errMsg);
		}
		public abstract void onServerResponseBizError(String errMsg);
	}

	/**
	 * Receives the CardListPackageDto from loadMyCardList.
	 */
	public static abstract class MyCardListDcl extends BrareTraDataChangeListener {
		public MyCardListDcl(CommonDataLoaderExceptionHandler handler) { super(handler); }
		@Override
		public final void onBizLogicException(int errCode, String errMsg, BaseBean data, BusinessLogicError extra) {
			if (errCode == NOT_HANDLED_SERVER_RESPONED) onServerResponseBizError(errMsg);
		}
		public abstract void onServerResponseBizError(String errMsg);
	}

	/**
	 * Receives the OneCouponDto from loadOneCouponDetail.
	 */
	public static abstract class MyOneCouponDetailDcl extends BrareTraDataChangeListener {
		public MyOneCouponDetailDcl(CommonDataLoaderExceptionHandler handler) { super(handler); }
		@Override
		public final void onBizLogicException(int errCode, String errMsg, BaseBean data, BusinessLogicError extra) {
			if (errCode == NOT_HANDLED_SERVER_RESPONED) onServerResponseBizError(errMsg);
		}
		public abstract void onServerResponseBizError(String errMsg);
	}

	/**
	 * Receives the OneCouponListDto from loadOneCouponList.
	 */
	public static abstract class MyOneCouponListDcl extends BrareTraDataChangeListener {
		public MyOneCouponListDcl(CommonDataLoaderExceptionHandler handler) { super(handler); }
		@Override
		public final void onBizLogicException(int errCode, String errMsg, BaseBean data, BusinessLogicError extra) {
			if (errCode == NOT_HANDLED_SERVER_RESPONED) onServerResponseBizError(errMsg);
		}
		public abstract void onServerResponseBizError(String errMsg);
	}

	/**
	 * Receives the MyOneMainDto. Server errors stop the task before the device push counts are
	 * read.
	 */
	public static abstract class MyOneMainDcl extends BrareTraDataChangeListener {
		public MyOneMainDcl(CommonDataLoaderExceptionHandler handler) { super(handler); }
		@Override
		public final void onBizLogicException(int errCode, String errMsg, BaseBean data, BusinessLogicError extra) {
			if (errCode == NOT_HANDLED_SERVER_RESPONED) onServerResponseBizError(errMsg);
		}
		public abstract void onServerResponseBizError(String errMsg);
	}

	/**
	 * Receives the MyOneMainDealbyYearDto from loadMyOneMainDealbyYear.
	 */
	public static abstract class MyOneMainDealbyYearDcl extends BrareTraDataChangeListener {
		public MyOneMainDealbyYearDcl(CommonDataLoaderExceptionHandler handler) { super(handler); }
		@Override
		public final void onBizLogicException(int errCode, String errMsg, BaseBean data, BusinessLogicError extra) {
			if (errCode == NOT_HANDLED_SERVER_RESPONED) onServerResponseBizError(errMsg);
		}
		public abstract void onServerResponseBizError(String errMsg);
	}

	/**
	 * Receives the MyOnesterAttdDto from loadMyOnesterAttd.
	 */
	public static abstract class MyOnesterAttdDcl extends BrareTraDataChangeListener {
		public MyOnesterAttdDcl(CommonDataLoaderExceptionHandler handler) { super(handler); }
		@Override
		public final void onBizLogicException(int errCode, String errMsg, BaseBean data, BusinessLogicError extra) {
			if (errCode == NOT_HANDLED_SERVER_RESPONED) onServerResponseBizError(errMsg);
		}
		public abstract void onServerResponseBizError(String errMsg);
	}

	/**
	 * Receives the MyOnesterBnfAplyDto. Results 0 and 2 arrive as data, and every other result
	 * arrives here as an error.
	 */
	public static abstract class MyOnesterBnfAplyDcl extends BrareTraDataChangeListener {
		public MyOnesterBnfAplyDcl(CommonDataLoaderExceptionHandler handler) { super(handler); }
		@Override
		public final void onBizLogicException(int errCode, String errMsg, BaseBean data, BusinessLogicError extra) {
			if (errCode == NOT_HANDLED_SERVER_RESPONED) onServerResponseBizError(errMsg);
		}
		public abstract void onServerResponseBizError(String errMsg);
	}

	/**
	 * Receives the MyOnesterDto from loadMyOnester.
	 */
	public static abstract class MyOnesterDcl extends BrareTraDataChangeListener {
		public MyOnesterDcl(CommonDataLoaderExceptionHandler handler) { super(handler); }
		@Override
		public final void onBizLogicException(int errCode, String errMsg, BaseBean data, BusinessLogicError extra) {
			if (errCode == NOT_HANDLED_SERVER_RESPONED) onServerResponseBizError(errMsg);
		}
		public abstract void onServerResponseBizError(String errMsg);
	}

	/**
	 * Shared by both stamp detail loaders, which deliver a MyStampDetailDto.
	 */
	public static abstract class MyStampDetailDcl extends BrareTraDataChangeListener {
		public MyStampDetailDcl(CommonDataLoaderExceptionHandler handler) { super(handler); }
		@Override
		public final void onBizLogicException(int errCode, String errMsg, BaseBean data, BusinessLogicError extra) {
			if (errCode == NOT_HANDLED_SERVER_RESPONED) onServerResponseBizError(errMsg);
		}
		public abstract void onServerResponseBizError(String errMsg);
	}

	/**
	 * Receives the MyStampListDto from loadStampList.
	 */
	public static abstract class MyStampListDcl extends BrareTraDataChangeListener {
		public MyStampListDcl(CommonDataLoaderExceptionHandler handler) { super(handler); }
		@Override
		public final void onBizLogicException(int errCode, String errMsg, BaseBean data, BusinessLogicError extra) {
			if (errCode == NOT_HANDLED_SERVER_RESPONED) onServerResponseBizError(errMsg);
		}
		public abstract void onServerResponseBizError(String errMsg);
	}

	/**
	 * Receives the tag text from loadNfcInfo. That task never calls check, so it raises no
	 * NOT_HANDLED_SERVER_RESPONED error.
	 */
	public static abstract class NfcInfoDcl extends BrareTraDataChangeListener {
		public NfcInfoDcl(CommonDataLoaderExceptionHandler handler) { super(handler); }
		@Override
		public final void onBizLogicException(int errCode, String errMsg, BaseBean data, BusinessLogicError extra) {
			if (errCode == NOT_HANDLED_SERVER_RESPONED) onServerResponseBizError(errMsg);
		}
		public abstract void onServerResponseBizError(String errMsg);
	}

	/**
	 * Receives the OneTownListDto from getOneTownList.
	 */
	public static abstract class OneTownListDcl extends BrareTraDataChangeListener {
		public OneTownListDcl(CommonDataLoaderExceptionHandler handler) { super(handler); }
		@Override
		public final void onBizLogicException(int errCode, String errMsg, BaseBean data, BusinessLogicError extra) {
			if (errCode == NOT_HANDLED_SERVER_RESPONED) onServerResponseBizError(errMsg);
		}
		public abstract void onServerResponseBizError(String errMsg);
	}

	/**
	 * Receives the OneTownLocationListDto from getOnetownLoclist.
	 */
	public static abstract class OneTownLocationListDcl extends BrareTraDataChangeListener {
		public OneTownLocationListDcl(CommonDataLoaderExceptionHandler handler) { super(handler); }
		@Override
		public final void onBizLogicException(int errCode, String errMsg, BaseBean data, BusinessLogicError extra) {
			if (errCode == NOT_HANDLED_SERVER_RESPONED) onServerResponseBizError(errMsg);
		}
		public abstract void onServerResponseBizError(String errMsg);
	}

	/**
	 * Receives the Boolean from saveOneTownList, which is FALSE only for a null reply.
	 */
	public static abstract class OneTownSaveDcl extends BrareTraDataChangeListener {
		public OneTownSaveDcl(CommonDataLoaderExceptionHandler handler) { super(handler); }
		@Override
		public final void onBizLogicException(int errCode, String errMsg, BaseBean data, BusinessLogicError extra) {
			if (errCode == NOT_HANDLED_SERVER_RESPONED) onServerResponseBizError(errMsg);
		}
		public abstract void onServerResponseBizError(String errMsg);
	}

	/**
	 * Receives the OneTownStoreListPackageDto from getOneTownStoreList.
	 */
	public static abstract class OneTownStoreListDcl extends BrareTraDataChangeListener {
		public OneTownStoreListDcl(CommonDataLoaderExceptionHandler handler) { super(handler); }
		@Override
		public final void onBizLogicException(int errCode, String errMsg, BaseBean data, BusinessLogicError extra) {
			if (errCode == NOT_HANDLED_SERVER_RESPONED) onServerResponseBizError(errMsg);
		}
		public abstract void onServerResponseBizError(String errMsg);
	}

	/**
	 * Receives the PushBoxDto. loadPushBoxList's task reads only the device database and never
	 * calls check.
	 */
	public static abstract class PushBoxListDcl extends BrareTraDataChangeListener {
		public PushBoxListDcl(CommonDataLoaderExceptionHandler handler) { super(handler); }
		@Override
		public final void onBizLogicException(int errCode, String errMsg, BaseBean data, BusinessLogicError extra) {
			if (errCode == NOT_HANDLED_SERVER_RESPONED) onServerResponseBizError(errMsg);
		}
		public abstract void onServerResponseBizError(String errMsg);
	}

	/**
	 * Receives the Boolean result from reqReportMissingCard.
	 */
	public static abstract class ReportMissingCardDcl extends BrareTraDataChangeListener {
		public ReportMissingCardDcl(CommonDataLoaderExceptionHandler handler) { super(handler); }
		@Override
		public final void onBizLogicException(int errCode, String errMsg, BaseBean data, BusinessLogicError extra) {
			if (errCode == NOT_HANDLED_SERVER_RESPONED) onServerResponseBizError(errMsg);
		}
		public abstract void onServerResponseBizError(String errMsg);
	}

	/**
	 * Receives the Boolean result from requestVipCard.
	 */
	public static abstract class ReqVipCardDcl extends BrareTraDataChangeListener {
		public ReqVipCardDcl(CommonDataLoaderExceptionHandler handler) { super(handler); }
		@Override
		public final void onBizLogicException(int errCode, String errMsg, BaseBean data, BusinessLogicError extra) {
			if (errCode == NOT_HANDLED_SERVER_RESPONED) onServerResponseBizError(errMsg);
		}
		public abstract void onServerResponseBizError(String errMsg);
	}

	/**
	 * Receives the list of gugun names from loadRoadGugunList.
	 */
	public static abstract class RoadGugunListDcl extends BrareTraDataChangeListener {
		public RoadGugunListDcl(CommonDataLoaderExceptionHandler handler) { super(handler); }
		@Override
		public final void onBizLogicException(int errCode, String errMsg, BaseBean data, BusinessLogicError extra) {
			if (errCode == NOT_HANDLED_SERVER_RESPONED) onServerResponseBizError(errMsg);
		}
		public abstract void onServerResponseBizError(String errMsg);
	}

	/**
	 * Receives the list of sido names from loadRoadSidoList.
	 */
	public static abstract class RoadSidoListDcl extends BrareTraDataChangeListener {
		public RoadSidoListDcl(CommonDataLoaderExceptionHandler handler) { super(handler); }
		@Override
		public final void onBizLogicException(int errCode, String errMsg, BaseBean data, BusinessLogicError extra) {
			if (errCode == NOT_HANDLED_SERVER_RESPONED) onServerResponseBizError(errMsg);
		}
		public abstract void onServerResponseBizError(String errMsg);
	}

	/**
	 * Receives the BannerListPackageDto from loadShoppingBannerList.
	 */
	public static abstract class ShoppingBannerListDcl extends BrareTraDataChangeListener {
		public ShoppingBannerListDcl(CommonDataLoaderExceptionHandler handler) { super(handler); }
		@Override
		public final void onBizLogicException(int errCode, String errMsg, BaseBean data, BusinessLogicError extra) {
			if (errCode == NOT_HANDLED_SERVER_RESPONED) onServerResponseBizError(errMsg);
		}
		public abstract void onServerResponseBizError(String errMsg);
	}

	/**
	 * Receives the BrandListPackageDto from loadShoppingBrandList.
	 */
	public static abstract class ShoppingBrandListDcl extends BrareTraDataChangeListener {
		public ShoppingBrandListDcl(CommonDataLoaderExceptionHandler handler) { super(handler); }
		@Override
		public final void onBizLogicException(int errCode, String errMsg, BaseBean data, BusinessLogicError extra) {
			if (errCode == NOT_HANDLED_SERVER_RESPONED) onServerResponseBizError(errMsg);
		}
		public abstract void onServerResponseBizError(String errMsg);
	}

	/**
	 * Receives the ProductListPackageDto from loadShoppingList.
	 */
	public static abstract class ShoppingListDcl extends BrareTraDataChangeListener {
		public ShoppingListDcl(CommonDataLoaderExceptionHandler handler) { super(handler); }
		@Override
		public final void onBizLogicException(int errCode, String errMsg, BaseBean data, BusinessLogicError extra) {
			if (errCode == NOT_HANDLED_SERVER_RESPONED) onServerResponseBizError(errMsg);
		}
		public abstract void onServerResponseBizError(String errMsg);
	}

	/**
	 * Receives the StoreAddrGugunListDto from getStoreAddrGugun.
	 */
	public static abstract class StoreAddrGugunListDcl extends BrareTraDataChangeListener {
		public StoreAddrGugunListDcl(CommonDataLoaderExceptionHandler handler) { super(handler); }
		@Override
		public final void onBizLogicException(int errCode, String errMsg, BaseBean data, BusinessLogicError extra) {
			if (errCode == NOT_HANDLED_SERVER_RESPONED) onServerResponseBizError(errMsg);
		}
		public abstract void onServerResponseBizError(String errMsg);
	}

	/**
	 * Receives the StoreAddrKeywordListDto from getStoreAddrKeyword.
	 */
	public static abstract class StoreAddrKeywordListDcl extends BrareTraDataChangeListener {
		public StoreAddrKeywordListDcl(CommonDataLoaderExceptionHandler handler) { super(handler); }
		@Override
		public final void onBizLogicException(int errCode, String errMsg, BaseBean data, BusinessLogicError extra) {
			if (errCode == NOT_HANDLED_SERVER_RESPONED) onServerResponseBizError(errMsg);
		}
		public abstract void onServerResponseBizError(String errMsg);
	}

	/**
	 * Receives the StoreAddrSidoListDto from getStoreAddrSido.
	 */
	public static abstract class StoreAddrSidoListDcl extends BrareTraDataChangeListener {
		public StoreAddrSidoListDcl(CommonDataLoaderExceptionHandler handler) { super(handler); }
		@Override
		public final void onBizLogicException(int errCode, String errMsg, BaseBean data, BusinessLogicError extra) {
			if (errCode == NOT_HANDLED_SERVER_RESPONED) onServerResponseBizError(errMsg);
		}
		public abstract void onServerResponseBizError(String errMsg);
	}

	/**
	 * Receives the StoreDetailDto from getStoreDetail.
	 */
	public static abstract class StoreDetailDcl extends BrareTraDataChangeListener {
		public StoreDetailDcl(CommonDataLoaderExceptionHandler handler) { super(handler); }
		@Override
		public final void onBizLogicException(int errCode, String errMsg, BaseBean data, BusinessLogicError extra) {
			if (errCode == NOT_HANDLED_SERVER_RESPONED) onServerResponseBizError(errMsg);
		}
		public abstract void onServerResponseBizError(String errMsg);
	}

	/**
	 * Shared by loadStoreList and loadStoreListWithBrand, which both deliver a
	 * StoreListPackageDto.
	 */
	public static abstract class StoreListDcl extends BrareTraDataChangeListener {
		public StoreListDcl(CommonDataLoaderExceptionHandler handler) { super(handler); }
		@Override
		public final void onBizLogicException(int errCode, String errMsg, BaseBean data, BusinessLogicError extra) {
			if (errCode == NOT_HANDLED_SERVER_RESPONED) onServerResponseBizError(errMsg);
		}
		public abstract void onServerResponseBizError(String errMsg);
	}

	/**
	 * Receives the VipCardDto from loadVipCardView.
	 */
	public static abstract class VipCardViewDcl extends BrareTraDataChangeListener {
		public VipCardViewDcl(CommonDataLoaderExceptionHandler handler) { super(handler); }
		@Override
		public final void onBizLogicException(int errCode, String errMsg, BaseBean data, BusinessLogicError extra) {
			if (errCode == NOT_HANDLED_SERVER_RESPONED) onServerResponseBizError(errMsg);
		}
		public abstract void onServerResponseBizError(String errMsg);
	}
}
