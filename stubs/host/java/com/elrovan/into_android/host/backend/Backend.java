// Stand-in for the maker's HTTP backend of its GPS trackers (see the class comment below).
package com.elrovan.into_android.host.backend;

import com.elrovan.into_android.host.backend.BackendState.Device;
import com.elrovan.into_android.host.backend.BackendState.User;
import com.elrovan.into_android.utils.net.NetConfig;
import com.elrovan.into_android.utils.net.ResponseEntity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

/**
 * Stand-in for the maker's HTTP backend of its GPS trackers (the server at NetConfig.BASEURL), which
 * can't be had here. It answers every RetrofitService call at its method and path on a loopback
 * port, in ResponseEntity's envelope {"code", "msg", "description", "data"}: code 200 on success,
 * ResponseEntity.CODE_TOKEN_INVALIDATED when a call that needs a login brings an unknown bearer
 * token, and 400 with a description for a refused request. Every reply is computed from the
 * in-memory BackendState (seeded from backend-seed.json) and the request. It also serves uploaded
 * images, a plain placeholder PNG for any other image path the app names (default avatars,
 * function icons), and the two protocol pages. SMS codes are printed on System.out.
 */
public final class Backend {
    private static final Object LOCK = new Object();
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final DateTimeFormatter TIME = BackendState.TIME;
    private static final String DEFAULT_DEVICE_HEAD = "/public/image/device/default_avatar/app_default_avatar_elder1.png";
    /** Mode codes of DeviceModeFragment.DeviceMode and their names; SOS (1) lasts 30 minutes. */
    private static final Map<String, String> MODES = Map.of("0", "标准模式", "6", "省电模式", "3", "ONLINE模式", "1", "SOS模式");
    private static final Map<String, Route> ROUTES = new HashMap<>();
    private static final Map<String, byte[]> PLACEHOLDERS = new HashMap<>();
    private static String baseUrl;
    private static BackendState state;

    private Backend() {
    }

    interface Handler {
        Object handle(Req r);
    }

    private static final class Route {
        final boolean login;
        final Handler handler;

        Route(boolean login, Handler handler) {
            this.login = login;
            this.handler = handler;
        }
    }

    /** A refused request: its code and description go into the envelope. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String description) {
            super(description);
            this.code = code;
        }
    }

    /** A request: query, form and top-level JSON values in p, the JSON body, an uploaded file. */
    static final class Req {
        final Map<String, String> p = new HashMap<>();
        JsonObject json;
        byte[] file;
        String fileName, fileType, token;
        User user;

        String get(String name) {
            return p.get(name);
        }

        List<String> list(String name) {
            List<String> out = new ArrayList<>();
            if (json != null && json.has(name) && json.get(name).isJsonArray()) {
                json.getAsJsonArray(name).forEach(e -> out.add(e.getAsString()));
            }
            return out;
        }
    }

