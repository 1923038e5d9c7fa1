/*
 * Reply holding an upload token in result, with code defaulting to -1.
 */
package com.mf.mfhr.response;

public class QTokenResult {

    public int code = -1;

    public String message = "";

    public Data result;

    public static class Data {
        public String uploadToken;
    }
}
