/*
 * Coordinates video ads per placement id as a process-wide singleton. load builds the provider
 * list for a placement once, stamps every provider with one shared round token and starts each
 * provider's loadAd. It also schedules an AdReadyTask as a timeout. onUnitReady and
 * handleUnitFailure mark units loaded or failed and call activateUnit, which stores one provider
 * in activeUnits and fires onADReady. show plays that provider and drops both map entries for the
 * placement, so isReady turns false and the next load rebuilds the list. All state lives in four
 * maps shared by these methods and the timeout task.
 */
package com.pelderix.ads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.aiming.mdt.sdk.ad.videoad.VideoAdListener;
import com.aiming.mdt.sdk.ad.videoad.event.IVideoEvent;
import com.aiming.mdt.sdk.shell.AdConfigHelper;
import com.aiming.mdt.sdk.shell.LoadExecutor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Process-wide singleton that tracks video placements, keyed by placement id. placementUnits holds
 * the provider list for a placement, and activeUnits holds the one provider activated for it.
 */
public class VideoAdManager implements IVideoEvent {
    /**
     * Log tag for the debugTagged lines below.
     */
    private static final String TAG = VideoAdManager.class.getSimpleName();


    /**
     * Filled only by prepareUnits and kept across loads until show or destroyAll removes it. List
     * order matters: index 0 activates as soon as it is ready, and pickReadyUnit prefers earlier
     * entries.
     */
    private HashMap<String, List<AdProvider>> placementUnits = new HashMap<>();
    /**
     * Set by load when a non-empty tag is given. notifyAdFinished reads it and never removes it.
     */
    private HashMap<String, String> pendingTags = new HashMap<>();

    /**
     * At most one provider per placement. load clears it, activateUnit fills it only when absent,
     * and show removes it.
     */
    private Map<String, AdProvider> activeUnits = new HashMap<>();

    /**
     * A null listener is stored as-is, and every callback site then skips the call.
     */
    private Map<String, VideoAdListener> listeners = new HashMap<>();

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final VideoAdManager INSTANCE = new VideoAdManager();

    private VideoAdManager() {
    }


    public static VideoAdManager getInstance() {
        return INSTANCE;
    }


    @Override
    public void setListener(String pId, VideoAdListener l) {
        listeners.put(pId, l);
    }

    public VideoAdListener getListener(String pId) {
        return listeners.get(pId);
    }


    @Override
    public void load(Activity act, String pId, String tag) {

        // On a missing config or an empty provider list, prepareUnits reports 1001 or 2009 and
        // stores nothing, so the check below ends the load.
        prepareUnits(act, pId);

        if (!placementUnits.containsKey(pId)) {
            return;
        }

        // Drops any provider activated in an earlier round so this round's callbacks can activate
        // a new one.
        activeUnits.remove(pId);
        PlacementInfo placementInfo = new PlacementInfo();
        placementInfo.setWidth(0);
        placementInfo.setHeight(0);
        placementInfo.setPlacementId(pId);
        CampaignLoader.getInstance().sendLoadRequest(act, placementInfo, "0", "3");
        // Any earlier tag is removed first, so a load with a null or empty tag leaves no tag
        // behind.
        if (pendingTags.containsKey(pId)) {
            pendingTags.remove(pId);
        }
        if (!TextUtils.isEmpty(tag)) {
            pendingTags.put(pId, tag);
        }
        // Every provider gets this token. A later load overwrites them all, so an AdReadyTask
        // scheduled by an earlier round finds no matching loaded unit and does nothing.
        String roundToken = UUID.randomUUID().toString();
        Iterator<AdProvider> adIterator = placementUnits.get(pId).iterator();
        while (adIterator.hasNext()) {
            AdProvider adProvider = adIterator.next();
            if (adProvider == null) continue;
            adProvider.setTimestamp(System.currentTimeMillis());
            adProvider.setToken(roundToken);
            // Providers of type "0" start loading without their own per-unit request.
            if (!TextUtils.equals(adProvider.getAdType(), "0")) {
                CampaignLoader.getInstance().sendLoadRequest(act, placementInfo, adProvider.getAdType(), "1");
            }
            adProvider.loadAd(act);
        }

        // The timeout defaults to 20 seconds, and a shell config overrides it with getTotal. For
        // example, getTotal 30 runs the task 30 s after load, and 0 schedules no task at all.
        int delayTime = 20;
        ProfileSettings shellConfig = AdConfigHelper.getShellConfig(act);
        if (null != shellConfig) {
            delayTime = shellConfig.getTotal();
        }
        if (delayTime != 0) {
            LoadExecutor.schedule(new AdReadyTask(act, pId, roundToken), delayTime, TimeUnit.SECONDS);
        }
    }


