/*
 * Holds one task's settings: an integer id, an action code, a sleep string, an EventRecord
 * placement, an execution rate, a stream type and a parameter string plus a string map. Instances
 * sort by id through compareTo, which delegates to compareWith. They serialize as plain Java
 * objects. Nearly every accessor also updates two static counters that all instances share.
 */
package com.pelderix.ads;

import java.io.Serializable;
import java.util.HashMap;

public class TaskConfig implements Serializable, Comparable {

    // Opaque-predicate counters; their parity guards the unreachable failing branches.
    private static int stateA = 0;
    private static int stateB = 1;

    private int id;
    private int action;
    private String sleep;
    /**
     * Java serialization of a TaskConfig succeeds only if this value is null or its class is
     * itself serializable.
     */
    private EventRecord placement;
    private int execRate;
    private int streamType;
    private String param;
    /**
     * Never null after construction, but setParams can replace it with any map reference,
     * including null.
     */
    private HashMap<String, String> params;

    /**
     * Starts with an empty params map and an empty param string. Numbers default to 0 and sleep
     * and placement to null.
     */
    public TaskConfig() {
        this.params = new HashMap<String, String>();
        this.param = "";
    }

    /**
     * The raw Comparable takes any Object. A non-TaskConfig argument throws ClassCastException,
     * and a null argument throws NullPointerException once compareWith reads its id.
     */
    @Override
    public int compareTo(Object object) {
        int i = stateA;
        int i2 = ((i | 40) << 1) - (i ^ 40);
        stateB = ((i2 & ~0) + (i2 | 0xffffffff)) % 128;
        int val = compareWith((TaskConfig) object);
        int i3 = stateA;
        stateB = ((i3 & 109) + (i3 | 109)) % 128;
        return val;
    }

    public int getId() {
        // The counter arithmetic here writes static fields shared by every TaskConfig, so calls on
        // any instance change state seen by all of them.
        int i = stateB;
        stateA = (((i | 115) << 1) - (i ^ 115)) % 128;
        int value = this.id;
        int i2 = stateB;
        int i3 = (i2 & 120) + (i2 | 120);
        stateA = ((i3 & ~0) + (i3 | 0xffffffff)) % 128;
        return value;
    }

    public void setId(int id) {
        int i = stateB;
        int i2 = i ^ 81;
        int i3 = ((i & 81 | i2) << 1) - ~-i2 - 1;
        stateA = i3 % 128;
        if ((i3 % 2 != 0 ? 0 : 1) != 0) {
            this.id = id;
        } else {
            this.id = id;
            int trap = 67 / 0;
        }
    }

    public EventRecord getPlacement() {
        int i = stateA;
        int i2 = i & 87;
        int i3 = i ^ 87 | i2;
        stateB = ((i2 ^ i3) + ((i3 & i2) << 1)) % 128;
        EventRecord rec = this.placement;
        int i4 = stateA;
        int i5 = ((i4 | 95) << 1) - (i4 ^ 95);
        stateB = i5 % 128;
        if ((i5 % 2 == 0 ? 30 : 41) != 30) {
            return rec;
        }
        ((TaskConfig) null).hashCode();
        return rec;
    }

    public void setAction(int action) {
        int i = stateB;
        stateA = ((i & 13) + (i | 13)) % 128;
        this.action = action;
        int i2 = stateA;
        int i3 = ((i2 | 76) << 1) - (i2 ^ 76) - 0 - 1;
        stateB = i3 % 128;
        if ((i3 % 2 == 0 ? 1 : 0) != 1) {
            return;
        }
        int length = ((Object[]) null).length;
    }

    public void setPlacement(EventRecord rec) {
        int i = stateA;
        int i2 = i & 23;
        stateB = (((i | 23) & ~i2) - ~(i2 << 1) - 1) % 128;
        this.placement = rec;
        int i3 = stateA;
        stateB = ((i3 & ~123 | ~i3 & 123) + ((i3 & 123) << 1)) % 128;
    }

