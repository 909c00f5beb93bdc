/* Part of the stub backend (see StubServer): the phonelocation half's `/api/<method>` endpoints and their in-memory state. */
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Scanner;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Function;
import java.util.stream.Collectors;

public final class PhoneApi {
    /** Whether registering needs an SMS code (the config the app loads); runs and tests set it. */
    public static volatile boolean smsCodeRequired;
    /** The last code "sent" to each phone number (no SMS leaves this server). */
    public static final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** Device ids reported by newDeviceUser. */
    public static final Set<String> devices = ConcurrentHashMap.newKeySet();

    static final Map<String, String> passwords = new ConcurrentHashMap<>();
    static final Map<String, String> tokens = new ConcurrentHashMap<>();
    static final Map<String, List<Map<String, Object>>> friends = new ConcurrentHashMap<>();
    private static final Random RANDOM = new Random();

    private PhoneApi() {
    }

    static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 0);
        m.put("message", "成功");
        m.put("data", data);
        return m;
    }

    static Map<String, Object> fail(int code, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        return m;
    }

    /** The logged-in user of the call's token, or null. */
    static String user(Map<String, String> p) {
        String token = p.get("token");
        return token == null ? null : tokens.get(token);
    }

    /** A route that needs a valid token; an unknown one gets code 900. */
    static Function<Map<String, String>, Object> authed(java.util.function.BiFunction<String, Map<String, String>, Object> route) {
        return p -> {
            String user = user(p);
            return user == null ? fail(900, "登录已失效，请重新登录") : route.apply(user, p);
        };
    }

    static Map<String, Object> page(List<?> all, Map<String, String> p) {
        int index = p.get("pageIndex") == null ? 0 : Integer.parseInt(p.get("pageIndex"));
        int size = 20;
        Map<String, Object> m = new HashMap<>();
        m.put("content", all.subList(Math.min(all.size(), index * size), Math.min(all.size(), (index + 1) * size)));
        m.put("totalPages", (all.size() + size - 1) / size);
        return m;
    }

    /** Registers a user (also for runs and tests); fails for a taken phone number. */
    public static Object addUser(String phone, String password) {
        if (phone == null || password == null || phone.isEmpty() || password.isEmpty()) {
            return fail(1, "手机号码和密码不能为空");
        }
        if (passwords.putIfAbsent(phone, password) != null) {
            return fail(1, "该手机号码已注册");
        }
        return ok(null);
    }

    static void register(Map<String, Function<Map<String, String>, Object>> routes) {
        registerFriends(routes);
        routes.put("/api/needVerificationCode", p -> ok(smsCodeRequired));
        routes.put("/api/sendSmsCode", p -> {
            String phone = p.get("phone");
            if (passwords.containsKey(phone)) {
                return fail(1, "该手机号码已注册");
            }
            smsCodes.put(phone, String.format("%04d", RANDOM.nextInt(10000)));
            return ok(null);
        });
        routes.put("/api/register", p -> smsCodeRequired ? fail(1, "请先获取验证码")
                : addUser(p.get("userName"), p.get("password")));
        routes.put("/api/registerBySmsCode", p -> {
            String code = smsCodes.get(String.valueOf(p.get("userName")));
            if (code == null || !code.equals(p.get("code"))) {
                return fail(1, "验证码错误");
            }
            smsCodes.remove(p.get("userName"));
            return addUser(p.get("userName"), p.get("password"));
        });
        routes.put("/api/login", p -> {
            String phone = p.get("userName");
            String password = passwords.get(String.valueOf(phone));
            if (password == null || !password.equals(p.get("password"))) {
                return fail(1, "手机号码或密码错误");
            }
            String token = UUID.randomUUID().toString();
            tokens.put(token, phone);
            Map<String, Object> data = new HashMap<>();
            data.put("userName", phone);
            data.put("token", token);
            data.put("vip", false);
            data.put("features", new ArrayList<>());
            Map<String, String> config = new HashMap<>();
            config.put("app_download_url", downloadUrl);
            data.put("config", config);
            return ok(data);
        });
        routes.put("/api/newDeviceUser", p -> {
            devices.add(String.valueOf(p.get("deviceId")));
            return ok(null);
        });
        routes.put("/api/deleteUser", authed((user, p) -> {
            if (!passwords.get(user).equals(p.get("password"))) {
                return fail(1, "密码错误");
            }
            passwords.remove(user);
            tokens.values().removeIf(user::equals);
            friends.remove(user);
            return ok(null);
        }));
        routes.put("/api/friendList", authed((user, p) -> ok(page(friends.getOrDefault(user, new ArrayList<>()), p))));
        settingsRoutes(routes);
        registerHome(routes);
    }

    // ---- Settings, location-sharing flag, SOS, emergency contacts, feedback, VIP orders ----
    /** Users who turned location sharing off (sharing is on by default). */
    public static final Set<String> sharingOff = ConcurrentHashMap.newKeySet();
    /** Each user's emergency contacts (at most 3 of their friends). */
    public static final Map<String, List<String>> emergencyContacts = new ConcurrentHashMap<>();
    public static final List<String> feedbacks = new CopyOnWriteArrayList<>();
    /** VIP orders (order number -> buyer); an order is paid only once a test or run adds it to paidOrders. */
    public static final Map<String, String> orders = new ConcurrentHashMap<>();
    public static final Set<String> paidOrders = ConcurrentHashMap.newKeySet();
    static final Set<String> vips = ConcurrentHashMap.newKeySet();
    static final String WX_APP_ID = "wx00stub00000000";

    @SuppressWarnings("unchecked")
    static void settingsRoutes(Map<String, Function<Map<String, String>, Object>> routes) {
        Function<Map<String, String>, Object> login = routes.get("/api/login");
        routes.put("/api/login", p -> {
            Map<String, Object> r = (Map<String, Object>) login.apply(p);
            if (r.get("data") instanceof Map) {
                Map<String, Object> data = (Map<String, Object>) r.get("data");
                boolean vip = vips.contains(p.get("userName"));
                data.put("vip", vip);
                data.put("features", vip ? List.of("LOCATION") : new ArrayList<>());
                ((Map<String, String>) data.get("config")).put("wxappId", WX_APP_ID);
            }
            return r;
        });
        routes.put("/api/isUserLocationShared", authed((user, p) -> ok(!sharingOff.contains(p.get("userName")))));
        routes.put("/api/setShareMyLocation", authed((user, p) -> {
            if (Boolean.parseBoolean(p.get("share"))) {
                sharingOff.remove(user);
            } else {
                sharingOff.add(user);
            }
            return ok(null);
        }));
        routes.put("/api/sendSos", authed((user, p) -> {
            Map<String, Object> sos = new HashMap<>(p);
            sos.remove("token");
            sos.put("userName", user);
            sos.put("time", System.currentTimeMillis());
            for (String contact : emergencyContacts.getOrDefault(user, new ArrayList<>())) {
                sosReceived.computeIfAbsent(contact, k -> new CopyOnWriteArrayList<>()).add(sos);
            }
            sosActive.add(user);
            return ok(null);
        }));
        routes.put("/api/sendIsafe", authed((user, p) -> {
            sosActive.remove(user);
            return ok(null);
        }));
        routes.put("/api/feedback", authed((user, p) -> {
            if (p.get("content") == null || p.get("content").trim().isEmpty()) {
                return fail(1, "反馈内容不能为空");
            }
            feedbacks.add(p.get("content"));
            return ok(null);
        }));
        routes.put("/api/emergencyContacts", authed((user, p) -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (String name : emergencyContacts.getOrDefault(user, new ArrayList<>())) {
                out.add(Map.of("userName", name));
            }
            return ok(out);
        }));
        routes.put("/api/addEmergencyContacts", authed((user, p) -> {
            List<String> now = new ArrayList<>(emergencyContacts.getOrDefault(user, new ArrayList<>()));
            for (String name : (List<String>) StubServer.GSON.fromJson(String.valueOf(p.get("userNames")), List.class)) {
                boolean friend = friends.getOrDefault(user, new ArrayList<>()).stream().anyMatch(f -> name.equals(f.get("userName")));
                if (!friend) {
                    return fail(1, name + "不是你的朋友");
                }
                if (!now.contains(name)) {
                    now.add(name);
                }
            }
            if (now.size() > 3) {
                return fail(1, "紧急联系人不能超过3人");
            }
            emergencyContacts.put(user, now);
            return ok(null);
        }));
        routes.put("/api/attentionFriendList", authed((user, p) -> ok(page(friends.getOrDefault(user, new ArrayList<>()), p))));
        routes.put("/api/vipOffer", p -> ok("Plus会员一年 ¥30.00：随时查看好友位置和轨迹"));
        routes.put("/api/createOrder", authed((user, p) -> {
            String orderNo = UUID.randomUUID().toString().replace("-", "");
            orders.put(orderNo, user);
            Map<String, Object> o = new HashMap<>();
            o.put("orderNo", orderNo);
            o.put("price", "30.00");
            o.put("appId", WX_APP_ID);
            o.put("partnerId", "1900000109");
            o.put("prepayId", "wx" + orderNo);
            o.put("nonceStr", orderNo.substring(0, 16));
            o.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
            o.put("packageValue", "Sign=WXPay");
            o.put("sign", orderNo.toUpperCase());
            return ok(o);
        }));
        routes.put("/api/confirmOrder", authed((user, p) -> {
            String orderNo = p.get("orderNo");
            if (!user.equals(orders.get(orderNo)) || !paidOrders.contains(orderNo)) {
                return fail(1, "订单未支付");
            }
            vips.add(user);
            return routes.get("/api/login").apply(Map.of("userName", user, "password", passwords.get(user)));
        }));
    }

    // Main screen and home tab: friend requests to answer, friend check, my location, free cities, phone regions.
    /** Cities (province + city) where locating is free. */
    public static final Set<String> freeCities = ConcurrentHashMap.newKeySet();
    /** Phone region and carrier by the number's first 7 digits; starts with regions.tsv's rows. */
    public static final Map<String, String> regions = new ConcurrentHashMap<>();
    /** The login config's download link: this backend's own address (StubServer sets it). */
    static volatile String downloadUrl;
    /** Each user's last heartbeat time. */
    public static final Map<String, Long> lastSeen = new ConcurrentHashMap<>();

    static boolean isFriend(String user, String other) {
        return friends.getOrDefault(user, new ArrayList<>()).stream().anyMatch(f -> other.equals(f.get("userName")));
    }

    static void registerHome(Map<String, Function<Map<String, String>, Object>> routes) {
        try (Scanner rows = new Scanner(PhoneApi.class.getResourceAsStream("regions.tsv"), "UTF-8")) {
            while (rows.hasNextLine()) {
                String[] row = rows.nextLine().split("\t");
                regions.put(row[0], row[1]);
            }
        }
        routes.put("/api/isNotFriend", authed((user, p) -> !passwords.containsKey(String.valueOf(p.get("otherUserName")))
                ? fail(101, "对方未安装") : isFriend(user, p.get("otherUserName")) ? fail(102, "对方已是好友") : ok(null)));
        routes.put("/api/isCityFree", authed((user, p) -> ok(freeCities.contains(p.get("city")))));
        routes.put("/api/addLocation", authed((user, p) -> {
            addPoint(user, Double.parseDouble(p.get("latituide")), Double.parseDouble(p.get("logituide")), p.get("address"),
                    System.currentTimeMillis());
            return ok(null);
        }));
        routes.put("/api/updateLocationTime", authed((user, p) -> {
            lastSeen.put(user, System.currentTimeMillis());
            return ok(null);
        }));
        routes.put("/api/phoneAddress", p -> {
            String phone = String.valueOf(p.get("phone"));
            String region = phone.length() == 11 ? regions.get(phone.substring(0, 7)) : null;
            return region == null ? fail(1, "未查到该号码的归属地") : ok(region);
        });
    }

    // ---- Friends, friend requests, location sharing, last location, history, SOS list ----
    /** Friend requests waiting for an answer: id, userName (who asks), to, remark. */
    public static final List<Map<String, Object>> requests = new CopyOnWriteArrayList<>();
    /** Each user's uploaded positions, oldest first: latituide, logituide, address, time (ms). */
    public static final Map<String, List<Map<String, Object>>> locations = new ConcurrentHashMap<>();
    /** The SOS messages each user received: userName (sender), address, time (ms). */
    public static final Map<String, List<Map<String, Object>>> sosReceived = new ConcurrentHashMap<>();
    /** The users whose SOS is on: from their sendSos until their sendIsafe. */
    public static final Set<String> sosActive = ConcurrentHashMap.newKeySet();
    private static final AtomicLong REQUEST_IDS = new AtomicLong();

    /** user follows friend (sees friend's location), shown under remark. */
    public static void befriend(String user, String friend, String remark) {
        Map<String, Object> f = new HashMap<>();
        f.put("userName", friend);
        f.put("remark", remark);
        friends.computeIfAbsent(user, k -> new CopyOnWriteArrayList<>()).add(f);
    }

    /** from asks to follow to (replacing an earlier request); returns the request's id. */
    public static long request(String from, String to, String remark) {
        requests.removeIf(r -> from.equals(r.get("userName")) && to.equals(r.get("to")));
        Map<String, Object> r = new HashMap<>();
        r.put("id", REQUEST_IDS.incrementAndGet());
        r.put("userName", from);
        r.put("to", to);
        r.put("remark", remark);
        requests.add(r);
        return (Long) r.get("id");
    }

    public static void addPoint(String user, double lat, double lng, String address, long time) {
        Map<String, Object> point = new HashMap<>();
        point.put("latituide", lat);
        point.put("logituide", lng);
        point.put("address", address);
        point.put("time", time);
        locations.computeIfAbsent(user, k -> new CopyOnWriteArrayList<>()).add(point);
    }

    static void registerFriends(Map<String, Function<Map<String, String>, Object>> routes) {
        routes.put("/api/requestFriend", authed((user, p) -> {
            String other = String.valueOf(p.get("otherUserName"));
            if (!passwords.containsKey(other)) {
                return fail(101, "对方未安装软件");
            }
            if (other.equals(user)) {
                return fail(1, "不能添加自己");
            }
            if (isFriend(user, other)) {
                return fail(102, "对方已经是你的朋友");
            }
            request(user, other, p.get("friendRemark"));
            return ok(null);
        }));
        Function<Map<String, String>, Object> pending = authed((user, p) -> ok(page(requests.stream()
                .filter(r -> user.equals(r.get("to"))).collect(Collectors.toList()), p)));
        routes.put("/api/getAllRequestList", pending);
        routes.put("/api/getRequestAddList", pending);
        routes.put("/api/processRequest", authed((user, p) -> {
            for (Map<String, Object> r : requests) {
                if (user.equals(r.get("to")) && String.valueOf(r.get("id")).equals(p.get("requestId"))) {
                    requests.remove(r);
                    if (Boolean.parseBoolean(p.get("accept"))) {
                        befriend((String) r.get("userName"), user, (String) r.get("remark"));
                    }
                    return ok(null);
                }
            }
            return fail(1, "该请求不存在");
        }));
        routes.put("/api/deleteFriend", authed((user, p) -> friends.getOrDefault(user, new ArrayList<>())
                .removeIf(f -> String.valueOf(f.get("userName")).equals(p.get("otherUserName"))) ? ok(null) : fail(1, "对方不是你的朋友")));
        routes.put("/api/lastLocation", authed((user, p) -> {
            List<Map<String, Object>> all = locations.getOrDefault(String.valueOf(p.get("otherUserName")), new ArrayList<>());
            return all.isEmpty() ? fail(1, "暂无位置记录") : ok(all.get(all.size() - 1));
        }));
        routes.put("/api/history", authed((user, p) -> ok(locations.getOrDefault(String.valueOf(p.get("otherUserName")), new ArrayList<>())
                .stream().filter(l -> new SimpleDateFormat("yyyy-MM-dd").format(new Date((Long) l.get("time"))).equals(p.get("day")))
                .collect(Collectors.toList()))));
        routes.put("/api/sosList", authed((user, p) -> ok(page(sosReceived.getOrDefault(user, new ArrayList<>()), p))));
    }
}
