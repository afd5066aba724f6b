/*
 * Turns a point value string into per-character digit images for display, in one of five image
 * styles chosen by the type constants. getPointAddCommaStr inserts thousands separators.
 * getImageViewList or getImageResourceList then walks the string one character at a time, mapping
 * digits, commas and a minus sign to drawable ids and, for views, to sizes read from dimen
 * resources. Every path relies on the private and public getters keyed by img_type, each a switch
 * from a type constant to a drawable or dimen id. Instances hold only fixed lookup tables, so one
 * instance can serve any number of calls.
 */
package com.braretra.zenlaro.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.braretra.util.common.Quiet;

import java.util.ArrayList;

import kr.co.ivlog.mobile.app.zenlaro.R;

public class PointNumberImg {
	
    /**
     * Style selectors passed as img_type to every method. Any other value matches no switch case,
     * so the lookups return a null array or a 0 resource id.
     */
    public static final int WHITE_SMALL_IMG_TYPE = 0;
    public static final int WHITE_MIDDLE_IMG_TYPE = 1;
    public static final int WHITE_LARGE_IMG_TYPE = 2;
    public static final int BLACK_SMALLIMG_TYPE = 3;
    public static final int BALCK_SSMALL_IMG_TYPE = 4;
    
    /**
     * Drawable ids indexed by digit value, so position n must hold the image for digit n. The same
     * rule holds for the four id arrays below.
     */
    private int[] whiteSmallImgIds = { 
	    		R.drawable.home_img_0,
	    		R.drawable.home_img_1,
	    		R.drawable.home_img_2,
	    		R.drawable.home_img_3,
	    		R.drawable.home_img_4,
	    		R.drawable.home_img_5,
	    		R.drawable.home_img_6,
	    		R.drawable.home_img_7,
	    		R.drawable.home_img_8,
	    		R.drawable.home_img_9};
    
    private int[] whiteMiddleImgIds = { 
	    		R.drawable.home_img_sss_0,
	    		R.drawable.home_img_sss_1,
	    		R.drawable.home_img_sss_2,
	    		R.drawable.home_img_sss_3,
	    		R.drawable.home_img_sss_4,
	    		R.drawable.home_img_sss_5,
	    		R.drawable.home_img_sss_6,
	    		R.drawable.home_img_sss_7,
	    		R.drawable.home_img_sss_8,
	    		R.drawable.home_img_sss_9};
    
    private int[] whiteLargeImgIds = { 
	    		R.drawable.home_img_m_0,
	    		R.drawable.home_img_m_1,
	    		R.drawable.home_img_m_2,
	    		R.drawable.home_img_m_3,
	    		R.drawable.home_img_m_4,
	    		R.drawable.home_img_m_5,
	    		R.drawable.home_img_m_6,
	    		R.drawable.home_img_m_7,
	    		R.drawable.home_img_m_8,
	    		R.drawable.home_img_m_9};
    
    private int[] blackSmallImgIds = { 
	    		R.drawable.home_img_s_0,
	    		R.drawable.home_img_s_1,
	    		R.drawable.home_img_s_2,
	    		R.drawable.home_img_s_3,
	    		R.drawable.home_img_s_4,
	    		R.drawable.home_img_s_5,
	    		R.drawable.home_img_s_6,
	    		R.drawable.home_img_s_7,
	    		R.drawable.home_img_s_8,
	    		R.drawable.home_img_s_9};
    
    private int[] blackSsmallImgIds = { 
	    		R.drawable.home_img_ss_0,
	    		R.drawable.home_img_ss_1,
	    		R.drawable.home_img_ss_2,
	    		R.drawable.home_img_ss_3,
	    		R.drawable.home_img_ss_4,
	    		R.drawable.home_img_ss_5,
	    		R.drawable.home_img_ss_6,
	    		R.drawable.home_img_ss_7,
	    		R.drawable.home_img_ss_8,
	    		R.drawable.home_img_ss_9};
    
