/*
 * Sends GET and multipart POST requests through Retrofit on one shared OkHttpClient and passes the
 * raw response text to callbacks. service caches one Retrofit interface per base URL. Each request
 * builds its call from that interface and enqueues a ResultCallback. On the main thread, that
 * callback turns HTTP errors, and exceptions thrown from the success callback, into failure calls.
 * Cancelling the returned Call silences both callbacks.
 */
package com.zenvirix.hhsoftsdkkit.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import io.reactivex.functions.BiConsumer;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * 网络请求工具类（Retrofit + OkHttp），返回原始json文本。
 * 回调都在主线程执行；HTTP错误以状态码为message的Throwable交给失败回调（401即"401"），
 * 成功回调里抛出的异常也交给失败回调；已取消的请求不再回调。
 */
public class HHSoftNetworkUtils {
    private static final String TAG = "HHSoftNetworkUtils";

    /**
     * 请求体类型
     */
    public enum ContentType {
        MULTIPART_FORM_DATA
    }

    private interface HHSoftNetworkService {
        @POST
        Call<String> post(@Url String url, @HeaderMap Map<String, String> headerMap, @Body RequestBody body);

        @GET
        Call<String> get(@Url String url, @HeaderMap Map<String, String> headerMap, @QueryMap Map<String, String> paramMap);
    }

    /**
     * The holder idiom creates the instance on the first getInstance call, and class loading makes
     * that creation thread-safe.
     */
    private static class SingletonHolder {
        private static final HHSoftNetworkUtils instance = new HHSoftNetworkUtils();
    }

    public static HHSoftNetworkUtils getInstance() {
        return SingletonHolder.instance;
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Every cached Retrofit shares this client, so all base URLs use one connection pool and the
     * same 30-second limits.
     */
    private final OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();
    /**
     * Accessed only inside the synchronized service method, because a plain HashMap is not safe
     * for concurrent use.
     */
    private final Map<String, HHSoftNetworkService> serviceMap = new HashMap<>();

    private HHSoftNetworkUtils() {
    }

    private synchronized HHSoftNetworkService service(String baseUrl) {
        HHSoftNetworkService service = serviceMap.get(baseUrl);
        if (service == null) {
            // Retrofit throws IllegalArgumentException for a base URL that does not end with "/".
            // Posting callbacks through mainHandler makes every Callback method run on the main
            // thread.
            service = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(okHttpClient)
                    .addConverterFactory(new StringConverterFactory())
                    .callbackExecutor(mainHandler::post)
                    .build()
                    .create(HHSoftNetworkService.class);
            serviceMap.put(baseUrl, service);
        }
        return service;
    }

    /**
     * 异步post请求
     *
     * @param contentType 请求体类型
     * @param baseUrl     服务器地址，以"/"结尾
     * @param url         接口名，相对于baseUrl
     * @param paramMap    表单参数，每个参数一个form-data段
     * @param partList    文件段，可为null
     * @param headerMap   请求头，可为null
     */
    public Call<String> sendPostRequestAsync(ContentType contentType, String baseUrl, String url,
                                             Map<String, String> paramMap, List<MultipartBody.Part> partList,
                                             Map<String, String> headerMap,
                                             BiConsumer<Call<String>, String> onSuccess,
                                             BiConsumer<Call<String>, Throwable> onFailure) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // nonNull copies the map and replaces null values with empty strings. A null map adds no
        // form parts.
        for (Map.Entry<String, String> entry : nonNull(paramMap).entrySet()) {
            builder.addFormDataPart(entry.getKey(), entry.getValue());
        }
        if (partList != null) {
            for (MultipartBody.Part part : partList) {
                builder.addPart(part);
            }
        }
        boolean noPart = (paramMap == null || paramMap.isEmpty()) && (partList == null || partList.isEmpty());
        // OkHttp's MultipartBody.Builder.build throws when no part was added, so a request with
        // neither parameters nor files sends an empty body instead.
        RequestBody body = noPart ? RequestBody.create(null, new byte[0]) : builder.build();
        Call<String> call = service(baseUrl).post(url, nonNull(headerMap), body);
        call.enqueue(new ResultCallback(onSuccess, onFailure));
        return call;
    }

