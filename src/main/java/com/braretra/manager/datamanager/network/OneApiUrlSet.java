/*
 * Builds a lookup table from each ApiName key to the full URL of its server endpoint, and chooses
 * the server base from a JVM system property or from a Constants.ServerType value. loadUrls picks
 * one plain base and one secure base, then passes them to the two private loaders, which fill the
 * shared static urlInfo map. loadProtocolSSLUrls handles the login, account, identity-check and
 * card endpoints, and loadProtocolUrls handles all the rest. Callers have to run loadUrls before
 * reading urlInfo, because the map starts out empty.
 */
package com.braretra.manager.datamanager.network;

import com.braretra.util.common.Constants;

import java.util.HashMap;
import java.util.Map;

/****************************************
 * Api URL 셋트..
 ****************************************/
public class OneApiUrlSet {
    /**
     * Base addresses, each already ending in "/app", to which the loaders append endpoint paths;
     * each environment has one plain-scheme base and one secure-scheme base.
     */
    public static final String SERVER_ADDRESS_DEV = "http://devm.membership.example:8001/app";
    public static final String SERVER_ADDRESS_DEV_SSL = "https://devm.membership.example:8443/app";
    public static final String SERVER_ADDRESS_STAGING = "http://stgm.membership.example:8001/app";
    public static final String SERVER_ADDRESS_STAGING_SSL = "https://stgm.membership.example:8443/app";
    /**
     * Production bases, which loadUrls uses for any server type that is neither DEV nor STAGING.
     */
    public static final String SERVER_ADDRESS = "http://m.membership.example/app";
    public static final String SERVER_ADDRESS_SSL = "https://m.membership.example:8443/app";

    /**
     * Fills urlInfo for the chosen environment; it is package-private, so only code in this
     * package can trigger the load.
     */
    static void loadUrls(Constants.ServerType serverType) {
        // A non-null "membership.server" system property takes precedence over serverType,
        // whatever value serverType has.
        String local = System.getProperty("membership.server");
        if (local != null) {
            // With the override, the plain and secure endpoints share one base: a property value X
            // maps Login to X + "/app/member/login.do", and Intro to X + "/app/intro/intro.do".
            // The scheme therefore comes only from the property value.
            loadProtocolUrls(local + "/app");
            loadProtocolSSLUrls(local + "/app");
        } else if (serverType == Constants.ServerType.DEV) {
            loadProtocolUrls(SERVER_ADDRESS_DEV);
            loadProtocolSSLUrls(SERVER_ADDRESS_DEV_SSL);
        } else if (serverType == Constants.ServerType.STAGING) {
            loadProtocolUrls(SERVER_ADDRESS_STAGING);
            loadProtocolSSLUrls(SERVER_ADDRESS_STAGING_SSL);
        } else {
            loadProtocolUrls(SERVER_ADDRESS);
            loadProtocolSSLUrls(SERVER_ADDRESS_SSL);
        }
    }

    /**
     * Puts the login, password, identity-verification, member-join and card-status endpoints on
     * the secure base. None of its keys is written by loadProtocolUrls, so the order of the two
     * loader calls does not change the result.
     */
    private static void loadProtocolSSLUrls(String address) {
        // Each put replaces any earlier value for its key, so a second loadUrls call overwrites
        // these entries in place and does not leave stale ones.
        urlInfo.put(ApiName.Login, address + "/member/login.do");
        urlInfo.put(ApiName.BeforeLogin, address + "/member/beforeLogin.do");
        urlInfo.put(ApiName.FindId, address + "/member/searchMbrId.do");
        urlInfo.put(ApiName.TempPassword, address + "/member/tmpPwd.do");
        urlInfo.put(ApiName.ChkRcmId, address + "/member/chkRcmId.do");
        urlInfo.put(ApiName.UnlockAccount, address + "/member/unlockMbr.do");
        urlInfo.put(ApiName.MbrByIpinCi, address + "/member/mbrByIpinci.do");
        urlInfo.put(ApiName.ChkDeviceId, address + "/member/chkDeviceId.do");
        urlInfo.put(ApiName.unlockSleepMbr, address + "/member/unlockSleepMbr.do");
        urlInfo.put(ApiName.VipCardView, address + "/benefit/vipCardView.do");
        urlInfo.put(ApiName.RegVipCard, address + "/benefit/regVipCard.do");
        urlInfo.put(ApiName.MdfPass, address + "/member/mdfpass.do");
        urlInfo.put(ApiName.findPass, address + "/member/findpass.do");
        urlInfo.put(ApiName.ReqNiceAuth, address + "/member/reqNiceAuth.do");
        urlInfo.put(ApiName.ChkNiceAuth, address + "/member/chkNiceAuth.do");
        urlInfo.put(ApiName.ReqKmcAuth, address + "/member/reqKmcAuth.do");
        urlInfo.put(ApiName.ChkKmcAuth, address + "/member/chkKmcAuth.do");
        urlInfo.put(ApiName.ChkDuplId, address + "/member/chkDuplId.do");
        urlInfo.put(ApiName.JoinMbr, address + "/member/joinMbr.do");
        // The two card endpoints sit under "/myone" like other card entries in the plain loader,
        // but they are loaded here so that they use the secure base.
        urlInfo.put(ApiName.ChangeCardPassword, address + "/myone/mdfCrdPwd.do");
        urlInfo.put(ApiName.MissingCard, address + "/myone/mdfCardSts.do");
    }

