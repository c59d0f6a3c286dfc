/*
 * Holds one placement's settings as plain fields filled by setters and read by the item factory
 * and the own ad classes. The creatives map starts empty, so getCreatives and getWeights work
 * before setCreatives is called; a null map makes getWeights throw. getIdStr and getPlacementId
 * return the same id.
 */
package com.pelderix.ads;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The config of one placement: its id, limits, display options and its network creatives keyed
 * by type code.
 */
public class AdUnitConfig {
    private String id;
    private int popSpace;
    private int maxImpr;
    private int imprInterval;
    private boolean admuing;
    private int adMark;
    private int videoDuration;
    private int videoSkip;
    /**
     * Collections.emptyMap cannot be added to, so the default can only be read; setCreatives
     * replaces the whole map.
     */
    private Map<String, AdCreative> creatives = Collections.emptyMap();

    public String getIdStr() {
        return id;
    }

    public String getPlacementId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    // 2 video, 3 app wall.
    public int getPopSpace() {
        return popSpace;
    }

    public void setPopSpace(int popSpace) {
        this.popSpace = popSpace;
    }

    // Impressions per campaign and day; 0 is no limit.
    public int getMaxImpr() {
        return maxImpr;
    }

    public void setMaxImpr(int maxImpr) {
        this.maxImpr = maxImpr;
    }

    // Seconds between two impressions of a campaign.
    public int getImprInterval() {
        return imprInterval;
    }

    public void setImprInterval(int imprInterval) {
        this.imprInterval = imprInterval;
    }

    // Whether the danmaku overlay runs with the ad.
    public boolean isAdmuing() {
        return admuing;
    }

    public void setAdmuing(boolean admuing) {
        this.admuing = admuing;
    }

    // 1 shows the ad mark on the own native ad.
    public int getAdMark() {
        return adMark;
    }

    public void setAdMark(int adMark) {
        this.adMark = adMark;
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }

    public int getVideoSkip() {
        return videoSkip;
    }

    public void setVideoSkip(int videoSkip) {
        this.videoSkip = videoSkip;
    }

    public Map<String, AdCreative> getCreatives() {
        return creatives;
    }

    public void setCreatives(Map<String, AdCreative> creatives) {
        this.creatives = creatives;
    }

    // A new map of each creative to its weight on every call, so a caller may empty it.
    public Map<AdCreative, Integer> getWeights() {
        // LinkedHashMap keeps the iteration order of the creatives map. Creatives with equal
        // fields stay separate keys, because AdCreative does not override equals.
        Map<AdCreative, Integer> weights = new LinkedHashMap<>();
        for (AdCreative creative : creatives.values()) {
            // The weight is copied at call time, so a later setWeight does not change a map
            // already returned.
            weights.put(creative, creative.getWeight());
        }
        return weights;
    }
}
