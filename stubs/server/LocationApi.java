/* Part of the stub backend (see StubServer): the location half's `*.aspx` endpoints and their in-memory state. */
package server;

import static server.StubServer.fail;
import static server.StubServer.ok;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

final class LocationApi {
    private LocationApi() {
    }

    static void register(Map<String, Function<Map<String, String>, Object>> routes) {
        routes.put("/json/login/addLog.aspx", p -> ok(null));

        // Issue 10: reminder icons and types; photo location: Qiniu token, the Qiniu form upload (at its host's root), the record.
        List<String> qiniuTokens = new ArrayList<>();
        Map<String, byte[]> qiniuFiles = new HashMap<>();
        List<Map<String, String>> pictures = new ArrayList<>();
        routes.put("/json/jnr/ico.aspx", p -> {
            List<Map<String, String>> icons = new ArrayList<>();
            String[] names = {"生日", "纪念日", "考试", "旅行"};
            for (int i = 0; i < names.length; i++) {
                icons.add(Map.of("iconame", names[i], "img", "file:///android_asset/ico/mark" + (i + 1) + ".png"));
            }
            return ok(icons);
        });
        routes.put("/json/jnr/addType.aspx", p -> p.getOrDefault("customId", "").isEmpty() || p.getOrDefault("iconame", "").isEmpty()
                || p.getOrDefault("name", "").isEmpty() ? fail("参数错误") : ok(null));
        routes.put("/json/my/qiniuToken.aspx", p -> {
            if (p.getOrDefault("filename", "").isEmpty()) {
                return fail("参数错误");
            }
            qiniuTokens.add("upload-" + qiniuTokens.size() + ":" + p.get("filename"));
            return ok(Map.of("token", qiniuTokens.get(qiniuTokens.size() - 1)));
        });
        routes.put("/", p -> {
            if (!qiniuTokens.contains(p.get("token")) || p.getOrDefault("key", "").isEmpty() || p.get("file") == null) {
                return Map.of("error", "bad token");
            }
            qiniuFiles.put(p.get("key"), Base64.getDecoder().decode(p.get("file")));
            return Map.of("key", p.get("key"), "hash", Integer.toHexString(p.get("file").hashCode()));
        });
        routes.put("/json/zhaopian/addZp.aspx", p -> {
            if (p.getOrDefault("customId", "").isEmpty() || p.getOrDefault("name", "").isEmpty() || !qiniuFiles.containsKey(p.get("filename"))) {
                return fail("参数错误");
            }
            pictures.add(p);
            return ok(Map.of("orderId", String.valueOf(pictures.size())));
        });
    }
}