    /**
     * Puts the intro, benefit, address, brand, shopping, my-page, store, coupon and beacon
     * endpoints on the plain base. Paths are grouped by the server path segment that follows the
     * base.
     */
    private static void loadProtocolUrls(String address) {
        // The result is the base plus a fixed path, with no separator handling: a base that ends
        // in "/" would yield a double slash.
        urlInfo.put(ApiName.Intro, address + "/intro/intro.do");
        urlInfo.put(ApiName.MainImg, address + "/intro/mainImg.do");
        urlInfo.put(ApiName.MainEventBanner, address + "/intro/mainEvtBnr.do");
        urlInfo.put(ApiName.ExternalUrl, address + "/intro/extUrl.do");
        urlInfo.put(ApiName.EventOpenYn, address + "/intro/evtOpenYn.do");
        urlInfo.put(ApiName.CommCodeList, address + "/common/commCodeList.do");
        urlInfo.put(ApiName.AppCheck, address + "/intro/appChk.do");
        urlInfo.put(ApiName.Main, address + "/intro/main.do");
        urlInfo.put(ApiName.EmergencyNotication, address + "/noti/emgNoti.do");

        // JoinTermsList and SrvUseList (below) map to the same path, so both keys resolve to an
        // identical URL.
        urlInfo.put(ApiName.JoinTermsList, address + "/member/srvuselist.do");
        urlInfo.put(ApiName.Config, address + "/member/config.do");
        urlInfo.put(ApiName.LocAgr, address + "/member/locAgr.do");
        urlInfo.put(ApiName.PushAgrView, address + "/member/pushAgrView.do");
        urlInfo.put(ApiName.PushAgr, address + "/member/pushAgr.do");
        urlInfo.put(ApiName.SvcUseAgr, address + "/member/svcUseAgr.do");
        urlInfo.put(ApiName.SrvUseList, address + "/member/srvuselist.do");
        urlInfo.put(ApiName.PassChgContinue, address + "/member/passChgContinue.do");

        // Benefit entries and the address-search entries that follow share the "/benefit" segment,
        // although the address lookups have their own enum group.
        urlInfo.put(ApiName.BenefitMain, address + "/benefit/main.do");
        urlInfo.put(ApiName.EventList, address + "/benefit/evtlist.do");

        urlInfo.put(ApiName.RoadAddrList, address + "/benefit/roadAddrList.do");
        urlInfo.put(ApiName.JibunAddrList, address + "/benefit/jibunAddrList.do");
        urlInfo.put(ApiName.RdSidoList, address + "/benefit/rdSidoList.do");
        urlInfo.put(ApiName.RdGugunList, address + "/benefit/rdGugunList.do");
        urlInfo.put(ApiName.JibunByRoad, address + "/benefit/jibunbyrd.do");
        urlInfo.put(ApiName.RoadByJibun, address + "/benefit/rdbyjibun.do");

        urlInfo.put(ApiName.BrandList, address + "/brand/brndList.do");
        urlInfo.put(ApiName.ShoppingList, address + "/shopping/shoppingList.do");
        urlInfo.put(ApiName.ShoppingBannerList, address + "/shopping/rcmSpList.do");
        urlInfo.put(ApiName.ShoppingBrandIdList, address + "/shopping/brndIdList.do");
        urlInfo.put(ApiName.ShoppingSearch, address + "/shopping/search.do");

        urlInfo.put(ApiName.MyStampList, address + "/myone/stampList.do");
        urlInfo.put(ApiName.MyStampIngDetail, address + "/myone/stampIngDetail.do");
        urlInfo.put(ApiName.MyStampEndDetail, address + "/myone/stampEndDetail.do");
        urlInfo.put(ApiName.MyOnester, address + "/myone/onester.do");
        urlInfo.put(ApiName.MyOnesterAttd, address + "/myone/onesterAttd.do");
        urlInfo.put(ApiName.MyOnesterBnfAply, address + "/myone/onesterBnfAply.do");
        urlInfo.put(ApiName.MyOneMain, address + "/myone/main.do");
        urlInfo.put(ApiName.MyCardList, address + "/myone/myCardList.do");
        urlInfo.put(ApiName.RegMobileCard, address + "/myone/regMobcrd.do");
        urlInfo.put(ApiName.MyOneCouponList, address + "/myone/onecpnlist.do");
        urlInfo.put(ApiName.MyOneCouponDetail, address + "/myone/cpndetail.do");
        urlInfo.put(ApiName.MyShoppingCouponList, address + "/myone/cootooCpnList.do");
        urlInfo.put(ApiName.MyFavoriteBandList, address + "/myone/likebrndlist.do");
        urlInfo.put(ApiName.MyEditFavoriteBrand, address + "/myone/mdfrnd.do");
        urlInfo.put(ApiName.MyLikeStoreList, address + "/myone/likeStoreList.do");
        urlInfo.put(ApiName.MyEditListStore, address + "/myone/mdfLikeStore.do");
        urlInfo.put(ApiName.MyOneMainDealbyYear, address + "/myone/mbrDealbyYear.do");

        urlInfo.put(ApiName.StoreList, address + "/store/getStoreList.do");
        urlInfo.put(ApiName.StoreDetail, address + "/store/detail.do");

        urlInfo.put(ApiName.OnetownList, address + "/store/onetownList.do");
        urlInfo.put(ApiName.OnetownLoc, address + "/store/onetownLoc.do");
        urlInfo.put(ApiName.OnetownStoreList, address + "/store/onetownStoreList.do");

        urlInfo.put(ApiName.AddrSido, address + "/store/addrSido.do");
        urlInfo.put(ApiName.AddrGugun, address + "/store/addrGugun.do");
        urlInfo.put(ApiName.AddrKeyword, address + "/store/addrKeyword.do");
        urlInfo.put(ApiName.offStoreList, address + "/store/offStoreList.do");

        // These two coupon endpoints use the "/cpn" segment, while the matching coupon list keys
        // above use "/myone".
        urlInfo.put(ApiName.MyShoppingCouponDetail, address + "/cpn/shpcpndetail.do");
        urlInfo.put(ApiName.MyOneCouponStatus, address + "/cpn/usestat.do");

        //브랜드제휴쿠폰
        urlInfo.put(ApiName.BrandCouponCgvList, address + "/brndcpn/issueCpnListCgv.do");
        // Brand partner coupon lists: each brand has one "issueCpnList" path here and one
        // "detailCpn" path in the detail group below, and the brand suffix in the path differs for
        // some keys from the enum name.
        urlInfo.put(ApiName.BrandCouponMnetList, address + "/brndcpn/issueCpnListMnet.do");
        urlInfo.put(ApiName.BrandCouponVingoList, address + "/brndcpn/issueCpnListVingo.do");
        urlInfo.put(ApiName.BrandCouponTvingList, address + "/brndcpn/issueCpnListTving.do");
        urlInfo.put(ApiName.BrandCouponFoodvillList, address + "/brndcpn/issueCpnListFoodville.do");
        urlInfo.put(ApiName.BrandCouponOshoppingList, address + "/brndcpn/issueCpnListCjmall.do");

        // Detail counterparts of the issue lists above, in the same brand order.
        urlInfo.put(ApiName.BrandCouponCgvDetailList, address + "/brndcpn/detailCpnCgv.do");
        urlInfo.put(ApiName.BrandCouponMnetDetailList, address + "/brndcpn/detailCpnMnet.do");
        urlInfo.put(ApiName.BrandCouponVingoDetailList, address + "/brndcpn/detailCpnVingo.do");
        urlInfo.put(ApiName.BrandCouponTvingDetailList, address + "/brndcpn/detailCpnTving.do");
        urlInfo.put(ApiName.BrandCouponFoodvillDetailList, address + "/brndcpn/detailCpnFoodville.do");
        urlInfo.put(ApiName.BrandCouponOshoppingDetailList, address + "/brndcpn/detailCpnCjmall.do");

        // Beacon endpoints, all under the "/beacon" segment.
        urlInfo.put(ApiName.BeaconList, address + "/beacon/beaconList.do");
        urlInfo.put(ApiName.BeaconStatus, address + "/beacon/beaconStat.do");
        urlInfo.put(ApiName.BeaconCpnYn, address + "/beacon/beaconCpnYn.do");
    }