    static {
        on("POST /api/login", false, Backend::passwordLogin);
        on("POST /api/smsLogin", false, Backend::smsLogin);
        on("POST /api/sendVerify", false, Backend::sendVerify);
        on("POST /api/user/forgot", false, Backend::forgot);
        on("GET /api/user/info", true, r -> userJson(r.user));
        on("POST /api/user/edit", true, Backend::editUser);
        on("POST /api/user/addFeedback", true, r -> {
            if (nz(r.get("info")).isEmpty()) throw fail("请输入内容");
            state.feedback.add(record("user_id", r.user.id, "info", r.get("info")));
            return null;
        });
        on("POST /api/upload/image", true, Backend::uploadImage);
        on("POST /api/updateClientID", true, r -> {
            r.user.clientId = r.get("client_id");
            return null;
        });
        on("POST /api/logout", true, r -> {
            state.tokens.remove(r.token);
            r.user.clientId = null;
            return null;
        });
        on("POST /api/user/cancelInfo", true, Backend::deleteUser);
        on("GET /api/user/messageList", true, Backend::messageList);
        on("GET /api/equipment/eqList", true, r -> json("data",
                toArray(page(myDevices(r.user), r.get("limit"), r.get("page")).stream().map(Backend::deviceItem))));
        on("GET /api/equipment/eqInfo", true, r -> deviceInfo(dev(r, r.get("eq_id"))));
        on("POST /api/equipment/eqEdit", true, Backend::editDevice);
        on("GET /api/equipment/historyLocation", true, r -> {
            Device d = dev(r, r.get("eq_id"));
            String date = nz(r.get("date"));
            return sorted(select(state.locations, of(d).and(o -> o.get("location_time").getAsString().startsWith(date))), "location_time", false);
        });
        on("GET /api/equipment/newestLocation", true, r -> address(newest(dev(r, r.get("eq_id")))));
        on("POST /api/equipment/uploadByPhone", true, r -> upload(dev(r, r.get("eq_id")), r.p));
        on("GET /api/equipment/memberList", true, Backend::memberList);
        on("GET /api/equipment/encryptMemberKey", true, Backend::shareKey);
        on("POST /api/equipment/addMember", true, Backend::join);
        on("POST /api/batch/addMember", true, Backend::join);
        on("POST /api/device/checkBind", true, r -> {
            Device d = state.deviceByMac(nz(r.get("device_mac")));
            return json("result", d != null && d.adminId != null);
        });
        on("POST /api/device/bind", true, r -> bind(r.user, r.get("device_mac"), r.get("iccid"), r.get("imei"),
                r.get("head_img"), r.get("another_name")));
        on("POST /api/device/unBind", true, Backend::unbind);
        on("GET /api/batch/memberEqList", true, r -> selectList(r.user, null));
        on("GET /api/batch/modeEquipmentList", true, r -> selectList(r.user, null));
        on("GET /api/batch/fenceEqList", true, r -> selectList(r.user, null));
        on("GET /api/batch/realTrackEqList", true, r -> selectList(r.user, null));
        on("GET /api/batch/funcEqList", true, r -> selectList(r.user, function(r.get("func_code"), "code")));
        on("GET /api/batch/funcList", true, r -> toArray(state.functions.stream().map(f -> json(
                "func_name", f.get("name"), "device_func_code", f.get("code"), "openNum", String.valueOf(
                        myDevices(r.user).stream().filter(d -> d.funcs.get(f.get("code").getAsString()) == 1).count())))));
        on("POST /api/batch/checkFunc", true, Backend::batchFunc);
        on("POST /api/batch/checkMode", true, r -> {
            List<Device> ds = devs(r, r.list("eq_ids"));
            checkMode(r.get("mode"));
            ds.forEach(d -> setMode(d, r.get("mode")));
            return null;
        });
        on("POST /api/equipment/eqCheckMode", true, r -> json("mode_over_time", setMode(dev(r, r.get("eq_id")), checkMode(r.get("mode")))));
        on("GET /api/equipment/eqFuncList", true, r -> {
            Device d = dev(r, r.get("eq_id"));
            return toArray(state.functions.stream().map(f -> json("id", f.get("id"), "func_name", f.get("name"),
                    "func_desc", f.get("desc"), "device_func_code", f.get("code"),
                    "device_func_status", d.funcs.get(f.get("code").getAsString()), "icon", f.get("icon"))));
        });
        on("POST /api/equipment/eqFuncChangeStatus", true, r -> {
            Device d = dev(r, r.get("eq_id"));
            String code = function(r.get("device_func_id"), "id").get("code").getAsString();
            d.funcs.put(code, status(r.get("device_func_status")));
            return null;
        });
        on("POST /api/device/addRealTrack", true, r -> startTracking(dev(r, r.get("eq_id")), r.get("track_time_length")));
        on("POST /api/batch/addRealTrack", true, r -> {
            List<Device> ds = devs(r, r.list("eq_ids"));
            minutes(r.get("track_time_length"));
            ds.forEach(d -> startTracking(d, r.get("track_time_length")));
            return null;
        });
        on("GET /api/device/getRealTrack", true, r -> {
            Device d = dev(r, r.get("eq_id"));
            String now = BackendState.now();
            return select(state.trackings, of(d).and(t -> t.get("track_end_time").getAsString().compareTo(now) > 0))
                    .stream().findFirst().orElse(null);
        });
        on("POST /api/device/delRealTrack", true, r -> drop(state.trackings, owned(r, state.trackings, r.get("track_id"), "追踪记录不存在")));
        on("GET /api/device/electricFenceList", true, r -> {
            Device d = dev(r, r.get("eq_id"));
            String type = nz(r.get("fence_type"));
            List<JsonObject> mine = select(state.fences, of(d).and(f -> type.isEmpty() || f.get("fence_type").getAsString().equals(type)));
            return json("current_page", String.valueOf(num(r.get("page"), 1)), "data", toArray(page(mine, r.get("limit"), r.get("page")).stream()));
        });
        on("POST /api/device/addElectricFence", true, r -> addFence(dev(r, r.get("eq_id")), r.p, null));
        on("POST /api/batch/addFence", true, r -> {
            List<Device> ds = devs(r, r.list("eq_ids"));
            checkFence(r.p, true);
            JsonArray ids = toArray(ds.stream().map(d -> String.valueOf(d.eqId)));
            ds.forEach(d -> addFence(d, r.p, ids));
            return null;
        });
        on("POST /api/device/editElectricFence", true, r -> {
            JsonObject f = owned(r, state.fences, r.get("fence_id"), "围栏不存在");
            checkFence(r.p, false);
            return putFence(f, r.p);
        });
        on("POST /api/device/delElectricFence", true, r -> drop(state.fences, owned(r, state.fences, r.get("fence_id"), "围栏不存在")));
        on("POST /api/device/addSchoolGuard", true, Backend::addGuard);
        on("GET /api/device/schoolGuardList", true, r -> sorted(select(state.guards, of(dev(r, r.get("eq_id")))), "guard_type", false));
        on("POST /api/device/editSchoolGuard", true, r -> {
            JsonObject g = owned(r, state.guards, r.get("guard_id"), "守护不存在");
            if (r.get("status") != null) status(r.get("status"));
            return put(g, r.p, "status", "time_length", "start_time", "end_time");
        });
        on("GET /api/equipment/sportHealthDetail", true, r -> healthDetail(dev(r, r.get("eq_id"))));
        on("GET /api/device/checkNewOta", true, Backend::ota);
        on("POST /api/device/addPowerTimer", true, r -> {
            Device d = dev(r, r.get("eq_id"));
            if (r.get("on_time") == null || r.get("off_time") == null) throw fail("请设置开关机时间");
            JsonObject t = putTimer(record("eq_id", String.valueOf(d.eqId), "status", 1), r.p);
            state.timers.add(t);
            return t;
        });
        on("GET /api/device/powerTimerList", true, r -> json("data",
                toArray(page(select(state.timers, of(dev(r, r.get("eq_id")))), r.get("limit"), r.get("page")).stream())));
        on("POST /api/device/powerTimerInfo", true, r -> owned(r, state.timers, r.get("timer_id"), "定时不存在"));
        on("POST /api/device/editPowerTimer", true, r -> putTimer(owned(r, state.timers, r.get("timer_id"), "定时不存在"), r.p));
        on("POST /api/device/delPowerTimer", true, r -> drop(state.timers, owned(r, state.timers, r.get("timer_id"), "定时不存在")));
    }

    private static void on(String route, boolean login, Handler h) {
        ROUTES.put(route, new Route(login, h));
    }

    // ------------------------------------------------------------------ public API

