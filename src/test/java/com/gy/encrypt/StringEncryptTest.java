/*
 * Checks that StringEncrypt.encrypt produces Base64 text that plain JDK AES/ECB/PKCS5Padding can
 * decrypt, using as key the MD5 digest of the token's UTF-8 bytes. It also checks that decrypt
 * undoes encrypt and that a different token gives different ciphertext.
 */
package com.gy.encrypt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class StringEncryptTest {

    /** 支付密码：tradePwd = encrypt(string2MD5(密码), 随机令牌)，服务器用同一令牌解出密码的 MD5 */
    @Test
    public void tradePasswordReachesServerAsMd5UnderToken() throws Exception {
        // string2MD5 returns the lowercase hex digest, 32 characters long.
        String md5 = StringEncrypt.string2MD5("123456");
        assertEquals("e10adc3949ba59abbe56e057f20f883e", md5);

        String token = "a8f3c2e1-randomToken";
        String tradePwd = StringEncrypt.encrypt(md5, token);

        Cipher server = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // MD5 yields 16 bytes, which SecretKeySpec takes as a 128-bit AES key.
        byte[] key = MessageDigest.getInstance("MD5").digest(token.getBytes("UTF-8"));
        server.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        // Decodes the Base64 text and decrypts it with that key, recovering the hex digest.
        assertEquals(md5, new String(server.doFinal(Base64.getDecoder().decode(tradePwd)), "UTF-8"));
        assertEquals(md5, StringEncrypt.decrypt(tradePwd, token));

        // The key comes from the token, so changing only the token changes the ciphertext of the
        // same digest.
        assertNotEquals(tradePwd, StringEncrypt.encrypt(md5, "another-token"));
    }
}
