/*
 * Holds two jobs for the logged-in user: a connectivity receiver, and a single-thread executor
 * that consumes the broker queue. A USER_LOGIN start command starts both, and onDestroy tears both
 * down after USER_LOGOUT calls stopSelf. Deliveries arrive on broker threads, are decoded as UTF-8
 * and posted to the main thread, where handleMessage parses them and routes them by type. The
 * watching and executor fields keep a repeated USER_LOGIN from registering or consuming twice.
 * Opening and closing the connection both run on the executor's one thread, so the close waits for
 * any connect attempt still in progress.
 */
package com.mf.mfhr.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.mc.mchr.utils.NetworkUtils;
import com.mc.mchr.utils.PreferenceUtils;
import com.mf.mfhr.netty.Data;
import com.mf.mfhr.netty.RabbitMQHandle;
import com.mf.mfhr.qcloud.av.VideoApplyActivity;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.DefaultConsumer;
import com.rabbitmq.client.Envelope;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 核心服务，由 MFHRApplication.startService 带 COMMAND 启动：USER_LOGIN 开始监听网络，网络断开后重新连上时
 * 发出 com.mf.mfhr.action.network_connect 广播，页面(BaseFragment)收到后重新加载数据；USER_LOGOUT 停止监听并结束服务。
 * USER_LOGIN 还开始消费消息队列上该用户的队列(以 userID 命名)，USER_LOGOUT 停止：视频邀请打开 VideoApplyActivity，
 * 其他视频事件和聊天事件以 LocalBroadcastManager 发给正在监听的页面。
 */
public class CoreService extends Service implements RabbitMQHandle {

