/*
 * Bridges the device API and other processes over Android broadcasts. onCreate registers one
 * receiver for five actions, publishes the instance through getImService and asks for the current
 * cloud connection state. Outgoing byte frames leave through SendDataToNetcenter. Incoming frames
 * are split by Util into a two-byte command and a payload in RecvCMDResolve, and their results,
 * states, card numbers and passwords are passed to report calls on the DeviceManager singleton.
 * Card numbers and passwords arrive DES-encrypted and are decrypted here; if decryption throws,
 * the stack trace is printed and nothing is reported.
 */
package com.gy.io.periphera;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.gy.io.periphera.api.MagneticCardManager;

import java.util.ArrayList;
import java.util.List;

public class IMservice extends Service
{
	Context mContext;
	DeviceManager mDeviceMgr = null;
    /**
     * Static, so the last state received outlives any one service instance; it stays false until a
     * state broadcast arrives.
     */
    private static boolean mIsConnectCloud=false;//当前连接状态
    private static IMservice inst=null;
	
    /**
     * Returns null until onCreate has run, so callers must check the result before use.
     */
    public static IMservice getImService(){
        return inst;
    }

    //===================广播名字开始======================
    private static final String BOADCAST_SEND_TO_SYSTEM = "gy.io.periherals.PadDataSend";
	private static final String BOADCAST_GET_FROM_SYSTEM = "gy.io.periherals.PadDataGet";
	
	private static final String BOADCAST_GYCONNECT_STATES = "gy.io.periherals.gyconnect.state";
	private static final String BOADCAST_GET_GYCONNECT_STATES = "gy.io.periherals.getgyconnect";

    private static final String BOADCAST_GYCONNECT_TO_JAR_CONNECT_ID = "gy.io.periherals.gyconnecttojar.connectId";
    private static final String BOADCAST_GYCONNECT_TO_JAR_BOXLIST = "gy.io.periherals.gyconnecttojar.boxlist";

    public static final String BOADCAST_JAR_TO_GYCONNECT_CONNECT_ID = "gy.io.periherals.jartogyconnect.connectId";
    public static final String BOADCAST_JAR_TO_GYCONNECT_BOXLIST = "gy.io.periherals.jartogyconnect.boxlist";
    //===================广播名字结束======================
	//===================广播数据名字开始==========================
	private static final String DATA_CONTENT = "gy_content";
	private static final String CONNECT_CONTENT = "gyconnect_content";
	//===================广播数据名字结束==========================

	//==================磁卡开始==============================
    private static final String MAGNETIC_CARD_DETECT="com.gyist.cloudmagnetic_card";
	/**
	 * Holds the latest sensor reading; each rdResult call overwrites it.
	 */
	private String sensorData;
	//==================磁卡结束==============================
	
	
	private IMserviceBinder binder = new IMserviceBinder();
	
	@Override
	public IBinder onBind(Intent arg0) 
	{
		// The binder only hands back this object, so it works for clients in the same process.
		return binder;
	}
	
	@Override
	public void onCreate() 
	{
		super.onCreate();
		mContext = getApplicationContext();
		mDeviceMgr = DeviceManager.getInstance();
		// 用来接收广播的数据
		IntentFilter U_fileter = new IntentFilter();
		U_fileter.addAction(BOADCAST_GET_FROM_SYSTEM);
		U_fileter.addAction(BOADCAST_GYCONNECT_STATES);
        U_fileter.addAction(MAGNETIC_CARD_DETECT);
        U_fileter.addAction(BOADCAST_GYCONNECT_TO_JAR_BOXLIST);
        U_fileter.addAction(BOADCAST_GYCONNECT_TO_JAR_CONNECT_ID);
		// Stays registered until onTaskRemoved or onDestroy unregisters it.
		registerReceiver(mNetReceiver, U_fileter);


		inst=this;//服务创建后才能通过IMservice.getImService()获取

		// The reply comes back as BOADCAST_GYCONNECT_STATES, so the receiver must be registered
		// before this query or the answer could be missed.
		SendBoadcast(BOADCAST_GET_GYCONNECT_STATES);//主动查询一遍服务器的状态
	}

	private void SendBoadcast(String name)
	{
		Intent in = new Intent();
		in.setAction(name);
		sendBroadcast(in);
	}
	
	public class IMserviceBinder extends Binder
	{
		public IMservice getService()
		{
			return IMservice.this;
		}
	}
	
