/*
 * Builds and holds the table that maps each UrlName constant to a full request URL for the mobile
 * pages. loadUrls picks one base address, either from the membership.server system property or
 * from the server type, and passes it to two filler methods: one writes the plain HTTP entries and
 * the other writes the HTTPS entries, and the two never write the same key. The fixed external
 * entries M990001 to M990026 ignore the base and are written by the HTTP filler. saveExternalUrl
 * later replaces those fixed entries one by one, so it must run after loadUrls, because any later
 * loadUrls call writes the defaults back.
 */
package com.braretra.manager.datamanager.network;

import com.braretra.util.common.Constants;

import java.util.HashMap;
import java.util.Map;

/**
 * Every member is static, so there is one table per class loader, shared by every caller.
 */
public class OneWebUrlSet {


    /*********************************************************************************
     *              URL, RELEASE mode                                              *
     *********************************************************************************/
    private static final String SERVER_ADDRESS = "http://m.service.example/mobile";
    private static final String SERVER_ADDRESS_SSL = "https://m.service.example:8443/mobile";

    /*********************************************************************************
     *              URL, DEV mode                                                  *
     *********************************************************************************/
    private static final String SERVER_ADDRESS_DEV = "http://devm.service.example:8001/mobile";
    private static final String SERVER_ADDRESS_DEV_SSL = "https://devm.service.example:8443/mobile";

    /*********************************************************************************
     *              URL, STAGING mode                                              *
     *********************************************************************************/
    private static final String SERVER_ADDRESS_STG = "http://stgm.service.example:8001/mobile";
    private static final String SERVER_ADDRESS_STG_SSL = "https://stgm.service.example:8443/mobile";

    /**
     * Empty until loadUrls runs, so get returns null for every key before then. Keys are never
     * removed, and a later put for the same key replaces the earlier value; that is how a second
     * loadUrls call or saveExternalUrl changes an entry. The field is public and not final, so
     * callers can also write to it or replace the whole map.
     */
    public static Map<UrlName, String> urlInfo = new HashMap<>();
    /**
     * Set to true by any saveExternalUrl call with a non-null type, even when nothing is stored;
     * loadUrls never resets it.
     */
    public static boolean isExternalUrlExist = false;

    /**
     * Keys of urlInfo. After loadUrls every constant has an entry: ten come from the HTTPS filler
     * and the rest from the HTTP filler. saveExternalUrl matches constant names against its type
     * string ignoring case, so renaming an M99 constant changes which type string it accepts.
     */
    public enum UrlName{
        winnerResult, winnerAlllist, eventdetail, onebox, onebox2
        ,viprge, viprgeingintro, viprgecoopon, vipCopponDetail, vipmallTVing, vipmallMnet
        ,vipmallTwosome, viprgeingevnt, viprgeendevnt, vipmall, vipcardreg, viprgeconsul, coopcolist, coopcodetail, coopcocardlist
        , myonecardusedetail, guideBenfitInfo, guideCoopoBrndInfoDetail, pointusedlist, pointusedlistSave, pointusedlistUse, pointusedlistBns, pointusedlistPrt, pointusedlistDel, giftpointreg
        , wemoapoint, cjgiftchnge, ybmedugiftchageend, pointgift, bonuspointconfirm, mycardreg, mycardpasschg, mycardauthcfok
        , ptcpdevtlist, winevtlist, winnerlist, memberInfolist, customerList, consultRegist, gongjiList, gongjiDetail, shoppgiftdetail,  shoppsearchlistView
        , shopplist, shoppCouponDetail, privacypolicy, baseTerms, termsofuse, privactCollectAgree, privactCollectAgreeOpt, locationTerms, financialTerms, partnerCardTerms
        , helloVisionTerms, disclaimerTerms, emailCollectionTerms, snsShare, ipinAuth, snsShareImg, memberLeave
        , M990001, M990002, M990003, M990004, M990005, M990006, M990007, M990008, M990009, M990010, M990011, M990012, M990013, M990014, M990015
        , M990016, M990017, M990018, M990019, M990020, M990021, M990022, M990023, M990024, M990025, M990026
    }