    /**
     * Starts the stand-in once per class loader on 127.0.0.1 and a free port, sets the system
     * property into.baseurl to its URL and returns that URL ("http://127.0.0.1:PORT").
     */
    public static String start() {
        synchronized (LOCK) {
            if (baseUrl == null) {
                if (state == null) state = seeded();
                try {
                    HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
                    server.createContext("/", Backend::serve);
                    server.setExecutor(Executors.newCachedThreadPool(task -> {
                        Thread t = new Thread(task, "backend");
                        t.setDaemon(true);
                        return t;
                    }));
                    // Started from a daemon thread so that its dispatcher thread is a daemon too
                    // and never keeps the JVM alive.
                    Thread starter = new Thread(server::start);
                    starter.setDaemon(true);
                    starter.start();
                    starter.join();
                    baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
                } catch (IOException | InterruptedException e) {
                    throw new IllegalStateException("backend stand-in could not start", e);
                }
            }
            System.setProperty("into.baseurl", baseUrl);
            return baseUrl;
        }
    }

    /** Drops every change and loads backend-seed.json again. */
    public static void reset() {
        synchronized (LOCK) {
            state = seeded();
        }
    }

    /** The stand-in's data, for reading. */
    public static BackendState state() {
        synchronized (LOCK) {
            if (state == null) state = seeded();
            return state;
        }
    }

    /** The code the last sendVerify made for this phone, or null. */
    public static String lastSmsCode(String phone) {
        synchronized (LOCK) {
            String[] s = state().sms.get(phone);
            return s == null ? null : s[0];
        }
    }

    /** Makes a device known to the factory (unbound) unless it is, and returns its eq_id. */
    public static String factoryDevice(String mac, String iccid, String imei) {
        synchronized (LOCK) {
            Device d = state().deviceByMac(mac);
            return String.valueOf((d != null ? d : state.addDevice(mac, iccid, imei)).eqId);
        }
    }

    /** Binds a factory device to the account of phone, as /api/device/bind does; returns its eq_id. */
    public static String bindForTest(String phone, String mac, String name) {
        synchronized (LOCK) {
            User u = state().userByPhone(phone);
            Device d = state.deviceByMac(mac);
            if (u == null || d == null) throw fail(u == null ? "账号不存在" : "设备不存在");
            bind(u, mac, d.iccid, d.imei, DEFAULT_DEVICE_HEAD, name);
            return String.valueOf(d.eqId);
        }
    }

    /** The account of phone joins the device as a member, as scanning its share key does (/api/equipment/addMember). */
    public static void joinForTest(String phone, String eqId) {
        synchronized (LOCK) {
            Device d = state().devices.get(num(eqId, -1));
            if (d == null || d.adminId == null) throw fail("设备不存在");
            Req r = new Req();
            r.user = state.users.get(d.adminId);
            r.p.put("device_mac", d.mac);
            Req joiner = new Req();
            joiner.user = state.userByPhone(phone);
            joiner.p.put("secretKey", ((JsonObject) shareKey(r)).get("secretKey").getAsString());
            join(joiner);
        }
    }

    /** A phone-uploaded location of the device, as /api/equipment/uploadByPhone (battery 100). */
    public static void uploadLocation(String eqId, double lat, double lon, String time) {
        uploadByPhone(eqId, Map.of("latitude", String.valueOf(lat), "longitude", String.valueOf(lon),
                "electric", "100", "location_time", time));
    }

    /** Any report with the form fields of /api/equipment/uploadByPhone (eq_id given apart). */
    public static void uploadByPhone(String eqId, Map<String, String> form) {
        synchronized (LOCK) {
            Device d = state().devices.get(num(eqId, -1));
            if (d == null) throw fail("设备不存在");
            upload(d, form);
        }
    }

    /** Adds a message of the device (type 2 alarm, other types system); time "yyyy-MM-dd HH:mm:ss". */
    public static void addMessage(String eqId, int type, String title, String content, String time) {
        synchronized (LOCK) {
            state();
            message(num(eqId, -1), type, title, content, time);
        }
    }

    // ------------------------------------------------------------------ accounts

    private static Object passwordLogin(Req r) {
        User u = state.userByPhone(nz(r.get("username")));
        if (u == null || u.password == null || !u.password.equals(r.get("password"))) throw fail("账号或密码错误");
        return signIn(u, r.get("client_id"));
    }

    /** An SMS login of a phone without an account makes the account. */
    private static Object smsLogin(Req r) {
        String phone = nz(r.get("username"));
        useCode(phone, r.get("verify_code"), "login");
        User u = state.userByPhone(phone);
        return signIn(u != null ? u : state.addUser(phone, null, null, null), r.get("client_id"));
    }

    private static JsonObject signIn(User u, String clientId) {
        if (!nz(clientId).isEmpty()) u.clientId = clientId;
        String token = hex(16);
        state.tokens.put(token, u.id);
        JsonObject o = userJson(u);
        o.addProperty("token", token);
        return o;
    }

    private static Object sendVerify(Req r) {
        String phone = nz(r.get("username")), type = nz(r.get("type"));
        if (!phone.matches("1\\d{10}")) throw fail("请输入正确的手机号");
        if (!type.equals("login") && !type.equals("forgot")) throw fail("验证码类型错误");
        if (type.equals("forgot") && state.userByPhone(phone) == null) throw fail("该手机号未注册");
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        state.sms.put(phone, new String[]{code, type, BackendState.now()});
        System.out.println("[backend] SMS code for " + phone + ": " + code);
        return null;
    }

    /** Checks the phone's last code (same type, at most 5 minutes old) and uses it up. */
    private static void useCode(String phone, String code, String type) {
        String[] s = state.sms.get(phone);
        if (s == null || !s[0].equals(code) || !s[1].equals(type)) throw fail("验证码错误");
        state.sms.remove(phone);
        if (LocalDateTime.parse(s[2], TIME).plusMinutes(5).isBefore(LocalDateTime.now())) throw fail("验证码已过期");
    }

