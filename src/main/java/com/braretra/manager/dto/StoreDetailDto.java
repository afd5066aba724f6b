/*
 * Extends a store list item with address, phone, coordinate, rating and brand image details plus
 * event, coupon and stamp lists. Each list getter creates and keeps an empty list when none was
 * set. Only part of the object crosses a Parcel: writeToParcel writes eight strings, four of its
 * own and four inherited, and CREATOR passes the Parcel to the private constructor, which reads
 * them back in the same order.
 */
package com.braretra.manager.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class StoreDetailDto extends StoreItemDto implements Parcelable {
	/** 매장 도로명 주소 */
	public String storeRoadAddress = "";
	/** 매장 지번 주소 */
	public String storeJbAddress = "";
	/** 매장 전화 번호 */
	public String storePhoneNumber = "";
	/** 매장 위도 */
	public String storeLatitude = "";
	/** 매장 경도 */
	public String storeLongitude = "";
	/** 매장 상세 정보 */
	public String storeInfo = "";
	/** 매장 별점 */
	public String storeRate = "";
	/** 매장 이용 가능 여부 */
	public String storeAvailableStore = "";
	/** 매장 ETC */
	public String storeEtc = "";
	/** 매장 상세 이미지 경로 (브랜드 이미지) */
	public String storeBiImg = "";
	
	/** 이벤트 리스트 */
	private ArrayList<EventItemDto> eventList = null;	
	/** 쿠폰 리스트 */
	private ArrayList<OneCouponDto> couponList = null;
	/** 스템프 리스트 */
	private ArrayList<MyStampDto> stampList = null;	
	
	public StoreDetailDto() {
		super();
	}

	/**
	 * Creates and caches an empty list on first access, so callers can add to it directly; the
	 * coupon and stamp getters below work the same way.
	 */
	public ArrayList<EventItemDto> getEventList() {
		if(eventList == null) eventList = new ArrayList<EventItemDto>();
		return eventList;
	}

	public void setEventList(ArrayList<EventItemDto> eventList) {
		this.eventList = eventList;
	}

	public ArrayList<OneCouponDto> getCouponList() {
		if(couponList == null) couponList = new ArrayList<OneCouponDto>();
		return couponList;
	}

	public void setCouponList(ArrayList<OneCouponDto> couponList) {
		this.couponList = couponList;
	}

	public ArrayList<MyStampDto> getStampList() {
		if(stampList == null) stampList = new ArrayList<MyStampDto>();
		return stampList;
	}

	public void setStampList(ArrayList<MyStampDto> stampList) {
		this.stampList = stampList;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order must match the Parcel constructor exactly; the lists, coordinates, rating,
		// storeId and the flags are not written, so after a round trip they hold their declared
		// defaults.
		dest.writeString(this.storeRoadAddress);
		dest.writeString(this.storeJbAddress);
		dest.writeString(this.storePhoneNumber);
		dest.writeString(this.storeBiImg);
		dest.writeString(this.storeName);
		dest.writeString(this.partnerCode);
		dest.writeString(this.brandCode);
		dest.writeString(this.brandName);
	}

    public static final Creator<StoreDetailDto> CREATOR = new Creator<StoreDetailDto>() {
        @Override
        public StoreDetailDto createFromParcel(Parcel parcel) {
            return new StoreDetailDto(parcel);
        }

        @Override
        public StoreDetailDto[] newArray(int size) {
            return new StoreDetailDto[size];
        }
    };

    /**
     * Field initializers and the implicit StoreItemDto constructor run before these reads, so any
     * field not read here comes back as an empty string, false or a null list.
     */
    private StoreDetailDto(Parcel parcel) {
        this.storeRoadAddress = parcel.readString();
		this.storeJbAddress = parcel.readString();
		this.storePhoneNumber = parcel.readString();
		this.storeBiImg = parcel.readString();

        this.storeName = parcel.readString();
        this.partnerCode = parcel.readString();
        this.brandCode = parcel.readString();
		this.brandName = parcel.readString();
	}
}