    @Override
    public void show(Activity act, String pId) {
        // With no activated provider the listener gets onADFail("2009").
        if (!activeUnits.containsKey(pId)) {
            notifyAdFail(pId, "2009");
            return;
        }
        DebugLogger.debugTagged(TAG, "show ads : " + pId);
        AdProvider adp = activeUnits.get(pId);
        if (adp != null) {
            DebugLogger.debugTagged(TAG, "show ad : " + adp.getAdType());
            // After showing and reporting, both map entries go. isReady then returns false, and
            // the next load builds fresh providers through prepareUnits.
            adp.show(act);
            adp.report(act, "show", 5, pId, 2);
            placementUnits.remove(pId);
            activeUnits.remove(pId);
        } else {
            notifyAdFail(pId, "2007");
        }
    }

    @Override
    public boolean isReady(String pId) {
        // Returns true only when a unit has been activated and that unit's isReady(pId) is
        // true.
        if ((activeUnits == null || !activeUnits.containsKey(pId)) || !activeUnits.get(pId).isReady(pId)) {
            return false;
        }
        return true;
    }

    @Override
    public void destroyAll(Context context) {
        if (placementUnits == null) {
            return;
        }

        // Destroys every non-null provider of every placement, then clears three maps. pendingTags
        // is left as it is.
        for (Iterator<List<AdProvider>> placementIterator = placementUnits.values().iterator(); placementIterator.hasNext(); ) {
            List<AdProvider> adUnitList = placementIterator.next();
            for (Iterator<AdProvider> adUnitIterator = adUnitList.iterator(); adUnitIterator.hasNext(); ) {
                AdProvider adUnit = adUnitIterator.next();
                if (adUnit != null) {
                    adUnit.destroy(context);
                }
            }
        }
        activeUnits.clear();
        listeners.clear();
        placementUnits.clear();
    }

    /**
     * Returns at once when the placement already has a list, so repeated loads reuse the same
     * provider objects.
     */
    private void prepareUnits(Activity act, String pId) {
        if (placementUnits.containsKey(pId))
            return;
        ProfileSettings config = AdConfigHelper.getShellConfig(act);
        if (config == null) {
            notifyAdFail(pId, "1001");
            return;
        }

        List<AdProvider> adProviders = AdItemFactory.getInstance().buildVideoItems(act, pId, this);
        if (adProviders == null || adProviders.isEmpty()) {
            notifyAdFail(pId, "2009");
            return;
        }

        for (int i = 0, size = adProviders.size(); i < size; i++) {
            DebugLogger.debugTagged(TAG, "unit index : " + adProviders.get(i).getAdType());
        }
        placementUnits.put(pId, adProviders);
    }

    /**
     * Does nothing when the placement has no listener.
     */
    private void notifyAdFail(String pId, String error) {
        if (listeners.get(pId) != null)
            listeners.get(pId).onADFail(error);
    }

    /**
     * True only when every provider is loaded or failed. For example, with three providers, two
     * loaded and one failed give 3 == 3, true; one still loading gives false. A placement with no
     * list gives false.
     */
    private synchronized boolean isPlacementExhausted(String pId) {
        boolean flag = false;
        if (!placementUnits.containsKey(pId)) return flag;
        List<AdProvider> adProviders = placementUnits.get(pId);
        int exhaustedCount = 0;
        for (Iterator<AdProvider> iterator = adProviders.iterator(); iterator.hasNext(); ) {
            AdProvider adProvider = iterator.next();
            if (adProvider.isLoaded() || adProvider.isFailed()) {
                exhaustedCount++;
            }
        }
        if (exhaustedCount == adProviders.size()) {
            flag = true;
        }
        return flag;
    }

    /**
     * Scans in list order, so an earlier loaded provider wins even if a later one finished first.
     */
    private AdProvider pickReadyUnit(String pId) {
        if (!placementUnits.containsKey(pId))
            return null;
        List<AdProvider> adProviders = placementUnits.get(pId);
        for (int i = 0, size = adProviders.size(); i < size; i++) {
            if (adProviders.get(i).isLoaded())
                return adProviders.get(i);
        }
        return null;
    }


