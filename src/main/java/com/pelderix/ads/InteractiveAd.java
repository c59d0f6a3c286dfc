/*
 * Runs a list of interactive ad units through the AdtLoader lifecycle. buildItems obtains the
 * units, and prepareItem loads each one through bindAdInstance. notifySuccess forwards a finished
 * unit to notifyReady, and show displays and reports the unit held in loaded once isReady agrees.
 * reportError and notifyReady are the only callers of the listener, and destroy tears down the
 * selected unit and then the item list. Each method also advances the two static counters, and
 * every stored counter stays between 0 and 127 because each update adds a non-negative amount and
 * takes the result modulo 128.
 */
package com.pelderix.ads;

import android.content.Context;

import com.aiming.mdt.sdk.ad.interactivead.IInteractiveEvent;
import com.aiming.mdt.sdk.ad.interactivead.InteractiveAdListener;

import java.util.Iterator;
import java.util.List;

/**
 * Interactive ad placement. Units come from AdItemFactory with this object as their event sink.
 * Ready and failure events go to the listener supplied at construction.
 */
public class InteractiveAd extends AdtLoader implements IInteractiveEvent {
    // Counters that drive the branch checks in every method.
    private static int rotationIndex = 0;
    /**
     * Both counters are static, so every instance shares and advances them. Each update adds a
     * constant and keeps the sum modulo 128. For example, prepareItem with rotationCounter = 1 sets
     * rotationIndex = 1 + 33 = 34 and then rotationCounter = 34 + 53 = 87.
     */
    private static int rotationCounter = 1;
    /**
     * Set only by the constructor and returned by getListener; it may be null, and then ready and
     * failure events are dropped.
     */
    private InteractiveAdListener listener;

    /**
     * bindAdInstance rewrites both counters, and the closing step starts from the rotationIndex it
     * leaves. So with rotationCounter = 1 and a non-null unit, bindAdInstance leaves rotationIndex
     * at 54 and the counter ends at 54 + 53 = 107.
     */
    @Override
    protected void prepareItem(AdItem adItem) {
        int state = rotationCounter;
        int x = state & 0x21;
        int y = -(-(state ^ 0x21 | x));
        int next = (x & y) + (y | x);
        rotationIndex = next % 128;
        bindAdInstance((AdUnit) adItem);
        state = rotationIndex;
        next = (state & ~0x35 | ~state & 0x35) + ((state & 0x35) << 1);
        rotationCounter = next % 128;
    }

    /**
     * Sets rotationIndex to rotationCounter + 91, then lets resetState move rotationCounter, then
     * sets rotationCounter to rotationIndex + 81. resetState leaves rotationIndex alone, so a
     * counter of 87 gives index 50 and a final counter of 3.
     */
    @Override
    protected void requestItem(AdItem adItem) {
        int next = rotationCounter + 92 - 1;
        rotationIndex = next % 128;
        resetState((AdUnit) adItem);
        int state = rotationIndex;
        int x = state & 0x51;
        next = ((state | 0x51) & ~x) + (x << 1);
        rotationCounter = next % 128;
    }

    /**
     * Sets rotationCounter to rotationIndex + 103 and hands the unit to notifyReady. It then
     * starts from the counter notifyReady left: x is that counter + 70 and ~x + 2x equals x − 1,
     * so rotationIndex becomes counter + 69.
     */
    @Override
    protected void notifySuccess(AdItem adItem) {
        int state = rotationIndex;
        int x = state & 0x67;
        int y = (state ^ 0x67 | x) << 1;
        int z = -((state | 0x67) & ~x);
        int next = ((y | z) << 1) - (z ^ y);
        rotationCounter = next % 128;
        if ((next % 2 == 0 ? 0 : 1) != 0) {
            notifyReady((AdUnit) adItem);
        } else {
            notifyReady((AdUnit) adItem);
            int length = ((Object[]) null).length;
        }
        state = rotationCounter;
        x = ((state | 0x46) << 1) - (state ^ 0x46);
        next = ~x + ((x & ~0) << 1);
        rotationIndex = next % 128;
        if ((next % 2 != 0 ? 57 : 39) != 39) {
            int crash = 96 / 0;
        }
    }

    /**
     * The listener is stored before init is called; the 3 passed here is also the last argument
     * that show gives to report.
     */
    public InteractiveAd(Context context, AdUnitConfig config, InteractiveAdListener listener) {
        this.listener = listener;
        init(context, config, 3);
    }

