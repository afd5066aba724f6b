/*
 * Carries the sign-up terms list together with the referral-ID display settings, and can be passed
 * between components as a Parcelable. writeToParcel writes the visibility flag as a byte, then the
 * referral type string, then the typed list of JoinTermsItemDto. The Parcel constructor reads them
 * back in that order and uses JoinTermsItemDto.CREATOR to rebuild each item.
 */
package com.braretra.manager.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class JoinTermsListPackageDto extends BaseDto implements Parcelable {

	public boolean isRefereeIdVisible = false;		// 추천인 노출 여부
	public String refereeIdSequence = "";			// 추천인 유형(값이 "1"이면 기존방식과 동일, 그외 코드 신규 방식)
	private ArrayList<JoinTermsItemDto> joinTermsList = null;
	
	public JoinTermsListPackageDto() {
		super();
	}

	/**
	 * Field order here must match writeToParcel, because a Parcel carries no names.
	 */
	private JoinTermsListPackageDto(Parcel in) {
		isRefereeIdVisible = in.readByte() != 0;
		refereeIdSequence = in.readString();
		// readTypedList fills an existing list, so one is created before the read.
		joinTermsList = new ArrayList<JoinTermsItemDto>();
		in.readTypedList(joinTermsList, JoinTermsItemDto.CREATOR);
	}
	
	/**
	 * Lazily creates an empty list, so callers get a usable list even when nothing was set or
	 * parceled.
	 */
	public ArrayList<JoinTermsItemDto> getJoinTermsList() {
		if(joinTermsList == null) {
			joinTermsList = new ArrayList<JoinTermsItemDto>();
		}
		return joinTermsList;
	}

	public void setJoinTermsList(ArrayList<JoinTermsItemDto> joinTermsList) {
		this.joinTermsList = joinTermsList;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeByte((byte) (isRefereeIdVisible ? 1 : 0));
		dest.writeString(refereeIdSequence);
		// Writes the field directly rather than through getJoinTermsList, so no list is created
		// here when the field is still null.
		dest.writeTypedList(joinTermsList);
	}
	
	public static final Parcelable.Creator<JoinTermsListPackageDto> CREATOR = new Parcelable.Creator<JoinTermsListPackageDto>() {
		@Override
		public JoinTermsListPackageDto createFromParcel(Parcel source) {
			return new JoinTermsListPackageDto(source);
		}

		@Override
		public JoinTermsListPackageDto[] newArray(int size) {
			return new JoinTermsListPackageDto[size];
		}
	};
}
