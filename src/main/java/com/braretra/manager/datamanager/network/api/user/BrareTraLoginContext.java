/*
 * Member session contract for a logged-in user, adding profile, card, point, coupon, consent and
 * password-state values to the token access inherited from LoginContext. Every method except
 * isLoggedIn declares NotLoggedInException, so a caller can test isLoggedIn first and otherwise
 * treat the checked exception as the sign that no member data is present. Besides getters it
 * exposes setters for the card number and card flag, available points, coupon count, consent flags
 * and their version strings, so the held session values can be changed without building a new
 * context.
 */
package com.braretra.manager.datamanager.network.api.user;

public interface BrareTraLoginContext extends LoginContext {

    /**
     * Carries no code or message of its own; the exception type alone signals the missing session.
     */
    class NotLoggedInException extends Exception {
        private static final long serialVersionUID = -3551534371285714226L;
    }

    String getNonce() throws NotLoggedInException;

    String getMemberId() throws NotLoggedInException;

    String getMemberNo() throws NotLoggedInException;

    /**
     * Encoded and masked variants are separate string accessors beside the raw values, each
     * declaring the same exception.
     */
    String getMemberNoEnc() throws NotLoggedInException;

    String getMemberEmail() throws NotLoggedInException;

    String getMemberEmailMasking() throws NotLoggedInException;

    String getMemberName() throws NotLoggedInException;

    String getMemberSex() throws NotLoggedInException;

    String getMemberBirthday() throws NotLoggedInException;

    String getMemberPhoneNumber() throws NotLoggedInException;

    String getMemberPhoneNumberMasking() throws NotLoggedInException;

    String getMemberLevel() throws NotLoggedInException;

    String getMemberOnesterLevel() throws NotLoggedInException;

    String getMemberStatus() throws NotLoggedInException;

    String getMemberMobileCardNo() throws NotLoggedInException;

    /**
     * The card flag and card number have independent setters, so changing one does not update the
     * other through this interface.
     */
    boolean hasMemberMobileCard() throws NotLoggedInException;

    void setMemberMobileCardNo(String mobileCardNo) throws NotLoggedInException;

    void setMemberMobileCard(boolean hasMobileCard) throws NotLoggedInException;

    String getMemberCardType() throws NotLoggedInException;

    String getMemberRefreshLastDate() throws NotLoggedInException;

    String getMemberAvailablePoint() throws NotLoggedInException;

    void setMemberAvailablePoint(String availablePoint) throws NotLoggedInException;

    String getMemberAvailableCouponCount() throws NotLoggedInException;

    void setMemberAvailableCouponCount(String availableCouponCount) throws NotLoggedInException;

    boolean isMarketingAgree() throws NotLoggedInException;

    boolean isPushRcvAgree() throws NotLoggedInException;

    boolean isLocationAgree() throws NotLoggedInException;

    /**
     * Each consent flag and its version string are set by separate calls.
     */
    void setMarketingAgree(boolean isMarketingAgree) throws NotLoggedInException;

    void setMarketingAgrVerNo(String value) throws NotLoggedInException;

    void setLocationAgree(boolean isLocationAgree) throws NotLoggedInException;

    void setLocationAgrVerNo(String value) throws NotLoggedInException;

    void setPushRcvAgree(boolean isPushRcvAgree) throws NotLoggedInException;

    String getMarketingAgrVerNo() throws NotLoggedInException;

    String getLocationAgrVerNo() throws NotLoggedInException;

    void setLocationPushAgree(boolean isLocationPushAgree) throws NotLoggedInException;

    boolean isLocationPushAgree() throws NotLoggedInException;

    boolean isLoggedIn();

    boolean isLoginWithTempPassword() throws NotLoggedInException;

    boolean isNeedPasswordChange() throws NotLoggedInException;

    boolean isConditionService() throws NotLoggedInException;

    boolean isConditionGeofenceService() throws NotLoggedInException;

    boolean isConditionBeaconService() throws NotLoggedInException;

    boolean isCardPasswordYn() throws NotLoggedInException;
    
    void setCardPasswordYn(boolean v) throws NotLoggedInException;

	boolean isMemberEasyPasswordYn() throws NotLoggedInException;

}
