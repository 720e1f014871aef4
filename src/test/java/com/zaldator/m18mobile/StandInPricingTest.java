/*
 * Checks the ErpServer's pricing endpoint over plain HTTP, without the app's network layer. Each
 * test starts its own server and logs in with a form-encoded password grant to get an access
 * token. It then sends that token as the authorization header on a getTranPrice request and
 * compares the returned line with hand-worked amounts.
 */
package com.zaldator.m18mobile;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stub.erp.ErpServer;

/** The stand-in ERP server prices a sales-order line from its seed data, as getTranPrice answers it. */
public class StandInPricingTest {
    private ErpServer server;

    @Before
    public void start() throws Exception {
        // Port 0 gives a free port; the URL comes from baseUrl() afterwards.
        server = ErpServer.start(0);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void pricesALineFromProductUnitAndCustomer() throws Exception {
        // The password goes out as the lowercase hex SHA-256 of the text, not in clear. The token
        // is read from the access_token field of the JSON reply.
        String token = JSON.parseObject(call("POST", "jsf/rfws/auth/login", Map.of(),
                "client_id=app&grant_type=password&username=admin&password=" + sha256("admin123"))).getString("access_token");
        // P001 sells at 5 a piece; a BOX holds 12; customer C001 has a 5% discount; 10% tax is in the price.
        JSONObject line = JSON.parseObject(call("GET", "jsf/rfws/erp/trdg/merpPhone/getTranPrice",
                Map.of("authorization", token, "tranType", "oldso", "proId", "1", "unitId", "2", "qty", "3",
                        "cliId", "1", "rate", "1", "vatPer", "10", "disc", "0"), null)).getJSONArray("data").getJSONObject(0);
        // Unit id 2 is the BOX of 12, so the unit price is 12 x 5 = 60.
        assertEquals(60.0, line.getDoubleValue("up"), 0);
        assertEquals(5.0, line.getDoubleValue("disc"), 0);
        assertEquals(171.0, line.getDoubleValue("amt"), 0);          // 3 x 60 x 0.95
        assertEquals(54.55, line.getDoubleValue("preTaxUp"), 0);     // 60 / 1.1 at the module setting's 2 price decimals
        assertEquals(155.47, line.getDoubleValue("preTaxAmt"), 0);   // 3 x 54.55 x 0.95
        // 15.53 is 171 less 155.47; the small tolerance allows for the subtraction in doubles.
        assertEquals(15.53, line.getDoubleValue("taxAmt"), 1e-9);
    }

    private String call(String method, String path, Map<String, String> headers, String form) throws Exception {
        // Paths have no leading slash, so they join a base URL that ends in one.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        headers.forEach(c::setRequestProperty);
        // A null form sends no body, as for the GET. A form sets doOutput, which has to come
        // before getOutputStream.
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        // Any status other than 200 fails here, before the body is read, since getInputStream
        // throws on an error status.
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // The whole body is gathered before decoding, so a multi-byte UTF-8 character split
            // across reads stays whole.
            in.transferTo(bytes);
            return bytes.toString(StandardCharsets.UTF_8);
        }
    }

    private static String sha256(String s) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) {
            // %02x keeps each byte's leading zero, so the digest is always 64 hex characters.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
