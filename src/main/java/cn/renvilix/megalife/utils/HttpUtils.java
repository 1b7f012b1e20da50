/*
 * Wraps MyApp's OkHttp client for GET, form POST and multipart upload. Each method builds a
 * Request against the URL returned by target, then hands it to send. send enqueues the request
 * asynchronously, decodes the JSON envelope on OkHttp's thread, and posts exactly one callback to
 * the main thread through mainHandler.
 */
package cn.renvilix.megalife.utils;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import cn.renvilix.megalife.base.MyApp;
import cn.renvilix.megalife.base.RequestCallback;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * HTTP through MyApp's client. The server answers {"code":200,"msg":"","data":...}: code 200 hands
 * data on as JSON text ("" when there is none), any other code hands msg to onFailure, and a
 * transport or parse error goes to onError. Callbacks run on the main thread.
 * The system property api.server (e.g. http://127.0.0.1:8090) replaces each URL's scheme and host.
 */
public class HttpUtils {
    /**
     * Bound to the main looper, so Runnables posted from OkHttp's background threads run on the UI
     * thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void get(String url, Map<String, String> params, RequestCallback callback) {
        HttpUrl.Builder builder = HttpUrl.parse(target(url)).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // addQueryParameter percent-encodes both key and value.
                builder.addQueryParameter(e.getKey(), e.getValue());
            }
        }
        send(new Request.Builder().url(builder.build()).get().build(), callback);
    }

    public static void post(String url, Map<String, String> params, RequestCallback callback) {
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Null values are sent as empty strings.
                body.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        send(new Request.Builder().url(target(url)).post(body.build()).build(), callback);
    }

    public static void upload(String url, Map<String, String> params, String filePath, RequestCallback callback) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                body.addFormDataPart(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        File file = new File(filePath);
        body.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
        send(new Request.Builder().url(target(url)).post(body.build()).build(), callback);
    }

    private static String target(String url) {
        String server = System.getProperty("api.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        HttpUrl parsed = HttpUrl.parse(url);
        String path = parsed.encodedPath() + (parsed.encodedQuery() == null ? "" : "?" + parsed.encodedQuery());
        return server.replaceAll("/+$", "") + path;
    }

    private static void send(Request request, final RequestCallback callback) {
        MyApp.getHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // This callback arrives on an OkHttp thread, so the error is posted to the main
                // thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                Runnable result;
                try {
                    // The HTTP status is not checked: a 500 whose body holds a JSON envelope is
                    // judged by its code field, while a non-JSON body throws and ends in onError.
                    JSONObject envelope = new JSONObject(response.body().string());
                    // A missing or null data gives "". A JSON string comes out unquoted, so "abc"
                    // gives abc, while {"a":1} gives its compact JSON text.
                    final String data = envelope.isNull("data") ? "" : envelope.get("data").toString();
                    final String msg = envelope.optString("msg");
                    // getInt throws when code is missing or not a number, which routes to onError.
                    // data and msg have already been read by then.
                    if (envelope.getInt("code") == 200) {
                        result = new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(data);
                            }
                        };
                    } else {
                        result = new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure(msg);
                            }
                        };
                    }
                } catch (final Exception e) {
                    result = new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(e);
                        }
                    };
                } finally {
                    // Closing in finally frees the connection on both the success and the
                    // parse-error path.
                    response.close();
                }
                // Each branch assigns result, so exactly one callback is posted per response.
                mainHandler.post(result);
            }
        });
    }
}
