package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

/**
 * In-memory store of the backend stand-in: named tables of JSON objects, seeded from the data
 * file (each top-level array is a table, each top-level object a singleton), plus SMS codes,
 * login tokens and uploaded files. All access goes through the server's single lock.
 */
public class Store {

    public final Map<String, List<JsonObject>> tables = new ConcurrentHashMap<>();
    public final Map<String, JsonElement> singles = new ConcurrentHashMap<>();
    final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    final Map<String, String> tokens = new ConcurrentHashMap<>();
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    final Map<String, String> fileTypes = new ConcurrentHashMap<>();
    private long seq = 1000;

    public static Store load(Path dataFile) throws IOException {
        Store store = new Store();
        JsonObject root = JsonParser.parseString(Files.readString(dataFile, StandardCharsets.UTF_8)).getAsJsonObject();
        relativeDates(root, System.currentTimeMillis());
        for (Map.Entry<String, JsonElement> e : root.entrySet()) {
            if (e.getValue().isJsonArray()) {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement row : e.getValue().getAsJsonArray()) rows.add(row.getAsJsonObject());
                store.tables.put(e.getKey(), rows);
            } else {
                store.singles.put(e.getKey(), e.getValue());
            }
        }
        return store;
    }

    /** Replaces "{now}", "{now-5d}", "{now+15d}" string values of the seed by epoch milliseconds. */
    static void relativeDates(JsonElement e, long now) {
        java.util.regex.Pattern p = java.util.regex.Pattern.compile("\\{now(?:([+-]\\d+)d)?}");
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                JsonElement v = m.getValue();
                if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()) {
                    java.util.regex.Matcher mt = p.matcher(v.getAsString());
                    if (mt.matches()) m.setValue(new com.google.gson.JsonPrimitive(now + (mt.group(1) == null ? 0 : Long.parseLong(mt.group(1)) * 86400000L)));
                } else {
                    relativeDates(v, now);
                }
            }
        } else if (e.isJsonArray()) {
            for (JsonElement v : e.getAsJsonArray()) relativeDates(v, now);
        }
    }

    // ---- generic table access ----

    public synchronized List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    public synchronized List<JsonObject> where(String table, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : table(table)) if (test.test(o)) out.add(o);
        return out;
    }

    /** First row whose field equals value (compared as text), or null. */
    public synchronized JsonObject find(String table, String field, Object value) {
        if (value == null) return null;
        for (JsonObject o : table(table)) if (value.toString().equals(s(o, field))) return o;
        return null;
    }

    /** Adds a row, giving it a fresh numeric "id" when it has none. */
    public synchronized JsonObject insert(String table, JsonObject row) {
        if (!row.has("id")) row.addProperty("id", nextId());
        table(table).add(row);
        return row;
    }

    public synchronized int delete(String table, Predicate<JsonObject> test) {
        List<JsonObject> rows = table(table);
        int before = rows.size();
        rows.removeIf(test);
        return before - rows.size();
    }

    public synchronized long nextId() {
        return ++seq;
    }

    public JsonElement single(String name) {
        return singles.get(name);
    }

    // ---- what tests read or drive ----

    /** The last SMS code sent to the phone (null if none is pending). */
    public String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    public JsonObject user(String userId) {
        return find("users", "id", userId);
    }

    public JsonObject userByPhone(String phone) {
        return find("users", "mobile", phone);
    }

    public String issueToken(String userId) {
        String token = "tk-" + userId + "-" + Long.toHexString(System.nanoTime());
        tokens.put(token, userId);
        return token;
    }

    /** The user id a token belongs to, or null when it is unknown or has expired. */
    public String userIdForToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    /** Lets every token of the user expire (the next call that needs login answers 401). */
    public void expireTokens(String userId) {
        tokens.values().removeIf(userId::equals);
    }

    /** Expires all tokens. */
    public void expireAllTokens() {
        tokens.clear();
    }

    /**
     * Marks a prepay order paid, as the payment platform's notification would: a water bill
     * payment writes off the meter's bills, a drinking water recharge adds to the balance, a mall
     * order becomes paid and waits for delivery. Returns false for an unknown order id.
     */
    public synchronized boolean markPaid(String orderId) {
        JsonObject pay = find("payments", "orderId", orderId);
        if (pay == null) pay = find("payments", "id", orderId);
        boolean found = false;
        long now = System.currentTimeMillis();
        if (pay != null && !"1".equals(s(pay, "isPaid"))) {
            found = true;
            pay.addProperty("isPaid", "1");
            pay.addProperty("payDate", now);
            pay.addProperty("tradeNo", "T" + now);
            String no = s(pay, "waterMeterNo"), company = s(pay, "waterCompanyId");
            JsonObject account = account(no, company);
            double amount = d(pay, "amount");
            if ("drink".equals(s(pay, "kind")) && account != null) {
                account.addProperty("balance", round(d(account, "balance") + amount));
            } else if ("water".equals(s(pay, "kind"))) {
                double arrears = 0;
                for (JsonObject bill : where("bills", b -> no.equals(s(b, "waterMeterNo")) && !"1".equals(s(b, "writeOffStatus")))) {
                    arrears += d(bill, "arrears");
                    bill.addProperty("writeOffStatus", "1");
                    bill.addProperty("writeOffDate", Handlers.date(now));
                    bill.addProperty("payId", s(pay, "id"));
                }
                if (account != null) account.addProperty("balance", round(d(account, "balance") + amount - arrears));
            }
            JsonObject user = user(s(pay, "userId"));
            if (user != null && (int) amount > 0) {
                user.addProperty("score", (int) d(user, "score") + (int) amount);
                JsonObject score = new JsonObject();
                score.addProperty("userid", s(user, "id"));
                score.addProperty("type", "in");
                score.addProperty("count", (int) amount);
                score.addProperty("method", "mall".equals(s(pay, "kind")) ? "商城购物" : "缴费");
                score.addProperty("methodId", s(pay, "orderId"));
                score.addProperty("createdate", now);
                score.addProperty("updatedate", now);
                insert("scores", score);
                JsonObject msg = new JsonObject();
                msg.addProperty("id", "" + nextId());
                msg.addProperty("userId", s(user, "id"));
                msg.addProperty("type", "mall".equals(s(pay, "kind")) ? "product" : "water");
                msg.addProperty("title", "支付成功");
                msg.addProperty("content", "您已成功支付 " + s(pay, "amount") + " 元" + (no != null ? "（户号 " + no + "）" : "") + "。");
                msg.addProperty("desc", "支付成功");
                msg.addProperty("createDate", now);
                msg.addProperty("objectid", 0);
                insert("messages", msg);
            }
        }
        if (pay != null) found = true;
        JsonObject order = find("orders", "id", pay != null && pay.has("mallOrderId") ? s(pay, "mallOrderId") : orderId);
        if (order != null && "not_paid".equals(s(order, "payStatus"))) {
            found = true;
            order.addProperty("payStatus", "paid");
            order.addProperty("paidDate", now);
            for (JsonElement e : order.getAsJsonArray("items")) {
                JsonObject product = find("products", "id", s(e.getAsJsonObject(), "productId"));
                if (product == null) continue;
                int count = (int) d(e.getAsJsonObject(), "count");
                product.addProperty("salesVolume", (int) d(product, "salesVolume") + count);
                if ("chou".equals(s(product, "type"))) product.addProperty("supportNumber", (int) d(product, "supportNumber") + 1);
            }
            if ("pin".equals(s(order, "type"))) {
                String relation = s(order, "relationOrderId");
                JsonObject leader = relation == null ? null : find("orders", "id", relation);
                if (leader != null && "pining".equals(s(leader, "pinStatus"))) {
                    leader.addProperty("pinStatus", "pindone");
                    order.addProperty("pinStatus", "pindone");
                } else {
                    order.addProperty("pinStatus", "pining");
                }
            }
        }
        return found;
    }

    /** Marks a paid mall order as sent by the seller (waybill given), so it can be received. */
    public synchronized boolean markSent(String orderId) {
        JsonObject order = find("orders", "id", orderId);
        if (order == null || !"paid".equals(s(order, "payStatus"))) return false;
        order.addProperty("deliveryStatus", "send");
        order.addProperty("deliveriedDate", System.currentTimeMillis());
        order.addProperty("express", "顺丰速运");
        order.addProperty("waybill", "SF" + orderId + "0001");
        return true;
    }

    public JsonObject account(String waterMeterNo, String companyId) {
        for (JsonObject a : table("accounts")) {
            if (s(a, "waterMeterNo").equals(waterMeterNo)
                    && (companyId == null || companyId.isEmpty() || companyId.equals(s(a, "waterCompanyId")) || companyId.equals(companyCode(s(a, "waterCompanyId"))))) {
                return a;
            }
        }
        return null;
    }

    String companyCode(String id) {
        JsonObject c = find("companies", "id", id);
        return c == null ? null : s(c, "code");
    }

    /** A company by its numeric id or its code. */
    public JsonObject company(String idOrCode) {
        JsonObject c = find("companies", "id", idOrCode);
        return c != null ? c : find("companies", "code", idOrCode);
    }

    // ---- JSON helpers ----

    public static String s(JsonObject o, String field) {
        if (o == null) return null;
        JsonElement e = o.get(field);
        if (e == null || e.isJsonNull()) return null;
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static double d(JsonObject o, String field) {
        try {
            String v = s(o, field);
            return v == null || v.isEmpty() ? 0 : Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    public static JsonArray arr(Iterable<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    static final Gson GSON = new Gson();
}