    /**
     * The factory singleton builds the units with this object as the third argument, and the list
     * is returned unchanged. Because (s ^ c) + 2(s & c) equals s + c, rotationIndex first becomes
     * rotationCounter + 123 modulo 128.
     */
    @Override
    protected List<AdUnit> buildItems(Context context, AdUnitConfig config) {
        int state = rotationCounter;
        int next = (state & ~0x7b | ~state & 0x7b) + ((state & 0x7b) << 1);
        rotationIndex = next % 128;
        List<AdUnit> list;
        if ((next % 2 != 0 ? 47 : 51) != 51) {
            list = AdItemFactory.getInstance().buildInteractiveItems(context, config, this);
            int length = ((Object[]) null).length;
        } else {
            list = AdItemFactory.getInstance().buildInteractiveItems(context, config, this);
        }
        return list;
    }

    /**
     * startLoad runs on every path and the context argument is unused. x = s & 77 and y = s | 77
     * sum to s + 77, which becomes the new rotationCounter.
     */
    @Override
    public void load(Context context) {
        int state = rotationIndex;
        int x = state & 0x4d;
        int y = state ^ 0x4d | x;
        int next = ((x | y) << 1) - (y ^ x);
        rotationCounter = next % 128;
        if ((next % 2 != 0 ? 0 : 1) != 0) {
            startLoad();
            ((InteractiveAd) null).superHashCode();
        } else {
            startLoad();
        }
    }

    /**
     * Nothing is shown unless isReady returns true. isReady overwrites both counters after
     * rotationIndex is set here, so the +75 step reads the index it left. When ready, the loaded
     * unit is shown and then reported with "show" and the config's placement id.
     */
    @Override
    public void show(Context context) {
        int state = rotationCounter;
        int x = state & 0x25;
        int y = state ^ 0x25 | x;
        int next = (x & y) + (y | x);
        rotationIndex = next % 128;
        if ((isReady() ? 41 : 6) != 6) {
            next = rotationIndex + 76 - 1;
            rotationCounter = next % 128;
            ((AdUnit) this.loaded).show(context);
            ((AdUnit) this.loaded).report(context, "show", 5, this.config.getPlacementId(), 3);
            state = rotationIndex;
            next = ((state | 0x29) << 1) - (state ^ 0x29);
            rotationCounter = next % 128;
        }
        state = rotationCounter;
        // x is 2(s | 15) and y is −(s ^ 15), so their sum is s + 15; this runs whether or not
        // anything was shown.
        x = (state ^ 0xf | state & 0xf) << 1;
        y = -(~state & 0xf | state & ~0xf);
        next = (x & y) + (y | x);
        rotationIndex = next % 128;
    }

    /**
     * Returns false when loaded is null or its unit is not ready. Example: rotationCounter 3 gives
     * rotationIndex 28 before the unit check. A ready unit then yields counter 143 mod 128 = 15,
     * which is odd, so true is returned and rotationIndex ends at 15 + 43 = 58.
     */
    @Override
    public boolean isReady() {
        int state = rotationCounter;
        int x = state & 0x17;
        int next = ((state ^ 0x17 | x) << 1) - ((state | 0x17) & ~x);
        rotationIndex = next % 128;
        AdItem current = this.loaded;
        boolean ready = false;
        checked: {
            notReady: {
                if ((current != null ? 0 : 1) != 1) {
                    state = rotationCounter;
                    x = state & 0x19;
                    int y = (state ^ 0x19 | x) << 1;
                    int z = -((state | 0x19) & ~x);
                    next = ((y | z) << 1) - (z ^ y);
                    rotationIndex = next % 128;
                    if ((next % 2 != 0 ? 1 : 0) != 0) {
                        boolean unitReady = ((AdUnit) this.loaded).isReady();
                        int length = ((Object[]) null).length;
                        if ((unitReady ? 0 : 1) == 1) {
                            break notReady;
                        }
                    } else if ((((AdUnit) this.loaded).isReady() ? 0 : 1) == 1) {
                        break notReady;
                    }
                    // ~x + (x << 1) equals x − 1, so rotationCounter becomes rotationIndex + 115,
                    // and ready is set only when that value is odd.
                    x = rotationIndex + 116;
                    next = ~x + ((x & ~0) << 1);
                    rotationCounter = next % 128;
                    if ((next % 2 == 0 ? 1 : 0) != 1) {
                        ready = true;
                    }
                    state = rotationCounter;
                    next = (state & 0x21) - ~-(-(state | 0x21)) - 1;
                    rotationIndex = next % 128;
                    break checked;
                }
            }
            // Reached when loaded is null or its unit is not ready; ready stays false and
            // rotationCounter becomes rotationIndex + 57.
            state = rotationIndex;
            x = state & 0x39;
            next = ((state | 0x39) & ~x) - ~(x << 1) - 1;
            rotationCounter = next % 128;
        }
        state = rotationCounter;
        next = (state ^ 0x2b) + ((state & 0x2b) << 1);
        rotationIndex = next % 128;
        if ((next % 2 != 0 ? 85 : 57) != 57) {
            ((InteractiveAd) null).superHashCode();
        }
        return ready;
    }

