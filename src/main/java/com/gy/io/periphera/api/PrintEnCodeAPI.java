/*
 * Builds one print job in memory and hands it to the print manager. Each add method wraps its
 * payload in a PrintData record of command, length and payload. It then appends the record bytes
 * to a shared buffer and adds their size to a running total. Callers must first call
 * PrintBeginAddPrintData, which clears the buffer and reserves header room, then any add methods,
 * then BeginToPrintALL. That last call prefixes a header of command and total length, sends the
 * job through PrintManager.printNew, and resets the state.
 */
package com.gy.io.periphera.api;

import com.gy.io.periphera.DeviceManager;
import com.gy.io.periphera.Util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

 public class PrintEnCodeAPI {
    
	 /**
	  * One record of the job. getPrintData returns the command's bytes, then the encoded payload
	  * length, then the payload.
	  */
	 class PrintData{
		 private char Print_CMD;
		 private int Print_length;
		 private byte[] Print_data;
		 public PrintData(){
			 
		 }
		 public void setPrintCMD(char CMD){
			 this.Print_CMD = CMD;
		 }
		 
		 public void setPrintLength(int length){
			 this.Print_length= length;
		 }
		 /**
		  * Also sets the length field from the array, so the length always matches the payload. A
		  * null array throws NullPointerException here.
		  */
		 public void sePrintData(byte[] data){
			 this.Print_data = data;
			 setPrintLength(Print_data.length);
		 }
		 public byte[] getPrintData(){
			 ByteArrayOutputStream m_bytebuff = new ByteArrayOutputStream();
			 
			 // OutputStream.write(byte[]) declares IOException, so the catch is needed. Whatever
			 // was written before a failure is still returned.
			 try{
				 
				 m_bytebuff.write(Util.charToByte(Print_CMD));
				 m_bytebuff.write(Util.int2Byte(Print_length));
				 m_bytebuff.write(Print_data);
			
			 }catch(IOException e){
				 
				 e.printStackTrace();
			 }
			
			
			 byte[] data=m_bytebuff.toByteArray();
			 try{
				 // Closing a ByteArrayOutputStream has no effect, and the array above was already
				 // taken.
				 m_bytebuff.close();
			 }catch(IOException e){
				 e.printStackTrace();
			 }
			 return data;
		 }
	 }
   
	 
	 	/**
	 	 * Job header fields. PrintBeginAddPrintData reserves EcodeCMD.length plus 4 bytes for
	 	 * them. BeginToPrintALL replaces both arrays with the encoded header, which must fill that
	 	 * reservation exactly.
	 	 */
	 	private byte[] EcodeCMD = new byte[2];
	 	private byte[] EcodeLength = new byte[4];
	 	
	 	/**
	 	 * Running byte count of the job, including the reserved header. BeginToPrintALL allocates
	 	 * an array of exactly this size.
	 	 */
	 	private int allDataLength = 0;
	 	
		private ByteArrayOutputStream Print_All_data = new ByteArrayOutputStream();
				
	   /**
	    * Fetched once when the object is built, so DeviceManager must already hold its print
	    * manager at construction.
	    */
	   PrintManager mPrintMgr = DeviceManager.getInstance().getPrintManager();
		public PrintEnCodeAPI()
		{
			

		}
	
		
		/**
		 * 向内存里添加第一包打印数据
		 */
		public void PrintBeginAddPrintData()
		{
			allDataLength=0;
			Print_All_data.reset();
			// On a fresh instance this sets the total to 0 + 2 + 4 = 6, the header room. Without
			// this call there is no room for the header, and the copies in BeginToPrintALL run
			// past the end of the array.
			allDataLength = allDataLength+EcodeCMD.length+4;
		
		}
		
		/**
		 * 添加打印数据，直到调用BeginToPrintALL为止
		 * @param data
		 */
		
		//第一个参数：1字节打印命令（见打印命令表） 
		//第2~5个参数：4字节打印参数（小端模式传输，默认0）  
		//第6~：可变长度 打印参数内容
	    public void printLine(byte[] data){
		 	
			PrintData printLineData = new PrintData();
			
			printLineData.setPrintCMD( '\u00a3');
			
			printLineData.sePrintData(data) ;
		   
			try{
				// The record is encoded twice, once to count and once to write. Both passes give
				// the same bytes, so the total stays equal to what the buffer holds.
				allDataLength=allDataLength+printLineData.getPrintData().length;
				
				
				Print_All_data.write(printLineData.getPrintData());
			}catch(IOException e){
				e.printStackTrace();
			}
			
	 		
	 		
		}
	    
	    /**
	     * 打印1张图片
	     * @param data
	     */
	    //0,1字节	图片MODE(小端)
	    //第2，3字节	图片MAC(小端)
	    //第4字节 图片高度	 
	    //5~7 图片宽度	 
	    //8~...
	    public void printImage(byte[] data){
	 
			PrintData printImageData = new PrintData();
			// Same record pattern as printLine. The image bytes must already follow the layout in
			// the comment above, since nothing is packed here.
			printImageData.setPrintCMD('\u00a5');
			
			printImageData.sePrintData(data);
			
			try{
				allDataLength=allDataLength+printImageData.getPrintData().length;
				Print_All_data.write(printImageData.getPrintData());
			}catch(IOException e){
				e.printStackTrace();
			}
	 		
		}
	    
	    /**
	     * 打印二维码
	     * @param code
	     */
	    //将包含 1字节二维码尺寸、1字节纠错等级 、n字节要被编码的字符串
	    public void printTowCode(String code){
	 
			PrintData printTowCodeData = new PrintData();
			printTowCodeData.setPrintCMD((char)'\u00a6');
			
			// Uses the platform default charset. No size or error-level bytes are added here, so
			// per the comment above they must lead the string itself.
			printTowCodeData.sePrintData(code.getBytes());
					
			try{
				allDataLength=allDataLength+printTowCodeData.getPrintData().length;
				Print_All_data.write(printTowCodeData.getPrintData());
			}catch(IOException e){
				e.printStackTrace();
			}
			
		}
	    /**
	     * 设置一维码
	     * @param width 宽 采用小端模式
	     * @param height 高 采用小端模式,4字节对齐
	     * @param lmargin
	     * @param content
	     * @param type 10进制的条码类型
	     */
	    //第0~7个参数：4字节条码宽度（小端模式传输）（8个元素，1个坐标点的） +4字节条码高度（小端模式传输）+4个点（十进制）+条码类型（十进制）+要打印的内容。 
	    public void printOnedimCode(int width,int height,int lmargin,String content,int type){
		 	
			byte[] wh = Util.int2Byte(width);
			byte[] ht = Util.int2Byte(height);
			byte[] lg = Util.int2Byte(lmargin);
			byte[] tp = Util.int2Byte(type);
			 
			// Each numeric field is encoded by Util.int2Byte, and Util.packOnedimCode joins them
			// with the content bytes into one payload.
			byte[] data = Util.packOnedimCode(wh, ht, lg, content.getBytes(), tp);
			
			PrintData printOnedimCodeData = new PrintData();
			
		
			printOnedimCodeData.setPrintCMD('\u00a4');
			
			
			printOnedimCodeData.sePrintData(data);
			
			try{
				allDataLength=allDataLength+printOnedimCodeData.getPrintData().length;
		
				Print_All_data.write(printOnedimCodeData.getPrintData());
			}catch(IOException e){
				e.printStackTrace();
			}
		}
		
	    /**
	     * 设置左边距
	     * @param n
	     */
	    
		public void SetLeftmargin(int n){
			// The int value becomes the whole payload. The setting methods below follow this same
			// record pattern, each with its own command char.
			byte[] data = Util.int2Byte(n);
			
			PrintData printLineData = new PrintData();
			
			printLineData.setPrintCMD('\u0014');
						
			printLineData.sePrintData(data);
			
			try{
				allDataLength=allDataLength+printLineData.getPrintData().length;

				Print_All_data.write(printLineData.getPrintData());
			}catch(IOException e){
				e.printStackTrace();
			}
		}
		
		/**
		 * 设置右边距		 
		 * @param size
		 */
		public void SetRightmargin(int size){
			byte[] data = Util.int2Byte(size);
			
			PrintData printLineData = new PrintData();
			
			printLineData.setPrintCMD('\u0015');
						
			printLineData.sePrintData(data);
			
			try{
				allDataLength=allDataLength+printLineData.getPrintData().length;

				Print_All_data.write(printLineData.getPrintData());
			}catch(IOException e){
				e.printStackTrace();
			}
		}		
		public void SetCenter(int size){
			byte[] data = Util.int2Byte(size);
			
			PrintData printLineData = new PrintData();
			
			printLineData.setPrintCMD('\u0019');
						
			printLineData.sePrintData(data);
			
			try{
				allDataLength=allDataLength+printLineData.getPrintData().length;

				Print_All_data.write(printLineData.getPrintData());
			}catch(IOException e){
				e.printStackTrace();
			}
		}
		public void SetLineSpacing(int size){
			byte[] data = Util.int2Byte(size);
			
			PrintData printLineData = new PrintData();
			
			printLineData.setPrintCMD('\u0016');
						
			printLineData.sePrintData(data);
			
			try{
				allDataLength=allDataLength+printLineData.getPrintData().length;
		
				Print_All_data.write(printLineData.getPrintData());
			}catch(IOException e){
				e.printStackTrace();
			}
		}
		public void TransverseZoomCharacter(int size){
			byte[] data = Util.int2Byte(size);
			
			PrintData printLineData = new PrintData();
			
			printLineData.setPrintCMD('\u0010');
						
			printLineData.sePrintData(data);
			
			try{
				allDataLength=allDataLength+printLineData.getPrintData().length;

				Print_All_data.write(printLineData.getPrintData());
			}catch(IOException e){
				e.printStackTrace();
			}
		}
		public void VerticalZoomCharacter(int size){
			byte[] data = Util.int2Byte(size);
			
			PrintData printLineData = new PrintData();
			
			printLineData.setPrintCMD('\u0011');
						
			printLineData.sePrintData(data);
			
			try{
				allDataLength=allDataLength+printLineData.getPrintData().length;

				Print_All_data.write(printLineData.getPrintData());
			}catch(IOException e){
				e.printStackTrace();
			}
		}
		public void SetZoomCharacter(int size){
			byte[] data = Util.int2Byte(size);
			
			PrintData printLineData = new PrintData();
			
			printLineData.setPrintCMD('\u0017');
						
			printLineData.sePrintData(data);
			
			try{
				allDataLength=allDataLength+printLineData.getPrintData().length;

				Print_All_data.write(printLineData.getPrintData());
			}catch(IOException e){
				e.printStackTrace();
			}
			
		}
		public void PrintFeed(int size){
			byte[] data = Util.int2Byte(size);
			
			PrintData printLineData = new PrintData();
			
			printLineData.setPrintCMD('\u001a');
						
			printLineData.sePrintData(data);
			
			try{
				allDataLength=allDataLength+printLineData.getPrintData().length;
			
				Print_All_data.write(printLineData.getPrintData());
			}catch(IOException e){
				e.printStackTrace();
			}
			
		}
		public void PrintFeedLines(int size){
			byte[] data = Util.int2Byte(size);
			
			PrintData printLineData = new PrintData();
			
			printLineData.setPrintCMD('\u0013');
						
			printLineData.sePrintData(data);
			
			try{
				allDataLength=allDataLength+printLineData.getPrintData().length;
			
				Print_All_data.write(printLineData.getPrintData());
			}catch(IOException e){
				e.printStackTrace();
			}
		}
		public void SetPictureLeftmargin(int n){
			byte[] data = Util.int2Byte(n);
			
			PrintData printLineData = new PrintData();
			
			printLineData.setPrintCMD('\u0018');
						
			printLineData.sePrintData(data);
			
			try{
				allDataLength=allDataLength+printLineData.getPrintData().length;

				Print_All_data.write(printLineData.getPrintData());
			}catch(IOException e){
				e.printStackTrace();
			}
		}
		
		//0-3字节	点阵模式
		//4-7字节	行数
		//8-11字节	列数
		//12开始 小票模板
		public void PrintPoint(int m,int l,int h,byte[] Point)
		{
		
			byte[] bm = Util.int2Byte(m);
			byte[] bl = Util.int2Byte(l);
			byte[] bh = Util.int2Byte(h);
			
			// Mode, row count and column count are encoded by Util.int2Byte and packed ahead of
			// the template bytes, matching the layout in the comment above.
			byte[] data = Util.packPrintPointSet(bm, bl, bh, Point);
			
			PrintData printPointData = new PrintData();
			
			printPointData.setPrintCMD('\u00a4');
						
			printPointData.sePrintData(data);
			
			try{
				allDataLength=allDataLength+printPointData.getPrintData().length;
			
				Print_All_data.write(printPointData.getPrintData());
			}catch(IOException e){
				e.printStackTrace();
			}
		}
		
		/**
		 * 开始初始化打印数据 配合上面的setprint方法
		 */
		public void BeginToPrintALL()
		{
			byte[] data = Print_All_data.toByteArray();

			
			// Sized from the running total, so it holds header plus records only if
			// PrintBeginAddPrintData reserved the header room.
			byte[] alldata = new byte[allDataLength];
			
			// The length written is the total including the header itself. For example, 6 header
			// bytes plus 20 record bytes gives 26.
			EcodeLength = Util.int2Byte(allDataLength);
			EcodeCMD = Util.charToByte('\u00a7');
		
			
			// Final layout is command, total length, then all records in the order they were
			// added.
			System.arraycopy(EcodeCMD, 0, alldata, 0, EcodeCMD.length);
			System.arraycopy(EcodeLength, 0, alldata, EcodeCMD.length, EcodeLength.length);
			System.arraycopy(data , 0, alldata, EcodeLength.length+EcodeCMD.length, data.length);

			// The status code returned by printNew is not passed back to the caller.
			mPrintMgr.printNew(alldata);
			// After this reset the total is 0, so the next job must start with
			// PrintBeginAddPrintData again to re-reserve the header.
			Print_All_data.reset();
			allDataLength = 0;
			

		}
}
