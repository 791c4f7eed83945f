/*
 * Checks a mainland ID number of 18 or 15 characters. The format is checked by regex, the first
 * two digits as a region code, and the birth date. For 18 characters it also checks the final
 * character against a weighted digit sum modulo 11.
 */
package com.gy.mobile.gyaf.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 中国大陆居民身份证号校验(18位含校验码，或旧的15位)
 */
public final class IdcardUtils {

	private static final int[] POWER = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
	private static final char[] CHECK = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

	private IdcardUtils() {
	}

	/**
	 * 号码是否有效：省份码11-82、出生日期真实且不晚于今天、18位时校验码正确(x不分大小写)
	 */
	public static boolean validateCard(String idCard) {
		if (idCard == null) {
			return false;
		}
		// Upper-casing lets a trailing lowercase x match the regex and the check table.
		String card = idCard.trim().toUpperCase(Locale.US);
		if (card.length() == 18) {
			return validate18(card);
		}
		if (card.length() == 15) {
			// The 15-digit form has a 2-digit year, so "19" is prefixed; digits 850101 become
			// 19850101.
			return card.matches("\\d{15}") && validProvince(card) && validDate("19" + card.substring(6, 12));
		}
		return false;
	}

	private static boolean validate18(String card) {
		if (!card.matches("\\d{17}[\\dX]")) {
			return false;
		}
		// The regex has already run, so parseInt in validProvince only ever sees digits.
		if (!validProvince(card) || !validDate(card.substring(6, 14))) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (card.charAt(i) - '0') * POWER[i];
		}
		return CHECK[sum % 11] == card.charAt(17);
	}

	private static boolean validProvince(String card) {
		int code = Integer.parseInt(card.substring(0, 2));
		return code >= 11 && code <= 82;
	}

	private static boolean validDate(String yyyyMMdd) {
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd", Locale.US);
		// Non-lenient parsing rejects dates such as 20010230 instead of rolling them over.
		f.setLenient(false);
		try {
			Date d = f.parse(yyyyMMdd);
			return !d.after(new Date()) && Integer.parseInt(yyyyMMdd.substring(0, 4)) >= 1900;
		} catch (ParseException e) {
			return false;
		}
	}
}
