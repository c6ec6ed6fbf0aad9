/*
 * Sends app API requests through the HHSoft network helper and turns each JSON reply into an
 * HHSoftBaseResponse for the caller's success callback. Every public request method first puts the
 * app version into the caller's parameter map under "v". The POST methods also add a Bearer token
 * header. Each method wraps the caller's failure callback so that a failure whose message is "401"
 * triggers failureCallBack instead. failureCallBack refreshes the token through AppDataManager and
 * resends the same url and parameters once, parsing the reply in the JsonParseMode the original
 * method used.
 */
package com.quataren.xiangtu.datamanager;

import android.util.Log;

import com.google.gson.Gson;
import com.quataren.xiangtu.base.HuahanApplication;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftAppUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftLogUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftNetworkUtils;
import com.zenvirix.model.HHSoftResponseJson;
import com.zenvirix.model.HHSoftResponseListJson;

import io.reactivex.functions.BiConsumer;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import org.json.JSONObject;

import retrofit2.Call;

public class BaseNetworkUtils {
    /**
     * Picks how failureCallBack parses the resent reply: JSON_OBJECT for a single Gson-mapped
     * result, JSON_ARRAR for a Gson-mapped list, NONE for the raw org.json field read.
     */
    enum JsonParseMode {NONE, JSON_OBJECT, JSON_ARRAR}

    private final static String TAG = "HHSoftNetworkUtils";
    /**
     * Header name under which the POST requests and the POST retry send "Bearer " followed by the
     * stored access token.
     */
    private final static String AccessTokenKey = "Authorization";

    /**
     * The server address: the system property "xiangtu.api.base", read on every request, and
     * "https://api.example/" when it is not set.
     */
    static String baseUrl() {
        return System.getProperty("xiangtu.api.base", "https://api.example/");
    }

    /**
     * 描述：普通post请求回调json对象
     *
     * @param url
     * @param paramMap
     * @param resultJsonObject
     * @param onFailureCallBack
     * @return retrofit2.Call
     */
    public static Call<String> postRequest(String url, Map<String, String> paramMap,
                                           BiConsumer<Call<String>, HHSoftBaseResponse> resultJsonObject,
                                           BiConsumer<Call<String>, Throwable> onFailureCallBack) {
        // Writes into the caller's own map and replaces any "v" already there, so paramMap must be
        // mutable; the same map object is later reused if the request is resent.
        paramMap.put("v", HHSoftAppUtils.appVersionName(HuahanApplication.getMyApplicationContext()));
        HHSoftLogUtils.i(TAG, "paramMap==" + paramMap.toString());
        Map<String, String> headerMap = new HashMap<>();
        // The token is read now, at send time. A 401 retry builds a fresh header after the refresh
        // instead of reusing this one.
        headerMap.put(AccessTokenKey, "Bearer " + UserInfoUtils.getAcceToken(HuahanApplication.getMyApplicationContext()));
        // Only a failure whose message is exactly "401" goes to the refresh path. A null throwable
        // or any other message is passed to the caller unchanged.
        BiConsumer<Call<String>, Throwable> newOnFailureCallBack = (call, throwable) -> {
            if (throwable != null && "401".equals(throwable.getMessage())) {
                // NONE makes the resent reply go through the same org.json field read as the
                // success path below. No Gson class is involved, which matches this overload
                // having no cls.
                failureCallBack(JsonParseMode.NONE, null, url, paramMap, null, resultJsonObject, onFailureCallBack);
            } else {
                onFailureCallBack.accept(call, throwable);
            }
        };
        return HHSoftNetworkUtils.getInstance()
                .sendPostRequestAsync(HHSoftNetworkUtils.ContentType.MULTIPART_FORM_DATA, baseUrl(), url,
                        paramMap, null, headerMap, (call, json) -> {
                            // No try/catch here, unlike the Gson overloads. A body that is not a
                            // JSON object makes this constructor throw, and that exception leaves
                            // this callback instead of reaching onFailureCallBack.
                            JSONObject object = new JSONObject(json);
                            HHSoftBaseResponse baseResponse = new HHSoftBaseResponse();
                            // The opt getters never throw on absent keys: a missing "code" gives 0
                            // and a missing "msg" gives "". optString turns a nested object or
                            // array under "result" into its JSON text.
                            baseResponse.code = object.optInt("code");
                            baseResponse.msg = object.optString("msg");
                            baseResponse.result = object.optString("result");
                            resultJsonObject.accept(call, baseResponse);
                        }, newOnFailureCallBack);
    }

