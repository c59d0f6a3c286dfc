/*
 * Resolves a placement id to its config through the shell config, then picks one weighted creative
 * from that config.
 */
package com.pelderix.ads;

import android.content.Context;

import com.aiming.mdt.sdk.shell.AdConfigHelper;

/**
 * Looks up placements in the init config and draws one of their creatives.
 */
public class PlacementSelector {

    // The placement's config, or null without an init config or for an unknown id.
    public static AdUnitConfig getPlacement(Context context, String placementId) {
        ProfileSettings settings = AdConfigHelper.getShellConfig(context);
        return settings == null ? null : settings.findPlacement(placementId);
    }

    // One creative of the placement, drawn by weight; null when it has none.
    public static AdCreative pickCreative(Context context, AdUnitConfig config) {
        // context is not used here; config must be non-null, since getWeights is called on it
        // directly.
        return DeviceParams.pickWeighted(config.getWeights());
    }
}
