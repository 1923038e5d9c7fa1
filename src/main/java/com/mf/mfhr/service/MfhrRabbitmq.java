/*
 * Keeps a RabbitMQ consumer alive on one background thread and hands each message body to a
 * RabbitmqHandle. execute submits the receive loop, which connects with the user name, password,
 * virtual host and queue read from preferences at construction, then blocks consuming. On any
 * failure it closes the connection and, unless shutDown has cleared flag, asks the server for
 * fresh queue info, sleeps 3 seconds and reconnects. shutDown clears flag, closes the connection
 * and interrupts the worker thread.
 */
package com.mf.mfhr.service;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mf.mfhr.MFHRApplication;
import com.mf.mfhr.bean.RabbitBean;
import com.mf.mfhr.response.BaseResponse;
import com.mf.mfhr.tools.MfhrRequest;
import com.mf.mfhr.tools.PreferenceUtils;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.QueueingConsumer;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class MfhrRabbitmq {

	private Connection connection;
	private RabbitmqHandle rabbitmqHandle;
	/**
	 * Poll timeout in milliseconds for nextDelivery, so the consume loop wakes at least once a
	 * second.
	 */
	private static final int MESSAGE_WAIT_TIME = 1000;
	/**
	 * A single thread, so submitted loops run one at a time; calling execute twice queues a second
	 * loop behind the first.
	 */
	private ExecutorService executor = Executors.newSingleThreadExecutor();
	private RabbitBean rbmqObj;
	private String rmqUserName;
	private String rmqPassWord;
	private String rmqVHost;
	private String rmqQueue;
	/**
	 * Stays true until shutDown; read only after a failure, to choose between retrying and leaving
	 * the loop.
	 */
	private boolean flag = true;

	/**
	 * Leaves the handler and all connection settings unset.
	 */
	public MfhrRabbitmq() {
	}

	public MfhrRabbitmq(RabbitmqHandle rabbitmqHandle) {
		this.rabbitmqHandle = rabbitmqHandle;
		rmqVHost = PreferenceUtils.getPreferences("rmqVHost", "");
		rmqUserName = PreferenceUtils.getPreferences("rmqUserName", "");
		rmqPassWord = PreferenceUtils.getPreferences("rmqPassWord", "");
		rmqQueue = PreferenceUtils.getPreferences("rmqQueue", "");
	}

	/**
	 * POSTs for the queue settings. On code 0 it parses result into a RabbitBean and replaces only
	 * rmqQueue, so the next reconnect consumes from the new queue while user name, password and
	 * virtual host keep their stored values. Other codes and errors are only logged. The reply
	 * arrives asynchronously through the Volley queue, so a reconnect may start before it lands.
	 */
	private void reQuest() {
		String JSONDateUrl = "http://api.example/app/rabbit-info";
		MfhrRequest jsonObjectRequest = new MfhrRequest(
				Request.Method.POST, JSONDateUrl, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							BaseResponse baseResponse = JSON.parseObject(
									response.toString(), BaseResponse.class);
							if (baseResponse.getCode() == 0) {
								rbmqObj = JSON.parseObject(
										baseResponse.getResult(),
										RabbitBean.class);
								rmqQueue = rbmqObj.getRabbitQueue();
							} else {
								Log.e("com.mf.mfhr.service.MfhrRabbitmq:reQuest():",baseResponse.getCode()+" "+baseResponse.getMessage());
							}
						} catch (Exception e) {
							e.printStackTrace();
							Log.e("com.mf.mfhr.service.MfhrRabbitmq:reQuest():",String.valueOf(e.getMessage()));
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("com.mf.mfhr.service.MfhrRabbitmq:reQuest():",String.valueOf(error.getMessage()));
					}
				});
		jsonObjectRequest.setShouldCache(false);
		MFHRApplication.getInstance().getRequestQueue()
				.add(jsonObjectRequest);
	}

	public void execute() {
		executor.submit(receiver);
	}

	/**
	 * flag is cleared before closing so that the exception the close raises in the consume loop
	 * leads to a break instead of a retry; shutdownNow interrupts the worker, which also ends a
	 * pending 3-second sleep.
	 */
	public void shutDown() {
		try {
			flag = false;
			connection.close();
			executor.shutdownNow();
		} catch (Exception e) {
			System.out.println("停止链接");
			e.printStackTrace();
		}
	}

	private Runnable receiver = new Runnable() {
		@Override
		public void run() {
			// Ends only through a break: flag already false after a failure, or the retry sleep
			// interrupted.
			while (true) {
				try {
					connection = getConnection();
					Channel channel = getChannel(connection);
					receiverMessage(channel);
				} catch (Exception e) {
					try {
						if (connection != null) {
							connection.close();
						}
					} catch (Exception e3) {
					}
					if (flag) {
						try {
							reQuest();
							Thread.sleep(3000);
						} catch (Exception e2) {
							break;
						}
					} else {
						break;
					}
				}
			}
		}
	};

	private Connection getConnection() throws Exception {
		return getConnectionFactory().newConnection();
	}

	private Channel getChannel(Connection connection) throws Exception {
		Channel channel = connection.createChannel();
		return channel;
	}

	/**
	 * Never returns normally; it leaves only by an exception, such as the one raised once the
	 * connection is closed. Auto-acknowledge is on, so a message is acknowledged as it is
	 * delivered and is not redelivered if handling it throws.
	 */
	private void receiverMessage(Channel channel) throws Exception {
		QueueingConsumer consumer = new QueueingConsumer(channel);
		channel.basicConsume(rmqQueue, true, consumer);
		while (true) {
			QueueingConsumer.Delivery delivery = consumer
					.nextDelivery(MESSAGE_WAIT_TIME);
			// A null delivery means the one-second wait ran out; the loop simply polls again.
			if (delivery != null) {
				// Decoded with the platform default charset and passed to the handler on this
				// worker thread.
				String message = new String(delivery.getBody());
				rabbitmqHandle.handleMessage(message);
			}
		}
	}

	/**
	 * Host and port are fixed here; automatic recovery lets the client library try to restore a
	 * dropped connection itself.
	 */
	private ConnectionFactory getConnectionFactory() {
		ConnectionFactory factory = new ConnectionFactory();
		factory.setUsername(rmqUserName);
		factory.setPassword(rmqPassWord);
		factory.setVirtualHost(rmqVHost);
		factory.setHost("mq.example");
		factory.setPort(5670);
		factory.setAutomaticRecoveryEnabled(true);
		return factory;
	}

}