    /**
     * 描述：普通post请求回调json对象
     *
     * @param cls
     * @param url
     * @param paramMap
     * @param resultJsonObject
     * @param onFailureCallBack
     * @return retrofit2.Call
     */
    public static Call<String> postRequest(Class cls, String url, Map<String, String> paramMap,
                                           BiConsumer<Call<String>, HHSoftBaseResponse> resultJsonObject,
                                           BiConsumer<Call<String>, Throwable> onFailureCallBack) {
        paramMap.put("v", HHSoftAppUtils.appVersionName(HuahanApplication.getMyApplicationContext()));
        HHSoftLogUtils.i(TAG, "paramMap==" + paramMap.toString());
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put(AccessTokenKey, "Bearer " + UserInfoUtils.getAcceToken(HuahanApplication.getMyApplicationContext()));
        BiConsumer<Call<String>, Throwable> newOnFailureCallBack = (call, throwable) -> {
            if (throwable != null && "401".equals(throwable.getMessage())) {
                // JSON_OBJECT makes the resent reply parse through HHSoftResponseJson with the
                // same cls, so the caller gets the same response shape either way.
                failureCallBack(JsonParseMode.JSON_OBJECT, cls, url, paramMap, null, resultJsonObject, onFailureCallBack);
            } else {
                onFailureCallBack.accept(call, throwable);
            }
        };
        return HHSoftNetworkUtils.getInstance()
                .sendPostRequestAsync(HHSoftNetworkUtils.ContentType.MULTIPART_FORM_DATA, baseUrl(), url,
                        paramMap, null, headerMap, (call, json) -> {
                            try {
                                Gson gson = new Gson();
                                // type builds HHSoftResponseJson<cls>, so Gson fills result with
                                // an instance of cls instead of generic maps. For cls = X, the
                                // Type passed is the parameterized HHSoftResponseJson<X>.
                                HHSoftResponseJson jsonPOJO = gson.fromJson(json, type(HHSoftResponseJson.class, cls));
                                HHSoftBaseResponse baseResponse = new HHSoftBaseResponse();
                                baseResponse.code = jsonPOJO.code;
                                baseResponse.msg = jsonPOJO.msg;
                                // Only code 100 fills object and the re-serialised result string.
                                // Any other code reaches the caller with just code and msg set, so
                                // callers must check code before reading object.
                                if (100 == baseResponse.code) {
                                    baseResponse.object = jsonPOJO.result;
                                    baseResponse.result = gson.toJson(jsonPOJO.result);
                                }
                                resultJsonObject.accept(call, baseResponse);
                            } catch (Exception e) {
                                e.printStackTrace();
                                HHSoftLogUtils.e(TAG, "postRequest==" + Log.getStackTraceString(e));
                                // A parse error skips the 401 wrapper and goes straight to the
                                // caller's own failure callback. The real exception is only
                                // logged, and the caller sees the fixed message "Gson parse fail".
                                onFailureCallBack.accept(call, new Throwable("Gson parse fail"));
                            }
                        }, newOnFailureCallBack);
    }

