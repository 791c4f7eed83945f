package com.cyderel.hsim.utils;

import com.cyderel.hsim.protobufReceHandler;
import com.cyderel.hsim.socket.entity.SDataHeader;
import com.cyderel.hsim.socket.entity.SocketPackageStickBean;
import com.cyderel.hsim.socket.mina.ByteUtil;
import com.cyderel.hsim.socket.util.ByteUtils;
import com.cyderel.hsim.socket.util.PakeageHeadHelper;

import android.util.Log;

/**
 * Reassembles frames (27-byte "HX" header, then the body whose length the header gives) from the
 * received bytes, however the stream splits or joins them, and hands each frame to
 * protobufReceHandler. Bytes before an "HX" are skipped.
 */
public class DataAnalysisHelper {
	public static final int HEAD_SIZE = 27;

	private byte[] buffer = new byte[0];

	public void analysis(byte[] received) {
		buffer = ByteUtils.arraycat(buffer, received);
		while (buffer.length >= 2) {
			SocketPackageStickBean start = ByteUtil.checkifStertPakeage(buffer);
			if (!start.isHsHead()) {
				// Keep a last 'H' that may begin the next header.
				buffer = buffer[buffer.length - 1] == 0x48 ? new byte[] { 0x48 } : new byte[0];
				return;
			}
			if (start.getStartindex() > 0) {
				buffer = PakeageHeadHelper.slipArray(buffer, start.getStartindex(), buffer.length - start.getStartindex());
			}
			if (buffer.length < HEAD_SIZE) {
				return;
			}
			SDataHeader head = PakeageHeadHelper.readHead(buffer);
			int size = head.getSize();
			if (size < 0) {
				// Not a header after all: look for the next "HX".
				buffer = PakeageHeadHelper.slipArray(buffer, 1, buffer.length - 1);
				continue;
			}
			if (buffer.length < HEAD_SIZE + size) {
				return;
			}
			byte[] body = PakeageHeadHelper.slipArray(buffer, HEAD_SIZE, size);
			buffer = PakeageHeadHelper.slipArray(buffer, HEAD_SIZE + size, buffer.length - HEAD_SIZE - size);
			try {
				protobufReceHandler.getInstance().anysRecevice(head, body);
			} catch (Exception e) {
				Log.d("HSLoger-handler", "anysRecevice failed: " + e);
			}
		}
	}
}
