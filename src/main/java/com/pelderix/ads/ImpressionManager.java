/*
 * Keeps a single shared manager that, when an ad campaign is displayed for a placement, records
 * the display in local storage and pings each of the campaign's impression tracker URLs. The flow
 * is getInstance, then show, which calls recordImpression and then sendImpression for each
 * tracker. sendImpression only hands a request to LoadExecutor, so the network work happens on
 * another thread after show has returned. An in-memory set of campaigns stops a second show from
 * recording or pinging again while the process lives. The static counters are touched by almost
 * every method.
 */
package com.pelderix.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.aiming.mdt.sdk.shell.LoadExecutor;
import com.aiming.mdt.sdk.util.IOUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

import org.json.JSONObject;

public class ImpressionManager {

    // Opaque-predicate counters; their parity guards the unreachable failing branches.
    private static int lastState = 0;
    private static int nextState = 1;

    /**
     * Returns the instance held by InstanceHolder. The holder class is initialized on its first
     * use, so the manager is created lazily, and JVM class initialization makes that creation
     * happen once even when several threads call here together.
     */
    public static ImpressionManager getInstance() {
        int i = nextState;
        lastState = ((((i | 1) << 1) - (i ^ 1)) % 128);
        ImpressionManager instance = InstanceHolder.get();
        int i2 = nextState;
        int i3 = i2 & 1;
        int i4 = (i2 ^ 1 | i3) << 1;
        int i5 = -((i2 | 1) & ~i3);
        lastState = (((i4 | i5) << 1) - (i5 ^ i4)) % 128;
        return instance;
    }

    private static final class InstanceHolder {
        private static int stateX = 0;
        private static int stateY = 1;
        /**
         * Built while the holder class is initialized, before its static block runs and before any
         * call to get can read it.
         */
        private static final ImpressionManager instance = new ImpressionManager();
        static {
            int i = stateY;
            int i2 = i & 41;
            stateX = ((i2 + (i ^ 41 | i2)) % 128);
        }

        static ImpressionManager get() {
            int i = stateY;
            int i2 = (i & ~59 | ~i & 59) + ((i & 59) << 1);
            stateX = i2 % 128;
            ImpressionManager value;
            if ((i2 % 2 != 0 ? 0 : 1) != 0) {
                value = instance;
            } else {
                value = instance;
                int length = ((Object[]) null).length;
            }
            int i3 = stateX;
            int i4 = ((i3 | 32) << 1) - (i3 ^ 32);
            int i5 = (i4 & ~0) + (i4 | 0xffffffff);
            stateY = i5 % 128;
            if ((i5 % 2 == 0 ? 55 : 48) != 48) {
                ((InstanceHolder) null).hashCode();
            }
            return value;
        }
    }

    /**
     * Campaigns already shown in this process. Membership relies on CampaignAd's equals and
     * hashCode. The set lives only in memory, so it is empty again after a restart, unlike the
     * per-day counts that recordImpression saves to preferences.
     */
    private final Set<CampaignAd> shownCampaigns = new HashSet<>();

    private ImpressionManager() {
    }

    /**
     * Steps happen in a fixed order: skip on a null or already-shown campaign, record the
     * impression, queue one request per tracker URL, then mark the campaign shown. Marking it last
     * means a campaign is only treated as done once all its trackers have been queued.
     */
    public void show(Context context, CampaignAd clInfo, String placement) {
        int i = nextState;
        lastState = ((((i ^ 92) + ((i & 92) << 1)) - 1) % 128);
        DebugLogger.debug(String.format("disp placement : %s", placement));
        // A null campaign is logged and ignored, with nothing recorded or sent.
        if ((clInfo == null ? 'T' : 14) != 14) {
            int i2 = lastState;
            int i3 = (i2 ^ 46) + ((i2 & 46) << 1);
            nextState = (((i3 | 0xffffffff) << 1) - ~i3) % 128;
            DebugLogger.debug("campaign not exist in click param");
            int i4 = lastState;
            nextState = (((i4 ^ 86) + ((i4 & 86) << 1)) - 1) % 128;
            return;
        }
        // A repeat show of the same campaign returns here, so the stored count and the trackers
        // are not hit twice.
        if ((this.shownCampaigns.contains(clInfo) ? '\n' : '!') == '\n') {
            int i5 = lastState;
            int i6 = i5 & 105;
            int i7 = i5 ^ 105 | i6;
            nextState = ((i6 & i7) + (i7 | i6)) % 128;
            DebugLogger.debug("campaign has show");
            int i8 = nextState;
            lastState = (((((i8 | 66) << 1) - (i8 ^ 66)) - 1) % 128);
            return;
        }
        // The count is saved before any tracker is queued, so it is stored even if queueing a
        // tracker later fails.
        recordImpression(context, clInfo, placement);
        Iterator<String> it = clInfo.getImpTrackers().iterator();
        int i9 = nextState;
        int i10 = i9 & ~65 | ~i9 & 65;
        int i11 = (i9 & 65) << 1;
        lastState = (((i10 | i11) << 1) - (i11 ^ i10)) % 128;
        while (true) {
            if ((it.hasNext() ? 'U' : 'R') != 'U') {
                break;
            }
            int i12 = nextState;
            int i13 = (i12 ^ 109 | i12 & 109) << 1;
            int i14 = -(~i12 & 109 | i12 & ~109);
            lastState = ((i13 & i14) + (i14 | i13)) % 128;
            String next = it.next();
            // sendImpression only queues work, so HTTP errors happen on the executor thread and
            // never reach this catch. Only a failure while queueing lands here, and returning
            // skips the add at 130. A later show will then record again and resend every tracker,
            // including those already queued.
            try {
                sendImpression(next);
            } catch (Exception ex) {
                DebugLogger.error("dispUrls error", ex);
                return;
            }
            int i15 = nextState;
            int i16 = i15 & 97;
            lastState = (i16 + (i15 ^ 97 | i16)) % 128;
            int i17 = lastState;
            int i18 = i17 & 27;
            int i19 = i17 ^ 27 | i18;
            nextState = ((i18 ^ i19) + ((i19 & i18) << 1)) % 128;
        }
        // Only reached after every tracker URL was queued without an exception.
        this.shownCampaigns.add(clInfo);
        int i20 = lastState + 9 - 1;
        int i21 = ((i20 | 0xffffffff) << 1) - ~i20;
        nextState = i21 % 128;
        if ((i21 % 2 != 0 ? 1 : 0) != 1) {
            int length = ((Object[]) null).length;
        }
    }

