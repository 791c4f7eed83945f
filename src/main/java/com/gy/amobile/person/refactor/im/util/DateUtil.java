package com.gy.amobile.person.refactor.im.util;

import com.alibaba.fastjson.JSON;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.refactor.hsec.model.OpenTime;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the chat and notice screens. Message times are stored as "yyyy-MM-dd HH:mm:ss.SSS".
 */
public class DateUtil {
	public static final String FORMAT_MS = "yyyy-MM-dd HH:mm:ss.SSS";
	public static final String FORMAT = "yyyy-MM-dd HH:mm:ss";
	/** Two chat messages further apart than this get a time title between them. */
	private static final long TIME_TITLE_GAP = 5 * 60 * 1000L;

	public static String date2Str(Date date, String format) {
		if (date == null) {
			return null;
		}
		return new SimpleDateFormat(format, Locale.CHINA).format(date);
	}

	public static String date2Str(Calendar calendar, String format) {
		return calendar == null ? null : date2Str(calendar.getTime(), format);
	}

	/** Parses a stored message time, with or without milliseconds; null when it is no such time. */
	public static Date str2Date(String str) {
		if (str == null) {
			return null;
		}
		Date date = str2Date(str, FORMAT_MS);
		return date != null ? date : str2Date(str, FORMAT);
	}

	/** Parses str in the given format; null when it doesn't match. */
	public static Date str2Date(String str, String format) {
		if (str == null || format == null) {
			return null;
		}
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
		sdf.setLenient(false);
		try {
			return sdf.parse(str);
		} catch (ParseException e) {
			return null;
		}
	}

	/** The device clock in milliseconds, taken beside getBeijinTime to work out the clock's offset. */
	public static long getCurTimeStamp() {
		return System.currentTimeMillis();
	}

	/**
	 * The server's time in milliseconds, from the time service ({@link PersonHsxtConfig#getServerTime()},
	 * answer {"t": millis}). Throws when the service can't be reached.
	 */
	public static long getBeijinTime() throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(PersonHsxtConfig.getServerTime()).openConnection();
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(5000);
		try {
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			return JSON.parseObject(out.toString("UTF-8")).getLongValue("t");
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * The time of a message or notice as a list shows it: "HH:mm" today, "昨天 HH:mm" yesterday,
	 * "MM-dd HH:mm" this year, else "yyyy-MM-dd HH:mm". A value that isn't a time comes back as is.
	 */
	public static String getTime(String time) {
		Date date = str2Date(time);
		if (date == null) {
			return time;
		}
		Calendar now = Calendar.getInstance();
		Calendar then = Calendar.getInstance();
		then.setTime(date);
		Calendar yesterday = (Calendar) now.clone();
		yesterday.add(Calendar.DAY_OF_YEAR, -1);
		if (yesterday.get(Calendar.YEAR) == then.get(Calendar.YEAR)
				&& yesterday.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
			return "昨天 " + date2Str(date, "HH:mm");
		}
		if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
			return date2Str(date, "yyyy-MM-dd HH:mm");
		}
		int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
		if (days == 0) {
			return date2Str(date, "HH:mm");
		} else if (days == 1) {
			return "昨天 " + date2Str(date, "HH:mm");
		}
		return date2Str(date, "MM-dd HH:mm");
	}

	/**
	 * Whether a time title goes above a message: for the first message (no previous time), and when
	 * the two times are more than five minutes apart.
	 */
	public static boolean needDisplayTime(String preTime, String time) {
		if (preTime == null) {
			return true;
		}
		Date pre = str2Date(preTime);
		Date cur = str2Date(time);
		if (pre == null || cur == null) {
			return false;
		}
		return Math.abs(cur.getTime() - pre.getTime()) > TIME_TITLE_GAP;
	}

	/**
	 * Whether a shop is closed now. The hours are timeList0:timeList1 to timeList2:timeList3; an end
	 * before the start runs past midnight. Hours that aren't numbers count as open.
	 */
	public static boolean isRest(OpenTime openTime) {
		if (openTime == null) {
			return false;
		}
		try {
			int start = Integer.parseInt(openTime.getTimeList0().trim()) * 60 + Integer.parseInt(openTime.getTimeList1().trim());
			int end = Integer.parseInt(openTime.getTimeList2().trim()) * 60 + Integer.parseInt(openTime.getTimeList3().trim());
			Calendar now = Calendar.getInstance();
			int minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
			if (start <= end) {
				return minutes < start || minutes > end;
			}
			return minutes > end && minutes < start;
		} catch (Exception e) {
			return false;
		}
	}
}
