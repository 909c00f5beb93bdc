/* Part of the stub backend (see StubServer): the location half's `*.aspx` endpoints and their in-memory state. */
package server;

import static server.StubServer.fail;
import static server.StubServer.ok;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Base64;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public final class LocationApi {
    private LocationApi() {
    }

    static void register(Map<String, Function<Map<String, String>, Object>> routes) {
        routes.put("/json/login/addLog.aspx", p -> ok(null));

        // Splash-ad config (top-level kpZt/cpZt; ads on for every account); the trace upload is addGj below.
        routes.put("/json/login/ggZt.aspx", p -> {
            if (p.getOrDefault("customId", "").isEmpty()) {
                return fail("未登录");
            }
            Map<String, Object> m = ok(null);
            m.put("kpZt", "1");
            m.put("cpZt", "1");
            return m;
        });
        // Cared people (hy), emergency helpers (lxr), the alarm, the share page and tracks
        // (gj), kept per customId. Registered phones are PhoneApi's accounts; a cared person's hyId
        // is their customId.
        Map<String, List<Map<String, Object>>> hy = new HashMap<>();
        Map<String, List<Map<String, Object>>> lxr = new HashMap<>();
        Map<String, List<Map<String, Object>>> gj = new HashMap<>();
        int[] ids = {0};
        Function<String, Boolean> registered = phone -> phone != null && PhoneApi.passwords.containsKey(phone);
        routes.put("/json/dw/getHy.aspx", p -> ok(hy.getOrDefault(p.get("customId"), new ArrayList<>())));
        routes.put("/json/dw/yPhone.aspx", p -> registered.apply(p.get("phone")) ? ok(null) : fail("未注册"));
        routes.put("/json/dw/addHy.aspx", p -> {
            if (!registered.apply(p.get("phone"))) return fail("未注册");
            hy.computeIfAbsent(p.get("customId"), k -> new ArrayList<>())
                    .add(row("hyId", p.get("phone"), "hyName", p.get("phone"), "phone", p.get("phone")));
            return ok(null);
        });
        routes.put("/json/dw/editHyName.aspx", p -> {
            for (Map<String, Object> m : hy.getOrDefault(p.get("customId"), new ArrayList<>())) {
                if (m.get("hyId").equals(p.get("hyId"))) {
                    m.put("hyName", p.get("name"));
                    return ok(null);
                }
            }
            return fail("好友不存在");
        });
        routes.put("/json/dw/delHy.aspx", p -> hy.getOrDefault(p.get("customId"), new ArrayList<>())
                .removeIf(m -> m.get("hyId").equals(p.get("hyId"))) ? ok(null) : fail("好友不存在"));
        routes.put("/json/my/fenxiang.aspx", p -> ok(row("url", "http://location-app.example/download.html?customId=" + p.get("customId"),
                "title", "手机定位", "content", "随时知道家人在哪里，快来下载吧！")));
        routes.put("/json/dw/getLxr.aspx", p -> ok(lxr.getOrDefault(p.get("customId"), new ArrayList<>())));
        routes.put("/json/dw/addLxr.aspx", p -> {
            List<Map<String, Object>> list = lxr.computeIfAbsent(p.get("customId"), k -> new ArrayList<>());
            if (!p.getOrDefault("phone", "").matches("1[3-9]\\d{9}")) return fail("手机号码格式不正确");
            if (list.size() >= 5) return fail("最多添加5个紧急联系人");
            list.add(row("lxrId", String.valueOf(++ids[0]), "phone", p.get("phone")));
            return ok(null);
        });
        routes.put("/json/dw/delLxr.aspx", p -> lxr.getOrDefault(p.get("customId"), new ArrayList<>())
                .removeIf(m -> m.get("lxrId").equals(p.get("lxrId"))) ? ok(null) : fail("联系人不存在"));
        routes.put("/json/dw/addFa.aspx", p -> lxr.getOrDefault(p.get("customId"), new ArrayList<>()).isEmpty()
                ? fail("没有紧急联系人") : ok(null));
        routes.put("/json/dw/addGj.aspx", p -> {
            gj.computeIfAbsent(p.get("customId"), k -> new ArrayList<>()).add(row("lat", p.get("lat"), "lng", p.get("lng"),
                    "time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
            return ok(null);
        });
        routes.put("/json/dw/getGj.aspx", p -> ok(gj.getOrDefault(p.get("customId"), new ArrayList<>())));
        // Reminder icons and types; photo location: Qiniu token, the Qiniu form upload (at its host's root), the record.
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
        registerAccountAndVip(routes);
    }

    // VIP plans and orders, account info, version, FAQ, account cancel.
    /** The version bb.aspx offers; a test may set it. */
    public static String latestVersion = "62.58.88";
    private static final Map<String, Map<String, Object>> users = new HashMap<>();
    /** Each customId's pending order: the tcId of its plan. */
    private static final Map<String, String> orders = new HashMap<>();
    /** The plans' lengths in months by tcId; the permanent plan ("3") has none. */
    private static final Map<String, Integer> planMonths = Map.of("1", 1, "2", 12);

    /**
     * Test-only: the customId's pending order is paid, so personal.aspx answers a new vipDate: the
     * permanent plan makes vipZt "2", the others extend vipDate by their length.
     */
    public static synchronized void markPaid(String customId) {
        String tcId = orders.remove(customId);
        if (tcId != null) {
            Map<String, Object> u = user(customId);
            LocalDate end = LocalDate.parse((String) u.getOrDefault("vipDate", LocalDate.now().toString()));
            Integer months = planMonths.get(tcId);
            u.put("vipDate", months == null ? "9999-12-31" : (end.isAfter(LocalDate.now()) ? end : LocalDate.now()).plusMonths(months).toString());
            u.put("vipZt", months == null ? "2" : "1");
        }
    }

    private static synchronized Map<String, Object> user(String customId) {
        return users.computeIfAbsent(customId, k -> new LinkedHashMap<>(Map.of("phone", PhoneApi.passwords.containsKey(k) ? k : "", "vipZt", "0")));
    }

    private static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** The plans huiyuan.aspx offers; an order's amount is its plan's price. */
    private static final List<Map<String, Object>> PLANS = List.of(
            row("tcId", "1", "tcName", "月度会员", "xianjia", "¥18"),
            row("tcId", "2", "tcName", "年度会员", "xianjia", "¥68"),
            row("tcId", "3", "tcName", "永久会员", "xianjia", "¥98"));

    private static void registerAccountAndVip(Map<String, Function<Map<String, String>, Object>> routes) {
        routes.put("/json/vip/huiyuan.aspx", p -> {
            List<Object> logs = new ArrayList<>();
            for (int i = 0; i < 8; i++) {
                logs.add(row("phone", "13" + i + "****" + (1000 + i * 37), "tcName", i % 2 == 0 ? "年度会员" : "永久会员"));
            }
            return ok(row("num", "12860", "logList", logs, "tcList", PLANS));
        });
        routes.put("/json/vip/addZf.aspx", p -> {
            String customId = p.getOrDefault("customId", "");
            Map<String, Object> plan = PLANS.stream().filter(m -> m.get("tcId").equals(p.get("tcId"))).findFirst().orElse(null);
            if (customId.isEmpty() || plan == null) {
                return fail(customId.isEmpty() ? "请先登录" : "套餐不存在");
            }
            synchronized (LocationApi.class) {
                orders.put(customId, p.get("tcId"));
            }
            String no = "LOC" + System.nanoTime();
            return ok(row("parms", "app_id=2021000000000000&out_trade_no=" + no + "&total_amount=" + ((String) plan.get("xianjia")).substring(1),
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
                PhoneApi.passwords.remove(customId);
                PhoneApi.tokens.values().removeIf(customId::equals);
            }
            return ok(null);
        });
    }
}
