package com.mc.mchr.http;

/**
 * Result of a UserApi call, on the main thread: the parsed data (null on failure), the server's
 * code (200 on success, 1101 when the call failed on the way, 1102 with no network), its message,
 * and whether the data came from the cache rather than the network.
 */
public interface ResultCallback<T> {

    /**
     * One request may bring two calls: first the cached result (fromCache true), then the
     * network's.
     */
    void callback(T data, int code, String msg, boolean fromCache);
}
