/*
 * Retrofit interface describing the HTTP calls, each returning Call<JSONObject>. Methods taking a
 * path put it after the base URL with encoded = true, so slashes in it are kept, while methods
 * taking @Url use the full URL instead. Parameters travel as a single query or form field named
 * params, as a JSONObject body with caller headers, or as multipart parts.
 */
package com.seltaza.network;

import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ApiService {

    // get 方式 params是参数 path是接口地址
    @GET("{path}")
    Call<JSONObject> getParams(@Path(value = "path", encoded = true) String path, @Query("params") String params);

    // get 方式 params是参数 url是全路径
    @GET
    Call<JSONObject> getAbsoluteParams(@Url String url, @Query("params") String params);

    // get 方式 url是全路径
    @GET
    Call<JSONObject> getRaw(@Url String url);

    // POST 方式 params是参数 url是全路径
    @FormUrlEncoded
    @POST
    Call<JSONObject> postAbsoluteParams(@Url String url, @Field("params") String params);


    /**
     * Form-encoded POST to a relative path, sending the params string as one field named params.
     */
    @FormUrlEncoded
    @POST("{path}")
    Call<JSONObject> postParams(@Path(value = "path", encoded = true) String path, @Field("params") String params);

    // POST 方式 obj是请求体 path是当前地址
    @POST("{path}")
    Call<JSONObject> postBody(@Path(value = "path", encoded = true) String path, @HeaderMap Map<String, String> headers, @Body JSONObject obj);


    /**
     * PUT to a relative path carrying caller headers and the JSONObject as body.
     */
    @PUT("{path}")
    Call<JSONObject> putBody(@Path(value = "path", encoded = true) String path, @HeaderMap Map<String, String> headers, @Body JSONObject obj);

    // DELETE 方式，携带 body
    @HTTP(method = "DELETE", path = "{path}", hasBody = true)
    Call<JSONObject> deleteBody(@Path(value = "path", encoded = true) String path, @HeaderMap Map<String, String> headers, @Body JSONObject body);


    // Multipart请求是表单提交的方式传输文件
    @Multipart
    @POST("{path}")
    Call<JSONObject> uploadFile(@Path(value = "path", encoded = true) String path,
                                @Part("file\"; filename=\"image.png\"") RequestBody file, @Part("appKey") String appKey,
                                @Part("fileName") String Name);

}
