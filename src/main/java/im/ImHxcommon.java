/*
 * Defines three protocol buffer enum types for the im package: result codes, command identifiers
 * and platform device kinds. It also holds the file descriptor that describes them. Each enum
 * constant carries two numbers: its position in the descriptor's value list (index) and its wire
 * number (value). valueOf(int) maps numbers to constants through a switch, while the descriptor
 * methods convert between constants and Descriptors objects by index. The descriptor is built once
 * in the outer class's static initializer from an embedded serialized string. Each enum's
 * getDescriptor then takes its own entry from that file descriptor by position, so getNumber and
 * valueOf(int) never touch it.
 */
package im;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.Internal;
import com.google.protobuf.ProtocolMessageEnum;

/**
 * Holds the nested enums and the shared file descriptor and carries no instance state. Any static
 * call, such as getDescriptor or registerAllExtensions, initializes the class and so runs the
 * static block at the end, which builds the descriptor.
 */
public final class ImHxcommon {
  /**
   * This private constructor is the only one, so no instance can be created. Everything is reached
   * through static members and nested types.
   */
  private ImHxcommon() {}
  /**
   * Adds nothing to the registry, because the body is empty; calling it any number of times leaves
   * the registry as it was. As a static call it still initializes this class, which builds the
   * descriptor if that has not yet happened.
   */
  public static void registerAllExtensions(
      ExtensionRegistry registry) {
  }
  /**
   * Protobuf enum {@code im.ResultCode}
   */
  public enum ResultCode
      implements ProtocolMessageEnum {
    /**
     * <code>NO_ERROR = 0;</code>
     */
    NO_ERROR(0, 0),
    /**
     * <code>ERROR_CONNECT_DATABASE = 1;</code>
     */
    ERROR_CONNECT_DATABASE(1, 1),
    /**
     * <code>ERROR_QUERY_DATABASE = 2;</code>
     */
    ERROR_QUERY_DATABASE(2, 2),
    /**
     * <code>ERROR_INSERT_DATABASE = 3;</code>
     */
    ERROR_INSERT_DATABASE(3, 3),
    /**
     * <code>ERROR_UPDATE_DATABASE = 4;</code>
     */
    ERROR_UPDATE_DATABASE(4, 4),
    /**
     * <code>ERROR_DELETE_DATABASE = 5;</code>
     */
    ERROR_DELETE_DATABASE(5, 5),
    /**
     * <code>ERROR_INVALID_DATA = 6;</code>
     */
    ERROR_INVALID_DATA(6, 6),
    /**
     * <code>ERROR_LOGIN_FORBIDDEN = 101;</code>
     */
    ERROR_LOGIN_FORBIDDEN(7, 101),
    /**
     * <code>ERROR_LOGIN_AUTH = 102;</code>
     */
    ERROR_LOGIN_AUTH(8, 102),
    /**
     * <code>ERROR_RELOGIN = 103;</code>
     */
    ERROR_RELOGIN(9, 103),
    /**
     * <code>ERROR_LOGOUT = 110;</code>
     */
    ERROR_LOGOUT(10, 110),
    /**
     * <code>ERROR_ILLEGAL_CONTENT = 201;</code>
     */
    ERROR_ILLEGAL_CONTENT(11, 201),
    /**
     * <code>ERROR_COUNT_TOO_MUCH = 202;</code>
     */
    ERROR_COUNT_TOO_MUCH(12, 202),
    /**
     * <pre>
     * friend
     * </pre>
     *
     * <code>ERROR_FRIEND_ALREADY_EXIST = 301;</code>
     */
    ERROR_FRIEND_ALREADY_EXIST(13, 301),
    /**
     * <code>ERROR_FRIEND_CANNOT_ADD_YOURSELF = 302;</code>
     */
    ERROR_FRIEND_CANNOT_ADD_YOURSELF(14, 302),
    /**
     * <code>ERROR_FRIEND_RQU_TOOMUCH = 303;</code>
     */
    ERROR_FRIEND_RQU_TOOMUCH(15, 303),
    /**
     * <code>ERROR_FRIEND_STRANGER = 304;</code>
     */
    ERROR_FRIEND_STRANGER(16, 304),
    /**
     * <code>ERROR_FRIEND_I_TOOMUCH_FRIENDS = 305;</code>
     */
    ERROR_FRIEND_I_TOOMUCH_FRIENDS(17, 305),
    /**
     * <code>ERROR_FRIEND_U_TOOMUCH_FRIENDS = 306;</code>
     */
    ERROR_FRIEND_U_TOOMUCH_FRIENDS(18, 306),
    /**
     * <code>ERROR_FRIEND_TEAM_TOOMUCH = 307;</code>
     */
    ERROR_FRIEND_TEAM_TOOMUCH(19, 307),
    /**
     * <code>ERROR_FRIEND_TEAM_ALREADY_EXSIT = 308;</code>
     */
    ERROR_FRIEND_TEAM_ALREADY_EXSIT(20, 308),
    /**
     * <code>ERROR_FRIEND_I_NULL = 309;</code>
     */
    ERROR_FRIEND_I_NULL(21, 309),
    /**
     * <code>ERROR_FRIEND_U_NULL = 310;</code>
     */
    ERROR_FRIEND_U_NULL(22, 310),
    /**
     * <code>ERROR_FRIEND_YOURSELF = 311;</code>
     */
    ERROR_FRIEND_YOURSELF(23, 311),
    /**
     * <code>ERROR_FRIEND_FRIEND = 312;</code>
     */
    ERROR_FRIEND_FRIEND(24, 312),
    /**
     * <code>ERROR_MSG_FROMID = 313;</code>
     */
    ERROR_MSG_FROMID(25, 313),
    /**
     * <code>ERROR_MSG_TOID = 314;</code>
     */
    ERROR_MSG_TOID(26, 314),
    /**
     * <code>ERROR_MSG_USERID = 315;</code>
     */
    ERROR_MSG_USERID(27, 315),
    /**
     * <pre>
     * private to kefu
     * </pre>
     *
     * <code>ERROR_P2C_KEFU_OFFLINE = 401;</code>
     */
    ERROR_P2C_KEFU_OFFLINE(28, 401),
    /**
     * <code>ERROR_P2C_UNCLOSED = 402;</code>
     */
    ERROR_P2C_UNCLOSED(29, 402),
    /**
     * <code>ERROR_P2C_SESSION_NOT_EXIST = 403;</code>
     */
    ERROR_P2C_SESSION_NOT_EXIST(30, 403),
    /**
     * <code>ERROR_P2C_SWITCH_NOT_NEWKEFU = 404;</code>
     */
    ERROR_P2C_SWITCH_NOT_NEWKEFU(31, 404),
    /**
     * <code>ERROR_P2C_INVALID_ENTID = 405;</code>
     */
    ERROR_P2C_INVALID_ENTID(32, 405),
    /**
     * <code>ERROR_P2C_WITHOUT_KEFU_PERMISSION = 406;</code>
     */
    ERROR_P2C_WITHOUT_KEFU_PERMISSION(33, 406),
    /**
     * <code>ERROR_P2C_INVALID_SESSION = 407;</code>
     */
    ERROR_P2C_INVALID_SESSION(34, 407),
    /**
     * <code>ERROR_P2C_SESSIONID = 408;</code>
     */
    ERROR_P2C_SESSIONID(35, 408),
    /**
     * <code>ERROR_P2C_SESSION_FROMID = 409;</code>
     */
    ERROR_P2C_SESSION_FROMID(36, 409),
    /**
     * <code>ERROR_P2C_SESSION_TOID = 410;</code>
     */
    ERROR_P2C_SESSION_TOID(37, 410),
    /**
     * <code>ERROR_P2C_SESSION_TIMEOUT = 411;</code>
     */
    ERROR_P2C_SESSION_TIMEOUT(38, 411),
    /**
     * <code>ERROR_P2C_LEAVE_MESSAGE_TIMEOUT = 412;</code>
     */
    ERROR_P2C_LEAVE_MESSAGE_TIMEOUT(39, 412),
    /**
     * <code>ERROR_BPN_DEVICEVERSION_ERROR = 601;</code>
     */
    ERROR_BPN_DEVICEVERSION_ERROR(40, 601),
    /**
     * <code>ERROR_BPN_TOKEN_ERROR = 602;</code>
     */
    ERROR_BPN_TOKEN_ERROR(41, 602),
    /**
     * <code>ERROR_BPN_MSGID_ERROR = 603;</code>
     */
    ERROR_BPN_MSGID_ERROR(42, 603),
    /**
     * <code>ERROR_BPN_TOID_ERROR = 604;</code>
     */
    ERROR_BPN_TOID_ERROR(43, 604),
    /**
     * <code>ERROR_MSG_DEVICEVERSION_ERROR = 605;</code>
     */
    ERROR_MSG_DEVICEVERSION_ERROR(44, 605),
    /**
     * <code>ERROR_MSG_TOKEN_ERROR = 606;</code>
     */
    ERROR_MSG_TOKEN_ERROR(45, 606),
    /**
     * <code>ERROR_MSG_MSGID_ERROR = 607;</code>
     */
    ERROR_MSG_MSGID_ERROR(46, 607),
    /**
     * <code>ERROR_MSG_TOID_ERROT = 608;</code>
     */
    ERROR_MSG_TOID_ERROT(47, 608),
    /**
     * Ends the ResultCode constants. Each constant's first argument is its declaration position,
     * running 0 to 47 without gaps; the second is its sparse wire number, so ERROR_LOGIN_FORBIDDEN
     * has index 7 but number 101. getValueDescriptor and valueOf(EnumValueDescriptor) both look
     * values up by that index. Constants must therefore stay in the same order as the values in
     * the embedded descriptor data; reordering or inserting one here alone would pair constants
     * with the wrong descriptor values.
     */
    ;

    /**
     * <code>NO_ERROR = 0;</code>
     */
    public static final int NO_ERROR_VALUE = 0;
    /**
     * <code>ERROR_CONNECT_DATABASE = 1;</code>
     */
    public static final int ERROR_CONNECT_DATABASE_VALUE = 1;
    /**
     * <code>ERROR_QUERY_DATABASE = 2;</code>
     */
    public static final int ERROR_QUERY_DATABASE_VALUE = 2;
    /**
     * <code>ERROR_INSERT_DATABASE = 3;</code>
     */
    public static final int ERROR_INSERT_DATABASE_VALUE = 3;
    /**
     * <code>ERROR_UPDATE_DATABASE = 4;</code>
     */
    public static final int ERROR_UPDATE_DATABASE_VALUE = 4;
    /**
     * <code>ERROR_DELETE_DATABASE = 5;</code>
     */
    public static final int ERROR_DELETE_DATABASE_VALUE = 5;
    /**
     * <code>ERROR_INVALID_DATA = 6;</code>
     */
    public static final int ERROR_INVALID_DATA_VALUE = 6;
    /**
     * <code>ERROR_LOGIN_FORBIDDEN = 101;</code>
     */
    public static final int ERROR_LOGIN_FORBIDDEN_VALUE = 101;
    /**
     * <code>ERROR_LOGIN_AUTH = 102;</code>
     */
    public static final int ERROR_LOGIN_AUTH_VALUE = 102;
    /**
     * <code>ERROR_RELOGIN = 103;</code>
     */
    public static final int ERROR_RELOGIN_VALUE = 103;
    /**
     * <code>ERROR_LOGOUT = 110;</code>
     */
    public static final int ERROR_LOGOUT_VALUE = 110;
    /**
     * <code>ERROR_ILLEGAL_CONTENT = 201;</code>
     */
    public static final int ERROR_ILLEGAL_CONTENT_VALUE = 201;
    /**
     * <code>ERROR_COUNT_TOO_MUCH = 202;</code>
     */
    public static final int ERROR_COUNT_TOO_MUCH_VALUE = 202;
    /**
     * <pre>
     * friend
     * </pre>
     *
     * <code>ERROR_FRIEND_ALREADY_EXIST = 301;</code>
     */
    public static final int ERROR_FRIEND_ALREADY_EXIST_VALUE = 301;
    /**
     * <code>ERROR_FRIEND_CANNOT_ADD_YOURSELF = 302;</code>
     */
    public static final int ERROR_FRIEND_CANNOT_ADD_YOURSELF_VALUE = 302;
    /**
     * <code>ERROR_FRIEND_RQU_TOOMUCH = 303;</code>
     */
    public static final int ERROR_FRIEND_RQU_TOOMUCH_VALUE = 303;
    /**
     * <code>ERROR_FRIEND_STRANGER = 304;</code>
     */
    public static final int ERROR_FRIEND_STRANGER_VALUE = 304;
    /**
     * <code>ERROR_FRIEND_I_TOOMUCH_FRIENDS = 305;</code>
     */
    public static final int ERROR_FRIEND_I_TOOMUCH_FRIENDS_VALUE = 305;
    /**
     * <code>ERROR_FRIEND_U_TOOMUCH_FRIENDS = 306;</code>
     */
    public static final int ERROR_FRIEND_U_TOOMUCH_FRIENDS_VALUE = 306;
    /**
     * <code>ERROR_FRIEND_TEAM_TOOMUCH = 307;</code>
     */
    public static final int ERROR_FRIEND_TEAM_TOOMUCH_VALUE = 307;
    /**
     * <code>ERROR_FRIEND_TEAM_ALREADY_EXSIT = 308;</code>
     */
    public static final int ERROR_FRIEND_TEAM_ALREADY_EXSIT_VALUE = 308;
    /**
     * <code>ERROR_FRIEND_I_NULL = 309;</code>
     */
    public static final int ERROR_FRIEND_I_NULL_VALUE = 309;
    /**
     * <code>ERROR_FRIEND_U_NULL = 310;</code>
     */
    public static final int ERROR_FRIEND_U_NULL_VALUE = 310;
    /**
     * <code>ERROR_FRIEND_YOURSELF = 311;</code>
     */
    public static final int ERROR_FRIEND_YOURSELF_VALUE = 311;
    /**
     * <code>ERROR_FRIEND_FRIEND = 312;</code>
     */
    public static final int ERROR_FRIEND_FRIEND_VALUE = 312;
    /**
     * <code>ERROR_MSG_FROMID = 313;</code>
     */
    public static final int ERROR_MSG_FROMID_VALUE = 313;
    /**
     * <code>ERROR_MSG_TOID = 314;</code>
     */
    public static final int ERROR_MSG_TOID_VALUE = 314;
    /**
     * <code>ERROR_MSG_USERID = 315;</code>
     */
    public static final int ERROR_MSG_USERID_VALUE = 315;
    /**
     * <pre>
     * private to kefu
     * </pre>
     *
     * <code>ERROR_P2C_KEFU_OFFLINE = 401;</code>
     */
    public static final int ERROR_P2C_KEFU_OFFLINE_VALUE = 401;
    /**
     * <code>ERROR_P2C_UNCLOSED = 402;</code>
     */
    public static final int ERROR_P2C_UNCLOSED_VALUE = 402;
    /**
     * <code>ERROR_P2C_SESSION_NOT_EXIST = 403;</code>
     */
    public static final int ERROR_P2C_SESSION_NOT_EXIST_VALUE = 403;
    /**
     * <code>ERROR_P2C_SWITCH_NOT_NEWKEFU = 404;</code>
     */
    public static final int ERROR_P2C_SWITCH_NOT_NEWKEFU_VALUE = 404;
    /**
     * <code>ERROR_P2C_INVALID_ENTID = 405;</code>
     */
    public static final int ERROR_P2C_INVALID_ENTID_VALUE = 405;
    /**
     * <code>ERROR_P2C_WITHOUT_KEFU_PERMISSION = 406;</code>
     */
    public static final int ERROR_P2C_WITHOUT_KEFU_PERMISSION_VALUE = 406;
    /**
     * <code>ERROR_P2C_INVALID_SESSION = 407;</code>
     */
    public static final int ERROR_P2C_INVALID_SESSION_VALUE = 407;
    /**
     * <code>ERROR_P2C_SESSIONID = 408;</code>
     */
    public static final int ERROR_P2C_SESSIONID_VALUE = 408;
    /**
     * <code>ERROR_P2C_SESSION_FROMID = 409;</code>
     */
    public static final int ERROR_P2C_SESSION_FROMID_VALUE = 409;
    /**
     * <code>ERROR_P2C_SESSION_TOID = 410;</code>
     */
    public static final int ERROR_P2C_SESSION_TOID_VALUE = 410;
    /**
     * <code>ERROR_P2C_SESSION_TIMEOUT = 411;</code>
     */
    public static final int ERROR_P2C_SESSION_TIMEOUT_VALUE = 411;
    /**
     * <code>ERROR_P2C_LEAVE_MESSAGE_TIMEOUT = 412;</code>
     */
    public static final int ERROR_P2C_LEAVE_MESSAGE_TIMEOUT_VALUE = 412;
    /**
     * <code>ERROR_BPN_DEVICEVERSION_ERROR = 601;</code>
     */
    public static final int ERROR_BPN_DEVICEVERSION_ERROR_VALUE = 601;
    /**
     * <code>ERROR_BPN_TOKEN_ERROR = 602;</code>
     */
    public static final int ERROR_BPN_TOKEN_ERROR_VALUE = 602;
    /**
     * <code>ERROR_BPN_MSGID_ERROR = 603;</code>
     */
    public static final int ERROR_BPN_MSGID_ERROR_VALUE = 603;
    /**
     * <code>ERROR_BPN_TOID_ERROR = 604;</code>
     */
    public static final int ERROR_BPN_TOID_ERROR_VALUE = 604;
    /**
     * <code>ERROR_MSG_DEVICEVERSION_ERROR = 605;</code>
     */
    public static final int ERROR_MSG_DEVICEVERSION_ERROR_VALUE = 605;
    /**
     * <code>ERROR_MSG_TOKEN_ERROR = 606;</code>
     */
    public static final int ERROR_MSG_TOKEN_ERROR_VALUE = 606;
    /**
     * <code>ERROR_MSG_MSGID_ERROR = 607;</code>
     */
    public static final int ERROR_MSG_MSGID_ERROR_VALUE = 607;
    /**
     * <code>ERROR_MSG_TOID_ERROT = 608;</code>
     */
    public static final int ERROR_MSG_TOID_ERROT_VALUE = 608;


    /**
     * Returns the wire number, not the index or ordinal: ERROR_LOGIN_AUTH gives 102 although its
     * index is 8. For every ResultCode constant, valueOf(int) applied to this number returns the
     * same constant.
     */
    public final int getNumber() {
      return value;
    }

    /**
     * Maps a wire number back to its constant with a switch rather than an array, because the
     * numbers are sparse (0 to 6, then 101 upward, up to 608). Any number without a case,
     * including negatives and numbers in the gaps, returns null instead of throwing. Callers must
     * check for null; valueOf(7) and valueOf(104) both give null.
     */
    public static ResultCode valueOf(int value) {
      // Each case returns directly, so there is no fall-through between cases and the order of the
      // cases does not affect the result.
      switch (value) {
        // NO_ERROR is the only constant whose number is 0.
        case 0: return NO_ERROR;
        case 1: return ERROR_CONNECT_DATABASE;
        case 2: return ERROR_QUERY_DATABASE;
        case 3: return ERROR_INSERT_DATABASE;
        case 4: return ERROR_UPDATE_DATABASE;
        case 5: return ERROR_DELETE_DATABASE;
        case 6: return ERROR_INVALID_DATA;
        // The numbering jumps here from 6 to 101, so inputs 7 through 100 match no case and reach
        // the default.
        case 101: return ERROR_LOGIN_FORBIDDEN;
        case 102: return ERROR_LOGIN_AUTH;
        case 103: return ERROR_RELOGIN;
        // 110 follows 103 directly, so 104 through 109 return null.
        case 110: return ERROR_LOGOUT;
        // Only 201 and 202 are mapped in the 2xx range; 111 through 200 and 203 through 300 return
        // null.
        case 201: return ERROR_ILLEGAL_CONTENT;
        case 202: return ERROR_COUNT_TOO_MUCH;
        // The run from 301 to 315 is contiguous, so every number in it resolves to a constant; for
        // example, 309 gives ERROR_FRIEND_I_NULL.
        case 301: return ERROR_FRIEND_ALREADY_EXIST;
        case 302: return ERROR_FRIEND_CANNOT_ADD_YOURSELF;
        case 303: return ERROR_FRIEND_RQU_TOOMUCH;
        case 304: return ERROR_FRIEND_STRANGER;
        case 305: return ERROR_FRIEND_I_TOOMUCH_FRIENDS;
        case 306: return ERROR_FRIEND_U_TOOMUCH_FRIENDS;
        case 307: return ERROR_FRIEND_TEAM_TOOMUCH;
        case 308: return ERROR_FRIEND_TEAM_ALREADY_EXSIT;
        case 309: return ERROR_FRIEND_I_NULL;
        case 310: return ERROR_FRIEND_U_NULL;
        case 311: return ERROR_FRIEND_YOURSELF;
        case 312: return ERROR_FRIEND_FRIEND;
        case 313: return ERROR_MSG_FROMID;
        case 314: return ERROR_MSG_TOID;
        case 315: return ERROR_MSG_USERID;
        // The run from 401 to 412 also has no holes, while 316 through 400 fall to the default.
        case 401: return ERROR_P2C_KEFU_OFFLINE;
        case 402: return ERROR_P2C_UNCLOSED;
        case 403: return ERROR_P2C_SESSION_NOT_EXIST;
        case 404: return ERROR_P2C_SWITCH_NOT_NEWKEFU;
        case 405: return ERROR_P2C_INVALID_ENTID;
        case 406: return ERROR_P2C_WITHOUT_KEFU_PERMISSION;
        case 407: return ERROR_P2C_INVALID_SESSION;
        case 408: return ERROR_P2C_SESSIONID;
        case 409: return ERROR_P2C_SESSION_FROMID;
        case 410: return ERROR_P2C_SESSION_TOID;
        case 411: return ERROR_P2C_SESSION_TIMEOUT;
        case 412: return ERROR_P2C_LEAVE_MESSAGE_TIMEOUT;
        // After 412 the next mapped number is 601, so 413 to 600 return null. The run then
        // continues without holes up to 608.
        case 601: return ERROR_BPN_DEVICEVERSION_ERROR;
        case 602: return ERROR_BPN_TOKEN_ERROR;
        case 603: return ERROR_BPN_MSGID_ERROR;
        case 604: return ERROR_BPN_TOID_ERROR;
        case 605: return ERROR_MSG_DEVICEVERSION_ERROR;
        case 606: return ERROR_MSG_TOKEN_ERROR;
        case 607: return ERROR_MSG_MSGID_ERROR;
        case 608: return ERROR_MSG_TOID_ERROT;
        // An unknown number yields null rather than an exception. The value map below passes the
        // same null on to its callers.
        default: return null;
      }
    }

    /**
     * Exposes the number-to-constant map that protobuf runtime lookups use. The field is assigned
     * once when the enum class initializes and nothing here reassigns it, so every call returns
     * the same object.
     */
    public static Internal.EnumLiteMap<ResultCode>
        internalGetValueMap() {
      // This is the map object declared just below, not a copy.
      return internalValueMap;
    }
    /**
     * This anonymous EnumLiteMap keeps no table of its own. Because it only forwards to
     * valueOf(int), its answers always match the switch, including null for unmapped numbers.
     */
    private static Internal.EnumLiteMap<ResultCode>
        internalValueMap =
      new Internal.EnumLiteMap<ResultCode>() {
        // For example, findValueByNumber(202) returns ERROR_COUNT_TOO_MUCH and
        // findValueByNumber(203) returns null.
        public ResultCode findValueByNumber(int number) {
          return ResultCode.valueOf(number);
        }
      };

    /**
     * Finds this constant's value descriptor by position. It indexes the enum descriptor's value
     * list with the index field, not the wire number, so ERROR_RELOGIN reads position 9 rather
     * than 103.
     */
    public final Descriptors.EnumValueDescriptor
        getValueDescriptor() {
      // Calling this initializes the outer class if needed, because getDescriptor goes through
      // ImHxcommon.getDescriptor.
      return getDescriptor().getValues().get(index);
    }
    /**
     * The instance form of the static getDescriptor below. Code that holds a constant only as a
     * ProtocolMessageEnum can reach the type's descriptor through it.
     */
    public final Descriptors.EnumDescriptor
        getDescriptorForType() {
      return getDescriptor();
    }
    /**
     * Takes entry 0 of the file's enum types, so it depends on ResultCode being the first enum in
     * the descriptor data; CommandID and PlatformDevice use entries 1 and 2. The lookup runs on
     * every call and is not cached in this enum.
     */
    public static final Descriptors.EnumDescriptor
        getDescriptor() {
      return ImHxcommon.getDescriptor().getEnumTypes().get(0);
    }

    /**
     * A copy of values() taken once, in declaration order, when the enum class initializes, so
     * VALUES[i] is the constant whose index is i. Because the array is private and only read,
     * descriptor lookups avoid the fresh array that each values() call returns.
     */
    private static final ResultCode[] VALUES = values();

    /**
     * The inverse of getValueDescriptor: it turns a value descriptor back into a constant by its
     * position. A null argument fails with NullPointerException at the type check, because getType
     * is called on it.
     */
    public static ResultCode valueOf(
        Descriptors.EnumValueDescriptor desc) {
      // This compares by identity against this enum's own descriptor. A value descriptor from
      // CommandID, from PlatformDevice, or from a separately built descriptor instance is rejected
      // rather than indexed into the wrong array.
      if (desc.getType() != getDescriptor()) {
        throw new IllegalArgumentException(
          "EnumValueDescriptor is not for this type.");
      }
      // Relies on descriptor positions matching declaration order: a descriptor at position 11
      // returns ERROR_ILLEGAL_CONTENT, whose index is 11.
      return VALUES[desc.getIndex()];
    }

    /**
     * This constant's position in the enum descriptor's value list. Lookups in both directions use
     * it, and it equals the constant's slot in VALUES.
     */
    private final int index;
    /**
     * The wire number that getNumber returns and the valueOf(int) switch matches.
     */
    private final int value;

    /**
     * Enum constructors are always private. This one only stores the two numbers, so each
     * constant's pairing is fixed by its declaration above.
     */
    private ResultCode(int index, int value) {
      // Set once and final, so getValueDescriptor always reads the same position for a given
      // constant.
      this.index = index;
      // Also final, so a constant's wire number cannot change after class initialization.
      this.value = value;
    }

    // @@protoc_insertion_point(enum_scope:im.ResultCode)
  }

