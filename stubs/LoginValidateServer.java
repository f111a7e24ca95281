/*
 * Stand-in for the Xiaomi login-validate server that VerifySession posts to, which can't be had
 * here. Run: java stubs/LoginValidateServer.java PORT APP_ID APP_SECRET AGE
 * It serves POST /api/biz/service/loginvalidate on 127.0.0.1: it recomputes the HMAC-SHA1 of the
 * form body without its signature field and answers errcode 200 with the age, 1515 for an unknown
 * appId or 1525 for a wrong signature.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class LoginValidateServer {

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        String appId = args[1];
        String secret = args[2];
        String age = args[3];
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/biz/service/loginvalidate", exchange -> answer(exchange, appId, secret, age));
        server.start();
        System.out.println("listening on http://127.0.0.1:" + port + "/api/biz/service/loginvalidate");
    }

    private static void answer(HttpExchange exchange, String appId, String secret, String age) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        int cut = body.lastIndexOf("&signature=");
        String unsigned = cut < 0 ? body : body.substring(0, cut);
        String signature = cut < 0 ? "" : body.substring(cut + "&signature=".length());
        String json;
        if (!appId.equals(field(unsigned, "appId"))) {
            json = "{\"errcode\":1515}";
        } else if (!hmacSha1(unsigned, secret).equals(signature)) {
            json = "{\"errcode\":1525}";
        } else {
            json = "{\"errcode\":200,\"age\":" + Integer.parseInt(age) + "}";
        }
        byte[] reply = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(reply);
        }
    }

    private static String field(String form, String name) {
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static String hmacSha1(String data, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(data.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