    /**
     * Dimen resource ids, not pixel values, parallel to whiteSmallImgIds: entry n is the width of
     * digit n's image, so narrow digits can take less space. Each width array below pairs with the
     * id array of the same style.
     */
    private int[] whiteSmallImgWidths = new int[]{
    		R.dimen.home_img_0_width,
    		R.dimen.home_img_1_width,
    		R.dimen.home_img_2_width,
    		R.dimen.home_img_3_width,
    		R.dimen.home_img_4_width,
    		R.dimen.home_img_5_width,
    		R.dimen.home_img_6_width,
    		R.dimen.home_img_7_width,
    		R.dimen.home_img_8_width,
    		R.dimen.home_img_9_width};
    
    private int[] whiteMiddleImgWidths = new int[]{
    		R.dimen.home_img_sss_0_width,
    		R.dimen.home_img_sss_1_width,
    		R.dimen.home_img_sss_2_width,
    		R.dimen.home_img_sss_3_width,
    		R.dimen.home_img_sss_4_width,
    		R.dimen.home_img_sss_5_width,
    		R.dimen.home_img_sss_6_width,
    		R.dimen.home_img_sss_7_width,
    		R.dimen.home_img_sss_8_width,
    		R.dimen.home_img_sss_9_width};
    
    private int[] whiteLargeImgWidths = new int[]{
    		R.dimen.home_img_m_0_width,
    		R.dimen.home_img_m_1_width,
    		R.dimen.home_img_m_2_width,
    		R.dimen.home_img_m_3_width,
    		R.dimen.home_img_m_4_width,
    		R.dimen.home_img_m_5_width,
    		R.dimen.home_img_m_6_width,
    		R.dimen.home_img_m_7_width,
    		R.dimen.home_img_m_8_width,
    		R.dimen.home_img_m_9_width};
    
    private int[] blackSmallImgWidths = new int[]{
    		R.dimen.home_img_s_0_width,
    		R.dimen.home_img_s_1_width,
    		R.dimen.home_img_s_2_width,
    		R.dimen.home_img_s_3_width,
    		R.dimen.home_img_s_4_width,
    		R.dimen.home_img_s_5_width,
    		R.dimen.home_img_s_6_width,
    		R.dimen.home_img_s_7_width,
    		R.dimen.home_img_s_8_width,
    		R.dimen.home_img_s_9_width};
    
    private int[] blackSsmallImgWidths = new int[]{
    		R.dimen.home_img_ss_0_width,
    		R.dimen.home_img_ss_1_width,
    		R.dimen.home_img_ss_2_width,
    		R.dimen.home_img_ss_3_width,
    		R.dimen.home_img_ss_4_width,
    		R.dimen.home_img_ss_5_width,
    		R.dimen.home_img_ss_6_width,
    		R.dimen.home_img_ss_7_width,
    		R.dimen.home_img_ss_8_width,
    		R.dimen.home_img_ss_9_width};
    
    
    /**
     * 입력받은 정수형 포인트 값을 Img 리스트로 변환한다.
     * @param img_type
     * @param pointNum
     * @return
     */
    public ArrayList getIntegerImgList(int img_type, String pointNum){
    	
    	ArrayList<Integer> integerImgResourceList = new ArrayList<Integer>();
    	
        int[] imgIds = getImgIdArray(img_type);
        
        // Each character maps to one entry. Commas already in pointNum are kept but none are added
        // here, so callers wanting separators pass the result of getPointAddCommaStr. A minus sign
        // has no branch of its own here, unlike getImageResourceList.
        for(int i = 0; i < pointNum.length(); i++){
				if(pointNum.substring(i, i + 1).equals(",")){
					integerImgResourceList.add(getComImg(img_type));
				}else{
					// The one-character substring is parsed as 0–9 and used directly as the index
					// into the style's id array.
					integerImgResourceList.add(imgIds[(Quiet.parseInt(pointNum.substring(i, i + 1)))]);
				}
        }
        return integerImgResourceList;
    }
	
