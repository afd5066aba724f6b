/*
 * Holds one terms-of-service item shown during sign-up, along with the user's agreement state, and
 * can be passed between components as a Parcelable. writeToParcel and the Parcel constructor
 * handle six fields in the same order: four strings, the required flag as one byte, and the
 * agreement flag as an int. displayYn is not among them, so a recreated item has displayYn as the
 * empty string.
 */
package com.braretra.manager.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class JoinTermsItemDto extends BaseDto implements Parcelable {

    public String termsVerNumber = "";          // 약관 버전
    public String termsTypeCode = "";           // 약관 구분코드(01:서비스 이용약관,02:위치기반 서비스약관,03:전자상거래약관,04:개인정보 제3자 제공동의 약관)
    public String termsTitle = "";              // 약관 제목
    public String termsContent = "";            // 약관 내용
    public boolean isRequiredTerms = false;     // 필수약관인지 여부
    public String displayYn = "";               // 약관표출여부(Y,N)
    public int isUserAgreeFlag = -1;            // 약관 동의 여부(정보입력화면에서 "회원약관상세내역 비교" 여부 사용 : -1,0,1)

    public JoinTermsItemDto() {
        super();
    }

    /**
     * Reads in exactly the order writeToParcel writes, because a Parcel identifies values only by
     * position.
     */
    private JoinTermsItemDto(Parcel in) {
        termsVerNumber = in.readString();
        termsTypeCode = in.readString();
        termsTitle = in.readString();
        termsContent = in.readString();
        // Any nonzero byte becomes true. writeToParcel only ever writes 1 or 0.
        isRequiredTerms = in.readByte() != 0;
        // Read as a full int so that -1 survives the round trip. A byte-encoded boolean could not
        // hold the three states.
        isUserAgreeFlag = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here sets the read order in the private constructor, so the two must
        // change together.
        dest.writeString(termsVerNumber);
        dest.writeString(termsTypeCode);
        dest.writeString(termsTitle);
        dest.writeString(termsContent);
        dest.writeByte((byte) (isRequiredTerms ? 1 : 0));
        dest.writeInt(isUserAgreeFlag);
    }

    public static final Parcelable.Creator<JoinTermsItemDto> CREATOR = new Parcelable.Creator<JoinTermsItemDto>() {
        @Override
        public JoinTermsItemDto createFromParcel(Parcel source) {
            return new JoinTermsItemDto(source);
        }

        @Override
        public JoinTermsItemDto[] newArray(int size) {
            return new JoinTermsItemDto[size];
        }
    };
}
