/*
 * Sends exception entries to serverUrl as URL-encoded form POSTs. uploadExLog builds the body on
 * the calling thread, then opens the connection, writes the body and reads the status on a new
 * thread. It reports the outcome to the callback from that thread. serverUrl must be set before
 * the first upload; an empty or malformed value makes new URL throw, which is logged and ends as
 * onFailed.
 */
package com.valronor.net;

import android.content.Context;

import com.valronor.ex.ExUtils;
import com.valronor.notifier.UploadCallback;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class Connect {
    private static final Connect instance = new Connect();

    /** The exception-log server's address, set by the caller as it sets ExCollector.appId. */
    public static String serverUrl = "";

    public static Connect getInstance() {
        return instance;
    }

    /** POSTs one entry's form fields off the main thread; only a 2xx answer is a success. */
    public void uploadExLog(Context context, String message, String crashNode, String uid, String appId, String userId,
                            String userName, String version, long time, UploadCallback callback) {
        // encode turns null into an empty value, and time is a number, so it goes in unencoded.
        // For example, a message "a b&c" is sent as message=a+b%26c, which keeps the & from
        // starting a new field.
        String form = "message=" + encode(message) + "&crashNode=" + encode(crashNode) + "&uid=" + encode(uid)
                + "&appId=" + encode(appId) + "&userId=" + encode(userId) + "&userName=" + encode(userName)
                + "&version=" + encode(version) + "&time=" + time;
        new Thread(() -> {
            // Stays 0 if any step below throws, and 0 falls outside 2xx, so every exception path
            // ends in onFailed.
            int code = 0;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(serverUrl).openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
                // Blocks until the server answers. An error status such as 500 is returned as a
                // number, not thrown.
                code = conn.getResponseCode();
                conn.disconnect();
            } catch (Exception e) {
                ExUtils.printThrowableInfo(e);
            }
            // For example, 200 or 204 calls onSuccess, while 304, 500 or the 0 left by an
            // exception calls onFailed; exactly one of the two runs per upload.
            if (code >= 200 && code < 300) {
                callback.onSuccess();
            } else {
                callback.onFailed();
            }
        }).start();
    }

    private static String encode(String value) {
        // An absent field is sent as an empty value, for example "&uid=&", rather than as the word
        // null.
        return URLEncoder.encode(value == null ? "" : value, StandardCharsets.UTF_8);
    }
}
