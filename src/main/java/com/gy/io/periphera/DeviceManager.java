/*
 * Passes app requests to peripheral devices (printer, card scanner, magnetic card reader, password
 * keypad, advertising display) and to a cloud connection, all through Android broadcasts. Most
 * commands are framed with Util.packData, broadcast by SendDataToNetcenter, and followed by a
 * timeout Runnable posted on the shared handler. The report* methods take incoming results: each
 * cancels its pending timeout and forwards the result to the listener on the matching manager. A
 * timeout that fires first sends a failure code down that same report path. init must succeed
 * before any other call, because the managers and mContext stay null until then.
 */
package com.gy.io.periphera;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.gy.io.periphera.api.AdvertisingManager;
import com.gy.io.periphera.api.CloudConnectManager;
import com.gy.io.periphera.api.MagneticCardManager;
import com.gy.io.periphera.api.PasswordWdManager;
import com.gy.io.periphera.api.PrintManager;
import com.gy.io.periphera.api.ScanManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

/**
 * Holds one manager object per device type plus the Context used for every broadcast; the device
 * flags are static, so they live with the class and not with the instance.
 */
public class DeviceManager {
	/**
	 * Extra key under which SendDataToNetcenter attaches the packed command bytes.
	 */
	private final static String DATA_CONTENT = "gy_content";// data content in intent
	/**
	 * init compares its argument with this exact string (case-sensitive) and refuses to start on
	 * any other value.
	 */
	public final static String DESKEY = "segsetsdfersaweged";// key required by init

	private final static String CONNECT_CONTENT = "gyconnect_content";// data content in intent
	private final static String BOADCAST_SEND_TO_SYSTEM = "gy.io.periherals.PadDataSend";// sned data cmd to net center
	private final static String BOADCAST_GET_FROM_SYSTEM = "gy.io.periherals.PadDataGet";// get data from net center
	public final static String BOADCAST_GET_GYCONNECT_STATES = "gy.io.periherals.getgyconnect";
	private final static String BOADCAST_GYCONNECT_STATES = "gy.io.periherals.gyconnect.state";

	private static DeviceManager mDeviceMgr = null; // device manager instance
	private Context mContext = null;

	private PrintManager mPrintMgr = null;
	private ScanManager mScanMgr = null;
	private IMservice imService = null;
	private PasswordWdManager mPwMgr = null;
	private MagneticCardManager mCardMgr = null;
	private AdvertisingManager mAdvertsingMgr = null;
	private CloudConnectManager mCloudConnectMgr = null;
	/**
	 * Timeout in milliseconds (4 seconds) for the open/close and loop-time requests; printing uses
	 * 20000 and picture sending uses DefaultDelayConfig.
	 */
	private final static int RETURN_DLAY = 4000;

	/**
	 * Set by PrintNew and cleared by reportPrintResult, so the print timeout reports only when no
	 * result has come in.
	 */
	private static boolean IsPrint = false;
	/**
	 * These two flags gate reportSwingCard by card source; both start true, so swipes from either
	 * source are delivered until setMagneticCardReadTypeFalse turns one off.
	 */
	private static boolean mReadTableMagneticCardType = true; // desk card
																// type true
	private static boolean mReadCloudMagneticCardType = true; // Cloud card
																// type true
	private static boolean mIsConnected = false;
	/**
	 * Set when the keypad open is requested; the next flag becomes true only when the open result
	 * is 0, and reportPassword needs both.
	 */
	private static boolean mIsPasswordOpened = false;
	private static boolean mIsRetPasswordOpened = false;

	/**
	 * The no-arg Handler binds to the Looper of the thread that first calls getInstance, so every
	 * timeout Runnable runs on that thread.
	 */
	private Handler handler = new Handler();

