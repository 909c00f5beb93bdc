/* Part of the stub backend (see StubServer): the location half's `*.aspx` endpoints and their in-memory state. */
package server;

import static server.StubServer.ok;

import java.util.Map;
import java.util.function.Function;

final class LocationApi {
    private LocationApi() {
    }

    static void register(Map<String, Function<Map<String, String>, Object>> routes) {
        routes.put("/json/login/addLog.aspx", p -> ok(null));
    }
}
