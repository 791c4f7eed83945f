/*
 * Response bean that adds a list of ChatMsg items to the base user id and result code.
 */
package com.cyderel.hsim.socket.entity;

import im.ImHxmessage;

import java.util.List;

public class protoBean_OfflineMsgListRsp extends protoBean_BaseRsp {
    private List<ImHxmessage.ChatMsg> msglist;

    public List<ImHxmessage.ChatMsg> getMsglist() {
        return msglist;
    }

    /**
     * The list reference is stored as given, with no copy.
     */
    public void setMsglist(List<ImHxmessage.ChatMsg> msglist) {
        this.msglist = msglist;
    }
}
