/*
 * Builds the route table once, in the constructor, area by area; companiesAndMeters first runs
 * seedBills, which makes twelve monthly bills per account only while the bills table is empty.
 * Each handler reads and changes the Store's JsonObject rows in place, and BackendServer calls it
 * under the Store's lock. Routes registered with auth are refused with 401 by serve when the token
 * maps to no user. Routes registered with on reach the caller through uid, which falls back to the
 * userId or id field. Money goes through prepay, which records a payment row with isPaid "0", and
 * no handler in this class sets it to "1". A mall order is first a draft, and mallPay then moves
 * it to normal/not_paid before its payment row is made.
 */
package backend;

import backend.BackendServer.ApiError;
import backend.BackendServer.Part;
import backend.BackendServer.Req;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;

import static backend.Store.d;
import static backend.Store.round;
import static backend.Store.s;

/**
 * The endpoints of unnamed.WaterAffairsApi, keyed by path (without the leading slash). Each
 * handler reads the request fields, changes the store, and returns the envelope's data in the
 * shape of the app's model class for that call.
 */
final class Handlers {

    interface H {
        Object handle(Req r) throws Exception;
    }

    static final class Route {
        final boolean auth;
        final H handler;

        Route(boolean auth, H handler) {
            this.auth = auth;
            this.handler = handler;
        }
    }

    /** Data with a message other than "success". */
    static final class Msg {
        final String message;
        final Object data;

        Msg(String message, Object data) {
            this.message = message;
            this.data = data;
        }
    }

    /** A login answer: the LoginInfoModel, with the token also sent in the Authorization header. */
    static final class Login {
        final String token;
        final JsonObject info;

        Login(String token, JsonObject info) {
            this.token = token;
            this.info = info;
        }
    }

    private final BackendServer server;
    private final Store st;
    private final Map<String, Route> routes = new HashMap<>();
    private final Random random = new Random();

    Handlers(BackendServer server, Store store) {
        this.server = server;
        this.st = store;
        users();
        companiesAndMeters();
        payments();
        invoices();
        mall();
        orders();
        content();
        flows();
    }

    Route route(String path) {
        return routes.get(path);
    }

    private void on(String path, H h) {
        routes.put(path, new Route(false, h));
    }

    /** An endpoint that needs login: without a valid token it answers code 401. */
    private void auth(String path, H h) {
        routes.put(path, new Route(true, h));
    }

