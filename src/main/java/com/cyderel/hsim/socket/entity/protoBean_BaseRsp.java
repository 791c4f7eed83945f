/*
 * Base for most response beans: a user id string plus the protobuf ResultCode. Both stay null
 * until set.
 */
package com.cyderel.hsim.socket.entity;

import im.ImHxcommon;

public class protoBean_BaseRsp {
    private String useid;//用户id
    private ImHxcommon.ResultCode resultCode;//错误代码;

    public ImHxcommon.ResultCode getResultCode() {
        return resultCode;
    }

    public void setResultCode(ImHxcommon.ResultCode resultCode) {
        this.resultCode = resultCode;
    }

    public String getUseid() {
        return useid;
    }

    public void setUseid(String useid) {
        this.useid = useid;
    }
}
