/* Stand-in for OkGo's Request (not served): a GET with query parameters whose JSON answer reaches an ApiCallback on the main thread. */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

public class RequestBuilder {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String url;
    private final Map<String, String> params = new LinkedHashMap<>();
    private Object tag;

    RequestBuilder(String url) {
        this.url = url;
    }

    public RequestBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public RequestBuilder addParam(String key, Object value) {
        params.put(key, value == null ? "" : String.valueOf(value));
        return this;
    }

    public <T> void enqueue(final ApiCallback<T> callback) {
        // Unlike OkGo, which sends the request to the url it was given, this stub keeps only that
        // url's path and query and swaps its scheme, host and port for the one backend's, once
        // HttpClient.init has run.
        HttpUrl.Builder u = HttpClient.getInstance().resolve(url);
        for (Map.Entry<String, String> e : params.entrySet()) {
            u.addQueryParameter(e.getKey(), e.getValue());
        }
        Request request = new Request.Builder().url(u.build()).tag(tag).build();
        HttpClient.getInstance().client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, new ApiResponse<T>(null, e.getMessage(), e), false);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String text = response.body().string();
                    T body = response.isSuccessful() ? callback.convert(text) : null;
                    deliver(callback, new ApiResponse<>(body, response.message(), null), response.isSuccessful());
                } catch (IOException | RuntimeException e) {
                    deliver(callback, new ApiResponse<T>(null, e.getMessage(), e), false);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static <T> void deliver(ApiCallback<T> callback, ApiResponse<T> response, boolean ok) {
        MAIN.post(() -> {
            if (ok) {
                callback.onSuccess(response);
            } else {
                callback.onError(response);
            }
            callback.onFinish();
        });
    }
}
