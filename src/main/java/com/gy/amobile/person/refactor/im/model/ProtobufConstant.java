/*
 * Holds compile-time constants, the integer 20 and four category tag strings, which Java inlines
 * into reading classes, so changing one requires recompiling those callers.
 */
package com.gy.amobile.person.refactor.im.model;

public class ProtobufConstant {

    public static final int OFFLINE_SINGLE_COUNT = 20;

    public static final String PROTOBUF_CATEGORY_CHAT = "p2p";
    public static final String PROTOBUF_CATEGORY_PLATFORM = "pf";
    public static final String PROTOBUF_CATEGORY_KEFU = "kefu";
    public static final String PROTOBUF_CATEGORY_FRIEND = "friend";

}