	public void rdResult()
	{
		// do_exec returns only the first line of the command's output.
		sensorData = Util.do_exec("cat /sys/bus/platform/drivers/barometer/sensordata");//read file
		// A reading of 8 characters or fewer, or one beginning with "NC", counts as no card and is
		// ignored.
		if(sensorData==null || sensorData.length()<=(4*2) || sensorData.startsWith("NC"))
		{
			
		}
		else
		{
			DeviceManager.getInstance().reportSwingCard(MagneticCardManager.READTYPE_TABLET, sensorData);
			// Removing before posting leaves one pending clear, so each new reading within 2 s
			// pushes clrResult back by another 2 s.
			handler.removeCallbacks(clearResultRunnable);
			handler.postDelayed(clearResultRunnable, 2000);
		}		
	}
	
	/**
	 * Created during field initialisation, so it posts to the thread that constructs the service.
	 */
	private Handler handler = new Handler();
	private Runnable clearResultRunnable = new Runnable(){
	 public void run(){
	  clrResult();
	 }
	};

	/**
	 * Once posted, it polls rdResult and reposts itself every 250 ms until removed from the
	 * handler.
	 */
	private Runnable readSensorRunnable = new Runnable(){
	 public void run(){
	  rdResult();
	  handler.postDelayed(this, 250);
	 }
	};
	
	public void clrResult()
	{
		Log.d("NC","OK");
	}
	
