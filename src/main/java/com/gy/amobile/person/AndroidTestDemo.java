/*
 * Hand-run check of the encrypt helpers: hashes a fixed plaintext with MD5, encrypts the hash with
 * a fixed key, decrypts it again, and logs every value so the decoded text can be compared with
 * the MD5 line by eye.
 */
package com.gy.amobile.person;

import android.test.AndroidTestCase;

import com.gy.encrypt.StringEncrypt;
import com.gy.mobile.gyaf.HSLoger;

public class AndroidTestDemo extends AndroidTestCase {
	public static void encryptTest() {
		HSLoger.systemOutLog("1------------------------");
		
		String mingwen = "123456";
		String key = "YOUR_AES_KEY_16B";

		HSLoger.systemOutLog("mingwen:" + mingwen + " key:" + key);
		
		try {
			String md5 = StringEncrypt.string2MD5(mingwen);
			String aes = StringEncrypt.encrypt(md5, key);
			String decode = StringEncrypt.decrypt(aes, key);

			HSLoger.systemOutLog("key " + key);
			HSLoger.systemOutLog("md5 " + md5);
			HSLoger.systemOutLog("aes " + aes);
			HSLoger.systemOutLog("decode " + decode);

		} catch (Exception e) {
			// Any failure is printed and logged, and the finally separator is logged either way.
			e.printStackTrace();
			HSLoger.systemOutLog(e.getLocalizedMessage());
		} finally{
			HSLoger.systemOutLog("*************************************************************");
		}
	}

}
