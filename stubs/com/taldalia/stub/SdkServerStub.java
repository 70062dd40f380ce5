/*
 * Stand-in for the SDK's server, which can't be had here: a small HTTP server on loopback (the JDK's
 * com.sun.net.httpserver) with its state in memory. It answers the form POSTs of
 * com.taldalia.game.http.ApiAsyncTask with JSON and does the real checks: accounts and passwords, SMS
 * codes, phone binding, the real-name ID number, role data and orders. No SMS is sent: smsCode(phone)
 * hands the code to whoever asks. Billing records each order unpaid; only a test's own call to
 * payOrder(..) makes an order answer paid. It listens on the port of the app's server_url setting
 * (assets/syyx_config.properties).
 */
package com.taldalia.stub;

import android.content.Context;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public class SdkServerStub implements HttpHandler {

    // The server's own settings, answered by init.
    public static String qqStatus = "1";
    public static String weChatStatus = "1";
    public static String kfQQ = "800055501";

    private static HttpServer server;
    private static final Map<String, JSONObject> accounts = new HashMap<String, JSONObject>();
    private static final Map<String, String> codes = new HashMap<String, String>();
    private static final List<String> roleData = new ArrayList<String>();
    private static final List<String> orders = new ArrayList<String>();
    private static final Set<String> paidOrders = new HashSet<String>();
    private static final Random random = new Random();
    private static int nextId = 10001;

    public static synchronized void start(Context context) throws IOException {
        if (server != null) {
            return;
        }
        Properties config = new Properties();
        InputStream in = context.getAssets().open("syyx_config.properties");
        config.load(in);
        in.close();
        URL url = new URL(config.getProperty("server_url"));
        server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
        server.createContext("/", new SdkServerStub());
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The last SMS code made for the phone, as the SMS would bring it. */
    public static synchronized String smsCode(String phone) {
        return codes.get(phone);
    }

    /** For tests: the game's order id that billing answers paid. */
    public static synchronized void payOrder(String gameOrderId) {
        paidOrders.add(gameOrderId);
    }

    public static synchronized List<String> roleData() {
        return new ArrayList<String>(roleData);
    }

    public static synchronized List<String> orders() {
        return new ArrayList<String>(orders);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        Map<String, String> params = new HashMap<String, String>();
        for (String pair : body.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String path = exchange.getRequestURI().getPath();
        JSONObject answer;
        try {
            synchronized (SdkServerStub.class) {
                answer = answer(path.substring(path.lastIndexOf('/') + 1), params);
            }
        } catch (JSONException e) {
            answer = null;
        }
        byte[] bytes = (answer == null ? "{}" : answer.toString()).getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static JSONObject answer(String action, Map<String, String> p) throws JSONException {
        JSONObject account = accounts.get(p.get("user_name"));
        String phone = p.get("phone");
        if ("init".equals(action)) {
            return ok("初始化成功").put("qq_status", qqStatus).put("wechat_status", weChatStatus).put("kf_qq", kfQQ);
        } else if ("register".equals(action)) {
            return account != null ? fail("用户名已存在") : login(create(p.get("user_name"), p.get("password")), "注册成功");
        } else if ("login".equals(action)) {
            if (account == null || !account.getString("password").equals(p.get("password"))) {
                return fail("用户名或密码错误");
            }
            return login(account, "登录成功");
        } else if ("send_code".equals(action)) {
            if (phone == null || !phone.matches("1\\d{10}")) {
                return fail("手机号格式不正确");
            }
            codes.put(phone, String.format("%06d", random.nextInt(1000000)));
            return ok("验证码已发送");
        } else if ("phone_login".equals(action)) {
            if (!checkCode(phone, p.get("code"))) {
                return fail("验证码错误");
            }
            account = find("phone", phone);
            return login(account != null ? account : create(phone, "").put("phone", phone), "登录成功");
        } else if ("third_login".equals(action)) {
            account = find("openid", p.get("openid"));
            if (account == null) {
                if (accounts.containsKey(p.get("userName"))) {
                    return fail("用户名已存在");
                }
                account = create(p.get("userName"), p.get("password")).put("openid", p.get("openid"));
            }
            return login(account, "登录成功");
        } else if ("change_password".equals(action)) {
            if (account == null || !account.getString("password").equals(p.get("old_password"))) {
                return fail("原密码错误");
            }
            account.put("password", p.get("new_password"));
            return ok("密码修改成功");
        } else if ("bind_phone".equals(action)) {
            if (account == null) {
                return fail("账号不存在");
            }
            if (!checkCode(phone, p.get("code"))) {
                return fail("验证码错误");
            }
            return login(account.put("phone", phone), "绑定成功");
        } else if ("verify_phone".equals(action)) {
            if (account == null || !account.getString("phone").equals(phone) || !checkCode(phone, p.get("code"))) {
                return fail("验证码错误");
            }
            return ok("验证成功");
        } else if ("real_name".equals(action)) {
            int age = age(p.get("id_number"));
            if (p.get("name") == null || p.get("name").equals("") || age < 0) {
                return fail("身份证号不正确");
            }
            return ok("认证成功").put("age", age);
        } else if ("role_data".equals(action)) {
            roleData.add(new JSONObject(p).toString());
            return ok("已记录");
        } else if ("pay".equals(action)) {
            String orderId = "SY" + nextId++;
            orders.add(new JSONObject(p).put("order_id", orderId).toString());
            return ok("下单成功").put("order_id", orderId)
                    .put("status", paidOrders.contains(p.get("extra_info")) ? "paid" : "unpaid");
        }
        return null;
    }

    private static JSONObject create(String userName, String password) throws JSONException {
        JSONObject account = new JSONObject().put("account_id", String.valueOf(nextId++)).put("user_name", userName)
                .put("password", password).put("phone", "");
        accounts.put(userName, account);
        return account;
    }

    private static JSONObject find(String key, String value) {
        for (JSONObject account : accounts.values()) {
            if (account.optString(key).equals(value)) {
                return account;
            }
        }
        return null;
    }

    // A code is good once.
    private static boolean checkCode(String phone, String code) {
        if (code == null || !code.equals(codes.get(phone))) {
            return false;
        }
        codes.remove(phone);
        return true;
    }

    // The age from an 18-character ID number with a valid birth date, or -1.
    private static int age(String idNumber) {
        if (idNumber == null || !idNumber.matches("\\d{17}[\\dXx]")) {
            return -1;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setLenient(false);
        Calendar birth = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        try {
            birth.setTime(format.parse(idNumber.substring(6, 14)));
        } catch (ParseException e) {
            return -1;
        }
        if (birth.after(today) || birth.get(Calendar.YEAR) < 1900) {
            return -1;
        }
        int age = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        boolean beforeBirthday = today.get(Calendar.MONTH) * 100 + today.get(Calendar.DAY_OF_MONTH)
                < birth.get(Calendar.MONTH) * 100 + birth.get(Calendar.DAY_OF_MONTH);
        return beforeBirthday ? age - 1 : age;
    }

    private static JSONObject login(JSONObject account, String message) throws JSONException {
        return ok(message).put("account_id", account.getString("account_id"))
                .put("user_name", account.getString("user_name")).put("phone", account.getString("phone"))
                .put("token", UUID.randomUUID().toString()).put("timestamp", System.currentTimeMillis() / 1000);
    }

    private static JSONObject ok(String message) throws JSONException {
        return new JSONObject().put("result", "success").put("message", message);
    }

    private static JSONObject fail(String message) throws JSONException {
        return new JSONObject().put("result", "fail").put("message", message).put("code", 1);
    }
}