    public static final String COMMAND = "COMMAND";
    public static final String USER_LOGIN = "USER_LOGIN";
    public static final String USER_LOGOUT = "USER_LOGOUT";
    public static final String ACTION_NETWORK_CONNECT = "com.mf.mfhr.action.network_connect";
    /**
     * 消息队列地址的设置(系统属性)，默认本机，与服务器地址 mfhr.server.url 同理
     */
    public static final String BROKER_URL_PROPERTY = "mfhr.broker.url";
    private static final String DEFAULT_BROKER_URL = "amqp://localhost:5672";
    /**
     * handleMessage drops any type that is in neither list and is not "invite_video".
     */
    private static final List<String> VIDEO_EVENTS = Arrays.asList("apply_video_answer", "invite_video_hung_up", "video_device_operation");
    private static final List<String> CHAT_EVENTS = Arrays.asList("im_message", "notification_push");
    /**
     * 消息队列的线程都是守护线程，进程不因它们而留着
     */
    private static final ThreadFactory DAEMON = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "CoreService-rabbitmq");
            thread.setDaemon(true);
            return thread;
        }
    };

    /**
     * True while connectivityReceiver is registered. onDestroy unregisters only then, since
     * unregistering a receiver that isn't registered throws.
     */
    private boolean watching;
    /**
     * 上一次的网络状态，只在从断开变为连上时发广播
     */
    private boolean connected;
    /**
     * Posting to this main-looper handler makes handleMessage, with its startActivity and
     * broadcasts, run on the UI thread rather than on a broker thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * 连接和关闭队列都在这一个线程上
     */
    private ExecutorService executor;
    /**
     * Set and cleared only on the executor thread, and read there again by the close task.
     */
    private Connection connection;

    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean now = NetworkUtils.isNetworkConnected(context);
            // Only an off-to-on change broadcasts. For example, off → on sends once, and on → on
            // sends nothing.
            if (now && !connected) {
                // setPackage keeps the broadcast inside this app.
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
        // A null intent yields a null command, which matches neither branch, so the service does
        // nothing.
        String command = intent == null ? null : intent.getStringExtra(COMMAND);
        if (USER_LOGIN.equals(command)) {
            if (!watching) {
                // The state is read before registering. The CONNECTIVITY_ACTION broadcast
                // delivered on registration therefore finds no change when the network was already
                // up, and sends nothing.
                connected = NetworkUtils.isNetworkConnected(this);
                IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
                // The overload with an export flag exists only from API 33. Older versions use the
                // two-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    registerReceiver(connectivityReceiver, filter, Context.RECEIVER_EXPORTED);
                } else {
                    registerReceiver(connectivityReceiver, filter);
                }
                watching = true;
            }
            String userID = PreferenceUtils.getString("userID", "");
            // executor is never reset to null. For this service instance, only the first
            // USER_LOGIN that finds a stored userID starts a consumer.
            if (executor == null && !TextUtils.isEmpty(userID)) {
                consume(userID);
            }
        } else if (USER_LOGOUT.equals(command)) {
            // stopSelf leads to onDestroy, which removes the receiver and closes the queue.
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
        if (executor != null) {
            // The close is queued on the executor's thread, so it runs only after a connect
            // attempt in progress has returned or failed.
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (connection != null) {
                            connection.close();
                        }
                    } catch (Exception e) {
                        Log.e("CoreService", "close: " + e);
                    }
                }
            });
            // shutdown still runs the queued close, then ends the thread. The retry loop sees
            // isShutdown at its next check and stops.
            executor.shutdown();
        }
        super.onDestroy();
    }

    /**
     * 连不上时每 3 秒重试一次，直到退出登录；连上后断线由客户端自己恢复。消息交给主线程处理。
     */
    private void consume(final String queue) {
        executor = Executors.newSingleThreadExecutor(DAEMON);
        executor.submit(new Runnable() {
            @Override
            public void run() {
                // The loop ends on success by returning, or after onDestroy has called shutdown.
                while (!executor.isShutdown()) {
                    try {
                        ConnectionFactory factory = new ConnectionFactory();
                        // The URL is read on every attempt, falling back to DEFAULT_BROKER_URL
                        // when the property is unset.
                        factory.setUri(System.getProperty(BROKER_URL_PROPERTY, DEFAULT_BROKER_URL));
                        // The client's own threads are daemon threads too.
                        factory.setThreadFactory(DAEMON);
                        connection = factory.newConnection();
                        Channel channel = connection.createChannel();
                        // The queue is declared non-durable, non-exclusive and auto-delete, so the
                        // broker removes it once its last consumer goes away.
                        channel.queueDeclare(queue, false, false, true, null);
                        // autoAck is true, so a message counts as delivered on arrival and is not
                        // redelivered if handling fails.
                        channel.basicConsume(queue, true, new DefaultConsumer(channel) {
                            @Override
                            public void handleDelivery(String consumerTag, Envelope envelope, AMQP.BasicProperties properties, byte[] body) {
                                final String message = new String(body, StandardCharsets.UTF_8);
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        handleMessage(message);
                                    }
                                });
                            }
                        });
                        // The connection stays open after this return, until the close task queued
                        // by onDestroy runs.
                        return;
                    } catch (Exception e) {
                        Log.e("CoreService", "consume " + queue + ": " + e);
                        if (connection != null) {
                            // abort discards a half-open connection without throwing, so the next
                            // attempt starts clean.
                            connection.abort();
                            connection = null;
                        }
                        // The sleep holds the only executor thread. A close queued meanwhile waits
                        // up to 3 seconds.
                        SystemClock.sleep(3000);
                    }
                }
            }
        });
    }

    /**
     * 事件名同旧的 MfhrService：视频邀请打开接听页面，视频事件发给 com.mf.mfhr.activity.video，聊天事件发给
     * com.mf.mfhr.activity.chat，都以 Data 放在 MESSAGE_NAME 下。
     */
    @Override
    public void handleMessage(String s) {
        if (TextUtils.isEmpty(s)) {
            return;
        }
        // The parsed type chooses the route. Video events other than the invite go to the video
        // action, and chat events go to the chat action.
        Data data = JSON.parseObject(s, Data.class);
        if ("invite_video".equals(data.type)) {
            // A Service has no task of its own, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            startActivity(new Intent(this, VideoApplyActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra(MESSAGE_NAME, data));
        } else if (VIDEO_EVENTS.contains(data.type)) {
            // Local broadcasts reach only receivers registered in this process.
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.mf.mfhr.activity.video").putExtra(MESSAGE_NAME, data));
        } else if (CHAT_EVENTS.contains(data.type)) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.mf.mfhr.activity.chat").putExtra(MESSAGE_NAME, data));
        }
    }
}
