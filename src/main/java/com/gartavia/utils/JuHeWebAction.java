/*
 * Singleton that makes one form-encoded POST per call on a new thread and hands the response body
 * back through a Handler on the main looper. Every kind of error ends in an empty answer, so a
 * caller cannot tell a network failure from an empty body.
 */
package com.gartavia.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.gartavia.callback.JuHeWebResult;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Requests to the aggregator server, made on a background thread and answered on the main one.
 */
public class JuHeWebAction {
    private static final String TAG = "JuHeWebAction";
    private static JuHeWebAction instance = null;
    /**
     * Bound to the main looper, so callbacks run on the main thread whichever thread called
     * doPostAction.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized JuHeWebAction getInstance() {
        if (instance == null) {
            instance = new JuHeWebAction();
        }
        return instance;
    }

    /**
     * Posts params as a form; cb gets the body, or "" when the request fails.
     */
    public void doPostAction(final String url, final String params, final JuHeWebResult cb) {
        // One new thread per request, so concurrent calls run in parallel and may answer in any
        // order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String res = post(url, params);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        cb.result(res);
                    }
                });
            }
        }).start();
    }

    private static String post(String url, String params) {
        HttpURLConnection http = null;
        try {
            http = (HttpURLConnection) new URL(url).openConnection();
            // Allows 10 s to connect and 15 s to read; a slower server ends in the catch and an
            // empty answer.
            http.setConnectTimeout(10000);
            http.setReadTimeout(15000);
            http.setRequestMethod("POST");
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = http.getOutputStream();
            // params must already be form-encoded; it is sent unchanged as UTF-8 bytes.
            out.write(params.getBytes("UTF-8"));
            out.close();
            // For an HTTP error status getInputStream throws, so error bodies are never read and
            // the result is "".
            InputStream in = http.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            // Copies the body in chunks of up to 1024 bytes until read returns -1 at the end of
            // the stream.
            while ((len = in.read(buffer)) != -1) {
                body.write(buffer, 0, len);
            }
            in.close();
            return body.toString("UTF-8");
        } catch (Exception e) {
            Log.e(TAG, "doPostAction " + url, e);
            return "";
        } finally {
            // Runs on both success and failure, releasing the connection once the body has been
            // read or the request has failed.
            if (http != null) {
                http.disconnect();
            }
        }
    }
}
