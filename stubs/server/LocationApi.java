/* Part of the stub backend (see StubServer): the location half's `*.aspx` endpoints and their in-memory state. */
package server;

import static server.StubServer.fail;
import static server.StubServer.ok;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

final class LocationApi {
    /** Issue 7: the positions each customId uploaded, oldest first ({lat, lng, time}). */
    static final Map<String, List<Map<String, String>>> TRACES = new HashMap<>();

    private LocationApi() {
    }

    static void register(Map<String, Function<Map<String, String>, Object>> routes) {
        routes.put("/json/login/addLog.aspx", p -> ok(null));

        // Issue 7: splash-ad config (top-level kpZt/cpZt; ads on for every account) and trace upload.
        routes.put("/json/login/ggZt.aspx", p -> {
            if (p.getOrDefault("customId", "").isEmpty()) {
                return fail("未登录");
            }
            Map<String, Object> m = ok(null);
            m.put("kpZt", "1");
            m.put("cpZt", "1");
            return m;
        });
        routes.put("/json/dw/addGj.aspx", p -> {
            if (p.getOrDefault("customId", "").isEmpty() || !p.containsKey("lat") || !p.containsKey("lng")) {
                return fail("参数错误");
            }
            Map<String, String> point = new LinkedHashMap<>();
            point.put("lat", p.get("lat"));
            point.put("lng", p.get("lng"));
            point.put("time", String.valueOf(System.currentTimeMillis()));
            TRACES.computeIfAbsent(p.get("customId"), k -> new ArrayList<>()).add(point);
            return ok(null);
        });
    }
}
