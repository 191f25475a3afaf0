package com.telbero.android.lib.controller;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.telbero.android.lib.common.HtmlPatterns;

/**
 * Maps the active connection to a readable network type name.
 */
public class NetworkTypeResolver implements HtmlPatterns {

	private static String describeNetworkType(int typeCode, int subType) {
		String type = "";

		// 1 and 0 are the ConnectivityManager codes for Wi-Fi and mobile. For mobile, the subtype
		// values follow the TelephonyManager NETWORK_TYPE numbering.
		if (typeCode == 1) {
			type = "TYPE_WIFI";
		}

		else if (typeCode == 0) {

			switch (subType) {

			case 1:
				type = "NETWORK_TYPE_GPRS";
				break;

			case 2:
				type = "NETWORK_TYPE_EDGE";
				break;

			case 3:
				type = "NETWORK_TYPE_UMTS";
				break;

			case 4:
				type = "NETWORK_TYPE_CDMA";
				break;

			case 5:
				type = "NETWORK_TYPE_EVDO_0";
				break;

			case 6:
				type = "NETWORK_TYPE_EVDO_A";
				break;

			case 7:
				type = "NETWORK_TYPE_1xRTT";
				break;

			case 8:
				type = "NETWORK_TYPE_HSDPA";
				break;

			case 9:
				type = "NETWORK_TYPE_HSUPA";
				break;

			case 10:
				type = "NETWORK_TYPE_HSPA";
				break;

			case 11:
				type = "NETWORK_TYPE_IDEN";
				break;

			case 12:
				type = "NETWORK_TYPE_EVDO_B";
				break;

			case 13:
				type = "NETWORK_TYPE_LTE";
				break;

			case 14:
				type = "NETWORK_TYPE_EHRPD";
				break;

			case 15:
				type = "NETWORK_TYPE_HSPAP";
				break;

			default:
				type = "NETWORK_TYPE_UNKNOWN";
				break;

			}

		} else {
			type = "NETWORK_TYPE_UNKNOWN";
		}

		return type;
	}

	public static String getNetworkType(Context context) {
		String networkType = "";

		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo networkInfo = connManager.getActiveNetworkInfo();

		// A missing or disconnected network gives the same result as an unknown type.
		if (networkInfo != null && networkInfo.isConnected()) {

			networkType = describeNetworkType(networkInfo.getType(), networkInfo.getSubtype());

		} else {
			networkType = "NETWORK_TYPE_UNKNOWN";
		}
		return networkType;
	}
}
