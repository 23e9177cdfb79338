/*
 * A shared local port number and helpers that read unsigned little-endian values from the first
 * bytes of an array.
 */
package com.gallelor.android.ActiveMeeting7;

/**
 * 本地UDP端口和字节转换
 */
public class UDPServer {

	public static int PORT = 11011;

	public static int toIntegerLE(byte[] b) {
		// {1,0,0,0} gives 1, and {0,1,0,0} gives 256.
		return (b[0] & 0xff) | (b[1] & 0xff) << 8 | (b[2] & 0xff) << 16 | (b[3] & 0xff) << 24;
	}

	public static short toShort(byte[] b) {
		return (short) ((b[0] & 0xff) | (b[1] & 0xff) << 8);
	}

	public static int tobyte(byte[] b) {
		return b[0] & 0xff;
	}
}
