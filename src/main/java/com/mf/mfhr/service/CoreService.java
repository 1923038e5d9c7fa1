package com.mf.mfhr.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.IBinder;

import com.mc.mchr.utils.NetworkUtils;

/**
 * 核心服务，由 MFHRApplication.startService 带 COMMAND 启动：USER_LOGIN 开始监听网络，网络断开后重新连上时
 * 发出 com.mf.mfhr.action.network_connect 广播，页面(BaseFragment)收到后重新加载数据；USER_LOGOUT 停止监听并结束服务。
 */
public class CoreService extends Service {

    public static final String COMMAND = "COMMAND";
    public static final String USER_LOGIN = "USER_LOGIN";
    public static final String USER_LOGOUT = "USER_LOGOUT";
    public static final String ACTION_NETWORK_CONNECT = "com.mf.mfhr.action.network_connect";

    private boolean watching;
    /**
     * 上一次的网络状态，只在从断开变为连上时发广播
     */
    private boolean connected;

    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean now = NetworkUtils.isNetworkConnected(context);
            if (now && !connected) {
                sendBroadcast(new Intent(ACTION_NETWORK_CONNECT).setPackage(getPackageName()));
            }
            connected = now;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String command = intent == null ? null : intent.getStringExtra(COMMAND);
        if (USER_LOGIN.equals(command)) {
            if (!watching) {
                connected = NetworkUtils.isNetworkConnected(this);
                IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    registerReceiver(connectivityReceiver, filter, Context.RECEIVER_EXPORTED);
                } else {
                    registerReceiver(connectivityReceiver, filter);
                }
                watching = true;
            }
        } else if (USER_LOGOUT.equals(command)) {
            stopSelf();
        }
        // Application.onCreate starts the service again in a new process, so no restart is asked.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (watching) {
            unregisterReceiver(connectivityReceiver);
            watching = false;
        }
        super.onDestroy();
    }
}