    /**
     * 描述：普通post请求回调json集合
     *
     * @param cls
     * @param url
     * @param paramMap
     * @param resultJsonArray
     * @param onFailureCallBack
     * @return retrofit2.Call
     */
    public static Call<String> postRequestForList(Class cls, String url, Map<String, String> paramMap,
                                                  BiConsumer<Call<String>, HHSoftBaseResponse> resultJsonArray,
                                                  BiConsumer<Call<String>, Throwable> onFailureCallBack) {
        paramMap.put("v", HHSoftAppUtils.appVersionName(HuahanApplication.getMyApplicationContext()));
        HHSoftLogUtils.i(TAG, "paramMap==" + paramMap.toString());
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put(AccessTokenKey, "Bearer " + UserInfoUtils.getAcceToken(HuahanApplication.getMyApplicationContext()));
        BiConsumer<Call<String>, Throwable> newOnFailureCallBack = (call, throwable) -> {
            if (throwable != null && "401".equals(throwable.getMessage())) {
                // A list endpoint retries in JSON_ARRAR mode so the resent reply is mapped to a
                // list of cls, like the first attempt.
                failureCallBack(JsonParseMode.JSON_ARRAR, cls, url, paramMap, null, resultJsonArray, onFailureCallBack);
            } else {
                onFailureCallBack.accept(call, throwable);
            }
        };
        return HHSoftNetworkUtils.getInstance()
                .sendPostRequestAsync(HHSoftNetworkUtils.ContentType.MULTIPART_FORM_DATA, baseUrl(), url,
                        paramMap, null, headerMap, (call, json) -> {
                            try {
                                Gson gson = new Gson();
                                // HHSoftResponseListJson<cls> lets Gson map result as a list whose
                                // elements are cls instances.
                                HHSoftResponseListJson jsonPOJO = gson.fromJson(json, type(HHSoftResponseListJson.class, cls));
                                HHSoftBaseResponse baseResponse = new HHSoftBaseResponse();
                                baseResponse.code = jsonPOJO.code;
                                baseResponse.msg = jsonPOJO.msg;
                                if (100 == baseResponse.code) {
                                    baseResponse.object = jsonPOJO.result;
                                    baseResponse.result = gson.toJson(jsonPOJO.result);
                                } else if (101 == baseResponse.code) {
                                    baseResponse.object = new ArrayList<>();
                                }
                                resultJsonArray.accept(call, baseResponse);
                            } catch (Exception e) {
                                e.printStackTrace();
                                HHSoftLogUtils.e(TAG, "postRequestForList==" + Log.getStackTraceString(e));
                                onFailureCallBack.accept(call, new Throwable("Gson parse fail"));
                            }
                        }, newOnFailureCallBack);
    }

