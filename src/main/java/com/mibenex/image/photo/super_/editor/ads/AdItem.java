/*
 * Immutable pairing of a drawable resource id shown in the promo list with the app package name
 * that a tap opens.
 */
package com.mibenex.image.photo.super_.editor.ads;

public class AdItem {
    private int id;
    private String packageName;

    public AdItem(int id, String packageName) {
        this.id = id;
        this.packageName = packageName;
    }

    public int getId() {
        return id;
    }

    public String getPackageName() {
        return packageName;
    }
}
