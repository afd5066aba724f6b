/*
 * Maps stamp type codes 0 to 4, coupon type codes 10, 11, 13, 14 and 15, and level indices to
 * drawable ids or label strings. The switch methods return 0 or an empty string for codes they do
 * not list, while the array lookups throw when an index is out of range. Callers need an instance
 * because the image arrays are instance fields.
 */
package com.braretra.zenlaro.common;

import android.content.Context;

import kr.co.ivlog.mobile.app.zenlaro.R;

/**
 * 도장 및 쿠폰 타입 선언
 */
public class CommonTypeImg {
    /**
     * 도장 격려하기
     */
    public final static int STAMP_SAVING_TYPE = 0;
    /**
     * 도장 모두 받기
     */
    public final static int STAMP_COMPLETE_SAVE_TYPE = 1;
    /**
     * 도장 받는중
     */
    public final static int STAMP_WAITING_TYPE = 2;
    /**
     * 도장 완료.
     */
    public final static int STAMP_COMPLETE_GIFT = 3;
    /**
     * 도장 만료일
     */
    public final static int STAMP_END_DATE = 4;
    /**
     * 도장 img_Type_number
     */
    int[] stampNumberImgs = { R.drawable.img_stamp_1, R.drawable.img_stamp_2, R.drawable.img_stamp_3,
        R.drawable.img_stamp_4, R.drawable.img_stamp_5, R.drawable.img_stamp_6, R.drawable.img_stamp_7,
        R.drawable.img_stamp_8, R.drawable.img_stamp_9, R.drawable.img_stamp_10, R.drawable.img_stamp_11,
        R.drawable.img_stamp_12, R.drawable.img_stamp_13, R.drawable.img_stamp_14, R.drawable.img_stamp_15,
        R.drawable.img_stamp_16, R.drawable.img_stamp_17, R.drawable.img_stamp_18, R.drawable.img_stamp_19,
        R.drawable.img_stamp_20, };
    /**
     * 신규회원
     */
    public final static int ONE_COUPON_NEW_MEMBER_TYPE = 10;
    /**
     * VIP회원
     */
    public final static int ONE_COUPON_VIP_TYPE = 11;
    /**
     * VVIP회원
     */
    public final static int ONE_COUPON_VVIP_TYPE = 13;
    /**
     * SVIP회원
     */
    public final static int ONE_COUPON_SVIP_TYPE = 14;
    /**
     * 생일
     */
    public final static int ONE_COUPON_BIRTHDAY_TYPE = 15;

    /**
     * 쿠폰 타입 이미지.
     *
     * @param type 회원 타입.
     */
    public int getCouponTypeImg(int type) {
        // Any code not listed, including ONE_COUPON_NEW_MEMBER_TYPE, returns 0, so callers should
        // treat 0 as no image.
        int resultImg = 0;
        switch (type) {
            case ONE_COUPON_VIP_TYPE:
                resultImg = R.drawable.ic_vip;
                break;
            case ONE_COUPON_VVIP_TYPE:
                resultImg = R.drawable.ic_vvip;
                break;
            case ONE_COUPON_SVIP_TYPE:
                resultImg = R.drawable.ic_svip;
                break;
            case ONE_COUPON_BIRTHDAY_TYPE:
                resultImg = R.drawable.ic_birthday;
                break;
        }
        return resultImg;
    }

    /**
     * 쿠폰 타입 String.
     *
     * @param type 회원 타입.
     */
    public String getCouponTypeStr(Context context, int type) {
        // The context is used only when the type matches, so an unmatched type returns the empty
        // string without touching it.
        String resultStr = "";
        switch (type) {
            case ONE_COUPON_NEW_MEMBER_TYPE:
                resultStr = context.getResources().getString(R.string.label_new_member);
                break;
            case ONE_COUPON_VIP_TYPE:
                resultStr = context.getResources().getString(R.string.label_vip_member);
                break;
            case ONE_COUPON_VVIP_TYPE:
                resultStr = context.getResources().getString(R.string.label_vvip_member);
                break;
            case ONE_COUPON_SVIP_TYPE:
                resultStr = context.getResources().getString(R.string.label_svip_member);
                break;
            case ONE_COUPON_BIRTHDAY_TYPE:
                resultStr = context.getResources().getString(R.string.label_birthday);
                break;
        }
        return resultStr;
    }

    /**
     * Button_배경 변경
     *
     * @param type 도장 타입.
     */
    public int getStampBtnBgImg(int type) {
        // Stamp codes 0 to 4 each pick a button background; any other value yields 0.
        int resultImg = 0;
        switch (type) {
            case STAMP_SAVING_TYPE:
                resultImg = R.drawable.btn_stamp_saving;
                break;
            case STAMP_COMPLETE_SAVE_TYPE:
                resultImg = R.drawable.btn_stamp_complete;
                break;
            case STAMP_WAITING_TYPE:
                resultImg = R.drawable.btn_stamp_wating;
                break;
            case STAMP_COMPLETE_GIFT:
                resultImg = R.drawable.btn_stamp_gift;
                break;
            case STAMP_END_DATE:
                resultImg = R.drawable.btn_stamp_end;
                break;
        }
        return resultImg;
    }

    /**
     * 이미지 변경.
     *
     * @param type 도장 타입.
     */
    public int getStampBiImg(int type) {
        // The same five stamp codes pick the large stamp image; other values yield 0.
        int resultImg = 0;
        switch (type) {
            case STAMP_SAVING_TYPE:
                resultImg = R.drawable.img_stamp_saving;
                break;
            case STAMP_COMPLETE_SAVE_TYPE:
                resultImg = R.drawable.img_stamp_complete;
                break;
            case STAMP_WAITING_TYPE:
                resultImg = R.drawable.img_stamp_wating;
                break;
            case STAMP_COMPLETE_GIFT:
                resultImg = R.drawable.img_stamp_gift;
                break;
            case STAMP_END_DATE:
                resultImg = R.drawable.img_stamp_end;
                break;
        }
        return resultImg;
    }

    /**
     * 도장숫자배경Img
     */
    public int getStampNumberBgImg(int index) {
        // The index is zero-based: 0 gives img_stamp_1 and 19 gives img_stamp_20, and anything
        // outside 0 to 19 throws ArrayIndexOutOfBoundsException.
        return stampNumberImgs[index];
    }

    /**
     * Seven entries, so valid indices are 0 to 6.
     */
    int[] levelBarImgs = { R.drawable.level_01, R.drawable.level_02, R.drawable.level_03, R.drawable.level_04,
        R.drawable.level_05, R.drawable.level_06, R.drawable.level_07 };

    /**
     * 레벨 바 이미지
     */
    public int getOnesterLevelBarImg(int index) {
        // Index 0 gives level_01 and 6 gives level_07; other values throw.
        return levelBarImgs[index];
    }

    /**
     * 회원 레벨 숫자 이미지.
     */
    public int getOnesterLevelNumberImg(int index) {
        // Indices 0 and 1 both give level_number1, and 2 to 4 give the matching image; for example
        // 3 gives level_number3, while 5 or any negative value returns 0.
        int resultNumberImg = 0;
        switch (index) {
            case 0:
            case 1:
                resultNumberImg = R.drawable.level_number1;
                break;
            case 2:
                resultNumberImg = R.drawable.level_number2;
                break;
            case 3:
                resultNumberImg = R.drawable.level_number3;
                break;
            case 4:
                resultNumberImg = R.drawable.level_number4;
                break;
        }
        return resultNumberImg;
    }
}
