/*
 * Stand-in for OkGo (not served), handing HTTP on to okhttp. Every hard-coded host of the app means
 * the one backend: a request keeps its path and goes to the server that the manifest meta-data
 * SERVER_URL names (the system property SERVER_URL overrides it for runs and tests).
 */
package unnamed;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public final class HttpClient {
    private static final HttpClient INSTANCE = new HttpClient();

    private OkHttpClient client = new OkHttpClient();
    private HttpUrl server;

    private HttpClient() {
    }

    public static HttpClient getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        String url = System.getProperty("SERVER_URL");
        if (url == null) {
            try {
                ApplicationInfo info = app.getPackageManager()
                        .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
                url = info.metaData.getString("SERVER_URL");
            } catch (PackageManager.NameNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        server = HttpUrl.get(url);
    }

    public void setConfig(OkHttpClient client) {
        this.client = client;
    }

    public static RequestBuilder get(String url) {
        return new RequestBuilder(url);
    }

    OkHttpClient client() {
        return client;
    }

    /** The url on the one backend (also used by the Qiniu upload stand-in). */
    public HttpUrl.Builder resolve(String url) {
        HttpUrl.Builder b = HttpUrl.get(url).newBuilder();
        if (server != null) {
            b.scheme(server.scheme()).host(server.host()).port(server.port());
        }
        return b;
    }
}