	/**
	 * 포인트에 콤마를 추가한다.
	 * @param pointStr
	 * @return
	 */
	public String getPointAddCommaStr(String pointStr){
		
		// Commas are inserted into a copy while positions are computed from the unchanged pointStr
		// length. Working right to left means each insert lands left of the earlier ones, so those
		// positions stay valid.
		StringBuilder sb = new StringBuilder(pointStr);
		
		// A leading minus sign is left out of the digit count so it is never treated as a digit to
		// group.
		int digitLen = pointStr.startsWith("-") ? pointStr.length() - 1 : pointStr.length();
		// One comma per full group of three digits, less one when the digits split evenly; the
		// check below handles that case.
		int commaCount = digitLen / 3;
		
		int j = 0;
	    for(int i = 0; i < commaCount; i++){
	    	// When the digit count is a multiple of three, the last computed position is the very
	    	// start of the digits, so it is skipped. E.g. "123456": commaCount 2, i=0 inserts at 3
	    	// giving "123,456", i=1 is skipped, avoiding ",123,456". "-123" gets no comma at all.
	    	if(!((digitLen % 3 == 0) && (i == commaCount - 1))){
	    		// The position counts back 3*(j+1) characters from the original end. E.g.
	    		// "1234567" inserts at 4 giving "1234,567", then at 1 giving "1,234,567". "-1234"
	    		// inserts at 2 giving "-1,234".
	    		sb.insert((pointStr.length() - (j + 1) * 3), ",");
	    	}
    		j++;
    	}
	    
	    return sb.toString();
	}
	
    public  ArrayList<ImageView> getImageViewList(Context context, int img_type, String pointNum){
    	// Null or empty input yields null rather than an empty list, so callers must check before
    	// adding the views.
    	if(TextUtils.isEmpty(pointNum)){
    		return null;
    	}
    	// Any comma in the input is taken to mean it is already formatted, and the string is then
    	// used unchanged.
    	if(!(pointNum.contains(","))){
    		pointNum = getPointAddCommaStr(pointNum);
    	}
    	
    	LinearLayout.LayoutParams layoutParams;
    	ArrayList<ImageView> integerImgViewList = new ArrayList<ImageView>();
    	
        int[] imgIds = getImgIdArray(img_type);
        
        int[] imgWidths = getImageWidthList(img_type);
        
        // Each character becomes a new ImageView with its drawable set as the background and sized
        // by LinearLayout.LayoutParams. The list follows string order and is meant to be added to
        // a LinearLayout.
        for(int i = 0; i < pointNum.length(); i++){
        	String subStr = pointNum.substring(i, i + 1);
        	
        	ImageView imgView = new ImageView(context);
        	
        	if(subStr.equals("-")){
        		imgView.setBackgroundResource(getMinusImg(img_type));
        		// getDimension returns pixels as a float for the current display; the int cast
        		// truncates toward zero.
        		layoutParams = new LinearLayout.LayoutParams((int)context.getResources().getDimension(getMinusImgWidth(img_type)), (int)context.getResources().getDimension(getMinusImgHeight(img_type)));
        	}else if(subStr.equals(",")){
			imgView.setBackgroundResource(getComImg(img_type));
			layoutParams = new LinearLayout.LayoutParams((int)context.getResources().getDimension(getComImgWidth(img_type)), (int)context.getResources().getDimension(getComImgHeight(img_type)));
    		}else{
				int pointInteger = Quiet.parseInt(pointNum.substring(i, i + 1));
				imgView.setBackgroundResource(imgIds[pointInteger]);
				// Width comes from the per-digit table and height from the single per-style
				// height, so all digits in one style share a height.
				layoutParams = new LinearLayout.LayoutParams((int)context.getResources().getDimension(imgWidths[pointInteger]), (int)context.getResources().getDimension(getImageHeight(img_type)));
        	}
        	imgView.setLayoutParams(layoutParams);
        	integerImgViewList.add(imgView);
        }
        return integerImgViewList;
    }
    