    /**
     * 빌드 환경에 따른 URL 리스트 셋팅
     * @param serverType
     */
    static void loadUrls(Constants.ServerType serverType ) {
        // A non-null membership.server property overrides the server type entirely. Its value gets
        // /mobile appended and becomes the base for both the HTTP and HTTPS groups. For example, a
        // value of base makes both memberInfolist and winnerResult start with base/mobile. No
        // scheme is added, so the value is used exactly as given.
        String local = System.getProperty("membership.server");
        if( local != null ) {
            loadProtocolUrls(local + "/mobile");
            loadProtocolSSLUrls(local + "/mobile");
        }else if( serverType == Constants.ServerType.DEV ) {
            // DEV and STAGING each have their own plain and SSL base, and each is passed to the
            // matching filler.
            loadProtocolUrls(SERVER_ADDRESS_DEV);
            loadProtocolSSLUrls(SERVER_ADDRESS_DEV_SSL);
        }else if(serverType == Constants.ServerType.STAGING) {
            loadProtocolUrls(SERVER_ADDRESS_STG);
            loadProtocolSSLUrls(SERVER_ADDRESS_STG_SSL);
        }else {
            // Reached for any type other than DEV or STAGING, null included, because the ==
            // comparisons above never throw.
            loadProtocolUrls(SERVER_ADDRESS);
            loadProtocolSSLUrls(SERVER_ADDRESS_SSL);
        }
    }

    /**
     * https 프로토콜 url 셋팅
     * @param addr Host URL
     */
    private static void loadProtocolSSLUrls(String addr){
        // Every entry here is built on the SSL base. loadProtocolUrls writes none of these keys,
        // so the order of the two filler calls in loadUrls does not decide which base wins.
        urlInfo.put(UrlName.memberInfolist,addr+"/setup/memberInfolist.do");
        urlInfo.put(UrlName.consultRegist,addr+"/customer/consultRegist.do");
        urlInfo.put(UrlName.mycardreg,addr+"/card/mycardreg.do");

        // vipcardreg uses the same path as mycardreg, so both keys resolve to the same URL.
        urlInfo.put(UrlName.vipcardreg,addr+"/card/mycardreg.do");
        urlInfo.put(UrlName.viprgeconsul,addr+"/benefit/viprgeconsul.do");
        urlInfo.put(UrlName.giftpointreg,addr+"/point/giftpointreg.do");
        urlInfo.put(UrlName.wemoapoint,addr+"/point/wemoapoint.do");
        urlInfo.put(UrlName.cjgiftchnge,addr+"/point/cjgiftchnge.do");
        urlInfo.put(UrlName.ybmedugiftchageend,addr+"/point/ybmedugiftchageend.do");
        urlInfo.put(UrlName.pointgift,addr+"/point/pointgift.do");

    }

