package com.gy.io.periphera.api;

import com.gy.io.periphera.DeviceManager;
import com.gy.io.periphera.printResultListener;

public class PrintManager {
	//小票打印结果 API
	/**
	 * 成功打印
	 */
	public static final int PRINT_RETURN_OK_DONE = 0;
	/**
	 * 打印机未连线
	 */
	public static final int PRINT_RETURN_ERROR_NOT_ONLINE = -1;
	/**
	 * 打印机 传输数据超时
	 */
	public static final int PRINT_RETURN_ERROR_TIMEOUT = -2;
	/**
	 * 打印机正忙 或者 发送异常
	 */
	public static final int PRINT_RETURN_ERROR_IS_BUSY = -3;
	/**
	 * 未知错误
	 */
	public static final int PRINT_RETURN_ERROR = -4;
	
	public printResultListener printResultlisten = null;
	public boolean IsBusy = false;
	
	public PrintManager()
	{		
		
	}
    /**
	 * 设置打印结果接口
	 */
	public void SetPrintResultListener(printResultListener listener) {
		printResultlisten = listener;
	}

	/**
	 * 打印接口
	 * @param code  块模式
	 *            图像：第1个参数：2字节图像MAC地址（小端模式传输，不足2字节前面补0x00） 第2个参数：1字节图像尺寸（矩形高度） 第3个参数1+n字节：第1字节为横向像素点为8的倍数，图片数据内容为1位代表1个点
	 *            
	 *            一维码码：第1个参数：1字节打印命令（见打印命令表） 
	 *            2字节条码高度（小端模式传输）（8个元素，1个坐标点的）  	 
	 *            4个点（十进制）+条码类型（十进制）+要打印的内容。  	  	 
	 *            二维码： 包含 1字节二维码尺寸、1字节纠错等级 、n字节要被编码的字符串
	 *            
	 *            文本：第1个参数：1字节打印命令（见打印命令表） 第2~5个参数：4字节打印参数（小端模式传输，默认0） 
	 *            第6~：可变长度 打印参数内容
	 *            
	 * 
	 * 
	 * @return 返回状态 PRINT_RETURN_OK_DONE 成功 或者小于0的错误状态
	 */
	public int printNew(byte[] code) {		
	    // The result comes straight from DeviceManager and is documented as 0 on success or one of
	    // the negative codes above.
	    return DeviceManager.getInstance().PrintNew(code);
	}
		
	public void UnInit()
	{
		// Only drops the result listener; no DeviceManager call is made.
		printResultlisten=null;
		
	}
}