    /**
     * Public, static and mutable, and shared by every caller in the process. The loaders fill it
     * only by put and never clear it, so before the first loadUrls call any get returns null.
     */
    public static Map<ApiName, String> urlInfo = new HashMap<ApiName, String>();

    /**
     * Keys for urlInfo. The declaration order here has no effect on lookups, since the map is
     * keyed by constant identity, and the groups of constants do not follow the order in which the
     * loaders put them.
     */
    public enum ApiName {
        Intro,
        MainImg,
        MainEventBanner,
        ExternalUrl,
        EventOpenYn,
        CommCodeList,
        AppCheck,
        EmergencyNotication,

        OnetownList,

        /**
         * Login and the other account keys in this group are split between the two loaders, so
         * whether a key lands on the secure base is set only by which loader puts it.
         */
        Login,
        BeforeLogin,
        JoinTermsList,
        FindId,
        TempPassword,
        Main,
        BenefitMain,
        EventList,
        VipCardView,
        RegVipCard,

        RoadAddrList,
        JibunAddrList,
        RdSidoList,
        RdGugunList,
        JibunByRoad,
        RoadByJibun,
        BrandList,

        ShoppingList,
        ShoppingBannerList,
        ShoppingBrandIdList,
        ShoppingSearch,

        MyOneMain,
        MyCardList,
        RegMobileCard,
        MissingCard,

