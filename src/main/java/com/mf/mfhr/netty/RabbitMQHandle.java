/*
 * Callback for a raw string message; MESSAGE_NAME is implicitly public, static and final.
 */
package com.mf.mfhr.netty;

public interface RabbitMQHandle {
    //操作名称
    String MESSAGE_NAME = "rabbitMQMessage";
    void handleMessage(String s);
}
