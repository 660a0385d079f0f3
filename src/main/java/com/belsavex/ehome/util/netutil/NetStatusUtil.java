/*
 * Checks connectivity and opens the system network settings screens. WiFiState records the
 * context, the wifi state and the active network in static fields. getWifiState, getNetType and
 * the two Jump methods read those fields, so WiFiState must run before any of them. isNetValid is
 * independent and reads fresh state on each call.
 */
package com.belsavex.ehome.util.netutil;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.belsavex.ehome.application.BaseApplication;

public class NetStatusUtil {
	/**
	 * Set only by WiFiState. The Jump methods start activities with this context.
	 */
	private static Context mContext;
	private static WifiManager wifiManager;
	private static NetworkInfo info;
	/**
	 * When no active network exists, this keeps its previous value, which is 0 before the first
	 * check.
	 */
	private static int wifiState;

	public static boolean WiFiState(Context param) {
		mContext = param.getApplicationContext();
		wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		// This uses the application context from BaseApplication rather than the argument.
		ConnectivityManager mConnectivity = (ConnectivityManager)BaseApplication.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		info = mConnectivity.getActiveNetworkInfo();
		if(info!=null){
			wifiState = wifiManager.getWifiState();
			System.out.println(wifiState+"");
			// The result reflects whichever network is active, of any type, not wifi in
			// particular.
			return info.isAvailable();
		}
		return false;
	}

	/**
	 * WiFiState must have run first, since mContext is assigned only there.
	 */
	public void JumpWirelessOption() {
		Intent WirelessState = new Intent(
				Settings.ACTION_WIRELESS_SETTINGS);
		WirelessState.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(WirelessState);
	}

	public void JumpWiFiOption() {

		Intent WiFiState = new Intent(Settings.ACTION_WIFI_SETTINGS);
		WiFiState.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(WiFiState);
	}

	public static int getWifiState() {
		return wifiState;
	}
	
	/** The type of the network WiFiState found, or -1 when it found none or has not run. */
	public static int getNetType(){
		
		return info == null ? -1 : info.getType();
	}
	
	/**
	 * 判断当前网络是否可用
	 * 
	 * @param ctx
	 * @return
	 */
	public static boolean isNetValid(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo ni = cm.getActiveNetworkInfo();
			// Both conditions must hold. A null manager or no active network yields false.
			if (ni != null && ni.isConnected()
					&& (ni.getState() == NetworkInfo.State.CONNECTED)) {
				return true;
			}
		}
		return false;
	}
	
}
