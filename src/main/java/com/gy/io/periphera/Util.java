/*
 * Static helpers for the byte frames and files used by the service. A frame starts with a two-byte
 * big-endian command read by GetCMD, followed by a payload returned by getData. packData and the
 * other pack methods build frames and payloads by concatenating fields in a fixed order. int2Byte
 * and Byte2Int use little-endian order instead. The remaining methods run an external command,
 * read a file into memory, write bytes to a file and encode a Bitmap as PNG.
 */
package com.gy.io.periphera;

import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class Util
{

	/**
	 * Big-endian: {0x01,0x02} becomes 0x0102. Needs at least two bytes.
	 */
	public static char byteToChar(byte[] b) 
	{
		return (char) (((b[0] & 0xFF) << 8) | (b[1] & 0xFF));
	}

	/**
	 * Inverse of byteToChar: 0x0102 becomes {0x01,0x02}.
	 */
	public static byte[] charToByte(char c) 
	{
		return new byte[] {  
				(byte) ((c & 0xFF00) >> 8),  
				(byte) (c & 0xFF) }; 
	}
	
	static char  GetCMD(byte[] data)
	{
		byte [] cmd = new byte[2];
		
		// Requires more than two bytes, so a frame with an empty payload returns command 0 instead
		// of its real code.
		if(data.length > 2)
		{
			cmd[0] = data[0];
			cmd[1] = data[1];		 
		}
		return byteToChar(cmd);
	}
	
	/**
	 * Returns null for frames of two bytes or fewer; otherwise a copy of everything after the
	 * command.
	 */
	static byte[] getData(byte[] data)
	{
		byte [] bs=null;
		if(data.length > 2)
		{
			bs = new byte[data.length-2];
			System.arraycopy(data, 2, bs,0,data.length-2);
			
		}
		
		return bs;
	}

	/**
	 * Places CMD first, then idata. Both arrays must be non-null.
	 */
	public static byte[] packData(byte[] CMD,byte[] idata)
	{
		byte[] data = new byte[idata.length + CMD.length];
		System.arraycopy(CMD, 0, data, 0, CMD.length);
		System.arraycopy(idata, 0, data, CMD.length, idata.length);//将data填装在
		return data;
	}

	/**
	 * Little-endian: 0x12345678 becomes {0x78,0x56,0x34,0x12}.
	 */
	public static byte[] int2Byte(int code)
	{
		return new byte[] { (byte) (code & 0xff), (byte) ((code & 0xff00) >> 8), (byte) ((code & 0xff0000) >> 16),
				(byte) ((code & 0xff000000) >> 24) };
	}
	/**
	 * Treats code[i] as the byte worth 256^i, so it reverses int2Byte. Example:
	 * {0x78,0x56,0x34,0x12} gives 0x12345678.
	 */
	static int Byte2Int(byte[] code) 
	{
		int iOutcome = 0;
		for (int i = 0; i < code.length; i++) 
		{
			byte bLoop = code[i];
			iOutcome += (bLoop & 0xFF) << (8 * i);
		}
		return iOutcome;
	}
	
	public static byte[] Bitmap2Bytes(Bitmap bm) 
	{  
	    ByteArrayOutputStream baos = new ByteArrayOutputStream();  
	    // PNG is lossless, so the quality argument of 100 does not change the output.
	    bm.compress(Bitmap.CompressFormat.PNG, 100, baos);  
	    return baos.toByteArray();  
	}  
	
	/**
	 * The parameters list code before type, but the layout writes type before code. With 4-byte
	 * fields from int2Byte, type starts at offset 12.
	 */
	public static byte[] packPrint(byte[] width,byte[] height,byte[] lmargin,byte[] code,byte[] type)
	{
		byte[] data = new byte[width.length+height.length+lmargin.length+type.length+code.length];
		System.arraycopy(width, 0, data, 0, width.length);
		System.arraycopy(height, 0, data, width.length, height.length);
		System.arraycopy(lmargin, 0, data, width.length+height.length, lmargin.length);
		System.arraycopy(type, 0, data, width.length+height.length+lmargin.length, type.length);
		
		System.arraycopy(code, 0, data, width.length+height.length+lmargin.length+type.length, code.length);//将data填装在
		return data;
	}

	public static byte[] packOnedimCode(byte[] width,byte[] height,byte[] lmargin,byte[] code,byte[] type)
	{
		byte[] data = new byte[width.length+height.length+lmargin.length+type.length+code.length];
		System.arraycopy(width, 0, data, 0, width.length);
		System.arraycopy(height, 0, data, width.length, height.length);
		System.arraycopy(lmargin, 0, data, width.length+height.length, lmargin.length);
		System.arraycopy(type, 0, data, width.length+height.length+lmargin.length, type.length);
		System.arraycopy(code, 0, data, width.length+height.length+lmargin.length+type.length, code.length);//将data填装在
		return data;
	}
	/**
	 * Same layout as packPrint and packOnedimCode, but here the parameter order matches the byte
	 * order.
	 */
	public static byte[] packPrintLineSet(byte[] width,byte[] height,byte[] lmargin,byte[] type,byte[] code)
	{
		byte[] data = new byte[width.length+height.length+lmargin.length+type.length+code.length];
		System.arraycopy(width, 0, data, 0, width.length);
		System.arraycopy(height, 0, data, width.length, height.length);
		System.arraycopy(lmargin, 0, data, width.length+height.length, lmargin.length);
		System.arraycopy(type, 0, data, width.length+height.length+lmargin.length, type.length);
		System.arraycopy(code, 0, data, width.length+height.length+lmargin.length+type.length, code.length);//将data填装在
		return data;
	}
	/**
	 * Like the others, but without a type field, so code follows lmargin directly.
	 */
	public static byte[] packPrintPointSet(byte[] width,byte[] height,byte[] lmargin,byte[] code)
	{

		byte[] data = new byte[width.length+height.length+lmargin.length+code.length];
		System.arraycopy(width, 0, data, 0, width.length);
		System.arraycopy(height, 0, data, width.length, height.length);
		System.arraycopy(lmargin, 0, data, width.length+height.length, lmargin.length);
		System.arraycopy(code, 0, data, width.length+height.length+lmargin.length, code.length);//将data填装在
		return data;
	}
	//包装广告图片名称和数据
	public static byte[] packPicAdvertisingSet(byte num,byte[] picData)
	{
		// Result is one byte longer than picData: num at index 0, then the picture bytes.
		byte[] data = new byte[picData.length+1];
		data[0] = num;
		System.arraycopy(picData, 0, data, 1, picData.length);
		return data;
	}
	/**
	 * Returns the first stdout line, or an empty string when there is no output or an IOException
	 * occurs, so callers never receive null.
	 */
	public static String do_exec(String cmd) 
	{ 

        String s = "";  

        try { 

            // Runtime.exec splits the string on whitespace and starts the program directly, with
            // no shell parsing.
            Process p = Runtime.getRuntime().exec(cmd); 

            InputStream is = p.getInputStream(); 

            InputStreamReader isr = new InputStreamReader(is); 

            BufferedReader br = new BufferedReader(isr); 

            String line = br.readLine(); 

            if(line!=null)

            	s += line;  
            
            if(br!=null)
            	br.close();
            
            if(isr!=null)
            	isr.close();
            
            if(is!=null)
            	is.close();

            try 
            {
				// Waits for the process to exit before destroy; if interrupted, it still destroys
				// the process and returns what was read.
				p.waitFor();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} 
            p.destroy(); 

        } catch (IOException e) {

            e.printStackTrace(); 

        } 

        return s; 

    } 
	
	
	
	/**
	 * Reads in 1000-byte chunks; returns null if the file is missing or a read fails.
	 */
	public static byte[] getFileBytes(String filePath){
		byte[] buffer = null;
		try {
			File file = new File(filePath);
			FileInputStream fis = new FileInputStream(file);
			ByteArrayOutputStream bos = new ByteArrayOutputStream(1000);
			byte[] b = new byte[1000];
			int n;
			while ((n = fis.read(b)) != -1)
			{
				bos.write(b, 0, n);
			}
			fis.close();
			bos.close();
			buffer = bos.toByteArray();
		} 
		catch (FileNotFoundException e) 
		{
			e.printStackTrace();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		return buffer;
	}	

	public static void getFile(byte[] bfile, String filePath,String fileName) 
	{  
	    BufferedOutputStream bos = null;  
	    FileOutputStream fos = null;  
	    File file = null;  
	    try 
	    {  
	        File dir = new File(filePath);  
	        // Missing parent directories are created first, so a nested path can be written in one
	        // call.
	        if(!dir.exists()){//判断文件目录是否存在  
	            dir.mkdirs();  
	        }  
	        file = new File(filePath+File.separator+fileName);  
	        fos = new FileOutputStream(file);  
	        bos = new BufferedOutputStream(fos);  
	        bos.write(bfile);  
	    } 
	    catch (Exception e) 
	    {  
	        // Errors are printed, not thrown, so callers cannot tell whether the write succeeded.
	        e.printStackTrace();  
	    } 
	    finally 
	    {  
	        if (bos != null) 
	        {  
	            try 
	            {  
	                bos.close();  
	            } 
	            catch (IOException e) 
	            {  
	                e.printStackTrace();  
	            }  
	        }  
	        if (fos != null) 
	        {  
	            try 
	            {  
	                fos.close();  
	            } 
	            catch (IOException e)
	            {  
	                e.printStackTrace();  
	            }  
	        }  
	    }  
	
	}  

}