  /**
   * Protobuf enum {@code im.CommandID}
   */
  public enum CommandID
      implements ProtocolMessageEnum {
    /**
     * <code>SRV_AUTH = 1;</code>
     */
    SRV_AUTH(0, 1),
    /**
     * <code>SYS_HEARTBEAT = 4097;</code>
     */
    SYS_HEARTBEAT(1, 4097),
    /**
     * <code>SYS_HEARTBEAT_ACK = 4098;</code>
     */
    SYS_HEARTBEAT_ACK(2, 4098),
    /**
     * <code>SYS_CLIENT_TIMEOUT = 4099;</code>
     */
    SYS_CLIENT_TIMEOUT(3, 4099),
    /**
     * <code>CM_CUST_LOGIN = 8193;</code>
     */
    CM_CUST_LOGIN(4, 8193),
    /**
     * <code>CM_CUST_LOGIN_ACK = 8194;</code>
     */
    CM_CUST_LOGIN_ACK(5, 8194),
    /**
     * <code>CM_CUST_LOGOUT = 8195;</code>
     */
    CM_CUST_LOGOUT(6, 8195),
    /**
     * <code>CM_CUST_LOGOUT_ACK = 8196;</code>
     */
    CM_CUST_LOGOUT_ACK(7, 8196),
    /**
     * <code>CM_CUST_KICKOUT = 8198;</code>
     */
    CM_CUST_KICKOUT(8, 8198),
    /**
     * <pre>
     * message 12xxx
     * </pre>
     *
     * <code>MSG_SESSION_MESSAGE = 12289;</code>
     */
    MSG_SESSION_MESSAGE(9, 12289),
    /**
     * <code>MSG_SESSION_MESSAGE_RSP = 12290;</code>
     */
    MSG_SESSION_MESSAGE_RSP(10, 12290),
    /**
     * <code>MSG_SESSION_MESSAGE_ACK = 12291;</code>
     */
    MSG_SESSION_MESSAGE_ACK(11, 12291),
    /**
     * <code>MSG_SESSION_MESSAGE_ACK_RSP = 12292;</code>
     */
    MSG_SESSION_MESSAGE_ACK_RSP(12, 12292),
    /**
     * <code>MSG_SESSION_MESSAGE_READED = 12293;</code>
     */
    MSG_SESSION_MESSAGE_READED(13, 12293),
    /**
     * <code>MSG_SESSION_MESSAGE_READED_RSP = 12294;</code>
     */
    MSG_SESSION_MESSAGE_READED_RSP(14, 12294),
    /**
     * <code>MSG_SESSION_MESSAGE_FORWARD = 12296;</code>
     */
    MSG_SESSION_MESSAGE_FORWARD(15, 12296),
    /**
     * <code>HISTORY_MESSAGE_SUMMARY = 12297;</code>
     */
    HISTORY_MESSAGE_SUMMARY(16, 12297),
    /**
     * <code>HISTORY_MESSAGE_SUMMARY_RSP = 12304;</code>
     */
    HISTORY_MESSAGE_SUMMARY_RSP(17, 12304),
    /**
     * <code>MSG_HISTORY_MESSAGE_LIST = 12305;</code>
     */
    MSG_HISTORY_MESSAGE_LIST(18, 12305),
    /**
     * <code>MSG_HISTORY_MESSAGE_LIST_RSP = 12306;</code>
     */
    MSG_HISTORY_MESSAGE_LIST_RSP(19, 12306),
    /**
     * <code>MSG_HISTORY_MESSAGE_LIST_ACK = 12307;</code>
     */
    MSG_HISTORY_MESSAGE_LIST_ACK(20, 12307),
    /**
     * <code>MSG_HISTORY_MESSAGE_LIST_ACK_RSP = 12308;</code>
     */
    MSG_HISTORY_MESSAGE_LIST_ACK_RSP(21, 12308),
    /**
     * <code>MSG_HISTORY_MESSAGE_LIST_READED = 12309;</code>
     */
    MSG_HISTORY_MESSAGE_LIST_READED(22, 12309),
    /**
     * <code>MSG_HISTORY_MESSAGE_LIST_READED_RSP = 12310;</code>
     */
    MSG_HISTORY_MESSAGE_LIST_READED_RSP(23, 12310),
    /**
     * <code>HS_PLATFORM_HISTORY_MESSAGE_LIST = 12311;</code>
     */
    HS_PLATFORM_HISTORY_MESSAGE_LIST(24, 12311),
    /**
     * <code>HS_PLATFORM_HISTORY_MESSAGE_LIST_RSP = 12312;</code>
     */
    HS_PLATFORM_HISTORY_MESSAGE_LIST_RSP(25, 12312),
    /**
     * <code>HS_PLATFORM_HISTORY_MESSAGE_LIST_ACK = 12313;</code>
     */
    HS_PLATFORM_HISTORY_MESSAGE_LIST_ACK(26, 12313),
    /**
     * <code>HS_PLATFORM_HISTORY_MESSAGE_LIST_ACK_RSP = 12320;</code>
     */
    HS_PLATFORM_HISTORY_MESSAGE_LIST_ACK_RSP(27, 12320),
    /**
     * <code>HS_PLATFORM_HISTORY_MESSAGE_LIST_READED = 12321;</code>
     */
    HS_PLATFORM_HISTORY_MESSAGE_LIST_READED(28, 12321),
    /**
     * <code>HS_PLATFORM_HISTORY_MESSAGE_LIST_READED_RSP = 12322;</code>
     */
    HS_PLATFORM_HISTORY_MESSAGE_LIST_READED_RSP(29, 12322),
    /**
     * <code>FRIEND_HISTORY_MESSAGE_LIST = 12323;</code>
     */
    FRIEND_HISTORY_MESSAGE_LIST(30, 12323),
    /**
     * <code>FRIEND_HISTORY_MESSAGE_LIST_RSP = 12324;</code>
     */
    FRIEND_HISTORY_MESSAGE_LIST_RSP(31, 12324),
    /**
     * <code>FRIEND_HISTORY_MESSAGE_LIST_ACK = 12325;</code>
     */
    FRIEND_HISTORY_MESSAGE_LIST_ACK(32, 12325),
    /**
     * <code>FRIEND_HISTORY_MESSAGE_LIST_ACK_RSP = 12326;</code>
     */
    FRIEND_HISTORY_MESSAGE_LIST_ACK_RSP(33, 12326),
    /**
     * <code>FRIEND_HISTORY_MESSAGE_LIST_READED = 12327;</code>
     */
    FRIEND_HISTORY_MESSAGE_LIST_READED(34, 12327),
    /**
     * <code>FRIEND_HISTORY_MESSAGE_LIST_READED_RSP = 12328;</code>
     */
    FRIEND_HISTORY_MESSAGE_LIST_READED_RSP(35, 12328),
    /**
     * <code>P2C_HISTORY_MESSAGE_LIST = 12329;</code>
     */
    P2C_HISTORY_MESSAGE_LIST(36, 12329),
    /**
     * <code>P2C_HISTORY_MESSAGE_LIST_RSP = 12336;</code>
     */
    P2C_HISTORY_MESSAGE_LIST_RSP(37, 12336),
    /**
     * <code>P2C_HISTORY_MESSAGE_LIST_ACK = 12337;</code>
     */
    P2C_HISTORY_MESSAGE_LIST_ACK(38, 12337),
    /**
     * <code>P2C_HISTORY_MESSAGE_LIST_ACK_RSP = 12338;</code>
     */
    P2C_HISTORY_MESSAGE_LIST_ACK_RSP(39, 12338),
    /**
     * <code>P2C_HISTORY_MESSAGE_LIST_READED = 12339;</code>
     */
    P2C_HISTORY_MESSAGE_LIST_READED(40, 12339),
    /**
     * <code>P2C_HISTORY_MESSAGE_LIST_READED_RSP = 12340;</code>
     */
    P2C_HISTORY_MESSAGE_LIST_READED_RSP(41, 12340),
    /**
     * <code>P2C_ASSIGN_LEAVE_MESSAGE = 12341;</code>
     */
    P2C_ASSIGN_LEAVE_MESSAGE(42, 12341),
    /**
     * <code>P2C_ASSIGN_LEAVE_MESSAGE_RSP = 12342;</code>
     */
    P2C_ASSIGN_LEAVE_MESSAGE_RSP(43, 12342),
    /**
     * <code>P2C_ASSIGN_KEFU_NOTIFY = 12344;</code>
     */
    P2C_ASSIGN_KEFU_NOTIFY(44, 12344),
    /**
     * <pre>
     * friends 16xxx
     * </pre>
     *
     * <code>MSG_ADD_FRIEND_REQ = 16385;</code>
     */
    MSG_ADD_FRIEND_REQ(45, 16385),
    /**
     * <code>MSG_ADD_FRIEND_RSP = 16386;</code>
     */
    MSG_ADD_FRIEND_RSP(46, 16386),
    /**
     * <code>MSG_VERIFY_FRIEND_REQ = 16387;</code>
     */
    MSG_VERIFY_FRIEND_REQ(47, 16387),
    /**
     * <code>MSG_VERIFY_FRIEND_RSP = 16388;</code>
     */
    MSG_VERIFY_FRIEND_RSP(48, 16388),
    /**
     * <code>MSG_DEL_FRIEND_REQ = 16389;</code>
     */
    MSG_DEL_FRIEND_REQ(49, 16389),
    /**
     * <code>MSG_DEL_FRIEND_RSP = 16390;</code>
     */
    MSG_DEL_FRIEND_RSP(50, 16390),
    /**
     * <code>MSG_MODIFY_FRIEND_REQ = 16391;</code>
     */
    MSG_MODIFY_FRIEND_REQ(51, 16391),
    /**
     * <code>MSG_MODIFY_FRIEND_RSP = 16392;</code>
     */
    MSG_MODIFY_FRIEND_RSP(52, 16392),
    /**
     * <code>MSG_SHIELD_FRIEND_REQ = 16393;</code>
     */
    MSG_SHIELD_FRIEND_REQ(53, 16393),
    /**
     * <code>MSG_SHIELD_FRIEND_RSP = 16400;</code>
     */
    MSG_SHIELD_FRIEND_RSP(54, 16400),
    /**
     * <code>BPN_MESSAGE_PUSH = 20481;</code>
     */
    BPN_MESSAGE_PUSH(55, 20481),
    /**
     * <code>BPN_MESSAGE_PUSH_RSP = 20482;</code>
     */
    BPN_MESSAGE_PUSH_RSP(56, 20482),
    /**
     * <code>BPN_MESSAGE_AUTH_CM = 20483;</code>
     */
    BPN_MESSAGE_AUTH_CM(57, 20483),
    /**
     * <code>BPN_MESSAGE_AUTH_CM_RSP = 20484;</code>
     */
    BPN_MESSAGE_AUTH_CM_RSP(58, 20484),
    /**
     * <code>BPN_MESSAGE_AUTH = 20485;</code>
     */
    BPN_MESSAGE_AUTH(59, 20485),
    /**
     * <code>BPN_MESSAGE_AUTH_RSP = 20486;</code>
     */
    BPN_MESSAGE_AUTH_RSP(60, 20486),
    /**
     * <pre>
     * kefu 24xxx
     * </pre>
     *
     * <code>P2C_CREATE_REQ = 24577;</code>
     */
    P2C_CREATE_REQ(61, 24577),
    /**
     * <code>P2C_CREATE_RSP = 24578;</code>
     */
    P2C_CREATE_RSP(62, 24578),
    /**
     * <code>P2C_CLOSE_REQ = 24579;</code>
     */
    P2C_CLOSE_REQ(63, 24579),
    /**
     * <code>P2C_CLOSE_RSP = 24580;</code>
     */
    P2C_CLOSE_RSP(64, 24580),
    /**
     * <code>P2C_CLOSE_FORWARD = 24582;</code>
     */
    P2C_CLOSE_FORWARD(65, 24582),
    /**
     * <code>P2C_MESSAGE = 24583;</code>
     */
    P2C_MESSAGE(66, 24583),
    /**
     * <code>P2C_MESSAGE_RSP = 24584;</code>
     */
    P2C_MESSAGE_RSP(67, 24584),
    /**
     * <code>P2C_MESSAGE_FORWARD = 24592;</code>
     */
    P2C_MESSAGE_FORWARD(68, 24592),
    /**
     * <code>P2C_MESSAGE_ACK_REQ = 24593;</code>
     */
    P2C_MESSAGE_ACK_REQ(69, 24593),
    /**
     * <code>P2C_MESSAGE_ACK_RSP = 24594;</code>
     */
    P2C_MESSAGE_ACK_RSP(70, 24594),
    /**
     * <code>P2C_MESSAGE_READED_REQ = 24595;</code>
     */
    P2C_MESSAGE_READED_REQ(71, 24595),
    /**
     * <code>P2C_MESSAGE_READED_RSP = 24596;</code>
     */
    P2C_MESSAGE_READED_RSP(72, 24596),
    /**
     * <code>P2C_SWITCH_REQ = 24597;</code>
     */
    P2C_SWITCH_REQ(73, 24597),
    /**
     * <code>P2C_SWITCH_RSP = 24598;</code>
     */
    P2C_SWITCH_RSP(74, 24598),
    /**
     * <code>P2C_SWITCH_FORWARD = 24600;</code>
     */
    P2C_SWITCH_FORWARD(75, 24600),
    /**
     * <code>P2C_NOTIFY_SWITCH_C = 24608;</code>
     */
    P2C_NOTIFY_SWITCH_C(76, 24608),
    /**
     * <code>P2C_LEAVE_MSG_REQ = 24611;</code>
     */
    P2C_LEAVE_MSG_REQ(77, 24611),
    /**
     * <code>P2C_LEAVE_MSG_RSP = 24612;</code>
     */
    P2C_LEAVE_MSG_RSP(78, 24612),
    /**
     * <code>P2C_CREATE_SESSION_NOTIFY = 24614;</code>
     */
    P2C_CREATE_SESSION_NOTIFY(79, 24614),
    /**
     * <code>APNS_BPN_PUSH_REQ = 49153;</code>
     */
    APNS_BPN_PUSH_REQ(80, 49153),
    /**
     * <code>APNS_BPN_PUSH_RSP = 49154;</code>
     */
    APNS_BPN_PUSH_RSP(81, 49154),
    /**
     * <code>APNS_MSG_PUSH_REQ = 49155;</code>
     */
    APNS_MSG_PUSH_REQ(82, 49155),
    /**
     * <code>APNS_MSG_PUSH_RSP = 49156;</code>
     */
    APNS_MSG_PUSH_RSP(83, 49156),
    /**
     * Ends the CommandID constants. Indexes run 0 through 83 in declaration order, while wire
     * numbers fall in groups beginning at 1, 4097, 8193, 12289, 16385, 20481, 24577 and 49153.
     * MSG_SESSION_MESSAGE, for example, has index 9 and number 12289. As with ResultCode, the
     * index is the constant's position in the descriptor's value list, so declaration order here
     * and the embedded descriptor data must agree.
     */
    ;

    /**
     * <code>SRV_AUTH = 1;</code>
     */
    public static final int SRV_AUTH_VALUE = 1;
    /**
     * <code>SYS_HEARTBEAT = 4097;</code>
     */
    public static final int SYS_HEARTBEAT_VALUE = 4097;
    /**
     * <code>SYS_HEARTBEAT_ACK = 4098;</code>
     */
    public static final int SYS_HEARTBEAT_ACK_VALUE = 4098;
    /**
     * <code>SYS_CLIENT_TIMEOUT = 4099;</code>
     */
    public static final int SYS_CLIENT_TIMEOUT_VALUE = 4099;
    /**
     * <code>CM_CUST_LOGIN = 8193;</code>
     */
    public static final int CM_CUST_LOGIN_VALUE = 8193;
    /**
     * <code>CM_CUST_LOGIN_ACK = 8194;</code>
     */
    public static final int CM_CUST_LOGIN_ACK_VALUE = 8194;
    /**
     * <code>CM_CUST_LOGOUT = 8195;</code>
     */
    public static final int CM_CUST_LOGOUT_VALUE = 8195;
    /**
     * <code>CM_CUST_LOGOUT_ACK = 8196;</code>
     */
    public static final int CM_CUST_LOGOUT_ACK_VALUE = 8196;
    /**
     * <code>CM_CUST_KICKOUT = 8198;</code>
     */
    public static final int CM_CUST_KICKOUT_VALUE = 8198;
    /**
     * <pre>
     * message 12xxx
     * </pre>
     *
     * <code>MSG_SESSION_MESSAGE = 12289;</code>
     */
    public static final int MSG_SESSION_MESSAGE_VALUE = 12289;
    /**
     * <code>MSG_SESSION_MESSAGE_RSP = 12290;</code>
     */
    public static final int MSG_SESSION_MESSAGE_RSP_VALUE = 12290;
    /**
     * <code>MSG_SESSION_MESSAGE_ACK = 12291;</code>
     */
    public static final int MSG_SESSION_MESSAGE_ACK_VALUE = 12291;
    /**
     * <code>MSG_SESSION_MESSAGE_ACK_RSP = 12292;</code>
     */
    public static final int MSG_SESSION_MESSAGE_ACK_RSP_VALUE = 12292;
    /**
     * <code>MSG_SESSION_MESSAGE_READED = 12293;</code>
     */
    public static final int MSG_SESSION_MESSAGE_READED_VALUE = 12293;
    /**
     * <code>MSG_SESSION_MESSAGE_READED_RSP = 12294;</code>
     */
    public static final int MSG_SESSION_MESSAGE_READED_RSP_VALUE = 12294;
    /**
     * <code>MSG_SESSION_MESSAGE_FORWARD = 12296;</code>
     */
    public static final int MSG_SESSION_MESSAGE_FORWARD_VALUE = 12296;
    /**
     * <code>HISTORY_MESSAGE_SUMMARY = 12297;</code>
     */
    public static final int HISTORY_MESSAGE_SUMMARY_VALUE = 12297;
    /**
     * <code>HISTORY_MESSAGE_SUMMARY_RSP = 12304;</code>
     */
    public static final int HISTORY_MESSAGE_SUMMARY_RSP_VALUE = 12304;
    /**
     * <code>MSG_HISTORY_MESSAGE_LIST = 12305;</code>
     */
    public static final int MSG_HISTORY_MESSAGE_LIST_VALUE = 12305;
    /**
     * <code>MSG_HISTORY_MESSAGE_LIST_RSP = 12306;</code>
     */
    public static final int MSG_HISTORY_MESSAGE_LIST_RSP_VALUE = 12306;
    /**
     * <code>MSG_HISTORY_MESSAGE_LIST_ACK = 12307;</code>
     */
    public static final int MSG_HISTORY_MESSAGE_LIST_ACK_VALUE = 12307;
    /**
     * <code>MSG_HISTORY_MESSAGE_LIST_ACK_RSP = 12308;</code>
     */
    public static final int MSG_HISTORY_MESSAGE_LIST_ACK_RSP_VALUE = 12308;
    /**
     * <code>MSG_HISTORY_MESSAGE_LIST_READED = 12309;</code>
     */
    public static final int MSG_HISTORY_MESSAGE_LIST_READED_VALUE = 12309;
    /**
     * <code>MSG_HISTORY_MESSAGE_LIST_READED_RSP = 12310;</code>
     */
    public static final int MSG_HISTORY_MESSAGE_LIST_READED_RSP_VALUE = 12310;
    /**
     * <code>HS_PLATFORM_HISTORY_MESSAGE_LIST = 12311;</code>
     */
    public static final int HS_PLATFORM_HISTORY_MESSAGE_LIST_VALUE = 12311;
    /**
     * <code>HS_PLATFORM_HISTORY_MESSAGE_LIST_RSP = 12312;</code>
     */
    public static final int HS_PLATFORM_HISTORY_MESSAGE_LIST_RSP_VALUE = 12312;
    /**
     * <code>HS_PLATFORM_HISTORY_MESSAGE_LIST_ACK = 12313;</code>
     */
    public static final int HS_PLATFORM_HISTORY_MESSAGE_LIST_ACK_VALUE = 12313;
    /**
     * <code>HS_PLATFORM_HISTORY_MESSAGE_LIST_ACK_RSP = 12320;</code>
     */
    public static final int HS_PLATFORM_HISTORY_MESSAGE_LIST_ACK_RSP_VALUE = 12320;
    /**
     * <code>HS_PLATFORM_HISTORY_MESSAGE_LIST_READED = 12321;</code>
     */
    public static final int HS_PLATFORM_HISTORY_MESSAGE_LIST_READED_VALUE = 12321;
    /**
     * <code>HS_PLATFORM_HISTORY_MESSAGE_LIST_READED_RSP = 12322;</code>
     */
    public static final int HS_PLATFORM_HISTORY_MESSAGE_LIST_READED_RSP_VALUE = 12322;
    /**
     * <code>FRIEND_HISTORY_MESSAGE_LIST = 12323;</code>
     */
    public static final int FRIEND_HISTORY_MESSAGE_LIST_VALUE = 12323;
    /**
     * <code>FRIEND_HISTORY_MESSAGE_LIST_RSP = 12324;</code>
     */
    public static final int FRIEND_HISTORY_MESSAGE_LIST_RSP_VALUE = 12324;
    /**
     * <code>FRIEND_HISTORY_MESSAGE_LIST_ACK = 12325;</code>
     */
    public static final int FRIEND_HISTORY_MESSAGE_LIST_ACK_VALUE = 12325;
    /**
     * <code>FRIEND_HISTORY_MESSAGE_LIST_ACK_RSP = 12326;</code>
     */
    public static final int FRIEND_HISTORY_MESSAGE_LIST_ACK_RSP_VALUE = 12326;
    /**
     * <code>FRIEND_HISTORY_MESSAGE_LIST_READED = 12327;</code>
     */
    public static final int FRIEND_HISTORY_MESSAGE_LIST_READED_VALUE = 12327;
    /**
     * <code>FRIEND_HISTORY_MESSAGE_LIST_READED_RSP = 12328;</code>
     */
    public static final int FRIEND_HISTORY_MESSAGE_LIST_READED_RSP_VALUE = 12328;
    /**
     * <code>P2C_HISTORY_MESSAGE_LIST = 12329;</code>
     */
    public static final int P2C_HISTORY_MESSAGE_LIST_VALUE = 12329;
    /**
     * <code>P2C_HISTORY_MESSAGE_LIST_RSP = 12336;</code>
     */
    public static final int P2C_HISTORY_MESSAGE_LIST_RSP_VALUE = 12336;
    /**
     * <code>P2C_HISTORY_MESSAGE_LIST_ACK = 12337;</code>
     */
    public static final int P2C_HISTORY_MESSAGE_LIST_ACK_VALUE = 12337;
    /**
     * <code>P2C_HISTORY_MESSAGE_LIST_ACK_RSP = 12338;</code>
     */
    public static final int P2C_HISTORY_MESSAGE_LIST_ACK_RSP_VALUE = 12338;
    /**
     * <code>P2C_HISTORY_MESSAGE_LIST_READED = 12339;</code>
     */
    public static final int P2C_HISTORY_MESSAGE_LIST_READED_VALUE = 12339;
    /**
     * <code>P2C_HISTORY_MESSAGE_LIST_READED_RSP = 12340;</code>
     */
    public static final int P2C_HISTORY_MESSAGE_LIST_READED_RSP_VALUE = 12340;
    /**
     * <code>P2C_ASSIGN_LEAVE_MESSAGE = 12341;</code>
     */
    public static final int P2C_ASSIGN_LEAVE_MESSAGE_VALUE = 12341;
    /**
     * <code>P2C_ASSIGN_LEAVE_MESSAGE_RSP = 12342;</code>
     */
    public static final int P2C_ASSIGN_LEAVE_MESSAGE_RSP_VALUE = 12342;
    /**
     * <code>P2C_ASSIGN_KEFU_NOTIFY = 12344;</code>
     */
    public static final int P2C_ASSIGN_KEFU_NOTIFY_VALUE = 12344;
    /**
     * <pre>
     * friends 16xxx
     * </pre>
     *
     * <code>MSG_ADD_FRIEND_REQ = 16385;</code>
     */
    public static final int MSG_ADD_FRIEND_REQ_VALUE = 16385;
    /**
     * <code>MSG_ADD_FRIEND_RSP = 16386;</code>
     */
    public static final int MSG_ADD_FRIEND_RSP_VALUE = 16386;
    /**
     * <code>MSG_VERIFY_FRIEND_REQ = 16387;</code>
     */
    public static final int MSG_VERIFY_FRIEND_REQ_VALUE = 16387;
    /**
     * <code>MSG_VERIFY_FRIEND_RSP = 16388;</code>
     */
    public static final int MSG_VERIFY_FRIEND_RSP_VALUE = 16388;
    /**
     * <code>MSG_DEL_FRIEND_REQ = 16389;</code>
     */
    public static final int MSG_DEL_FRIEND_REQ_VALUE = 16389;
    /**
     * <code>MSG_DEL_FRIEND_RSP = 16390;</code>
     */
    public static final int MSG_DEL_FRIEND_RSP_VALUE = 16390;
    /**
     * <code>MSG_MODIFY_FRIEND_REQ = 16391;</code>
     */
    public static final int MSG_MODIFY_FRIEND_REQ_VALUE = 16391;
    /**
     * <code>MSG_MODIFY_FRIEND_RSP = 16392;</code>
     */
    public static final int MSG_MODIFY_FRIEND_RSP_VALUE = 16392;
    /**
     * <code>MSG_SHIELD_FRIEND_REQ = 16393;</code>
     */
    public static final int MSG_SHIELD_FRIEND_REQ_VALUE = 16393;
    /**
     * <code>MSG_SHIELD_FRIEND_RSP = 16400;</code>
     */
    public static final int MSG_SHIELD_FRIEND_RSP_VALUE = 16400;
    /**
     * <code>BPN_MESSAGE_PUSH = 20481;</code>
     */
    public static final int BPN_MESSAGE_PUSH_VALUE = 20481;
    /**
     * <code>BPN_MESSAGE_PUSH_RSP = 20482;</code>
     */
    public static final int BPN_MESSAGE_PUSH_RSP_VALUE = 20482;
    /**
     * <code>BPN_MESSAGE_AUTH_CM = 20483;</code>
     */
    public static final int BPN_MESSAGE_AUTH_CM_VALUE = 20483;
    /**
     * <code>BPN_MESSAGE_AUTH_CM_RSP = 20484;</code>
     */
    public static final int BPN_MESSAGE_AUTH_CM_RSP_VALUE = 20484;
    /**
     * <code>BPN_MESSAGE_AUTH = 20485;</code>
     */
    public static final int BPN_MESSAGE_AUTH_VALUE = 20485;
    /**
     * <code>BPN_MESSAGE_AUTH_RSP = 20486;</code>
     */
    public static final int BPN_MESSAGE_AUTH_RSP_VALUE = 20486;
    /**
     * <pre>
     * kefu 24xxx
     * </pre>
     *
     * <code>P2C_CREATE_REQ = 24577;</code>
     */
    public static final int P2C_CREATE_REQ_VALUE = 24577;
    /**
     * <code>P2C_CREATE_RSP = 24578;</code>
     */
    public static final int P2C_CREATE_RSP_VALUE = 24578;
    /**
     * <code>P2C_CLOSE_REQ = 24579;</code>
     */
    public static final int P2C_CLOSE_REQ_VALUE = 24579;
    /**
     * <code>P2C_CLOSE_RSP = 24580;</code>
     */
    public static final int P2C_CLOSE_RSP_VALUE = 24580;
    /**
     * <code>P2C_CLOSE_FORWARD = 24582;</code>
     */
    public static final int P2C_CLOSE_FORWARD_VALUE = 24582;
    /**
     * <code>P2C_MESSAGE = 24583;</code>
     */
    public static final int P2C_MESSAGE_VALUE = 24583;
    /**
     * <code>P2C_MESSAGE_RSP = 24584;</code>
     */
    public static final int P2C_MESSAGE_RSP_VALUE = 24584;
    /**
     * <code>P2C_MESSAGE_FORWARD = 24592;</code>
     */
    public static final int P2C_MESSAGE_FORWARD_VALUE = 24592;
    /**
     * <code>P2C_MESSAGE_ACK_REQ = 24593;</code>
     */
    public static final int P2C_MESSAGE_ACK_REQ_VALUE = 24593;
    /**
     * <code>P2C_MESSAGE_ACK_RSP = 24594;</code>
     */
    public static final int P2C_MESSAGE_ACK_RSP_VALUE = 24594;
    /**
     * <code>P2C_MESSAGE_READED_REQ = 24595;</code>
     */
    public static final int P2C_MESSAGE_READED_REQ_VALUE = 24595;
    /**
     * <code>P2C_MESSAGE_READED_RSP = 24596;</code>
     */
    public static final int P2C_MESSAGE_READED_RSP_VALUE = 24596;
    /**
     * <code>P2C_SWITCH_REQ = 24597;</code>
     */
    public static final int P2C_SWITCH_REQ_VALUE = 24597;
    /**
     * <code>P2C_SWITCH_RSP = 24598;</code>
     */
    public static final int P2C_SWITCH_RSP_VALUE = 24598;
    /**
     * <code>P2C_SWITCH_FORWARD = 24600;</code>
     */
    public static final int P2C_SWITCH_FORWARD_VALUE = 24600;
    /**
     * <code>P2C_NOTIFY_SWITCH_C = 24608;</code>
     */
    public static final int P2C_NOTIFY_SWITCH_C_VALUE = 24608;
    /**
     * <code>P2C_LEAVE_MSG_REQ = 24611;</code>
     */
    public static final int P2C_LEAVE_MSG_REQ_VALUE = 24611;
    /**
     * <code>P2C_LEAVE_MSG_RSP = 24612;</code>
     */
    public static final int P2C_LEAVE_MSG_RSP_VALUE = 24612;
    /**
     * <code>P2C_CREATE_SESSION_NOTIFY = 24614;</code>
     */
    public static final int P2C_CREATE_SESSION_NOTIFY_VALUE = 24614;
    /**
     * <code>APNS_BPN_PUSH_REQ = 49153;</code>
     */
    public static final int APNS_BPN_PUSH_REQ_VALUE = 49153;
    /**
     * <code>APNS_BPN_PUSH_RSP = 49154;</code>
     */
    public static final int APNS_BPN_PUSH_RSP_VALUE = 49154;
    /**
     * <code>APNS_MSG_PUSH_REQ = 49155;</code>
     */
    public static final int APNS_MSG_PUSH_REQ_VALUE = 49155;
    /**
     * <code>APNS_MSG_PUSH_RSP = 49156;</code>
     */
    public static final int APNS_MSG_PUSH_RSP_VALUE = 49156;


    /**
     * Returns the command's wire number. SYS_HEARTBEAT gives 4097 although its index is 1, so this
     * value, not ordinal(), is the one a message should carry.
     */
    public final int getNumber() {
      return value;
    }

    /**
     * Decodes a command number read from the wire. The numbers are sparse and reach 49156, so a
     * switch maps them. Anything without a case returns null, including 0 (which is not a command
     * here) and numbers that fall between neighbours, such as 8197 or 12295. Code that dispatches
     * on the result must handle null.
     */
    public static CommandID valueOf(int value) {
      // As in ResultCode, each case returns at once, so case order has no effect.
      switch (value) {
        case 1: return SRV_AUTH;
        // 1 is the only mapped number below 4097, so 2 through 4096 return null.
        case 4097: return SYS_HEARTBEAT;
        case 4098: return SYS_HEARTBEAT_ACK;
        case 4099: return SYS_CLIENT_TIMEOUT;
        // 4100 through 8192 are unmapped, and this group restarts at 8193.
        case 8193: return CM_CUST_LOGIN;
        case 8194: return CM_CUST_LOGIN_ACK;
        case 8195: return CM_CUST_LOGOUT;
        case 8196: return CM_CUST_LOGOUT_ACK;
        // 8197 has no case, so the jump from 8196 to 8198 leaves a single hole.
        case 8198: return CM_CUST_KICKOUT;
        // The group headed message 12xxx starts here and is not contiguous: 12295, 12298 to 12303,
        // 12314 to 12319, 12330 to 12335 and 12343 all return null.
        case 12289: return MSG_SESSION_MESSAGE;
        case 12290: return MSG_SESSION_MESSAGE_RSP;
        case 12291: return MSG_SESSION_MESSAGE_ACK;
        case 12292: return MSG_SESSION_MESSAGE_ACK_RSP;
        case 12293: return MSG_SESSION_MESSAGE_READED;
        case 12294: return MSG_SESSION_MESSAGE_READED_RSP;
        case 12296: return MSG_SESSION_MESSAGE_FORWARD;
        case 12297: return HISTORY_MESSAGE_SUMMARY;
        case 12304: return HISTORY_MESSAGE_SUMMARY_RSP;
        case 12305: return MSG_HISTORY_MESSAGE_LIST;
        case 12306: return MSG_HISTORY_MESSAGE_LIST_RSP;
        case 12307: return MSG_HISTORY_MESSAGE_LIST_ACK;
        case 12308: return MSG_HISTORY_MESSAGE_LIST_ACK_RSP;
        case 12309: return MSG_HISTORY_MESSAGE_LIST_READED;
        case 12310: return MSG_HISTORY_MESSAGE_LIST_READED_RSP;
        case 12311: return HS_PLATFORM_HISTORY_MESSAGE_LIST;
        case 12312: return HS_PLATFORM_HISTORY_MESSAGE_LIST_RSP;
        case 12313: return HS_PLATFORM_HISTORY_MESSAGE_LIST_ACK;
        case 12320: return HS_PLATFORM_HISTORY_MESSAGE_LIST_ACK_RSP;
        case 12321: return HS_PLATFORM_HISTORY_MESSAGE_LIST_READED;
        case 12322: return HS_PLATFORM_HISTORY_MESSAGE_LIST_READED_RSP;
        case 12323: return FRIEND_HISTORY_MESSAGE_LIST;
        case 12324: return FRIEND_HISTORY_MESSAGE_LIST_RSP;
        case 12325: return FRIEND_HISTORY_MESSAGE_LIST_ACK;
        case 12326: return FRIEND_HISTORY_MESSAGE_LIST_ACK_RSP;
        case 12327: return FRIEND_HISTORY_MESSAGE_LIST_READED;
        case 12328: return FRIEND_HISTORY_MESSAGE_LIST_READED_RSP;
        case 12329: return P2C_HISTORY_MESSAGE_LIST;
        case 12336: return P2C_HISTORY_MESSAGE_LIST_RSP;
        case 12337: return P2C_HISTORY_MESSAGE_LIST_ACK;
        case 12338: return P2C_HISTORY_MESSAGE_LIST_ACK_RSP;
        case 12339: return P2C_HISTORY_MESSAGE_LIST_READED;
        case 12340: return P2C_HISTORY_MESSAGE_LIST_READED_RSP;
        case 12341: return P2C_ASSIGN_LEAVE_MESSAGE;
        case 12342: return P2C_ASSIGN_LEAVE_MESSAGE_RSP;
        case 12344: return P2C_ASSIGN_KEFU_NOTIFY;
        // Friend commands run from 16385 to 16393 without gaps, then jump to 16400 for
        // MSG_SHIELD_FRIEND_RSP, so 16394 through 16399 return null.
        case 16385: return MSG_ADD_FRIEND_REQ;
        case 16386: return MSG_ADD_FRIEND_RSP;
        case 16387: return MSG_VERIFY_FRIEND_REQ;
        case 16388: return MSG_VERIFY_FRIEND_RSP;
        case 16389: return MSG_DEL_FRIEND_REQ;
        case 16390: return MSG_DEL_FRIEND_RSP;
        case 16391: return MSG_MODIFY_FRIEND_REQ;
        case 16392: return MSG_MODIFY_FRIEND_RSP;
        case 16393: return MSG_SHIELD_FRIEND_REQ;
        case 16400: return MSG_SHIELD_FRIEND_RSP;
        // The run from 20481 to 20486 is contiguous; 16401 through 20480 are unmapped.
        case 20481: return BPN_MESSAGE_PUSH;
        case 20482: return BPN_MESSAGE_PUSH_RSP;
        case 20483: return BPN_MESSAGE_AUTH_CM;
        case 20484: return BPN_MESSAGE_AUTH_CM_RSP;
        case 20485: return BPN_MESSAGE_AUTH;
        case 20486: return BPN_MESSAGE_AUTH_RSP;
        // The group headed kefu 24xxx has holes at 24581, 24585 to 24591, 24599, 24601 to 24607,
        // 24609, 24610 and 24613.
        case 24577: return P2C_CREATE_REQ;
        case 24578: return P2C_CREATE_RSP;
        case 24579: return P2C_CLOSE_REQ;
        case 24580: return P2C_CLOSE_RSP;
        case 24582: return P2C_CLOSE_FORWARD;
        case 24583: return P2C_MESSAGE;
        case 24584: return P2C_MESSAGE_RSP;
        case 24592: return P2C_MESSAGE_FORWARD;
        case 24593: return P2C_MESSAGE_ACK_REQ;
        case 24594: return P2C_MESSAGE_ACK_RSP;
        case 24595: return P2C_MESSAGE_READED_REQ;
        case 24596: return P2C_MESSAGE_READED_RSP;
        case 24597: return P2C_SWITCH_REQ;
        case 24598: return P2C_SWITCH_RSP;
        case 24600: return P2C_SWITCH_FORWARD;
        case 24608: return P2C_NOTIFY_SWITCH_C;
        case 24611: return P2C_LEAVE_MSG_REQ;
        case 24612: return P2C_LEAVE_MSG_RSP;
        case 24614: return P2C_CREATE_SESSION_NOTIFY;
        // The highest group, 49153 to 49156; nothing from 24615 to 49152 is mapped.
        case 49153: return APNS_BPN_PUSH_REQ;
        case 49154: return APNS_BPN_PUSH_RSP;
        case 49155: return APNS_MSG_PUSH_REQ;
        case 49156: return APNS_MSG_PUSH_RSP;
        // An unmapped command number yields null here and through the value map below.
        default: return null;
      }
    }

    /**
     * Returns the single CommandID value map, which is assigned once during enum initialization.
     */
    public static Internal.EnumLiteMap<CommandID>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * Like the ResultCode map, this keeps no table and defers entirely to the switch.
     */
    private static Internal.EnumLiteMap<CommandID>
        internalValueMap =
      new Internal.EnumLiteMap<CommandID>() {
        // For example, findValueByNumber(8198) returns CM_CUST_KICKOUT and findValueByNumber(8197)
        // returns null.
        public CommandID findValueByNumber(int number) {
          return CommandID.valueOf(number);
        }
      };

    /**
     * Looks the value up by index, so CM_CUST_LOGIN reads position 4 of the descriptor's value
     * list, not 8193.
     */
    public final Descriptors.EnumValueDescriptor
        getValueDescriptor() {
      return getDescriptor().getValues().get(index);
    }
    /**
     * Returns the same descriptor object as the static getDescriptor below.
     */
    public final Descriptors.EnumDescriptor
        getDescriptorForType() {
      return getDescriptor();
    }
    /**
     * Takes entry 1 of the file's enum types, which relies on CommandID being the second enum in
     * the descriptor data.
     */
    public static final Descriptors.EnumDescriptor
        getDescriptor() {
      return ImHxcommon.getDescriptor().getEnumTypes().get(1);
    }

    /**
     * A values() copy in declaration order, so each constant's slot equals its index field, 0 to
     * 83.
     */
    private static final CommandID[] VALUES = values();

    /**
     * Converts a descriptor value to a constant by position; a descriptor at position 55 resolves
     * to BPN_MESSAGE_PUSH.
     */
    public static CommandID valueOf(
        Descriptors.EnumValueDescriptor desc) {
      // This identity check keeps a ResultCode or PlatformDevice value descriptor from being
      // indexed into this array, where its position would name an unrelated command.
      if (desc.getType() != getDescriptor()) {
        throw new IllegalArgumentException(
          "EnumValueDescriptor is not for this type.");
      }
      // The array read itself does no further checking, so correctness rests on the descriptor's
      // value order matching the declarations.
      return VALUES[desc.getIndex()];
    }

    /**
     * The constant's position in the descriptor's value list, used by both descriptor lookups.
     */
    private final int index;
    /**
     * The wire number that getNumber returns.
     */
    private final int value;

    /**
     * Stores the pair from each declaration; nothing changes them afterwards.
     */
    private CommandID(int index, int value) {
      this.index = index;
      this.value = value;
    }

    // @@protoc_insertion_point(enum_scope:im.CommandID)
  }

