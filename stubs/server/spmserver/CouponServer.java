/*
 * Stand-in for the coupon server, which can't be had here (see the README). It serves the four
 * POSTs of SpmQuery over HTTPS with the self-signed localhost certificate beside it
 * (localhost.p12, password changeit), on the shops and coupons of coupons.json, kept in memory.
 * Run: mvn -q test-compile exec:java -Dexec.mainClass=spmserver.CouponServer -Dexec.classpathScope=test
 */
package spmserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class CouponServer {

    public static final int DEFAULT_PORT = 8443;

    private final HttpsServer server;
    private final JsonObject data;
    private final Map<String, JsonObject> shopsByAccount = new HashMap<>();
    private final Map<String, JsonObject> couponsByCode = new HashMap<>();
    /** Token to session: the shop logged in and the Device-UUID it logged in from. */
    private final Map<String, String[]> sessions = new HashMap<>();

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("Coupon server stand-in on https://localhost:" + port);
    }

    /** Starts a server with the data file's state as it is on disk. */
    public static CouponServer start(int port) throws Exception {
        return new CouponServer(port);
    }

    private CouponServer(int port) throws Exception {
        try (InputStream in = CouponServer.class.getResourceAsStream("/coupons.json")) {
            data = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        }
        for (JsonElement shop : data.getAsJsonArray("shops")) {
            shopsByAccount.put(shop.getAsJsonObject().get("account").getAsString(), shop.getAsJsonObject());
        }
        for (JsonElement coupon : data.getAsJsonArray("coupons")) {
            couponsByCode.put(coupon.getAsJsonObject().get("code").getAsString(), coupon.getAsJsonObject());
        }

        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        char[] password = "changeit".toCharArray();
        try (InputStream in = CouponServer.class.getResourceAsStream("/localhost.p12")) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, password);
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(keyManagers.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress("localhost", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                respond(exchange);
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void respond(HttpExchange exchange) throws IOException {
        JsonObject answer;
        int status = 200;
        if (!"POST".equals(exchange.getRequestMethod())) {
            status = 405;
            answer = error(405, "", "Only POST is served.");
        } else {
            JsonObject body;
            try (InputStreamReader in = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
                body = new Gson().fromJson(in, JsonObject.class);
            } catch (RuntimeException e) {
                body = null;
            }
            String path = exchange.getRequestURI().getPath();
            if (body == null) {
                status = 400;
                answer = error(400, "", "The request body is not JSON.");
            } else {
                synchronized (this) {
                    answer = answer(path, body, exchange.getRequestHeaders().getFirst("Authorization"),
                            exchange.getRequestHeaders().getFirst("Device-UUID"));
                }
                if (answer == null) {
                    status = 404;
                    answer = error(404, "", "No such API: " + path);
                }
            }
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The answer to one request, or null for an unknown path. */
    private JsonObject answer(String path, JsonObject body, String authorization, String deviceId) {
        if ("/shop/login".equals(path)) {
            return login(body, deviceId);
        }
        if (!"/shop/logout".equals(path) && !"/my_coupon/redeem".equals(path) && !"/my_coupon/restore".equals(path)) {
            return null;
        }
        String[] session = authorization != null ? sessions.get(authorization) : null;
        if (session == null || deviceId == null || !deviceId.equals(session[1])) {
            return error(401, "Not logged in", "Please log in again.");
        }
        JsonObject shopInfo = shopsByAccount.get(session[0]).getAsJsonObject("shop_info");
        if ("/shop/logout".equals(path)) {
            sessions.remove(authorization);
            return alert(new JsonObject(), "", "Logged out.");
        }
        String redeemCode = decrypt(string(body, "redeem_code"));
        if (!shopInfo.get("redeem_code").getAsString().equals(redeemCode)) {
            return error(403, "Wrong shop", "The redeem code is not this shop's.");
        }
        JsonObject coupon = couponsByCode.get(string(body, "coupon_code"));
        if (coupon == null) {
            return error(404, "Unknown coupon", "No coupon has this code.");
        }
        String shopId = shopInfo.get("shop_id").getAsString();
        boolean redeemed = "redeemed".equals(coupon.get("state").getAsString());
        String code = coupon.get("code").getAsString();
        if ("/my_coupon/redeem".equals(path)) {
            if (redeemed) {
                return error(409, "Already redeemed", "Coupon " + code + " has already been redeemed.");
            }
            coupon.addProperty("state", "redeemed");
            coupon.addProperty("redeemed_by", shopId);
            return alert(new JsonObject(), "Redeemed", "Coupon " + code + " is redeemed.");
        }
        if (!redeemed) {
            return error(409, "Not redeemed", "Coupon " + code + " has not been redeemed.");
        }
        if (!shopId.equals(coupon.get("redeemed_by").getAsString())) {
            return error(403, "Wrong shop", "Coupon " + code + " was redeemed by another shop.");
        }
        coupon.addProperty("state", "issued");
        coupon.remove("redeemed_by");
        return alert(new JsonObject(), "Restored", "Coupon " + code + " is restored.");
    }

    private JsonObject login(JsonObject body, String deviceId) {
        JsonObject shop = shopsByAccount.get(string(body, "account"));
        String password = decrypt(string(body, "password"));
        if (shop == null || deviceId == null || !md5(shop.get("password").getAsString()).equals(password)) {
            return error(401, "Login failed", "The account or the password is wrong.");
        }
        String token = UUID.randomUUID().toString();
        sessions.put(token, new String[] {shop.get("account").getAsString(), deviceId});
        JsonObject answer = new JsonObject();
        answer.add("shop_info", shop.get("shop_info"));
        answer.addProperty("authorization", token);
        return answer;
    }

    private static String string(JsonObject body, String name) {
        JsonElement value = body.get(name);
        return value != null && value.isJsonPrimitive() ? value.getAsString() : "";
    }

    /** Base64 (line breaks allowed) of AES/CBC/PKCS5 with the data file's key and IV; null if it isn't. */
    private String decrypt(String base64) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE,
                    new SecretKeySpec(data.get("aes_key").getAsString().getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(data.get("aes_iv").getAsString().getBytes(StandardCharsets.UTF_8)));
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject error(int code, String title, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        JsonObject answer = new JsonObject();
        answer.add("error", error);
        return alert(answer, title, message);
    }

    private static JsonObject alert(JsonObject answer, String title, String message) {
        JsonObject alert = new JsonObject();
        alert.addProperty("title", title);
        alert.addProperty("message", message);
        answer.add("alert", alert);
        return answer;
    }
}