    private static Object forgot(Req r) {
        String phone = nz(r.get("username")), password = nz(r.get("password"));
        User u = state.userByPhone(phone);
        if (u == null) throw fail("该手机号未注册");
        if (password.length() < 6 || password.length() > 20) throw fail("密码长度应在6～20之间");
        if (!password.equals(r.get("confirm_password"))) throw fail("两次输入的密码不一致");
        useCode(phone, r.get("verify_code"), "forgot");
        u.password = password;
        return null;
    }

    private static JsonObject userJson(User u) {
        return json("id", u.id, "nickname", u.nickname, "phone", u.phone, "avatar", u.avatar);
    }

    private static Object editUser(Req r) {
        String nickname = r.get("nickname"), avatar = r.get("avatar");
        if (nickname == null && avatar == null) throw fail("没有要修改的内容");
        if (nickname != null && nickname.trim().isEmpty()) throw fail("请输入用户名");
        if (nickname != null) r.user.nickname = nickname;
        if (avatar != null) r.user.avatar = avatar;
        return userJson(r.user);
    }

    private static Object uploadImage(Req r) {
        if (r.file == null || r.file.length == 0) throw fail("请选择图片");
        String name = nz(r.fileName);
        String path = "/uploads/image/" + state.nextId() + (name.contains(".") ? name.substring(name.lastIndexOf('.')).toLowerCase() : ".jpg");
        state.images.put(path, r.file);
        state.imageTypes.put(path, r.fileType != null ? r.fileType : "image/jpeg");
        return json("url", path);
    }

    /** Deleting an account unbinds the devices it administers and leaves the others. */
    private static Object deleteUser(Req r) {
        int id = r.user.id;
        myDevices(r.user).forEach(d -> leave(d, id));
        state.tokens.values().removeIf(v -> v == id);
        state.users.remove(id);
        return null;
    }

    /** Newest first; type 0 is every type; dates compare as "yyyy-MM-dd HH:mm:ss" text. */
    private static Object messageList(Req r) {
        List<Integer> eqIds = r.get("eq_id") != null ? List.of(dev(r, r.get("eq_id")).eqId)
                : myDevices(r.user).stream().map(d -> d.eqId).collect(Collectors.toList());
        int type = num(r.get("type"), 0);
        String from = nz(r.get("startDate")), to = nz(r.get("endDate"));
        List<JsonObject> hits = sorted(select(state.messages, m -> eqIds.contains(m.get("eq_id").getAsInt())
                && (type == 0 || m.get("type").getAsInt() == type)
                && (from.isEmpty() || m.get("createTime").getAsString().compareTo(from) >= 0)
                && (to.isEmpty() || m.get("createTime").getAsString().compareTo(to) <= 0)), "createTime", true);
        return json("data", toArray(page(hits, r.get("limit"), r.get("page")).stream()), "total", hits.size());
    }

    // ------------------------------------------------------------------ devices

    private static List<Device> myDevices(User u) {
        return state.devices.values().stream().filter(d -> d.members.contains(u.id)).collect(Collectors.toList());
    }

    /** The device of eq_id, when the caller is one of its members. */
    private static Device dev(Req r, String eqId) {
        Device d = state.devices.get(num(eqId, -1));
        if (d == null || !d.members.contains(r.user.id)) throw fail("设备不存在或无权限");
        return d;
    }

    /** Every listed device, checked before any of them is changed. */
    private static List<Device> devs(Req r, List<String> eqIds) {
        if (eqIds.isEmpty()) throw fail("请选择设备");
        return eqIds.stream().map(id -> dev(r, id)).collect(Collectors.toList());
    }

    /** A record of one of the caller's devices, by its id. */
    private static JsonObject owned(Req r, List<JsonObject> records, String id, String missing) {
        JsonObject o = records.stream().filter(x -> x.get("id").getAsString().equals(id)).findFirst().orElseThrow(() -> fail(missing));
        dev(r, o.get("eq_id").getAsString());
        return o;
    }

    private static Predicate<JsonObject> of(Device d) {
        return o -> o.get("eq_id").getAsInt() == d.eqId;
    }

    private static Object bind(User u, String mac, String iccid, String imei, String headImg, String name) {
        Device d = state.deviceByMac(nz(mac));
        if (d == null) throw fail("设备不存在");
        if (d.adminId != null) throw fail("设备已被绑定");
        if (nz(name).trim().isEmpty()) throw fail("请输入设备名称");
        d.adminId = u.id;
        d.members.clear();
        d.members.add(u.id);
        if (!nz(iccid).isEmpty()) d.iccid = iccid;
        if (!nz(imei).isEmpty()) d.imei = imei;
        d.name = name;
        d.headImg = nz(headImg).isEmpty() ? DEFAULT_DEVICE_HEAD : headImg;
        if (d.activeTime == null) d.activeTime = BackendState.now();
        message(d.eqId, 1, "绑定成功", "设备" + name + "已绑定", BackendState.now());
        return json("device_number", d.number);
    }

    /** The admin or the member himself leaves; a leaving admin unbinds the device for all. */
    private static Object unbind(Req r) {
        Device d = state.deviceByMac(nz(r.get("device_mac")));
        if (d == null || !d.members.contains(r.user.id)) throw fail("设备不存在或无权限");
        int target = num(r.get("user_id"), r.user.id);
        if (target != r.user.id && !Objects.equals(d.adminId, r.user.id)) throw fail("只有管理员可以解绑其他成员");
        if (!d.members.contains(target)) throw fail("该用户不是设备成员");
        leave(d, target);
        return null;
    }

    /** An unbound device forgets its name, settings and records, ready for the next owner. */
    private static void leave(Device d, int userId) {
        if (!Objects.equals(d.adminId, userId)) {
            d.members.remove((Integer) userId);
            return;
        }
        d.adminId = null;
        d.members.clear();
        d.name = d.headImg = d.modeOverTime = null;
        d.mode = d.beforeMode = "0";
        state.resetFuncs(d);
        List.of(state.fences, state.guards, state.timers, state.trackings, state.locations, state.messages).forEach(l -> l.removeIf(of(d)));
    }