    /**
     * Queues one fire-and-forget GET-style request for url on LoadExecutor and returns at once.
     * The result is only logged; nothing reports back to show.
     */
    private void sendImpression(String url) {
        LoadExecutor.execute(new Runnable() {

            private static int runState = 1;
            private static int runCounter = 0;

            @Override
            public void run() {
                HttpURLConnection conn = null;
                Throwable failure = null;
                try {
                    // Surrounding whitespace is trimmed first. A malformed URL or a non-HTTP
                    // scheme throws inside the try and is handled as a failure below.
                    conn = (HttpURLConnection) new URL(url.trim()).openConnection();
                    // Connect and read each wait at most 30 000 ms, so a dead tracker host ties up
                    // an executor thread for up to a minute.
                    conn.setConnectTimeout(30 * 1000);
                    conn.setReadTimeout(30 * 1000);
                    conn.setInstanceFollowRedirects(true);
                    conn.connect();
                    // getResponseCode forces the request to complete. Any status, including 4xx or
                    // 5xx, counts as success here, because only thrown exceptions set failure.
                    DebugLogger.debug("impr success :" + conn.getResponseCode() + " " + conn.getResponseMessage());
                } catch (Throwable ex) {
                    failure = ex;
                }
                if (failure == null) {
                    boolean closed = true;
                    if (conn != null) {
                        int i1 = runCounter;
                        int i2 = ((i1 ^ 51 | i1 & 51) << 1) - ~-(~i1 & 51 | i1 & ~51) - 1;
                        runState = i2 % 128;
                        try {
                            if (i2 % 2 == 0) {
                                // Opening and closing the response stream lets the connection be
                                // released. For an error status, HttpURLConnection throws
                                // IOException from getInputStream, which is logged below as
                                // imprRequest error.
                                conn.getInputStream().close();
                                int trap = 14 / 0;
                            } else {
                                conn.getInputStream().close();
                            }
                        } catch (IOException ex) {
                            DebugLogger.error("imprRequest error", ex);
                            closed = false;
                        }
                    }
                    if (closed) {
                        int i3 = runCounter;
                        int i4 = i3 ^ 13;
                        int i5 = -(-((i3 & 13) << 1));
                        runState = ((i4 & i5) + (i5 | i4)) % 128;
                    }
                    // Runs whether or not closing the stream succeeded.
                    IOUtil.close(conn);
                    int i6 = runState;
                    int i7 = i6 & 101;
                    int i8 = (i6 ^ 101 | i7) << 1;
                    int i9 = -((i6 | 101) & ~i7);
                    runCounter = ((i8 & i9) + (i9 | i8)) % 128;
                } else {
                    // The logged flag is set only after logging returns, so the cleanup in finally
                    // runs only when DebugLogger.error itself throws. That throwable then leaves
                    // run after the cleanup.
                    boolean logged = false;
                    try {
                        DebugLogger.error("impr error :", failure);
                        logged = true;
                    } finally {
                        if (!logged) {
                            boolean closedOnFailure = true;
                            if (conn != null) {
                                try {
                                    conn.getInputStream().close();
                                } catch (IOException ex) {
                                    DebugLogger.error("imprRequest error", ex);
                                    closedOnFailure = false;
                                }
                                if (closedOnFailure) {
                                    int i10 = runCounter;
                                    int i11 = i10 & 7;
                                    runState = (i11 + (i10 ^ 7 | i11)) % 128;
                                }
                            }
                            if (closedOnFailure) {
                                int i12 = runState;
                                int i13 = (i12 | 71) << 1;
                                int i14 = -(~i12 & 71 | i12 & ~71);
                                runCounter = (((i13 | i14) << 1) - (i14 ^ i13)) % 128;
                            }
                            IOUtil.close(conn);
                        }
                    }
                    // Even after a failed request the stream close is attempted on a connection
                    // object that was created. An IOException from it is logged and swallowed,
                    // while other exception types propagate out of run.
                    boolean closed = true;
                    if (conn != null) {
                        try {
                            conn.getInputStream().close();
                        } catch (IOException ex) {
                            DebugLogger.error("imprRequest error", ex);
                            closed = false;
                        }
                        if (closed) {
                            int i15 = runState;
                            int i16 = i15 & ~65 | ~i15 & 65;
                            int i17 = (i15 & 65) << 1;
                            runCounter = ((i16 ^ i17) + ((i17 & i16) << 1)) % 128;
                        }
                    }
                    if (closed) {
                        int i18 = runState;
                        int i19 = (i18 & 124) + (i18 | 124);
                        runCounter = (((i19 | 0xffffffff) << 1) - ~i19) % 128;
                    }
                    IOUtil.close(conn);
                    int i20 = runCounter;
                    runState = ((i20 & 26) + (i20 | 26) - 1) % 128;
                }
                int i21 = runState + 37 - 1;
                int i22 = ((i21 | 0xffffffff) << 1) - ~i21;
                runCounter = i22 % 128;
                if ((i22 % 2 != 0 ? 26 : 47) != 26) {
                    return;
                }
                int length = ((Object[]) null).length;
            }
        });
        int i11 = lastState;
        nextState = (((i11 ^ 11 | i11 & 11) << 1) - ~-(~i11 & 11 | i11 & ~11) - 1) % 128;
    }

