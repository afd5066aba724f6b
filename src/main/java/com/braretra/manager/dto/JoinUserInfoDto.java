/*
 * Holds what a user enters on the sign-up form: ID, passwords, e-mail, referral ID and birth date.
 * It also holds validation flags for the ID and referral checks, consent flags and the under-14
 * flag. As a Parcelable, writeToParcel writes the seven strings and then the seven booleans, one
 * byte each. The private constructor reads them back in that same order.
 */
package com.braretra.manager.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class JoinUserInfoDto extends BaseDto implements Parcelable {

	public String joinId = "";					// 아이디
	public String joinPassword = "";			// 비밀번호
	public String joinPasswordConfirm = "";		// 비밀번호 확인
	public String joinEmail = "";				// 이메일
	public String joinEmailDomail = "";			// 도메인 (EMAIL 직접 입력 가능시 보여짐)
	public String joinRefereeId = "";			// 친구초대 추천인ID
	public String birthDay = "";				// 생년월일 YYYYMMDD

	public boolean isCheckDuplicateId = false;	// 아이디 중복체크 확인
	public boolean isCheckRefereeId = false;	// 추천인 유효성 확인
	
	public boolean isPushAgree = false;			// 푸시 수신동의 여부 (Y/N)
	public boolean isSmsAgree = false;			// SMS 수신동의 여부 (Y/N)
	public boolean isEmailAgree = false;		// 이메일 수신동의 여부 (Y/N)
	public boolean isPhoneAgree = false;		// 전화 수신동의 여부 (Y/N)
	public boolean isUnder14Age = false;		// 만14세이하 여부 (Y/N)
	
	public JoinUserInfoDto() {
		super();
	}

	/**
	 * Mirrors writeToParcel position for position. Swapping two reads of the same type would
	 * silently swap values rather than fail.
	 */
	private JoinUserInfoDto(Parcel in) {
		joinId = in.readString();
		joinPassword = in.readString();
		joinPasswordConfirm = in.readString();
		joinEmail = in.readString();
		joinEmailDomail = in.readString();
		joinRefereeId = in.readString();
		birthDay = in.readString();
		// Each flag comes back true for any nonzero byte; writeToParcel writes only 1 or 0.
		isCheckDuplicateId = in.readByte() != 0;
		isCheckRefereeId = in.readByte() != 0;
		isPushAgree = in.readByte() != 0;
		isSmsAgree = in.readByte() != 0;
		isEmailAgree = in.readByte() != 0;
		isPhoneAgree = in.readByte() != 0;
		isUnder14Age = in.readByte() != 0;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(joinId);
		dest.writeString(joinPassword);
		dest.writeString(joinPasswordConfirm);
		dest.writeString(joinEmail);
		dest.writeString(joinEmailDomail);
		dest.writeString(joinRefereeId);
		dest.writeString(birthDay);
		// The boolean block starts only after all seven strings are written. The constructor
		// relies on that layout.
		dest.writeByte((byte) (isCheckDuplicateId ? 1 : 0));
		dest.writeByte((byte) (isCheckRefereeId ? 1 : 0));
		dest.writeByte((byte) (isPushAgree ? 1 : 0));
		dest.writeByte((byte) (isSmsAgree ? 1 : 0));
		dest.writeByte((byte) (isEmailAgree ? 1 : 0));
		dest.writeByte((byte) (isPhoneAgree ? 1 : 0));
		dest.writeByte((byte) (isUnder14Age ? 1 : 0));
	}
	/**
	 * Android looks up this public static field by the name CREATOR to rebuild the object from a
	 * Parcel.
	 */
	public static final Parcelable.Creator<JoinUserInfoDto> CREATOR = new Parcelable.Creator<JoinUserInfoDto>() {
		@Override
		public JoinUserInfoDto createFromParcel(Parcel source) {
			return new JoinUserInfoDto(source);
		}

		@Override
		public JoinUserInfoDto[] newArray(int size) {
			return new JoinUserInfoDto[size];
		}
	};
}