        MyOneCouponList,
        MyOneCouponStatus,
        MyOneCouponDetail,

        MyShoppingCouponList,
        MyShoppingCouponDetail,

        MyStampList,
        MyStampIngDetail,
        MyStampEndDetail,

        MyOnester,
        MyOnesterAttd,
        MyOnesterBnfAply,
        MyFavoriteBandList,
        MyEditFavoriteBrand,
        MyLikeStoreList,
        MyEditListStore,
        MyOneMainDealbyYear,
        ChangeCardPassword,
        PassChgContinue,

        StoreList,
        StoreDetail,

        AddrSido,
        AddrGugun,
        AddrKeyword,
        offStoreList,
        OnetownLoc,
        OnetownStoreList,
        Config,
        MdfPass,
        findPass,
        LocAgr,
        PushAgr,
        PushAgrView,
        SvcUseAgr,
        SrvUseList,
        ReqNiceAuth,
        ChkNiceAuth,
        ReqKmcAuth,
        ChkKmcAuth,
        ChkDuplId,
        JoinMbr,
        ChkRcmId,
        UnlockAccount,
        MbrByIpinCi,
        ChkDeviceId,
        unlockSleepMbr,
        /**
         * Brand coupon keys come in list and detail pairs, and each pair is filled by consecutive
         * puts in loadProtocolUrls.
         */
        BrandCouponCgvList,
        BrandCouponMnetList,
        BrandCouponVingoList,
        BrandCouponTvingList,
        BrandCouponFoodvillList,
        BrandCouponOshoppingList,
        BrandCouponCgvDetailList,
        BrandCouponMnetDetailList,
        BrandCouponVingoDetailList,
        BrandCouponTvingDetailList,
        BrandCouponFoodvillDetailList,
        BrandCouponOshoppingDetailList,
        BeaconList,
        BeaconStatus,
        BeaconCpnYn,
        /**
         * These last two constants use lower-case names, as do findPass, offStoreList and
         * unlockSleepMbr, and must be referenced with that exact spelling.
         */
        emailDomain,
        mobileGugbun
    }
}
