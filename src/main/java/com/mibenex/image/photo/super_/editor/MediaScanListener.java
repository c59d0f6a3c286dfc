/*
 * Lets a MediaScannerConnection scan a single JPEG. The owner creates this listener with the path,
 * creates the connection with it as client, passes that connection back through setConnection, and
 * then connects. Once connected the file is scanned, and the scan's completion closes the
 * connection.
 */
package com.mibenex.image.photo.super_.editor;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Scans one saved JPEG once the connection is up, so it shows in the gallery, then disconnects.
 */
public class MediaScanListener implements MediaScannerConnection.MediaScannerConnectionClient {

    private final String path;
    private MediaScannerConnection connection;

    public MediaScanListener(String path) {
        this.path = path;
    }

    public void setConnection(MediaScannerConnection connection) {
        this.connection = connection;
    }

    @Override
    public void onMediaScannerConnected() {
        // setConnection must have been called before connecting, because this call uses the stored
        // connection.
        connection.scanFile(path, "image/jpeg");
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        // The scanned path and resulting Uri are not needed; the connection is released after its
        // single scan.
        connection.disconnect();
    }
}
