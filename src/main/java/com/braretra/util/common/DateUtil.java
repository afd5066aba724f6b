package com.braretra.util.common;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 날짜 관련 처리
 *
 */
public final class DateUtil {
	
	
	public static String convertTime(SimpleDateFormat formatter, long timestamp) {
		  return formatter.format(new Date(timestamp));
		}
	
	public static String agoTimeMillis(long timestamp) {
		try {
			long time = System.currentTimeMillis();
			// Uses Math.abs, so a future timestamp also reads as "ago". Values truncate: 59,999 ms
			// gives "59초전" and 90,000 ms gives "1분전".
			long result = Math.abs(time - timestamp);
			if(result < 60 * 1000) {
				return String.format("%d초전", result/1000);
			}
			else if(result < 60 * 60 * 1000) {
				return String.format("%d분전", result/(60 * 1000));
			}
			else if(result < 60 * 60 * 24 * 1000) {
				return String.format("%d시간전", result/(60 * 60 * 1000));
			}
			return String.format("%d일전", result/(60 * 60 * 24 * 1000));
		}
	    catch (Exception e) {
		}
		// On any exception, the raw millisecond value is returned as text.
		return String.valueOf(timestamp);
	}
	
	public static String agoTimeMillis(SimpleDateFormat formatter, long timestamp) {
		try {
			long time = System.currentTimeMillis();
			long result = Math.abs(time - timestamp);
			if(result < 60 * 1000) {
				return String.format("%d초전", result/1000);
			}
			else if(result < 60 * 60 * 1000) {
				return String.format("%d분전", result/(60 * 1000));
			}
			else if(result < 60 * 60 * 24 * 1000) {
				return String.format("%d시간전", result/(60 * 60 * 1000));
			}
			// At 24 hours or more, the formatter output is returned instead of a day count.
			return formatter.format(new Date(timestamp));
		}
	    catch (Exception e) {
	    	e.printStackTrace();
		}
		return String.valueOf(timestamp);
	}
	
	public static String getTimeStamp(SimpleDateFormat formatter, long millisecond) {
		try {
			return formatter.format(new Date(millisecond));
		}
	    catch (Exception e) {
	    	e.printStackTrace();
		}
		return String.valueOf(millisecond);
	}
	
	 
	/**
	 * 오늘 날짜및 시간을 Format에 넣어서 리턴 한다.
	 * @param pattern
	 * @return formatter자리 시간의 String객체
	 * */
	public static String getSystemDate(String pattern) 
	{
		SimpleDateFormat formatter = new SimpleDateFormat(pattern);
		Date currentTime = new Date ( );
		String dTime = formatter.format ( currentTime );
		
		return dTime;
	}
	
	/**
	 * Input Format에 주어진 일시의 String객체를 Output Format에 맞도록 변환하여 리턴한다.
	 * */	
	public static String getConvertDateFormat(String input, String inputFormat, String output){
		String convertData = "";		
				
		// Null or empty input returns "" without parsing.
		if(TextUtils.isEmpty(input))
			return "";

		ParsePosition pos = new ParsePosition(0);
		SimpleDateFormat formatInput = new SimpleDateFormat(); 
	 	formatInput.applyPattern(inputFormat);
	 	// Parses from index 0; any text after the pattern is ignored.
	 	Date date = formatInput.parse(input,pos);
	 	if(date == null)
	 		return convertData;
	 	SimpleDateFormat formatOuput = new SimpleDateFormat(output);
	 	
	 	convertData = formatOuput.format(date);
	 	
		return convertData;	
	}
	
	/**
	 * 현재 기기의 시간을 timestamp형태로 반환
	 * @return (long)현재 시간
	 */
	public static long getCurrentTime(){	 	
	 	return Calendar.getInstance().getTimeInMillis();
	}
	
	/**
	 * 현재 기기의 시간으로 부터 [체크할 날짜]만큼 이후의 시간을 계산하여 timestamp로 반환
	 * @param iDay (int)체크할 날짜
	 * @return (long)현재를 기준으로 설정한 날짜를 더한 시간
	 */
	public static long calulateDate(int iDay){
		Calendar c = Calendar.getInstance();		
		c.add(Calendar.DATE, iDay);		
		
	 	return c.getTimeInMillis();
	}
	