	@Override
	public void onDestroy() 
	{
		try
		{
			// onTaskRemoved may already have unregistered the receiver, which makes this call
			// throw IllegalArgumentException; catching it ensures super.onDestroy still runs.
			unregisterReceiver(mNetReceiver);
		}
		catch (IllegalArgumentException e)
		{
			// 已在onTaskRemoved中注销
		}
		super.onDestroy();
	}
	
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) 
	{
		// START_STICKY makes the system recreate the service after it is killed, so the receiver
		// is registered again in onCreate.
		return START_STICKY;
	}
	

	@Override
	public void onTaskRemoved(Intent rootIntent)
	{
		// Unregistering here before stopSelf is why onDestroy has to tolerate a second unregister.
		unregisterReceiver(mNetReceiver);
		stopSelf();
	}
	
	public void SendDataToNetcenter(byte[] data)
	{
		// The bytes go out unchanged under DATA_CONTENT to any receiver of the send action.
		Intent in = new Intent();
		in.setAction(BOADCAST_SEND_TO_SYSTEM);
		in.putExtra(DATA_CONTENT, data);
		sendBroadcast(in);
	}
	
	private BroadcastReceiver mNetReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{	
			// Actions are tested with separate ifs, but an intent has a single action, so only one
			// branch runs per broadcast.
			if(BOADCAST_GET_FROM_SYSTEM.equals(intent.getAction()))
			{
				byte[] recv = intent.getByteArrayExtra(DATA_CONTENT);
				if(recv!=null)
				{
					RecvCMDResolve(recv);
				}
			}
			
			if(BOADCAST_GYCONNECT_STATES.equals(intent.getAction()))
			{
				// Defaults to false if the extra is missing; the value is stored both here and in
				// DeviceManager before listeners are notified.
				mIsConnectCloud = intent.getBooleanExtra(CONNECT_CONTENT,false);
				DeviceManager.getInstance().SetCloudConnectState(mIsConnectCloud);
				DeviceManager.getInstance().reportCloudConnectState(mIsConnectCloud);
			}

            if(MAGNETIC_CARD_DETECT.equals(intent.getAction()))
            {
                char[] revc = intent.getCharArrayExtra("cardinfo");
                String  cardNum = String.valueOf(revc);

                String strcardNum=null;
                try
                {
                    // The same fixed key is used in all three decryption sites in this class.
                    DesUtils des = new DesUtils("DES_KEY_PLACEHOLDER");
                    strcardNum	= des.decrypt(cardNum);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                if(strcardNum != null)
                {
                    DeviceManager.getInstance().reportSwingCard(MagneticCardManager.READTYPE_TABLET,strcardNum);
                }

            }
            if(BOADCAST_GYCONNECT_TO_JAR_BOXLIST.equals(intent.getAction()))
            {
                List<CloudConnectEntity> BoxConnectList = new ArrayList<CloudConnectEntity>();

                // Precondition: all three array extras are present and at least as long as the ID
                // array, because every entry is indexed by the ID position.
                String ID[] =  intent.getStringArrayExtra("boxconnectIDlist");
                String Name[] =  intent.getStringArrayExtra("boxconnectNamelist");
                boolean status[] = intent.getBooleanArrayExtra("boxconnectStatuslist");

                for(int i=0;i<ID.length;i++)
                {
                    CloudConnectEntity boxConnectEntity = new CloudConnectEntity();
                    boxConnectEntity.setID(ID[i]);
                    boxConnectEntity.setName(Name[i]);
                    boxConnectEntity.setIsConnected(status[i]);
                    BoxConnectList.add(boxConnectEntity);
                }
                DeviceManager.getInstance().reportBoxConnectList(BoxConnectList);
                Log.d("TableImService", "GetGyConnectList");
            }
            if(BOADCAST_GYCONNECT_TO_JAR_CONNECT_ID.equals(intent.getAction()))
            {
                // Defaults to false when the extra is missing, which is reported as a failed set.
                boolean isSetOk = intent.getBooleanExtra("boxconnect",false);
                DeviceManager.getInstance().reportSetConnectBoxId(isSetOk);
            }
		}
	};

	private void RecvCMDResolve(byte[] recv)
	{
		// GetCMD returns 0 for frames of two bytes or fewer, so those match no branch and
		// getData's null is never dereferenced below.
		char cmd = Util.GetCMD(recv);
		// Commands 0xA0 to 0xA2 are accepted but produce no report.
		if(cmd == 0xA0 || 
				cmd == 0xA1 
				|| cmd == 0xA2)
		{

		}
		else if(cmd == 0xA3)
		{
			// The first payload byte is the status. Example: frame {0x00,0xA3,0x01} gives command
			// 0x00A3 and reports 1.
			byte ret[] = Util.getData(recv);
			DeviceManager.getInstance().reportPrintResult(ret[0]);
		}
		else if(cmd == 0xA4)
		{
			byte ret[] = Util.getData(recv);
			DeviceManager.getInstance().reportPrintResult(ret[0]);		
		}
		else if(cmd == 0xA5)
		{
			byte ret[] = Util.getData(recv);
			DeviceManager.getInstance().reportPrintResult(ret[0]);		
		}		
		else if(cmd == 0xA6)
		{
			byte ret[] = Util.getData(recv);
			DeviceManager.getInstance().reportPrintResult(ret[0]);		
		}
		else if(cmd == 0xB3)
		{
			byte ret[] = Util.getData(recv);
			DeviceManager.getInstance().reportPasswordCloseRet(ret[0]);		
		}
		else if(cmd == 0xB1)
		{
			byte ret[] = Util.getData(recv);
			DeviceManager.getInstance().reportPasswordOpenRet(ret[0]);		
		}
		else if(cmd == 0xB2)
		{		
				// Layout for 0xB2: bytes 0 and 1 are the command, byte 2 is the input type, and
				// bytes 3 onward are the encrypted password text.
				byte type = recv[2];
				byte pw[] = new byte[recv.length-3];
				if(recv.length > 3)
				{			
					type = recv[2];				
					System.arraycopy(recv, 3, pw, 0, recv.length-3);			
				}		
				// Decoded with the platform default charset before decryption.
				String str = new String(pw);
				String password = null;
				try
				{        
					DesUtils des = new DesUtils("DES_KEY_PLACEHOLDER"); 
					password = des.decrypt(str);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				if(password != null)
				{
					DeviceManager.getInstance().reportPassword(type, password);
				}
		}
		else if(cmd == 0xC0)
		{
			byte ret[] = Util.getData(recv);
			DeviceManager.getInstance().reportScanOpenRet(ret[0]);		
		}

		else if(cmd == 0xC1)
		{
			byte ret[] = Util.getData(recv);
			DeviceManager.getInstance().reportScanCloseRet(ret[0]);			
		}
		else if(cmd == 0xC2)
		{
			// The whole payload becomes the scan string, with no decryption, unlike the card and
			// password paths.
			byte scanNum[] = Util.getData(recv);
			String str = new String(scanNum);
			DeviceManager.getInstance().reportScanResult(str);		
		}
		
		else if(cmd == 0xD0)
		{
			byte ret[] = Util.getData(recv);
			DeviceManager.getInstance().reportMagneticCardOpenRet(ret[0]);		
		}
		else if(cmd == 0xD1)
		{
			byte ret[] = Util.getData(recv);
			DeviceManager.getInstance().reportMagneticCardCloseRet(ret[0]);		
		}
		else if(cmd == 0xD2)
		{
			byte cardNum[] = Util.getData(recv);
			String str = new String(cardNum);
			String strcardNum=null;
			try
			{
				DesUtils des = new DesUtils("DES_KEY_PLACEHOLDER");
				strcardNum	= des.decrypt(str);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			if(strcardNum != null)
			{
				// Frames from the net centre are reported as READTYPE_CLOUD, while swipes from the
				// local broadcast use READTYPE_TABLET.
				DeviceManager.getInstance().reportSwingCard(MagneticCardManager.READTYPE_CLOUD,strcardNum);
			}
		}
		
		else if(cmd == 0xE0)
		{
			// Commands 0xE0 and 0xE1 feed the two advertising results, again taking the status
			// from the first payload byte.
			byte ret[] = Util.getData(recv);
			DeviceManager.getInstance().reportSendPictureRet(ret[0]);		
		}
		else if(cmd == 0xE1)
		{
			byte ret[] = Util.getData(recv);
			DeviceManager.getInstance().reportPlayingLoopSetRet(ret[0]);			
		}
	}

}
