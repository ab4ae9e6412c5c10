/*
 * Static helpers that convert between date strings, Date objects and Calendar arithmetic, using
 * SimpleDateFormat in the device's default locale and time zone. Most methods expect "yyyy-MM-dd"
 * or "yyyy-MM-dd HH:mm:ss" input. Each method handles a failed parse in its own way: some return
 * null, some return the input, and some fall back to the current time. Each call builds its own
 * formatter, so no state is shared between calls. Composite helpers such as reCusTime,
 * createOrderDate and getLastDayOfMonth(int,int) are built from StrToDate, DateToStr and
 * getFirstDayOfMonth.
 */
package com.albetor.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/*
 * 时间处理工具类
 */
public class DateUtil {
	/**
	 * 根据日期获取星期几
	 * 
	 * @param strdate
	 * @return String
	 */
	public static String dayToWeek(String strdate) {
		// Calendar.DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, so index i - 1 maps it onto
		// this array. For example, "2014-07-06" gives 1, which returns "周日".
		String[] dayNames = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
		Calendar objCalendar = Calendar.getInstance();
		try {
			// If the parse fails, StrToDate returns null and setTime throws. The exception is
			// caught, the calendar keeps the current time, and today's weekday is returned.
			objCalendar.setTime(StrToDate(strdate, "yyyy-MM-dd"));// 输入类型为String类型
		} catch (Exception e) {
		}
		int i = objCalendar.get(Calendar.DAY_OF_WEEK);

		return dayNames[i - 1];
	}

	/**
	 * 获取指定时间戳（秒）的年月日
	 * @param strdate
	 * @return String
	 */
	public static String longToStr(String strdate) {	 
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// The input is in seconds, so it is scaled to milliseconds. "86400" becomes 86400000 ms,
		// one day after the epoch, shown in the device's time zone. Non-numeric input throws
		// NumberFormatException to the caller.
		String time = sdf.format(new Date(Long.parseLong(strdate) * 1000L));
		return time;
	}

	/**
	 * 获取指定时间（格式yyyy-MM-dd）的前几天或者后几天的日期
	 * 
	 * @param mdate
	 *            传入的时间
	 * @param formantString
	 *            返回指定的格式例如：yyyyMMdd
	 * @param addDay
	 *            输入相加减的天数
	 * @return String 出错时返回传入的时间
	 */
	@SuppressWarnings("unused")
	public static String dateToStyle(String mdate, String formantString,
			int addDay) {
		SimpleDateFormat sdf = new SimpleDateFormat(formantString);
		Calendar calendar = Calendar.getInstance();
		boolean err = false;
		try {
			// A failed parse yields null, setTime throws, and err makes the method return mdate
			// unchanged. For example, ("2014-07-30", "yyyyMMdd", 3) returns "20140802".
			calendar.setTime(DateUtil.StrToDate(mdate, "yyyy-MM-dd"));// 输入类型为String类转换类型为Date型
			calendar.add(Calendar.DATE, addDay);// 把日期加上addDay天，正数往后推，负数往前移动
		} catch (Exception e) {
			err = true;
		}
		if (!err)
			mdate = new SimpleDateFormat(formantString)
					.format(calendar.getTime());
		return mdate;
	}

	/**
	 * 把时间字符串格式组织成指定格式的
	 * @param str
	 *            yyyy-MM-dd HH:mm:ss
	 * @param format
	 * @return
	 */
	public static String strToDateFormat(String str, String format) {
		// If the parse fails, DateToStr receives null and returns null.
		return DateToStr(StrToDate(str), format);
	}

	/**
	 * 根据字符串得到时间
	 * @param str
	 *            为这个格式：yyyy-MM-dd HH:mm:ss
	 * @return 解析失败时为null
	 */
	public static java.util.Date StrToDate(String str) {
		java.util.Date datetime = null;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			// SimpleDateFormat is lenient by default, so out-of-range fields roll over.
			// "2014-13-01 00:00:00" parses as 2015-01-01.
			datetime = format.parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return datetime;
	}

