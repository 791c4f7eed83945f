/*
 * A single callback delivering a friend-verify response as protoBean_FriendRsp.
 */
package com.cyderel.hsim.callback;

import com.cyderel.hsim.socket.entity.protoBean_FriendRsp;

public interface IReceiveFriendVerifyListener {

	public void onFriendVerify(protoBean_FriendRsp rspbean);
}
