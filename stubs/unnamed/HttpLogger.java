/* Stand-in for OkGo's HttpLoggingInterceptor (not served): logs each request line unless the mode is NONE. */
package unnamed;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.Interceptor;
import okhttp3.Request;

public class HttpLogger implements Interceptor {
    public enum Mode { NONE, BODY }

    private final Logger logger;
    private Mode mode = Mode.BODY;
    private Level level = Level.INFO;

    public HttpLogger(String tag) {
        logger = Logger.getLogger(tag);
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // With mode BODY this stub logs only the request method and url, never headers, bodies or
        // the response, unlike OkGo's interceptor at its BODY level.
        if (mode != Mode.NONE) {
            logger.log(level, "--> " + request.method() + " " + request.url());
        }
        return chain.proceed(request);
    }
}
