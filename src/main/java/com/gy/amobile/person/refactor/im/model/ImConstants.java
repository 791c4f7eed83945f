/*
 * Shared constants for the messaging code: message codes and subcodes as strings, numeric send,
 * load and read states, conversation row and menu type ids, handler, request and task codes,
 * broadcast action names, length limits and timeouts. An interface field is implicitly public,
 * static and final, so other code reads these by name or by implementing the interface, and they
 * hold no state. Most are compile-time constants that javac copies into every class that reads
 * them, so changing a value means rebuilding those classes too.
 */
package com.gy.amobile.person.refactor.im.model;

public interface ImConstants {
	String DEFAULT_IMAGE_FORMAT = ".jpg";
	
	String DEFAULT_AUDIO_FORMAT = ".spx";
	
	/**
	 * The TABLE_ values are consecutive indices from 0 to 6, one per named field, and the _LEN
	 * limits below cover four of those fields.
	 */
	int TABLE_AGE=0;
	int TABLE_SEX=1;
	int TABLE_AREA=2;
	int TABLE_AVATAR=3;
	int TABLE_NICKNAME=4;
	int TABLE_HOBBY=5;
	int TABLE_SIGN=6;
	
	int AGE_LEN = 3;
	/**
	 * The original limit is one above NICKNAME_LEN, 11 against 10.
	 */
	int NICKNAME_LEN_ORIGINAL = 11;//原始用户填写的长度
	int NICKNAME_LEN = 10;
	int HOBBY_LEN = 40;
	int SIGN_LEN = 25;
	
	/**
	 * The audio codes 3001 to 3005 are consecutive and do not overlap the 1300 to 1500 message
	 * codes or the 8xxx connection codes.
	 */
	int IM_AUDIO_SET_TIME=3001;
	int MAX_RECORD_TIME=3002;
	int IM_AUDIO_STOP_RECORD=3003;
	int IM_AUDIO_UPLOAD_RECORD=3004;
	int IM_AUDIO_CANCEL_RECORD=3005;

	
	  int FILE_SAVE_TYPE_IMAGE=19;
	  int FILE_SAVE_TYPE_AUDIO=20;
	  
	  int MSG_CODE_SWITH_FRAGMENT=1300;
	  int MSG_CODE_SEND_MSG_CALL_BACK =1400;//消息回调解析
	  int MSG_CODE_SEND_MSG_UPDATE =1500;//当前用户发送消息时更新会话列表
	  /**
	   * The login values are not declared in numeric order: reconnecting is 8190, connecting 8191,
	   * failed 8192 and succeeded 8193.
	   */
	  int CM_CUST_LOGIN_VALUE_RECONNECTING = 8190;//连接中!
	  int CM_CUST_LOGIN_VALUE_CONNECTING = 8191;//连接中!
	  int CM_CUST_LOGIN_VALUE_SUCCESSED = 8193;//IM连接成功
	  int CM_CUST_LOGIN_VALUE_FAILED = 8192;//IM连接失败
	  int HTTP_PULL_MESSAGE=1;
	
	  int HANDLER_FRIEND_MESSAGE=2;
	  
	  int MSG_SEND_LEN=512;//消息内容长度
	  	//消息编码
	  String MSG_CODE_TEXT="00";
      /**
       * Message codes are two-digit strings, so they must be compared with equals; the text code
       * keeps its leading zero only because it is a String.
       */
      String MSG_CODE_IMG="10";
      String MSG_CODE_AUDIO="13";
      String MSG_CODE_FILE="12";
      String MSG_CODE_LOCATION="11";
      String MSG_CODE_ORDER = "16";
      String MSG_CODE_GOODS="15";
      String MSG_CODE_TIP="70";
      String MSG_CODE_VIDEO="14";
      String MSG_CODE_BUSINESS="50";
      String MSG_CODE_SHARE_PROD="18";//商品分享消息
      String MSG_CODE_SHARE_COMPANY="17";//旺铺分享消息
      
      
      /**
       * MESSAGE_STATE and MESSAGE_UNREAD are both 0, so a stored 0 reads as unread; read is 1 and
       * displayed is 2.
       */
      int MESSAGE_STATE=0;//消息状态
      int MESSAGE_UNREAD=0;//消息未读,数据库标识
      int MESSAGE_ALREADY_READ=1;//消息已读，数据库标识
      int MESSAGE_DISPLAYED=2;
      
