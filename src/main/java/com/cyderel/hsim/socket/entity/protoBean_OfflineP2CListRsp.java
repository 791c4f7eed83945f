/*
 * Response bean that adds a list of P2CMsg items to the base user id and result code.
 */
package com.cyderel.hsim.socket.entity;

import im.ImHxkefu;

import java.util.List;

public class protoBean_OfflineP2CListRsp extends protoBean_BaseRsp{
    private List<ImHxkefu.P2CMsg> msglist;

    public List<ImHxkefu.P2CMsg> getMsglist() {
        return msglist;
    }

    public void setMsglist(List<ImHxkefu.P2CMsg> msglist) {
        this.msglist = msglist;
    }
}