    /**
     * Builds the same character sequence as getImageViewList, formatting with commas and mapping a
     * minus sign, but returns only drawable ids and leaves sizing to the caller.
     */
    public ArrayList<Integer> getImageResourceList(Context context, int img_type, String pointNum){
		if(!(pointNum.contains(","))) {
			pointNum = getPointAddCommaStr(pointNum);
		}
		
		ArrayList<Integer> integerImgResourceList = new ArrayList<Integer>();
		
		int[] imgIds = getImgIdArray(img_type);
		
		getImageWidthList(img_type);
		
		// The output has one id per character of the formatted string. E.g. "-1234" becomes
		// "-1,234", giving minus, 1, comma, 2, 3, 4.
		for(int i = 0; i < pointNum.length(); i++){
	    	String subStr = pointNum.substring(i, i + 1);
	    	
	    	if(subStr.equals("-")){
	    		integerImgResourceList.add(getMinusImg(img_type));
	    	}
	    	else if(subStr.equals(",")){
			integerImgResourceList.add(getComImg(img_type));
		}
	    	else{
			int pointInteger = Quiet.parseInt(pointNum.substring(i, i + 1));
			integerImgResourceList.add(imgIds[pointInteger]);
		}
		}
		
		return integerImgResourceList;
	}
    
    
    /**
     * Shared by both list builders. Returns null for a type that matches no constant.
     */
    private int[] getImgIdArray(int img_type){
    	
        int[] imgIds = null;
        
        switch (img_type) {
            case WHITE_SMALL_IMG_TYPE:
                    imgIds = whiteSmallImgIds;
                    break;
            case WHITE_MIDDLE_IMG_TYPE:
                    imgIds = whiteMiddleImgIds;
                    break;
            case WHITE_LARGE_IMG_TYPE:
                    imgIds = whiteLargeImgIds;
                    break;
            case BLACK_SMALLIMG_TYPE:
                    imgIds = blackSmallImgIds;
                    break;
            case BALCK_SSMALL_IMG_TYPE:
                    imgIds = blackSsmallImgIds;
                    break;
        }
        
        return imgIds;
    }
    
    /**
     * Returns dimen ids, not pixels; resolve them through Resources.getDimension as
     * getImageViewList does.
     */
    public int[] getImageWidthList(int img_type){
    	
    	int[] imgWidth = null;
    	
        switch (img_type) {
            case WHITE_SMALL_IMG_TYPE:
            	imgWidth = whiteSmallImgWidths;
                    break;
            case WHITE_MIDDLE_IMG_TYPE:
            	imgWidth = whiteMiddleImgWidths;
                    break;
            case WHITE_LARGE_IMG_TYPE:
            	imgWidth = whiteLargeImgWidths;
                    break;
            case BLACK_SMALLIMG_TYPE:
            	imgWidth = blackSmallImgWidths;
                    break;
            case BALCK_SSMALL_IMG_TYPE:
            	imgWidth = blackSsmallImgWidths;
                    break;
        }
    	
    	return imgWidth;
    }
    
    /**
     * One height dimen per style, used for every digit of that style. Returns 0 for an unknown
     * type.
     */
    public int getImageHeight(int img_type){
    	
        int total = 0;
        
        switch (img_type) {
            case WHITE_SMALL_IMG_TYPE:
                    total = R.dimen.home_img_height;
                    break;
            case WHITE_MIDDLE_IMG_TYPE:
                    total = R.dimen.home_img_sss_height;
                    break;
            case WHITE_LARGE_IMG_TYPE:
                    total = R.dimen.home_img_m_height;
                    break;
            case BLACK_SMALLIMG_TYPE:
                    total = R.dimen.home_img_s_height;
                    break;
            case BALCK_SSMALL_IMG_TYPE:
                    total = R.dimen.home_img_ss_height;
                    break;
        }
        
        return total;
    }
    
    /**
     * Comma drawable for the style, 0 for an unknown type. Comma sizing comes separately from
     * getComImgWidth and getComImgHeight.
     */
    private int getComImg(int img_type){
        int comImg = 0;
        
        switch (img_type) {
            case WHITE_SMALL_IMG_TYPE:
                    comImg = R.drawable.home_img_com;
                    break;
            case WHITE_MIDDLE_IMG_TYPE:
                    comImg = R.drawable.home_img_sss_com;
                    break;
            case WHITE_LARGE_IMG_TYPE:
                    comImg = R.drawable.home_img_m_com;
                    break;
            case BLACK_SMALLIMG_TYPE:
                    comImg = R.drawable.home_img_s_com;
                    break;
            case BALCK_SSMALL_IMG_TYPE:
                    comImg = R.drawable.home_img_ss_com;
                    break;
        }
        
        return comImg;
    }

    
    /**
     * Minus-sign drawable for the style, sized through getMinusImgWidth and getMinusImgHeight.
     */
    private int getMinusImg(int img_type){
        int comImg = 0;
        
        switch (img_type) {
            case WHITE_SMALL_IMG_TYPE:
                    comImg = R.drawable.home_img_minus;
                    break;
            case WHITE_MIDDLE_IMG_TYPE:
                    comImg = R.drawable.home_img_sss_minus;
                    break;
            case WHITE_LARGE_IMG_TYPE:
                    comImg = R.drawable.home_img_m_minus;
                    break;
            case BLACK_SMALLIMG_TYPE:
                    comImg = R.drawable.home_img_s_minus;
                    break;
            case BALCK_SSMALL_IMG_TYPE:
                    comImg = R.drawable.home_img_ss_minus;
                    break;
        }
        
        return comImg;
    }
    
