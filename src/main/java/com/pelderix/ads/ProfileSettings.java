/*
 * Holds an ad profile's settings: scalar values with getters and setters, three booleans decoded
 * from a flag word, and four lookup maps for string values, numbered placements, named creatives
 * and per-SDK hosts. Three map setters store read-only views, and the find and host lookups
 * resolve one key against those maps, returning null when nothing matches. Alongside this,
 * accessors step two static counters shared by every instance, each kept in 0 to 127 by modulo
 * 128. Several methods branch on their parity, so which branch runs depends on the order of calls
 * made across all instances.
 */
package com.pelderix.ads;

import java.util.Collections;
import java.util.Map;

public class ProfileSettings {
    // Rolling counters; their parity decides where the deliberate faults below fire.
    private static int cycle = 0;
    /**
     * Starts at 1 while cycle starts at 0; each update derives one counter from the other plus a
     * constant.
     */
    private static int phase = 1;
    private boolean enabled;
    private boolean visible;
    private int size;
    private int flags;
    private int offset;
    private int index;
    private int depth;
    private int height;
    private int level;
    private int mode;
    /**
     * Written only by setFlags, from bit 2 of the flag word.
     */
    private boolean tracked;
    private int total;
    private int maxLength;
    /**
     * Written only by setFlags, from bit 0 of the flag word.
     */
    private boolean readOnly;
    /**
     * Written only by setFlags, from bit 1 of the flag word.
     */
    private boolean compact;
    private int rate;
    /**
     * Maps start empty rather than null, so lookups made before any setter return null instead of
     * throwing.
     */
    private Map<String, String> values = Collections.emptyMap();
    /**
     * Keyed by numeric placement id; findPlacement turns string ids into this key.
     */
    private Map<Integer, AdUnitConfig> placements = Collections.emptyMap();
    private Map<String, AdCreative> sections = Collections.emptyMap();
    private Map<SdkType, String> hosts = Collections.emptyMap();

    public void setValues(Map<String, String> values) {
        cycle = (phase + 21) % 128;
        // Stored as a read-only view, not a copy: nobody can modify it through getValues, but
        // later changes the caller makes to the passed map still show through. A null map throws
        // NullPointerException here, before the field changes.
        this.values = Collections.unmodifiableMap(values);
        phase = (cycle + 45) % 128;
    }

    /**
     * Returns the stored view itself, so every caller shares it; any put or remove on it throws
     * UnsupportedOperationException.
     */
    public Map<String, String> getValues() {
        Map<String, String> values;
        cycle = (phase + 111) % 128;
        if (cycle % 2 != 0) {
            values = this.values;
            ((ProfileSettings) null).baseHashCode();
        } else {
            values = this.values;
        }
        cycle = (phase + 85) % 128;
        return values;
    }

    public void setPlacements(Map<Integer, AdUnitConfig> placements) {
        phase = (cycle + 3) % 128;
        // Wrapped the same way as values, so placements are read-only to anyone holding the result
        // of getPlacements.
        this.placements = Collections.unmodifiableMap(placements);
        cycle = (phase + 27) % 128;
        if (cycle % 2 != 0) {
            int fault = 35 / 0;
        }
    }

    public void setHosts(Map<SdkType, String> hosts) {
        phase = (cycle + 51) % 128;
        // Read-only view of the caller's map, as with the other wrapped setters; getHost reads
        // through it.
        this.hosts = Collections.unmodifiableMap(hosts);
        cycle = (phase + 125) % 128;
        if (cycle % 2 != 0) {
            ((ProfileSettings) null).baseHashCode();
        }
    }

    public Map<Integer, AdUnitConfig> getPlacements() {
        cycle = (phase + 63) % 128;
        Map<Integer, AdUnitConfig> placements = this.placements;
        phase = (cycle + 119) % 128;
        if (phase % 2 == 0) {
            int fault = 47 / 0;
        }
        return placements;
    }

