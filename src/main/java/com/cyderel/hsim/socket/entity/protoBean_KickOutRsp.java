/*
 * Plain holder for a kick-out notice. It does not extend protoBean_BaseRsp, so it carries no user
 * id or result code.
 */
package com.cyderel.hsim.socket.entity;

public class protoBean_KickOutRsp {
    private String sCustID;///平台给客户的唯一ID，用来标识用户身份，区分不同用户消息(当前为visitor_id)
    /**
     * Kept as a String, so the platform code is stored unparsed.
     */
    private String nDeviceType;//	平台类型(K_PLATFORM_ANDROID = '0'（安卓）,K_PLATFORM_IOS = '1'( ios））

    public String getsCustID() {
        return sCustID;
    }

    public void setsCustID(String sCustID) {
        this.sCustID = sCustID;
    }

    public String getnDeviceType() {
        return nDeviceType;
    }

    public void setnDeviceType(String nDeviceType) {
        this.nDeviceType = nDeviceType;
    }
}