    /**
     * Once the placement has an active unit, later ready units in the same round are ignored. The
     * maps below are keyed by the config's getIdStr().
     */
    public void onUnitReady(Context context, AdProvider adProvider, String pId) {
        if (!activeUnits.isEmpty() && activeUnits.get(pId) != null)
            return;
        AdUnitConfig adConfig = AdConfigHelper.getPById(pId);
        if (adConfig == null) {
            DebugLogger.debugTagged(TAG, "PId " + pId + " match erro");
            return;
        }
        if (!placementUnits.containsKey(adConfig.getIdStr())) {
            DebugLogger.debugTagged(TAG, "PId " + pId + " match erro");
            return;
        }
        DebugLogger.debugTagged(TAG, "pld " + pId + " ready ads name " + adProvider.getAdType() + " ready ads weight " + " ready ads index " + adProvider.getIndex());
        // The first unit in the list activates at once. A later unit activates only when every
        // unit is loaded or failed, and is otherwise only marked loaded while the others are still pending.
        adProvider.markLoaded(); // the ready unit counts in the check below
        // Example with providers [A, B, C]. If B is ready while A and C are pending, it is only
        // marked loaded. When A then becomes ready it activates, and pickReadyUnit returns A. If
        // instead A has failed and C fails after B is ready, handleUnitFailure finds the list
        // exhausted and activates B.
        if (placementUnits.get(adConfig.getIdStr()).indexOf(adProvider) != 0) {
            boolean flag = false;
            if (isPlacementExhausted(adConfig.getIdStr()))
                flag = true;
            if (flag) {
                activateUnit(context, adConfig.getIdStr());
            } else {
                adProvider.markLoaded();
            }
        } else {
            adProvider.markLoaded();
            activateUnit(context, adConfig.getIdStr());
        }
    }

    /**
     * synchronized, like isPlacementExhausted. If no unit is loaded, for example all failed, it
     * returns without firing any listener callback.
     */
    private synchronized void activateUnit(Context context, String pId) {
        AdUnitConfig adConfig = AdConfigHelper.getPById(pId);
        if (adConfig == null) {
            DebugLogger.debugTagged(TAG, "PId " + pId + " match erro");
            return;
        }
        AdProvider adProvider = pickReadyUnit(adConfig.getIdStr());
        if (adProvider == null) {
            return;
        }

        PlacementInfo placementInfo = new PlacementInfo();
        placementInfo.setPlacementId(adConfig.getIdStr());
        DebugLogger.debugTagged(TAG, "video ad " + adProvider.getAdType() + " is ready");
        // Same type "0" exclusion as in load.
        if (!TextUtils.equals(adProvider.getAdType(), "0")) {
            CampaignLoader.getInstance().sendLoadRequest(context, placementInfo, adProvider.getAdType(), "2");
        }
        EventTracker.getInstance().trackReady(context, adProvider.getAdType(), pId);
        // onADReady fires and the unit is stored only for the first activation in a round. The
        // trackReady call and the success report run on every call.
        if (!activeUnits.containsKey(adConfig.getIdStr())) {
            CampaignLoader.getInstance().sendLoadRequest(context, placementInfo, "0", "4");
            if (listeners.get(adConfig.getIdStr()) != null)
                listeners.get(adConfig.getIdStr()).onADReady(adConfig.getIdStr());
            activeUnits.put(adConfig.getIdStr(), adProvider);
        }
        // Reported on every call, including repeat activations for an already active placement.
        adProvider.report(context, "success", 0, placementInfo.getPlacementId(), 2);
    }


    /**
     * The isAdAllowed result is only passed to trackClick. onADClick is called regardless of it.
     */
    public void handleClick(Context context, AdProvider adProvider, String pId) {
        AdUnitConfig adConfig = AdConfigHelper.getPById(pId);
        if (adConfig == null) {
            DebugLogger.debug("mPId " + pId + " match erro");
            return;
        }
        boolean isAllow = ClickManager.isAdAllowed(adConfig, 3);
        EventTracker.getInstance().trackClick(context, adProvider.getAdType(), pId, isAllow);
        DebugLogger.debug("video ad " + adProvider.getAdType() + " click ");

        if (listeners.get(adConfig.getIdStr()) != null)
            listeners.get(adConfig.getIdStr()).onADClick(adConfig.getIdStr());
    }