    /** The mode now: an SOS mode whose end has passed is back to the mode before it. */
    private static String mode(Device d) {
        if ("1".equals(d.mode) && d.modeOverTime != null && d.modeOverTime.compareTo(BackendState.now()) < 0) d.mode = d.beforeMode;
        return d.mode;
    }

    private static String checkMode(String mode) {
        if (!MODES.containsKey(nz(mode))) throw fail("模式错误");
        return mode;
    }

    /** Sets the mode and returns its end time: 30 minutes ahead for SOS, now for the others. */
    private static String setMode(Device d, String mode) {
        String current = mode(d);
        if (!"1".equals(mode) || !"1".equals(current)) d.beforeMode = current;
        LocalDateTime now = LocalDateTime.now();
        d.modeOverTime = ("1".equals(mode) ? now.plusMinutes(30) : now).format(TIME);
        d.mode = mode;
        if (!mode.equals(current)) message(d.eqId, 1, "模式切换", nameOf(d) + "已切换为" + MODES.get(mode), now.format(TIME));
        return d.modeOverTime;
    }

    private static String nameOf(Device d) {
        return d.name != null ? d.name : "设备";
    }

    /** DeviceListBean.DeviceItem: the newest location and today's health once the device reported. */
    private static JsonObject deviceItem(Device d) {
        JsonObject eq = selectable(d), newest = newest(d);
        eq.remove("id");
        eq.addProperty("head_img", d.headImg);
        if (newest != null) {
            JsonObject loc = new JsonObject();
            for (String k : new String[]{"latitude", "longitude", "address", "chg", "bat", "motion_status"}) loc.addProperty(k, newest.get(k).getAsString());
            int[] h = health(d, LocalDate.now());
            eq.add("get_new_location", loc);
            eq.add("get_sport_health", json("sport_Steps", String.valueOf(h[0]), "calorie", String.valueOf(h[1]),
                    "sport_length", String.valueOf(h[2]), "sleep_quality", String.valueOf(h[3])));
        }
        return json("eq_id", String.valueOf(d.eqId), "get_equipment", eq);
    }

    /** DeviceInfoBean; power_status is "1" while the device reported in the last day. */
    private static JsonObject deviceInfo(Device d) {
        JsonObject newest = newest(d);
        boolean reported = newest != null && newest.get("location_time").getAsString().compareTo(LocalDateTime.now().minusDays(1).format(TIME)) > 0;
        JsonObject detail = json("mac", d.mac, "device_number", String.valueOf(d.number), "firmware_version", d.firmware,
                "software_version", d.software, "hardware_version", d.hardware, "spu_id", d.spuId,
                "power_status", reported ? "1" : "0", "iccid", d.iccid, "imei", d.imei,
                "active_status", d.activeTime != null ? "1" : "0", "active_time", d.activeTime,
                "warranty_date", d.activeTime == null ? null : LocalDateTime.parse(d.activeTime, TIME).toLocalDate().plusYears(1).toString());
        return json("id", String.valueOf(d.eqId), "user_id", d.adminId == null ? null : String.valueOf(d.adminId),
                "device_mac", d.mac, "head_img", d.headImg, "another_name", d.name, "mode", mode(d),
                "mode_over_time", d.modeOverTime, "before_mode", d.beforeMode, "get_device", detail);
    }

    private static Object editDevice(Req r) {
        Device d = dev(r, r.get("eq_id"));
        String name = r.get("another_name"), head = r.get("head_img");
        if (name == null && head == null) throw fail("没有要修改的内容");
        if (name != null && (name.trim().isEmpty() || name.length() > 15)) throw fail("名称限制15个字符");
        if (name != null) d.name = name;
        if (head != null) d.headImg = head;
        return null;
    }

    /** A row of the batch device pickers (MultiSelectDeviceBean). */
    private static JsonObject selectable(Device d) {
        return json("id", String.valueOf(d.eqId), "another_name", d.name, "device_mac", d.mac, "mode", mode(d), "mode_over_time", d.modeOverTime);
    }

    /** The caller's devices; with a function, each carries its state as get_one_func. */
    private static JsonArray selectList(User u, JsonObject func) {
        return toArray(myDevices(u).stream().map(d -> {
            JsonObject o = selectable(d);
            if (func != null) {
                String code = func.get("code").getAsString();
                o.add("get_one_func", json("device_func_code", code, "device_func_status", String.valueOf(d.funcs.get(code))));
            }
            return o;
        }));
    }

    // ------------------------------------------------------------------ members and sharing

    /**
     * DeviceMemberBean rows: user_id is the admin, to_user_id the member (the admin's own row first).
     * A caller who is no longer a member (left, removed or unbound) gets a page without rows.
     */
    private static Object memberList(Req r) {
        Device d = state.devices.get(num(r.get("eq_id"), -1));
        if (d == null) throw fail("设备不存在或无权限");
        if (!d.members.contains(r.user.id)) return new JsonObject();
        return json("data", toArray(page(d.members, r.get("limit"), r.get("page")).stream().map(id -> {
            User m = state.users.get(id);
            return json("user_id", d.adminId, "to_user_id", id,
                    "get_user", json("id", m.id, "nickname", m.nickname, "username", m.phone, "avatar", m.avatar));
        })));
    }

    /** A key for the devices of device_mac: one MAC, or several joined with ':'. */
    private static Object shareKey(Req r) {
        JsonArray ids = new JsonArray();
        for (String mac : splitMacs(nz(r.get("device_mac")))) {
            Device d = state.deviceByMac(mac);
            if (d == null || !d.members.contains(r.user.id)) throw fail("设备不存在或无权限");
            ids.add(d.eqId);
        }
        String key = hex(8);
        state.shareKeys.put(key, record("user_id", r.user.id, "eq_ids", ids));
        return json("secretKey", key);
    }

