/*
 * Performs one HTTP request per call on a new background thread and delivers the outcome on the
 * main thread. asyncConnect starts the thread, which calls connect for the blocking exchange and
 * then posts to a Handler bound to the main Looper; a null result goes to onFault and any body
 * goes to onComplete with the caller's tag passed back. connect form-encodes params for POST,
 * sends GET with no body, and reads the whole response as UTF-8 text.
 */
package com.brisavo.oversea.utils.http;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 异步HTTP请求：在子线程中连接，结果回调到主线程
 */
public class HttpConnectionUtil {

    public enum HttpMethod {GET, POST}

    public interface HttpConnectionCallback {
        void onComplete(String json, Object tag);

        void onFault();
    }

    /**
     * POST 以 UTF-8 表单提交 params；GET 直接请求 url（参数已拼在 url 中）
     */
    public static void asyncConnect(final String url, final Map<String, Object> params, final HttpMethod method,
                                    final Object tag, final HttpConnectionCallback callback) {
        // The Handler is bound to the main Looper, not to the calling thread, so the callbacks run
        // on the UI thread whichever thread calls asyncConnect.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // result stays null only when connect throws an IOException, which is what routes
                // to onFault; an empty but successful reply still reaches onComplete as an empty
                // string.
                String result = null;
                try {
                    result = connect(url, params, method);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                final String json = result;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (json == null) {
                            callback.onFault();
                        } else {
                            callback.onComplete(json, tag);
                        }
                    }
                });
            }
        }).start();
    }

    private static String connect(String url, Map<String, Object> params, HttpMethod method) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Limits of 15 seconds on connecting and on each read, so a stalled server ends in an
        // IOException and onFault rather than a thread that never finishes.
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        try {
            if (method == HttpMethod.POST) {
                StringBuilder body = new StringBuilder();
                // params is only read for POST and must be non-null there; each key and value is
                // URL-encoded as UTF-8 and the pairs are joined with '&', e.g. {a=1, b=x y}
                // becomes a=1&b=x+y, and a null value becomes the text null.
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    if (body.length() > 0) body.append('&');
                    body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                }
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(body.toString().getBytes("UTF-8"));
                out.close();
            }
            // getInputStream throws for HTTP statuses of 400 and above, so such replies also end
            // in onFault; readLine drops line breaks, so a multi-line body comes back as one line.
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();
            return sb.toString();
        } finally {
            conn.disconnect();
        }
    }
}
