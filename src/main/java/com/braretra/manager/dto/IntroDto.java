/*
 * Bundles what the app needs at launch: the store version, the forced-update flag, flags for
 * emergency and event notices, their lists, and an optional first-screen video. Only the popup
 * list crosses a Parcel. writeToParcel writes just that list, and the Parcel constructor reads
 * just that list back. Every other field of a recreated object keeps its default: an empty version
 * string, false flags, no emergency list and no video.
 */
package com.braretra.manager.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class IntroDto extends BaseDto implements Parcelable {
    public String appVersion = ""; // 스토어 버전
    public boolean isAppUpdateMajor = false; // 강제 업데이트 여부
    public boolean isExistEmgNoti = false; // 긴급공지 존재 여부
    public boolean isExistEventNoti = false; // 이벤트 팝업 공지 존재 여부

    private ArrayList<EmergencyNotiDto> emgNotiList = null; // 긴급공지 리스트
    private ArrayList<PopupNotiDto> popupList = null; //	팝업 공지 리스트
    private FirstVideoDto firstVideoDto = null; //  첫화면 동영상

    public IntroDto() {
        super();
    }

    /**
     * Builds a fresh list and fills it with PopupNotiDto.CREATOR, so each entry is rebuilt by that
     * class's own Parcel code. The read must match the single writeTypedList call in
     * writeToParcel.
     */
    private IntroDto(Parcel in) {
        popupList = new ArrayList<PopupNotiDto>();
        in.readTypedList(popupList, PopupNotiDto.CREATOR);
    }

    /**
     * Creates an empty list on first access, so callers never get null from this getter, even
     * after a null was set.
     */
    public ArrayList<EmergencyNotiDto> getEmgNotiList() {
        if (emgNotiList == null) {
            emgNotiList = new ArrayList<EmergencyNotiDto>();
        }
        return emgNotiList;
    }

    public void setEmgNotiList(ArrayList<EmergencyNotiDto> emgNotiList) {
        this.emgNotiList = emgNotiList;
    }

    public ArrayList<PopupNotiDto> getPopupList() {
        if (popupList == null) {
            popupList = new ArrayList<PopupNotiDto>();
        }
        return popupList;
    }

    public void setPopupList(ArrayList<PopupNotiDto> popupList) {
        this.popupList = popupList;
    }

    /**
     * Unlike the list getters, this one creates nothing, so it returns null until setFirstVideoDto
     * is called. Callers must check for null.
     */
    public FirstVideoDto getFirstVideoDto() {
        return firstVideoDto;
    }

    public void setFirstVideoDto(FirstVideoDto videoDto) {
        this.firstVideoDto = videoDto;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(popupList);
    }

    public static final Parcelable.Creator<IntroDto> CREATOR = new Parcelable.Creator<IntroDto>() {
        @Override
        public IntroDto createFromParcel(Parcel source) {
            return new IntroDto(source);
        }

        @Override
        public IntroDto[] newArray(int size) {
            return new IntroDto[size];
        }
    };
}
