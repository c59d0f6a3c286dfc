// Stand-in for the ad SDK core's HTTP request description; after the request it holds the status and the answer.
package com.aiming.mdt.sdk.common.network;

import java.util.Map;

public class NetworkInfo {
    final String method;
    final String url;
    final Map<String, String> headers;
    byte[] reqContent;
    int responseCode;
    String respMsg;

    private NetworkInfo(String method, String url, Map<String, String> headers, byte[] reqContent) {
        this.method = method;
        this.url = url;
        this.headers = headers;
        this.reqContent = reqContent;
    }

    public static NetworkInfo buildPostInfo(String url, Map<String, String> headers, byte[] reqContent) {
        return new NetworkInfo("POST", url, headers, reqContent);
    }

    public static NetworkInfo buildGetInfo(String url, Map<String, String> headers, byte[] reqContent) {
        return new NetworkInfo("GET", url, headers, reqContent);
    }

    public void setReqContent(byte[] reqContent) {
        this.reqContent = reqContent;
    }

    public int getResponseCode() {
        return responseCode;
    }

    /** The response body as text, or the status line's message when the body is empty. */
    public String getRespMsg() {
        return respMsg;
    }
}