	/**
	 * 按指定的时间格式把字符串转换成时间
	 * @param str
	 * @param formatString
	 * @return Date 解析失败时为null
	 */
	public static java.util.Date StrToDate(String str, String formatString) {
		java.util.Date datetime = null;
		SimpleDateFormat format = new SimpleDateFormat(formatString);
		try {
			datetime = format.parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return datetime;
	}

	/**
	 * 把时间类型转换成指定的字符串格式
	 * 
	 * @param date
	 *            时间类型
	 * @param formatString
	 *            定义的时间格式
	 * @return 格式化后的字符串，出错时为null
	 */
	public static String DateToStr(java.util.Date date, String formatString) {
		String str = null;
		try {
			SimpleDateFormat format = new SimpleDateFormat(formatString);
			// Any exception, including a null date, leaves str as null.
			str = format.format(date);
		} catch (Exception e) {
		}
		return str;
	}

	/**
	 * 比较两个时间大小
	 * @param DATE1
	 *            输入的时间 格式yyyy-MM-dd
	 * @param DATE2
	 *            输入的时间 格式yyyy-MM-dd
	 * @return int
	 */
	public static int compare_date(String DATE1, String DATE2) {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date dt1 = df.parse(DATE1);
			Date dt2 = df.parse(DATE2);
			// Returns 1 when DATE1 is later, -1 when it is earlier, and 0 when they are equal. A
			// parse failure also returns 0, so callers cannot tell it apart from equal dates.
			if (dt1.getTime() > dt2.getTime()) {
				System.out.println("dt1 在dt2前");
				return 1;
			} else if (dt1.getTime() < dt2.getTime()) {
				System.out.println("dt1在dt2后");
				return -1;
			} else {
				return 0;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return 0;
	}

	/**
	 * 获取今天往前推position天的日期，yyyyMMdd
	 * @return String
	 */
	public static String createOrderDate(int position) {
		// Goes back position days from today. With position 1 on 2014-07-01, it returns
		// "20140630".
		return dateToStyle(DateToStr(new Date(), "yyyy-MM-dd"), "yyyyMMdd", 0 - position);
	}

	/**
	 * 获取本月第一天的日期yyyy-MM-dd
	 * @return
	 */
	public static String getFirstDayOfMonth() {
		String str = "";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar lastDate = Calendar.getInstance();
		lastDate.add(Calendar.MONTH, 0);// 月份加0，保持本月
		// Only the day changes, so the result keeps the current month and year.
		lastDate.set(Calendar.DATE, 1);// 设为该月第一天
		str = sdf.format(lastDate.getTime());
		return str;
	}
	
	/**
	 * 获取年月的第一天的日期yyyy-MM-dd  0-11
	 * @return
	 */
	public static String getFirstDayOfMonth(int year,int month) {
		String str = "";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar lastDate = Calendar.getInstance();
		lastDate.set(Calendar.YEAR, year);
		// month is 0-based. Calendar is lenient, so 12 rolls over to January of year + 1, and
		// getLastDayOfMonth(int,int) relies on this.
		lastDate.set(Calendar.MONTH, month);
		lastDate.add(Calendar.MONTH, 0);// 月份加0，保持该月
		lastDate.set(Calendar.DATE, 1);// 设为该月第一天
		str = sdf.format(lastDate.getTime());
		return str;
	}

	/**
	 * 获取本月最后一天的日期yyyy-MM-dd
	 * @return
	 */
	public static String getLastDayOfMonth() {
		String str = "";
		Calendar localTime = Calendar.getInstance();
		localTime.set(Calendar.DATE, localTime
				.getActualMaximum(Calendar.DAY_OF_MONTH));
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		str = sdf.format(localTime.getTime());
		return str;
	}
	
	/**
	 * 返回下个月第一天的日期yyyy-MM-dd  传入参数也是0-11
	 * @return
	 */
	public static String getLastDayOfMonth(int year,int month) {
		// Returns the first day of the following month, not the last day of this one. (2014, 11)
		// becomes (2014, 12), which rolls over to "2015-01-01".
		return DateUtil.getFirstDayOfMonth(year, month + 1);
	}

	/**
	 * Lists "yyyy-MM" strings from a fixed starting month up to and including the current month.
	 */
	@SuppressWarnings("unused")
	public static List<String> getSimpleDate() {
		List<String> list = new ArrayList<String>();
		// 起始年月
		int sy = 2014, sm = 7;
		// 当前年月 字符串 yyyy-MM
		String cuDate = DateUtil.DateToStr(new Date(), "yyyy-MM");
		while (true) {

			Calendar oc = Calendar.getInstance();
			// The day is set to 1 so the chosen month is not pushed forward by an overflowing day
			// of the month.
			oc.set(Calendar.DATE, 1);
			oc.set(Calendar.YEAR, sy);
			// sm goes straight into the 0-based MONTH field, so sm = 7 gives "2014-08". When sm =
			// 12, the month rolls over to January of sy + 1. sm then resets to 1 with sy
			// incremented, which gives February, so no month is skipped or repeated.
			oc.set(Calendar.MONTH, sm);
			// 设置时间对象 字符串
			String sDate = DateUtil.DateToStr(oc.getTime(), "yyyy-MM");
			// 自动增加时间 整形
			sm++;
			if (sm > 12) {
				sm = 1;
				sy++;
			}
			list.add(sDate);
			// "yyyy-MM" strings have a fixed width, so comparing them as text follows date order.
			// The loop stops after adding the current month, and if the clock is earlier than the
			// start it adds only one entry.
			if (!(cuDate.compareTo(sDate) > 0))
				break;

		}
		return list;
	}

	/**
	 * @param next
	 *            要滚动的月份大小
	 * @param strm
	 *            要传入的时间
	 * @return 滚动后的月份
	 */
	public static String reYearMonth(int next, String strm) {

		// The input is expected in a form like "07月 2014". For example, next = 6 returns "01月
		// 2015".
		DateFormat df = new SimpleDateFormat("MM月 yyyy");
		Calendar c = Calendar.getInstance();
		Date date = null;
		try {
			date = df.parse(strm);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		c.setTime(date);
		c.add(Calendar.MONTH, next);

		return DateUtil.DateToStr(c.getTime(), "MM月 yyyy");

	}

	/**
	 * @param mtime
	 *            : 24小时制 yyyy-MM-dd HH:mm:ss
	 * @return 今天/昨天/前天 HH:mm ; MM-dd HH:mm; yyyy-MM-dd HH:mm
	 */
	public static String reCusTime(String mtime) {
		Date date;
		// 解析传入的时间 date对象
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		try {
			date = simpleDateFormat.parse(mtime);
		} catch (ParseException e1) {
			// Unparseable input is returned unchanged.
			return mtime;
		}
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// 获取时间格式为 text
		String old_str = DateUtil.DateToStr(date, "yyyy-MM-dd");
		String now_str = DateUtil.DateToStr(new Date(), "yyyy-MM-dd");
		// 判断时间 是否是今天、昨天、前天、是否在同一个自然年
		if (old_str.equals(now_str)) {
			mtime = "今天 " + DateUtil.DateToStr(date, "HH:mm");
		} else {
			// 加一天后等于今天 为昨天
			c.add(Calendar.DATE, 1);
			if (DateUtil.DateToStr(c.getTime(), "yyyy-MM-dd").equals(now_str)) {
				mtime = "昨天 " + DateUtil.DateToStr(date, "HH:mm");
			} else {
				c.add(Calendar.DATE, 1);
				old_str = DateUtil.DateToStr(c.getTime(), "yyyy-MM-dd");

				if (old_str.equals(now_str)) {
					// 前天
					mtime = "前天 " + DateUtil.DateToStr(date, "HH:mm");
				} else {
					
					// Older times are labelled by comparing year strings. With today 2014-07-10,
					// "2014-03-02 08:00:00" becomes "03-02 08:00" and "2013-03-02 08:00:00"
					// becomes "2013-03-02 08:00". Times later than today also fall through to this
					// branch.
					String[] olds = DateUtil.DateToStr(date, "yyyy-MM-dd").split("-");
					String[] nows = now_str.split("-");
					if (mtime != null) {
						if (olds[0].equals(nows[0])) {
							// 在同一个自然年里 MM-dd HH:mm
							mtime = DateUtil.DateToStr(date, "MM-dd HH:mm");
						} else {
							// 不在同一年 yyyy-MM-dd HH:mm
							mtime = DateUtil.DateToStr(date,
									"yyyy-MM-dd HH:mm");
						}
					}

				}
			}

		}
		return mtime;
	}

	/**
	 * @param mTime
	 *            yyyy-MM-dd HH:mm:ss
	 * @param time
	 *            分钟数
	 * @return mTime加上time分钟后晚于当前时间返回false，否则返回true
	 */
	public static boolean reCompareByBaike(String mTime, int time) {
		// 默认返回true
		boolean iserror = true;
		// Blank or unparseable input keeps the default true.
		if (!StringUtil.isNullWithTrim(mTime)) {

			// 需要比较的日期
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date1;
			try {
				date1 = df.parse(mTime);
				Calendar c = Calendar.getInstance();
				// 设置传入的时间
				c.setTime(date1);
				// 加上time分钟
				c.add(Calendar.MINUTE, time);
				date1 = c.getTime();
				// 这是当前时间
				Date date = new Date();
					// Returns false only when the shifted time is strictly after now. With mTime
					// at 10:00 and time 30, the result is false at 10:20 and true at 10:40.
					if (date1.getTime() > date.getTime())
						iserror = false;		
					else
						iserror = true;

			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return iserror;
	}

	/**
	 * @param mtime
	 *            yyyy-MM-dd HH:mm:ss
	 * @return 最后更新时间
	 */
	public static String reLastUpTime(String mtime) {
		String mt = "";
		if (!StringUtil.isNullWithTrim(mtime)) {
			Date date = null;

			SimpleDateFormat sFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			try {
				date = sFormat.parse(mtime);
			} catch (ParseException e1) {

				e1.printStackTrace();
			}
			if (date != null) {
				// Formats according to the device's default locale. Blank or unparseable input
				// returns an empty string.
				mt = date.toLocaleString();
			}
		}
		return mt;
	}

	/**
	 * @return 返回今年1月到本月的每月时间集合，如：2014-01
	 */
	@SuppressWarnings("unused")
	public static String[] getRequestDate() {

		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		// Calendar.MONTH is 0-based, so 1 is added to get 1 to 12.
		int month = c.get(Calendar.MONTH) + 1;
		String date = month > 9 ? year + "-" + month : year + "-0" + month;
		String[] str = null;

		// Each branch lists January through the current month, zero-padding single-digit months.
		// With month 3 in 2014, the result is {"2014-01", "2014-02", "2014-03"}.
		if (month == 1)
			str = new String[] { date };
		if (month == 2)
			str = new String[] { year + "-0" + (month - 1), date };
		if (month == 3)
			str = new String[] { year + "-0" + (month - 2),
					year + "-0" + (month - 1), date };
		if (month == 4)
			str = new String[] { year + "-0" + (month - 3),
					year + "-0" + (month - 2), year + "-0" + (month - 1), date };
		if (month == 5)
			str = new String[] { year + "-0" + (month - 4),
					year + "-0" + (month - 3), year + "-0" + (month - 2),
					year + "-0" + (month - 1), date };
		if (month == 6)
			str = new String[] { year + "-0" + (month - 5),
					year + "-0" + (month - 4), year + "-0" + (month - 3),
					year + "-0" + (month - 2), year + "-0" + (month - 1), date };
		if (month == 7)
			str = new String[] { year + "-0" + (month - 6),
					year + "-0" + (month - 5), year + "-0" + (month - 4),
					year + "-0" + (month - 3), year + "-0" + (month - 2),
					year + "-0" + (month - 1), date };
		if (month == 8)
			str = new String[] { year + "-0" + (month - 7),
					year + "-0" + (month - 6), year + "-0" + (month - 5),
					year + "-0" + (month - 4), year + "-0" + (month - 3),
					year + "-0" + (month - 2), year + "-0" + (month - 1), date };
		if (month == 9)
			str = new String[] { year + "-0" + (month - 8),
					year + "-0" + (month - 7), year + "-0" + (month - 6),
					year + "-0" + (month - 5), year + "-0" + (month - 4),
					year + "-0" + (month - 3), year + "-0" + (month - 2),
					year + "-0" + (month - 1), date };
		if (month == 10)
			str = new String[] { year + "-0" + (month - 9),
					year + "-0" + (month - 8), year + "-0" + (month - 7),
					year + "-0" + (month - 6), year + "-0" + (month - 5),
					year + "-0" + (month - 4), year + "-0" + (month - 3),
					year + "-0" + (month - 2), year + "-0" + (month - 1), date };
		if (month == 11)
			str = new String[] { year + "-0" + (month - 10),
					year + "-0" + (month - 9), year + "-0" + (month - 8),
					year + "-0" + (month - 7), year + "-0" + (month - 6),
					year + "-0" + (month - 5), year + "-0" + (month - 4),
					year + "-0" + (month - 3), year + "-0" + (month - 2),
					year + "-" + (month - 1), date };
		if (month == 12)
			str = new String[] { year + "-0" + (month - 11),
					year + "-0" + (month - 10), year + "-0" + (month - 9),
					year + "-0" + (month - 8), year + "-0" + (month - 7),
					year + "-0" + (month - 6), year + "-0" + (month - 5),
					year + "-0" + (month - 4), year + "-0" + (month - 3),
					year + "-" + (month - 2), year + "-" + (month - 1), date };
		return str;

	}

	
	/**
	 * 获取当前时间  默认格式为 yyyy-MM-dd
	 */
	public static String getStringToday() {
		// Today's date in the device's default time zone.
		Date currentTime = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String dateString = formatter.format(currentTime);		
		return dateString;
	} 
	
}