      /**
       * The send states are -1, 0 and 1, and MESSAGE_STATE_UN below is also 1, the same value as
       * sending.
       */
      int MESSAGE_STATE_SENDED=0;//消息状态，发送成功
      int MESSAGE_STATE_SENDEDING=1;//消息状态，发送中
      int MESSAGE_STATE_FAILED =-1;//消息状态，发送失败
      
      int MESSAGE_STATE_UN=1;//消息状态，未销毁
      
      //图片消息的发送状态
      int MESSAGE_IMG_STATE_UNLOAD=2;
      /**
       * Counting UNLOAD = 2 above, the image states run from 2 to 5, the audio states from 7 to 9
       * and the video states from 13 to 15, so none of them equals a send state.
       */
      int MESSAGE_IMG_STATE_LOADDING=3;
      int MESSAGE_IMG_STATE_FINISH_SUCCESSED=4;
      int MESSAGE_IMG_STATE_UPLOAD_FAILED=5;
      
      //音频消息的发送状态
      int MESSAGE_AUDIO_STATE_LOADDING=7;
      int MESSAGE_AUDIO_STATE_LOAD_SUCCESSED=8;
      int MESSAGE_AUDIO_STATE_LOAD_FAILED=9;
      
      //视频消息的发送状态
      int MESSAGE_VIDEO_STATE_LOADDING=13;
      int MESSAGE_VIDEO_STATE_LOAD_SUCCESSED=14;
      int MESSAGE_VIDEO_STATE_LOAD_FAILED=15;
      
      
      //会话消息
      int MESSAGE_TYPE_INVALID=-1;
      /**
       * The row types go: mine 0 to 2 and other 3 to 5 for text, image and audio, then video 9 and
       * 10, location 11 and 12, order 13, goods 14, tip 15 and shares 16 to 19. TIME_TITLE 7 and
       * HISTORY_DIVIDER 8, declared further down, fill two of the gaps.
       */
      int MESSAGE_TYPE_MINE_TETX=0;
      int MESSAGE_TYPE_MINE_IMAGE=1;
      int MESSAGE_TYPE_MINE_AUDIO=2;
      
      int MESSAGE_TYPE_OTHER_TEXT=3;
      int MESSAGE_TYPE_OTHER_IMAGE=4;
      int MESSAGE_TYPE_OTHER_AUDIO=5;
      
      int MESSAGE_TYPE_MINE_VIDEO=9;
      int MESSAGE_TYPE_OTHER_VIDEO=10;
      
      int MESSAGE_TYPE_MINE_LOCATION=11;
      int MESSAGE_TYPE_OTHER_LOCATION=12;
      
      int MESSAGE_TYPE_MINE_ORDER=13;
      int MESSAGE_TYPE_MINE_GOODS=14;
      
      int MESSAGE_TYPE_TIP=15;
      int MESSAGE_TYPE_OTHER_SHARE_COMPANY=16;//分享旺铺
      int MESSAGE_TYPE_MINE_SHARE_COMPANY=17;
      
      
      /**
       * The share pairs list OTHER before MINE, the reverse of the text, image and audio pairs.
       */
      int MESSAGE_TYPE_OTHER_SHARE_PROD=18;//分享商品
      int MESSAGE_TYPE_MINE_SHARE_PROD=19;
      
      int POPUP_MENU_TYPE_TEXT=1;
      int POPUP_MENU_TYPE_IMAGE=2;
      int POPUP_MENU_TYPE_AUDIO=3;
      
      int POPUP_MENU_TYPE_VIDEO=4;
      int HIS_MESSAGE_TYPE_INVALID=-1;
      
      
      int POPUP_MENU_TYPE_LOCATION=5;
      int POPUP_MENU_TYPE_SHARE=6;
      
      int DISPLAY_TYPE_TEXT=7;
      int DISPLAY_TYPE_AUDIO=8;
      int DISPLAY_TYPE_IMAGE=9;
      
      /**
       * The display types 7 to 9 follow the popup menu types 1 to 6, and video jumps to 33.
       */
      int DISPLAY_TYPE_VIDEO=33;
      
      String MSG_TYPE_PERSON="2";
      String MSG_TYPE_SYSTEM="1";
      
	     //消息主码
	    String MSG_HSB_PAY="900";
	    String MSG_HS_POINT="800";
		/**
		 * Main codes are three-digit strings and the related subcodes add a leading zero, as with
		 * "800" and "0801". RETURN "0802" and RETURN2 "802" differ only by that zero, so string
		 * equality treats them as two separate codes.
		 */
		String MSG_HS_POINT_GET="0801";

