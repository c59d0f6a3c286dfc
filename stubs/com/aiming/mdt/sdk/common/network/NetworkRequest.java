// Stand-in for the ad SDK core's synchronous HTTP request: sends the NetworkInfo and records the answer in it.
package com.aiming.mdt.sdk.common.network;

import android.content.Context;

import com.aiming.mdt.sdk.util.IOUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class NetworkRequest {
    private final NetworkInfo info;

    public NetworkRequest(NetworkInfo info) {
        this.info = info;
    }

    public NetworkInfo makeRequest(Context context) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(info.url).openConnection();
        try {
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod(info.method);
            if (info.headers != null) {
                for (Map.Entry<String, String> header : info.headers.entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if ("POST".equals(info.method) && info.reqContent != null) {
                conn.setDoOutput(true);
                OutputStream out = conn.getOutputStream();
                out.write(info.reqContent);
                out.close();
            }
            info.responseCode = conn.getResponseCode();
            InputStream in = info.responseCode < 400 ? conn.getInputStream() : conn.getErrorStream();
            String body = in == null ? "" : new String(IOUtil.readInputStream(in), "UTF-8");
            IOUtil.close(in);
            info.respMsg = body.isEmpty() ? conn.getResponseMessage() : body;
            return info;
        } finally {
            IOUtil.close(conn);
        }
    }
}
