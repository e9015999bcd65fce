/*
 * Runs the app's JSON POST requests on a shared OkHttpClient. postWithObserver builds a lazy
 * Flowable that BaseViewModel and WaiMaiPay (through postUrl) subscribe to; postUrl adds
 * threading, the optional dialog and the callback interface.
 */
package com.dorronor.common.utils;

import android.content.Context;

import com.orhanobut.hawk.Hawk;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Posts JSON to the server at Api.BASE_URL + path, with the saved login token. */
public class HttpUtils {
    private static final OkHttpClient client = new OkHttpClient();
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    public static Flowable<String> postWithObserver(String path, String json) {
        // fromCallable defers the blocking call until subscription, so it runs on whatever
        // scheduler the caller's subscribeOn picks.
        return Flowable.fromCallable(() -> {
            // A null json is sent as the empty object "{}".
            Request.Builder request = new Request.Builder()
                    .url(Api.BASE_URL + path)
                    .post(RequestBody.create(json == null ? "{}" : json, JSON));
            String token = Hawk.get(Api.TOKEN);
            if (token != null) {
                request.header(Api.TOKEN, token);
            }
            try (Response response = client.newCall(request.build()).execute()) {
                // A non-2xx status such as 500 throws IOException "HTTP 500", which reaches the
                // subscriber's error path, as postUrl's onErrorAnimate.
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code());
                }
                return response.body().string();
            }
        });
    }

    /** Answers on the main thread: onSuccess(path, body), or onErrorAnimate() when the request fails. */
    public static void postUrl(Context context, String path, String json, boolean showDialog, OnRequestSuccessCallback callback) {
        // Runs synchronously on the calling thread, before the dialog and the request.
        callback.onBeforeAnimate();
        if (showDialog) {
            ProgressDialogUtil.showProgressDialog(context);
        }
        postWithObserver(path, json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    if (showDialog) {
                        ProgressDialogUtil.dismiss(context);
                    }
                })
                .subscribe(body -> callback.onSuccess(path, body), e -> {
                    e.printStackTrace();
                    callback.onErrorAnimate();
                });
    }
}
