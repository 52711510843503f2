/*
 * Shared part of the payment stand-ins (Alipay, ipaynow, UnionPay), which the source does not
 * hold. A stand-in answers unpaid (cancelled) unless a test's own call sets it to pay; then it
 * does what the real channel's server does for a paid order: it calls the merchant's notify URL
 * with the order, so that the game server marks the order paid.
 */
package standin;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class PayChannel {
    /** Whether the next payments are paid; only a test sets it. */
    public static volatile boolean willPay;

    /** Calls the notify URL with the given form fields; true when it answered 200. */
    public static boolean notifyPaid(String notifyUrl, Map<String, String> fields) {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(field.getKey(), StandardCharsets.UTF_8)).append('=')
                    .append(URLEncoder.encode(String.valueOf(field.getValue()), StandardCharsets.UTF_8));
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(notifyUrl).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            return connection.getResponseCode() == 200;
        } catch (IOException e) {
            return false;
        }
    }

    /** Reads k=v or k="v" pairs joined by &. */
    public static Map<String, String> parse(String message) {
        Map<String, String> fields = new java.util.LinkedHashMap<>();
        for (String pair : message.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(pair.substring(0, eq), pair.substring(eq + 1).replaceAll("^\"|\"$", ""));
            }
        }
        return fields;
    }
}
