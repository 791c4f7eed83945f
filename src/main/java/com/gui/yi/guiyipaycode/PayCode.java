/*
 * Loads the CydeRelCode native library when the class initializes; GeneratePayCode is implemented
 * natively.
 */
package com.gui.yi.guiyipaycode;

public class PayCode {
    static {
        System.loadLibrary("CydeRelCode");
    }

    public native String GeneratePayCode(String appid, String appkey, String secretkey,long qty);

}
