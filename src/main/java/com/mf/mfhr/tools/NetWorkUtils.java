/*
 * Asks ConnectivityManager, through the stored Context, for the active network and reduces the
 * answer to a NetWorkState value.
 */
package com.mf.mfhr.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtils {
	private Context mContext;
	public NetworkInfo.State wifiState = null;
	public NetworkInfo.State mobileState = null;
	public enum NetWorkState{WIFI,MOBILE,NONE}
	
	public NetWorkUtils(Context mContext){
		this.mContext = mContext;	
	}
	
	public NetWorkState getConnectState(){
		ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		// Any active network, whatever its type, yields WIFI; no active network yields NONE.
		if(networkInfo != null){
			return NetWorkState.WIFI;
		}
		return NetWorkState.NONE;
	}
}
