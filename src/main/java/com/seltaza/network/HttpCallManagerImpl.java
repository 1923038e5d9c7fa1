/*
 * Builds one OkHttp client and one Retrofit ApiService when constructed, and every public request
 * method only picks an ApiService call and passes it to enqueue. When the reply arrives, enqueue
 * turns the envelope into data and deliver posts it to the main thread. Every outgoing request
 * gets the configured headers from an interceptor. Cookies live as "name=value" strings read
 * through NetworkUtil.getCookies and written back through the core NetworkUtil.init, so the cookie
 * jar itself holds no state.
 */
package com.seltaza.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.seltaza.network.base.MFArrayResponse;
import com.seltaza.network.base.Request;
import com.seltaza.network.util.HttpConfig;
import com.seltaza.network.util.NetworkUtil;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * HttpCallManager over Retrofit's ApiService and OkHttp. The server answers every call with a JSON
 * envelope {"code": int, "message": String, "data": ...}. A call without a class gets the whole
 * envelope as a JSONObject; with a class, a 200 reply's data is parsed with gson into that class,
 * or into an MFArrayResponse of it when data is an array. Results reach the callback on the main
 * thread; a call that fails on the way gets null data and code 1101.
 */
public class HttpCallManagerImpl implements HttpCallManager {

    /**
     * Content types for the request converter below: JSONObject bodies go out as JSON and String
     * parts as plain text.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType TEXT = MediaType.parse("text/plain; charset=utf-8");

    private final Gson gson = new Gson();
    /**
     * deliver posts through this handler, so callbacks run on the main thread in the order their
     * replies were handled and may touch views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final HttpConfig httpConfig;
    private final ApiService apiService;

    public HttpCallManagerImpl(final HttpConfig httpConfig) {
        this.httpConfig = httpConfig;
        final Context context = httpConfig.context;
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        okhttp3.Request.Builder builder = chain.request().newBuilder();
                        // builder.header replaces any header of the same name already on the
                        // request, so a configured header always wins over one set by an
                        // ApiService method.
                        for (Map.Entry<String, String> header : httpConfig.headers.entrySet()) {
                            builder.header(header.getKey(), header.getValue());
                        }
                        return chain.proceed(builder.build());
                    }
                })
                // The server's cookies are the account: kept by name, dropped when they expire.
                .cookieJar(new CookieJar() {
                    @Override
                    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                        HashSet<String> account = NetworkUtil.getCookies(context);
                        // For each incoming cookie, every stored entry starting with "name=" is
                        // removed before the cookie is re-added, so a name keeps one value.
                        // Example: stored "sid=a" and a reply sets sid=b with a future expiry,
                        // giving "sid=b". If sid comes with a past expiry, it is dropped. A cookie
                        // sent without an expiry has OkHttp's far-future expiresAt and is kept.
                        for (Cookie cookie : cookies) {
                            Iterator<String> it = account.iterator();
                            while (it.hasNext()) {
                                if (it.next().startsWith(cookie.name() + "=")) {
                                    it.remove();
                                }
                            }
                            if (cookie.expiresAt() > System.currentTimeMillis()) {
                                account.add(cookie.name() + "=" + cookie.value());
                            }
                        }
                        com.seltaza.network.core.NetworkUtil.init(context, account);
                    }

                    @Override
                    public List<Cookie> loadForRequest(HttpUrl url) {
                        List<Cookie> cookies = new ArrayList<>();
                        for (String c : NetworkUtil.getCookies(context)) {
                            // The stored strings carry no domain, so each parsed cookie takes the
                            // request's host and goes with the request. Cookie.parse returns null
                            // for a string it cannot read, and that string is skipped.
                            Cookie cookie = Cookie.parse(url, c);
                            if (cookie != null) {
                                cookies.add(cookie);
                            }
                        }
                        return cookies;
                    }
                })
                .build();
        // The JsonConverterFactory lets ApiService methods return Call<JSONObject> and take
        // JSONObject or String bodies.
        apiService = new Retrofit.Builder()
                .baseUrl(httpConfig.baseUrl)
                .client(client)
                .addConverterFactory(new JsonConverterFactory())
                .build()
                .create(ApiService.class);
    }

    /**
     * The public methods differ only in the ApiService call they build. All of them share
     * enqueue's envelope handling and main-thread delivery.
     */
    @Override
    public void getByRequest(Request request, Class cls, Callback callback) {
        enqueue(apiService.getParams(request.getUrl(), request.getParams()), cls, callback);
    }

    @Override
    public void postByRequest(Request request, Class cls, Callback callback) {
        enqueue(apiService.postParams(request.getUrl(), request.getParams()), cls, callback);
    }

    @Override
    public void postByAbsoluteUrl(String absoluteUrl, String params, Class cls, Callback callback) {
        enqueue(apiService.postAbsoluteParams(absoluteUrl, params), cls, callback);
    }

