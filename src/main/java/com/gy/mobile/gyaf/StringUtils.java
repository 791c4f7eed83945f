package com.gy.mobile.gyaf;

import java.util.regex.Pattern;

/**
 * 字符串工具：判空、手机号、邮箱、中文的校验与手机号打码。
 */
public final class StringUtils {

	private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
	private static final Pattern EMAIL = Pattern
			.compile("^[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
	private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");

	private StringUtils() {
	}

	/**
	 * null、空串、只含空白或为字符串"null"时为空
	 */
	public static boolean isEmpty(CharSequence input) {
		if (input == null || input.length() == 0) {
			return true;
		}
		String s = input.toString();
		if (s.trim().length() == 0 || "null".equalsIgnoreCase(s.trim())) {
			return true;
		}
		return false;
	}

	/**
	 * 是否为11位中国大陆手机号
	 */
	public static boolean isPhone(CharSequence phone) {
		return phone != null && PHONE.matcher(phone.toString().trim()).matches();
	}

	/**
	 * 是否为邮箱地址
	 */
	public static boolean isEmail(CharSequence email) {
		return email != null && EMAIL.matcher(email.toString().trim()).matches();
	}

	/**
	 * 是否含有中文字符
	 */
	public static boolean isChinese(CharSequence str) {
		return str != null && CHINESE.matcher(str).find();
	}

	/**
	 * 手机号中间四位以*代替，例如 138****5678；不是手机号时原样返回
	 */
	public static String getCryptionPhone(String phone) {
		if (!isPhone(phone)) {
			return phone;
		}
		String p = phone.trim();
		return p.substring(0, 3) + "****" + p.substring(7);
	}
}
