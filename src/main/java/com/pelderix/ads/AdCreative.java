package com.pelderix.ads;

/**
 * One network source of a placement: its type code (title), its unit id there (url) and its
 * weight in the draw.
 */
public class AdCreative {
    private String title;
    private String url;
    private int weight;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    @Override
    public String toString() {
        return title + ":" + url;
    }
}