    /**
     * 描述：二进制文件上传请求回调json集合
     *
     * @param cls
     * @param url
     * @param paramMap
     * @param fileMap
     * @param resultJsonArray
     * @param onFailureCallBack
     * @return retrofit2.Call
     */
    public static Call<String> postRequestForListWithFile(Class cls, String url, Map<String, String> paramMap,
                                                          Map<String, String> fileMap,
                                                          BiConsumer<Call<String>, HHSoftBaseResponse> resultJsonArray,
                                                          BiConsumer<Call<String>, Throwable> onFailureCallBack) {
        // Each fileMap entry becomes one multipart part, built from its key and value. A null or
        // empty fileMap leaves partList empty, so only the form fields are sent.
        List<MultipartBody.Part> partList = new ArrayList<>();
        if (fileMap != null && fileMap.size() > 0) {
            for (Map.Entry<String, String> entry : fileMap.entrySet()) {
                partList.add(HHSoftNetworkUtils.toFileMultipartBodyPart(entry.getKey(), entry.getValue()));
            }
        }
        paramMap.put("v", HHSoftAppUtils.appVersionName(HuahanApplication.getMyApplicationContext()));
        HHSoftLogUtils.i(TAG, "paramMap==" + paramMap.toString());
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put(AccessTokenKey, "Bearer " + UserInfoUtils.getAcceToken(HuahanApplication.getMyApplicationContext()));
        BiConsumer<Call<String>, Throwable> newOnFailureCallBack = (call, throwable) -> {
            if (throwable != null && "401".equals(throwable.getMessage())) {
                // The same partList built above is handed to the retry, so the resent request
                // carries the same file parts as the first one.
                failureCallBack(JsonParseMode.JSON_ARRAR, cls, url, paramMap, partList, resultJsonArray, onFailureCallBack);
            } else {
                onFailureCallBack.accept(call, throwable);
            }
        };
        return HHSoftNetworkUtils.getInstance()
                .sendPostRequestAsync(HHSoftNetworkUtils.ContentType.MULTIPART_FORM_DATA, baseUrl(), url,
                        paramMap, partList, headerMap, (call, json) -> {
                            try {
                                Gson gson = new Gson();
                                HHSoftResponseListJson jsonPOJO = gson.fromJson(json, type(HHSoftResponseListJson.class, cls));
                                HHSoftBaseResponse baseResponse = new HHSoftBaseResponse();
                                baseResponse.code = jsonPOJO.code;
                                baseResponse.msg = jsonPOJO.msg;
                                if (100 == baseResponse.code) {
                                    baseResponse.object = jsonPOJO.result;
                                    baseResponse.result = gson.toJson(jsonPOJO.result);
                                } else if (101 == baseResponse.code) {
                                    baseResponse.object = new ArrayList<>();
                                }
                                resultJsonArray.accept(call, baseResponse);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // The log tag text is shared with postRequestForList, so log lines
                                // from both methods look the same.
                                HHSoftLogUtils.e(TAG, "postRequestForList==" + Log.getStackTraceString(e));
                                onFailureCallBack.accept(call, new Throwable("Gson parse fail"));
                            }
                        }, newOnFailureCallBack);
    }

    /**
     * 描述：普通get请求回调json对象
     *
     * @param url
     * @param paramMap
     * @param resultJsonObject
     * @param onFailureCallBack
     * @return retrofit2.Call
     */
    public static Call<String> getRequest(String url, Map<String, String> paramMap,
                                          BiConsumer<Call<String>, HHSoftBaseResponse> resultJsonObject,
                                          BiConsumer<Call<String>, Throwable> onFailureCallBack) {
        // Delegates with a null cls, so the reply is parsed through HHSoftResponseJson with a null
        // type argument rather than by the org.json read that the POST overload without cls uses.
        return getRequest(null, url, paramMap, resultJsonObject, onFailureCallBack);
    }

    /**
     * 描述：普通get请求回调json对象
     *
     * @param cls
     * @param url
     * @param paramMap
     * @param resultJsonObject
     * @param onFailureCallBack
     * @return retrofit2.Call
     */
    public static Call<String> getRequest(Class cls, String url, Map<String, String> paramMap,
                                          BiConsumer<Call<String>, HHSoftBaseResponse> resultJsonObject,
                                          BiConsumer<Call<String>, Throwable> onFailureCallBack) {
        paramMap.put("v", HHSoftAppUtils.appVersionName(HuahanApplication.getMyApplicationContext()));
        HHSoftLogUtils.i(TAG, "paramMap==" + paramMap.toString());
        // The GET path sends this empty header map, so no Authorization header goes out. Only the
        // "v" parameter is added.
        HashMap<String, String> headerMap = new HashMap<>();
        BiConsumer<Call<String>, Throwable> newOnFailureCallBack = (call, throwable) -> {
            if (throwable != null && "401".equals(throwable.getMessage())) {
                // GET retries use the six-argument failureCallBack, which resends as a GET. There,
                // NONE is parsed the same way as JSON_OBJECT.
                failureCallBack(JsonParseMode.NONE, cls, url, paramMap, resultJsonObject, onFailureCallBack);
            } else {
                onFailureCallBack.accept(call, throwable);
            }
        };
        return HHSoftNetworkUtils.getInstance()
                .sendGetRequestAsync(baseUrl(), url, paramMap, headerMap, (call, json) -> {
                    try {
                        Gson gson = new Gson();
                        HHSoftResponseJson jsonPOJO = gson.fromJson(json, type(HHSoftResponseJson.class, cls));
                        HHSoftBaseResponse baseResponse = new HHSoftBaseResponse();
                        baseResponse.code = jsonPOJO.code;
                        baseResponse.msg = jsonPOJO.msg;
                        if (100 == baseResponse.code) {
                            baseResponse.object = jsonPOJO.result;
                            baseResponse.result = gson.toJson(jsonPOJO.result);
                        }
                        resultJsonObject.accept(call, baseResponse);
                    } catch (Exception e) {
                        e.printStackTrace();
                        HHSoftLogUtils.e(TAG, "postRequest==" + Log.getStackTraceString(e));
                        onFailureCallBack.accept(call, new Throwable("Gson parse fail"));
                    }
                }, newOnFailureCallBack);
    }

