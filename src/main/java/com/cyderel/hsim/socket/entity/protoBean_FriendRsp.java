package com.cyderel.hsim.socket.entity;

/**
 * A friend command's reply: the base user id and result code, plus the friend's id.
 */
public class protoBean_FriendRsp extends protoBean_BaseRsp {
    private String friendid;

    public String getFriendid() {
        return friendid;
    }

    public void setFriendid(String friendid) {
        this.friendid = friendid;
    }
}
