/*
 * Small text helpers: blank checks, phone number format, lenient integer parsing and relative time
 * labels.
 */
package cn.quaronor.client.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtils {

	private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

	public static boolean isEmpty(CharSequence input) {
		return input == null || input.toString().trim().length() == 0;
	}

	/**
	 * 11 位 1 开头的手机号
	 */
	public static boolean isPhoneValid(String phone) {
		return phone != null && PHONE.matcher(phone).matches();
	}

	public static int toInt(String str, int defValue) {
		try {
			// Any failure, including a null str or text like 12a, returns defValue; spaces around
			// the digits are trimmed first.
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return defValue;
		}
	}

	public static int toInt(Object obj) {
		if (obj == null) {
			return 0;
		}
		return toInt(obj.toString(), 0);
	}

	/**
	 * 以友好的方式显示时间，参数为秒
	 */
	public static String friendly_time(long seconds) {
		// Whole minutes since the given time, e.g. 150 minutes gives 2小时前 and 3180 minutes (2 days
		// 5 hours) gives 2天前; from three days on the date is printed, and a future time counts as
		// 刚刚.
		long diff = (System.currentTimeMillis() / 1000 - seconds) / 60;
		if (diff < 1) {
			return "刚刚";
		} else if (diff < 60) {
			return diff + "分钟前";
		} else if (diff < 24 * 60) {
			return diff / 60 + "小时前";
		} else if (diff < 3 * 24 * 60) {
			return diff / 60 / 24 + "天前";
		}
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(seconds * 1000));
	}
}
