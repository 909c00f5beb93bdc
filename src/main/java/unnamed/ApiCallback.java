package unnamed;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * The answer to one request: the JSON body is parsed into the subclass' type argument, and the
 * methods are called on the main thread, onFinish last.
 */
public abstract class ApiCallback<T> {
    private static final Gson GSON = new Gson();

    public abstract void onSuccess(ApiResponse<T> response);

    public void onError(ApiResponse<T> response) {
    }

    public void onFinish() {
    }

    T convert(String json) {
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return GSON.fromJson(json, type);
    }
}
