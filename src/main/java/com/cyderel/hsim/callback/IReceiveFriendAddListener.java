/*
 * A single callback delivering a friend-add response as protoBean_FriendRsp.
 */
package com.cyderel.hsim.callback;

import com.cyderel.hsim.socket.entity.protoBean_FriendRsp;

public interface IReceiveFriendAddListener {

	public void onFriendAdd(protoBean_FriendRsp rspbean);
}