	/**
	 * [시작시간]과 [시작시간 + 사용기간]을 기준으로하여 현재의 시간을 비교한다.
	 * 기준시간이 0이면 true를 반환한다.
	 * @param iCurrentTime 기준시간
	 * @param iPeriod 사용기간
	 * @return true(사용기간 경과) false(사용기간 이내)
	 */
	public static boolean compareCurrentTime(long iCurrentTime, long iPeriod){
		// A negative period is treated as zero days.
		if(iPeriod < 0)
			iPeriod = 0;		
		long currentTime=0;
				
		if(iCurrentTime != 0){			
			Calendar pcuRegistTime = Calendar.getInstance();
			pcuRegistTime.setTimeInMillis(iCurrentTime);
			
			Calendar pcuEffectiveTime = Calendar.getInstance();
			// iPeriod is a long, so this multiplication is done in long; one day is 86,400,000 ms.
			pcuEffectiveTime.setTimeInMillis(iCurrentTime + (iPeriod * 24 * 60 * 60 * 1000));
			
			currentTime = pcuEffectiveTime.getTimeInMillis() - pcuRegistTime.getTimeInMillis();
			
			// This works out to now minus (start + period days). Example: start two days ago with
			// period 3 gives minus one day, so the result is false (still within the period).
			currentTime = Calendar.getInstance().getTimeInMillis() - pcuRegistTime.getTimeInMillis() - currentTime;
		} 
		
		// A start time of 0 always returns true, whatever the period.
		if(iCurrentTime != 0 && currentTime <= 0)
			return false;
		else
			return true;		
	}
	
	/**
	 * 현재시간이 만료시간보다 큰지 검사
	 * @param time	만료시간 설정값
	 * @return true(만료) false(만료 전)
	 */
	public static boolean compareCurrentTime(long time){
		long current = Calendar.getInstance().getTimeInMillis();
		
		// Strictly greater, so a time exactly equal to now counts as not expired.
		return (current > time);
	}
	
	/**
	 * [현재시간]을 기준으로 [사용기간]이후의 시간을 구한다.
	 * @param iPeriod 사용기간
	 * @return 현재시간 + 사용기간
	 */
	public static long getTimeAfterDay(long iPeriod){		
		Calendar pcuEffectiveTime = Calendar.getInstance();
		// Adds whole 24-hour blocks in milliseconds, not calendar days.
		return pcuEffectiveTime.getTimeInMillis() + (iPeriod * 24 * 60 * 60 * 1000);
	}
	
	/**
	 * Parsing한 시간만큼 이후의 시간 계산 
	 * @param time	시간(D5, H5, M5)
	 * @return 계산된 시간, 해당 없으면 0
	 */
	public static long getAfter(String time){
		
		long value = 0;
		
		if (TextUtils.isEmpty(time)) {
			return 0;
		}
		
		// The first character picks the unit and the rest is the count. "D5" is midnight five days
		// ahead, "H5" is now plus 5 hours, "M5" is now plus 5 minutes. Any other letter returns 0.
		char chk = time.charAt(0);
		String str = time.substring(1);
		int num = Quiet.parseInt(str);
		if(chk == 'D'){
			value = getAfterDay(num);
		}
		
		if(chk == 'H'){
			value = getAfterHours(num);
		}
		
		if(chk == 'M'){
			value = getAfterMinutes(num);
		}
		
		return value;
	}
	
	/**
	 * day 이후의 날을 구함
	 */
	
	public static long getAfterDay(int day){
		Calendar calendar = Calendar.getInstance();
		int compareDay = day;
	    // Round-trips the date through "yyyyMMdd" to drop the time of day. The result is local
	    // midnight of the target day, e.g. day=1 at 15:30 gives 00:00 tomorrow. Returns 0 if the
	    // parse throws.
	    calendar.add(Calendar.DATE, compareDay);
	    long after = 0;
	    SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
	    SimpleDateFormat simpleDate = new SimpleDateFormat("yyyyMMdd");
	    Date date = calendar.getTime();	     
	    String myDate = simpleDate.format(date);	     
	    try {
			Date endDate = formatter.parse(myDate);
			calendar.setTime(endDate);
			after = calendar.getTimeInMillis();
		} catch (ParseException e) {
			e.printStackTrace();
		}
	    
	    return after;
	}
	
	/**
	 * hour 이후의 시간을 구함
	 */
	
	public static long getAfterHours(int hour){
		Calendar c = Calendar.getInstance();
		c.add(Calendar.HOUR_OF_DAY, hour);
		return c.getTimeInMillis();
	}
	
	/**
	 * 분 이후의 시간을 구함
	 */
	
	public static long getAfterMinutes(int min){
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MINUTE, min);
		return c.getTimeInMillis();
	}
	
	

}
