/* Stand-in for the OkHttpClient that OkGo is configured with (OkGo is not served). */
package unnamed;

import okhttp3.OkHttpClient;

public class HttpConfig {
    final OkHttpClient client;

    private HttpConfig(OkHttpClient client) {
        this.client = client;
    }

    public static class Builder {
        private final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        public Builder setLogger(HttpLogger logger) {
            builder.addInterceptor(logger);
            return this;
        }

        public HttpConfig build() {
            return new HttpConfig(builder.build());
        }
    }
}
