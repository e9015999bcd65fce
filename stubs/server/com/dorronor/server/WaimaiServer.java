package com.dorronor.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.stream.Collectors;

/**
 * Stand-in for the app's own server, which can't be had here: a small HTTP server (JDK + Gson)
 * that keeps members, orders, SMS codes, WeChat bindings and lives in memory, filled at start from
 * a JSON data file, and computes each answer from that state and the request, in the shape the
 * app reads: {"error": 0, "message": ..., "data": ...}. Error 401 is "not logged in".
 * Alipay and WeChat payments happen outside: an order stays unpaid until markPaid (a test's call).
 * Run alone: java ... com.dorronor.server.WaimaiServer [port] [data.json] (see README).
 */
public class WaimaiServer {
    public static class Member {
        public String phone;
        public String token;
        public double money;
        /** anchors followed */
        public List<String> follows = new ArrayList<>();
    }

    public static class Order {
        public String id;
        public String phone;
        public double amount;
        /** the part of the amount the balance pays once the order is paid */
        public double useMoney;
        public boolean paid;
        public boolean recharge;
    }

    public static class State {
        public List<Member> members = new ArrayList<>();
        public List<Order> orders = new ArrayList<>();
        /** WeChat unionid -> the phone of the member it is bound to */
        public Map<String, String> wechat = new HashMap<>();
        public List<Map<String, Object>> lives = new ArrayList<>();
        /** the mini-program that takes WeChat payments */
        public String wxapp_id;
    }

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final State state;
    private final HttpServer http;

    private WaimaiServer(int port, String dataJson) throws IOException {
        state = gson.fromJson(dataJson, State.class);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static WaimaiServer start(int port, String dataJson) throws IOException {
        return new WaimaiServer(port, dataJson);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        String data = args.length > 1 ? args[1] : "stubs/server/sample-data.json";
        start(port, new String(Files.readAllBytes(Paths.get(data)), StandardCharsets.UTF_8));
        System.out.println("WaimaiServer on http://127.0.0.1:" + port + "/");
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    public synchronized Member member(String phone) {
        return state.members.stream().filter(m -> m.phone.equals(phone)).findFirst().orElse(null);
    }

    public synchronized Order order(String id) {
        return state.orders.stream().filter(o -> o.id.equals(id)).findFirst().orElse(null);
    }

    /** The outside payment of an order went through: the balance pays its share, a recharge adds to it. */
    public synchronized void markPaid(String orderId) {
        Order order = order(orderId);
        Member member = member(order.phone);
        order.paid = true;
        member.money += order.recharge ? order.amount : -order.useMoney;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject body = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        String token = exchange.getRequestHeaders().getFirst("token");
        Member member = state.members.stream().filter(m -> m.token != null && m.token.equals(token)).findFirst().orElse(null);
        Object answer;
        try {
            answer = answer(exchange.getRequestURI().getPath().substring(1), body, member);
        } catch (RuntimeException e) {
            answer = reply(1, e.getMessage(), null);
        }
        if (answer == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object answer(String path, JsonObject body, Member member) {
        String phone = str(body, "phone");
        switch (path) {
            case "client/sms/send":
                if (phone == null || !phone.matches("1\\d{10}")) return reply(1, "手机号格式不正确", null);
                smsCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
                return reply(0, "验证码已发送", null);
            case "client/login/code":
                String code = smsCodes.get(phone);
                return code != null && code.equals(str(body, "code")) ? login(phone) : reply(1, "验证码错误", null);
            case "client/login/auth":
                String authToken = String.valueOf(str(body, "token"));
                return authToken.startsWith("JV-") ? login(authToken.substring(3)) : reply(1, "认证失败", null);
            case "client/login/wechat":
                String bound = state.wechat.get(str(body, "unionid"));
                return bound == null ? reply(2, "请先绑定手机号", null) : login(bound);
            case "client/live/list":
                return reply(0, null, Map.of("list", state.lives));
        }
        if (member == null) return path.startsWith("client/") ? reply(401, "请先登录", null) : null;
        switch (path) {
            case "client/member/info":
                return reply(0, null, Map.of("money", money(member.money)));
            case "client/live/attention":
                return reply(0, null, Map.of("list", state.lives.stream()
                        .filter(live -> member.follows.contains(live.get("anchor"))).collect(Collectors.toList())));
            case "client/payment/maidan":
                return pay(newOrder(member, str(body, "amount"), false), member, body);
            case "client/payment/url_wxapp":
            case "client/payment/order":
                if (!body.has("order_id") && path.endsWith("url_wxapp")) {
                    return pay(newOrder(member, str(body, "amount"), false), member, body);
                }
                Order order = body.has("order_id") ? order(str(body, "order_id")) : null;
                if (order == null || !order.phone.equals(member.phone)) return reply(1, "订单不存在", null);
                return pay(order, member, body);
            case "client/member/recharge":
                return pay(newOrder(member, str(body, "amount"), true), member, body);
        }
        return null;
    }

    /** Pays with body's code: the balance at once; Alipay and WeChat give what the app opens, the order stays unpaid. */
    private Object pay(Order order, Member member, JsonObject body) {
        if (order.paid) return reply(1, "订单已支付", null);
        String code = String.valueOf(str(body, "code"));
        if (code.equals("money")) {
            if (member.money < order.amount) return reply(1, "余额不足", null);
            member.money -= order.amount;
            order.paid = true;
            return reply(0, "支付成功", null);
        }
        order.useMoney = "1".equals(str(body, "use_money")) ? Math.min(member.money, order.amount) : 0;
        String due = money(order.amount - order.useMoney);
        switch (code) {
            case "alipay":
                return reply(0, null, "https://qr.alipay.com/" + order.id + "?amount=" + due);
            case "wxpay":
                return reply(0, null, Map.of("wxapp_id", state.wxapp_id, "path", "pages/pay/index?order_id=" + order.id + "&amount=" + due));
            case "friend":
                return reply(0, "已请好友代付", "");
        }
        return reply(1, "不支持的支付方式", null);
    }

    private Order newOrder(Member member, String amount, boolean recharge) {
        Order order = new Order();
        try {
            order.amount = Double.parseDouble(amount);
        } catch (RuntimeException e) {
            order.amount = 0;
        }
        if (order.amount <= 0) throw new IllegalArgumentException("请输入正确的金额");
        order.id = (recharge ? "R" : "M") + (state.orders.size() + 1);
        order.phone = member.phone;
        order.recharge = recharge;
        state.orders.add(order);
        return order;
    }

    /** The member of that phone, made on first login, with a new token. */
    private Object login(String phone) {
        Member member = member(phone);
        if (member == null) {
            member = new Member();
            member.phone = phone;
            state.members.add(member);
        }
        member.token = "T" + Long.toHexString(random.nextLong());
        return reply(0, "登录成功", member.token);
    }

    private static String str(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : null;
    }

    private static String money(double value) {
        return String.format(java.util.Locale.US, "%.2f", value);
    }

    private static Map<String, Object> reply(int error, String message, Object data) {
        Map<String, Object> reply = new HashMap<>();
        reply.put("error", error);
        reply.put("message", message);
        reply.put("data", data);
        return reply;
    }
}
