/* Stand-in for the smart-home cloud SDK (Tuya Home SDK 3.x, not served by any registry): the simulated cloud.
   Accounts, codes, homes, rooms, devices and firmware live as JSON in the app's private preferences; answers are
   posted to the main thread. */
package com.tuya.smart.home.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.gson.Gson;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.INeedLoginListener;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class Cloud {
    static final String DEVICE_REMOVED = "11002";
    static final String DEVICE_NOT_FOUND = "DEVICE_NOT_FOUND";
    static final String OFFLINE = "DEVICE_OFFLINE";
    static final String PARAM = "PARAM_ERROR";
    static final int MODULE_WIFI = 0;
    static final String P019 = "86ppuzfyjxjfxjgo";
    /* Functions, in this order: spray, spray mode, countdown preset, countdown left, light, light mode, fault, power, concentration. */
    static final int SPRAY = 0, MODE = 1, PRESET = 2, LEFT = 3, LIGHT = 4, LIGHT_MODE = 5, FAULT = 6, POWER = 7;
    static final String[] CODES = {"switch_spray", "spray_mode", "countdown", "countdown_left", "switch_led", "led_mode", "fault", "switch", "concentration"};
    private static final String[] DP_007 = {"1", "2", "3", "4", "5", "6", "9", "10", "101"};
    private static final String[] DP_019 = {"2", "3", "4", "5", "7", "9", "11", "1", null};

    interface Err { void on(String code, String msg); }

    interface Ev { void on(IDevListener listener); }

    static class Account { String uid, key, password, nickName = ""; }

    static class Code { String account, code; long sent, expires; }

    static class Home { long id; String uid, name; List<RoomBean> rooms = new ArrayList<>(); }

    static class Dev {
        String devId, productId, name, version = "1.0.0", newest = "1.0.0";
        long homeId, roomId, otaUntil, timerEnd;
        boolean online = true;
        int upgradeType;
        Map<String, Object> dps = new HashMap<>();
        Map<String, String> dpNames = new HashMap<>();
    }

    static class Data {
        long nextId = 1;
        String session;
        User user;
        List<Account> accounts = new ArrayList<>();
        Map<String, Code> codes = new HashMap<>();
        List<Home> homes = new ArrayList<>();
        List<Dev> devices = new ArrayList<>();
    }

    static Data data = new Data();
    static Context context;
    static Handler main, timers;
    static INeedLoginListener needLogin;
    static boolean needLoginSent;
    static long clockBase;
    static final List<TuyaDevice> handles = new ArrayList<>();
    static final List<TuyaActivator> running = new ArrayList<>();
    static final List<String[]> pairing = new ArrayList<>();
    static final Map<String, long[]> tokens = new HashMap<>();
    static final Random random = new Random();
    private static SharedPreferences prefs;

    static void init(Context c) {
        context = c.getApplicationContext();
        clockBase = System.currentTimeMillis() - SystemClock.elapsedRealtime();
        prefs = context.getSharedPreferences("tuya_stand_in_cloud", Context.MODE_PRIVATE);
        main = new Handler(Looper.getMainLooper());
        timers = new Handler(Looper.getMainLooper());
        handles.clear();
        running.clear();
        pairing.clear();
        tokens.clear();
        needLoginSent = false;
        Data d = new Gson().fromJson(prefs.getString("data", ""), Data.class);
        data = d != null ? d : new Data();
        for (Dev dev : data.devices) // Gson reads numbers back as Double; the devices report Integer
            for (Map.Entry<String, Object> e : dev.dps.entrySet())
                if (e.getValue() instanceof Double) e.setValue(((Double) e.getValue()).intValue());
    }

    static void save() {
        if (prefs != null) prefs.edit().putString("data", new Gson().toJson(data)).apply();
    }

    /** Wall-clock time kept by the clock the app's own timers run on (SystemClock), so device timers keep pace with them. */
    static long now() {
        return clockBase + SystemClock.elapsedRealtime();
    }

    static void post(Runnable r) {
        main.post(r);
    }

    static void fail(Err err, String code, String msg) {
        post(() -> err.on(code, msg));
    }

    /** True with a session; else answers an error and tells the need-login listener (once until the next login). */
    static boolean session(Err err) {
        if (data.session != null) return true;
        fail(err, "USER_SESSION_LOSS", "Your session has expired, please log in again");
        INeedLoginListener l = needLogin;
        if (!needLoginSent && l != null) {
            needLoginSent = true;
            post(() -> l.onNeedLogin(context));
        }
        return false;
    }

    static long newId() {
        long id = data.nextId++;
        save();
        return id;
    }

    static String accountKey(String countryCode, String account) {
        account = account == null ? "" : account.trim();
        return account.contains("@") ? account.toLowerCase() : countryCode + "-" + account;
    }

    static Account account(String key) {
        for (Account a : data.accounts) if (a.key.equals(key)) return a;
        return null;
    }

    static void sendCode(String purpose, String key, String account, Err err, Runnable ok) {
        if (account == null || account.trim().isEmpty()) {
            fail(err, PARAM, "Please enter an account");
            return;
        }
        Code c = new Code();
        c.account = account.trim();
        c.code = String.format("%06d", random.nextInt(1000000));
        c.sent = now();
        c.expires = c.sent + 5 * 60000;
        data.codes.put(purpose + "|" + key, c);
        save();
        post(ok);
    }

    /** A valid code is used up. */
    static boolean useCode(String purpose, String key, String code) {
        Code c = data.codes.get(purpose + "|" + key);
        if (c == null || !c.code.equals(code) || c.expires < now()) return false;
        data.codes.remove(purpose + "|" + key);
        return true;
    }

    static User signIn(Account a) {
        data.session = a.uid;
        data.user = new User(a.uid, a.nickName);
        needLoginSent = false;
        save();
        return data.user;
    }

    static Home home(long id) {
        for (Home h : data.homes) if (h.id == id && h.uid.equals(data.session)) return h;
        return null;
    }

    static HomeBean homeBean(Home h) {
        List<DeviceBean> devices = new ArrayList<>();
        for (Dev d : data.devices) if (d.homeId == h.id) devices.add(bean(d));
        List<RoomBean> rooms = new ArrayList<>();
        for (RoomBean r : h.rooms) rooms.add(new RoomBean(r.getRoomId(), r.getName()));
        return new HomeBean(h.id, devices, rooms);
    }

    static RoomBean room(long roomId) {
        for (Home h : data.homes)
            if (h.uid.equals(data.session)) for (RoomBean r : h.rooms) if (r.getRoomId() == roomId) return r;
        return null;
    }

    static Dev find(String devId) {
        for (Dev d : data.devices) if (d.devId.equals(devId)) return d;
        return null;
    }

    /** The device if it is in a home of the signed-in user. */
    static Dev dev(String devId) {
        Dev d = find(devId);
        return d != null && home(d.homeId) != null ? d : null;
    }

    static DeviceBean bean(Dev d) {
        settle(d);
        DeviceBean b = new DeviceBean();
        b.devId = d.devId;
        b.productId = d.productId;
        b.name = d.name;
        b.dps = new HashMap<>(d.dps);
        b.setIsOnline(d.online);
        return b;
    }

    static String dp(Dev d, int function) {
        return (P019.equals(d.productId) ? DP_019 : DP_007)[function];
    }

    static String[] dpIds(Dev d) {
        return P019.equals(d.productId) ? DP_019 : DP_007;
    }

    static Map<String, Object> defaults(String productId) {
        boolean p019 = P019.equals(productId);
        String[] ids = p019 ? DP_019 : DP_007;
        Object[] values = {false, p019 ? "small" : "Small", "cancel", 0, false, "colour", 0, false, "Off"};
        Map<String, Object> dps = new HashMap<>();
        for (int i = 0; i < ids.length; i++) if (ids[i] != null) dps.put(ids[i], values[i]);
        return dps;
    }

    private static void set(Dev d, Map<String, Object> changed, int function, Object value) {
        String id = dp(d, function);
        if (!value.equals(d.dps.get(id))) {
            d.dps.put(id, value);
            changed.put(id, value);
        }
    }

    /** Brings the countdown and a running upgrade up to the clock; a countdown that ends is reported. */
    static void settle(Dev d) {
        long now = now();
        if (d.timerEnd > 0) {
            long left = (d.timerEnd - now + 59999) / 60000;
            if (left <= 0) {
                d.timerEnd = 0;
                d.dps.put(dp(d, SPRAY), false);
                d.dps.put(dp(d, PRESET), "cancel");
                left = 0;
            }
            d.dps.put(dp(d, LEFT), (int) left);
            if (d.timerEnd == 0) {
                save();
                Map<String, Object> ended = new HashMap<>();
                for (int f : new int[]{SPRAY, PRESET, LEFT}) ended.put(dp(d, f), d.dps.get(dp(d, f)));
                dpUpdate(d.devId, ended);
            }
        }
        if (d.otaUntil > 0 && now >= d.otaUntil) finishOta(d);
    }

    static void finishOta(Dev d) {
        d.otaUntil = 0;
        d.version = d.newest;
        save();
    }

    /** Applies sent data points with the device's rules; returns all sent and changed points. */
    static Map<String, Object> apply(Dev d, JSONObject in) throws JSONException {
        settle(d);
        Map<String, Object> changed = new HashMap<>();
        for (Iterator<String> it = in.keys(); it.hasNext(); ) {
            String k = it.next();
            if (d.dps.containsKey(k)) {
                d.dps.put(k, in.get(k));
                changed.put(k, in.get(k));
            }
        }
        if (in.has(dp(d, MODE)) && !in.has(dp(d, SPRAY))) set(d, changed, SPRAY, true);
        if (in.has(dp(d, LIGHT_MODE)) && !in.has(dp(d, LIGHT))) set(d, changed, LIGHT, true);
        if (in.has(dp(d, PRESET))) {
            int minutes;
            try {
                minutes = 60 * Integer.parseInt(in.getString(dp(d, PRESET)).replace("h", ""));
            } catch (NumberFormatException e) {
                minutes = 0;
            }
            d.timerEnd = minutes > 0 ? now() + minutes * 60000L : 0;
            if (minutes > 0) timers.postDelayed(() -> { // the device's own countdown runs out
                Dev dev = find(d.devId);
                if (dev != null) settle(dev);
            }, minutes * 60000L);
            set(d, changed, LEFT, minutes);
        }
        if (Boolean.FALSE.equals(d.dps.get(dp(d, SPRAY))) && d.timerEnd > 0) {
            d.timerEnd = 0;
            set(d, changed, PRESET, "cancel");
            set(d, changed, LEFT, 0);
        }
        set(d, changed, POWER, Boolean.TRUE.equals(d.dps.get(dp(d, SPRAY))) || Boolean.TRUE.equals(d.dps.get(dp(d, LIGHT))));
        save();
        return changed;
    }

    static UpgradeInfoBean otaInfo(Dev d) {
        settle(d);
        int status = d.otaUntil > 0 ? 2 : d.newest.equals(d.version) ? 0 : 1;
        return new UpgradeInfoBean(MODULE_WIFI, d.upgradeType, status, d.newest, d.version);
    }

    /** Tells every handle listening to that device, later on the main thread. */
    static void event(String devId, Ev ev) {
        post(() -> {
            for (TuyaDevice h : new ArrayList<>(handles)) if (h.devId.equals(devId) && h.listener != null) ev.on(h.listener);
        });
    }

    static void dpUpdate(String devId, Map<String, Object> dps) {
        String json = new JSONObject(dps).toString();
        event(devId, l -> l.onDpUpdate(devId, json));
    }

    /** Lets a diffuser waiting in pairing mode join a running activator whose Wi-Fi matches. */
    static void matchPairing() {
        for (TuyaActivator a : new ArrayList<>(running))
            for (String[] p : new ArrayList<>(pairing))
                if ((p[1] == null || p[1].equals(a.builder.ssid)) && (p[2] == null || p[2].equals(a.builder.password))) {
                    pairing.remove(p);
                    a.join(p[0]);
                    break;
                }
    }
}