    public String getSleep() {
        int i = stateB;
        int i2 = i & 51;
        stateA = (((i | 51) & ~i2) + (i2 << 1)) % 128;
        String str = this.sleep;
        int i3 = stateA;
        int i4 = i3 & 13;
        int i5 = ((i3 | 13) & ~i4) - ~-(-(i4 << 1)) - 1;
        stateB = i5 % 128;
        if ((i5 % 2 == 0 ? 0 : 1) != 1) {
            int trap = 48 / 0;
        }
        return str;
    }

    public void setSleep(String sleep) {
        int i = stateB;
        int i2 = i & ~91 | ~i & 91;
        int i3 = (i & 91) << 1;
        int i4 = (i2 & i3) + (i3 | i2);
        stateA = i4 % 128;
        if ((i4 % 2 != 0 ? 98 : 38) != 98) {
            this.sleep = sleep;
        } else {
            this.sleep = sleep;
            int trap = 15 / 0;
        }
        int i5 = stateB + 101;
        stateA = i5 % 128;
        if ((i5 % 2 != 0 ? 58 : 84) != 58) {
            return;
        }
        int trap2 = 46 / 0;
    }

    /**
     * Returns the stored map itself, not a copy, so a caller who edits it changes this config.
     */
    public HashMap<String, String> getParams() {
        int i = stateB;
        int i2 = i & 17;
        int i3 = -(-(i ^ 17 | i2));
        int i4 = (i2 & i3) + (i3 | i2);
        stateA = i4 % 128;
        HashMap<String, String> params;
        if ((i4 % 2 != 0 ? 37 : 47) != 47) {
            params = this.params;
            int trap = 33 / 0;
        } else {
            params = this.params;
        }
        int i5 = stateA;
        int i6 = i5 | 29;
        int i7 = i6 << 1;
        int i8 = -(~(i5 & 29) & i6);
        int i9 = (i7 ^ i8) + ((i8 & i7) << 1);
        stateB = i9 % 128;
        if ((i9 % 2 == 0 ? 42 : 83) != 83) {
            int trap2 = 71 / 0;
        }
        return params;
    }

    /**
     * Only the toString output reads param among the methods here. Setting null makes it print as
     * null inside quotes.
     */
    public void setParam(String param) {
        int i = stateA;
        int i2 = i & 9;
        int i3 = i ^ 9 | i2;
        stateB = ((i2 & i3) + (i3 | i2)) % 128;
        this.param = param;
        int i4 = stateB + 111;
        stateA = i4 % 128;
        if ((i4 % 2 != 0 ? 64 : 77) != 77) {
            int trap = 85 / 0;
        }
    }

    /**
     * Keeps the caller's map by reference, so later edits by the caller show through getParams.
     */
    public void setParams(HashMap<String, String> params) {
        int i = stateB;
        int i2 = i & 79;
        stateA = (((i ^ 79 | i2) << 1) - ~-((i | 79) & ~i2) - 1) % 128;
        this.params = params;
        int i3 = stateA;
        stateB = ((i3 ^ 65) + ((i3 & 65) << 1)) % 128;
    }

    public int getStreamType() {
        int i = stateA + 72;
        int i2 = ((i | 0xffffffff) << 1) - ~i;
        stateB = i2 % 128;
        int value;
        if ((i2 % 2 == 0 ? 1 : 0) != 0) {
            value = this.streamType;
            int length = ((Object[]) null).length;
        } else {
            value = this.streamType;
        }
        int i3 = stateB;
        int i4 = (i3 ^ 124) + ((i3 & 124) << 1) - 1;
        stateA = i4 % 128;
        if ((i4 % 2 != 0 ? 1 : 0) != 1) {
            return value;
        }
        ((TaskConfig) null).hashCode();
        return value;
    }