    /** MACs are colon-separated octets, so a list of them comes in groups of six. */
    private static List<String> splitMacs(String s) {
        String[] t = s.split(":");
        int step = t.length % 6 == 0 && Arrays.stream(t).allMatch(x -> x.length() == 2) ? 6 : 1;
        List<String> out = new ArrayList<>();
        for (int i = 0; i + step <= t.length; i += step) out.add(String.join(":", Arrays.copyOfRange(t, i, i + step)));
        if (out.isEmpty() || out.get(0).isEmpty()) throw fail("设备不存在或无权限");
        return out;
    }

    /** Joins every still-bound device of the key that the caller is not yet a member of. */
    private static Object join(Req r) {
        JsonObject k = state.shareKeys.get(nz(r.get("secretKey")));
        if (k == null) throw fail("二维码已失效");
        int added = 0;
        for (JsonElement e : k.getAsJsonArray("eq_ids")) {
            Device d = state.devices.get(e.getAsInt());
            if (d == null || d.adminId == null || d.members.contains(r.user.id)) continue;
            d.members.add(r.user.id);
            message(d.eqId, 1, "新成员加入", r.user.nickname + "加入了家庭", BackendState.now());
            added++;
        }
        if (added == 0) throw fail("您已是该设备的家庭成员");
        return null;
    }

    // ------------------------------------------------------------------ functions, tracking, fences, guards, timers

    /** The one-key function whose "id" or "code" is value. */
    private static JsonObject function(String value, String key) {
        return state.functions.stream().filter(f -> f.get(key).getAsString().equals(value)).findFirst().orElseThrow(() -> fail("功能不存在"));
    }

    private static int status(String s) {
        if (!"0".equals(s) && !"1".equals(s)) throw fail("状态错误");
        return Integer.parseInt(s);
    }

    private static Object batchFunc(Req r) {
        String code = function(r.get("func_code"), "code").get("code").getAsString();
        List<String> on = r.list("on_eq_ids"), off = r.list("off_eq_ids");
        if (on.isEmpty() && off.isEmpty()) throw fail("请选择设备");
        List<Device> onDevices = on.stream().map(id -> dev(r, id)).collect(Collectors.toList());
        List<Device> offDevices = off.stream().map(id -> dev(r, id)).collect(Collectors.toList());
        onDevices.forEach(d -> d.funcs.put(code, 1));
        offDevices.forEach(d -> d.funcs.put(code, 0));
        return null;
    }

    private static int minutes(String length) {
        int m = num(length, 0);
        if (m <= 0) throw fail("请选择追踪时长");
        return m;
    }

    /** A new tracking replaces the device's running one. */
    private static Object startTracking(Device d, String length) {
        int m = minutes(length);
        state.trackings.removeIf(of(d));
        LocalDateTime now = LocalDateTime.now();
        JsonObject t = record("eq_id", String.valueOf(d.eqId), "device_mac", d.mac, "track_time_length", String.valueOf(m),
                "track_start_time", now.format(TIME), "track_end_time", now.plusMinutes(m).format(TIME));
        state.trackings.add(t);
        return t;
    }

    private static void checkFence(Map<String, String> f, boolean adding) {
        if ((adding || f.get("name") != null) && nz(f.get("name")).trim().isEmpty()) throw fail("请输入围栏名称");
        for (String k : new String[]{"c_lat", "c_lon"}) {
            if ((adding || f.get(k) != null) && Double.isNaN(dbl(f.get(k)))) throw fail("请选择围栏位置");
        }
        if ((adding || f.get("radius") != null) && !(dbl(f.get("radius")) > 0)) throw fail("请输入围栏范围");
    }

    /** FenceListBean.FenceBean; fence_id repeats id (edit sends one, delete the other). */
    private static Object addFence(Device d, Map<String, String> f, JsonArray eqIds) {
        checkFence(f, true);
        JsonObject o = record("eq_id", String.valueOf(d.eqId), "eq_ids", eqIds, "fence_type", num(f.get("fence_type"), 1));
        o.addProperty("fence_id", o.get("id").getAsString());
        state.fences.add(putFence(o, f));
        return o;
    }

    private static JsonObject putFence(JsonObject o, Map<String, String> f) {
        put(o, f, "name", "c_lat", "c_lon", "c_accuracy", "desc", "c_wifi_mac", "c_wifi_name", "other");
        if (f.get("radius") != null) o.addProperty("radius", (int) Math.round(dbl(f.get("radius"))));
        return o;
    }

    /** Type "1" going to school, "2" leaving; a device keeps one guard per type, on when added. */
    private static Object addGuard(Req r) {
        Device d = dev(r, r.get("eq_id"));
        String type = nz(r.get("guard_type"));
        if (!type.equals("1") && !type.equals("2")) throw fail("守护类型错误");
        if (nz(r.get("start_time")).isEmpty() || nz(r.get("time_length")).isEmpty()) throw fail("请选择上学路程和开始时间");
        JsonObject g = select(state.guards, of(d).and(o -> o.get("guard_type").getAsString().equals(type))).stream().findFirst().orElse(null);
        if (g == null) state.guards.add(g = record("eq_id", String.valueOf(d.eqId), "guard_type", type, "status", "1"));
        return put(g, r.p, "time_length", "start_time", "end_time");
    }

    /** PowerTimerModel: times "HH:mm", status 1 on / 0 off. */
    private static JsonObject putTimer(JsonObject t, Map<String, String> f) {
        for (String k : new String[]{"on_time", "off_time"}) {
            if (f.get(k) != null && !f.get(k).matches("\\d{1,2}:\\d{2}")) throw fail("时间格式错误");
        }
        if (f.get("status") != null) t.addProperty("status", status(f.get("status")));
        return put(t, f, "on_time", "off_time");
    }

    // ------------------------------------------------------------------ locations, health, messages