  /**
   * Protobuf enum {@code im.PlatformDevice}
   */
  public enum PlatformDevice
      implements ProtocolMessageEnum {
    /**
     * <code>UNKOWN_DEVICE = 0;</code>
     */
    UNKOWN_DEVICE(0, 0),
    /**
     * <code>WEB = 1;</code>
     */
    WEB(1, 1),
    /**
     * <code>PHONE = 2;</code>
     */
    PHONE(2, 2),
    /**
     * <code>IPAD = 3;</code>
     */
    IPAD(3, 3),
    /**
     * <code>HSPAD = 4;</code>
     */
    HSPAD(4, 4),
    /**
     * <code>PC = 5;</code>
     */
    PC(5, 5),
    /**
     * Ends the PlatformDevice constants. There are six, and each index equals its wire number (0
     * to 5). The two still serve different roles: getNumber gives the wire form, and index is used
     * only for descriptor lookups.
     */
    ;

    /**
     * <code>UNKOWN_DEVICE = 0;</code>
     */
    public static final int UNKOWN_DEVICE_VALUE = 0;
    /**
     * <code>WEB = 1;</code>
     */
    public static final int WEB_VALUE = 1;
    /**
     * <code>PHONE = 2;</code>
     */
    public static final int PHONE_VALUE = 2;
    /**
     * <code>IPAD = 3;</code>
     */
    public static final int IPAD_VALUE = 3;
    /**
     * <code>HSPAD = 4;</code>
     */
    public static final int HSPAD_VALUE = 4;
    /**
     * <code>PC = 5;</code>
     */
    public static final int PC_VALUE = 5;


    /**
     * For PHONE this returns 2, which is also its index.
     */
    public final int getNumber() { return value; }

    /**
     * The numbers run 0 to 5 without gaps. Any other number, such as 6 or -1, returns null rather
     * than UNKOWN_DEVICE, so callers still need a null check even though a constant for an unknown
     * device exists.
     */
    public static PlatformDevice valueOf(int value) {
      // UNKOWN_DEVICE is reached only through an explicit 0, never as a fallback.
      switch (value) {
        case 0: return UNKOWN_DEVICE;
        case 1: return WEB;
        case 2: return PHONE;
        case 3: return IPAD;
        case 4: return HSPAD;
        case 5: return PC;
        // The default gives null, not a device constant.
        default: return null;
      }
    }

    /**
     * Returns the PlatformDevice value map, which is assigned once during enum initialization.
     */
    public static Internal.EnumLiteMap<PlatformDevice>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * Forwards every lookup to valueOf(int), so it shares that method's null result for numbers
     * outside 0 to 5.
     */
    private static Internal.EnumLiteMap<PlatformDevice>
        internalValueMap =
      new Internal.EnumLiteMap<PlatformDevice>() {
        // For example, findValueByNumber(4) returns HSPAD and findValueByNumber(9) returns null.
        public PlatformDevice findValueByNumber(int number) {
          return PlatformDevice.valueOf(number);
        }
      };

    /**
     * The lookup is by index; PC reads position 5 of the value list.
     */
    public final Descriptors.EnumValueDescriptor
        getValueDescriptor() {
      return getDescriptor().getValues().get(index);
    }
    /**
     * The instance form of the static getDescriptor below.
     */
    public final Descriptors.EnumDescriptor
        getDescriptorForType() {
      return getDescriptor();
    }
    /**
     * Takes entry 2, which relies on PlatformDevice being the third enum in the descriptor data.
     */
    public static final Descriptors.EnumDescriptor
        getDescriptor() {
      return ImHxcommon.getDescriptor().getEnumTypes().get(2);
    }

    /**
     * A values() copy in declaration order, indexed 0 to 5.
     */
    private static final PlatformDevice[] VALUES = values();

    /**
     * Because indexes equal numbers here, a descriptor at position 3 gives IPAD, the same constant
     * that valueOf(3) returns.
     */
    public static PlatformDevice valueOf(
        Descriptors.EnumValueDescriptor desc) {
      // Rejects value descriptors of any other enum type by identity. A null argument throws
      // NullPointerException here.
      if (desc.getType() != getDescriptor()) {
        throw new IllegalArgumentException(
          "EnumValueDescriptor is not for this type.");
      }
      // Indexes VALUES directly, with no bounds check of its own.
      return VALUES[desc.getIndex()];
    }

    /**
     * The position in the descriptor's value list.
     */
    private final int index;
    /**
     * The wire number.
     */
    private final int value;

    /**
     * Stores the two numbers given in each declaration.
     */
    private PlatformDevice(int index, int value) {
      this.index = index;
      this.value = value;
    }

    // @@protoc_insertion_point(enum_scope:im.PlatformDevice)
  }