    /**
     * 描述：普通get请求回调json集合
     *
     * @param cls
     * @param url
     * @param paramMap
     * @param resultJsonArray
     * @param onFailureCallBack
     * @return retrofit2.Call
     */
    public static Call<String> getRequestForList(Class cls, String url, Map<String, String> paramMap,
                                                 BiConsumer<Call<String>, HHSoftBaseResponse> resultJsonArray,
                                                 BiConsumer<Call<String>, Throwable> onFailureCallBack) {
        paramMap.put("v", HHSoftAppUtils.appVersionName(HuahanApplication.getMyApplicationContext()));
        HHSoftLogUtils.i(TAG, "paramMap==" + paramMap.toString());
        HashMap<String, String> headerMap = new HashMap<>();
        BiConsumer<Call<String>, Throwable> newOnFailureCallBack = (call, throwable) -> {
            if (throwable != null && "401".equals(throwable.getMessage())) {
                // A GET list request retries in JSON_ARRAR mode, so 100 and 101 are handled on the
                // resent reply exactly as below.
                failureCallBack(JsonParseMode.JSON_ARRAR, cls, url, paramMap, resultJsonArray, onFailureCallBack);
            } else {
                onFailureCallBack.accept(call, throwable);
            }
        };
        return HHSoftNetworkUtils.getInstance()
                .sendGetRequestAsync(baseUrl(), url, paramMap, headerMap, (call, json) -> {
                    try {
                        Gson gson = new Gson();
                        HHSoftResponseListJson jsonPOJO = gson.fromJson(json, type(HHSoftResponseListJson.class, cls));
                        HHSoftBaseResponse baseResponse = new HHSoftBaseResponse();
                        baseResponse.code = jsonPOJO.code;
                        baseResponse.msg = jsonPOJO.msg;
                        if (100 == baseResponse.code) {
                            baseResponse.object = jsonPOJO.result;
                            baseResponse.result = gson.toJson(jsonPOJO.result);
                        } else if (101 == baseResponse.code) {
                            // Same 101 rule as the POST list methods: an empty list instead of an
                            // unset object.
                            baseResponse.object = new ArrayList<>();
                        }
                        resultJsonArray.accept(call, baseResponse);
                    } catch (Exception e) {
                        e.printStackTrace();
                        HHSoftLogUtils.e(TAG, "postRequestForList==" + Log.getStackTraceString(e));
                        onFailureCallBack.accept(call, new Throwable("Gson parse fail"));
                    }
                }, newOnFailureCallBack);
    }

    /**
     * Builds a runtime ParameterizedType such as Wrapper<Arg> for Gson. Erasure means a plain
     * Class cannot carry the element type, and without it Gson would not know which class to build
     * for the generic result field. raw is the wrapper class; args are its type arguments in
     * declaration order.
     */
    static ParameterizedType type(final Class raw, final Type... args) {
        return new ParameterizedType() {
            @Override
            public Type[] getActualTypeArguments() {
                // Returns the varargs array itself, not a copy.
                return args;
            }

            @Override
            public Type getRawType() {
                return raw;
            }

            @Override
            public Type getOwnerType() {
                // Null owner marks the raw type as a top-level class, not a nested one.
                return null;
            }
        };
    }

