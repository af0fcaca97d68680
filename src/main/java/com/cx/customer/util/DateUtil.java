/*
 * Parses and formats date strings with SimpleDateFormat, mostly in the "yyyy-MM-dd HH:mm" and
 * "yyyy-MM-dd" patterns. Parse failures are swallowed: methods return the input unchanged, 0, an
 * empty string or the first weekday name instead of throwing. The two static formatters are shared
 * across calls, while the other patterns get a new instance on each call.
 */
package com.cx.customer.util;

import android.annotation.SuppressLint;

import com.cx.customer.common.log.LogManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间工具类.
 * 
 */
@SuppressLint("SimpleDateFormat")
public class DateUtil {
	public static final String DEFAULT_DATETIME_FORMAT = "yyyy-MM-dd HH:mm";
	public static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd";
	public static final String DEFAULT_TIME_FORMAT = "HH:mm:ss";
	public static final String DEFAULT_MONEY_TIME_FORMAT = "MM-dd HH:mm";

	private final static SimpleDateFormat defaultDatetimeFormat = new SimpleDateFormat(
			DEFAULT_DATETIME_FORMAT);
	public final static SimpleDateFormat defaultDateFormat = new SimpleDateFormat(
			DEFAULT_DATE_FORMAT);

	/**
	 * Parses time with initFromat and renders it with format; e.g. "09:30:00" read as "HH:mm:ss"
	 * and written as "HH:mm" gives "09:30". If parsing fails, the original string is returned.
	 */
	@SuppressLint("SimpleDateFormat")
	public static String formatDate(String time, String initFromat,
                                    String format) {
		String formatDate = "";
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
		try {
			Date date = new SimpleDateFormat(initFromat).parse(time);
			formatDate = simpleDateFormat.format(date);
			time = formatDate;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return time;
	}

	/**
	 * Milliseconds since the epoch for time parsed with source, or 0 if parsing fails.
	 */
	public static long getTime(SimpleDateFormat source, String time) {
		long t = 0;
		try {
			Date sdate = source.parse(time);
			t = sdate.getTime();
		} catch (Exception e) {
		}
		return t;
	}

	/**
	 * Uses "yyyy-MM-dd HH:mm"; a string without the hour and minutes fails to parse and returns 0.
	 */
	public static long getTime(String time) {
		long t = 0;
		try {
			Date sdate = defaultDatetimeFormat.parse(time);
			t = sdate.getTime();
		} catch (Exception e) {
		}
		return t;
	}

	public static String getCurrDefaultTime() {
		return defaultDatetimeFormat.format(new Date());
	}

	/**
	 * Current date as day, month and year digits with no separators.
	 */
	public static String getDMY() {
		SimpleDateFormat dateformat1 = new SimpleDateFormat("ddMMyyyy");

		String stringtime = dateformat1.format(new Date());
		return stringtime;
	}

	 /**
	  * Rewrites a "yyyy-MM-dd HH:mm" string as "ddMMyyyy"; input that fails to parse is logged and
	  * returned as given.
	  */
	 public static String ddmmyyyy(String time){
	        try {
	            Date d = defaultDatetimeFormat.parse(time);  
	            
	            SimpleDateFormat dateformat2 = new SimpleDateFormat("ddMMyyyy"); 
	            String dateString = dateformat2.format(d);  
	            time = dateString;
	        } catch (Exception e) {  
	        	LogManager.LogShow(e);
	        }  
	        return time;			
	}

	private static String[] weeks = new String[] { "星期日", "星期一", "星期二", "星期三",
			"星期四", "星期五", "星期六" };

	/**
	 * Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one indexes weeks
	 * directly; e.g. Wednesday is 4, giving index 3. Input that fails to parse leaves index 0.
	 */
	public static String dayForWeek(String pTime) {
		int dayOfWeek = 0;
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			Calendar c = Calendar.getInstance();
			c.setTime(format.parse(pTime));
			dayOfWeek = c.get(Calendar.DAY_OF_WEEK) - 1;
			if (dayOfWeek < 0) {
				dayOfWeek = 0;
			}
		} catch (Exception e) {
		}
		return weeks[dayOfWeek];
	}
	
	
	/**
	 * Year of a "yyyy-MM-dd" value as a decimal string, or an empty string if it fails to parse.
	 */
	public static String getYear(String pTime) {
		String year ="";
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			Calendar c = Calendar.getInstance();
			c.setTime(defaultDateFormat.parse(pTime));
			year = c.get(Calendar.YEAR)+"";
			
		} catch (Exception e) {
		}
		return year;
	}
	
	/**
	 * Calendar.MONTH starts at 0, hence the +1. Values below 10 get a leading zero, so MONTH 2
	 * becomes 3 and then "03".
	 */
	public static String getMonth(String pTime) {
		String month ="";
		try {
			
			Calendar c = Calendar.getInstance();
			c.setTime(defaultDateFormat.parse(pTime));
			int month1 = c.get(Calendar.MONTH) + 1;
			if(month1<10){
				month = "0"+month1;
			}else{
				month = month1+"";
			}
			
		} catch (Exception e) {
		}
		return month ;
	}
	
	/**
	 * Two-digit day of the month, e.g. 7 becomes "07"; an empty string if pTime does not parse as
	 * "yyyy-MM-dd".
	 */
	public static String getDay(String pTime) {
		String day ="";
		try {
			
			Calendar c = Calendar.getInstance();
			c.setTime(defaultDateFormat.parse(pTime));
			int day1 =c.get(Calendar.DAY_OF_MONTH);
			if(day1<10){
				day = "0"+day1;
			}else{
				day = day1+"";
			}
			
		} catch (Exception e) {
		}
		return day;
	}
}