	/**
	 * Print Cmd is Timeout
	 */
	private Runnable printRunnableRef = new Runnable() {
		public void run() {
			if (IsPrint) {
				IsPrint = false;
				reportPrintResult(PrintManager.PRINT_RETURN_ERROR_TIMEOUT);
			}
		}
	};
	/**
	 * open or close Scan TimeOut
	 */
	private Runnable scanOpenRunnableRef = new Runnable() {
		public void run() {
			// A timeout reports -1 through the normal result path, so the listener cannot tell it
			// apart from a device-side failure.
			reportScanOpenRet(-1);
		}
	};
	private Runnable scanCloseRunnableRef = new Runnable() {
		public void run() {
			reportScanCloseRet(-1);
		}
	};
	/**
	 * open or close magnetic card TimeOut
	 */
	private Runnable magneticCardOpenRunnableRef = new Runnable() {
		public void run() {
			reportMagneticCardOpenRet(-1);
		}
	};
	private Runnable magneticCardCloseRunnableRef = new Runnable() {
		public void run() {
			reportMagneticCardCloseRet(-1);
		}
	};
	/**
	 * Password Open or close TimeOut
	 */
	private Runnable PasswordOpenRunnableRef = new Runnable() {
		public void run() {
			// Via reportPasswordOpenRet(-1), this also sends a close command if the open is still
			// pending.
			reportPasswordOpenRet(-1);
		}
	};
	private Runnable PasswordCloseRunnableRef = new Runnable() {
		public void run() {
			reportPasswordCloseRet(-1);
		}
	};
	/**
	 *  Advertising Send PicCmd is Timeout
	 */
	private Runnable SendPictureRunnableRef = new Runnable() {
		public void run() {
			reportSendPictureRet(AdvertisingManager.PIC_SEND_TIMEOUT);
		}
	};
	private Runnable PlayingLoopTimeRunnableRef = new Runnable() {
		public void run() {
			// A timeout here reports 1, not -1 as the device timeouts do.
			reportPlayingLoopSetRet(1);
		}
	};

	/**
	 * Singleton
	 */
	public static DeviceManager getInstance() {
		// Created lazily on first call; later calls return the same object.
		if (null == mDeviceMgr) {
			mDeviceMgr = new DeviceManager();
		}
		return mDeviceMgr;
	}

	/**
	 * Init Device manager and start the IM service
	 */
	public boolean init(Context context, String DeskEy) {
		// The key is checked before the context, so a wrong key fails with a log entry even when
		// the context is valid.
		if (!(CheckDESKey(DeskEy))) {
			Log.e("DeviceManager", "Init key is Faild !!");
			return false;
		} else {
			if (context == null) {
				return false;
			} else {
				// Every successful init builds new managers, so listeners registered on managers
				// from an earlier init are no longer called.
				mScanMgr = new ScanManager();
				mPrintMgr = new PrintManager();
				mPwMgr = new PasswordWdManager();
				mCardMgr = new MagneticCardManager();
				mAdvertsingMgr = new AdvertisingManager();
				mCloudConnectMgr = new CloudConnectManager();
				mContext = context;
				Intent intent = new Intent();
				intent.setClass(mContext, IMservice.class);
				// Starts IMservice; UnInit stops it again through the static getImService
				// accessor.
				mContext.startService(intent);
				return true;
			}
		}
	}

