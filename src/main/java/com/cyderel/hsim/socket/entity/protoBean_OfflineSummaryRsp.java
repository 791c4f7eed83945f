/*
 * Response bean that adds a list of OfflineMsgSum entries to the base user id and result code.
 */
package com.cyderel.hsim.socket.entity;

import im.ImHxmessage;

import java.util.List;

public class protoBean_OfflineSummaryRsp extends protoBean_BaseRsp {
    private List<ImHxmessage.OfflineMsgSum> offSummList;

    public List<ImHxmessage.OfflineMsgSum> getOffSummList() {
        return offSummList;
    }

    /**
     * Stored by reference, with no copy or null check.
     */
    public void setOffSummList(List<ImHxmessage.OfflineMsgSum> offSummList) {
        this.offSummList = offSummList;
    }
}