    public void setStreamType(int streamType) {
        int i = stateB;
        int i2 = i & 123;
        int i3 = i2 - ~-(-(i ^ 123 | i2)) - 1;
        stateA = i3 % 128;
        if ((i3 % 2 != 0 ? 73 : 89) != 73) {
            this.streamType = streamType;
        } else {
            this.streamType = streamType;
            int trap = 24 / 0;
        }
    }

    public int getExecRate() {
        int i = stateB;
        int i2 = ((i | 34) << 1) - (i ^ 34);
        int i3 = ~i2 + ((i2 & ~0) << 1);
        stateA = i3 % 128;
        int value;
        if ((i3 % 2 != 0 ? 21 : 59) != 21) {
            value = this.execRate;
        } else {
            value = this.execRate;
            ((TaskConfig) null).hashCode();
        }
        int i4 = stateB;
        int i5 = i4 & 125;
        int i6 = (i4 | 125) & ~i5;
        int i7 = i5 << 1;
        stateA = ((i6 ^ i7) + ((i6 & i7) << 1)) % 128;
        return value;
    }

    public void setExecRate(int execRate) {
        int i = stateA + 9 - 1;
        int i2 = (i & ~0) + (i | 0xffffffff);
        stateB = i2 % 128;
        if ((i2 % 2 == 0 ? 15 : 29) != 15) {
            this.execRate = execRate;
        } else {
            this.execRate = execRate;
            ((TaskConfig) null).hashCode();
        }
    }

    /**
     * Builds a JSON-like string by plain concatenation, without escaping. A sleep or param
     * containing a quote produces text that is no longer valid JSON. Placement and params are left
     * out.
     */
    @Override
    public String toString() {
        // id and action are quoted as strings, while exec_rate and stream_type are bare numbers.
        // For example, id 3 and exec rate 50 give "id":"3" and "exec_rate":50.
        String value = "{\"id\":\"" + this.id + "\", \"action\":\"" + this.action + "\", \"exec_rate\":" + this.execRate + ", \"stream_type\":" + this.streamType + ", \"sleep\":\"" + this.sleep + "\", \"param\":\"" + this.param + "\"}";
        int i = stateA;
        int i2 = ((i | 72) << 1) - (i ^ 72);
        stateB = (~i2 + ((i2 & ~0) << 1)) % 128;
        return value;
    }

    /**
     * Orders by id alone: ids 3 and 5 give -1, 5 and 5 give 0, and 7 and 5 give 1. Plain
     * comparisons are used instead of subtraction, so extreme ids such as Integer.MIN_VALUE
     * against 1 still order correctly. Two configs with equal ids compare as 0 even if every other
     * field differs.
     */
    public int compareWith(TaskConfig taskConfig) {
        int i = stateA + 33;
        stateB = i % 128;
        boolean less;
        if ((i % 2 == 0 ? 0 : 1) != 0) {
            less = (this.id < taskConfig.id ? 43 : 20) != 20;
        } else {
            int id = this.id;
            int otherId = taskConfig.id;
            int trap = 16 / 0;
            less = (id < otherId ? 61 : 18) == 61;
        }
        // Reached when this id is not smaller, which leaves either equal ids (0) or a larger one
        // (1).
        if (!less) {
            if ((this.id > taskConfig.id ? 66 : 76) != 66) {
                int i2 = stateA + 69 - 1 - 0 - 1;
                stateB = i2 % 128;
                return 0;
            }
            int i3 = stateA;
            int i4 = i3 & ~125 | ~i3 & 125;
            int i5 = -(-((i3 & 125) << 1));
            stateB = (((i4 | i5) << 1) - (i5 ^ i4)) % 128;
            int i6 = stateA;
            stateB = ((i6 ^ 17) + ((i6 & 17) << 1)) % 128;
            return 1;
        }
        int i7 = stateB;
        int i8 = ((i7 | 18) << 1) - (i7 ^ 18);
        stateA = (((i8 | 0xffffffff) << 1) - ~i8) % 128;
        int i9 = stateA;
        stateB = ((i9 & 54) + (i9 | 54) - 0 - 1) % 128;
        return -1;
    }

}
