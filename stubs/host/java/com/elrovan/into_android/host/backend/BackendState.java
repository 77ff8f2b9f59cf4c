// State of the stand-in for the maker's HTTP backend (see Backend).
package com.elrovan.into_android.host.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the database of the maker's tracker backend (see Backend): the in-memory state the
 * stand-in serves, loaded from backend-seed.json. Users and devices are objects; the other records
 * are kept as JSON objects whose names are the field names of the app's beans, so a list reply is
 * the stored records themselves.
 */
public final class BackendState {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** An account. password is null for an account made by an SMS login. */
    public static final class User {
        public int id;
        public String phone, password, nickname, avatar, clientId;
    }

    /** A tracker the factory made; adminId is null while no account has it bound. */
    public static final class Device {
        public int eqId, number;
        public String mac, iccid, imei, spuId, firmware, software, hardware;
        public Integer adminId;
        /** Every account that sees the device, the admin first. */
        public final List<Integer> members = new ArrayList<>();
        public String name, headImg, mode = "0", beforeMode = "0", modeOverTime, activeTime;
        /** One-key function code -> 1 on / 0 off. */
        public final Map<String, Integer> funcs = new LinkedHashMap<>();
    }

    public final Map<Integer, User> users = new LinkedHashMap<>();
    /** Bearer token -> user id. */
    public final Map<String, Integer> tokens = new HashMap<>();
    /** Phone -> {code, type, time} of the last sendVerify. */
    public final Map<String, String[]> sms = new HashMap<>();
    public final Map<Integer, Device> devices = new LinkedHashMap<>();
    /** The one-key functions every device has: id, code, name, desc, icon, on (default state). */
    public final List<JsonObject> functions = new ArrayList<>();
    /** The newest firmware: version, desc, create_time. */
    public JsonObject ota = new JsonObject();
    /** Named places (name, lat, lon) that give a location its address. */
    public final List<JsonObject> places = new ArrayList<>();
    /** Share key -> {user_id, eq_ids}. */
    public final Map<String, JsonObject> shareKeys = new HashMap<>();
    public final List<JsonObject> fences = new ArrayList<>();
    public final List<JsonObject> guards = new ArrayList<>();
    public final List<JsonObject> timers = new ArrayList<>();
    public final List<JsonObject> trackings = new ArrayList<>();
    /** Phone-uploaded reports in DeviceTrackBean's names, plus eq_id and motion_status. */
    public final List<JsonObject> locations = new ArrayList<>();
    public final List<JsonObject> messages = new ArrayList<>();
    public final List<JsonObject> feedback = new ArrayList<>();
    /** Uploaded images: path -> bytes, and path -> content type. */
    public final Map<String, byte[]> images = new HashMap<>();
    public final Map<String, String> imageTypes = new HashMap<>();
    private int nextId = 1;

    int nextId() {
        return nextId++;
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    User userByPhone(String phone) {
        for (User u : users.values()) {
            if (u.phone.equals(phone)) return u;
        }
        return null;
    }

    Device deviceByMac(String mac) {
        for (Device d : devices.values()) {
            if (d.mac.equalsIgnoreCase(mac)) return d;
        }
        return null;
    }

    User addUser(String phone, String password, String nickname, String avatar) {
        User u = new User();
        u.id = nextId();
        u.phone = phone;
        u.password = password;
        u.nickname = nickname != null ? nickname : "用户" + phone.substring(Math.max(0, phone.length() - 4));
        u.avatar = avatar != null ? avatar : "/public/image/user/default_avatar.png";
        users.put(u.id, u);
        return u;
    }

    Device addDevice(String mac, String iccid, String imei) {
        Device d = new Device();
        d.eqId = nextId();
        d.number = 10000 + d.eqId;
        d.mac = mac;
        d.iccid = iccid;
        d.imei = imei;
        d.spuId = "";
        d.firmware = d.software = d.hardware = "";
        resetFuncs(d);
        devices.put(d.eqId, d);
        return d;
    }

    void resetFuncs(Device d) {
        d.funcs.clear();
        for (JsonObject f : functions) d.funcs.put(f.get("code").getAsString(), f.get("on").getAsInt());
    }

    /** Loads the seed; devices with an "owner" are bound to it (and joined by "members") by the caller. */
    static BackendState load(JsonObject seed) {
        BackendState s = new BackendState();
        for (JsonElement e : arr(seed, "users")) {
            JsonObject u = e.getAsJsonObject();
            s.addUser(str(u, "phone"), str(u, "password"), str(u, "nickname"), str(u, "avatar"));
        }
        for (JsonElement e : arr(seed, "functions")) s.functions.add(e.getAsJsonObject());
        for (JsonElement e : arr(seed, "places")) s.places.add(e.getAsJsonObject());
        if (seed.has("ota")) s.ota = seed.getAsJsonObject("ota");
        for (JsonElement e : arr(seed, "devices")) {
            JsonObject o = e.getAsJsonObject();
            Device d = s.addDevice(str(o, "mac"), str(o, "iccid"), str(o, "imei"));
            if (o.has("device_number")) d.number = o.get("device_number").getAsInt();
            if (o.has("spu_id")) d.spuId = str(o, "spu_id");
            if (o.has("firmware_version")) d.firmware = str(o, "firmware_version");
            if (o.has("software_version")) d.software = str(o, "software_version");
            if (o.has("hardware_version")) d.hardware = str(o, "hardware_version");
        }
        return s;
    }

    static JsonObject readSeed() {
        InputStream in = BackendState.class.getClassLoader().getResourceAsStream("backend-seed.json");
        if (in == null) throw new IllegalStateException("backend-seed.json is not on the class path");
        return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    static JsonArray arr(JsonObject o, String name) {
        return o.has(name) ? o.getAsJsonArray(name) : new JsonArray();
    }

    static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
