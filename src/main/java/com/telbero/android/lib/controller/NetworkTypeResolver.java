/*
 * Gives the current network connection a text label. Wi-Fi is "TYPE_WIFI", a recognised mobile
 * subtype gets its TelephonyManager constant name, and anything else is "NETWORK_TYPE_UNKNOWN".
 * getNetworkType reads the active network from ConnectivityManager and passes its type and subtype
 * to describeNetworkType.
 */
package com.telbero.android.lib.controller;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.telbero.android.lib.common.HtmlPatterns;

public class NetworkTypeResolver implements HtmlPatterns {

	/**
	 * The subtype matters only for mobile; e.g. TYPE_MOBILE with NETWORK_TYPE_LTE gives
	 * "NETWORK_TYPE_LTE".
	 */
	private static String describeNetworkType(int typeCode, int subType) {
		String type = "";

		if (typeCode == ConnectivityManager.TYPE_WIFI) {
			type = "TYPE_WIFI";
		}

		else if (typeCode == ConnectivityManager.TYPE_MOBILE) {

			switch (subType) {

			case TelephonyManager.NETWORK_TYPE_GPRS:
				type = "NETWORK_TYPE_GPRS";
				break;

			case TelephonyManager.NETWORK_TYPE_EDGE:
				type = "NETWORK_TYPE_EDGE";
				break;

			case TelephonyManager.NETWORK_TYPE_UMTS:
				type = "NETWORK_TYPE_UMTS";
				break;

			case TelephonyManager.NETWORK_TYPE_CDMA:
				type = "NETWORK_TYPE_CDMA";
				break;

			case TelephonyManager.NETWORK_TYPE_EVDO_0:
				type = "NETWORK_TYPE_EVDO_0";
				break;

			case TelephonyManager.NETWORK_TYPE_EVDO_A:
				type = "NETWORK_TYPE_EVDO_A";
				break;

			case TelephonyManager.NETWORK_TYPE_1xRTT:
				type = "NETWORK_TYPE_1xRTT";
				break;

			case TelephonyManager.NETWORK_TYPE_HSDPA:
				type = "NETWORK_TYPE_HSDPA";
				break;

			case TelephonyManager.NETWORK_TYPE_HSUPA:
				type = "NETWORK_TYPE_HSUPA";
				break;

			case TelephonyManager.NETWORK_TYPE_HSPA:
				type = "NETWORK_TYPE_HSPA";
				break;

			case TelephonyManager.NETWORK_TYPE_IDEN:
				type = "NETWORK_TYPE_IDEN";
				break;

			case TelephonyManager.NETWORK_TYPE_EVDO_B:
				type = "NETWORK_TYPE_EVDO_B";
				break;

			case TelephonyManager.NETWORK_TYPE_LTE:
				type = "NETWORK_TYPE_LTE";
				break;

			case TelephonyManager.NETWORK_TYPE_EHRPD:
				type = "NETWORK_TYPE_EHRPD";
				break;

			case TelephonyManager.NETWORK_TYPE_HSPAP:
				type = "NETWORK_TYPE_HSPAP";
				break;

			default:
				// A mobile subtype not listed above falls back here.
				type = "NETWORK_TYPE_UNKNOWN";
				break;

			}

		} else {
			// Any type other than Wi-Fi or mobile is reported as unknown.
			type = "NETWORK_TYPE_UNKNOWN";
		}

		return type;
	}

	public static String getNetworkType(Context context) {
		String networkType = "";

		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		// null when there is no active network.
		NetworkInfo networkInfo = connManager.getActiveNetworkInfo();

		// A network that is present but not connected is also reported as unknown.
		if (networkInfo != null && networkInfo.isConnected()) {

			networkType = describeNetworkType(networkInfo.getType(), networkInfo.getSubtype());

		} else {
			networkType = "NETWORK_TYPE_UNKNOWN";
		}
		return networkType;
	}
}
