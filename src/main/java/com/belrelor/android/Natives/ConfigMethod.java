/*
 * Reports this device's IP address through Login1Activity and the MAC address of the network
 * interface bound to that address.
 */
package com.belrelor.android.Natives;

import com.gallelor.android.ActiveMeeting7.Login1Activity;

import java.net.InetAddress;
import java.net.NetworkInterface;

/**
 * 本机网络标识
 */
public class ConfigMethod {

	public static String getLocalIpAddress() {
		return Login1Activity.getLocalIpAddress();
	}

	/** 本机网卡的MAC地址, 十六进制无分隔符; 取不到时为空串 */
	public static String getLocalEthernetMacAddress() {
		try {
			// Any failure here, such as no interface owning the address so that ni is null, lands
			// in the catch and gives an empty string.
			NetworkInterface ni = NetworkInterface.getByInetAddress(InetAddress.getByName(getLocalIpAddress()));
			byte[] mac = ni.getHardwareAddress();
			// Colons are stripped and letters upper-cased, so the result has no separators.
			return Login1Activity.byte2hex(mac).replace(":", "").toUpperCase();
		} catch (Exception e) {
			return "";
		}
	}
}
