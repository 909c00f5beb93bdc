/*
 * Stand-in for the Qiniu upload SDK's UploadManager (the served SDK uploads only to Qiniu's cloud,
 * which can't be reached here, and lacks options the app sets): a form upload of token, key and the
 * file (base64, as the stub server reads url-encoded forms) to the Qiniu upload host, which means
 * the one backend like every host of the app. The handlers are called on the main thread.
 */
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import unnamed.HttpClient;

public final class UploadManager {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final OkHttpClient client;

    public UploadManager(Configuration config) {
        client = new OkHttpClient.Builder()
                .connectTimeout(config.connectTimeout, TimeUnit.SECONDS)
                .readTimeout(config.responseTimeout, TimeUnit.SECONDS)
                .build();
    }

    public void put(File file, String key, String token, UpCompletionHandler handler, UploadOptions options) {
        byte[] bytes = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(bytes);
        } catch (IOException e) {
            MAIN.post(() -> handler.complete(key, new ResponseInfo(-3, e.toString()), null));
            return;
        }
        FormBody body = new FormBody.Builder().add("token", token == null ? "" : token).add("key", key).add("file", Base64.encodeToString(bytes, Base64.NO_WRAP)).build();
        Request request = new Request.Builder().url(HttpClient.getInstance().resolve("http://upload.qiniu.example/").build()).post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MAIN.post(() -> handler.complete(key, new ResponseInfo(-1, e.toString()), null));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JSONObject json;
                try {
                    json = new JSONObject(response.body().string());
                } catch (JSONException e) {
                    json = new JSONObject();
                }
                String error = json.optString("error", null);
                ResponseInfo info = new ResponseInfo(response.code(), error);
                JSONObject answer = error == null ? json : null;
                MAIN.post(() -> {
                    if (info.isOK() && options != null && options.progressHandler != null) {
                        options.progressHandler.progress(key, 1.0);
                    }
                    handler.complete(key, info, answer);
                });
            }
        });
    }
}
