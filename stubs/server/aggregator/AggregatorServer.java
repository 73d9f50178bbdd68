// Stand-in for the aggregator server at https://api.aggregator.example (a game's server, not
// rebuilt): HTTPS on 127.0.0.1:443 with aggregator.p12 beside it, found under that name through
// the hosts file beside it. Tests that need it start it. It answers the login check, the
// YingYongBao pay check (from the orders that the YSDK stand-in's Midas holds as paid) and the
// notice.
package aggregator;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.tencent.ysdk.api.YSDKApi;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class AggregatorServer {
    private static HttpsServer server = null;

    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", AggregatorServer::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        boolean get = "GET".equals(exchange.getRequestMethod());
        Map<String, String> params = parse(get ? exchange.getRequestURI().getRawQuery()
                : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        JSONObject answer = new JSONObject();
        try {
            if (get) {
                answer.put("content", "Notice for " + params.get("platform") + ", channel "
                        + params.get("channelid") + ", package " + params.get("packageid"));
            } else if (exchange.getRequestURI().getPath().toLowerCase().contains("/sign/")) {
                answer.put("success", YSDKApi.isPaidWithMidas(params.get("billno")));
            } else {
                login(params, answer);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void login(Map<String, String> params, JSONObject answer) throws JSONException {
        String packageId = params.getOrDefault("package_id", "");
        if (packageId.isEmpty()) {
            answer.put("code", 500101).put("msg", "package id does not exist");
            return;
        }
        // No channel table here: a package stands for its own channel.
        String userId = params.get("channel_userid");
        String juheUserId = packageId + "_" + userId;
        answer.put("code", 0).put("msg", "ok")
                .put("channel_id", packageId)
                .put("channel_name", params.get("channel_deviceid"))
                .put("channel_userid", userId)
                .put("juhe_nickname", params.get("channel_username"))
                .put("juhe_token", UUID.randomUUID().toString())
                .put("juhe_userid", juheUserId)
                .put("juhe_username", "juhe_" + juheUserId);
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> params = new HashMap<String, String>();
        if (form != null) {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return params;
    }
}
