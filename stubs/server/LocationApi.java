/* Part of the stub backend (see StubServer): the location half's `*.aspx` endpoints and their in-memory state. */
package server;

import static server.StubServer.fail;
import static server.StubServer.ok;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public final class LocationApi {
    private LocationApi() {
    }

    static void register(Map<String, Function<Map<String, String>, Object>> routes) {
        routes.put("/json/login/addLog.aspx", p -> ok(null));
        registerIssue8(routes);
    }

    // Issue 8: VIP plans and orders, account info, version, FAQ, account cancel.
    /** The version bb.aspx offers; a test may set it. */
    public static String latestVersion = "62.58.88";
    private static final Map<String, Map<String, Object>> users = new HashMap<>();
    private static final Map<String, String> orders = new HashMap<>();

    /** Test-only: the customId's pending order is paid, so personal.aspx answers a new vipDate. */
    public static synchronized void markPaid(String customId) {
        if (orders.remove(customId) != null) {
            user(customId).put("vipDate", LocalDate.now().plusYears(1).toString());
            user(customId).put("vipZt", "1");
        }
    }

    private static synchronized Map<String, Object> user(String customId) {
        return users.computeIfAbsent(customId, k -> new LinkedHashMap<>(Map.of("phone", "", "vipZt", "0")));
    }

    private static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static void registerIssue8(Map<String, Function<Map<String, String>, Object>> routes) {
        routes.put("/json/vip/huiyuan.aspx", p -> {
            List<Object> logs = new ArrayList<>();
            for (int i = 0; i < 8; i++) {
                logs.add(row("phone", "13" + i + "****" + (1000 + i * 37), "tcName", i % 2 == 0 ? "年度会员" : "永久会员"));
            }
            return ok(row("num", "12860", "logList", logs, "tcList", List.of(
                    row("tcId", "1", "tcName", "月度会员", "xianjia", "¥18"),
                    row("tcId", "2", "tcName", "年度会员", "xianjia", "¥68"),
                    row("tcId", "3", "tcName", "永久会员", "xianjia", "¥98"))));
        });
        routes.put("/json/vip/addZf.aspx", p -> {
            String customId = p.getOrDefault("customId", "");
            if (customId.isEmpty()) {
                return fail("请先登录");
            }
            synchronized (LocationApi.class) {
                orders.put(customId, p.get("tcId"));
            }
            String no = "LOC" + System.nanoTime();
            return ok(row("parms", "app_id=2021000000000000&out_trade_no=" + no + "&total_amount=0.01",
                    "appid", "wx0000000000000000", "partnerid", "1600000000", "prepayid", "wx" + no, "noncestr", no));
        });
        routes.put("/json/my/personal.aspx", p -> ok(user(p.getOrDefault("customId", ""))));
        routes.put("/json/my/bb.aspx", p -> ok(row("version", latestVersion, "content", "修复了已知问题",
                "url", "http://localhost/download/app.apk")));
        routes.put("/json/my/getCjwt.aspx", p -> ok(List.of(
                row("title", "如何定位家人？", "content", "添加关心的人，对方同意后即可查看位置。"),
                row("title", "如何开通会员？", "content", "在会员页选择套餐并完成支付。"))));
        routes.put("/json/my/zhuxiao.aspx", p -> {
            String customId = p.getOrDefault("customId", "");
            if (customId.isEmpty()) {
                return fail("请先登录");
            }
            synchronized (LocationApi.class) {
                users.remove(customId);
                orders.remove(customId);
            }
            return ok(null);
        });
    }
}