    /**
     * POST recovery after a 401: refreshes the token with the stored refresh token, then resends
     * url, paramMap and partList as multipart form data. The reply goes to the caller's success
     * callback, parsed according to jsonParseMode.
     */
    public static void failureCallBack(JsonParseMode jsonParseMode, Class cls, String url, Map<String, String> paramMap,
                                       List<MultipartBody.Part> partList,
                                       BiConsumer<Call<String>, HHSoftBaseResponse> resultJsonArray,
                                       BiConsumer<Call<String>, Throwable> onFailureCallBack) {
        Log.i(TAG, "failureCallBack: ");
        // The resend happens only inside the refresh success callback, so it cannot run before the
        // refresh completes.
        AppDataManager.updateAccessToken(UserInfoUtils.getAccessRefreshToken(HuahanApplication.getMyApplicationContext()),
                (call, jsonResponse) -> {
                    Map<String, String> headerMap = new HashMap<>();
                    // The token is read again here, after the refresh has replied, so the resend
                    // uses whatever access token is stored at that point rather than the one the
                    // first attempt sent.
                    headerMap.put(AccessTokenKey, "Bearer " + UserInfoUtils.getAcceToken(HuahanApplication.getMyApplicationContext()));
                    HHSoftNetworkUtils.getInstance()
                            .sendPostRequestAsync(HHSoftNetworkUtils.ContentType.MULTIPART_FORM_DATA, baseUrl(), url,
                                    paramMap, partList, headerMap, (call1, json) -> {
                                        try {
                                            HHSoftBaseResponse baseResponse = new HHSoftBaseResponse();
                                            // JSON_OBJECT follows the single-object rule: only
                                            // code 100 fills object and result.
                                            if (JsonParseMode.JSON_OBJECT == jsonParseMode) {
                                                Gson gson = new Gson();
                                                HHSoftResponseJson jsonPOJO = gson.fromJson(json, type(HHSoftResponseJson.class, cls));
                                                baseResponse.code = jsonPOJO.code;
                                                baseResponse.msg = jsonPOJO.msg;
                                                if (100 == baseResponse.code) {
                                                    baseResponse.object = jsonPOJO.result;
                                                    baseResponse.result = gson.toJson(jsonPOJO.result);
                                                }
                                            } else if (JsonParseMode.JSON_ARRAR == jsonParseMode) {
                                                Gson gson = new Gson();
                                                HHSoftResponseListJson jsonPOJO = gson.fromJson(json, type(HHSoftResponseListJson.class, cls));
                                                baseResponse.code = jsonPOJO.code;
                                                baseResponse.msg = jsonPOJO.msg;
                                                if (100 == baseResponse.code) {
                                                    baseResponse.object = jsonPOJO.result;
                                                    baseResponse.result = gson.toJson(jsonPOJO.result);
                                                } else if (101 == baseResponse.code) {
                                                    baseResponse.object = new ArrayList<>();
                                                }
                                            } else {
                                                JSONObject object = new JSONObject(json);
                                                baseResponse.code = object.optInt("code");
                                                baseResponse.msg = object.optString("msg");
                                                baseResponse.result = object.optString("result");
                                            }
                                            // The success callback gets call1, the Call of the
                                            // resent request, not the Call of the first attempt.
                                            resultJsonArray.accept(call1, baseResponse);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            HHSoftLogUtils.e(TAG, "postRequestForList==" + Log.getStackTraceString(e));
                                            onFailureCallBack.accept(call1, new Throwable("Gson parse fail"));
                                        }
                                    }, (call1, throwable) -> {
                                onFailureCallBack.accept(call1, throwable);
                            });
                }, (call, throwable) -> {
                    onFailureCallBack.accept(call, throwable);
                });
    }

