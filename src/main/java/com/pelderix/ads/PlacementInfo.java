/*
 * Mutable holder of a placement id and a requested width and height; the sizes stay 0 until set.
 */
package com.pelderix.ads;

/**
 * A placement id with the ad size asked for in requests to the SDK's server.
 */
public class PlacementInfo {
    private String placementId;
    private int width;
    private int height;

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public String toString() {
        // Used in log lines: an unset holder prints as "pid=null size=0x0".
        return "pid=" + placementId + " size=" + width + "x" + height;
    }
}