    /**
     * http 프로토콜 url 셋팅
     * @param addr Host URL
     */
    private static void loadProtocolUrls(String addr){
        // Each entry up to memberLeave is the base plus a fixed path. For example, a base ending
        // in /mobile makes ipinAuth end in /mobile/common/comauth.do. The path need not match the
        // key name, as this first entry shows.
        urlInfo.put(UrlName.ipinAuth,addr+"/common/comauth.do");
        urlInfo.put(UrlName.winnerResult,addr+"/benefit/winnerResult.do");
        urlInfo.put(UrlName.winnerAlllist,addr+"/benefit/winnerAlllist.do");
        urlInfo.put(UrlName.eventdetail,addr+"/benefit/eventdetail.do");
        urlInfo.put(UrlName.onebox,addr+"/benefit/onebox.do");
        urlInfo.put(UrlName.onebox2,addr+"/benefit/onebox2.do");
        urlInfo.put(UrlName.viprge,addr+"/benefit/viprge.do");

        urlInfo.put(UrlName.viprgeingintro,addr+"/benefit/viprgeingintro.do");
        urlInfo.put(UrlName.viprgecoopon,addr+"/benefit/viprgecoopon.do");
        urlInfo.put(UrlName.vipCopponDetail,addr+"/benefit/vipCopponDetail.do");
        urlInfo.put(UrlName.vipmallTVing,addr+"/benefit/vipmallTVing.do");

        urlInfo.put(UrlName.vipmallMnet,addr+"/benefit/vipmallMnet.do");
        urlInfo.put(UrlName.vipmallTwosome,addr+"/benefit/vipmallTwosome.do");
        urlInfo.put(UrlName.viprgeingevnt,addr+"/benefit/viprgeingevnt.do");
        urlInfo.put(UrlName.viprgeendevnt,addr+"/benefit/viprgeendevnt.do");
        urlInfo.put(UrlName.vipmall,addr+"/benefit/vipmall.do");
        urlInfo.put(UrlName.coopcolist,addr+"/benefit/coopcolist.do");
        urlInfo.put(UrlName.coopcodetail,addr+"/benefit/coopcodetail.do");
        urlInfo.put(UrlName.coopcocardlist,addr+"/benefit/coopcocardlist.do");
        urlInfo.put(UrlName.myonecardusedetail,addr+"/myone/myonecardusedetail.do");

        // The key name and the page path differ here, so code must look up the key and not build
        // the path from the name.
        urlInfo.put(UrlName.guideBenfitInfo,addr+"/guide/guideMain.do");
        urlInfo.put(UrlName.guideCoopoBrndInfoDetail,addr+"/guide/guideCoopcoBrndInfoDetail.do");
        urlInfo.put(UrlName.pointusedlist,addr+"/point/pointusedlist.do");

        //모두 pointusedlist가 호출됨.
        urlInfo.put(UrlName.pointusedlistSave,addr+"/point/pointusedlist.do?search_type=sav");
        // These keys differ only in the search_type value. Adding another value needs both a new
        // UrlName constant and a new put here, or the lookup returns null.
        urlInfo.put(UrlName.pointusedlistUse,addr+"/point/pointusedlist.do?search_type=use");
        urlInfo.put(UrlName.pointusedlistBns,addr+"/point/pointusedlist.do?search_type=bns");
        urlInfo.put(UrlName.pointusedlistPrt,addr+"/point/pointusedlist.do?search_type=prt");
        urlInfo.put(UrlName.pointusedlistDel,addr+"/point/pointusedlist.do?search_type=del");
        urlInfo.put(UrlName.bonuspointconfirm,addr+"/point/bonuspointconfirm.do");
        urlInfo.put(UrlName.mycardpasschg,addr+"/card/mycardpasschg.do");
        urlInfo.put(UrlName.mycardauthcfok,addr+"/card/mycardauthcfok.do");
        urlInfo.put(UrlName.ptcpdevtlist,addr+"/myone/ptcpdevtlist.do");
        urlInfo.put(UrlName.winevtlist,addr+"/myone/winevtlist.do");
        urlInfo.put(UrlName.winnerlist,addr+"/benefit/winnerlist.do");
        urlInfo.put(UrlName.customerList,addr+"/customer/customerList.do");
        urlInfo.put(UrlName.gongjiList,addr+"/customer/gongjiList.do");
        urlInfo.put(UrlName.gongjiDetail,addr+"/customer/gongjiDetail.do");

        urlInfo.put(UrlName.shoppgiftdetail,addr+"/shopping/shoppgiftdetail.do");
        urlInfo.put(UrlName.shoppsearchlistView,addr+"/shopping/shoppsearchlistView.do");
        urlInfo.put(UrlName.shopplist,addr+"/shopping/shopplist.do");
        // This entry lives under /coupon, not /shopping like its neighbours.
        urlInfo.put(UrlName.shoppCouponDetail,addr+"/coupon/shoppcpnusabledetail.do");
        urlInfo.put(UrlName.privacypolicy, addr+"/clause.do");


        // baseTerms is the bare terms page. Each following terms key selects its content only
        // through the effchar3 and agrTypCd query values, so changing a value changes which
        // document the key opens.
        urlInfo.put(UrlName.baseTerms, addr+"/termcontent.do");
        urlInfo.put(UrlName.termsofuse, addr+"/termcontent.do?effchar3=Y&agrTypCd=10");
        urlInfo.put(UrlName.privactCollectAgree, addr+"/termcontent.do?effchar3=Y&agrTypCd=11");
        urlInfo.put(UrlName.privactCollectAgreeOpt, addr+"/termcontent.do?effchar3=Y&agrTypCd=30");
        urlInfo.put(UrlName.locationTerms, addr+"/termcontent.do?effchar3=3&agrTypCd=31");
        urlInfo.put(UrlName.financialTerms, addr+"/termcontent.do?effchar3=Y&agrTypCd=20");
        urlInfo.put(UrlName.partnerCardTerms, addr+"/termcontent.do?effchar3=Y&agrTypCd=21");

        urlInfo.put(UrlName.helloVisionTerms, addr+"/termcontent.do?effchar3=Y&agrTypCd=28");
        urlInfo.put(UrlName.disclaimerTerms, addr+"/legalPopup.do");
        urlInfo.put(UrlName.emailCollectionTerms, addr+"/mailpolicy.do");

        urlInfo.put(UrlName.snsShare, addr + "/snsShare.do");
        // Unlike most entries, this value has no .do suffix.
        urlInfo.put(UrlName.snsShareImg, addr + "/img/onester");
        // The return_url=home query value is part of the stored string, so it is sent on every
        // lookup of memberLeave.
        urlInfo.put(UrlName.memberLeave, addr + "/setup/memberNoInfooutstep3.do?return_url=home");

        // From here on the values are absolute and never use addr, so they are the same for every
        // server type and for the system-property base. They are the defaults that saveExternalUrl
        // may replace, and each loadUrls call writes them back.
        urlInfo.put(UrlName.M990001, "https://www.youtube.com/embed/");
        urlInfo.put(UrlName.M990002, "https://www.youtube.com/watch?v=");
        urlInfo.put(UrlName.M990003, "http://openapi.map.naver.com/api/geocode");
        urlInfo.put(UrlName.M990004, "https://cert.vno.co.kr/app/agree/app_agree_m_skm.jsp?gubun=01");
        urlInfo.put(UrlName.M990005, "https://cert.vno.co.kr/app/agree/app_agree_m_skm.jsp?gubun=02");
        urlInfo.put(UrlName.M990006, "https://cert.vno.co.kr/app/agree/app_agree_m_skm.jsp?gubun=03");
        urlInfo.put(UrlName.M990007, "https://cert.vno.co.kr/app/agree/app_agree_m_skm.jsp?gubun=04");
        urlInfo.put(UrlName.M990008, "https://cert.vno.co.kr/app/agree/app_agree_m_ktm.jsp?gubun=01");
        urlInfo.put(UrlName.M990009, "https://cert.vno.co.kr/app/agree/app_agree_m_ktm.jsp?gubun=02");
        urlInfo.put(UrlName.M990010, "https://cert.vno.co.kr/app/agree/app_agree_m_ktm.jsp?gubun=03");
        urlInfo.put(UrlName.M990011, "https://cert.vno.co.kr/app/agree/app_agree_m_ktm.jsp?gubun=04");
        urlInfo.put(UrlName.M990012, "https://cert.vno.co.kr/app/agree/app_agree_m_lgm.jsp?gubun=01");
        urlInfo.put(UrlName.M990013, "https://cert.vno.co.kr/app/agree/app_agree_m_lgm.jsp?gubun=02");
        urlInfo.put(UrlName.M990014, "https://cert.vno.co.kr/app/agree/app_agree_m_lgm.jsp?gubun=03");
        urlInfo.put(UrlName.M990015, "https://cert.vno.co.kr/app/agree/app_agree_m_lgm.jsp?gubun=04");
        urlInfo.put(UrlName.M990016, "https://www.kmcert.com/kmcis/comm/kmcisHpAgree_SKT.html");
        urlInfo.put(UrlName.M990017, "https://www.kmcert.com/kmcis/comm/kmcisHpDiscrAgree_SKT.html");
        urlInfo.put(UrlName.M990018, "https://www.kmcert.com/kmcis/comm/kmcisHpUse_SKT.html");
        urlInfo.put(UrlName.M990019, "https://www.kmcert.com/kmcis/comm/kmcisHpAgree_KT.html");
        urlInfo.put(UrlName.M990020, "https://www.kmcert.com/kmcis/comm/kmcisHpDiscrAgree_KT.html");
        urlInfo.put(UrlName.M990021, "https://www.kmcert.com/kmcis/comm/kmcisHpUse_KT.html");
        urlInfo.put(UrlName.M990022, "https://www.kmcert.com/kmcis/comm/kmcisHpAgree_LGU.html");
        urlInfo.put(UrlName.M990023, "https://www.kmcert.com/kmcis/comm/kmcisHpDiscrAgree_LGU.html");
        urlInfo.put(UrlName.M990024, "https://www.kmcert.com/kmcis/comm/kmcisHpUse_LGU.html");
        urlInfo.put(UrlName.M990025, "https://www.kmcert.com/kmcis/comm/kmcisHpUse.html");
        urlInfo.put(UrlName.M990026, "https://www.facebook.com/examplecard");

    }

