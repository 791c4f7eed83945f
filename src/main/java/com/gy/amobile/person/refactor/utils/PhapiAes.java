/*
 * Encrypts a string with AES. The key is derived by hashing the key string with MD5, and the
 * ciphertext is returned as single-line Base64.
 */
package com.gy.amobile.person.refactor.utils;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 登录、改密等接口提交的密码加密：AES/ECB/PKCS5Padding，密钥是 key（互生号、手机号或客户号）
 * 的 UTF-8 字节的 MD5（16 字节），结果为不换行的 Base64。服务端用同一个 key 解密。
 */
public class PhapiAes {

	private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

	/** 用 key 加密 content；content 或 key 为 null 时按空串处理。 */
	public static String encode(String content, String key) {
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			// The key bytes are the 16-byte MD5 digest, so this is AES-128.
			cipher.init(Cipher.ENCRYPT_MODE, secretKey(key));
			// The padding brings the input up to a multiple of 16 bytes. For example, 6 content
			// bytes become 16 output bytes, which is 24 Base64 characters.
			byte[] out = cipher.doFinal((content == null ? "" : content).getBytes("UTF-8"));
			return Base64.encodeToString(out, Base64.NO_WRAP);
		} catch (Exception e) {
			// Any failure, including a missing algorithm or encoding, comes out as an unchecked
			// IllegalStateException.
			throw new IllegalStateException("AES encode failed", e);
		}
	}

	private static SecretKeySpec secretKey(String key) throws Exception {
		byte[] raw = MessageDigest.getInstance("MD5").digest((key == null ? "" : key).getBytes("UTF-8"));
		return new SecretKeySpec(raw, "AES");
	}
}