  /**
   * Returns the file descriptor built by the static initializer below. Because this is a static
   * method of the outer class, calling it first triggers that initializer; once the initializer
   * completes normally, the field holds the built descriptor.
   */
  public static Descriptors.FileDescriptor
      getDescriptor() {
    // Returns the shared instance each time, so every enum's getDescriptor resolves against the
    // same object, and the identity checks in valueOf(EnumValueDescriptor) depend on that.
    return descriptor;
  }
  /**
   * Not final, because it is assigned inside the assigner callback rather than directly in the
   * initializer. It is written once, while the class initializes.
   */
  private static Descriptors.FileDescriptor descriptor;
  static {
    // The serialized descriptor for the file, split into string literals joined with +. Each
    // character stands for one byte of the encoded form, and the library parses it as is. Its
    // layout fixes the enum order that the getDescriptor methods index (0, 1, 2) and the value
    // order that each index field points into. Editing it by hand can silently mispair constants
    // with descriptors, or make parsing fail when the class loads.
    java.lang.String[] descriptorData = {
      "\n\021im.hxcommon.proto\022\002im*\361\n\n\nResultCode" +
      "\022\014\n\010NO_ERROR\020\000\022\032\n\026ERROR_CONNECT_DATABAS" +
      "E\020\001\022\030\n\024ERROR_QUERY_DATABASE\020\002\022\031\n\025ERROR_I" +
      "NSERT_DATABASE\020\003\022\031\n\025ERROR_UPDATE_DATABA" +
      "SE\020\004\022\031\n\025ERROR_DELETE_DATABASE\020\005\022\026\n\022ERRO" +
      "R_INVALID_DATA\020\006\022\031\n\025ERROR_LOGIN_FORBIDD" +
      "EN\020e\022\024\n\020ERROR_LOGIN_AUTH\020f\022\021\n\rERROR_REL" +
      "OGIN\020g\022\020\n\014ERROR_LOGOUT\020n\022\032\n\025ERROR_ILLEG" +
      "AL_CONTENT\020\311\001\022\031\n\024ERROR_COUNT_TOO_MUCH\020\312\001" +
      "\022\037\n\032ERROR_FRIEND_ALREADY_EXIST\020\255\002\022%\n ER" +
      "ROR_FRIEND_CANNOT_ADD_YOURSELF\020\256\002\022\035\n\030ER" +
      "ROR_FRIEND_RQU_TOOMUCH\020\257\002\022\032\n\025ERROR_FRIE" +
      "ND_STRANGER\020\260\002\022#\n\036ERROR_FRIEND_I_TOOMUCH" +
      "_FRIENDS\020\261\002\022#\n\036ERROR_FRIEND_U_TOOMUCH_FR" +
      "IENDS\020\262\002\022\036\n\031ERROR_FRIEND_TEAM_TOOMUCH\020\263\002" +
      "\022$\n\037ERROR_FRIEND_TEAM_ALREADY_EXSIT\020\264\002\022\030" +
      "\n\023ERROR_FRIEND_I_NULL\020\265\002\022\030\n\023ERROR_FRIEND" +
      "_U_NULL\020\266\002\022\032\n\025ERROR_FRIEND_YOURSELF\020\267\002\022\030" +
      "\n\023ERROR_FRIEND_FRIEND\020\270\002\022\025\n\020ERROR_MSG_FR" +
      "OMID\020\271\002\022\023\n\016ERROR_MSG_TOID\020\272\002\022\025\n\020ERROR_MS" +
      "G_USERID\020\273\002\022\033\n\026ERROR_P2C_KEFU_OFFLINE\020\221\003" +
      "\022\027\n\022ERROR_P2C_UNCLOSED\020\222\003\022 \n\033ERROR_P2C_S" +
      "ESSION_NOT_EXIST\020\223\003\022!\n\034ERROR_P2C_SWITCH_" +
      "NOT_NEWKEFU\020\224\003\022\034\n\027ERROR_P2C_INVALID_ENTI" +
      "D\020\225\003\022&\n!ERROR_P2C_WITHOUT_KEFU_PERMISSIO" +
      "N\020\226\003\022\036\n\031ERROR_P2C_INVALID_SESSION\020\227\003\022\030\n\023" +
      "ERROR_P2C_SESSIONID\020\230\003\022\035\n\030ERROR_P2C_SESS" +
      "ION_FROMID\020\231\003\022\033\n\026ERROR_P2C_SESSION_TOID" +
      "\020\232\003\022\036\n\031ERROR_P2C_SESSION_TIMEOUT\020\233\003\022$\n\037" +
      "ERROR_P2C_LEAVE_MESSAGE_TIMEOUT\020\234\003\022\"\n\035ER" +
      "ROR_BPN_DEVICEVERSION_ERROR\020\331\004\022\032\n\025ERROR_" +
      "BPN_TOKEN_ERROR\020\332\004\022\032\n\025ERROR_BPN_MSGID_ER" +
      "ROR\020\333\004\022\031\n\024ERROR_BPN_TOID_ERROR\020\334\004\022\"\n\035ERR" +
      "OR_MSG_DEVICEVERSION_ERROR\020\335\004\022\032\n\025ERROR_M" +
      "SG_TOKEN_ERROR\020\336\004\022\032\n\025ERROR_MSG_MSGID_ERR" +
      "OR\020\337\004\022\031\n\024ERROR_MSG_TOID_ERROT\020\340\004*\365\023\n\tCom" +
      "mandID\022\014\n\010SRV_AUTH\020\001\022\022\n\rSYS_HEARTBEAT\020\201 \022" +
      "\026\n\021SYS_HEARTBEAT_ACK\020\202 \022\027\n\022SYS_CLIENT_T" +
      "IMEOUT\020\203 \022\022\n\rCM_CUST_LOGIN\020\201@\022\026\n\021CM_CUST" +
      "_LOGIN_ACK\020\202@\022\023\n\016CM_CUST_LOGOUT\020\203@\022\027\n\022C" +
      "M_CUST_LOGOUT_ACK\020\204@\022\024\n\017CM_CUST_KICKOUT" +
      "\020\206@\022\030\n\023MSG_SESSION_MESSAGE\020\201`\022\034\n\027MSG_SE" +
      "SSION_MESSAGE_RSP\020\202`\022\034\n\027MSG_SESSION_MES" +
      "SAGE_ACK\020\203`\022 \n\033MSG_SESSION_MESSAGE_ACK_" +
      "RSP\020\204`\022\037\n\032MSG_SESSION_MESSAGE_READED\020\205`" +
      "\022#\n\036MSG_SESSION_MESSAGE_READED_RSP\020\206`\022 \n" +
      "\033MSG_SESSION_MESSAGE_FORWARD\020\210`\022\034\n\027HIST" +
      "ORY_MESSAGE_SUMMARY\020\211`\022 \n\033HISTORY_MESSA" +
      "GE_SUMMARY_RSP\020\220`\022\035\n\030MSG_HISTORY_MESSAGE" +
      "_LIST\020\221`\022!\n\034MSG_HISTORY_MESSAGE_LIST_RSP" +
      "\020\222`\022!\n\034MSG_HISTORY_MESSAGE_LIST_ACK\020\223`\022" +
      "%\n MSG_HISTORY_MESSAGE_LIST_ACK_RSP\020\224`\022$" +
      "\n\037MSG_HISTORY_MESSAGE_LIST_READED\020\225`\022(\n#" +
      "MSG_HISTORY_MESSAGE_LIST_READED_RSP\020\226`\022%" +
      "\n HS_PLATFORM_HISTORY_MESSAGE_LIST\020\227`\022)\n" +
      "$HS_PLATFORM_HISTORY_MESSAGE_LIST_RSP\020\230`" +
      "\022)\n$HS_PLATFORM_HISTORY_MESSAGE_LIST_ACK" +
      "\020\231`\022-\n(HS_PLATFORM_HISTORY_MESSAGE_LIST_" +
      "ACK_RSP\020\240`\022,\n\'HS_PLATFORM_HISTORY_MESSAG" +
      "E_LIST_READED\020\241`\0220\n+HS_PLATFORM_HISTORY_" +
      "MESSAGE_LIST_READED_RSP\020\242`\022 \n\033FRIEND_HI" +
      "STORY_MESSAGE_LIST\020\243`\022$\n\037FRIEND_HISTORY_" +
      "MESSAGE_LIST_RSP\020\244`\022$\n\037FRIEND_HISTORY_ME" +
      "SSAGE_LIST_ACK\020\245`\022(\n#FRIEND_HISTORY_MESS" +
      "AGE_LIST_ACK_RSP\020\246`\022\'\n\"FRIEND_HISTORY_ME" +
      "SSAGE_LIST_READED\020\247`\022+\n&FRIEND_HISTORY_M" +
      "ESSAGE_LIST_READED_RSP\020\250`\022\035\n\030P2C_HISTOR" +
      "Y_MESSAGE_LIST\020\251`\022!\n\034P2C_HISTORY_MESSAGE" +
      "_LIST_RSP\020\260`\022!\n\034P2C_HISTORY_MESSAGE_LIST" +
      "_ACK\020\261`\022%\n P2C_HISTORY_MESSAGE_LIST_ACK_" +
      "RSP\020\262`\022$\n\037P2C_HISTORY_MESSAGE_LIST_READE" +
      "D\020\263`\022(\n#P2C_HISTORY_MESSAGE_LIST_READED_" +
      "RSP\020\264`\022\035\n\030P2C_ASSIGN_LEAVE_MESSAGE\020\265`\022!" +
      "\n\034P2C_ASSIGN_LEAVE_MESSAGE_RSP\020\266`\022\033\n\026P2C" +
      "_ASSIGN_KEFU_NOTIFY\020\270`\022\030\n\022MSG_ADD_FRIEND" +
      "_REQ\020\201\200\001\022\030\n\022MSG_ADD_FRIEND_RSP\020\202\200\001\022\033\n\025M" +
      "SG_VERIFY_FRIEND_REQ\020\203\200\001\022\033\n\025MSG_VERIFY_F" +
      "RIEND_RSP\020\204\200\001\022\030\n\022MSG_DEL_FRIEND_REQ\020\205\200\001\022" +
      "\030\n\022MSG_DEL_FRIEND_RSP\020\206\200\001\022\033\n\025MSG_MODIFY_" +
      "FRIEND_REQ\020\207\200\001\022\033\n\025MSG_MODIFY_FRIEND_RSP" +
      "\020\210\200\001\022\033\n\025MSG_SHIELD_FRIEND_REQ\020\211\200\001\022\033\n\025MSG" +
      "_SHIELD_FRIEND_RSP\020\220\200\001\022\026\n\020BPN_MESSAGE_PU" +
      "SH\020\201\240\001\022\032\n\024BPN_MESSAGE_PUSH_RSP\020\202\240\001\022\031\n\023B" +
      "PN_MESSAGE_AUTH_CM\020\203\240\001\022\035\n\027BPN_MESSAGE_AU" +
      "TH_CM_RSP\020\204\240\001\022\026\n\020BPN_MESSAGE_AUTH\020\205\240\001\022\032" +
      "\n\024BPN_MESSAGE_AUTH_RSP\020\206\240\001\022\024\n\016P2C_CREATE" +
      "_REQ\020\201\300\001\022\024\n\016P2C_CREATE_RSP\020\202\300\001\022\023\n\rP2C_CL" +
      "OSE_REQ\020\203\300\001\022\023\n\rP2C_CLOSE_RSP\020\204\300\001\022\027\n\021P2C" +
      "_CLOSE_FORWARD\020\206\300\001\022\021\n\013P2C_MESSAGE\020\207\300\001\022\025" +
      "\n\017P2C_MESSAGE_RSP\020\210\300\001\022\031\n\023P2C_MESSAGE_FOR" +
      "WARD\020\220\300\001\022\031\n\023P2C_MESSAGE_ACK_REQ\020\221\300\001\022\031\n" +
      "\023P2C_MESSAGE_ACK_RSP\020\222\300\001\022\034\n\026P2C_MESSAGE_" +
      "READED_REQ\020\223\300\001\022\034\n\026P2C_MESSAGE_READED_RSP" +
      "\020\224\300\001\022\024\n\016P2C_SWITCH_REQ\020\225\300\001\022\024\n\016P2C_SWITC" +
      "H_RSP\020\226\300\001\022\030\n\022P2C_SWITCH_FORWARD\020\230\300\001\022\031\n\023" +
      "P2C_NOTIFY_SWITCH_C\020\240\300\001\022\027\n\021P2C_LEAVE_MSG" +
      "_REQ\020\243\300\001\022\027\n\021P2C_LEAVE_MSG_RSP\020\244\300\001\022\037\n\031P2" +
      "C_CREATE_SESSION_NOTIFY\020\246\300\001\022\027\n\021APNS_BPN_" +
      "PUSH_REQ\020\201\200\003\022\027\n\021APNS_BPN_PUSH_RSP\020\202\200\003\022\027\n" +
      "\021APNS_MSG_PUSH_REQ\020\203\200\003\022\027\n\021APNS_MSG_PUSH_R" +
      "SP\020\204\200\003*T\n\016PlatformDevice\022\021\n\rUNKOWN_DEVI" +
      "CE\020\000\022\007\n\003WEB\020\001\022\t\n\005PHONE\020\002\022\010\n\004IPAD\020\003\022\t\n\005HS" +
      "PAD\020\004\022\006\n\002PC\020\005"
    };
    // The callback through which the built descriptor reaches the static field.
    com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
      new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
        // The library calls this with the root FileDescriptor after parsing descriptorData.
        public com.google.protobuf.ExtensionRegistry assignDescriptors(
            com.google.protobuf.Descriptors.FileDescriptor root) {
          // Stores the root. This is the only write to descriptor.
          descriptor = root;
          // Returning null tells the library there is no extension registry to apply for this
          // file.
          return null;
        }
      };
    // Parses descriptorData into a FileDescriptor with an empty dependency array, so it is built
    // against no other files, then invokes the assigner. A parse or validation failure here
    // surfaces during class initialization as ExceptionInInitializerError, and any later use of
    // the class then fails with NoClassDefFoundError.
    com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
        }, assigner);
  }

  // @@protoc_insertion_point(outer_class_scope)
}