    /**
     * Comma width and height dimens are kept apart from the digit tables because the separator
     * view is sized on its own.
     */
    public int getComImgWidth(int img_type){
        int comImgWidth = 0;
        
        switch (img_type) {
            case WHITE_SMALL_IMG_TYPE:
                    comImgWidth = R.dimen.home_img_com_width;
                    break;
            case WHITE_MIDDLE_IMG_TYPE:
                    comImgWidth = R.dimen.home_img_sss_com_width;
                    break;
            case WHITE_LARGE_IMG_TYPE:
                    comImgWidth = R.dimen.home_img_m_com_width;
                    break;
            case BLACK_SMALLIMG_TYPE:
                    comImgWidth = R.dimen.home_img_s_com_width;
                    break;
            case BALCK_SSMALL_IMG_TYPE:
                    comImgWidth = R.dimen.home_img_ss_com_width;
                    break;
        }
        
        return comImgWidth;
    }
    
    public int getComImgHeight(int img_type){
        int comImgHeight = 0;
        
        switch (img_type) {
            case WHITE_SMALL_IMG_TYPE:
            	comImgHeight = R.dimen.home_img_com_height;
                    break;
            case WHITE_MIDDLE_IMG_TYPE:
            	comImgHeight = R.dimen.home_img_sss_com_height;
                    break;
            case WHITE_LARGE_IMG_TYPE:
            	comImgHeight = R.dimen.home_img_m_com_height;
                    break;
            case BLACK_SMALLIMG_TYPE:
            	comImgHeight = R.dimen.home_img_s_com_height;
                    break;
            case BALCK_SSMALL_IMG_TYPE:
            	comImgHeight = R.dimen.home_img_ss_com_height;
                    break;
        }
        
        return comImgHeight;
    }
    
    /**
     * Minus width and height dimens size the sign view independently of the digit widths.
     */
    public int getMinusImgWidth(int img_type){
    	int comImgWidth = 0;
        
        switch (img_type) {
            case WHITE_SMALL_IMG_TYPE:
                    comImgWidth = R.dimen.home_img_minus_width;
                    break;
            case WHITE_MIDDLE_IMG_TYPE:
                    comImgWidth = R.dimen.home_img_sss_minus_width;
                    break;
            case WHITE_LARGE_IMG_TYPE:
                    comImgWidth = R.dimen.home_img_m_minus_width;
                    break;
            case BLACK_SMALLIMG_TYPE:
                    comImgWidth = R.dimen.home_img_s_minus_width;
                    break;
            case BALCK_SSMALL_IMG_TYPE:
                    comImgWidth = R.dimen.home_img_ss_minus_width;
                    break;
        }
        
        return comImgWidth;
    }
    
    public int getMinusImgHeight(int img_type){
    	
    	int comImgHeight = 0;
        
        switch (img_type) {
            case WHITE_SMALL_IMG_TYPE:
                    comImgHeight = R.dimen.home_img_minus_height;
                    break;
            case WHITE_MIDDLE_IMG_TYPE:
                    comImgHeight = R.dimen.home_img_sss_minus_height;
                    break;
            case WHITE_LARGE_IMG_TYPE:
                    comImgHeight = R.dimen.home_img_m_minus_height;
                    break;
            case BLACK_SMALLIMG_TYPE:
                    comImgHeight = R.dimen.home_img_s_minus_height;
                    break;
            case BALCK_SSMALL_IMG_TYPE:
                    comImgHeight = R.dimen.home_img_ss_minus_height;
                    break;
        }
        
        return comImgHeight;
    }
}