    public void handleUnitFailure(Context context, AdProvider adProvider, String msg, String id) {
        // Failures are ignored once a unit is active for the placement.
        if (activeUnits.isEmpty() || activeUnits.get(id) == null) {
            AdUnitConfig adConfig = AdConfigHelper.getPById(id);
            if (adConfig == null) {
                DebugLogger.debugTagged(TAG, "PId " + id + " match erro");
                return;
            }
            if (!placementUnits.containsKey(adConfig.getIdStr())) {
                DebugLogger.debugTagged(TAG, "PId " + id + " match erro unit name : " + adProvider.getAdType());
                return;
            }

            adProvider.markFailed(); // the failing unit counts in the check below
            // If this failure completes the round, activateUnit picks the first loaded unit, if
            // any.
            if (isPlacementExhausted(adConfig.getIdStr())) {
                activateUnit(context, adConfig.getIdStr());
            } else
                adProvider.markFailed();

            DebugLogger.debugTagged(TAG, "ad fail msg:" + msg);
            DebugLogger.debugTagged(TAG, "pld " + adConfig.getIdStr() + " failed ads name " + adProvider.getAdType() + " failed ads weight " + adConfig.getWeights() + " failed ads index " + adProvider.getIndex());
            // Sent for every handled failure, whether or not activation followed.
            adProvider.report(context, "fail", 1, adConfig.getIdStr(), 2);
            // The listener hears of the failure only when the failing unit's own isReady returns
            // true for the placement.
            if (adProvider.isReady(adConfig.getIdStr())) {
                notifyAdFail(id, msg);
            }
        }
    }

    /**
     * Looks up the placement through its config and returns silently if none matches.
     */
    public void notifyAdFinished(Context context, String id, boolean flag) {
        AdUnitConfig adConfig = AdConfigHelper.getPById(id);
        if (adConfig == null) {
            return;
        }
        DebugLogger.debugTagged(TAG, "ad Placement:" + adConfig.getIdStr() + " finish");
        // A stored tag routes the finish into VideoLoader.requestVideoAd with the same listener
        // and flag, and onAdFinish is not called. Without a tag the listener gets onAdFinish
        // directly.
        if (pendingTags.containsKey(adConfig.getIdStr())) {
            VideoLoader.getInstance().requestVideoAd(context, adConfig.getIdStr(), pendingTags.get(adConfig.getIdStr()),
                    listeners.get(adConfig.getIdStr()), flag);
        } else if (listeners.get(adConfig.getIdStr()) != null) {
            listeners.get(adConfig.getIdStr()).onAdFinish(adConfig.getIdStr(), flag);
        }
    }

    // Runs after the load timeout and activates a loaded unit from the same load round.
    private static final class AdReadyTask implements Runnable {
        private String placementId;
        /**
         * Holds the Activity passed to load until the task runs.
         */
        private Context context;
        private String roundToken;

        AdReadyTask(Context context, String placementId, String roundToken) {
            this.context = context;
            this.placementId = placementId;
            this.roundToken = roundToken;
        }

        @Override
        public void run() {
            try {
                // Nothing to do if a callback already activated a unit for this placement.
                if (!VideoAdManager.getInstance().activeUnits.isEmpty()) {
                    if (VideoAdManager.getInstance().activeUnits.get(placementId) != null) {
                        return;
                    }
                }
                if (null == VideoAdManager.getInstance().placementUnits) {
                    return;
                }
                List<AdProvider> units = VideoAdManager.getInstance().placementUnits.get(placementId);
                if (null == units) {
                    return;
                }
                if (units.isEmpty()) {
                    return;
                }

                // Activates only if some loaded unit still carries this round's token.
                // activateUnit then picks the first loaded unit in list order.
                for (int i = 0, size = units.size(); i < size; i++) {
                    if (!units.get(i).isLoaded()) {
                        continue;
                    }
                    if (TextUtils.equals(roundToken, units.get(i).getToken())) {
                        VideoAdManager.getInstance().activateUnit(context, placementId);
                        return;
                    }
                }
            } catch (Exception e) {
                // Exceptions are logged here and not rethrown.
                DebugLogger.error("AdReadyRunnable error", e);
            }
        }
    }
}
