package com.cyderel.hsim.socket.util;

/**
 * Byte conversions of the socket's header, in network (big-endian) byte order, and joining of
 * byte arrays.
 */
public class ByteUtils {

	public static byte[] intToByte4(int value) {
		return new byte[] { (byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value };
	}

	public static int byte4ToInt(byte[] b) {
		return ((b[0] & 0xff) << 24) | ((b[1] & 0xff) << 16) | ((b[2] & 0xff) << 8) | (b[3] & 0xff);
	}

	public static byte[] shortToByte2(short value) {
		return new byte[] { (byte) (value >>> 8), (byte) value };
	}

	public static short byte2ToShort(byte[] b) {
		return (short) (((b[0] & 0xff) << 8) | (b[1] & 0xff));
	}

	public static byte[] longToByte8(long value) {
		byte[] b = new byte[8];
		for (int i = 0; i < 8; i++) {
			b[i] = (byte) (value >>> (56 - 8 * i));
		}
		return b;
	}

	/** a followed by b; a null array counts as empty. */
	public static byte[] arraycat(byte[] a, byte[] b) {
		int la = a == null ? 0 : a.length, lb = b == null ? 0 : b.length;
		byte[] out = new byte[la + lb];
		if (la > 0) System.arraycopy(a, 0, out, 0, la);
		if (lb > 0) System.arraycopy(b, 0, out, la, lb);
		return out;
	}

	/** Upper-case hex, two digits a byte. */
	public static String byte2hex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		if (b != null) {
			for (byte x : b) {
				sb.append(Character.toUpperCase(Character.forDigit((x >> 4) & 0xf, 16)))
						.append(Character.toUpperCase(Character.forDigit(x & 0xf, 16)));
			}
		}
		return sb.toString();
	}
}