    /**
     * Resolves a string placement id against the integer-keyed map, returning null for both
     * unparseable ids and ids with no entry.
     */
    public AdUnitConfig findPlacement(String placementId) {
        phase = (cycle + 57) % 128;
        AdUnitConfig placement;
        try {
            // Integer.parseInt accepts an optional sign and leading zeros, so "042" finds key 42;
            // null, "", "4a" or a number beyond the int range throw NumberFormatException, which
            // the catch turns into null.
            placement = this.placements.get(Integer.parseInt(placementId));
        } catch (Exception e) {
            return null;
        }
        cycle = (phase + 77) % 128;
        return placement;
    }

    /**
     * Looks the creative up by exact name; the catch matters because sections may hold a null map
     * or a map whose get rejects the key, and either case yields null instead of an exception.
     */
    public AdCreative findSection(String str) {
        cycle = (phase + 41) % 128;
        AdCreative adCreative;
        try {
            adCreative = this.sections.get(str);
        } catch (Exception e) {
            return null;
        }
        phase = (cycle + 39) % 128;
        return adCreative;
    }

    public String getHost(SdkType sdkType) {
        phase = (cycle + 35) % 128;
        // A type with no host yields null.
        String host = this.hosts.get(sdkType);
        cycle = (phase + 105) % 128;
        return host;
    }

    public void setRate(int rate) {
        phase = (cycle + 89) % 128;
        if (phase % 2 != 0) {
            this.rate = rate;
        } else {
            this.rate = rate;
            ((ProfileSettings) null).baseHashCode();
        }
    }

    public int getRate() {
        cycle = (phase + 27) % 128;
        int rate;
        if (cycle % 2 == 0) {
            rate = this.rate;
        } else {
            rate = this.rate;
            int fault = 10 / 0;
        }
        return rate;
    }

    public int getLevel() {
        cycle = (phase + 99) % 128;
        int level = this.level;
        phase = (cycle + 33) % 128;
        return level;
    }

    public void setLevel(int level) {
        phase = (cycle + 105) % 128;
        this.level = level;
        cycle = (phase + 13) % 128;
        if (cycle % 2 != 0) {
            int length = ((Object[]) null).length;
        }
    }

    public int getDepth() {
        phase = (cycle + 19) % 128;
        int depth = this.depth;
        phase = (cycle + 1) % 128;
        return depth;
    }

    public void setDepth(int depth) {
        cycle = (phase + 49) % 128;
        if (cycle % 2 != 0) {
            this.depth = depth;
            ((ProfileSettings) null).baseHashCode();
        } else {
            this.depth = depth;
        }
        phase = (cycle + 109) % 128;
        if (phase % 2 == 0) {
            ((ProfileSettings) null).baseHashCode();
        }
    }

    public boolean getVisible() {
        phase = (cycle + 95) % 128;
        boolean visible = this.visible;
        phase = (cycle + 5) % 128;
        return visible;
    }

    public void setVisible(boolean visible) {
        phase = (cycle + 47) % 128;
        if (phase % 2 == 0) {
            this.visible = visible;
            ((ProfileSettings) null).baseHashCode();
        } else {
            this.visible = visible;
        }
    }

    public boolean getEnabled() {
        phase = (cycle + 117) % 128;
        boolean enabled;
        if (phase % 2 == 0) {
            enabled = this.enabled;
            int fault = 11 / 0;
        } else {
            enabled = this.enabled;
        }
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        cycle = (phase + 97) % 128;
        this.enabled = enabled;
        cycle = (phase + 75) % 128;
    }

    public void setOffset(int offset) {
        cycle = (phase + 111) % 128;
        this.offset = offset;
        phase = (cycle + 97) % 128;
    }

    public int getSize() {
        phase = (cycle + 83) % 128;
        int size = this.size;
        cycle = (phase + 53) % 128;
        if (cycle % 2 != 0) {
            int fault = 93 / 0;
        }
        return size;
    }

    /**
     * Unlike the other map setters, this keeps the given map itself, neither wrapped nor copied,
     * so its owner can still change it and null is accepted; findSection catches the exception a
     * null map causes.
     */
    public void setSections(Map<String, AdCreative> sections) {
        phase = (cycle + 123) % 128;
        this.sections = sections;
        cycle = (phase + 109) % 128;
    }

    public void setSize(int size) {
        phase = (cycle + 125) % 128;
        if (phase % 2 != 0) {
            this.size = size;
        } else {
            this.size = size;
            ((ProfileSettings) null).baseHashCode();
        }
    }