    @Override
    public void getByAbsoluteUrl(String absoluteUrl, String params, Class cls, Callback callback) {
        enqueue(apiService.getAbsoluteParams(absoluteUrl, params), cls, callback);
    }

    @Override
    public void getByParams(String url, String params, Class cls, Callback callback) {
        enqueue(apiService.getParams(url, params), cls, callback);
    }

    @Override
    public void postByParams(String url, String params, Class cls, Callback callback) {
        enqueue(apiService.postParams(url, params), cls, callback);
    }

    @Override
    public void getByUrl(String url, Class cls, Callback callback) {
        enqueue(apiService.getRaw(url), cls, callback);
    }

    @Override
    public void postByBody(String url, JSONObject params, Class cls, Callback callback) {
        enqueue(apiService.postBody(url, httpConfig.headers, params), cls, callback);
    }

    @Override
    public void putByBody(String url, JSONObject params, Class cls, Callback callback) {
        enqueue(apiService.putBody(url, httpConfig.headers, params), cls, callback);
    }

    @Override
    public void deleteByBody(String url, JSONObject params, Class cls, Callback callback) {
        enqueue(apiService.deleteBody(url, httpConfig.headers, params), cls, callback);
    }

    @Override
    public void uploadFile(String url, File file, String appKey, String fileName, Class cls, Callback callback) {
        // The file goes up as raw octet-stream bytes.
        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        enqueue(apiService.uploadFile(url, body, appKey, fileName), cls, callback);
    }

    private void enqueue(Call<JSONObject> call, final Class cls, final Callback callback) {
        call.enqueue(new retrofit2.Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, retrofit2.Response<JSONObject> response) {
                // Retrofit gives a null body for a non-2xx status, so the callback gets the HTTP
                // status code and reason phrase instead of an envelope code.
                JSONObject body = response.body();
                if (body == null) {
                    deliver(callback, null, response.code(), response.message());
                    return;
                }
                // A missing code reads as -1. Without a class, data is the whole envelope whatever
                // the code. With a class, only code 200 parses data: {"code":401,"message":"m"}
                // gives null data, 401 and "m".
                int code = body.optInt("code", -1);
                Object data = body;
                if (cls != null) {
                    data = code == 200 ? parse(body.opt("data"), cls) : null;
                }
                deliver(callback, data, code, body.optString("message"));
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                deliver(callback, null, 1101, "网络连接失败，请稍后重试");
            }
        });
    }

    private Object parse(Object data, Class cls) {
        // A missing "data" key gives null from opt, and an explicit JSON null gives
        // JSONObject.NULL; both yield null data.
        if (data == null || data == JSONObject.NULL) {
            return null;
        }
        if (data instanceof JSONArray) {
            MFArrayResponse response = new MFArrayResponse();
            // The class names the element type. Example: data [{"id":1}] with cls Job gives an
            // MFArrayResponse whose data is a List<Job> of one element.
            response.data = gson.fromJson(data.toString(), TypeToken.getParameterized(List.class, cls).getType());
            return response;
        }
        return gson.fromJson(data.toString(), cls);
    }

    private void deliver(final Callback callback, final Object data, final int code, final String msg) {
        // A null callback still lets the request run; its result is simply dropped.
        if (callback == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(data, code, msg);
            }
        });
    }

    /**
     * Reads reply bodies as org.json JSONObjects; writes JSONObject bodies as JSON and String parts
     * as plain text.
     */
    private static class JsonConverterFactory extends Converter.Factory {

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // Returning null tells Retrofit this factory does not read the type. Only JSONObject
            // replies are read here.
            if (type != JSONObject.class) {
                return null;
            }
            return new Converter<ResponseBody, JSONObject>() {
                @Override
                public JSONObject convert(ResponseBody value) throws IOException {
                    try {
                        // value.string() reads the whole body. A body that is not a JSON object
                        // becomes an IOException, which Retrofit reports through onFailure, so the
                        // callback sees code 1101.
                        return new JSONObject(value.string());
                    } catch (JSONException e) {
                        throw new IOException(e);
                    }
                }
            };
        }

        @Override
        public Converter<?, RequestBody> requestBodyConverter(final Type type, Annotation[] parameterAnnotations,
                                                              Annotation[] methodAnnotations, Retrofit retrofit) {
            if (type != JSONObject.class && type != String.class) {
                return null;
            }
            return new Converter<Object, RequestBody>() {
                @Override
                public RequestBody convert(Object value) {
                    // String.valueOf sends a JSONObject as its compact JSON text and a String
                    // unchanged.
                    return RequestBody.create(type == JSONObject.class ? JSON : TEXT, String.valueOf(value));
                }
            };
        }
    }
}
