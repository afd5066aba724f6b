/*
 * Holds one address-search result in both road-name and lot-number forms, and can be passed
 * between Android components as a Parcelable. writeToParcel writes twenty values in a fixed order:
 * nineteen strings, plus the isSanAddress flag as a single byte between buildingName and
 * postalCode. The private Parcel constructor, reached only through CREATOR, reads them back in
 * that same order. A field added or moved must go at the same position in both methods, or every
 * later field is read from the wrong slot.
 */
package com.braretra.manager.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class FindAddressDto extends BaseDto implements Parcelable {

	public String roadAddrId = "";			// 도로명 ID
	public String roadAddrSeq = "";			// 도로명 일련번호
	public String roadAddrKey = "";			// 도로명 코드 : 건물 고유번호는 7번째 자리부터 16자리
	public String landNo = "";				// 지번코드: 법정동코드 + 산 구분 코드 + 번지(8자리)
	public String landNo1 = "";				// 지번 본번
	public String landNo2 = "";				// 지번 부번
	public String zipCodeSeq = "";			// 우편번호 일련번호. 관리기준 일련번호와 연계하여 사용
	public String sidoName = "";			// 시도명
	public String siGooName = "";			// 시군구명
	public String townName = "";			// 읍면동명
	public String riName = "";				// 리명
	public String roadAddress1 = "";		// 도로명주소1
	public String roadAddress2 = "";		// 도로명주소2
	public String jibunAddress1 = "";		// 지번주소1
	public String jibunAddress2 = "";		// 지번주소2
	public String zipCode1 = "";			// 우편번호1
	public String zipCode2 = "";			// 우편번호2
	public String buildingName = "";		// 건물명
	public boolean isSanAddress = false;	// 산여부
	public String postalCode = "";			// 기초구역번호. 국가기초구역DB와 연계하여 사용

	public FindAddressDto() {
		super();
	}

	/**
	 * Mirrors writeToParcel step for step, since a Parcel has no field names and only position
	 * identifies a value. A string written as null comes back as null here, not as the
	 * empty-string default.
	 */
	private FindAddressDto(Parcel source) {
		roadAddrId = source.readString();
		roadAddrSeq = source.readString();
		roadAddrKey = source.readString();
		landNo = source.readString();
		landNo1 = source.readString();
		landNo2 = source.readString();
		zipCodeSeq = source.readString();
		sidoName = source.readString();
		siGooName = source.readString();
		townName = source.readString();
		riName = source.readString();
		roadAddress1 = source.readString();
		roadAddress2 = source.readString();
		jibunAddress1 = source.readString();
		jibunAddress2 = source.readString();
		zipCode1 = source.readString();
		zipCode2 = source.readString();
		buildingName = source.readString();
		// Parcel has no boolean write in use here, so the flag travels as a byte: 1 for true, 0
		// for false, and any nonzero byte reads back as true.
		isSanAddress = source.readByte() != 0;
		postalCode = source.readString();
	}

	@Override
	public int describeContents() {
		// Zero means the parcel holds no file descriptors that need special handling.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(roadAddrId);
		dest.writeString(roadAddrSeq);
		dest.writeString(roadAddrKey);
		dest.writeString(landNo);
		dest.writeString(landNo1);
		dest.writeString(landNo2);
		dest.writeString(zipCodeSeq);
		dest.writeString(sidoName);
		dest.writeString(siGooName);
		dest.writeString(townName);
		dest.writeString(riName);
		dest.writeString(roadAddress1);
		dest.writeString(roadAddress2);
		dest.writeString(jibunAddress1);
		dest.writeString(jibunAddress2);
		dest.writeString(zipCode1);
		dest.writeString(zipCode2);
		dest.writeString(buildingName);
		dest.writeByte((byte) (isSanAddress ? 1 : 0));
		dest.writeString(postalCode);
	}

	/**
	 * Android finds this public static field by the name CREATOR when it rebuilds the object from
	 * a Parcel, so the name and modifiers must stay as they are.
	 */
	public static final Parcelable.Creator<FindAddressDto> CREATOR = new Parcelable.Creator<FindAddressDto>() {
		@Override
		public FindAddressDto createFromParcel(Parcel source) {
			return new FindAddressDto(source);
		}

		@Override
		public FindAddressDto[] newArray(int size) {
			// The returned array has the requested length with every slot null; the framework
			// fills it.
			return new FindAddressDto[size];
		}
	};
}
