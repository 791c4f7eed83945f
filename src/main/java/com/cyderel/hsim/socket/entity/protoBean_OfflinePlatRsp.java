/*
 * Adds nothing to protoBean_BaseRsp. It only gives this response its own type.
 */
package com.cyderel.hsim.socket.entity;

public class protoBean_OfflinePlatRsp extends protoBean_BaseRsp {
}