    /**
     * 异步get请求，paramMap为查询参数
     */
    public Call<String> sendGetRequestAsync(String baseUrl, String url, Map<String, String> paramMap,
                                            Map<String, String> headerMap,
                                            BiConsumer<Call<String>, String> onSuccess,
                                            BiConsumer<Call<String>, Throwable> onFailure) {
        // A null paramMap becomes an empty map, so no query string is added to the URL.
        Call<String> call = service(baseUrl).get(url, nonNull(headerMap), nonNull(paramMap));
        call.enqueue(new ResultCallback(onSuccess, onFailure));
        return call;
    }

    /**
     * 本地文件转为form-data文件段，文件名取文件本身的名字
     */
    public static MultipartBody.Part toFileMultipartBodyPart(String key, String filePath) {
        File file = new File(filePath);
        String mimeType = URLConnection.guessContentTypeFromName(file.getName());
        // The guess uses only the extension: "a.png" gives image/png, while an unknown extension
        // gives null and falls back to application/octet-stream.
        MediaType mediaType = MediaType.parse(mimeType == null ? "application/octet-stream" : mimeType);
        // The file is read when the body is written, so it must still exist when the request is
        // actually sent.
        return MultipartBody.Part.createFormData(key, file.getName(), RequestBody.create(mediaType, file));
    }

    /**
     * 复制参数，null值以空字符串发送
     */
    private static Map<String, String> nonNull(Map<String, String> map) {
        Map<String, String> result = new HashMap<>();
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                // Retrofit's @HeaderMap and @QueryMap reject null values, which is why they are
                // replaced with "" here.
                result.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        return result;
    }

    private static class ResultCallback implements Callback<String> {
        private final BiConsumer<Call<String>, String> onSuccess;
        private final BiConsumer<Call<String>, Throwable> onFailure;

        ResultCallback(BiConsumer<Call<String>, String> onSuccess, BiConsumer<Call<String>, Throwable> onFailure) {
            this.onSuccess = onSuccess;
            this.onFailure = onFailure;
        }

        @Override
        public void onResponse(Call<String> call, Response<String> response) {
            // A call cancelled after its response arrived still reaches this callback, so this
            // check keeps it silent.
            if (call.isCanceled()) {
                return;
            }
            if (!response.isSuccessful()) {
                HHSoftLogUtils.e(TAG, call.request().url() + "==" + response.code());
                // The message is the bare status code. For example, a 404 reaches onFailure as a
                // Throwable whose message is "404".
                fail(call, new Throwable(String.valueOf(response.code())));
                return;
            }
            // A 204 or similar response can give a null body, which is passed on as an empty
            // string.
            String json = response.body() == null ? "" : response.body();
            HHSoftLogUtils.i(TAG, call.request().url() + "==" + json);
            // Exceptions from onSuccess, such as a parse error in the caller, are logged and sent
            // to onFailure instead of crashing the main thread.
            try {
                onSuccess.accept(call, json);
            } catch (Throwable e) {
                HHSoftLogUtils.e(TAG, "onSuccess==" + Log.getStackTraceString(e));
                fail(call, e);
            }
        }

        @Override
        public void onFailure(Call<String> call, Throwable t) {
            if (call.isCanceled()) {
                return;
            }
            HHSoftLogUtils.e(TAG, call.request().url() + "==" + t);
            fail(call, t);
        }

        /**
         * Exceptions from onFailure itself are only logged, so no callback exception escapes onto
         * the main thread.
         */
        private void fail(Call<String> call, Throwable t) {
            try {
                onFailure.accept(call, t);
            } catch (Throwable e) {
                HHSoftLogUtils.e(TAG, "onFailure==" + Log.getStackTraceString(e));
            }
        }
    }

    /**
     * 响应体按UTF-8文本返回
     */
    private static class StringConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // Returning null tells Retrofit that this factory cannot convert the type. No other
            // factory is added, so only Call<String> works.
            if (type != String.class) {
                return null;
            }
            // ResponseBody.string reads the whole body and decodes it with the charset from
            // Content-Type, or UTF-8 when none is given.
            return (Converter<ResponseBody, String>) ResponseBody::string;
        }
    }
}