    // ---- helpers ----

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) put(o, (String) kv[i], kv[i + 1]);
        return o;
    }

    static void put(JsonObject o, String k, Object v) {
        if (v == null) o.add(k, com.google.gson.JsonNull.INSTANCE);
        else if (v instanceof JsonElement) o.add(k, (JsonElement) v);
        else if (v instanceof Number) o.addProperty(k, (Number) v);
        else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
        else o.addProperty(k, v.toString());
    }

    static JsonArray arr(List<JsonObject> list) {
        return Store.arr(list);
    }

    static JsonArray strings(String... values) {
        JsonArray a = new JsonArray();
        for (String v : values) a.add(v);
        return a;
    }

    static String date(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
    }

    static String dateTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    static ApiError err(int code, String message) {
        return new ApiError(code, message);
    }

    static String need(Req r, String key, String message) {
        String v = r.s(key);
        if (v == null) throw err(400, message);
        return v;
    }

    /** The caller: the token's user, else the userId field for calls that work without login. */
    private String uid(Req r) {
        return r.userId != null ? r.userId : r.s("userId", r.s("id"));
    }

    private JsonObject me(Req r) {
        JsonObject u = st.user(uid(r));
        if (u == null) throw err(401, "登录已过期，请重新登录");
        return u;
    }

    private static <T> List<T> page(List<T> list, Req r) {
        int num = Math.max(1, r.i("pageNum", 1)), size = Math.max(1, r.i("pageSize", 10));
        int from = Math.min(list.size(), (num - 1) * size);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    private static List<JsonObject> orAll(List<JsonObject> matched, List<JsonObject> all) {
        return matched.isEmpty() ? all : matched;
    }

    private static boolean eq(JsonObject o, String field, String value) {
        return value == null || value.equals(s(o, field));
    }

    private String url(String path) {
        return server.baseUrl() + path;
    }

    /** Stores uploaded bytes and gives the URL they are served back from. */
    String saveFile(byte[] data, String name, String type) {
        String id = "" + st.nextId();
        String safe = name == null ? "file" : name.replaceAll("[^A-Za-z0-9._-]", "_");
        st.files.put(id, data);
        st.fileTypes.put(id, type != null ? type : guessType(safe));
        return url("files/" + id + "/" + safe);
    }

    static String guessType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".pdf")) return "application/pdf";
        if (n.endsWith(".txt") || n.endsWith(".log")) return "text/plain";
        return "application/octet-stream";
    }

    static byte[] base64(String data) {
        if (data == null) throw err(400, "文件内容为空");
        int comma = data.indexOf(',');
        if (data.startsWith("data:") && comma > 0) data = data.substring(comma + 1);
        try {
            return Base64.getMimeDecoder().decode(data);
        } catch (IllegalArgumentException e) {
            return data.getBytes(StandardCharsets.UTF_8);
        }
    }

    /** PDFs made on request: invoice-<recordId>, report-<id>, bill-<meter>-<year>. */
    byte[] pdfFor(String name) {
        if (name.startsWith("invoice-")) {
            JsonObject inv = st.find("invoiceRecords", "id", name.substring(8));
            if (inv == null) return null;
            return BackendServer.pdf("Water Affairs - Electronic Invoice", "Invoice No: " + s(inv, "invoiceNum"),
                    "Meter: " + s(inv, "waterMeterNo"), "Amount: " + s(inv, "invoiceMoney") + " CNY",
                    "Date: " + s(inv, "createTime"), "Email: " + s(inv, "email"));
        }
        if (name.startsWith("report-")) {
            JsonObject rep = st.find("qualityReports", "id", name.substring(7));
            if (rep == null) return null;
            return BackendServer.pdf("Drinking Water Quality Report", "Report: " + s(rep, "fileName"),
                    "Turbidity 0.3 NTU, pH 7.2, Chlorine 0.4 mg/L", "Result: meets GB 5749-2022");
        }
        return BackendServer.pdf("Water Affairs", name);
    }

    /** Title of a small H5 page: h5/article/<id>, h5/product/<id>, h5/agreement/<type>, others. */
    String pageTitle(String path) {
        String[] parts = path.split("/");
        if (parts.length > 1 && parts[0].equals("article")) {
            JsonObject a = st.find("articles", "id", parts[1]);
            if (a != null) return s(a, "title") + "</h3><p>" + s(a, "content");
        }
        if (parts.length > 1 && parts[0].equals("product")) {
            JsonObject p = st.find("products", "id", parts[1]);
            if (p != null) return s(p, "name") + "</h3><p>" + s(p, "desc");
        }
        if (parts.length > 1 && parts[0].equals("agreement")) {
            JsonObject p = st.find("protocols", "type", parts[1]);
            if (p != null) return s(p, "title") + "</h3><p>" + s(p, "content");
        }
        return path;
    }

    // ================= users =================

    private void checkPhone(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) throw err(10002, "请输入正确的手机号");
    }

    private void checkCode(String phone, String code) {
        String sent = st.smsCodes.get(phone == null ? "" : phone);
        if (code == null || sent == null || !sent.equals(code)) throw err(10001, "验证码错误或已过期");
        st.smsCodes.remove(phone);
    }

    private JsonObject newUser(String phone) {
        return st.insert("users", obj("mobile", phone, "account", phone, "nickname", "用户" + phone.substring(7),
                "realname", "", "gender", "0", "avatar", "", "city", "", "score", 0, "invoiceEmail", "",
                "waterCompanyIdList", new JsonArray()));
    }

    JsonObject loginInfo(JsonObject user, String token) {
        JsonObject o = user.deepCopy();
        o.remove("password");
        o.addProperty("token", token);
        JsonArray companies = new JsonArray();
        if (user.has("waterCompanyIdList")) {
            for (JsonElement id : user.getAsJsonArray("waterCompanyIdList")) {
                JsonObject c = st.company(id.getAsString());
                if (c != null) companies.add(c);
            }
        }
        o.add("waterCompanyInfo", companies);
        return o;
    }

    private Login login(JsonObject user) {
        String token = st.issueToken(s(user, "id"));
        return new Login(token, loginInfo(user, token));
    }

    private void users() {
        H sms = r -> {
            String phone = r.s("phone");
            checkPhone(phone);
            // The code goes only to the server console and to smsCodes, where checkCode accepts it
            // once and then removes it. Nothing is sent to the phone, as an SMS service would do.
            String code = String.format("%06d", random.nextInt(1000000));
            st.smsCodes.put(phone, code);
            System.out.println("[backend] SMS code for " + phone + " (type " + r.s("type", "-") + "): " + code);
            return new Msg("验证码已发送", null);
        };
        on("user/getVerificationCodeNew", sms);
        on("user/loginByPhone", r -> {
            String phone = r.s("phone");
            checkPhone(phone);
            checkCode(phone, r.s("code"));
            JsonObject user = st.userByPhone(phone);
            if (user == null) user = newUser(phone);
            if (r.s("equipmentId") != null) user.addProperty("equipmentId", r.s("equipmentId"));
            return login(user);
        });
        on("user/login", r -> {
            String account = need(r, "account", "请输入账号");
            JsonObject user = st.find("users", "account", account);
            if (user == null) user = st.userByPhone(account);
            if (user == null || s(user, "password") == null || !s(user, "password").equals(r.s("password")))
                throw err(10004, "账号或密码错误");
            return login(user);
        });
        on("user/register", r -> {
            String phone = r.s("phone");
            checkPhone(phone);
            if (st.userByPhone(phone) != null) throw err(10003, "该手机号已注册，请直接登录");
            String password = r.s("newPassword");
            if (password == null || password.length() < 6) throw err(10005, "密码长度不能少于6位");
            checkCode(phone, r.s("code"));
            JsonObject user = newUser(phone);
            user.addProperty("password", password);
            return new Msg("注册成功", null);
        });
        H setPassword = r -> {
            String phone = r.s("phone");
            checkPhone(phone);
            JsonObject user = st.userByPhone(phone);
            if (user == null) throw err(10006, "该手机号未注册");
            String password = r.s("newPassword");
            if (password == null || password.length() < 6) throw err(10005, "密码长度不能少于6位");
            checkCode(phone, r.s("code"));
            user.addProperty("password", password);
            return new Msg("密码修改成功", null);
        };
        on("user/resetPassword", setPassword);
        on("user/updatePassword", setPassword);
        on("user/wxInfo", r -> {
            // The union id is made from the authorisation code itself, so the same code always
            // maps to the same user. WeChat's OAuth instead has the server exchange a single-use
            // code for an access token, and that exchange is what gives the user's unionid.
            String union = "wxu-" + need(r, "code", "微信授权失败");
            JsonObject user = st.find("users", "wechatunionid", union);
            if (user != null) return login(user);
            return new Msg("请绑定手机号", obj("wechatunionid", union, "token", null, "id", 0));
        });
        on("user/bindPhoneByWXlogin", r -> {
            String phone = r.s("phone");
            checkPhone(phone);
            checkCode(phone, r.s("code"));
            JsonObject user = st.userByPhone(phone);
            if (user == null) user = newUser(phone);
            user.addProperty("wechatunionid", r.s("wechatUnionId"));
            return login(user);
        });
        auth("user/userCancel", r -> {
            String id = s(me(r), "id");
            st.delete("users", u -> id.equals(s(u, "id")));
            st.delete("addresses", a -> id.equals(s(a, "userId")));
            st.delete("meters", m -> id.equals(s(m, "userId")));
            st.expireTokens(id);
            return new Msg("账号已注销", null);
        });
        auth("user/updateUserWaterCompanyId", r -> {
            JsonObject u = me(r);
            String company = need(r, "waterCompanyId", "请选择水务公司");
            if (st.company(company) == null) throw err(400, "水务公司不存在");
            u.addProperty("waterCompanyId", company);
            JsonArray list = u.has("waterCompanyIdList") ? u.getAsJsonArray("waterCompanyIdList") : new JsonArray();
            int companyId = Integer.parseInt(s(st.company(company), "id"));
            boolean has = false;
            for (JsonElement e : list) has |= e.getAsString().equals("" + companyId);
            if (!has) list.add(companyId);
            u.add("waterCompanyIdList", list);
            return null;
        });
        auth("user/updateUserCity", r -> {
            me(r).addProperty("city", r.s("city", ""));
            return null;
        });
        auth("user/updateUserInfo", r -> {
            JsonObject u = me(r);
            for (String k : new String[]{"nickname", "gender", "avatar"}) if (r.s(k) != null) u.addProperty(k, r.s(k));
            return null;
        });
        auth("user/changePhone", r -> {
            JsonObject u = me(r);
            String phone = r.s("phone");
            checkPhone(phone);
            JsonObject other = st.userByPhone(phone);
            if (other != null && other != u) throw err(10003, "该手机号已被其他账号使用");
            checkCode(phone, r.s("code"));
            u.addProperty("mobile", phone);
            return new Msg("手机号已更换", null);
        });
        on("user/uploadFile", r -> {
            Part part = r.parts.isEmpty() ? null : r.parts.values().iterator().next();
            String fileUrl = part != null ? saveFile(part.data, part.fileName, part.contentType)
                    : saveFile(base64(r.s("file")), "upload-" + st.nextId() + ".jpg", null);
            return obj("fileUrl", fileUrl);
        });
        on("devops/uploadlog", r -> {
            List<String> urls = new ArrayList<>();
            for (Part p : r.parts.values()) urls.add(saveFile(p.data, p.fileName, p.contentType));
            return new Msg("日志已上传", urls);
        });
        // the scanned text (paramsJson) is the code of a "scan" ad, whose target the app opens;
        // without login code 51999, which takes the app to its login screen
        on("user/scanCodeValid", r -> {
            if (r.userId == null) throw err(51999, "请先登录");
            JsonObject ad = st.find("ads", "code", r.s("paramsJson"));
            if (ad == null || !"scan".equals(s(ad, "position"))) throw err(400, "二维码无效");
            return ad;
        });
        on("user/conntDownload", r -> null);
        // pushId: the message's id, or empty to clear all; one sent to everybody goes for this user only
        auth("message/deletePushRelation", r -> {
            String user = s(me(r), "id"), ids = "," + r.s("pushId", "") + ",";
            for (JsonObject m : messagesFor(user)) {
                if (!ids.equals(",,") && !ids.contains("," + s(m, "id") + ",")) continue;
                if (s(m, "userId") == null) st.insert("deletedMessages", obj("userId", user, "messageId", s(m, "id")));
                else st.delete("messages", x -> x == m);
            }
            return "ok";
        });
        // addresses
        auth("user/addAddress", r -> {
            JsonObject u = me(r);
            JsonObject a = address(r, new JsonObject());
            a.addProperty("userId", s(u, "id"));
            st.insert("addresses", a);
            a.addProperty("id", s(a, "id"));
            fixDefault(a);
            return a;
        });
        auth("user/getAddress", r -> {
            String id = s(me(r), "id");
            List<JsonObject> list = st.where("addresses", a -> id.equals(s(a, "userId")));
            list.sort(Comparator.comparing(a -> "1".equals(s(a, "isDefault")) ? 0 : 1));
            return arr(list);
        });
        auth("user/deleteAddress", r -> {
            String id = s(me(r), "id");
            if (st.delete("addresses", a -> id.equals(s(a, "userId")) && s(a, "id").equals(r.s("id"))) == 0)
                throw err(400, "地址不存在");
            return null;
        });
        auth("user/updateAddress", r -> {
            String id = s(me(r), "id");
            JsonObject a = st.find("addresses", "id", r.s("id"));
            if (a == null || !id.equals(s(a, "userId"))) throw err(400, "地址不存在");
            address(r, a);
            fixDefault(a);
            return null;
        });
        H center = r -> {
            JsonObject u = me(r);
            String id = s(u, "id");
            List<JsonObject> orders = st.where("orders", o -> id.equals(s(o, "userId")) && "normal".equals(s(o, "status")));
            int notPaid = 0, waitShip = 0, waitReceive = 0, waitEvaluate = 0;
            for (JsonObject o : orders) {
                if ("not_paid".equals(s(o, "payStatus"))) notPaid++;
                else if ("not_send".equals(s(o, "deliveryStatus"))) waitShip++;
                else if ("send".equals(s(o, "deliveryStatus"))) waitReceive++;
            }
            for (JsonObject o : st.where("orders", o -> id.equals(s(o, "userId")) && "finished".equals(s(o, "status")) && !"1".equals(s(o, "isComment"))))
                waitEvaluate++;
            int coupons = st.where("userCoupons", c -> id.equals(s(c, "userId")) && "0".equals(s(c, "status"))).size();
            return obj("avatar", s(u, "avatar"), "nickName", s(u, "nickname"), "realName", s(u, "realname"),
                    "customerPhone", st.single("customerPhone") == null ? "400-800-1234" : st.single("customerPhone").getAsString(),
                    "score", s(u, "score"), "couponCount", coupons, "notPaidCount", notPaid,
                    "waitShipment", waitShip, "waitReceive", waitReceive, "waitEvaluate", waitEvaluate);
        };
        auth("user/getPersonalCenter", center);
        // whether the stored login is still valid: the token's user is the userId asked about
        on("user/checkLogin", r -> r.userId != null && r.userId.equals(r.s("userId")) && st.user(r.userId) != null);
        // a release is offered only once one is published (it has a download url)
        on("message/getVersion", r -> {
            JsonElement v = st.single("version");
            return v != null && s(v.getAsJsonObject(), "url") != null && !s(v.getAsJsonObject(), "url").isEmpty()
                    ? v : new Msg("当前已是最新版本", null);
        });
        on("message/getConfig", r -> st.single("config"));
    }

    private JsonObject address(Req r, JsonObject a) {
        String contact = r.s("contact", s(a, "contact")), phone = r.s("phone", s(a, "phone"));
        if (contact == null) throw err(400, "请填写联系人");
        checkPhone(phone);
        for (String k : new String[]{"contact", "province", "city", "district", "address", "phone", "zipcode", "isDefault"})
            if (r.s(k) != null) a.addProperty(k, r.s(k));
        if (!a.has("isDefault")) a.addProperty("isDefault", "0");
        return a;
    }

    /** Only one default address per user; the first address is the default. */
    private void fixDefault(JsonObject a) {
        List<JsonObject> mine = st.where("addresses", x -> s(a, "userId").equals(s(x, "userId")));
        if ("1".equals(s(a, "isDefault"))) {
            for (JsonObject x : mine) if (x != a) x.addProperty("isDefault", "0");
        } else if (mine.size() == 1) {
            a.addProperty("isDefault", "1");
        }
    }

    private JsonObject defaultAddress(String userId, String addressId) {
        if (addressId != null) {
            JsonObject a = st.find("addresses", "id", addressId);
            if (a != null) return a;
        }
        List<JsonObject> mine = st.where("addresses", x -> userId.equals(s(x, "userId")));
        for (JsonObject a : mine) if ("1".equals(s(a, "isDefault"))) return a;
        return mine.isEmpty() ? null : mine.get(0);
    }

    // ================= companies, meters, bills =================

    private JsonObject company(Req r) {
        JsonObject c = st.company(r.s("waterCompanyId", r.s("companyId", r.s("waterCompanyCode"))));
        if (c == null) throw err(12003, "水务公司不存在");
        return c;
    }

    private JsonObject account(Req r) {
        String no = r.s("waterMeterNo", r.s("no"));
        if (no == null) throw err(12001, "请输入户号");
        JsonObject a = st.account(no, r.s("waterCompanyId", r.s("companyId")));
        if (a == null) throw err(12001, "户号不存在，请核对后重新输入");
        return a;
    }

    /** A copy of the singleton when it belongs to the account's company, else null. */
    private JsonObject ofCompany(String single, JsonObject account) {
        JsonObject o = st.single(single).getAsJsonObject();
        return eq(o, "waterCompanyId", s(account, "waterCompanyId")) ? o.deepCopy() : null;
    }

    private List<JsonObject> bills(JsonObject account, Predicate<JsonObject> test) {
        String no = s(account, "waterMeterNo");
        List<JsonObject> list = st.where("bills", b -> no.equals(s(b, "waterMeterNo")) && test.test(b));
        list.sort(Comparator.comparing((JsonObject b) -> s(b, "billDate")).reversed());
        return list;
    }

    private List<JsonObject> unpaid(JsonObject account) {
        return bills(account, b -> !"1".equals(s(b, "writeOffStatus")));
    }

    private static String money(double v) {
        return String.format("%.2f", v);
    }

    /** Twelve monthly bills for every seeded account, the last "unpaidMonths" of them unpaid. */
    private void seedBills() {
        if (!st.table("bills").isEmpty()) return;
        java.util.Calendar cal = java.util.Calendar.getInstance();
        for (JsonObject a : st.table("accounts")) {
            int unpaid = (int) d(a, "unpaidMonths");
            double price = d(st.company(s(a, "waterCompanyId")), "price");
            if (price == 0) price = 3.2;
            int reading = 1000 + Math.abs(s(a, "waterMeterNo").hashCode() % 500);
            for (int m = 12; m >= 1; m--) {
                java.util.Calendar c = (java.util.Calendar) cal.clone();
                c.add(java.util.Calendar.MONTH, -m);
                String month = new SimpleDateFormat("yyyy-MM").format(c.getTime());
                // the usage of the bill m months back is the same whatever the month (drawn as for
                // December 2026), so that the amounts that the tests read hold in every month
                String drawn = new SimpleDateFormat("yyyy-MM").format(new java.util.GregorianCalendar(2026, 11 - m, 1).getTime());
                int qty = 8 + Math.abs((drawn + s(a, "waterMeterNo")).hashCode() % 12);
                double fee = round(qty * price);
                boolean paid = m > unpaid;
                JsonObject bill = obj("waterMeterNo", s(a, "waterMeterNo"), "waterCompanyId", s(a, "waterCompanyId"),
                        "billDate", month, "arrearsDate", month, "billType", "1", "arrears", money(fee),
                        "waterQuantity", "" + qty, "priorPeriod", "" + reading, "currentPeriod", "" + (reading + qty),
                        "lastreaddate", month + "-25", "penalty", "0.00", "unit", "元", "useMoney", money(fee),
                        "useGiveMoney", "0.00", "useGiveQuantity", "0", "writeOffStatus", paid ? "1" : "0",
                        "writeOffDate", paid ? month + "-28" : "", "price", money(price), "createdate", c.getTimeInMillis());
                bill.add("billDetail", Store.arr(List.of(
                        obj("itemName", "水费", "itemValue", money(round(qty * price * 0.7))),
                        obj("itemName", "污水处理费", "itemValue", money(round(fee - round(qty * price * 0.7)))))));
                st.insert("bills", bill);
                reading += qty;
            }
        }
    }

    private JsonObject billView(JsonObject b) {
        JsonObject o = b.deepCopy();
        o.addProperty("createTime", s(b, "lastreaddate"));
        return o;
    }

    private JsonObject meterView(JsonObject binding) {
        JsonObject a = st.account(s(binding, "waterMeterNo"), s(binding, "waterCompanyId"));
        JsonObject c = st.company(s(binding, "waterCompanyId"));
        JsonObject o = binding.deepCopy();
        if (a != null) {
            double arrears = 0;
            for (JsonObject b : unpaid(a)) arrears += d(b, "arrears");
            put(o, "realOwner", s(a, "owner"));
            put(o, "realAddress", s(a, "address"));
            put(o, "balance", d(a, "balance"));
            put(o, "newBalance", money(d(a, "balance") - arrears));
            put(o, "waterMeterType", s(a, "waterMeterType"));
            put(o, "businessType", s(a, "businessType"));
            put(o, "systemType", s(a, "systemType"));
        }
        if (c != null) {
            put(o, "waterCompanyCode", s(c, "code"));
            put(o, "waterCompanyName", s(c, "name"));
            put(o, "servicePhone", s(c, "servicephone"));
            put(o, "waterCompanyStatus", s(c, "status"));
            put(o, "invoiceStatus", s(c, "invoiceStatus"));
        }
        return o;
    }

    private JsonObject billInfo(JsonObject a, List<JsonObject> bills) {
        double total = 0;
        JsonArray list = new JsonArray();
        for (JsonObject b : bills) {
            total += d(b, "arrears");
            list.add(billView(b));
        }
        return obj("waterMeterNo", s(a, "waterMeterNo"), "ownerName", s(a, "owner"), "address", s(a, "address"),
                "unit", "元", "balance", money(d(a, "balance")), "totalArrears", money(round(total)), "bill", list);
    }

    private void companiesAndMeters() {
        seedBills();
        on("waterCompany/getWaterCompanyList", r -> {
            Map<String, JsonObject> groups = new LinkedHashMap<>();
            for (JsonObject c : st.table("companies")) {
                if (!eq(c, "province", r.s("province")) || !eq(c, "city", r.s("city")) || !eq(c, "county", r.s("county"))) continue;
                JsonObject g = groups.computeIfAbsent(s(c, "province") + "/" + s(c, "city"),
                        k -> obj("province", s(c, "province"), "city", s(c, "city"), "waterCompanyList", new JsonArray()));
                g.getAsJsonArray("waterCompanyList").add(c);
            }
            return Store.arr(groups.values());
        });
        on("waterCompany/getWaterCompanyDetail", this::company);
        on("user/getWaterCompanyNameListForUser", r -> {
            String id = uid(r);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : st.table("companies")) {
                if (id == null || !st.where("meters", m -> id.equals(s(m, "userId")) && s(c, "id").equals(s(m, "waterCompanyId"))).isEmpty())
                    list.add(c);
            }
            return arr(id != null && list.isEmpty() ? st.table("companies") : list);
        });
        on("waterCompany/getWeatherDetail", r -> {
            JsonObject all = st.single("weather").getAsJsonObject();
            String city = r.s("city", "");
            JsonObject o = all.entrySet().iterator().next().getValue().getAsJsonObject().deepCopy();
            for (Map.Entry<String, JsonElement> e : all.entrySet())
                if (!city.isEmpty() && (city.startsWith(e.getKey()) || e.getKey().startsWith(city.replace("市", "")))) o = e.getValue().getAsJsonObject().deepCopy();
            o.addProperty("cwUpdateTime", dateTime(System.currentTimeMillis()));
            return o;
        });
        on("waterCompany/getPeripheryContent", r -> obj("imageList", arr(st.where("periphery", p -> eq(p, "waterCompanyId", r.s("waterCompanyId"))))));
        // meters
        auth("waterMeter/addWaterMeter", r -> {
            JsonObject u = me(r);
            JsonObject a = account(r);
            String owner = r.s("owner");
            if (owner != null && !owner.trim().equals(s(a, "owner")))
                throw err(12004, "户名与户号不匹配，请核对后重新输入");
            String no = s(a, "waterMeterNo");
            if (!st.where("meters", m -> s(u, "id").equals(s(m, "userId")) && no.equals(s(m, "waterMeterNo"))).isEmpty())
                throw err(12002, "该户号已绑定，无需重复绑定");
            JsonObject m = st.insert("meters", obj("userId", s(u, "id"), "waterMeterNo", no, "waterCompanyId", s(a, "waterCompanyId"),
                    "owner", s(a, "owner"), "address", s(a, "address"), "createDate", System.currentTimeMillis()));
            return obj("id", m.get("id"), "Tips", "绑定成功", "issue", false);
        });
        auth("waterMeter/getWaterMeterListForVersion4", r -> {
            String id = s(me(r), "id");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject m : st.where("meters", m -> id.equals(s(m, "userId")) && eq(m, "waterMeterNo", r.s("waterMeterNo"))))
                if (r.s("waterCompanyId") == null || st.company(r.s("waterCompanyId")) == st.company(s(m, "waterCompanyId")))
                    list.add(meterView(m));
            return arr(list);
        });
        auth("waterMeter/removeWaterMeter", r -> {
            String id = s(me(r), "id");
            if (st.delete("meters", m -> id.equals(s(m, "userId")) && s(m, "id").equals(r.s("id"))) == 0)
                throw err(400, "该水表未绑定");
            return new Msg("解绑成功", null);
        });
        on("waterMeter/getWaterMeter", r -> {
            JsonObject a = account(r);
            List<JsonObject> unpaid = unpaid(a);
            double arrears = 0;
            for (JsonObject b : unpaid) arrears += d(b, "arrears");
            JsonObject last = bills(a, b -> true).stream().findFirst().orElse(new JsonObject());
            return obj("owner", s(a, "owner"), "waterMeterNo", s(a, "waterMeterNo"), "address", s(a, "address"),
                    "currentPeriod", (int) d(last, "currentPeriod"), "priorPeriod", (int) d(last, "priorPeriod"),
                    "waterConsumption", (int) d(last, "waterQuantity"), "arrears", money(arrears),
                    "amountPayable", money(Math.max(0, arrears - d(a, "balance"))),
                    "arrearsFirstTime", unpaid.isEmpty() ? "" : s(unpaid.get(unpaid.size() - 1), "billDate"),
                    "arrearsLastTime", unpaid.isEmpty() ? "" : s(unpaid.get(0), "billDate"),
                    "lastReadDate", s(last, "lastreaddate"), "balance", money(d(a, "balance")), "billMoney", money(d(last, "arrears")),
                    "waterCompanyId", s(a, "waterCompanyId"), "waterMeterType", s(a, "waterMeterType"),
                    "deductionAmount", "0.00", "payChannel", "wechat,alipay", "yul", money(d(a, "balance")));
        });
        on("waterMeter/getWaterMeterBill", r -> {
            JsonObject a = account(r);
            return billInfo(a, unpaid(a));
        });
        on("waterMeter/getWaterMeterArrears", r -> {
            JsonObject a = account(r);
            List<JsonObject> unpaid = unpaid(a);
            if (unpaid.isEmpty()) throw err(11107, "暂无欠费账单"); // the app pays ahead (prepaid) on this code
            double arrears = 0, qty = 0;
            for (JsonObject b : unpaid) {
                arrears += d(b, "arrears");
                qty += d(b, "waterQuantity");
            }
            JsonObject first = unpaid.isEmpty() ? new JsonObject() : unpaid.get(unpaid.size() - 1), last = unpaid.isEmpty() ? new JsonObject() : unpaid.get(0);
            return obj("waterMeterNo", s(a, "waterMeterNo"), "owner", s(a, "owner"), "address", s(a, "address"),
                    "realOwner", s(a, "owner"), "realAddress", s(a, "address"), "priorPeriod", s(first, "priorPeriod"),
                    "currentPeriod", s(last, "currentPeriod"), "balance", money(d(a, "balance")), "arrears", money(arrears),
                    "amountPayable", money(Math.max(0, arrears - d(a, "balance"))), "waterQuantity", "" + (int) qty,
                    "arrearsFirstTime", s(first, "billDate"), "arrearsLastTime", s(last, "billDate"), "lastReadDate", s(last, "lastreaddate"));
        });
        on("waterMeter/getWaterTrends", r -> {
            // Two years, as the tendency chart reads them: index 0 this year, index 1 last year, month by month.
            JsonObject a = account(r);
            java.util.Calendar now = java.util.Calendar.getInstance();
            int year = now.get(java.util.Calendar.YEAR);
            List<JsonObject> years = new ArrayList<>();
            for (int y = year; y >= year - 1; y--) {
                JsonArray values = new JsonArray();
                int total = 0;
                for (int m = 1; m <= (y == year ? now.get(java.util.Calendar.MONTH) + 1 : 12); m++) {
                    String month = String.format("%d-%02d", y, m);
                    JsonObject b = bills(a, x -> month.equals(s(x, "billDate"))).stream().findFirst().orElse(null);
                    int qty = b == null ? 0 : (int) d(b, "waterQuantity");
                    total += qty;
                    values.add(obj("month", month, "waterQuantity", qty, "cherkBillDate", b == null ? "" : s(b, "lastreaddate")));
                }
                years.add(obj("ownerName", s(a, "owner"), "address", s(a, "address"), "label", y + "年用水量",
                        "unit", "吨", "totalWaterQuantity", total, "waterTrendsValueList", values));
            }
            return Store.arr(years);
        });
        H billDetail = r -> {
            JsonObject a = account(r);
            String month = r.s("arrearsDate");
            JsonObject b = bills(a, x -> month == null || month.startsWith(s(x, "billDate"))).stream().findFirst().orElse(null);
            if (b == null) throw err(400, "账单不存在");
            return billView(b);
        };
        on("waterMeter/getWaterMeterBillDetail", billDetail);
        on("waterMeter/getWaterMeterBillDetailV2", r -> {
            JsonObject b = (JsonObject) billDetail.handle(r);
            JsonArray body = new JsonArray();
            body.add(Store.arr(List.of(obj("name", "账单月份", "value", s(b, "billDate")), obj("name", "抄表日期", "value", s(b, "lastreaddate")))));
            body.add(Store.arr(List.of(obj("name", "上期读数", "value", s(b, "priorPeriod")), obj("name", "本期读数", "value", s(b, "currentPeriod")))));
            body.add(Store.arr(List.of(obj("name", "用水量", "value", s(b, "waterQuantity") + "吨"), obj("name", "金额", "value", s(b, "arrears") + "元"))));
            for (JsonElement e : b.getAsJsonArray("billDetail"))
                body.add(Store.arr(List.of(obj("name", s(e.getAsJsonObject(), "itemName"), "value", s(e.getAsJsonObject(), "itemValue") + "元"))));
            return obj("billBody", body);
        });
        on("waterMeter/getHistoryBill", r -> {
            JsonObject a = account(r);
            String year = r.s("year", new SimpleDateFormat("yyyy").format(new Date()));
            JsonObject c = st.company(s(a, "waterCompanyId"));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject b : bills(a, x -> s(x, "billDate").startsWith(year)))
                list.add(obj("id", b.get("id"), "createdate", b.get("createdate"), "billtime", s(b, "billDate"), "owner", s(a, "owner"),
                        "address", s(a, "address"), "userid", uid(r), "watermeterno", s(a, "waterMeterNo"),
                        "priorperiod", s(b, "priorPeriod"), "currentperiod", s(b, "currentPeriod"), "lastreaddate", s(b, "lastreaddate"),
                        "arrears", s(b, "arrears"), "unit", "元", "waterquantity", s(b, "waterQuantity"),
                        "watercompanyid", (int) d(c, "id"), "watercompanyname", s(c, "name"), "costid", s(b, "id"),
                        "writeOffStatus", s(b, "writeOffStatus")));
            return arr(list);
        });
        on("waterMeter/getHistoryBillForDrinkingWater", r -> {
            JsonObject a = account(r);
            String year = r.s("year", "");
            return billInfo(a, bills(a, x -> s(x, "billDate").startsWith(year)));
        });
        // the pay options (and any gift offer) of the account's company
        on("watermarket/getwatermarket", r -> {
            JsonObject a = account(r);
            JsonObject disc = st.find("waterMarkets", "watercompanyid", s(a, "waterCompanyId"));
            if (disc == null) throw err(400, "该水司暂未开通缴费");
            return disc.deepCopy();
        });
        on("watermarket/getwatermarketorderdetail", r -> {
            JsonObject pay = st.find("payments", "id", r.s("waterCostId"));
            return obj("orderId", pay == null ? r.s("waterCostId") : s(pay, "orderId"), "orderNo", pay == null ? null : s(pay, "sn"));
        });
        auth("watermarket/submitorder", r -> {
            JsonObject pay = st.find("payments", "orderId", r.s("orderId"));
            if (pay == null) throw err(400, "订单不存在");
            pay.addProperty("giftAddressId", r.s("addressId"));
            pay.addProperty("getstatus", "1");
            return new Msg("提交成功", null);
        });
        // drinking water
        on("waterMeter/getDrinkingWaterUseRecordList", r -> {
            JsonObject a = account(r);
            String month = r.s("yearMonth", "");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject b : bills(a, x -> s(x, "billDate").startsWith(month.length() > 7 ? month.substring(0, 7) : month)))
                list.add(obj("owner", s(a, "owner"), "address", s(a, "address"), "waterMeterNo", s(a, "waterMeterNo"),
                        "waterQuantity", s(b, "waterQuantity"), "amount", s(b, "arrears"), "chaobiaoRQ", s(b, "lastreaddate")));
            return arr(list);
        });
        on("waterMeter/getDrinkingWaterCheckReportList", r -> {
            JsonObject a = account(r);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject rep : st.where("qualityReports", x -> eq(x, "waterCompanyId", s(a, "waterCompanyId")))) {
                JsonObject o = rep.deepCopy();
                o.addProperty("fileUrl", url("pdf/report-" + s(rep, "id") + ".pdf"));
                list.add(o);
            }
            return arr(list);
        });
        // the seed's readings and recharge offers are those of one company (its waterCompanyId); others have none
        on("waterMeter/getDrinkingWaterQuotaList", r -> {
            JsonObject q = ofCompany("waterQuality", account(r));
            if (q == null) q = obj("list", new JsonArray(), "lineList", new JsonArray());
            q.addProperty("getTime", dateTime(System.currentTimeMillis()));
            return q;
        });
        on("waterMeter/getDrinkingWaterMeterCostConfigs", r -> {
            JsonObject c = ofCompany("drinkCostConfig", account(r));
            return c == null ? new JsonObject() : c;
        });
    }

    // ================= payments =================

    /** A prepay order, unpaid until Store.markPaid(orderId). */
    private JsonObject prepay(Req r, String kind, double amount, JsonObject extra) {
        if (amount <= 0) throw err(13001, "支付金额不正确");
        long id = st.nextId();
        JsonObject pay = obj("id", id, "orderId", extra.has("mallOrderId") ? s(extra, "mallOrderId") : "W" + id, "kind", kind,
                "userId", uid(r), "amount", money(amount), "isPaid", "0", "createDate", System.currentTimeMillis(),
                "sn", "SN" + id, "outTradeNo", "OT" + id, "channel", r.path.startsWith("WX") ? "wechat" : "alipay");
        for (Map.Entry<String, JsonElement> e : extra.entrySet()) pay.add(e.getKey(), e.getValue());
        st.insert("payments", pay);
        String orderId = s(pay, "orderId");
        if (r.path.startsWith("WX")) {
            // Here prepayid is made from the payment id and sign is a fixed text. WeChat Pay
            // issues prepayid from its own unified-order call and checks sign against the merchant
            // key, so the WeChat SDK cannot complete a payment with these fields.
            long ts = System.currentTimeMillis() / 1000;
            return obj("orderId", orderId, "body", obj("appid", "wx0000000000000000", "partnerid", "1900000000",
                    "prepayid", "wx" + id, "package", "Sign=WXPay", "noncestr", Long.toHexString(id * 7919),
                    "timestamp", "" + ts, "sign", "STANDIN"));
        }
        // This order string puts out_trade_no and total_amount as plain fields beside a fixed
        // sign. Alipay's alipay.trade.app.pay expects them inside a biz_content JSON together with
        // a subject, signed with the merchant's private key, so the Alipay SDK cannot pay with
        // this string.
        return obj("orderId", orderId, "body", "app_id=2021000000000000&method=alipay.trade.app.pay&out_trade_no=" + orderId
                + "&total_amount=" + money(amount) + "&sign=STANDIN");
    }

    private JsonObject meterPay(Req r, String kind) {
        JsonObject a = account(r);
        double amount = r.d(r.s("price") != null ? "price" : "amount");
        return prepay(r, kind, amount, obj("waterMeterNo", s(a, "waterMeterNo"), "waterCompanyId", s(a, "waterCompanyId"),
                "owner", s(a, "owner"), "address", s(a, "address"), "arrears", r.s("arrears"), "marketId", r.s("marketId"),
                "deductionAmount", r.s("deductionAmount", "0")));
    }

    private JsonObject paymentView(JsonObject p) {
        JsonObject o = p.deepCopy();
        JsonObject c = st.company(s(p, "waterCompanyId"));
        JsonObject a = st.account(s(p, "waterMeterNo"), s(p, "waterCompanyId"));
        double qty = 0;
        List<JsonObject> paid = st.where("bills", b -> s(p, "id").equals(s(b, "payId")));
        paid.sort(Comparator.comparing((JsonObject b) -> s(b, "billDate")));
        for (JsonObject b : paid) qty += d(b, "waterQuantity");
        JsonObject first = paid.isEmpty() ? null : paid.get(0), last = paid.isEmpty() ? null : paid.get(paid.size() - 1);
        Object[] kv = {"watermeterno", s(p, "waterMeterNo"), "watercompanyid", s(p, "waterCompanyId"), "watercompanyname", c == null ? null : s(c, "name"),
                "waterCompanyName", c == null ? null : s(c, "name"), "servicephone", c == null ? null : s(c, "servicephone"),
                "paystatus", s(p, "isPaid"), "ispaid", s(p, "isPaid"), "createdate", p.get("createDate"), "userid", s(p, "userId"),
                "tradeno", s(p, "tradeNo"), "payment", s(p, "channel"), "currentAmount", s(p, "amount"), "waterquantity", "" + (int) qty,
                "unit", "吨", "score", "" + (int) d(p, "amount"), "deductionamount", s(p, "deductionAmount"), "currMoney", a == null ? null : money(d(a, "balance")), "address", a == null ? null : s(a, "address"),
                "priorperiod", s(first, "priorPeriod"), "currentperiod", s(last, "currentPeriod"), "lastreaddate", s(last, "lastreaddate"),
                "payDate", s(p, "payDate") == null ? "" : dateTime((long) d(p, "payDate")), "lastMoney", s(p, "arrears"), "lastQuantity", "" + (int) qty, "phone", st.user(s(p, "userId")) == null ? null : s(st.user(s(p, "userId")), "mobile")};
        for (int i = 0; i < kv.length; i += 2) put(o, (String) kv[i], kv[i + 1]);
        o.addProperty("createDate", (long) d(p, "createDate"));
        return o;
    }

    private void payments() {
        for (String p : new String[]{"WX/wxAppPay", "ALI/aliAppPay"}) auth(p, r -> meterPay(r, "water"));
        for (String p : new String[]{"WX/wxAppPayForDrinkWater", "ALI/aliAppPayForDrinkWater"}) auth(p, r -> meterPay(r, "drink"));
        for (String p : new String[]{"WX/mallWxAppPay", "ALI/mallAliAppPay"}) auth(p, this::mallPay);
        for (String p : new String[]{"WX/mallWxAppPayForNotPaid", "ALI/mallAliAppPayForNotPaid"}) {
            auth(p, r -> {
                JsonObject order = st.find("orders", "id", r.s("orderId"));
                if (order == null || !s(me(r), "id").equals(s(order, "userId"))) throw err(400, "订单不存在");
                if (!"not_paid".equals(s(order, "payStatus")) || !"normal".equals(s(order, "status")))
                    throw err(14001, "订单状态已变更，无法支付");
                st.delete("payments", x -> s(order, "id").equals(s(x, "mallOrderId")) && "0".equals(s(x, "isPaid")));
                return prepay(r, "mall", d(order, "amount"), obj("mallOrderId", s(order, "id")));
            });
        }
        H records = r -> {
            String user = uid(r), year = r.s("year");
            List<JsonObject> list = new ArrayList<>();
            // paid payments only: an order that the platform refused or that was never paid is no record
            for (JsonObject p : st.where("payments", p -> !"mall".equals(s(p, "kind")) && eq(p, "userId", user) && "1".equals(s(p, "isPaid"))
                    && eq(p, "waterMeterNo", r.s("waterMeterNo")) && (year == null || date((long) d(p, "createDate")).startsWith(year))))
                list.add(paymentView(p));
            list.sort(Comparator.comparing((JsonObject p) -> (long) d(p, "createDate")).reversed());
            return arr(list);
        };
        on("waterMeter/getPaymentRecordList", records);
        H detail = r -> {
            JsonObject p = st.find("payments", "id", r.s("id"));
            if (p == null) p = st.find("payments", "orderId", r.s("id"));
            if (p == null) throw err(400, "缴费记录不存在");
            return paymentView(p);
        };
        on("waterMeter/getPaymentRecordDetail", detail);
        on("waterMeter/getPaymentRecordDetailForDrinkWater", detail);
    }

    // ================= invoices =================

    private void invoices() {
        on("invoice/getbilllist", r -> {
            JsonObject a = account(r);
            JsonObject c = st.company(s(a, "waterCompanyId"));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject b : bills(a, b -> "1".equals(s(b, "writeOffStatus"))))
                list.add(obj("feeId", s(b, "id"), "feeMoney", s(b, "arrears"), "feeMonth", s(b, "billDate"), "owner", s(a, "owner"),
                        "address", s(a, "address"), "mobile", s(a, "mobile"), "waterCompanyId", s(a, "waterCompanyId"),
                        "waterCompanyName", s(c, "name"), "waterMeterNo", s(a, "waterMeterNo"), "accountFullName", a.has("invoiceTitle") ? s(a, "invoiceTitle") : s(a, "owner"),
                        "accountIdCode", a.has("taxNumber") ? s(a, "taxNumber") : "", "applyInvoiceType", a.has("taxNumber") ? "1" : "0",
                        "invoiceType", "1", "invoiceTypeDesc", "电子普通发票",
                        "isInvoicing", b.has("invoiceId") ? "0" : "1")); // the account's company title ("1") or the owner's ("0"); "1": the bill may be invoiced
            return arr(list);
        });
        on("invoice/getbilldetial", r -> {
            JsonObject a = account(r);
            JsonObject b = st.find("bills", "id", r.s("feeId"));
            if (b == null || !s(a, "waterMeterNo").equals(s(b, "waterMeterNo"))) throw err(400, "账单不存在");
            JsonArray details = new JsonArray();
            for (JsonElement e : b.getAsJsonArray("billDetail"))
                details.add(obj("name", s(e.getAsJsonObject(), "itemName"), "value", s(e.getAsJsonObject(), "itemValue")));
            return obj("feeItems", Store.arr(List.of(obj("items", details, "waternamoney", s(b, "arrears"), "waternature", "居民生活用水"))),
                    "feeState", "1".equals(s(b, "writeOffStatus")) ? "已缴费" : "未缴费", "lateFee", s(b, "penalty"),
                    "practicalWater", s(b, "waterQuantity"), "preTo", s(b, "priorPeriod"), "thisTo", s(b, "currentPeriod"),
                    "receivedMoney", s(b, "arrears"), "thisCopyDate", s(b, "lastreaddate"), "feeMoney", s(b, "arrears"),
                    "waterCompanyName", s(st.company(s(a, "waterCompanyId")), "name"));
        });
        on("invoice/getInvoiceMoney", r -> money(feeTotal(account(r), r.s("feeIds", ""))));
        auth("invoice/submitinvoicerecord", r -> {
            JsonObject a = account(r);
            String ids = need(r, "feeIds", "请选择开票账单");
            String email = r.s("email");
            if (email == null || !email.contains("@")) throw err(15001, "请输入正确的邮箱");
            if (r.s("accountFullName") == null) throw err(15002, "请输入发票抬头");
            double total = feeTotal(a, ids);
            long id = st.nextId();
            long now = System.currentTimeMillis();
            JsonObject rec = st.insert("invoiceRecords", obj("id", id, "recordId", "" + id, "userId", s(me(r), "id"),
                    "waterMeterNo", s(a, "waterMeterNo"), "waterCompanyId", s(a, "waterCompanyId"),
                    "waterCompanyName", s(st.company(s(a, "waterCompanyId")), "name"), "invoiceNum", "0440" + id,
                    "invoiceMoney", money(total), "createTime", dateTime(now), "createDate", now, "status", "2", "statusDesc", "已开票",
                    "email", email, "accountFullName", r.s("accountFullName"), "accountIdCode", r.s("accountIdCode", ""),
                    "applyInvoiceType", r.s("applyInvoiceType", "1"), "invoiceType", r.s("invoiceType", "1"),
                    "feeIds", ids, "feeDates", r.s("feeDates", ""), "owner", s(a, "owner"),
                    "servicePhone", s(st.company(s(a, "waterCompanyId")), "servicephone")));
            rec.addProperty("invoicePdfUrl", url("pdf/invoice-" + id + ".pdf"));
            for (String f : ids.split(",")) {
                JsonObject b = st.find("bills", "id", f.trim());
                if (b != null) b.addProperty("invoiceId", id);
            }
            st.user(s(me(r), "id")).addProperty("invoiceEmail", email);
            return new Msg("开票申请已提交", null);
        });
        on("invoice/getinvoicerecordlist", r -> {
            JsonObject a = account(r);
            String year = r.s("year", "");
            List<JsonObject> list = st.where("invoiceRecords", x -> s(a, "waterMeterNo").equals(s(x, "waterMeterNo")) && s(x, "createTime").startsWith(year));
            list.sort(Comparator.comparing((JsonObject x) -> s(x, "createTime")).reversed());
            return arr(list);
        });
        on("invoice/getinvoicerecorddetail", r -> {
            JsonObject rec = st.find("invoiceRecords", "id", r.s("recordId"));
            if (rec == null) throw err(400, "开票记录不存在");
            return rec;
        });
    }

    private double feeTotal(JsonObject account, String feeIds) {
        double total = 0;
        for (String f : feeIds.split(",")) {
            if (f.isBlank()) continue;
            JsonObject b = st.find("bills", "id", f.trim());
            if (b == null || !s(account, "waterMeterNo").equals(s(b, "waterMeterNo")) || !"1".equals(s(b, "writeOffStatus")))
                throw err(15003, "账单 " + f + " 不可开票");
            if (b.has("invoiceId")) throw err(15004, "账单 " + s(b, "billDate") + " 已开过发票");
            total += d(b, "arrears");
        }
        return round(total);
    }

    // ================= mall: goods, cart, coupons =================

    private JsonObject product(String id) {
        JsonObject p = st.find("products", "id", id);
        if (p == null) throw err(16001, "商品不存在或已下架");
        return p;
    }

    private JsonObject spec(JsonObject product, String specId) {
        for (JsonElement e : product.getAsJsonArray("spc")) {
            JsonObject sp = e.getAsJsonObject();
            if (specId == null || specId.equals(s(sp, "id"))) return sp;
        }
        throw err(16002, "商品规格不存在");
    }

    private JsonObject productBySpec(String specId) {
        for (JsonObject p : st.table("products"))
            for (JsonElement e : p.getAsJsonArray("spc")) if (s(e.getAsJsonObject(), "id").equals(specId)) return p;
        throw err(16002, "商品规格不存在");
    }

    static double salePrice(JsonObject spec) {
        return d(spec, "promotion") > 0 ? d(spec, "promotion") : d(spec, "price");
    }

    private JsonObject listItem(JsonObject p) {
        JsonObject o = p.deepCopy();
        o.remove("spc");
        o.remove("content");
        decorate(o);
        return o;
    }

    private void decorate(JsonObject o) {
        long now = System.currentTimeMillis();
        if (o.has("endDays")) {
            long end = now + (long) (d(o, "endDays") * 86400000L);
            o.addProperty("endDate", end);
            o.addProperty("remainingTime", end - now);
        }
        if (d(o, "targetNumber") > 0)
            o.addProperty("supportRate", Math.round(100 * d(o, "supportNumber") / d(o, "targetNumber")) + "%");
        if ("chou".equals(s(o, "type"))) o.addProperty("chouStatus", "chouing");
        o.addProperty("totalProductCount", (int) d(o, "amount"));
    }

    private int cartCount(String userId) {
        int n = 0;
        if (userId != null) for (JsonObject c : st.where("carts", c -> userId.equals(s(c, "userId")))) n += (int) d(c, "count");
        return n;
    }

    private List<JsonObject> ads(String position) {
        return st.where("ads", a -> position.equals(s(a, "position")));
    }

    private JsonObject productList(Req r) {
        String type = r.s("type"), name = r.s("productName"), hot = r.s("hotWordId"), ids = r.s("productIdList");
        if (hot != null && st.find("hotWords", "id", hot) != null) name = s(st.find("hotWords", "id", hot), "word");
        final String word = name;
        List<String> idList = ids == null ? null : Arrays.asList(ids.split(","));
        List<JsonObject> list = st.where("products", p -> "1".equals(s(p, "status"))
                && (type == null || type.equals(s(p, "type")))
                && eq(p, "categoryId", r.s("categoryId")) && (eq(p, "marketId", r.s("marketId")) || Arrays.asList(r.s("marketId").split(",")).contains(s(p, "id"))) // a coupon's goods: its productIdList as marketId
                && eq(p, "marketType", r.s("marketType"))
                && (word == null || s(p, "name").contains(word) || s(p, "desc").contains(word))
                && (idList == null || idList.contains(s(p, "id"))));
        String sort = r.s("sortType", ""), mode = r.s("sortMode", "");
        Comparator<JsonObject> cmp = sort.contains("price") || sort.equals("2") ? Comparator.comparingDouble(p -> salePrice(spec(p, null)))
                : sort.contains("sale") || sort.equals("1") ? Comparator.comparingDouble(p -> d(p, "salesVolume")) : null;
        if (cmp != null) list.sort(mode.contains("desc") || mode.equals("2") ? cmp.reversed() : cmp);
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject p : page(list, r)) items.add(listItem(p));
        List<JsonObject> floats = ads("shopFloat");
        return obj("cartCount", cartCount(uid(r)), "floatImage", floats.isEmpty() ? null : floats.get(0),
                "imageList", arr(ads(type == null ? "shopBanner" : type + "Banner")), "productList", arr(items));
    }

    private JsonObject productDetail(Req r) {
        JsonObject p = product(need(r, "productId", "商品不存在"));
        JsonObject o = p.deepCopy();
        decorate(o);
        o.addProperty("status", "1".equals(s(p, "status")) ? "normal" : "offline"); // the detail screens read normal/offline
        for (JsonElement e : o.getAsJsonArray("spc")) {
            JsonObject sp = e.getAsJsonObject();
            sp.addProperty("productid", s(p, "id"));
            sp.addProperty("unitPrice", d(sp, "price"));
            if (d(sp, "buyLimit") <= 0) sp.remove("buyLimit"); // no limit: the app reads a missing buyLimit as unlimited
        }
        String user = uid(r);
        if (s(p, "marketId") != null) {
            JsonObject c = st.find("coupons", "id", s(p, "marketId"));
            if (c != null) o.add("market", obj("id", s(c, "id"), "name", s(c, "name"), "type", "coupon", "minprice", d(c, "minprice"),
                    "discount", s(c, "discount"), "objecttype", "reduce", "isReceive", user != null && !st.where("userCoupons",
                            u -> user.equals(s(u, "userId")) && s(c, "id").equals(s(u, "couponId"))).isEmpty() ? 1 : 0));
        }
        List<JsonObject> groups = new ArrayList<>();
        for (JsonObject order : st.where("orders", x -> "pining".equals(s(x, "pinStatus")) && "normal".equals(s(x, "status")) && s(p, "id").equals(s(x.getAsJsonArray("items").get(0).getAsJsonObject(), "productId")))) {
            JsonObject u = st.user(s(order, "userId"));
            groups.add(obj("orderId", s(order, "id"), "userId", s(order, "userId"), "avatar", s(u, "avatar"), "nickName", s(u, "nickname"),
                    "isMe", s(order, "userId").equals(user) ? 1 : 0, "paidDate", order.get("paidDate"), "createTime", order.get("createdDate"),
                    "remainingTime", 86400000L - (System.currentTimeMillis() - (long) d(order, "paidDate")), "systemDate", System.currentTimeMillis()));
        }
        o.add("piningGroupList", arr(groups));
        o.addProperty("piningUserCount", groups.size());
        List<JsonObject> comments = st.where("comments", c -> s(p, "id").equals(s(c, "productId")));
        return obj("product", o, "cartCount", cartCount(user), "postageFree", d(st.single("mall").getAsJsonObject(), "postageFree"),
                "commentCount", comments.size(), "commentList", arr(comments.subList(0, Math.min(3, comments.size()))),
                "url", url("h5/product/" + s(p, "id")), "commodityId", s(p, "id"));
    }

    /** A cart-shaped line (ShopLifeCartItemModel) for a product spec. */
    private JsonObject line(String id, String specId, int count, int checked) {
        JsonObject p = productBySpec(specId), sp = spec(p, specId);
        JsonArray images = p.getAsJsonArray("fileUrl");
        JsonObject l = obj("id", id, "productId", s(p, "id"), "productSpecId", Integer.parseInt(specId), "count", count, "isChecked", checked,
                "productName", s(p, "name"), "picture", images.size() > 0 ? images.get(0).getAsString() : "", "imageUrl", images,
                "price", d(sp, "price"), "promotion", salePrice(sp), "tmpPromotion", salePrice(sp), "unit", s(sp, "label"), "desc", s(sp, "label"),
                "amount", (int) d(sp, "amount"), "buylimit", (int) d(sp, "buyLimit"), "marketId", s(p, "marketId"),
                "marketType", s(p, "marketType"), "marketName", marketName(p), "status", "1", "isDelete", "0", "forbidSale", "", // empty: not forbidden (the app checks isEmpty)
                "msstatus", s(p, "msStatus"), "discount", 0, "minPrice", 0, "type", s(p, "type"));
        if ((int) d(sp, "buyLimit") <= 0) l.remove("buylimit"); // no limit: the app reads a missing buylimit as unlimited
        return l;
    }

    private String marketName(JsonObject p) {
        JsonObject c = s(p, "marketId") == null ? null : st.find("coupons", "id", s(p, "marketId"));
        return c == null ? "自营商品" : s(c, "name");
    }

    /** Lines grouped by market, as ShopLifeCartGroupModel. */
    private JsonArray groups(List<JsonObject> lines) {
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonObject l : lines) {
            String key = s(l, "marketName");
            JsonObject c = s(l, "marketId") == null ? null : st.find("coupons", "id", s(l, "marketId")); // the group's market
            JsonObject g = groups.computeIfAbsent(key, k -> obj("marketName", k, "marketType", s(l, "marketType"), "marketTips", "",
                    "discount", d(c, "discount"), "discountActual", 0, "minPrice", d(c, "minprice"), "isChecked", 1, "productList", new JsonArray()));
            g.getAsJsonArray("productList").add(l);
            if ((int) d(l, "isChecked") == 0) g.addProperty("isChecked", 0);
            g.addProperty("sum", d(g, "sum") + d(l, "promotion") * d(l, "count"));
        }
        // A checked "reduce" group whose lines reach minPrice gets its discount off, as the cart reckons it.
        for (JsonObject g : groups.values())
            if ("reduce".equals(s(g, "marketType")) && (int) d(g, "isChecked") == 1 && round(d(g, "sum")) >= d(g, "minPrice"))
                g.addProperty("discountActual", d(g, "discount"));
        return Store.arr(groups.values());
    }

    private void mall() {
        on("product/getProducts", this::productList);
        on("product/getProductDetails", this::productDetail);
        // Flags, as the shop home reads them: 1 when the shop has goods of that kind, else 0.
        on("product/getChouPinProduct", r -> obj("chou", st.where("products", p -> "chou".equals(s(p, "type"))).isEmpty() ? 0 : 1,
                "pin", st.where("products", p -> "pin".equals(s(p, "type"))).isEmpty() ? 0 : 1));
        on("search/getHotSearch", r -> arr(orAll(st.where("hotWords", w -> eq(w, "type", r.s("type"))), st.table("hotWords"))));
        on("order/selectByType", r -> {
            Predicate<JsonObject> level = c -> "1".equals(r.s("allTwoLevel")) || !"2".equals(s(c, "level"));
            return arr(orAll(st.where("categories", c -> eq(c, "type", r.s("type")) && level.test(c)), st.where("categories", level)));
        });
        on("product/getComments", r -> {
            List<JsonObject> list = st.where("comments", c -> eq(c, "productId", r.s("productId")));
            list.sort(Comparator.comparing((JsonObject c) -> (long) d(c, "date")).reversed());
            return arr(page(list, r));
        });
        auth("cart/addCart", r -> {
            String user = s(me(r), "id");
            JsonObject p = product(need(r, "productId", "商品不存在"));
            String specId = r.s("productSpecId", s(spec(p, null), "id"));
            JsonObject sp = spec(p, specId);
            int count = r.i("count", 1);
            if (count <= 0) throw err(16003, "购买数量不正确");
            JsonObject c = st.where("carts", x -> user.equals(s(x, "userId")) && specId.equals(s(x, "productSpecId"))).stream().findFirst().orElse(null);
            int total = count + (c == null ? 0 : (int) d(c, "count"));
            if (total > d(sp, "amount")) throw err(16004, "库存不足");
            if (d(sp, "buyLimit") > 0 && total > d(sp, "buyLimit")) throw err(16005, "超出限购数量");
            if (c == null) st.insert("carts", obj("userId", user, "productId", s(p, "id"), "productSpecId", specId, "count", total, "isChecked", 1));
            else c.addProperty("count", total);
            return new Msg("已加入购物车", obj("cartCount", cartCount(user)));
        });
        auth("cart/getMyCart", r -> {
            String user = s(me(r), "id");
            List<JsonObject> lines = new ArrayList<>();
            for (JsonObject c : st.where("carts", x -> user.equals(s(x, "userId"))))
                lines.add(line(s(c, "id"), s(c, "productSpecId"), (int) d(c, "count"), (int) d(c, "isChecked")));
            return obj("cartList", groups(lines), "postageFree", d(st.single("mall").getAsJsonObject(), "postageFree"));
        });
        auth("cart/getMyCartCount", r -> obj("count", cartCount(s(me(r), "id"))));
        auth("cart/deleteProductInCart", r -> {
            String user = s(me(r), "id");
            List<String> ids = Arrays.asList(need(r, "cartIdListStr", "请选择商品").split(","));
            st.delete("carts", c -> user.equals(s(c, "userId")) && ids.contains(s(c, "id")));
            return null;
        });
        auth("cart/updateIsChecked", r -> {
            String user = s(me(r), "id");
            String raw = r.s("cartIdListStr");
            List<String> ids = raw == null ? null : Arrays.asList(raw.split(","));
            for (JsonObject c : st.where("carts", c -> user.equals(s(c, "userId")) && (ids == null || ids.contains(s(c, "id")))))
                c.addProperty("isChecked", r.i("isChecked", 1));
            return null;
        });
        auth("cart/addProductCountInCart", r -> {
            String user = s(me(r), "id");
            JsonObject c = st.find("carts", "id", r.s("cartId"));
            if (c == null || !user.equals(s(c, "userId"))) throw err(400, "购物车商品不存在");
            // count is the new quantity; type ("add"/"reduce") only tells the direction of the change
            int count = r.i("count", (int) d(c, "count"));
            JsonObject sp = spec(product(s(c, "productId")), s(c, "productSpecId"));
            if (count < 1) throw err(16003, "商品数量不能少于1件");
            if (count > d(sp, "amount")) throw err(16004, "库存不足");
            c.addProperty("count", count);
            return obj("count", count);
        });
        // coupons
        on("market/getMarketList", r -> {
            String user = uid(r), ids = r.s("couponIds");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : st.where("coupons", c -> ids == null || Arrays.asList(ids.split(",")).contains(s(c, "id")))) {
                // the user's own coupon gives its status (0 to use, 1 used, -1 expired)
                List<JsonObject> held = user == null ? List.of() : st.where("userCoupons", u -> user.equals(s(u, "userId")) && s(c, "id").equals(s(u, "couponId")));
                list.add(couponView(c, held.isEmpty() ? null : held.get(0)));
            }
            return arr(list);
        });
        auth("market/getMyMarketList", r -> {
            String user = s(me(r), "id");
            JsonArray notUsed = new JsonArray(), used = new JsonArray(), expired = new JsonArray();
            for (JsonObject u : st.where("userCoupons", u -> user.equals(s(u, "userId")))) {
                JsonObject v = couponView(st.find("coupons", "id", s(u, "couponId")), u);
                ("1".equals(s(u, "status")) ? used : "-1".equals(s(u, "status")) ? expired : notUsed).add(v);
            }
            return obj("notUsed", notUsed, "alreadyUsed", used, "expired", expired);
        });
        auth("market/addCoupon", r -> {
            String user = s(me(r), "id");
            JsonObject c = st.find("coupons", "id", need(r, "marketId", "优惠券不存在"));
            if (c == null) throw err(17001, "优惠券不存在");
            if (!st.where("userCoupons", u -> user.equals(s(u, "userId")) && s(c, "id").equals(s(u, "couponId"))).isEmpty())
                throw err(17002, "您已领取过该优惠券");
            st.insert("userCoupons", obj("userId", user, "couponId", s(c, "id"), "status", "0", "createDate", System.currentTimeMillis()));
            return new Msg("领取成功", new JsonObject());
        });
        on("market/getCouponForPaySuccess", r -> {
            String user = uid(r);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : st.where("coupons", c -> "1".equals(s(c, "forPaySuccess")))) {
                JsonObject u = null;
                if (user != null && st.user(user) != null) {
                    u = st.where("userCoupons", x -> user.equals(s(x, "userId")) && s(c, "id").equals(s(x, "couponId"))).stream().findFirst().orElse(null);
                    if (u == null) u = st.insert("userCoupons", obj("userId", user, "couponId", s(c, "id"), "status", "0", "createDate", System.currentTimeMillis()));
                }
                list.add(couponView(c, u));
            }
            return arr(list);
        });
    }

    private JsonObject couponView(JsonObject c, JsonObject userCoupon) {
        JsonObject o = c.deepCopy();
        long end = System.currentTimeMillis() + (long) (d(c, "validDays") * 86400000L);
        o.addProperty("enddate", end);
        o.addProperty("expireDate", end);
        o.addProperty("status", userCoupon == null ? "0" : s(userCoupon, "status"));
        if (userCoupon != null) o.addProperty("userMarketId", s(userCoupon, "id"));
        return o;
    }

    // ================= orders =================

    /** A draft order (payStatus not_submit) from lines [{productSpecId, count, cartId}]; paying it places it. */
    private JsonObject draft(Req r, List<JsonObject> wanted, String type) {
        String user = s(me(r), "id");
        if (wanted.isEmpty()) throw err(16006, "请选择要购买的商品");
        JsonArray items = new JsonArray();
        for (JsonObject w : wanted) {
            String specId = s(w, "productSpecId");
            int count = (int) d(w, "count");
            JsonObject p = productBySpec(specId), sp = spec(p, specId);
            if (count <= 0) throw err(16003, "购买数量不正确");
            if (count > d(sp, "amount")) throw err(16004, s(p, "name") + " 库存不足");
            JsonObject l = line(s(w, "cartId"), specId, count, 1);
            if ("pin".equals(type) && "single".equals(r.s("pinType"))) l.addProperty("promotion", d(l, "price")); // bought alone: no group price
            items.add(l);
        }
        String t = type != null ? type : s(productBySpec(s(wanted.get(0), "productSpecId")), "type");
        JsonObject order = st.insert("orders", obj("userId", user, "type", t, "status", "draft", "payStatus", "not_submit",
                "deliveryStatus", "not_send", "createdDate", System.currentTimeMillis(), "isComment", "0", "items", items,
                "pinType", r.s("pinType"), "relationOrderId", r.s("relationOrderId"), "addressId", r.s("addressId")));
        order.addProperty("sn", "SO" + s(order, "id"));
        price(order);
        return order;
    }

    private void price(JsonObject order) {
        double total = 0, discount = 0;
        List<JsonObject> lines = new ArrayList<>();
        for (JsonElement e : order.getAsJsonArray("items")) {
            JsonObject l = e.getAsJsonObject();
            total += d(l, "price") * d(l, "count");
            discount += (d(l, "price") - d(l, "promotion")) * d(l, "count");
            lines.add(l);
        }
        for (JsonElement g : groups(lines)) discount += d(g.getAsJsonObject(), "discountActual"); // the markets' cuts
        JsonObject mall = st.single("mall").getAsJsonObject();
        double pay = total - discount;
        double postage = pay >= d(mall, "postageFree") ? 0 : d(mall, "postage");
        order.addProperty("totalPrice", round(total));
        order.addProperty("totalDiscount", round(discount));
        order.addProperty("postage", postage);
        order.addProperty("amount", round(pay + postage - d(order, "couponDiscount") - d(order, "useScore") / 100.0));
    }

    private JsonObject preOrderView(JsonObject order) {
        String user = s(order, "userId");
        JsonObject addr = defaultAddress(user, s(order, "addressId"));
        JsonObject mall = st.single("mall").getAsJsonObject();
        JsonArray usable = new JsonArray(), unusable = new JsonArray();
        double pay = d(order, "totalPrice") - d(order, "totalDiscount");
        List<JsonObject> lines = new ArrayList<>();
        for (JsonElement e : order.getAsJsonArray("items")) lines.add(e.getAsJsonObject());
        for (JsonObject u : st.where("userCoupons", u -> user.equals(s(u, "userId")) && "0".equals(s(u, "status")))) {
            JsonObject c = couponView(st.find("coupons", "id", s(u, "couponId")), u);
            // a product coupon needs one of its products in the order; the app groups coupons by "available"
            boolean forOrder = !"product".equals(s(c, "objecttype")) || lines.stream().anyMatch(l -> Arrays.asList(s(c, "productIdList").split(",")).contains(s(l, "productId")));
            c.addProperty("canSelect", pay >= d(c, "minprice") && forOrder);
            (c.get("canSelect").getAsBoolean() ? usable : unusable).add(c);
        }
        JsonObject u = st.user(user);
        // points usable on this order; score100 is what they are worth in yuan (exchangeRate points a yuan)
        int usableScore = Math.min((int) d(u, "score"), (int) (pay * 100));
        return obj("orderId", s(order, "id"), "address", addr, "isHaveAddress", addr == null ? "0" : "1", "extOrderType", "",
                "postage", d(order, "postage"), "postageFree", d(mall, "postageFree"), "configurePostage", d(mall, "postage"),
                // the group and crowdfunding order screens take totalPrice as the goods' price to pay (no discount line)
                "totalPrice", Arrays.asList("pin", "chou").contains(s(order, "type")) ? round(pay) : d(order, "totalPrice"),
                "totalDiscount", Arrays.asList("pin", "chou").contains(s(order, "type")) ? 0 : d(order, "totalDiscount"), "settlementPrice", round(pay),
                "score100", usableScore / 100.0, "totalScore", (int) d(u, "score"), "productUseScore", usableScore,
                "exchangeRate", 100, // score points per yuan (PreOrderInfoModel.calculate)
                "productContent", groups(lines),
                "platformCouponList", Store.arr(List.of(obj("status", "available", "couponList", usable), obj("status", "unavailable", "couponList", unusable))));
    }

    private List<JsonObject> wantedFromGroups(String json) {
        List<JsonObject> wanted = new ArrayList<>();
        if (json == null) return wanted;
        JsonElement root = JsonParser.parseString(json);
        JsonArray groups = root.isJsonArray() ? root.getAsJsonArray() : Store.arr(List.of(root.getAsJsonObject()));
        for (JsonElement g : groups) {
            JsonObject go = g.getAsJsonObject();
            JsonArray lines = go.has("productList") ? go.getAsJsonArray("productList") : Store.arr(List.of(go));
            for (JsonElement l : lines) {
                JsonObject lo = l.getAsJsonObject();
                wanted.add(obj("productSpecId", s(lo, "productSpecId"), "count", lo.has("count") ? (int) d(lo, "count") : 1,
                        "cartId", s(lo, "id")));
            }
        }
        return wanted;
    }

    private JsonObject mallPay(Req r) {
        String user = s(me(r), "id");
        JsonObject order = st.find("orders", "id", r.s("orderId"));
        if (order == null || !"not_submit".equals(s(order, "payStatus")) || !user.equals(s(order, "userId")))
            order = draft(r, wantedFromGroups(r.s("productContent")), null);
        JsonObject addr = defaultAddress(user, r.s("addressId", s(order, "addressId")));
        if (addr == null || !user.equals(s(addr, "userId"))) throw err(14002, "请选择收货地址");
        for (JsonElement e : order.getAsJsonArray("items")) {
            JsonObject l = e.getAsJsonObject();
            JsonObject sp = spec(productBySpec(s(l, "productSpecId")), s(l, "productSpecId"));
            if (d(l, "count") > d(sp, "amount")) throw err(16004, s(l, "productName") + " 库存不足");
            sp.addProperty("amount", (int) (d(sp, "amount") - d(l, "count")));
        }
        String couponId = r.s("couponId");
        if (couponId != null && !couponId.equals("0") && !couponId.equals("-1")) {
            JsonObject uc = st.find("userCoupons", "id", couponId);
            if (uc == null) uc = st.where("userCoupons", u -> user.equals(s(u, "userId")) && couponId.equals(s(u, "couponId")) && "0".equals(s(u, "status"))).stream().findFirst().orElse(null);
            if (uc == null || !"0".equals(s(uc, "status"))) throw err(17003, "优惠券不可用");
            uc.addProperty("status", "1");
            order.addProperty("couponId", s(uc, "id"));
            order.addProperty("couponDiscount", d(st.find("coupons", "id", s(uc, "couponId")), "discount"));
        }
        JsonObject u = st.user(user);
        int score = Math.min(r.i("useScore", 0), (int) d(u, "score"));
        if (score > 0) u.addProperty("score", (int) d(u, "score") - score);
        order.addProperty("useScore", Math.max(0, score));
        order.add("address", addr.deepCopy());
        order.addProperty("note", r.s("note", ""));
        order.addProperty("status", "normal");
        order.addProperty("payStatus", "not_paid");
        order.addProperty("createdDate", System.currentTimeMillis());
        order.addProperty("last", System.currentTimeMillis() + 30 * 60000L);
        price(order);
        List<String> cartIds = new ArrayList<>(), specIds = new ArrayList<>();
        for (JsonElement e : order.getAsJsonArray("items")) {
            cartIds.add(s(e.getAsJsonObject(), "id"));
            specIds.add(s(e.getAsJsonObject(), "productSpecId"));
        }
        st.delete("carts", c -> user.equals(s(c, "userId")) && (cartIds.contains(s(c, "id")) || specIds.contains(s(c, "productSpecId"))));
        return prepay(r, "mall", Math.max(0.01, d(order, "amount")), obj("mallOrderId", s(order, "id")));
    }

    private JsonObject orderView(JsonObject order) {
        JsonObject o = order.deepCopy();
        List<JsonObject> lines = new ArrayList<>();
        int count = 0;
        for (JsonElement e : order.getAsJsonArray("items")) {
            lines.add(e.getAsJsonObject());
            count += (int) d(e.getAsJsonObject(), "count");
        }
        o.remove("items");
        o.add("orderProductList", arr(lines));
        o.add("productContent", groups(lines));
        o.addProperty("count", count);
        o.addProperty("systemDate", System.currentTimeMillis());
        o.addProperty("marketName", lines.isEmpty() ? "" : s(lines.get(0), "marketName"));
        o.addProperty("platformDiscount", d(order, "couponDiscount"));
        o.addProperty("sendDay", 3);
        // the order list's summary row reads these money strings
        o.addProperty("newTotalPrice", money(d(order, "totalPrice")));
        o.addProperty("newDiscount", money(d(order, "totalDiscount") + d(order, "couponDiscount") + d(order, "useScore") / 100.0));
        o.addProperty("newPostage", money(d(order, "postage")));
        o.addProperty("newAmount", money(d(order, "amount")));
        JsonObject pay = st.find("payments", "mallOrderId", s(order, "id")); // OrderDetailsInfoModel.payment: alipay / wechatpay
        o.addProperty("payment", pay == null ? "" : "wechat".equals(s(pay, "channel")) ? "wechatpay" : s(pay, "channel"));
        o.addProperty("humanId", s(order, "sn")); // the order number that the mall's order details show
        JsonObject item = o.deepCopy();
        item.remove("productContent");
        o.add("newJsArray", Store.arr(List.of(item)));
        return o;
    }

    private static JsonArray traces(JsonObject o) {
        // The three trace lines are built from deliveriedDate at one-hour steps rather than read
        // from a courier. order/refreshMyTraces changes nothing, so the trace never goes beyond
        // the courier delivering.
        long sent = (long) d(o, "deliveriedDate");
        return Store.arr(List.of(obj("AcceptTime", dateTime(sent), "AcceptStation", "【仓库】商家已发货"),
                obj("AcceptTime", dateTime(sent + 3600000), "AcceptStation", "【转运中心】快件已到达分拨中心"),
                obj("AcceptTime", dateTime(sent + 7200000), "AcceptStation", "【派送】快递员正在派件")));
    }

    private JsonObject myOrder(Req r) {
        JsonObject order = st.find("orders", "id", need(r, "orderId", "订单不存在"));
        if (order == null || "draft".equals(s(order, "status")) || (r.userId != null && !r.userId.equals(s(order, "userId"))))
            throw err(14003, "订单不存在");
        return order;
    }

    private void orders() {
        auth("order/getInitOrderV2", r -> preOrderView(draft(r, wantedFromGroups(r.s("productListJsonStr")), null)));
        H now = r -> {
            String specId = need(r, "productSpecId", "请选择商品规格");
            String type = r.s("productType");
            if ("pin".equals(type) && r.s("relationOrderId") != null) {
                JsonObject leader = st.find("orders", "id", r.s("relationOrderId"));
                if (leader == null || !"pining".equals(s(leader, "pinStatus"))) throw err(18001, "该团已结束，请选择其他团");
                if (s(me(r), "id").equals(s(leader, "userId"))) throw err(18002, "不能参加自己发起的团");
            }
            return preOrderView(draft(r, List.of(obj("productSpecId", specId, "count", r.i("count", 1))), type));
        };
        auth("order/orderNow", now);
        auth("order/orderNowV2", now);
        auth("order/getOrdersV2", r -> {
            String user = s(me(r), "id");
            int status = r.i("status", 0);
            List<JsonObject> list = st.where("orders", o -> user.equals(s(o, "userId")) && !"draft".equals(s(o, "status"))
                    && !"deleted".equals(s(o, "status")) && orderMatches(o, status));
            list.sort(Comparator.comparing((JsonObject o) -> (long) d(o, "createdDate")).reversed());
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : page(list, r)) out.add(orderView(o));
            return arr(out);
        });
        auth("order/getOrderDetails", r -> orderView(myOrder(r)));
        auth("order/updateOrderStatus", r -> {
            JsonObject o = myOrder(r);
            String to = need(r, "status", "状态不正确"), status = s(o, "status"), pay = s(o, "payStatus");
            switch (to) {
                case "canceled":
                    if (!"normal".equals(status) || !"not_paid".equals(pay)) throw err(14004, "当前订单不能取消");
                    restock(o);
                    break;
                case "deleted":
                    if (!"finished".equals(status) && !"canceled".equals(status) && !"expired".equals(status))
                        throw err(14005, "进行中的订单不能删除");
                    break;
                case "finished":
                    if (!"normal".equals(status) || !"paid".equals(pay)) throw err(14006, "订单尚未付款，不能确认收货");
                    o.addProperty("deliveryStatus", "confirmed");
                    o.addProperty("finishedDate", System.currentTimeMillis());
                    o.addProperty("confirmedDate", System.currentTimeMillis());
                    break;
                default:
                    throw err(14007, "不支持的订单操作");
            }
            o.addProperty("status", to);
            return null;
        });
        auth("order/updateOrderAddress", r -> {
            JsonObject o = myOrder(r);
            if (!"not_send".equals(s(o, "deliveryStatus"))) throw err(14008, "订单已发货，不能修改地址");
            JsonObject a = st.find("addresses", "id", r.s("addressId"));
            if (a == null || !s(o, "userId").equals(s(a, "userId"))) throw err(14002, "请选择收货地址");
            o.add("address", a.deepCopy());
            return null;
        });
        // the older path (LogisticsDetailsActivity): the sent order's trace records alone
        auth("order/getOrderTraces", r -> {
            JsonObject o = myOrder(r);
            return s(o, "waybill") == null ? new JsonArray() : traces(o);
        });
        auth("order/getOrderTracesV2", r -> {
            JsonObject o = myOrder(r);
            if (s(o, "waybill") == null) return new JsonArray();
            return Store.arr(List.of(obj("express", s(o, "express"), "waybill", s(o, "waybill"), "desc", "运输中", "traces", traces(o))));
        });
        auth("order/refreshMyTraces", r -> null);
        auth("order/getOrderDiscountTotal", r -> {
            JsonObject o = myOrder(r);
            double saved = d(o, "totalDiscount") + d(o, "couponDiscount");
            return obj("name", "本单优惠", "shareText", "本单共为您节省" + money(saved) + "元");
        });
        auth("order/getOrderProductListForComment", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : myOrder(r).getAsJsonArray("items")) {
                JsonObject l = e.getAsJsonObject();
                list.add(obj("productId", Integer.parseInt(s(l, "productId")), "productName", s(l, "productName"), "spec", s(l, "unit"),
                        "picture", s(l, "picture"), "star", 5, "commentContent", ""));
            }
            return arr(list);
        });
        auth("message/addComment", r -> {
            JsonObject o = myOrder(r);
            JsonObject u = me(r);
            if (!"finished".equals(s(o, "status"))) throw err(14009, "订单完成后才能评价");
            if ("1".equals(s(o, "isComment"))) throw err(14010, "该订单已评价");
            JsonArray list = JsonParser.parseString(need(r, "commentListJson", "请填写评价")).getAsJsonArray();
            for (JsonElement e : list) {
                JsonObject c = e.getAsJsonObject();
                String files = s(c, "fileUrlList");
                JsonObject line = null;
                for (JsonElement l : o.getAsJsonArray("items")) if (s(l.getAsJsonObject(), "productId").equals(s(c, "productId"))) line = l.getAsJsonObject();
                st.insert("comments", obj("productId", s(c, "productId"), "userId", s(u, "id"), "avatar", s(u, "avatar"),
                        "from", s(u, "nickname"), "content", s(c, "commentContent"), "spec", line == null ? s(c, "spec") : s(line, "unit"),
                        "star", s(c, "star") == null ? "5" : "" + (int) d(c, "star"), "date", System.currentTimeMillis(),
                        "imageList", files == null || files.isEmpty() ? new JsonArray() : strings(files.split(","))));
            }
            o.addProperty("isComment", "1");
            return new Msg("评价成功", null);
        });
        auth("afterSale/addAfterSale", r -> {
            JsonObject o = myOrder(r);
            if (!"paid".equals(s(o, "payStatus"))) throw err(14011, "该订单不能申请售后");
            String files = r.s("fileUrlList", "");
            o.addProperty("payStatus", "refunding");
            String note = need(r, "note", "请填写售后原因"); // an application's record shows its words as comment, its date as epoch millis
            st.insert("afterSales", obj("orderId", s(o, "id"), "orderNo", s(o, "sn"), "action", "refunding", "remark", note,
                    "actor", s(me(r), "nickname"), "date", "" + System.currentTimeMillis(), "price", money(d(o, "amount")),
                    "payment", s(st.find("payments", "mallOrderId", s(o, "id")), "channel"), "score", "0", "comment", note,
                    "fileUrlList", files.isEmpty() ? new JsonArray() : strings(files.split(",")), "objecttype", "order", "objectid", s(o, "id")));
            return new Msg("售后申请已提交", null);
        });
        on("afterSale/getAfterSaleRecord", r -> arr(st.where("afterSales", a -> eq(a, "orderId", r.s("orderId")))));
        on("afterSale/getAfterSaleResult", r -> {
            List<JsonObject> list = st.where("afterSales", a -> eq(a, "orderId", r.s("orderId")));
            if (list.isEmpty()) throw err(400, "暂无售后记录");
            JsonObject a = list.get(list.size() - 1);
            return obj("orderNo", s(a, "orderNo"), "price", d(a, "price"), "payment", s(a, "payment"), "remark", s(a, "remark"),
                    "comment", s(a, "comment"), "score", s(a, "score"));
        });
        on("ordervirtualproduct/getOrderVirtualProducts", r -> obj("title", "虚拟商品", "coupons", new JsonArray()));
        auth("order/getScoreList", r -> {
            JsonObject u = me(r);
            // the app sends the begin/end of a time range in "year"/"type"; a year or "in"/"out" filter also works
            String from = r.s("year", ""), to = r.s("type", "");
            // the score page's tabs send "in", "out" or "expire"; its totals cover the whole period
            String type = to.equals("in") || to.equals("out") || to.equals("expire") ? to : null;
            List<JsonObject> period = st.where("scores", x -> {
                String day = dateTime((long) d(x, "createdate"));
                return s(u, "id").equals(s(x, "userid"))
                        && (from.length() <= 4 ? day.startsWith(from) : day.compareTo(from) >= 0)
                        && (type != null || to.isEmpty() || day.compareTo(to.length() == 10 ? to + " 23:59:59" : to) <= 0);
            });
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject x : period) if (eq(x, "type", type)) list.add(x);
            list.sort(Comparator.comparing((JsonObject x) -> -d(x, "createdate")));
            int in = 0, out = 0;
            for (JsonObject x : period) if ("in".equals(s(x, "type"))) in += (int) d(x, "count"); else out += (int) d(x, "count");
            return obj("userScore", s(u, "score"), "insum", "" + in, "outsum", "" + out, "expiresum", "0", "list", arr(page(list, r)));
        });
    }

    private static boolean orderMatches(JsonObject o, int status) {
        String st = s(o, "status"), pay = s(o, "payStatus"), del = s(o, "deliveryStatus");
        switch (status) {
            case 1: return "normal".equals(st) && "not_paid".equals(pay);
            // the app's tabs (as the personal centre opens them): 2 to send, 3 to receive, 4 to comment
            case 2: return "normal".equals(st) && "paid".equals(pay) && "not_send".equals(del);
            case 3: return "normal".equals(st) && "paid".equals(pay) && "send".equals(del);
            case 4: return "finished".equals(st) && !"1".equals(s(o, "isComment"));
            default: return true;
        }
    }

    private void restock(JsonObject o) {
        for (JsonElement e : o.getAsJsonArray("items")) {
            JsonObject l = e.getAsJsonObject();
            JsonObject sp = spec(productBySpec(s(l, "productSpecId")), s(l, "productSpecId"));
            sp.addProperty("amount", (int) (d(sp, "amount") + d(l, "count")));
        }
        JsonObject uc = st.find("userCoupons", "id", s(o, "couponId"));
        if (uc != null) uc.addProperty("status", "0");
    }

    // ================= messages, articles, ads, protocols =================

    private boolean isRead(JsonObject m, String user) {
        return user != null && !st.where("reads", x -> user.equals(s(x, "userId")) && s(m, "id").equals(s(x, "messageId"))).isEmpty();
    }

    private List<JsonObject> messagesFor(String user) {
        List<JsonObject> list = st.where("messages", m -> (s(m, "userId") == null || s(m, "userId").equals(user))
                && st.where("deletedMessages", x -> s(x, "userId").equals(user) && s(x, "messageId").equals(s(m, "id"))).isEmpty());
        list.sort(Comparator.comparing((JsonObject m) -> (long) d(m, "createDate")).reversed());
        return list;
    }

    private List<JsonObject> articles(Req r, String kind) {
        String word = r.s("searchWord"), hot = r.s("hotWordId");
        if (hot != null && st.find("hotWords", "id", hot) != null) word = s(st.find("hotWords", "id", hot), "word");
        final String w = word;
        List<JsonObject> list = st.where("articles", a -> kind.equals(s(a, "kind")) && eq(a, "categoryId", r.s("categoryId"))
                && (r.s("waterCompanyId") == null || s(a, "waterCompanyId") == null || r.s("waterCompanyId").equals(s(a, "waterCompanyId")))
                && (w == null || s(a, "title").contains(w) || s(a, "summary").contains(w)));
        list.sort(Comparator.comparing((JsonObject a) -> -d(a, "sticky")).thenComparing(a -> -d(a, "createTime")));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : page(list, r)) {
            JsonObject o = a.deepCopy();
            o.remove("content");
            o.addProperty("contentUrl", url("h5/article/" + s(a, "id")));
            out.add(o);
        }
        return out;
    }

    private void content() {
        on("message/getMessageList", r -> {
            String user = uid(r);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : page(messagesFor(user), r)) {
                JsonObject o = m.deepCopy();
                o.addProperty("isRead", isRead(m, user) ? "1" : "0");
                o.addProperty("enableStatus", "1");
                out.add(o);
            }
            return arr(out);
        });
        on("message/getIsUnread", r -> {
            String user = uid(r);
            for (JsonObject m : messagesFor(user)) if (!isRead(m, user)) return true;
            return false;
        });
        auth("message/updateIsRead", r -> {
            String user = s(me(r), "id"), id = r.s("messageId");
            for (JsonObject m : messagesFor(user)) {
                if ((id == null || "-1".equals(id) || "0".equals(id) || "all".equals(id) || id.equals(s(m, "id"))) && !isRead(m, user))
                    st.insert("reads", obj("userId", user, "messageId", s(m, "id")));
            }
            return null;
        });
        on("article/getArticleDetail", r -> {
            JsonObject a = st.find("articles", "id", need(r, "articleId", "文章不存在"));
            if (a == null) throw err(19001, "文章不存在");
            a.addProperty("views", (int) d(a, "views") + 1);
            JsonObject o = a.deepCopy();
            o.addProperty("contentUrl", url("h5/article/" + s(a, "id")));
            o.addProperty("addeddate", (long) d(a, "createTime"));
            o.addProperty("editeddate", (long) d(a, "createTime"));
            o.addProperty("type", "head".equals(s(a, "kind")) ? "article" : s(a, "kind")); // the app names the head list "article"
            o.addProperty("sticky", s(a, "sticky"));
            o.remove("pictureList");
            o.add("fileUrl", a.has("pictureList") ? a.get("pictureList") : new JsonArray());
            return o;
        });
        on("article/sharePlusOne", r -> {
            JsonObject a = st.find("articles", "id", need(r, "id", "文章不存在"));
            if (a == null) throw err(19001, "文章不存在");
            a.addProperty("shares", (int) d(a, "shares") + 1);
            return "" + (int) d(a, "shares");
        });
        on("article/getWaterGuideList", r -> arr(articles(r, "guide")));
        on("article/getWaterHeadList", r -> arr(articles(r, "head")));
        on("article/getWaterNoticeList", r -> arr(articles(r, "notice")));
        on("article/getArticleSlide", r -> {
            Predicate<JsonObject> company = a -> r.s("waterCompanyId") == null || s(a, "waterCompanyId") == null || r.s("waterCompanyId").equals(s(a, "waterCompanyId"));
            List<JsonObject> list = st.where("articleSlides", a -> eq(a, "type", r.s("type")) && company.test(a));
            return arr(list.isEmpty() ? st.where("articleSlides", company) : list);
        });
        on("article/getAgreement", r -> arr(st.where("protocols", p -> eq(p, "type", r.s("type")))));
        on("flow/getFlowAgreement", r -> arr(st.where("protocols", p -> eq(p, "flowCode", need(r, "flowCode", "业务不存在")))));
        on("product/getOnlineSlide", r -> {
            String type = r.s("type", "");
            List<JsonObject> ads = st.where("ads", a -> type.equals(s(a, "position")) && eq(a, "attrID", r.s("attrID")) // an operate activity's own rows
                    && (r.s("areaName") == null || s(a, "areaName") == null || r.s("areaName").equals(s(a, "areaName"))));
            if (r.p.containsKey("attrID") || type.startsWith("operate")) {
                Map<String, JsonObject> groups = new LinkedHashMap<>();
                for (JsonObject a : ads)
                    groups.computeIfAbsent("" + s(a, "withtype"), k -> obj("withtype", (int) d(a, "withtype"), "advertisementList", new JsonArray()))
                            .getAsJsonArray("advertisementList").add(a);
                return Store.arr(groups.values());
            }
            return arr(ads);
        });
        on("product/getSlideImage", r -> arr(ads(r.s("type", ""))));
        on("product/getAdvertisementForTradeSuccess", r -> arr(ads("tradeSuccess" + (r.s("type") == null ? "" : "-" + r.s("type"))).isEmpty()
                ? ads("tradeSuccess") : ads("tradeSuccess-" + r.s("type"))));
    }

    // ================= business flows =================

    private JsonObject record(String id) {
        JsonObject rec = st.find("flowRecords", "id", id);
        if (rec == null) throw err(20001, "办理记录不存在");
        return rec;
    }

    private JsonObject flowIns(String flowCode) {
        for (JsonObject cat : st.table("flowCategories"))
            for (JsonElement e : cat.getAsJsonArray("flowInsModelList"))
                if (flowCode.equals(s(e.getAsJsonObject(), "flowCode"))) return e.getAsJsonObject();
        throw err(20002, "业务不存在");
    }

    private List<JsonObject> steps(String flowCode) {
        return st.where("flowSteps", x -> flowCode.equals(s(x, "flowcode")));
    }

    /** The flow's steps, the record's current one (stepId) marked with notice "1" and the steps before it dated. */
    private List<JsonObject> markedSteps(String flowCode, String stepId) {
        List<JsonObject> out = new ArrayList<>();
        boolean before = stepId != null;
        for (JsonObject x : steps(flowCode)) {
            JsonObject o = x.deepCopy();
            boolean current = stepId != null && stepId.equals(s(x, "stepid"));
            if (current) o.addProperty("notice", "1");
            if (!before && !current) o.addProperty("updatedate", 0);
            if (current) before = false;
            out.add(o);
        }
        return out;
    }

    /** Puts the files of a record's form into the dossiers of a photo/file item, comma-joined, as the app splits them. */
    private void fillDossiers(JsonObject item, JsonObject form) {
        JsonArray files = form.has("files") ? form.getAsJsonArray("files") : new JsonArray();
        for (JsonElement de : item.getAsJsonArray("dataArray")) {
            JsonObject dossier = de.getAsJsonObject();
            List<String> ids = new ArrayList<>(), urls = new ArrayList<>(), names = new ArrayList<>();
            for (JsonElement e : files) {
                JsonObject fo = e.getAsJsonObject();
                if (!s(dossier, "dossierno").equals(s(fo, "fileType"))) continue;
                ids.add(s(fo, "fileids"));
                urls.add(s(fo, "fileUrl"));
                names.add(s(fo, "fileName"));
            }
            if (ids.isEmpty()) continue;
            dossier.addProperty("fileids", String.join(",", ids));
            dossier.addProperty("fileUrl", String.join(",", urls));
            dossier.addProperty("fileName", String.join(",", names));
        }
    }

    private void flows() {
        on("flow/getFlowList", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject cat : st.table("flowCategories")) {
                JsonObject c = cat.deepCopy();
                JsonArray list = new JsonArray();
                for (JsonElement e : cat.getAsJsonArray("flowInsModelList")) {
                    JsonObject f = e.getAsJsonObject().deepCopy();
                    f.addProperty("waterCompanyId", r.s("waterCompanyId", s(f, "waterCompanyId")));
                    list.add(f);
                }
                c.add("flowInsModelList", list);
                out.add(c);
            }
            return arr(out);
        });
        on("flow/getFlowForm", r -> {
            String flowCode = need(r, "flowCode", "业务不存在");
            flowIns(flowCode);
            JsonObject values = null;
            if (r.s("recordId") != null) values = record(r.s("recordId")).getAsJsonObject("form");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject f : st.where("flowForms", x -> flowCode.equals(s(x, "flowCode")))) {
                JsonObject o = f.deepCopy();
                if (values != null && values.has(s(f, "code"))) o.addProperty("value", s(values, s(f, "code")));
                if ("phone".equals(s(f, "type")) && r.s("phone") != null && !o.has("value")) o.addProperty("value", r.s("phone"));
                if (values != null && o.has("dataArray")) fillDossiers(o, values);
                out.add(o);
            }
            return arr(out);
        });
        on("flow/getFormInfo", r -> {
            JsonObject a = account(r);
            String owner = r.s("owner");
            if (owner != null && !owner.equals(s(a, "owner"))) throw err(12004, "户名与户号不匹配，请核对后重新输入");
            return obj("owner", s(a, "owner"), "address", s(a, "address"), "waterMeterNo", s(a, "waterMeterNo"),
                    "waterCompanyId", s(a, "waterCompanyId"), "waterCompanyName", s(st.company(s(a, "waterCompanyId")), "name"),
                    "balance", money(d(a, "balance")), "waterMeterType", s(a, "waterMeterType"), "mobile", s(a, "mobile"));
        });
        on("flow/upload64", r -> {
            String name = r.s("fileName", "file-" + st.nextId()), ext = r.s("ext");
            if (ext != null && !name.contains(".")) name = name + "." + ext.replace(".", "");
            String fileUrl = saveFile(base64(r.s("file")), name, null);
            String id = fileUrl.replaceAll(".*/files/(\\d+)/.*", "$1");
            return obj("fileId", id, "fileUrl", fileUrl);
        });
        auth("flow/submitForm", r -> {
            JsonObject u = me(r);
            JsonObject form = JsonParser.parseString(need(r, "formListJsonStr", "请填写表单")).getAsJsonObject();
            String flowCode = s(form, "flowcode");
            if (flowCode == null) throw err(20003, "表单缺少业务编码");
            JsonObject ins = flowIns(flowCode);
            for (JsonObject f : st.where("flowForms", x -> flowCode.equals(s(x, "flowCode")) && "1".equals(s(x, "isBlank"))
                    && !"photo".equals(s(x, "type")) && !"file".equals(s(x, "type")) && !"default".equals(s(x, "type"))))
                if (s(form, s(f, "code")) == null) throw err(20004, "请补充信息：" + s(f, "name"));
            String company = r.s("waterCompanyId");
            JsonObject c = company == null ? null : st.company(company);
            List<JsonObject> steps = steps(flowCode);
            JsonObject first = steps.isEmpty() ? new JsonObject() : steps.get(0);
            long now = System.currentTimeMillis();
            if (s(form, "oldRecordId") != null) st.find("flowRecords", "id", s(form, "oldRecordId")).addProperty("status", "replaced");
            JsonObject rec = st.insert("flowRecords", obj("userId", s(u, "id"), "phone", r.s("phone", s(u, "mobile")), "flowCode", flowCode,
                    "flowName", s(ins, "flowName"), "icon", s(ins, "icon"), "waterCompanyId", company, "waterCompanyName", c == null ? null : s(c, "name"),
                    "owner", s(form, "owner"), "address", s(form, "address"), "waterMeterNo", s(form, "waterMeterNo"),
                    "status", "1", "progressStatus", "受理中", "step", s(first, "name"), "stepAlias", s(first, "alias"), "stepId", s(first, "stepid"),
                    "createDate", now, "updateDate", now, "offline", "0", "content", form.toString(), "form", form));
            rec.addProperty("billno", "YW" + s(rec, "id"));
            rec.addProperty("handleno", "YW" + s(rec, "id"));
            return new Msg("提交成功", obj("recordId", s(rec, "id"), "billno", s(rec, "billno")));
        });
        H records = r -> {
            String user = uid(r);
            List<JsonObject> list = st.where("flowRecords", x -> !"replaced".equals(s(x, "status")) && ((user != null && eq(x, "userId", user)) || (r.s("phone") != null && r.s("phone").equals(s(x, "phone"))))
                    && (r.s("waterCompanyId") == null || s(x, "waterCompanyId") == null || st.company(r.s("waterCompanyId")) == st.company(s(x, "waterCompanyId"))));
            list.sort(Comparator.comparing((JsonObject x) -> (long) d(x, "createDate")).reversed());
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject x : page(list, r)) {
                JsonObject o = x.deepCopy();
                o.remove("form");
                out.add(o);
            }
            return arr(out);
        };
        on("flow/getFlowRecord", records);
        on("flow/getRecordDetail", r -> {
            JsonObject rec = record(need(r, "recordId", "办理记录不存在"));
            JsonObject form = rec.getAsJsonObject("form");
            JsonArray formData = new JsonArray();
            for (JsonObject f : st.where("flowForms", x -> s(rec, "flowCode").equals(s(x, "flowCode")))) {
                JsonObject o = f.deepCopy();
                if (form.has(s(f, "code"))) o.addProperty("value", s(form, s(f, "code")));
                if ("select".equals(s(f, "type")) && o.has("value")) // display data: the chosen option's label
                    o.addProperty("value", s(JsonParser.parseString(s(f, "data")).getAsJsonObject(), s(o, "value")));
                if (o.has("dataArray")) fillDossiers(o, form);
                formData.add(o);
            }
            JsonObject o = rec.deepCopy();
            o.remove("form");
            return obj("record", o, "formData", formData, "stepList", arr(markedSteps(s(rec, "flowCode"), s(rec, "stepId"))));
        });
        on("flow/getStepList", r -> arr(markedSteps(need(r, "flowCode", "业务不存在"), r.s("stepId"))));
        on("flow/getFlowGradeDetail", r -> {
            JsonObject rec = record(need(r, "recordId", "办理记录不存在"));
            JsonObject g = st.find("flowGrades", "recordId", s(rec, "id"));
            if (g == null) return new JsonObject(); // not evaluated yet: an evaluation without id
            return g;
        });
        on("flow/addFlowGrade", r -> {
            JsonObject rec = record(need(r, "recordId", "办理记录不存在"));
            if (st.find("flowGrades", "recordId", s(rec, "id")) != null) throw err(20005, "该业务已评价");
            int grade = r.i("grade", 0);
            if (grade < 10 || grade > 50) throw err(20006, "请选择评分"); // the app's grades: 10 to 50
            st.insert("flowGrades", obj("recordId", s(rec, "id"), "billBo", s(rec, "billno"), "flowCode", s(rec, "flowCode"),
                    "flowName", s(rec, "flowName"), "grade", grade, "gradeTime", System.currentTimeMillis(), "phone", r.s("phone"),
                    "suggest", r.s("suggest", ""), "waterCompanyId", s(rec, "waterCompanyId"), "waterCompanyName", s(rec, "waterCompanyName")));
            rec.addProperty("graded", "1");
            return new Msg("评价成功", null);
        });
    }
}