    /**
     * Destroys selected when it is non-null, then every unit in items when the list is non-null; a
     * null field is skipped, and neither field is cleared afterwards.
     */
    @Override
    public void destroy() {
        int state = rotationIndex;
        int next = (state ^ 0x59) - ~-(-((state & 0x59) << 1)) - 1;
        rotationCounter = next % 128;
        selectedDone: {
            if ((next % 2 == 0 ? 0 : 1) != 0) {
                if ((this.selected != null ? 0 : 1) == 1) {
                    break selectedDone;
                }
            } else {
                AdItem selectedItem = this.selected;
                int crash = 89 / 0;
                if ((selectedItem != null ? 16 : 51) == 51) {
                    break selectedDone;
                }
            }
            state = rotationIndex;
            // 2(s | 5) plus −(s ^ 5) is s + 5; both parity branches below destroy the selected
            // unit.
            int x = (state | 5) << 1;
            int y = -(~state & 5 | state & ~5);
            next = (x ^ y) + ((y & x) << 1);
            rotationCounter = next % 128;
            if ((next % 2 == 0 ? 1 : 0) != 1) {
                ((AdUnit) this.selected).destroy();
            } else {
                ((AdUnit) this.selected).destroy();
                int crash = 64 / 0;
            }
        }
        itemsDone: {
            if ((items != null ? 0 : 1) != 1) {
                state = rotationIndex;
                int x = state ^ 0xb;
                next = ((state & 0xb | x) << 1) - x;
                rotationCounter = next % 128;
                Iterator<AdUnit> iterator = items.iterator();
                next = rotationIndex + 27;
                rotationCounter = next % 128;
                firstPass: {
                    if ((next % 2 == 0 ? 39 : 21) == 21) {
                        while ((iterator.hasNext() ? 0 : 1) != 1) {
                            state = rotationIndex;
                            next = (state & 0x6b) + (state | 0x6b);
                            rotationCounter = next % 128;
                            if ((next % 2 == 0 ? 0 : 1) != 1) {
                                iterator.next().destroy();
                                int crash = 27 / 0;
                            } else {
                                iterator.next().destroy();
                            }
                            state = rotationCounter;
                            x = state ^ 0x73;
                            int y = -(-((state & 0x73) << 1));
                            next = ((x | y) << 1) - (y ^ x);
                            rotationIndex = next % 128;
                            // Leaving firstPass early does not end teardown: control reaches the
                            // second loop, which keeps draining the same iterator, so each
                            // remaining unit is still destroyed.
                            if ((next % 2 != 0 ? 1 : 0) == 1) {
                                break firstPass;
                            }
                        }
                        break itemsDone;
                    }
                }
                // Entered directly when the counter was even at the branch above; each pass adds
                // 107 to rotationCounter and then 115 to rotationIndex, as the first loop does.
                while ((iterator.hasNext() ? 0 : 1) != 1) {
                    state = rotationIndex;
                    next = (state & 0x6b) + (state | 0x6b);
                    rotationCounter = next % 128;
                    if ((next % 2 == 0 ? 0 : 1) != 1) {
                        iterator.next().destroy();
                        int crash = 27 / 0;
                    } else {
                        iterator.next().destroy();
                    }
                    state = rotationCounter;
                    x = state ^ 0x73;
                    int y = -(-((state & 0x73) << 1));
                    next = ((x | y) << 1) - (y ^ x);
                    rotationIndex = next % 128;
                }
            }
        }
        state = rotationIndex;
        next = (state & ~0x3d | ~state & 0x3d) - ~((state & 0x3d) << 1) - 1;
        rotationCounter = next % 128;
    }