    /**
     * URL 저장
     * @param type
     * @param url
     */
    public static void saveExternalUrl(String type, String url) {
        // A null type returns before the flag is set, so only non-null calls mark external URLs as
        // present.
        if(type == null) {
            return;
        }

        // The flag is set before any matching, so it becomes true even when type names no M99
        // constant.
        isExternalUrlExist = true;

        // Each branch compares type with one constant's name ignoring case, so m990001 and M990001
        // both match. Only M990001 to M990026 can be replaced; a type naming any other UrlName,
        // such as onebox, stores nothing. The url is stored as given, and since HashMap accepts
        // null values, a null url replaces the default with null.
        if(UrlName.M990001.name().equalsIgnoreCase(type)) {
            urlInfo.put(UrlName.M990001, url);
        } else if(UrlName.M990002.name().equalsIgnoreCase(type)) {
            urlInfo.put(UrlName.M990002, url);
        } else if(UrlName.M990003.name().equalsIgnoreCase(type)) {
            urlInfo.put(UrlName.M990003, url);
        } else if(UrlName.M990004.name().equalsIgnoreCase(type)) {
            urlInfo.put(UrlName.M990004, url);
        } else if(UrlName.M990005.name().equalsIgnoreCase(type)) {
            urlInfo.put(UrlName.M990005, url);
        } else if(UrlName.M990006.name().equalsIgnoreCase(type)) {
            urlInfo.put(UrlName.M990006, url);
        } else if(UrlName.M990007.name().equalsIgnoreCase(type)) {
            urlInfo.put(UrlName.M990007, url);
        } else if(UrlName.M990008.name().equalsIgnoreCase(type)) {
            urlInfo.put(UrlName.M990008, url);
        } else if(UrlName.M990009.name().equalsIgnoreCase(type)) {
            urlInfo.put(UrlName.M990009, url);
        } else if(UrlName.M990010.name().equalsIgnoreCase(type)) {
            urlInfo.put(UrlName.M990010, url);
        } else if(UrlName.M990011.name().equalsIgnoreCase(type)) {
            urlInfo.put(UrlName.M990011, url);
        } else if(UrlName.M990012.name().equalsIgnoreCase(type)) {
            urlInfo.put(UrlName.M990012, url);
        } else if(UrlName.M990013.name().equalsIgnoreCase(type)) {
            urlInfo.put(UrlName.M990013, url);
        } else if(UrlName.M990014.name().equalsIgnoreCase(type)) {
            urlInfo.put(UrlName.M990014, url);
        } else if(UrlName.M990015.name().equalsIgnoreCase(type)) {
            urlInfo.put(UrlName.M990015, url);
        } else if(UrlName.M990016.name().equalsIgnoreCase(type)) {
            urlInfo.put(UrlName.M990016, url);
        } else if(UrlName.M990017.name().equalsIgnoreCase(type)) {
            urlInfo.put(UrlName.M990017, url);
        } else if(UrlName.M990018.name().equalsIgnoreCase(type)) {
            urlInfo.put(UrlName.M990018, url);
        } else if(UrlName.M990019.name().equalsIgnoreCase(type)) {
            urlInfo.put(UrlName.M990019, url);
        } else if(UrlName.M990020.name().equalsIgnoreCase(type)) {
            urlInfo.put(UrlName.M990020, url);
        } else if(UrlName.M990021.name().equalsIgnoreCase(type)) {
            urlInfo.put(UrlName.M990021, url);
        } else if(UrlName.M990022.name().equalsIgnoreCase(type)) {
            urlInfo.put(UrlName.M990022, url);
        } else if(UrlName.M990023.name().equalsIgnoreCase(type)) {
            urlInfo.put(UrlName.M990023, url);
        } else if(UrlName.M990024.name().equalsIgnoreCase(type)) {
            urlInfo.put(UrlName.M990024, url);
        } else if(UrlName.M990025.name().equalsIgnoreCase(type)) {
            urlInfo.put(UrlName.M990025, url);
        } else if(UrlName.M990026.name().equalsIgnoreCase(type)) {
            // The chain has no final else, so an unmatched type leaves the map unchanged.
            urlInfo.put(UrlName.M990026, url);
        }
    }
}
