package com.seltaza.network.base;

/**
 * A request that knows its own path and its parameters, already written as the one string the
 * server reads under the key "params".
 */
public class Request {

    private String url;
    private String params;

    /**
     * Both values are kept as given; params is neither parsed nor checked here.
     */
    public Request(String url, String params) {
        this.url = url;
        this.params = params;
    }

    public String getUrl() {
        return url;
    }

    public String getParams() {
        return params;
    }
}
