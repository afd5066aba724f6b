/*
 * Holds the state of a phone identity check: user details, consent flags, auth number and expiry,
 * provider and method flags, ipin values and a failure count. As a Parcelable it travels between
 * Android components through writeToParcel and the private Parcel constructor, which must handle
 * the same fields in the same order. The fields from mbr_no through ioAuthDate are neither
 * parceled nor reset, so a parcel copy holds them at their defaults. Three reset methods clear
 * progressively smaller sets of fields.
 */
package com.braretra.manager.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class CertDto extends BaseDto implements Parcelable {

	/**
	 * An explicit no-argument constructor is needed because declaring the private Parcel
	 * constructor removes the default one.
	 */
	public CertDto() {
	}

	/**
	 * Reads fields in exactly the order writeToParcel wrote them; each boolean comes back from one
	 * byte, where any non-zero value means true. Adding a field means inserting it at the same
	 * position in both methods.
	 */
	private CertDto(Parcel src) {

		userId = src.readString();
		carrier = src.readInt();
		fullPhoneNumber = src.readString();
		name = src.readString();
		sex = src.readInt();
		nation = src.readInt();
		birthDay = src.readString();
		isServiceAgree = src.readByte() != 0;
		isUniqueAgree = src.readByte() != 0;
		isCarriersAgree = src.readByte() != 0;
		isPrivateAgree = src.readByte() != 0;
		authNumber = src.readString();
		isExpired = src.readByte() != 0;
		authCorpCode = src.readString();
		isIpinUse = src.readByte() != 0;
		isRequestAuthFlag = src.readByte() != 0;
		isMobileAuthFlag = src.readByte() != 0;
		ipinCi = src.readString();
		ipinDi = src.readString();
		authFailCount = src.readInt();
	}

	public String userId = /** 아이디 */
	"";
	public int carrier = /** 통신사 */
	0;
	public String fullPhoneNumber = /** 전화번호 */
	"";
	public String name = /** 이름(본인인증이름) */
	"";
	public int sex = /** 성별 */
	0;
	public int nation = /** 내외국인 구분 */
	0;
	public String birthDay = /** 생일(본인인증) */
	"";
	public boolean isServiceAgree = false; /** 서비스이용동의 여부 */
	public boolean isUniqueAgree = false; /** 고유식별정보조회 동의 여부 */
	public boolean isCarriersAgree = false; /** 통신사 동의 여부 */
	public boolean isPrivateAgree = false; /** 개인정보 수집 이용 및 동의 여부 */
	public String authNumber = /** 인증번호 */
	"";
	public boolean isExpired = false; /** 인증 번호 만료 여부 */
	public String authCorpCode = /** 인증 회사 코드 */
	"";
	public boolean isIpinUse = false; /** 아이핀 사용여부 */
	public boolean isRequestAuthFlag = false; /** 본인 인증 요청 구분 */
	public boolean isMobileAuthFlag = false; /** 모바일인증 or 카드인증 구분 */
	public String ipinCi = "";
	public String ipinDi = "";
	public String mbr_no = ""; /** 회원번호 */
	public String resSeq = "";
	public String resCheck1 = ""; /** 조회항목1 플래그 */
	public String resCheck2 = ""; /** 조회항목2 플래그 */
	public String resCheck3 = ""; /** 조회항목3 플래그 */
	public String ioAuthSeq = ""; /** 휴대폰인증내역 고유번호 */
	public String ioAuthDate = ""; /** 휴대폰인증내역 등록일자 */

	public int authFailCount = 0; /** 인증실패 횟수 */

	/**
	 * Resets every parceled field to its default; mbr_no, resSeq, the resCheck flags and the
	 * ioAuth fields keep their values.
	 */
	public void clear() {

		userId = "";
		carrier = 0;
		fullPhoneNumber = "";
		name = "";
		sex = 0;
		nation = 0;
		birthDay = "";
		isServiceAgree = false;
		isUniqueAgree = false;
		isCarriersAgree = false;
		isPrivateAgree = false;
		authNumber = "";
		isExpired = false;
		authCorpCode = "";
		isIpinUse = false;
		isRequestAuthFlag = false;
		isMobileAuthFlag = false;
		ipinCi = "";
		ipinDi = "";
		authFailCount = 0;
	}

	/**
	 * userId는 통신사정보가 변경되도 아이디 유지한다.
	 */
	public void certificateChangeClear() {

		// Unlike clear, carrier, phone number, name, sex, nation and birthday survive as well,
		// while consents and the whole auth result are reset.
		isServiceAgree = false;
		isUniqueAgree = false;
		isCarriersAgree = false;
		isPrivateAgree = false;
		authNumber = "";
		isExpired = false;
		authCorpCode = "";
		isIpinUse = false;
		isRequestAuthFlag = false;
		isMobileAuthFlag = false;
		ipinCi = "";
		ipinDi = "";
		authFailCount = 0;
	}

	public void authFailClear() {

		// Keeps the consent flags and personal data, clearing only the auth number, expiry,
		// provider, method flags, ipin values and the failure count.
		authNumber = "";
		isExpired = false;
		authCorpCode = "";
		isIpinUse = false;
		isRequestAuthFlag = false;
		isMobileAuthFlag = false;
		ipinCi = "";
		ipinDi = "";
		authFailCount = 0;
	}

	@Override
	public int describeContents() {

		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		// This write order is the parcel format the private constructor reads back; each boolean
		// is stored as byte 1 or 0.
		dest.writeString(userId);
		dest.writeInt(carrier);
		dest.writeString(fullPhoneNumber);
		dest.writeString(name);
		dest.writeInt(sex);
		dest.writeInt(nation);
		dest.writeString(birthDay);
		dest.writeByte((byte) (isServiceAgree ? 1 : 0));
		dest.writeByte((byte) (isUniqueAgree ? 1 : 0));
		dest.writeByte((byte) (isCarriersAgree ? 1 : 0));
		dest.writeByte((byte) (isPrivateAgree ? 1 : 0));
		dest.writeString(authNumber);
		dest.writeByte((byte) (isExpired ? 1 : 0));
		dest.writeString(authCorpCode);
		dest.writeByte((byte) (isIpinUse ? 1 : 0));
		dest.writeByte((byte) (isRequestAuthFlag ? 1 : 0));
		dest.writeByte((byte) (isMobileAuthFlag ? 1 : 0));
		dest.writeString(ipinCi);
		dest.writeString(ipinDi);
		dest.writeInt(authFailCount);
	}

	/**
	 * Parcelable requires this static CREATOR to rebuild instances and typed arrays.
	 */
	public static final Parcelable.Creator<CertDto> CREATOR = new Parcelable.Creator<CertDto>() {

		@Override
		public CertDto createFromParcel(Parcel src) {

			return new CertDto(src);
		}

		@Override
		public CertDto[] newArray(int size) {

			// Returns an array of the requested size with every slot null.
			return new CertDto[size];
		}
	};
}