    /**
     * Loads a non-null unit with the loader's context; for a null unit only the counters move.
     */
    protected void bindAdInstance(AdUnit adUnit) {
        int next = rotationCounter + 43;
        rotationIndex = next % 128;
        if ((adUnit != null ? 16 : 57) != 57) {
            int state = rotationCounter;
            int x = state & 0x35;
            next = ((state | 0x35) & ~x) - ~-(-(x << 1)) - 1;
            rotationIndex = next % 128;
            adUnit.load(this.context);
            state = rotationIndex;
            next = (state ^ 0x3a) + ((state & 0x3a) << 1) + 0 - 1;
            rotationCounter = next % 128;
        }
        int state = rotationIndex;
        next = (state ^ 0x64) + ((state & 0x64) << 1);
        // 0xffffffff is −1 as an int, so (next & ~0) + (next | −1) is next − 1, and
        // rotationCounter ends at rotationIndex + 99.
        next = (next & ~0) + (next | 0xffffffff);
        rotationCounter = next % 128;
        if ((next % 2 == 0 ? 41 : 74) != 74) {
            int crash = 17 / 0;
        }
    }

    /**
     * Passes the message to onADFail when a listener is set, otherwise drops it. The counter steps
     * add 5, 17, 91 and 5 in turn, so rotationIndex 10 gives counter 15, index 32, counter 123 and
     * index 0.
     */
    @Override
    protected void reportError(String message) {
        int state = rotationIndex;
        int x = state & 5;
        int y = state ^ 5 | x;
        int next = ((x | y) << 1) - (y ^ x);
        rotationCounter = next % 128;
        if ((this.listener != null ? 82 : 34) != 34) {
            state = rotationCounter;
            next = ((state | 0x11) << 1) - (state ^ 0x11);
            rotationIndex = next % 128;
            if ((next % 2 != 0 ? 97 : 53) != 53) {
                this.listener.onADFail(message);
                int length = ((Object[]) null).length;
            } else {
                this.listener.onADFail(message);
            }
            state = rotationIndex;
            next = (state & 0x5c) + (state | 0x5c) - 0 - 1;
            rotationCounter = next % 128;
        }
        state = rotationCounter;
        x = state & 5;
        y = state | 5;
        next = ((x | y) << 1) - (y ^ x);
        rotationIndex = next % 128;
    }

    /**
     * Calls onADReady only when a listener is set. Adding 42 and then subtracting one leaves
     * rotationCounter at rotationIndex + 41.
     */
    protected void notifyReady(AdUnit adUnit) {
        int state = rotationIndex;
        int next = (state ^ 0x2a) + ((state & 0x2a) << 1);
        next = (next & ~0) + (next | 0xffffffff);
        rotationCounter = next % 128;
        notified: {
            if ((next % 2 == 0 ? 83 : 70) != 70) {
                InteractiveAdListener current = this.listener;
                int crash = 33 / 0;
                if ((current != null ? 35 : 53) != 35) {
                    break notified;
                }
            } else if ((this.listener != null ? 72 : 80) == 80) {
                break notified;
            }
            this.listener.onADReady();
            state = rotationCounter;
            int x = (state | 0x73) << 1;
            int y = -(~state & 0x73 | state & ~0x73);
            next = ((x | y) << 1) - (y ^ x);
            rotationIndex = next % 128;
        }
        state = rotationCounter;
        next = (state & 0x58) + (state | 0x58);
        // With (next | −1) equal to −1, ((next | −1) << 1) − ~next reduces to next − 1, so
        // rotationIndex becomes rotationCounter + 87, and an even result returns.
        next = ((next | 0xffffffff) << 1) - ~next;
        rotationIndex = next % 128;
        if ((next % 2 != 0 ? 49 : 87) != 49) {
            return;
        }
        int crash = 98 / 0;
    }

    /**
     * Returns the field as read before the second counter step. rotationIndex becomes
     * rotationCounter + 105, and rotationCounter then becomes that value + 103.
     */
    public InteractiveAdListener getListener() {
        int state = rotationCounter;
        int x = state & 0x69;
        int y = state | 0x69;
        int next = ((x | y) << 1) - (y ^ x);
        rotationIndex = next % 128;
        InteractiveAdListener current = this.listener;
        state = rotationIndex;
        x = state ^ 0x67;
        y = (state & 0x67 | x) << 1;
        int z = -x;
        next = (y & z) + (y | z);
        rotationCounter = next % 128;
        return current;
    }

    /**
     * Ignores the unit and only moves rotationCounter to rotationIndex + 49, since 2(s | 49) − (s
     * ^ 49) equals s + 49; for example, 50 gives 99.
     */
    protected void resetState(AdUnit adUnit) {
        int state = rotationIndex;
        int x = (state ^ 0x31 | state & 0x31) << 1;
        int y = -(~state & 0x31 | state & ~0x31);
        int next = (x ^ y) + ((y & x) << 1);
        rotationCounter = next % 128;
        if ((next % 2 == 0 ? 0 : 1) != 1) {
            int length = ((Object[]) null).length;
        }
    }

    /**
     * Returns the superclass hashCode for this instance.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
