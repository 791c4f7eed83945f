/*
 * Builds and parses a 27-byte packet header with a fixed layout. Bytes 0 to 2 are tag0, tag1 and
 * version. Bytes 3 to 16 hold the custom ID: creation time (3 to 6), source IP (7 to 10), source
 * port (11 to 12) and sequence (13 to 16). Bytes 17 to 20 hold ec_type, 21 to 22 the command, and
 * 23 to 26 the body size. buildHeader writes this layout and readHead reads the same offsets back.
 */
package com.cyderel.hsim.socket.util;

import com.cyderel.hsim.socket.entity.SCustomID;
import com.cyderel.hsim.socket.entity.SDataHeader;

/**
 * 包头生成类
 *
 */
public class PakeageHeadHelper {

	/**
	 * ec_type is always written as 512, and cmdid is narrowed to a short, so only its low 16 bits
	 * are kept.
	 */
	public static byte[] buildHeader(SCustomID sCustomID, int cmdid,
			int bodysize) {
		byte[] retheader = new byte[27];
		retheader[0] = 0x48;
		retheader[1] = 0x58;
		retheader[2] = 0x04;
		retheader = inputTran(retheader, sCustomID);
		byte[] aesby = ByteUtils.intToByte4(512);
		retheader = buildsingle(retheader, aesby, 17, 4);

		byte[] cmdby = ByteUtils.shortToByte2((short) cmdid);
		retheader = buildsingle(retheader, cmdby, 21, 2);
		byte[] sizeby = ByteUtils.intToByte4(bodysize);
		retheader = buildsingle(retheader, sizeby, 23, 4);

		return retheader;
	}

	private static byte[] inputTran(byte[] resource, SCustomID sCustomID) {

		// With a null ID, bytes 3 to 16 stay at Java's default of zero.
		if (sCustomID != null) {
			// Only the first 4 of the 8 bytes returned by longToByte8 are copied; the same applies
			// to src_ip and seq.
			byte[] tempby = ByteUtils.longToByte8(sCustomID.getCre_time());
			resource = buildsingle(resource, tempby, 3, 4);

			byte[] src_ipby = ByteUtils.longToByte8(sCustomID.getSrc_ip());
			resource = buildsingle(resource, src_ipby, 7, 4);

			byte[] src_portby = ByteUtils.shortToByte2(sCustomID.getSrc_port());
			resource = buildsingle(resource, src_portby, 11, 2);

			byte[] seqby = ByteUtils.longToByte8(sCustomID.getSeq());
			resource = buildsingle(resource, seqby, 13, 4);
		}

		return resource;
	}

	/**
	 * Copies single[0..Count-1] into resource starting at startindex, in place, and returns the
	 * same array; single must hold at least Count bytes.
	 */
	private static byte[] buildsingle(byte[] resource, byte[] single,
			int startindex, int Count) {
		int currentindex = 0;
		for (int i = startindex; i < startindex + Count; i++) {
			resource[i] = single[currentindex];
			currentindex++;
		}
		return resource;
	}

	public static SDataHeader readHead(byte[] bt) {
		SDataHeader head = new SDataHeader();

		head.setTag0(slipArray(bt, 0, 1)[0]);
		head.setTag1(slipArray(bt, 1, 1)[0]);
		head.setVersion(slipArray(bt, 2, 1)[0]);

		SCustomID tCust = readCustomID(bt);

		head.setTransact_id(tCust);

		byte[] byteec_type = slipArray(bt, 17, 4);
		long ec_type = ByteUtils.byte4ToInt(byteec_type);
		head.setEc_type(ec_type);

		byte[] bytecmd = slipArray(bt, 21, 2);
		short cmd = ByteUtils.byte2ToShort(bytecmd);
		head.setCmd(cmd);

		System.out.println("【reading head】 cmd 0x" + Long.toHexString(cmd));

		byte[] bytesize = slipArray(bt, 23, 4);
		int size = ByteUtils.byte4ToInt(bytesize);
		head.setSize(size);

		System.out.println("【reading head】 size " + size);

		return head;
	}

	private static SCustomID readCustomID(byte[] bt) {
		SCustomID cust = new SCustomID();

		byte[] bytecre_time = slipArray(bt, 3, 4);
		long cre_time = ByteUtils.byte4ToInt(bytecre_time);
		cust.setCre_time(cre_time);

		byte[] bytesrc_ip = slipArray(bt, 7, 4);
		// The mask makes the IP unsigned, so a value with its top bit set becomes a positive long.
		// cre_time and seq are not masked and keep byte4ToInt's int sign.
		long src_ip = ByteUtils.byte4ToInt(bytesrc_ip) & 0xFFFFFFFFL;
		cust.setSrc_ip(src_ip);

		byte[] bytesrc_port = slipArray(bt, 11, 2);
		short src_port = ByteUtils.byte2ToShort(bytesrc_port);
		cust.setSrc_port(src_port);

		byte[] byteseq = slipArray(bt, 13, 4);
		long seq = ByteUtils.byte4ToInt(byteseq);
		cust.setSeq(seq);

		return cust;
	}

	/**
	 * Always returns a new array of length count. If begin+count passes the end of bt, only the
	 * available bytes are copied and the rest stay zero. For example, with length 20, begin 17 and
	 * count 4, three bytes are copied and bs[3] is 0.
	 */
	public static byte[] slipArray(byte[] bt, int begin, int count) {
		byte[] bs = null;
		try {

			int len = bt.length;
			int size = begin + count;
			if (size > len) {
				size = len;
			}
			bs = new byte[count];
			for (int i = begin; i < size; i++) {
				bs[i - begin] = bt[i];
			}

		} catch (Exception e) {
			if (e != null) {
				e.printStackTrace();
			}

		}

		return bs;
	}
}