		String MSG_SUBCODE_HS="1000";
		String MSG_SUBCODE_BUSINESS="2000";
		String MSG_FRIEND="4000";
		String MSG_SUBCODE_SUBCMSG="2900";
		
		String MSG_HS_POINT_RETURN="0802";
		String MSG_HS_POINT_RETURN2="802";
		String MSG_HS_POINT_RETURN_SUCCESS="0803";
		String MSG_HSB_PAY_POINT="0901";
		String MSG_HSB_PAY_RETURN="0902";
		
		
	 	  /* 价格消息子码*/
		String  MSG_SUBCODE_PRICEDOWN="02901";
		String  MSG_SUBCODE_SOLDOUT="02902";
		String  MSG_SUBCODE_SHOPCHANGE="02903";
		String  MSG_SUBCODE_SHOPACTIVITY="02904";
		  
		  /* 好收币支付消息子码*/
		String   MSG_SUBCODE_BUSINESS_BIND_CARD="01009";
		/**
		 * This value, "01010", is the same as MSG_SUBCODE_HS_EXPIRED_FAILURE further down, so an
		 * equals check cannot tell the two apart, and they cannot both be case labels in one
		 * string switch.
		 */
		String   MSG_SUBCODE_ORDER_APPLY_DISCOUNT="01010";
	  /* 好收币信件消息子码*/
		 String MSG_SUBCODE_HS_OPEN_LETTER ="01002";
		 String MSG_SUBCODE_HS_PRIVATE_LETTER="01001";
		 String MSG_SUBCODE_BOOKING_RESERVATION_APPLY="02060";
		 String MSG_SUBCODE_BOOKING_RESERVATION_CANCEL="02061";
		 String MSG_SUBCODE_BOOKING_RESERVATION_AUTO_CANCEL="02062";
		 String MSG_SUBCODE_BOOKING_RESERVATION_REFUSE="02063";
		 String MSG_SUBCODE_BOOKING_RESERVATION_ACCEPT="02064";
		 String MSG_SUBCODE_BOOKING_RESERVATION_AGREE_CANCEL="02065";
		 String MSG_SUBCODE_BOOKING_RESERVATION_COMPLETION="02066";
		 String MSG_SUBCODE_HS_CHAT="10101";
		 
		
	  /*好收币免费用药方案*/
		  String MSG_SUBCODE_HS_FREE_MEDICAL_PLAN="01008";
		  String MSG_SUBCODE_HS_TAKE_EFFECT="01006";
		  String MSG_SUBCODE_HS_INVALID="01007";
		  String MSG_SUBCODE_HS_EXPIRED_FAILURE="01010";
		  
		  String  MSG_SUBCODE_CONSUMPTION_INTEGRATING_MESSAGE="01030";
		  String  MSG_SUBCODE_CONSUMPTION_INTEGRAL="01032";
		  String   MSG_SUBCODE_INTEGRATING_CODE_ONLINE_ORDER_PAYMENT="01031";
		  String   MSG_SUBCODE_PAYMENT_CODE_ONLINE_ORDER_PAYMENT="01033";
		  
		  String   MSG_SUBCODE_ALTERNATE_CURRENCY_DEPOSIT="01034";
		  
		  /* 订单消息子码*/
		  
		  
		  
		  String MSG_SUBCODE_SERVICE_ORDER_PAY_SUCCESS="02051";
		  String MSG_SUBCODE_SERVICE_ORDER_CANCEL="02053";
		  String MSG_SUBCODE_SERVICE_ORDER_FREE_RESERVATION="02052";
		  String MSG_SUBCODE_SERVICE_AGREE_CANCEL_ORDER="02056";
		  String MSG_SUBCODE_SERVICE_REJECT__ORDER="02054";
		  String MSG_SUBCODE_SERVICE_RECEIVING_ORDER="02055";
		  String MSG_SUBCODE_SERVICE_COMPLETION="02057";
		  
		  String MSG_SUBCODE_FOOD_PAY_SUCCESS="02041";
		  String MSG_SUBCODE_FOOD_ORDER_CANCEL="02043";
		  String MSG_SUBCODE_FOOD_REJECT__ORDER="02044";
		  String MSG_SUBCODE_FOOD_RECEIVING_ORDER="02045";
		  String MSG_SUBCODE_FOOD_AGREE_CANCEL_ORDER="02046";
		  String MSG_SUBCODE_FOOD_DELIVER_GOODS="02047";
		  String MSG_SUBCODE_FOOD_COMPLETION="02048";
		  String MSG_SUBCODE_FOOD_CASH_ON_DELIVERY="02042";
		  