    /**
     * GET recovery after a 401: same refresh-then-resend sequence as the POST overload, but the
     * resend is a GET of url with paramMap and no file parts.
     */
    public static void failureCallBack(JsonParseMode jsonParseMode, Class cls, String url, Map<String, String> paramMap,
                                       BiConsumer<Call<String>, HHSoftBaseResponse> resultJsonArray,
                                       BiConsumer<Call<String>, Throwable> onFailureCallBack) {
        Log.i(TAG, "failureCallBack: ");
        AppDataManager.updateAccessToken(UserInfoUtils.getAccessRefreshToken(HuahanApplication.getMyApplicationContext()),
                (call, jsonResponse) -> {
                    // The resent GET carries an empty header map, like the first GET attempt, so
                    // the refreshed token is not sent in a header here.
                    HashMap<String, String> headerMap = new HashMap<>();
                    HHSoftNetworkUtils.getInstance()
                            .sendGetRequestAsync(baseUrl(), url, paramMap, headerMap, (call1, json) -> {
                                try {
                                    HHSoftBaseResponse baseResponse = new HHSoftBaseResponse();
                                    // Parsing matches the GET request methods for JSON_OBJECT and
                                    // JSON_ARRAR: code 100 fills object and result, and for lists
                                    // code 101 gives an empty list.
                                    if (JsonParseMode.JSON_OBJECT == jsonParseMode) {
                                        Gson gson = new Gson();
                                        HHSoftResponseJson jsonPOJO = gson.fromJson(json, type(HHSoftResponseJson.class, cls));
                                        baseResponse.code = jsonPOJO.code;
                                        baseResponse.msg = jsonPOJO.msg;
                                        if (100 == baseResponse.code) {
                                            baseResponse.object = jsonPOJO.result;
                                            baseResponse.result = gson.toJson(jsonPOJO.result);
                                        }
                                    } else if (JsonParseMode.JSON_ARRAR == jsonParseMode) {
                                        Gson gson = new Gson();
                                        HHSoftResponseListJson jsonPOJO = gson.fromJson(json, type(HHSoftResponseListJson.class, cls));
                                        baseResponse.code = jsonPOJO.code;
                                        baseResponse.msg = jsonPOJO.msg;
                                        if (100 == baseResponse.code) {
                                            baseResponse.object = jsonPOJO.result;
                                            baseResponse.result = gson.toJson(jsonPOJO.result);
                                        } else if (101 == baseResponse.code) {
                                            baseResponse.object = new ArrayList<>();
                                        }
                                    } else {
                                        // Unlike the POST overload, NONE here is parsed through
                                        // HHSoftResponseJson with cls, the same as JSON_OBJECT.
                                        // That matches getRequest, which also uses Gson even when
                                        // called without cls.
                                        Gson gson = new Gson();
                                        HHSoftResponseJson jsonPOJO = gson.fromJson(json, type(HHSoftResponseJson.class, cls));
                                        baseResponse.code = jsonPOJO.code;
                                        baseResponse.msg = jsonPOJO.msg;
                                        if (100 == baseResponse.code) {
                                            baseResponse.object = jsonPOJO.result;
                                            baseResponse.result = gson.toJson(jsonPOJO.result);
                                        }
                                    }
                                    resultJsonArray.accept(call1, baseResponse);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    HHSoftLogUtils.e(TAG, "getRequestForList==" + Log.getStackTraceString(e));
                                    // Parse errors on the resent reply are reported with the same
                                    // "Gson parse fail" message as the first attempt. The cause is
                                    // only logged.
                                    onFailureCallBack.accept(call1, new Throwable("Gson parse fail"));
                                }
                            }, (call1, throwable) -> {
                                // A failure of the resent GET goes to the caller without another
                                // refresh attempt.
                                onFailureCallBack.accept(call1, throwable);
                            });
                }, (call, throwable) -> {
                    // A refresh failure ends the recovery and is passed to the caller as is.
                    onFailureCallBack.accept(call, throwable);
                });
    }
}
