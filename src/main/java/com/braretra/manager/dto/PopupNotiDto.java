/*
 * Carries one popup notice's type, text, image, deeplink and keep-no-show fields as strings, and
 * can be passed between Android components in a Parcel. writeToParcel writes the ten strings in a
 * fixed order, and CREATOR hands the Parcel to the private constructor, which reads them back in
 * that same order.
 */
package com.braretra.manager.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class PopupNotiDto extends BaseDto implements Parcelable {

    public String popupSeq = "";		/* 팝업 일련번호 */
    public String popupType = "";		/* 팝업타입 */
    public String title = "";			/* 정보 타이틀 */
    public String contents = "";		/* TEXT 컨텐츠 */
    public String contentsType = "";	/* 컨텐츠 타입 */
    public String imgUrl = "";			/* 정보 이미지 URL */
    public String imgDesc = "";			/* 이미지 정보 */
    public String deeplinkCode = "";	/* 푸시연계코드 */
    public String deeplinkParams = "";	/* 푸시연계 필요 파라미터 */
    public String keepNoShow = "";

    public PopupNotiDto() {
        super();
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; adding, removing or
     * reordering a field on one side only shifts every later value into the wrong field.
     */
    private PopupNotiDto(Parcel parcel) {
        popupSeq = parcel.readString();
        popupType = parcel.readString();
        title = parcel.readString();
        contents = parcel.readString();
        contentsType = parcel.readString();
        imgUrl = parcel.readString();
        imgDesc = parcel.readString();
        deeplinkCode = parcel.readString();
        deeplinkParams = parcel.readString();
        keepNoShow = parcel.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(popupSeq);
        dest.writeString(popupType);
        dest.writeString(title);
        dest.writeString(contents);
        dest.writeString(contentsType);
        dest.writeString(imgUrl);
        dest.writeString(imgDesc);
        dest.writeString(deeplinkCode);
        dest.writeString(deeplinkParams);
        dest.writeString(keepNoShow);
    }

    /**
     * Parcelable needs this static CREATOR to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<PopupNotiDto> CREATOR = new Creator<PopupNotiDto>() {
        @Override
        public PopupNotiDto createFromParcel(Parcel parcel) {
            return new PopupNotiDto(parcel);
        }

        @Override
        public PopupNotiDto[] newArray(int size) {
            return new PopupNotiDto[size];
        }
    };
}