		  String MSG_SUBCODE_ORDER_COMPANY_CANCEL_ORDER="02006";
		  String MSG_SUBCODE_ORDER_TO_STOCKING="02007";
		  String MSG_SUBCODE_ORDER_PAY_SUCCESS="02001";
		  String MSG_SUBCODE_ORDER_CANCEL_ORDER="02002";
		  String MSG_SUBCODE_ORDER_DELIVER_GOODS="02004";
		  String MSG_SUBCODE_ORDER_DELAYED_DELIVERY="02009";
		  String MSG_SUBCODE_ORDER_MODIFY_FREIGHT="02010";
		     	  
		  /* 好友消息子码*/
	    
		     String  MSG_SUBCODE_ADD_FRIEND="4101"; //添加好友请求消息
		     /**
		      * The friend subcodes 4101 to 4106 sit under MSG_FRIEND "4000", and the kick code is
		      * "4001".
		      */
		     String  MSG_SUBCODE_CONFIRM_FRIEND="4102"; //添加好友确认消息
		     String  MSG_SUBCODE_REJECT_FRIEND="4103"; //拒绝好友消息
		     String  MSG_SUB_MSG_CODE_DEL_FRIEND="4104";     //删除好友
		     String  MSG_SUB_MSG_CODE_MOVE_IN_BLACKLISTED="4105";  //移入黑名单 
		     String  MSG_SUB_MSG_CODE_MOVE_OUT_BLACKLISTED="4106"; //移出黑名单   
		     String  MSG_SUBCODE_KICK="4001";
		     
		     /* 好友状态*/
		     int FRIEND_STATUS_ADD=1;
		     int FRIEND_STATUS_ACCEPT=2;
		     int FRIEND_STATUS_REFUSE=3;
		     int FRIEND_STATUS_DEL=4;
		     int FRIEND_STATUS_VALIDATE=5;
		     
		     
	       int SREACH_CHAT_TYPE=0;
	       int SREACH_FRIEND_TYPE=1;
	       int SREACH_SHOP_TYPE=2;
	       int SREACH_MORE_TYPE=3;
	       int SREACH_TAG_TYPE=4;
		      
		  		//连接状态
	   		int CM_CUST_KICKOUT_VALUE=8198;
			int CM_CUST_LOGIN_VALUE_NETWORK_FAILED=8102;
			int CM_CUST_LOGIN_VALUE_NETWORK_SUCCESSED=8101;
		   	
	   	    int  RANDOM_TYPE_MSEESAGE_REQUESTNO=17;
	   	    int RANDOM_TYPE_FILENAME=16;
	   	    
	   	    String MSG_OVERVIEW_DISPLAY_TYPE_AUDIO="[ 语音 ]";
	   	    String MSG_OVERVIEW_DISPLAY_TYPE_VIDEO="[ 视频 ]";
	   	    String MSG_OVERVIEW_DISPLAY_TYPE_IMAGE="[ 图片 ]";
	   	    String MSG_OVERVIEW_DISPLAY_TYPE_LOCATION="[ 位置 ]";
	   	    String MSG_OVERVIEW_DISPLAY_TYPE_SHARE="[ 分享消息 ]";
	   	    String MSG_OVERVIEW_DISPLAY_TYPE_OTHERS="[ 其它消息 ]";
	   	    
	   	    
	   	    /**
	   	     * The group values are the P2P values plus the flag 16 (text 1 becomes 17, audio 2
	   	     * becomes 18). So for 17, 17 & 16 is nonzero, which marks a group message, and 17 & 15
	   	     * gives 1, which is text.
	   	     */
	   	    byte MSG_TYPE_GROUP_FLAG=16;
	   	    byte MSG_TYPE_P2P_AUDIO=2;
	   	    byte MSG_TYPE_P2P_FLAG=0;
	   	    byte MSG_TYPE_P2P_TEXT=1;
	   	    byte MSG_TYPE_GROUP_TEXT=17;
	   	    byte MSG_TYPE_GROUP_AUDIO=18;
	   	 
	   	    
	   	     int MESSAGE_TYPE_HISTORY_DIVIDER=8;
	 		 int  MESSAGE_TYPE_TIME_TITLE=7;
	 		 /**
	 		  * public static final adds nothing here, since every interface field already carries
	 		  * those modifiers.
	 		  */
	 		 public static final String KEY_AVATAR_URL = "key_avatar_url";
			 String HISTORY_DIVIDER_TAG="history_divider_tag";
			 String MD5_KEY="%032xxnMGJ";
			 int TOPTYPECOUNT=25;
			 /**
			  * VIEW_TYPE_COUNT is 21, two above the largest MESSAGE_TYPE value, which is 19 for
			  * MINE_SHARE_PROD.
			  */
			 int VIEW_TYPE_COUNT=21;
			 int DEFAULT_EMO=18;
			 /*请求码*/
			 int CAMERA_WITH_DATA= 3023;//打开照相机
			 
