/*
 * A JUnit rule that starts AdServer before each test and stops it after. Creative weights raised
 * through first() are remembered and written back in after(), so a forced draw does not carry into
 * later tests. await drives the Robolectric main looper while polling a condition, and the tests
 * use it for every asynchronous result.
 */
package com.pelderix.ads;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import adserver.AdServer;

/** Runs the SDK's server stand-in for one test and puts the settings' weights back after it. */
public class AdsRule extends ExternalResource {
    AdServer server;
    final Context context = RuntimeEnvironment.getApplication();
    /** Listener calls in arrival order. */
    final List<String> calls = new CopyOnWriteArrayList<>();
    /**
     * Holds each changed creative's original weight, to be restored in after().
     */
    private final Map<AdCreative, Integer> weights = new HashMap<>();

    @Override
    protected void before() throws Exception {
        server = new AdServer();
        server.start();
    }

    @Override
    protected void after() {
        server.stop();
        for (Map.Entry<AdCreative, Integer> e : weights.entrySet()) e.getKey().setWeight(e.getValue());
    }

    /** Makes the creative of type go first in placement pid's weighted draw. */
    AdUnitConfig first(String pid, String type) {
        AdUnitConfig config = PlacementSelector.getPlacement(context, pid);
        AdCreative creative = config.getCreatives().get(type);
        // putIfAbsent keeps the first value seen, so calling first() twice still restores the true
        // original weight.
        weights.putIfAbsent(creative, creative.getWeight());
        // 1 << 30 is 1073741824, which far outweighs ordinary weights, so the draw all but always
        // picks this creative.
        creative.setWeight(1 << 30);
        return config;
    }

    /** Idles the main looper until the condition holds (10 s at most); returns it. */
    static boolean await(BooleanSupplier condition) {
        // 200 rounds with a 50 ms sleep give the roughly 10 s limit.
        for (int i = 0; i < 200; i++) {
            // Idling runs the tasks queued on the main looper before each check, so callbacks
            // posted there are delivered.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt is rethrown unchecked, so await keeps a plain boolean signature.
                throw new IllegalStateException(e);
            }
        }
        return false;
    }

    /** Waits until a load report (/lr) of each status reached the server. */
    boolean reported(String... statuses) {
        // Every status must match some /lr request whose query ends with "&t=<status>". The order
        // of arrival does not matter.
        return await(() -> Arrays.stream(statuses).allMatch(t -> server.requests("/lr").stream().anyMatch(r -> r.query.endsWith("&t=" + t))));
    }

    boolean awaitCall(String prefix) {
        return await(() -> calls.stream().anyMatch(c -> c.startsWith(prefix)));
    }
}
