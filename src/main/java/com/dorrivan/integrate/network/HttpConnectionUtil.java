package com.dorrivan.integrate.network;

import com.dorrivan.integrate.util.LogUtil;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * http请求
 */
public class HttpConnectionUtil {
    /**
     * Both callbacks run on the worker thread started by asyncConnect, not on the caller's thread.
     * onComplete gets the body of an HTTP 200 reply; a network failure or any other status calls
     * onFault.
     */
    public interface HttpConnectionCallback {
        void onComplete(String result, Object custom);

        void onFault();
    }

    public static enum HttpMethod {
        GET, POST
    }

    /**
     * Timeouts in milliseconds: 15 s to connect and 15 s between reads.
     */
    public static final int CONN_TIMEOUT = 15000; // 建立链接超时设置
    public static final int READ_TIMEOUT = 15000; // 读取返回信息超时设置

    /**
     * 异步请求
     *
     * @param url    请求地址
     * @param params 参数
     */
    public static void asyncConnect(final String url,
                                    final Map<String, Object> params, final HttpMethod method,
                                    final Object custom, final HttpConnectionCallback callback) {
        asyncConnect(url, params, method, custom, callback, true);
    }

    /**
     * Same as above, but log decides whether the URL, params and response are also passed to
     * LogUtil.reportLog.
     */
    public static void asyncConnect(final String url,
                                    final Map<String, Object> params, final HttpMethod method,
                                    final Object custom, final HttpConnectionCallback callback,
                                    final boolean log) {
        // Each call starts a new thread. result is the body, or null when the request failed.
        Runnable run = new Runnable() {
            public void run() {
                String result = connect(url, params, method, log);
                if (result == null) {
                    callback.onFault();
                } else {
                    callback.onComplete(result, custom);
                }
            }
        };
        new Thread(run).start();
    }

    /**
     * 链接请求
     */
    private static String connect(String url, Map<String, Object> params,
                                  HttpMethod httpMethod, boolean log) {

        // On HTTP 200 this returns the body. On any other status or a failure it returns null. The
        // URL is always written to the local log.
        LogUtil.i("http request:" + url);
        if (log)
            LogUtil.reportLog(url);
        String result = null;
        HttpURLConnection urlConnection = null;
        try {
            URL reqURL = new URL(url);
            urlConnection = (HttpURLConnection) reqURL.openConnection();
            urlConnection.setConnectTimeout(CONN_TIMEOUT);// 设置链接超时读取
            urlConnection.setReadTimeout(READ_TIMEOUT);// 设置读取返回信息超时

            // 向服务器发送POST请求
            if (httpMethod.equals(HttpMethod.POST)) {
                // Only POST sends params. For GET the URL must already carry any query.
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoOutput(true);
                urlConnection.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");
                // 实现大数据离散传输
                urlConnection.setChunkedStreamingMode(0);
                // Chunk length 0 selects the default chunk size. The body is written and closed
                // before getResponseCode sends the request.
                OutputStream out = urlConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(out, "UTF-8"));
                writer.write(buildParams(params, log));
                writer.flush();
                writer.close();
                out.close();
            }
            // 接受返回数据
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream in = new BufferedInputStream(
                        urlConnection.getInputStream());
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        in, "UTF-8"));
                StringBuffer buffer = new StringBuffer();
                String temp = null;
                while ((temp = reader.readLine()) != null) {
                    // Every line gets a trailing "\n", so "ok" comes back as "ok\n".
                    buffer.append(temp).append("\n");
                }
                result = buffer.toString();
            } else {
                // The body of a non-200 reply is not read. Only the reason phrase is logged, e.g.
                // "Not Found", and null is returned.
                LogUtil.i("http status:" + urlConnection.getResponseMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                // Runs on every path, including after an exception.
                urlConnection.disconnect();
            }
        }
        LogUtil.i("http response=" + result);
        if (log)
            LogUtil.reportLog(result);
        return result;
    }

    /**
     * Null values are skipped. Values are form-encoded in UTF-8; keys pass as-is.
     * {a=1+2, b=x y} gives "a=1%2B2&b=x+y", in map iteration order.
     */
    private static String buildParams(Map<String, Object> params, boolean log) throws UnsupportedEncodingException {
        if (params == null || params.size() == 0) {
            LogUtil.e("buildUrlOrParams params is empty");
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String key : params.keySet()) {
            if (params.get(key) == null) {
                continue;
            }
            String value = String.valueOf(params.get(key));
            sb.append(key).append("=")
                    .append(URLEncoder.encode(value, "UTF-8")).append("&");
        }
        // Drops the trailing '&'. If every value is null, sb is empty and the body is empty.
        String urlOrParams = sb.length() == 0 ? "" : sb.substring(0, sb.length() - 1);
        LogUtil.i("http params:" + urlOrParams);
        if (log)
            LogUtil.reportLog(urlOrParams);
        return urlOrParams;
    }
}