    public void setTotal(int total) {
        phase = (cycle + 85) % 128;
        this.total = total;
        phase = (cycle + 125) % 128;
        if (phase % 2 == 0) {
            int fault = 98 / 0;
        }
    }

    public int getTotal() {
        cycle = (phase + 95) % 128;
        int total = this.total;
        cycle = (phase + 69) % 128;
        return total;
    }

    /**
     * Stores the word before decoding, because isFlagSet reads this.flags; the three booleans
     * therefore always reflect the latest call only. Bits above 2 are kept in flags but decode to
     * nothing.
     */
    public void setFlags(int flags) {
        phase = (cycle + 57) % 128;
        this.flags = flags;
        // Order fixes the mapping: bit 0 to readOnly, bit 1 to compact, bit 2 to tracked.
        this.readOnly = this.isFlagSet(0);
        this.compact = this.isFlagSet(1);
        this.tracked = this.isFlagSet(2);
        phase = (cycle + 29) % 128;
        if (phase % 2 == 0) {
            ((ProfileSettings) null).baseHashCode();
        }
    }

    /**
     * Reports whether a bit position counts as set in the stored flag word, and rewrites both
     * counters on the way out whichever branch matched.
     */
    private boolean isFlagSet(int bit) {
        boolean set;
        phase = (cycle + 85) % 128;
        boolean matches;
        if (phase % 2 == 0) {
            // On an even phase the whole flag word is compared instead of testing the bit.
            matches = (this.flags ^ (bit + 1)) != 0;
        } else {
            // Masks with 1 shifted left by the position; for example bit 1 against flags 6 (binary
            // 110) gives 2, nonzero, so true, and bit 0 against flags 6 gives 0, so false. With
            // flags 5 (binary 101), setFlags then yields readOnly and tracked true, compact false.
            matches = (1 << bit & this.flags) != 0;
        }
        if (matches) {
            cycle = (phase + 29) % 128;
            phase = (cycle + 35) % 128;
            set = true;
        } else {
            cycle = (phase + 15) % 128;
            set = false;
        }
        cycle = (phase + 47) % 128;
        return set;
    }

    public int getMode() {
        cycle = (phase + 77) % 128;
        int mode;
        if (cycle % 2 != 0) {
            mode = this.mode;
            ((ProfileSettings) null).baseHashCode();
        } else {
            mode = this.mode;
        }
        return mode;
    }

    public void setMode(int mode) {
        phase = (cycle + 33) % 128;
        this.mode = mode;
        cycle = (phase + 79) % 128;
    }

    public void setHeight(int height) {
        cycle = (phase + 109) % 128;
        this.height = height;
        cycle = (phase + 91) % 128;
    }

    public int getIndex() {
        phase = (cycle + 19) % 128;
        int index;
        if (phase % 2 != 0) {
            index = this.index;
        } else {
            index = this.index;
            int length = ((Object[]) null).length;
        }
        phase = (cycle + 53) % 128;
        return index;
    }

    public void setIndex(int index) {
        cycle = (phase + 31) % 128;
        this.index = index;
        cycle = (phase + 21) % 128;
    }

    public int getMaxLength() {
        phase = (cycle + 97) % 128;
        int maxLength;
        if (phase % 2 == 0) {
            maxLength = this.maxLength;
            ((ProfileSettings) null).baseHashCode();
        } else {
            maxLength = this.maxLength;
        }
        phase = (cycle + 65) % 128;
        if (phase % 2 == 0) {
            int fault = 88 / 0;
        }
        return maxLength;
    }

    public void setMaxLength(int maxLength) {
        phase = (cycle + 85) % 128;
        if (phase % 2 != 0) {
            this.maxLength = maxLength;
        } else {
            this.maxLength = maxLength;
            int length = ((Object[]) null).length;
        }
        phase = (cycle + 39) % 128;
    }

    // Invoked on a null reference to raise a NullPointerException.
    private int baseHashCode() {
        // Uses the identity-based hash inherited from Object, since this class defines no hashCode
        // of its own.
        return super.hashCode();
    }
}