    /**
     * Increments a per-day, per-placement, per-campaign impression count saved as JSON in the
     * c_cache preferences. All errors are swallowed, so show goes on to fire trackers anyway.
     */
    private void recordImpression(Context context, CampaignAd clInfo, String placement) {
        try {
            // Mode 0 is MODE_PRIVATE.
            SharedPreferences sharedPreferences = context.getSharedPreferences("c_cache", 0);
            // Locale.US keeps the digits ASCII. The formatter uses the device's default time zone,
            // so a new key starts at local midnight.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
            String todayStr = dateFormat.format(new Date());
            // For placement home and campaign id 7 the key is the eight-digit day followed by
            // _home_7. A null placement becomes the text null inside the key.
            String key = todayStr + "_" + placement + "_" + clInfo.getCampaignId();
            JSONObject impression;
            String clInfoStr = sharedPreferences.getString(key, "");
            // A missing key returns the default empty string, so the first impression of the day
            // starts a fresh object.
            if (TextUtils.isEmpty(clInfoStr) ? false : true) {
                impression = new JSONObject(clInfoStr);
                int i = nextState;
                int i2 = i & ~77 | ~i & 77;
                int i3 = (i & 77) << 1;
                lastState = ((i2 ^ i3) + ((i3 & i2) << 1)) % 128;
            } else {
                impression = new JSONObject();
                int i = nextState;
                int i2 = i & ~73 | ~i & 73;
                int i3 = -(-((i & 73) << 1));
                lastState = ((i2 ^ i3) + ((i3 & i2) << 1)) % 128;
            }
            impression.put("cid", clInfo.getCampaignId());
            // optInt yields 0 when impr_count is absent, so the stored count goes 1, 2, 3 on
            // successive days' first, second and third record for the same key.
            impression.put("impr_count", 1 + impression.optInt("impr_count"));
            impression.put("last_impr", System.currentTimeMillis());
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putString(key, impression.toString());
            // apply writes to disk asynchronously and reports no failure to this code.
            edit.apply();
            int i4 = lastState;
            int i5 = i4 & ~7 | ~i4 & 7;
            int i6 = (i4 & 7) << 1;
            nextState = ((i5 ^ i6) + ((i6 & i5) << 1)) % 128;
        } catch (Throwable ex) {
            DebugLogger.error("saveClInfo error :", ex);
        }
        int i7 = lastState;
        int i8 = i7 | 109;
        int i9 = (i8 << 1) - ~-(~(i7 & 109) & i8) - 1;
        nextState = i9 % 128;
        if ((i9 % 2 == 0 ? 16 : 90) != 16) {
            return;
        }
        int length = ((Object[]) null).length;
    }
}
