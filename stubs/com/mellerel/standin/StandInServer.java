/*
 * Serves the two form-posted endpoints with the JDK HttpServer, and each Handler decodes the
 * URL-encoded body into a map before its answer runs. Order ids join the current milliseconds to a
 * per-server counter, so two orders in the same millisecond still differ. A missing or non-numeric
 * amount counts as 0 and is refused, and every reply, success or failure, has HTTP status 200.
 */
package com.mellerel.standin;

import com.mellerel.framework.ErrorCode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the login-verify and order-id server, on 127.0.0.1. It answers from the request:
 * /login/verify gives SUCCESS with the user id where user_id and token are given; /order/id gives
 * SUCCESS with a new orderId where user_id, product_id and a positive amount are given. Anything
 * else gets status FAILURE and a msg. Point the setting "youzu.server_url" at url().
 */
public class StandInServer {

    public static final int FAILURE = 1;

    private final HttpServer mServer;
    private final AtomicLong mOrders = new AtomicLong();

    /** Starts the server; port 0 picks a free one. */
    public StandInServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/login/verify", new Handler() {
            @Override
            JSONObject answer(Map<String, String> form) throws Exception {
                if (empty(form, "user_id") || empty(form, "token")) {
                    return failure("user_id or token is empty");
                }
                return success().put("userId", form.get("user_id"));
            }
        });
        mServer.createContext("/order/id", new Handler() {
            @Override
            JSONObject answer(Map<String, String> form) throws Exception {
                if (empty(form, "user_id") || empty(form, "product_id")) {
                    return failure("user_id or product_id is empty");
                }
                int amount;
                try {
                    amount = Integer.parseInt(form.get("amount"));
                } catch (NumberFormatException e) {
                    amount = 0;
                }
                if (amount <= 0) {
                    return failure("amount is not positive: " + form.get("amount"));
                }
                return success().put("orderId", System.currentTimeMillis() + "-" + mOrders.incrementAndGet());
            }
        });
        mServer.start();
    }

    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    private static boolean empty(Map<String, String> form, String key) {
        return form.get(key) == null || form.get(key).isEmpty();
    }

    private static JSONObject success() throws Exception {
        return new JSONObject().put("status", ErrorCode.SUCCESS).put("msg", "success");
    }

    private static JSONObject failure(String msg) throws Exception {
        return new JSONObject().put("status", FAILURE).put("msg", msg);
    }

    private abstract static class Handler implements HttpHandler {

        abstract JSONObject answer(Map<String, String> form) throws Exception;

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            Map<String, String> form = new HashMap<>();
            for (String pair : body.toString("UTF-8").split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            byte[] reply;
            try {
                reply = answer(form).toString().getBytes("UTF-8");
            } catch (Exception e) {
                throw new IOException(e);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, reply.length);
            OutputStream out = exchange.getResponseBody();
            out.write(reply);
            out.close();
        }
    }
}
