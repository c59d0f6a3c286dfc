/*
 * Immutable pair of a mode number and a Client-SDK header value, both set once in the constructor.
 */
package com.pelderix.ads;

/**
 * Request options of HttpRequester: with mid 2 the "Client-SDK" header (and an authorization
 * token, when given) is sent.
 */
public class RequestOptions {
    private final int mid;
    private final String clientSdk;

    public RequestOptions(int mid, String clientSdk) {
        this.mid = mid;
        this.clientSdk = clientSdk;
    }

    public int getMid() {
        return mid;
    }

    public String getClientSdk() {
        return clientSdk;
    }
}