			 int AUDIO_PLAY_MODE_NORMAL=0;//正常播放模式
			 int AUDIO_PLAY_MODE_IN_CALL=2;//通话播放模式
			 /*回传码*/
			 int PHOTO_BACK_DATA=9;
			 int ALBUM_BACK_DATA=5;
			 int ALBUM_PREVIEW_BACK=3;
			 
			  /**
			   * This is 9, the same value as PHOTO_BACK_DATA, so comparing against one also
			   * matches the other.
			   */
			  int PERSON_LOCATION_BACK_DATA=9;
			  int VIDEO_BACK_DATA=7;
			  
			  int MAX_SELECT_IMAGE_COUNT=9;//最多可选图片数
				/**表情一页显示的数量*/
				int EMO_PAGE_SIZE=21;
				/**表情一行显示的行数*/
				int EMO_LINE_COUNT=7;
				
				 /*广播*/
				  String  INTENT_EXTRA_PROTOBUF_SERVICE_ACTION_LOGIN = "protobuf_action";//用户登录和IM注册后通知
				  String  INTENT_EXTRA_PROTOBUF_SERVICE_ACTION_LOGIN_IN = "protobuf_action_login_in";//第一次打开app登录
				  String  INTENT_EXTRA_PROTOBUF_SERVICE_ACTION_LOGIN_OUT = "protobuf_action_login_out";//用户登出的广播
				  String  INTENT_EXTRA_PROTOBUF_SERVICE_ACTION_LOGIN_RESTART = "protobuf_action_login_restart";
				  String  INTENT_EXTRA_PROTOBUF_FRIEND_ACTION = "protobuf_action_friend";
				
				/**
				 * The task ids run from 0 to 12 with no gaps or repeats.
				 */
				int TASK_TEST = 0;
				int TASK_AUTH = 1;
				int TASK_LOGIN = 2;
				int TASK_FINISH_RECORD_VOICE = 3;
				int TASK_DOWNLOAD_IMAGE = 4;
				int TASK_UPLOAD_IMAGE = 5;
				int TASK_GET_GOOD_DETAIL = 6;
				int TASK_CONVERT_TOKEN = 7;
				int TASK_SEND_IMAGELIST = 8;//发送多张图片
				int TASK_SEND_AUDIO_MESSAGE = 9;//发送音频
				int TASK_CHECK_USER_BLOCK = 10;
				int TASK_UPLOAD_AUDIO = 11;//上传音频
				int TASK_UPLOAD_VIDEO = 12;//上传视频
				
				int MEDIA_TYPE_IMAGE = 1;
				 /**语音发送超过时间后提示发送失败*/
	   	        long SEND_MSG_TIME_OUT=15*1000;
	   	        
	   	        /**
	   	         * 5001 does not overlap the audio codes 3001 to 3005 or the request code 3023.
	   	         */
	   	        int RECEIVE_OFFLINEMSG=5001;//直接走消息流程获取离线消息，接受通知栏消息
	   	     /**
	   	      * This is 30000, twice the 15 * 1000 = 15000 of SEND_MSG_TIME_OUT, which is a long
	   	      * while this is an int.
	   	      */
	   	     public static final int HTTP_TIME_OUT = 30000;
	   	  
			 /**
			  * Paging starts at index 0, with at most 20 items per page.
			  */
			 public static final int PER_PAGE_MAX = 20;
			 public static final int PAGE_START=0;
			 
			 public static final int GETSHOPSHORTLYINFO = 10013; 
			
			public static final int IM_FRIEND_LABEL_COUNT=8;
			
			public static final int IM_STATE_ICON=2009;
}
