/*
 * Every service call is built from the interface method alone: the first argument becomes the JSON
 * body, the method name becomes the path, and the generic return type drives the parse. The token
 * is read from the cached login data on each call, so a new login takes effect on the next
 * request. A non-2xx status, any exception or a null parse all fall back to FAILED.
 */
package com.elnorex.phonelocation.net.net;

import com.elnorex.phonelocation.util.PublicUtil;
import com.google.gson.Gson;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Services as dynamic proxies: each method POSTs its DTO as JSON to {@code <server>/api/<method>}
 * with the login token and parses {code, message, data} into the method's return type. Blocking,
 * and never null: an IO failure is a failed response.
 */
public class HttpUtils {
    private static final HttpUtils INSTANCE = new HttpUtils();
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    /**
     * Parsed into whatever type the method returns, so callers get code -1 with a shown message
     * and never a null response.
     */
    private static final String FAILED = "{\"code\":-1,\"message\":\"网络请求失败，请重试\"}";

    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new Gson();

    public static HttpUtils getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public <T> T getService(Class<T> service) {
        // Only args[0] reaches the server; a method without parameters sends new Object(), which
        // Gson writes as {}.
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class[]{service},
                (proxy, method, args) -> call(method, args == null ? new Object() : args[0]));
    }

    private Object call(Method method, Object dto) {
        // A SERVER_URL system property overrides the manifest meta-data of the same key.
        String server = System.getProperty("SERVER_URL", PublicUtil.metadata("SERVER_URL"));
        Request.Builder request = new Request.Builder().url(server + "/api/" + method.getName())
                .post(RequestBody.create(JSON, gson.toJson(dto)));
        String token = CacheUtils.getLoginData().getToken();
        if (token != null) {
            request.header("token", token);
        }
        Object result = null;
        try (Response response = client.newCall(request.build()).execute()) {
            if (response.isSuccessful()) {
                // An empty body parses to null and so also ends in the FAILED fallback below.
                result = gson.fromJson(response.body().string(), method.getGenericReturnType());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result != null ? result : gson.fromJson(FAILED, method.getGenericReturnType());
    }
}