    /** Stores a report; crossing a fence's edge since the last report makes an alarm message. */
    private static Object upload(Device d, Map<String, String> f) {
        double lat = dbl(f.get("latitude")), lon = dbl(f.get("longitude"));
        if (Double.isNaN(lat) || Double.isNaN(lon)) throw fail("缺少经纬度");
        JsonObject before = newest(d);
        String now = BackendState.now(), time = nz(f.get("location_time")).isEmpty() ? now : f.get("location_time");
        JsonObject o = record("createTime", now, "updateTime", now, "eq_id", d.eqId, "deviceMac", d.mac,
                "latitude", f.get("latitude"), "longitude", f.get("longitude"), "address", placeName(lat, lon),
                "electric", num(f.get("electric"), 0), "bat", num(f.get("electric"), 0), "chg", num(f.get("chg"), 0),
                "motion_status", num(f.get("motion_status"), 0), "sportSteps", num(f.get("sport_steps"), 0),
                "calorie", num(f.get("calorie"), 0), "sportLength", num(f.get("sport_length"), 0),
                "deepSleepTime", num(f.get("deep_sleep_time"), 0), "fdirc", num(f.get("fdirc"), 0),
                "mfloor", num(f.get("mfloor"), 0), "location_time", time);
        state.locations.add(o);
        for (JsonObject fence : before == null ? List.<JsonObject>of() : select(state.fences, of(d))) {
            boolean is = inside(fence, o);
            if (inside(fence, before) != is) {
                message(d.eqId, 2, "围栏告警", nameOf(d) + (is ? "进入" : "离开") + "围栏" + fence.get("name").getAsString(), time);
            }
        }
        return json("device_number", d.number);
    }

    private static boolean inside(JsonObject fence, JsonObject loc) {
        return metres(dbl(fence.get("c_lat").getAsString()), dbl(fence.get("c_lon").getAsString()),
                dbl(loc.get("latitude").getAsString()), dbl(loc.get("longitude").getAsString())) <= fence.get("radius").getAsInt();
    }

    private static double metres(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double a = Math.pow(Math.sin((p2 - p1) / 2), 2) + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    /** The nearest seeded place within 2 km names the address; else the coordinates do. */
    private static String placeName(double lat, double lon) {
        return state.places.stream()
                .filter(p -> metres(lat, lon, p.get("lat").getAsDouble(), p.get("lon").getAsDouble()) <= 2000)
                .min(Comparator.comparingDouble(p -> metres(lat, lon, p.get("lat").getAsDouble(), p.get("lon").getAsDouble())))
                .map(p -> p.get("name").getAsString()).orElse(String.format("纬度%.5f，经度%.5f", lat, lon));
    }

    private static JsonObject newest(Device d) {
        List<JsonObject> mine = sorted(select(state.locations, of(d)), "location_time", true);
        return mine.isEmpty() ? null : mine.get(0);
    }

    /** DeviceAddressBean of a report, or null. */
    private static JsonObject address(JsonObject loc) {
        return loc == null ? null : json("latitude", loc.get("latitude"), "longitude", loc.get("longitude"),
                "address", loc.get("address"), "location_time", loc.get("location_time"));
    }

    /** Steps, calorie, length (m) and deep sleep of one day: the highest value its reports gave. */
    private static int[] health(Device d, LocalDate day) {
        int[] out = new int[4];
        String[] keys = {"sportSteps", "calorie", "sportLength", "deepSleepTime"};
        for (JsonObject o : select(state.locations, of(d).and(o -> o.get("location_time").getAsString().startsWith(day.toString())))) {
            for (int i = 0; i < 4; i++) out[i] = Math.max(out[i], o.get(keys[i]).getAsInt());
        }
        return out;
    }

    /** DeviceHealthListBean of the last seven days, oldest first, dates as "MM-dd". */
    private static Object healthDetail(Device d) {
        String[] names = {"sport_Steps", "calorie", "sport_length", "sleep_quality"};
        JsonArray[] data = {new JsonArray(), new JsonArray(), new JsonArray(), new JsonArray()};
        JsonArray dates = new JsonArray();
        for (int back = 6; back >= 0; back--) {
            LocalDate day = LocalDate.now().minusDays(back);
            int[] h = health(d, day);
            for (int i = 0; i < 4; i++) data[i].add(String.valueOf(h[i]));
            dates.add(day.format(DateTimeFormatter.ofPattern("MM-dd")));
        }
        JsonObject out = new JsonObject();
        for (int i = 0; i < 4; i++) out.add(names[i], json("data", data[i], "date", dates));
        return out;
    }

    /** MessageModel: type 2 alarm, other types system. */
    private static void message(int eqId, int type, String title, String content, String time) {
        state.messages.add(record("createTime", time, "eq_id", eqId, "title", title, "content", content, "type", type));
    }

    /** device_update_flag is 1 while the device's firmware differs from the newest one. */
    private static Object ota(Req r) {
        Device d = state.deviceByMac(nz(r.get("device_mac")));
        if (d == null || !d.members.contains(r.user.id)) throw fail("设备不存在或无权限");
        String version = BackendState.str(state.ota, "version");
        boolean update = version != null && !version.equals(d.firmware);
        return json("device_update_flag", update ? 1 : 0, "ota_version", version,
                "ota_desc", update ? BackendState.str(state.ota, "desc") : "当前已是最新版本（" + nz(d.firmware) + "）",
                "create_time", BackendState.str(state.ota, "create_time"));
    }

    // ------------------------------------------------------------------ helpers

    /** The seed, with the devices it gives an owner bound (and joined by its members). */
    private static BackendState seeded() {
        JsonObject seed = BackendState.readSeed();
        BackendState previous = state;
        BackendState loaded = state = BackendState.load(seed);
        try {
            for (JsonElement e : BackendState.arr(seed, "devices")) {
                JsonObject o = e.getAsJsonObject();
                if (!o.has("owner")) continue;
                Device d = state.deviceByMac(o.get("mac").getAsString());
                bind(state.userByPhone(o.get("owner").getAsString()), d.mac, null, null, BackendState.str(o, "head_img"), BackendState.str(o, "name"));
                BackendState.arr(o, "members").forEach(m -> d.members.add(state.userByPhone(m.getAsString()).id));
            }
        } finally {
            state = previous;
        }
        return loaded;
    }

    /** A JSON object of name/value pairs; null values are left out. */
    private static JsonObject json(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            if (v != null) o.add((String) pairs[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    /** A new record of the pairs, with its id and (unless it has a createTime) create_time. */
    private static JsonObject record(Object... pairs) {
        JsonObject o = json(pairs);
        o.addProperty("id", String.valueOf(state.nextId()));
        if (!o.has("createTime")) o.addProperty("create_time", BackendState.now());
        return o;
    }

    /** Copies the named values that f holds onto o. */
    private static JsonObject put(JsonObject o, Map<String, String> f, String... names) {
        for (String k : names) {
            if (f.get(k) != null) o.addProperty(k, f.get(k));
        }
        return o;
    }

    private static List<JsonObject> select(List<JsonObject> l, Predicate<JsonObject> p) {
        return l.stream().filter(p).collect(Collectors.toList());
    }

    private static List<JsonObject> sorted(List<JsonObject> l, String key, boolean newestFirst) {
        Comparator<JsonObject> c = Comparator.comparing((JsonObject o) -> o.get(key).getAsString())
                .thenComparing(o -> Integer.parseInt(o.get("id").getAsString()));
        l.sort(newestFirst ? c.reversed() : c);
        return l;
    }

    private static <T> List<T> page(List<T> all, String limit, String page) {
        int l = num(limit, 10), p = Math.max(1, num(page, 1));
        if (l <= 0) return all;
        int from = Math.min(all.size(), (p - 1) * l);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + l)));
    }

    private static Object drop(List<JsonObject> records, JsonObject record) {
        records.remove(record);
        return null;
    }

    private static JsonArray toArray(Stream<?> s) {
        JsonArray a = new JsonArray();
        s.forEach(v -> a.add(v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v)));
        return a;
    }

