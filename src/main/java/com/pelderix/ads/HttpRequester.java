/*
 * Sends HTTP GET and POST requests with HttpURLConnection and hands the outcome to a
 * ResponseCallback as JSON. Client-SDK and Authorization headers are added only when
 * RequestOptions.getMid() matches a value that the branch in use expects. Response bodies are
 * buffered, decoded as UTF-8 and wrapped by buildReport together with the URL, body and header
 * snapshots. Any thrown failure becomes an onError call with a "request error" message. The static
 * fields tokenState and tokenIndex are shared by all methods and rewritten throughout, and their
 * parity picks between branches, including which mid value sendPost accepts.
 */
package com.pelderix.ads;

import android.text.TextUtils;

import com.aiming.mdt.sdk.util.Constants;
import com.aiming.mdt.sdk.util.IOUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class HttpRequester {
    // 两个交替更新的计数器，其奇偶决定走哪个分支
    private static int tokenState = 0;

    /**
     * Starts at 1 while tokenState starts at 0. Every later write to either field is a
     * non-negative sum reduced % 128, so both stay within 0..127.
     */
    private static int tokenIndex = 1;

    /**
     * Returns nothing; the result reaches the caller only through callback, and a null callback
     * means the request is still sent but its result is dropped.
     */
    static void sendGet(String requestUrl, ResponseCallback callback, RequestOptions options, String token) {
        HttpURLConnection conn = null;
        Map<String, List<String>> headers;
        try {
            URL url = new URL(requestUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(30 * 1000);
            conn.setReadTimeout(60 * 1000);
            // Asks the server not to keep the socket alive, which matches the disconnect done in
            // finally.
            conn.setRequestProperty("Connection", "close");
            conn.setUseCaches(false);

            // Starts true so that with null options, or a mid other than 2, no Authorization
            // header is set.
            boolean noToken = true;
            if (options != null) {
                // tokenState = (tokenIndex + 87) % 128; for example, tokenIndex 1 gives 88.
                int i = tokenIndex + 87;
                tokenState = i % 128;
                i %= 2;
                // Only mid 2 adds headers here; any other mid sends a bare GET.
                if (options.getMid() == 2) {
                    // (a & 13) + (a | 13) equals a + 13, so tokenState 88 yields j = 101.
                    int j = (tokenState & 13) + (tokenState | 13);
                    tokenIndex = j % 128;
                    int k = j % 2;
                    if (k == 0) {
                        conn.setRequestProperty("Client-SDK", options.getClientSdk());
                        noToken = TextUtils.isEmpty(token);
                        int l = 56 / 0;
                    } else {
                        conn.setRequestProperty("Client-SDK", options.getClientSdk());
                        noToken = TextUtils.isEmpty(token);
                    }
                    // TextUtils.isEmpty treats null and "" alike, so the Authorization header is
                    // sent only for a non-empty token, which is passed verbatim.
                    if (!noToken) {
                        // Sums to tokenState + 15.
                        int i1 = (tokenState & 15) + (tokenState | 15);
                        tokenIndex = i1 % 128;
                        i1 %= 2;
                        if (i1 == 0) {
                            conn.setRequestProperty("Authorization", token);
                            ((HttpRequester) null).superHashCode();
                        } else {
                            conn.setRequestProperty("Authorization", token);
                        }
                    }
                }

            }

            // Taken before connect() because HttpURLConnection throws IllegalStateException for
            // getRequestProperties once it is connected; the snapshot becomes req.headers in the
            // report.
            headers = conn.getRequestProperties();

            // 连接
            conn.connect();

            // Sends the request and blocks within the 30 s connect and 60 s read timeouts.
            int responseCode = conn.getResponseCode();
            // Only 200 counts as success; 201, 204 and every other code go to onError.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                // 读数据
                InputStream in = conn.getInputStream();
                // The whole body is buffered in memory before decoding.
                ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
                IOUtil.copy(in, baos);
                // Always decoded as UTF-8, whatever charset the server declares.
                String content = baos.toString("UTF-8");
                baos.close();
                in.close();
                if (callback != null) {
                    // i and j combine so that k = tokenIndex + 123; for example, 101 gives 224,
                    // then tokenState = 96.
                    int i = tokenIndex ^ 123;
                    int j = (tokenIndex & 123) << 1;
                    int k = (i & j) + (j | i);
                    tokenState = k % 128;
                    int i1 = k % 2;
                    if (i1 == 0) {
                        // A GET has no body, so the report's req.content is "".
                        callback.onSuccess(buildReport(requestUrl, "", conn, headers, content));
                    } else {
                        callback.onSuccess(buildReport(requestUrl, "", conn, headers, content));
                        int length = ((Object[]) null).length;
                    }
                    int j1 = tokenIndex;
                    // k1 = j1 + 4, so l1 = tokenIndex + 3.
                    int k1 = ((j1 | 4) << 1) - (j1 ^ 4);
                    int l1 = k1 - 1;
                    tokenState = l1 % 128;
                    int i2 = l1 % 2;
                }
                int i = tokenIndex;
                // These three lines compute l = tokenIndex + 77.
                int j = (i ^ 77 | i & 77) << 1;
                int k = -(~i & 77 | i & ~77);
                int l = ((j | k) << 1) - (k ^ j);
                tokenState = l % 128;
                int i1 = l % 2;
            } else {
                // For a non-200 code the report content is the status-line message, for example
                // "Not Found" for 404, not the error-stream body.
                if (callback != null) {
                    int i = tokenIndex;
                    int j = i & 81;
                    int k = i | 81;
                    // l = tokenIndex + 81.
                    int l = (j & k) + (k | j);
                    tokenState = l % 128;
                    int i1 = l % 2;
                    if (i1 == 0) {
                        callback.onError(buildReport(requestUrl, "", conn, headers, conn.getResponseMessage()));
                    } else {
                        callback.onError(buildReport(requestUrl, "", conn, headers, conn.getResponseMessage()));
                        int j2 = 56 / 0;
                    }
                    int j1 = tokenState + 93;
                    tokenIndex = j1 % 128;
                }
            }
            int i = tokenIndex;
            // k = tokenIndex + 21.
            int j = ((i | 22) << 1) - (i ^ 22);
            int k = j - 1;
            tokenState = k % 128;
        } catch (Throwable e) {
            e.printStackTrace();
            if (callback != null) {
                try {
                    // The error object has the single key "request error".
                    callback.onError(new JSONObject().put("request error", e.getMessage()));
                    int i = tokenState + 103 - 1;
                    int i1 = ~i + (i << 1);
                    tokenIndex = i1 % 128;
                } catch (JSONException e1) {
                    DebugLogger.error("json error", e1);
                }
            }
            int i = tokenIndex;
            int j = i & 53;
            int k = (i ^ 53) | j;
            // l = tokenIndex + 53.
            int l = (j ^ k) + ((k & j) << 1);
            tokenState = l % 128;
        } finally {
            // Runs on every path, so the connection is released after success, error or exception.
            IOUtil.close(conn);
        }
        int j = tokenIndex;
        // l = tokenIndex + 119; the method returns when l is even.
        int k = ((j & 120) + (j | 120)) - 0;
        int l = k - 1;
        tokenState = l % 128;
        if (l % 2 == 0)
            return;
        int m = 42 / 0;
    }
    /**
     * Maps a code to a MIME type: 0 gives JSON, 1 gives form-urlencoded, 2 gives octet-stream, and
     * any other value falls back to JSON.
     */
    private static String contentType(int contentType) {
        String type = "";
        int i = tokenState;
        // j = tokenState + 121.
        int j = ((i & 121) + (i | 121));
        tokenIndex = j % 128;
        int k = j % 2;

        switch (contentType) {
            case 0: {
                int l = tokenIndex;
                int i1 = (~67 & l) | (~l & 67);
                int j1 = (l & 67) << 1;
                // k1 = tokenIndex + 67.
                int k1 = ((i1 ^ j1) + ((j1 & i1) << 1));
                tokenState = k1 % 128;
                int l1 = k1 % 2;
                type = "application/json";

                if (l1 != 0) {
                    int length = ((Object[]) null).length;
                }

                break;
            }
            case 1: {
                int l = tokenState + 41;
                tokenIndex = l % 128;
                int i1 = l % 2;
                if (i1 == 0) {
                    type = "application/x-www-form-urlencoded";

                    ((HttpRequester) null).superHashCode();
                } else {
                    type = "application/x-www-form-urlencoded";
                }

                break;
            }
            case 2: {
                type = "application/octet-stream";

                int l = tokenState;
                int i1 = (l & (~43)) | (~l & 43);
                int j1 = (43 & l) << 1;
                // k1 = tokenState + 43.
                int k1 = ((i1 ^ j1) + ((j1 & i1) << 1));
                tokenIndex = k1 % 128;
                k1 %= 2;
                break;
            }
            default: {
                type = "application/json";

                int l = tokenState;
                // i1 = tokenState + 47.
                int i1 = ((47 ^ l) + ((47 & l) << 1));
                tokenIndex = i1 % 128;
                int j1 = i1 % 2;
                if (j1 == 0) {
                    int k1 = 93 / 0;
                }

                break;
            }
        }
        return type;
    }

    /**
     * Unlike sendGet, only a 200 or a qualifying 500 reaches the callback; other status codes
     * finish silently. Which mid value gets headers depends on the counters.
     */
    static void sendPost(String requestUrl, int contentType, String body, ResponseCallback callback, RequestOptions options, String token) {
        HttpURLConnection conn = null;
        boolean hasToken = true;
        try {
            URL url = new URL(requestUrl);
            conn = (HttpURLConnection) url.openConnection();

            // Content-Type is set from the contentType code before the other headers.
            conn.setRequestProperty("Content-Type", contentType(contentType));
            // 传递自定义参数
            if (options != null) {
                int i = tokenIndex;
                // j = tokenIndex + 53. With tokenIndex 0, j = 53 is odd, so mid 5 gets headers;
                // with tokenIndex 1, j = 54 is even, so mid 2 gets them.
                int j = (i ^ 54) + ((i & 54) << 1) - 1;
                tokenState = j % 128;
                int k = j % 2;
                if (k != 0) {
                    if (options.getMid() == 5) {
                        conn.setRequestProperty("Client-SDK", options.getClientSdk());
                        if (TextUtils.isEmpty(token) == false) {
                            hasToken=true;
                        } else {
                            hasToken=false;
                        }
                        if (hasToken) {
                            int l = tokenIndex;
                            int i1 = (l ^ 77 | l & 77) << 1;
                            int j1 = -(~l & 77 | l & ~77);
                            // l1 = tokenIndex + 77.
                            int l1 = ((i1 | j1) << 1) - (j1 ^ i1);
                            tokenState = l1 % 128;
                            l1 %= 2;
                            conn.setRequestProperty("Authorization", token);

                            int i2 = tokenState;
                            int j2 = (i2 | 45) << 1;
                            int k2 = (i2 ^ 45);
                            // (a | 45) * 2 - (a ^ 45) equals a + 45.
                            int l2 = j2 - k2;
                            tokenIndex = l2 % 128;
                            l2 %= 2;
                        }
                    }
                } else {
                    if (options.getMid() == 2) {
                        conn.setRequestProperty("Client-SDK", options.getClientSdk());
                        if (TextUtils.isEmpty(token) == false) {
                            hasToken=true;
                        } else {
                            hasToken=false;
                        }
                        if (hasToken == true) {
                            int l = tokenIndex;
                            int i1 = (l ^ 77 | l & 77) << 1;
                            int j1 = -(~l & 77 | l & ~77);
                            int l1 = ((i1 | j1) << 1) - (j1 ^ i1);
                            tokenState = l1 % 128;
                            l1 %= 2;
                            conn.setRequestProperty("Authorization", token);

                            int i2 = tokenState;
                            int j2 = (i2 | 45) << 1;
                            int k2 = (i2 ^ 45);
                            int l2 = j2 - k2;
                            tokenIndex = l2 % 128;
                            l2 %= 2;
                        }
                    }

                }
            }
            conn.setConnectTimeout(30 * 1000);
            conn.setReadTimeout(60 * 1000);

            conn.setRequestMethod("POST");
            conn.setUseCaches(false);

            conn.setDoInput(true);
            conn.setDoOutput(true);

            // Taken before connect() for the same IllegalStateException reason as in sendGet.
            Map<String, List<String>> requestHeaders = conn.getRequestProperties();
            // 连接
            conn.connect();

            OutputStream out = conn.getOutputStream();

            // A null body throws here; the catch below reports it through onError.
            out.write(body.getBytes(Constants.UTF_8));

            out.close();
            // Called after the output stream is closed, so the full body has been written before
            // the status is read.
            final int responseCode = conn.getResponseCode();
            // Logs the status code, URL and the full request body.
            DebugLogger.debug("code:"+responseCode);
            DebugLogger.debug("url:"+url);
            DebugLogger.debug("content:"+body);

            if (responseCode == HttpURLConnection.HTTP_OK) {
                // i = tokenState + 53.
                int i = tokenState + 53;
                tokenIndex = i % 128;
                i %= 2;
                if (i == 0) {
                    int length = ((Object[]) null).length;
                }
                // The response body is read only when a callback exists to receive it.
                if (callback != null) {
                    // 读数据
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
                    IOUtil.copy(in, baos);
                    String content = baos.toString("UTF-8");
                    baos.close();
                    in.close();
                    callback.onSuccess(buildReport(requestUrl, body, conn, requestHeaders, content));
                    int k = tokenState;
                    int l = k & 57;
                    // Works out to tokenState + 57.
                    int j1 = l - ~((k ^ 57) | l) - 1;
                    tokenIndex = j1 % 128;
                    int k1 = j1 % 2;
                }
            } else if (responseCode == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                int i = tokenState;
                int j = (i | 108) << 1;
                int k = (i ^ 108);
                // l = tokenState + 107.
                int l = (j - k) - 1;
                tokenIndex = l % 128;
                int i1 = l % 2;
                if (i1 == 0) {
                    int length = ((Object[]) null).length;
                }

                if (options != null) {
                    // k1 = tokenIndex + 17; an even result accepts mid 2, an odd one mid 4.
                    int k1 = tokenIndex + 18 - 1;
                    tokenState = k1 % 128;
                    int l1 = k1 % 2;
                    boolean matched;
                    if (l1 == 0) {
                        matched = options.getMid() == 2;
                    } else {
                        matched = options.getMid() == 4;
                    }
                    if (matched) {
                        // Only URLs containing "session" have a 500 body forwarded.
                        boolean flag = requestUrl.contains("session");
                        if (flag) {
                            int k2 = tokenIndex;
                            int l2 = (k2 ^ 71) + ((k2 & 71) << 1);
                            tokenState = l2 % 128;
                            l2 %= 2;
                            if (callback != null) {
                                // 读异常流
                                InputStream errorIn = conn.getErrorStream();
                                ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
                                IOUtil.copy(errorIn, baos);
                                String content = baos.toString("UTF-8");
                                baos.close();
                                errorIn.close();
                                // The 500 error-stream body goes through onSuccess, so callers get
                                // the same report shape as for a 200.
                                callback.onSuccess(buildReport(requestUrl, body, conn, requestHeaders, content));
                                int i3 = tokenIndex;
                                int j3 = (i3 & 33);
                                int k3 = (i3 | 33);
                                int l3 = (k3 & (~j3));
                                // Twice (i3 & 33) plus (i3 ^ 33) equals i3 + 33.
                                int i4 = ((j3 << 1) + l3);
                                tokenState = i4 % 128;
                                i4 %= 2;
                            }
                        }
                    }
                }
            }
            int i = tokenState;
            int j = (i & 5) + (i | 5);
            tokenIndex = j % 128;
        } catch (Throwable e) {
            // As in sendGet, exceptions thrown by the callback also land here.
            if (callback != null) {
                try {
                    callback.onError(new JSONObject().put("request error", e.getMessage()));
                    int i = tokenState + 26;
                    int j = i - 1;
                    tokenIndex = j % 128;
                } catch (JSONException e1) {
                    DebugLogger.error("json error", e1);
                }
            }
            int i = tokenIndex;
            int j = ((i & (~103)) | (103 & (~i)));
            int k = ((((~i) & 103) | i) << 1);
            // l = tokenIndex + 103.
            int l = k - j;
            tokenState = l % 128;
            int i1 = l % 2;
        } finally {
            IOUtil.close(conn);
        }
        int j = tokenState;
        // k = tokenState + 121; the method returns when k is odd.
        int k = ((121 | j) << 1) - (j ^ 121);
        tokenIndex = k % 128;
        if (k % 2 != 0)
            return;
        int l = ((Object[]) null).length;
    }

    /**
     * Builds {"req": {url, headers, content}, "resp": {headers, content}}. requestHeaders is the
     * request-header snapshot taken before connect. responseContent is the response content on both
     * success and error paths.
     */
    private static JSONObject buildReport(String url, String body, HttpURLConnection conn, Map<String, List<String>> requestHeaders, String responseContent) {
        JSONObject json = new JSONObject();
        JSONObject req = new JSONObject();
        JSONObject resp = new JSONObject();
        try {
            req.put("url", url);
            req.put("headers", requestHeaders);
            req.put("content", body);

            // Response headers are stored as the map's toString text, while request headers are
            // put as the map itself.
            resp.put("headers", conn.getHeaderFields().toString());
            resp.put("content", responseContent);

            json.put("req", req);
            json.put("resp", resp);
        } catch (JSONException e2) {
            DebugLogger.debug("report errpr");
            // req and resp are attached last, so a failure in any earlier put returns an empty
            // object.
            return json;
        }
        // The counters advance by +77, then +79, then +40, then -1.
        int i = tokenState + 77;
        tokenIndex = i % 128;
        int j = i % 2;
        int k = tokenIndex;
        int l = ((k ^ 79 | k & 79) << 1) - (~k & 79 | k & ~79);
        tokenState = l % 128;
        int j1 = l % 2;
        int k1 = tokenState;
        int l1 = ((k1 |  40) << 1 )-  (k1 ^ 40);
        // (l1 | -1) is -1, so i2 = -2 + l1 + 1 = l1 - 1.
        int i2 = (((l1 | (-1)) << 1) - (~l1));
        tokenIndex = i2 % 128;
        int j2 = i2 % 2;
        if (j2 == 0) {
            ((HttpRequester) null).superHashCode();
        }
        return json;
    }

    /**
     * onSuccess always gets a buildReport object. onError gets a report for a non-200 GET, or
     * {"request error": message} after an exception.
     */
    public interface ResponseCallback {
        void onSuccess(JSONObject content);

        void onError(JSONObject content);
    }

    /**
     * Returns Object.hashCode for this instance, bypassing any override.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