	/**
	 * Check DES key is right
	 * 
	 * @param DESKey
	 * @return boolean
	 */
	private boolean CheckDESKey(String DESKey) {
		if ((null != DESKey) && (DESKEY.equals(DESKey))) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * uninit, stop the IM service
	 */
	public void UnInit() {
		// Stops only the service; the managers, context and device flags remain as they were.
		IMservice im = IMservice.getImService();
		if (im != null) {
			im.stopSelf();
		}
	}

	/**
	 * get the printer manager instance
	 * 
	 * @return
	 */
	public PrintManager getPrintManager() {
		return mPrintMgr;
	}

	/**
	 * get the scan card manager
	 * 
	 * @return
	 */
	public ScanManager getScanCardManager() {
		return mScanMgr;
	}

	/**
	 * get the password manager
	 * 
	 * @return
	 */
	public PasswordWdManager getPassworWdManager() {
		return mPwMgr;
	}

	/**
	 * get the Magnetic card manager
	 * 
	 * @return
	 */
	public MagneticCardManager getMagneticCardManager() {
		return mCardMgr;
	}

	/**
	 * 宣传图Manager
	 * 
	 * @return
	 */
	public AdvertisingManager getAdvertisingManager() {
		return mAdvertsingMgr;
	}

	/**
	 * get the CloudConnect manager 获得连接云平台Manager
	 * 
	 * @return
	 */
	public CloudConnectManager getCloudConnectManager() {
		return mCloudConnectMgr;
	}

	/**
	 * 断线连接或者连接时调用
	 * 
	 * @param state
	 */
	public void SetCloudConnectState(boolean state) {
		// Records the state only; listeners are told through reportCloudConnectState.
		mIsConnected = state;
	}

	public boolean IsCloudConnected() {
		return mIsConnected;
	}

	public void reportCloudConnectState(boolean isconnected) {
		if (mCloudConnectMgr.mListener != null) {
			mCloudConnectMgr.mListener.ConnectStateChanged(isconnected);
		}
	}

	/**
	 * report printer result to app
	 * 
	 * @param result
	 */
	public void reportPrintResult(int result) {
		/* is printing False */
		IsPrint = false;
		// Cancelling here keeps the 20-second timeout from sending a second report after a real
		// result.
		PrintTimeOutWaitRemove();
		if (mPrintMgr.printResultlisten != null) {
			mPrintMgr.printResultlisten.onGetPrintResultState(result);
		}
	}

	/**
	 * print the new
	 * 
	 * @param mImg
	 * @return
	 */
	public int PrintNew(byte[] mImg) {
		byte[] mSend;
		//只管把数据透传过去
		mSend = mImg;
		// Image bytes go out unframed, with no packData command byte as the other commands have;
		// the method returns 0 whether or not a result ever arrives.
		SendDataToNetcenter(mSend);
		IsPrint = true;
		PrintTimeOutWait();
		return 0;
	}

	/**
	 * Remove TimeOut
	 */
	private void PrintTimeOutWaitRemove() {
		handler.removeCallbacks(printRunnableRef);
	}

	/**
	 * start TimeOut
	 */
	private void PrintTimeOutWait() {
		// 20000 ms, i.e. 20 seconds to wait for a print result.
		handler.postDelayed(printRunnableRef, 20000);
	}

	/**
	 * open the scan device
	 */
	public void openScanDevice() {
		// Open and close send the same one-byte payload; only the command character passed to
		// packData differs.
		byte[] send = new byte[1];
		send[0] = -18;
		byte[] data = Util
				.packData(Util.charToByte('\u00c0'),
						send);
		SendDataToNetcenter(data);
		scanOpenTimeOutWait();
	}

	/**
	 * close the scan device
	 */
	public void closeScanDevice() {
		byte[] send = new byte[1];
		send[0] = -18;
		byte[] data = Util
				.packData(Util.charToByte('\u00c1'),
						send);
		SendDataToNetcenter(data);
		scanCloseTimeOutWait();
	}

	/**
	 * report result of scanning card
	 * 
	 * @param cardNum
	 */
	public void reportScanResult(String cardNum) {
		if (mScanMgr.scanResultlisten != null) {
			mScanMgr.scanResultlisten.onGetScanResult(cardNum);
		}
	}

	public void reportScanOpenRet(int ret) {
		// The timeout is removed before notifying, so a result that arrives in time cancels the -1
		// report.
		scanOpenTimeOutWaitRemove();
		if (mScanMgr.scanResultlisten != null) {
			mScanMgr.scanResultlisten.open(ret);
		}
	}

	public void reportScanCloseRet(int ret) {
		scanCloseTimeOutWaitRemove();
		if (mScanMgr.scanResultlisten != null) {
			mScanMgr.scanResultlisten.close(ret);
		}
	}

	private void scanOpenTimeOutWaitRemove() {
		handler.removeCallbacks(scanOpenRunnableRef);
	}

	private void scanOpenTimeOutWait() {
		handler.postDelayed(scanOpenRunnableRef, RETURN_DLAY);
	}

	private void scanCloseTimeOutWaitRemove() {
		handler.removeCallbacks(scanCloseRunnableRef);
	}

	private void scanCloseTimeOutWait() {
		handler.postDelayed(scanCloseRunnableRef, RETURN_DLAY);
	}

	/**
	 * open the Magnetic card device
	 */
	public void openMagneticCardDevice() {
		byte[] send = new byte[1];
		send[0] = -18;
		byte[] data = Util.packData(
				Util.charToByte('\u00d0'), send);
		SendDataToNetcenter(data);
		magneticCardOpenTimeOutWait();
	}

	/**
	 * close the Magnetic card device
	 */
	public void closeMagneticCardDevice() {
		byte[] send = new byte[1];
		send[0] = -18;
		byte[] data = Util.packData(
				Util.charToByte('\u00d1'), send);
		SendDataToNetcenter(data);
		magneticCardCloseTimeOutWait();
	}

	/**
	 * report the swingcard result
	 * 
	 * @param type
	 *            ,cardNum
	 */
	public void reportSwingCard(int type, String cardNum) {
		// A swipe is delivered only when its source type matches a type whose read flag is on;
		// types other than the two constants are dropped.
		if (mCardMgr.mListener != null) {
			if ((type == MagneticCardManager.READTYPE_TABLET) && (mReadTableMagneticCardType)) {
				mCardMgr.mListener.GetMagneticCard(cardNum);
			}
			if ((type == MagneticCardManager.READTYPE_CLOUD) && (mReadCloudMagneticCardType)) {
				mCardMgr.mListener.GetMagneticCard(cardNum);
			}
		}
	}
	/**
	 * set the Magnetic type true
	 * 
	 * @param Type
	 */
	public void setMagneticCardReadType(int Type) {
		// Any other value leaves both flags unchanged.
		if(Type == MagneticCardManager.READTYPE_CLOUD){
			mReadCloudMagneticCardType =  true;
		}
		if(Type == MagneticCardManager.READTYPE_TABLET){
			mReadTableMagneticCardType = true;
		}
	}
	public void setMagneticCardReadTypeFalse(int Type) {
		if(Type == MagneticCardManager.READTYPE_CLOUD){
			mReadCloudMagneticCardType =  false;
		}
		if(Type == MagneticCardManager.READTYPE_TABLET){
			mReadTableMagneticCardType = false;
		}
	}
	/**
	 * report the magnetic open or close result
	 * 
	 * @param ret
	 */
	public void reportMagneticCardOpenRet(int ret) {
		magneticCardOpenTimeOutWaitRemove();
		if (mCardMgr.mListener != null) {
			mCardMgr.mListener.open(ret);
		}
	}

	public void reportMagneticCardCloseRet(int ret) {
		magneticCardCloseTimeOutWaitRemove();
		if (mCardMgr.mListener != null) {
			mCardMgr.mListener.close(ret);
		}
	}

	private void magneticCardOpenTimeOutWaitRemove() {
		handler.removeCallbacks(magneticCardOpenRunnableRef);
	}

	private void magneticCardOpenTimeOutWait() {
		handler.postDelayed(magneticCardOpenRunnableRef, RETURN_DLAY);
	}

	private void magneticCardCloseTimeOutWaitRemove() {
		handler.removeCallbacks(magneticCardCloseRunnableRef);
	}

	private void magneticCardCloseTimeOutWait() {
		handler.postDelayed(magneticCardCloseRunnableRef, RETURN_DLAY);
	}

	/**
	 * report the PasswordClose result
	 * 
	 * @param ret
	 */
	public void reportPasswordClose(int ret) {
		if (mPwMgr.mListener != null) {
			mPwMgr.mListener.close(ret);
		}
	}

	/**
	 * report the password result
	 * 
	 * @param type
	 *            ,password
	 */
	public void reportPassword(byte type, String password) {
		// Input is dropped unless an open was requested and the device confirmed it with result 0.
		if (!mIsRetPasswordOpened || !mIsPasswordOpened) // 没有开启键盘
			return;
		if (mPwMgr.mListener != null) {
			// Types other than the password and number-input constants are ignored.
			if (type == PasswordWdManager.TPYE_PASSWORD) { // 密码键盘
				mPwMgr.mListener.getInputPassword(password);
			} else {
				if (type == PasswordWdManager.TPYE_NUM_INPUT) { // 数字键盘
					mPwMgr.mListener.getInputNum(password);
				}
			}
		}
	}

	/**
	 * open the password
	 * 
	 * @param type
	 * @param Order
	 */

	public void openPassword(byte type, String Order) {
		mIsPasswordOpened = true;
		// Payload is the type byte followed by the Order bytes; for Order "123" it is 4 bytes,
		// with send[0] = type and send[1..3] holding the characters.
		byte[] send = new byte[Order.getBytes().length + 1];
		send[0] = type;
		// String.getBytes() uses the platform default charset, so non-ASCII orders depend on that
		// encoding.
		System.arraycopy(Order.getBytes(), 0, send, 1, Order.getBytes().length);
		byte[] data = Util.packData(
				Util.charToByte('\u00b1'), send);
		SendDataToNetcenter(data);
		PasswordOpenTimeOutWait();
	}

	public void closePassWord() {
		mIsRetPasswordOpened = false;
		mIsPasswordOpened = false;
		byte[] send = new byte[1];
		send[0] = -18;
		byte[] data = Util.packData(
				Util.charToByte('\u00b3'), send);
		SendDataToNetcenter(data);
		PasswordCloseTimeOutWait();
	}

	public void reportPasswordOpenRet(int ret) {
		// A result that arrives after closePassWord has cleared the flag is ignored, and its
		// timeout is not removed here.
		if (!mIsPasswordOpened)
			return;
		if (ret == 0) {
			mIsRetPasswordOpened = true;
		} else {
			mIsRetPasswordOpened = false;
			mIsPasswordOpened = false;
			closePassWord();
		}
		PasswordOpenTimeOutWaitRemove();
		if (mPwMgr.mListener != null) {
			mPwMgr.mListener.open(ret);
		}
	}

	public void reportPasswordCloseRet(int ret) {
		// closePassWord clears mIsPasswordOpened before sending, so the listener is called here
		// only if openPassword has set it again since.
		if (mIsPasswordOpened) {
			if (mPwMgr.mListener != null) {
				mPwMgr.mListener.close(ret);
			}
		}
		PasswordCloseTimeOutWaitRemove();
		mIsRetPasswordOpened = false; // 连接状态没有打开
		mIsPasswordOpened = false; // 未打开被动操作
	}

	private void PasswordOpenTimeOutWaitRemove() {
		handler.removeCallbacks(PasswordOpenRunnableRef);
	}

	private void PasswordOpenTimeOutWait() {
		handler.postDelayed(PasswordOpenRunnableRef, RETURN_DLAY);
	}

	private void PasswordCloseTimeOutWaitRemove() {
		handler.removeCallbacks(PasswordCloseRunnableRef);
	}

	private void PasswordCloseTimeOutWait() {
		handler.postDelayed(PasswordCloseRunnableRef, RETURN_DLAY);
	}

	/**
	 * send advertising picture to cloud 推送宣传图给云后台
	 * 
	 * @param pieceNum
	 * @param picFilePath
	 * 
	 * @return int
	 */

	public int SendPictureToCloud(int pieceNum, String picFilePath) {
		// The cast keeps the low 8 bits, e.g. pieceNum 300 becomes 44.
		byte num = (byte) pieceNum;
		// Each check below reports a failure and returns -1 without posting a timeout;
		// reportSendPictureRet still cancels any timeout left from an earlier send.
		if (TextUtils.isEmpty(picFilePath)) {
			reportSendPictureRet(AdvertisingManager.FILE_NOT_EXISTS);
			return -1;
		}
		File picFile = new File(picFilePath);

		if (!picFile.exists()) {
			reportSendPictureRet(AdvertisingManager.FILE_NOT_EXISTS);
			return -1;
		}
		byte[] picData = Util.getFileBytes(picFilePath);
		// The file must be readable and also decodable as an image by CheckFileIsPic.
		if (picData == null
				|| (!CheckFileIsPic(picFilePath))) {
			reportSendPictureRet(AdvertisingManager.PIC_STYE_ERROR);
			return -1;
		}
		// Limit is 409600 bytes (400 KiB); a file of exactly that size is accepted.
		if (picData.length > 409600) {
			reportSendPictureRet(AdvertisingManager.PIC_SIZI_ERROR);
			return -1;
		}
		// The piece number and image bytes are wrapped by packPicAdvertisingSet first, then framed
		// by packData with its own command byte.
		byte[] pamPicdata = Util.packPicAdvertisingSet(num, picData);
		byte[] data = Util.packData(
				Util.charToByte('\u00e0'),
				pamPicdata);
		SendDataToNetcenter(data);
		SendPictureTimeOutWait();
		return 0;
	}

	/**
	 * report result of Send Picture to Cloud
	 * 
	 * @param ret
	 */
	public void reportSendPictureRet(int ret) {
		SendPictureimeOutWaitRemove();
		if (mAdvertsingMgr.mListener != null) {
			mAdvertsingMgr.mListener.GetResultOfSendPicture(ret);
		}
	}

	private void SendPictureimeOutWaitRemove() {
		handler.removeCallbacks(SendPictureRunnableRef);
	}

	private void SendPictureTimeOutWait() {
		handler.postDelayed(SendPictureRunnableRef,
				DefaultDelayConfig.SEND_PICTURE_TIMEOUT);
	}

	/**
	 * Check file is picture format. 解析图片格式
	 * 
	 * @param path
	 * @return boolean
	 */
	public boolean CheckFileIsPic(String path) {
		// createFromPath returns null when the file cannot be decoded as an image, so this test
		// decodes the whole file.
		Drawable drawable = Drawable.createFromPath(path);
		if (drawable == null) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * set Advertising Picture's sceneTime
	 * 
	 * @param sec
	 */
	public void setCloudAdvertisingPlayingLoopTime(byte sec) { // 设置播发的间隔数
		// The interval is sent as one raw byte, so it is limited to the byte range.
		byte[] second = new byte[1];
		second[0] = sec;
		byte[] data = Util
				.packData(Util.charToByte('\u00e1'), second);
		SendDataToNetcenter(data);
		PlayingLoopSetTimeOutWait();
	}

	private void PlayingLoopSetTimeOutWaitRemove() {
		handler.removeCallbacks(PlayingLoopTimeRunnableRef);
	}

	private void PlayingLoopSetTimeOutWait() {
		handler.postDelayed(PlayingLoopTimeRunnableRef, RETURN_DLAY);
	}

	/**
	 * report result of set Advertising Picture's sceneTime
	 * 
	 * @param ret
	 */
	public void reportPlayingLoopSetRet(int ret) {
		PlayingLoopSetTimeOutWaitRemove();
		if (mAdvertsingMgr.mListener != null) {
			mAdvertsingMgr.mListener.GetResultOfSetAdvertisingLoopTime(ret);
		}
	}

	/**
	 * 发现附近云列表
	 * 
	 * @param boxConnectList
	 */
	public void reportBoxConnectList(List<CloudConnectEntity> boxConnectList) {
		if (mCloudConnectMgr.mCloudListListener != null) {
			mCloudConnectMgr.mCloudListListener
					.GetResultOfBoxList(boxConnectList);
		}
	}

	/**
	 * 设置连接云ID的结果
	 * 
	 * @param isOk
	 */
	public void reportSetConnectBoxId(boolean isOk) {
		if (mCloudConnectMgr.mCloudConnectIdListener != null) {
			mCloudConnectMgr.mCloudConnectIdListener
					.GetResultOfSetConnectToCloudId(isOk);
		}
	}

	/**
	 * 请求附近云环境
	 */
	public void getBoxConnectList() {
		// The request carries no data; the list comes back through reportBoxConnectList.
		SendBoadcast("gy.io.periherals.jartogyconnect.boxlist");
	}

	/**
	 * 连接云ID
	 * 
	 * @param id
	 */
	public void ConnectBoxID(String id) {
		// The id goes in the "boxconnectID" extra; the outcome comes back through
		// reportSetConnectBoxId.
		SendBoadcastToConnectBoxID(
				"gy.io.periherals.jartogyconnect.connectId", id);
	}

	/**
	 * [Tool] compress a bitmap to PNG bytes
	 */
	public byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument 100 does not change the output.
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	/**
	 * [Tool] send data to netcenter
	 */
	private int SendDataToNetcenter(byte[] data) {
		// Every framed device command goes out through this one action; the return value is always
		// 0.
		Intent in = new Intent();
		in.setAction(BOADCAST_SEND_TO_SYSTEM);
		in.putExtra(DATA_CONTENT, data); /* send data */
		mContext.sendBroadcast(in);
		return 0;
	}

	/**
	 * [Tool] send Boadcast to netcenter
	 */
	private void SendBoadcast(String name) {
		Intent in = new Intent();
		in.setAction(name);
		mContext.sendBroadcast(in);
	}

	/**
	 * 请求连云平台
	 */
	private void SendBoadcastToConnectBoxID(String name, String Id) {
		Intent in = new Intent();
		in.setAction(name);
		in.putExtra("boxconnectID", Id);
		mContext.sendBroadcast(in);
	}
}
