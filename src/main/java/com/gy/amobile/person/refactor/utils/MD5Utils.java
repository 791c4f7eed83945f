/*
 * Produces the MD5 digest of a string's UTF-8 bytes as a hex string.
 */
package com.gy.amobile.person.refactor.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要（如密保答案提交前的处理）。
 */
public class MD5Utils {

	/** 返回 UTF-8 字节的 MD5，32 位小写十六进制；null 按空串处理。 */
	public static String toMD5code(String str) {
		if (str == null) {
			str = "";
		}
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(32);
			for (byte b : digest) {
				// Each byte gives two hex digits, high nibble first. The & 0xf removes sign
				// extension: for byte -1, (b >> 4) is -1, masked to 15, which gives 'f'.
				sb.append(Character.forDigit((b >> 4) & 0xf, 16));
				sb.append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
