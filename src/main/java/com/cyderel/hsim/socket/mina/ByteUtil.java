/*
 * Scans received bytes for the first place where the protocol's two start bytes appear together.
 * It reports whether they were found and at which index.
 */
package com.cyderel.hsim.socket.mina;

import com.cyderel.hsim.socket.entity.SocketPackageStickBean;

public class ByteUtil {
    //判断是否是协议包
    public static SocketPackageStickBean checkifStertPakeage(byte[] reveicebytes) {
        SocketPackageStickBean bean = new SocketPackageStickBean();
        if (reveicebytes.length != 0) {
            // The loop stops one short of the end because each check reads i and i + 1. A one-byte
            // array therefore never matches and returns false with index 0.
            for (int i = 0; i < reveicebytes.length - 1; i++) {
                if (reveicebytes[i] == 0x48 && reveicebytes[i + 1] == 0x58) {
                    bean.setHsHead(true);
                    bean.setStartindex(i);
                    return bean;
                }
            }
            bean.setHsHead(false);
            bean.setStartindex(0);

            return bean;

        }
        // An empty array gives null rather than a bean, so callers must check for null before
        // calling isHsHead.
        return null;
    }
}