    private static Fail fail(String description) {
        return new Fail(400, description);
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static int num(String s, int otherwise) {
        try {
            return (int) Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private static double dbl(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }

    private static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    // ------------------------------------------------------------------ HTTP

    private static void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/api/")) {
                reply(ex, 200, "application/json; charset=utf-8", GSON.toJson(call(ex, path, body)).getBytes(StandardCharsets.UTF_8));
            } else {
                file(ex, path);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static JsonObject call(HttpExchange ex, String path, byte[] body) {
        Route route = ROUTES.get(ex.getRequestMethod() + " " + path);
        if (route == null) return envelope(404, "接口不存在", null);
        Req r = new Req();
        parseForm(ex.getRequestURI().getRawQuery(), r.p);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), r.p);
        } else if (type.startsWith("application/json") && body.length > 0) {
            r.json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            r.json.entrySet().forEach(e -> {
                if (e.getValue().isJsonPrimitive()) r.p.put(e.getKey(), e.getValue().getAsString());
            });
        } else if (type.startsWith("multipart/")) {
            parseMultipart(body, type, r);
        }
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        r.token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : "";
        synchronized (LOCK) {
            Integer userId = state.tokens.get(r.token);
            r.user = userId == null ? null : state.users.get(userId);
            if (route.login && r.user == null) return envelope(ResponseEntity.CODE_TOKEN_INVALIDATED, "登录已失效，请重新登录", null);
            try {
                return envelope(200, "操作成功", route.handler.handle(r));
            } catch (Fail f) {
                return envelope(f.code, f.getMessage(), null);
            }
        }
    }

    private static JsonObject envelope(int code, String msg, Object data) {
        return json("code", code, "msg", msg, "description", code == 200 ? null : msg, "data", data);
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** Finds the part that carries a file name and keeps its bytes, name and content type. */
    private static void parseMultipart(byte[] body, String type, Req r) {
        // Only the first part that carries a filename is read, and plain form fields in a
        // multipart body never reach r.p, unlike a full multipart/form-data parser, which returns
        // every part.
        String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int at = text.indexOf("filename=\"");
        if (at < 0) return;
        int start = text.indexOf("\r\n\r\n", at) + 4, end = text.indexOf("\r\n--" + boundary, start);
        r.fileName = new String(text.substring(at + 10, text.indexOf('"', at + 10)).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        for (String line : text.substring(at, start).split("\r\n")) {
            if (line.toLowerCase().startsWith("content-type:")) r.fileType = line.substring(13).trim();
        }
        r.file = Arrays.copyOfRange(body, start, end < 0 ? body.length : end);
    }

    /** Protocol pages, uploaded images, and a placeholder PNG for any other image path. */
    private static void file(HttpExchange ex, String path) throws IOException {
        String title = path.equals(NetConfig.UserProtocolURL) ? "用户协议" : path.equals(NetConfig.PrivateProtocolURL) ? "隐私政策" : null;
        if (title != null) {
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                    + title + "</h1><p>本页为" + title + "的示例文本，由本地后台提供。</p></body></html>";
            reply(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] image;
        String imageType;
        synchronized (LOCK) {
            image = state.images.get(path);
            imageType = state.imageTypes.get(path);
        }
        if (image != null) {
            reply(ex, 200, imageType, image);
        } else if (path.matches("(?i).+\\.(png|jpe?g|gif|webp)")) {
            reply(ex, 200, "image/png", placeholder(path));
        } else {
            reply(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A solid square whose colour comes from the path. */
    private static byte[] placeholder(String path) throws IOException {
        synchronized (PLACEHOLDERS) {
            byte[] png = PLACEHOLDERS.get(path);
            if (png == null) {
                BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
                int rgb = Color.HSBtoRGB((path.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f);
                for (int y = 0; y < 96; y++) {
                    for (int x = 0; x < 96; x++) img.setRGB(x, y, rgb);
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(img, "png", out);
                PLACEHOLDERS.put(path, png = out.toByteArray());
            }
            return png;
        }
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
    }
}
