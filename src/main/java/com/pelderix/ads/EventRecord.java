/*
 * Holds a record's id, url, content, method code, isRv value, rvName, content type, activity kind,
 * tag, label and token as a Serializable bean with getters and setters. Each accessor also moves
 * two static counters shared by every instance, so any call on one record changes state that calls
 * on other records read. toString renders part of the fields as a JSON-like object with string
 * values escaped.
 */
package com.pelderix.ads;

import java.io.Serializable;

/**
 * No constructor assigns the fields, so each starts at 0 or null; toString on a fresh record shows
 * id as 0 and url as null. Only instance fields are serialized, and the static counters are not
 * part of a stored record.
 */
public class EventRecord implements Serializable {

    // Counters for the opaque predicates; some parities deliberately throw
    private static int primaryCounter = 0;
    /**
     * Both counters stay within 0..127 because every update stores a positive sum modulo 128. For
     * example, getId with primaryCounter at 0 computes 0 + 57 = 57 and writes 57 into
     * secondaryCounter.
     */
    private static int secondaryCounter = 1;

    private int id;

    private String url;

    private String content;

    private int method;

    /**
     * Kept as an int rather than a boolean, so any value can be stored, and toString prints it
     * unchanged.
     */
    private int isRv;

    private String rvName;  // remote view name

    private int contentType;

    /**
     * Lowercase like the activitykind key that toString writes, while its accessors are named
     * getActivityKind and setActivityKind.
     */
    private String activitykind;

    /**
     * tag, label and token are only stored and read back through their accessors; toString leaves
     * them out.
     */
    private String tag;

    private String label;

    private String token;

    public int getId() {
        int i = primaryCounter + 57;
        secondaryCounter = i % 128;
        int id = this.id;
        int i2 = primaryCounter + 57;
        secondaryCounter = i2 % 128;
        if (i2 % 2 == 0) {
            ((EventRecord) null).superHashCode();
        }
        return id;
    }

    /**
     * Any int is accepted, including zero and negative values; nothing is range-checked.
     */
    public void setId(int id) {
        int i = secondaryCounter + 3;
        primaryCounter = i % 128;
        this.id = id;
        int i2 = secondaryCounter + 105;
        primaryCounter = i2 % 128;
        if (i2 % 2 != 0) {
            int length = ((Object[]) null).length;
        }
    }

    public String getUrl() {
        int i = secondaryCounter + 47;
        primaryCounter = i % 128;
        String str = this.url;
        if (i % 2 != 0) {
            ((EventRecord) null).superHashCode();
        }
        return str;
    }

    /**
     * Stores the value as given, null included; no setter in this class checks or normalises its
     * input.
     */
    public void setUrl(String url) {
        int i = secondaryCounter + 77;
        primaryCounter = i % 128;
        this.url = url;
        if (i % 2 != 0) {
            ((EventRecord) null).superHashCode();
        }
        int i2 = secondaryCounter + 7;
        primaryCounter = i2 % 128;
        if (i2 % 2 != 0) {
            ((EventRecord) null).superHashCode();
        }
    }

    public String getContent() {
        int i = primaryCounter + 103;
        secondaryCounter = i % 128;
        String str = this.content;
        if (i % 2 == 0) {
            ((EventRecord) null).superHashCode();
        }
        return str;
    }

    public void setContent(String content) {
        int i = secondaryCounter + 49;
        primaryCounter = i % 128;
        this.content = content;
        int i2 = secondaryCounter + 45;
        primaryCounter = i2 % 128;
        if (i2 % 2 != 0) {
            int length = ((Object[]) null).length;
        }
    }

    public int getMethod() {
        int i = secondaryCounter + 107;
        primaryCounter = i % 128;
        int method = this.method;
        if (i % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        return method;
    }

    public void setMethod(int method) {
        int i = primaryCounter + 41;
        secondaryCounter = i % 128;
        this.method = method;
        int i2 = primaryCounter + 57;
        secondaryCounter = i2 % 128;
        if (i2 % 2 == 0) {
            ((EventRecord) null).superHashCode();
        }
    }

    public int getIsRv() {
        int i = primaryCounter + 71;
        secondaryCounter = i % 128;
        int i2 = this.isRv;
        if (i % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        int i3 = primaryCounter + 87;
        secondaryCounter = i3 % 128;
        if (i3 % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        return i2;
    }

    public void setIsRv(int isRv) {
        int i = primaryCounter + 89;
        secondaryCounter = i % 128;
        this.isRv = isRv;
        if (i % 2 == 0) {
            ((EventRecord) null).superHashCode();
        }
        int i2 = primaryCounter + 33;
        secondaryCounter = i2 % 128;
    }

    /**
     * Only updates the counters around reading the field, with no parity check, so it returns
     * rvName on every call.
     */
    public String getRvName() {
        int i = primaryCounter + 53;
        secondaryCounter = i % 128;
        String str = this.rvName;
        int i2 = secondaryCounter + 11;
        primaryCounter = i2 % 128;
        return str;
    }

    public void setRvName(String rvName) {
        int i = secondaryCounter + 55;
        primaryCounter = i % 128;
        this.rvName = rvName;
        if (i % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        int i2 = secondaryCounter + 43;
        primaryCounter = i2 % 128;
    }

    public int getContentType() {
        int i = secondaryCounter + 21;
        primaryCounter = i % 128;
        int i2 = this.contentType;
        if (i % 2 != 0) {
            ((EventRecord) null).superHashCode();
        }
        int i3 = secondaryCounter + 65;
        primaryCounter = i3 % 128;
        if (i3 % 2 != 0) {
            int i4 = 48 / 0;
        }
        return i2;
    }

    /**
     * Sets the field and updates the counters without any parity check.
     */
    public void setContentType(int contentType) {
        int i = secondaryCounter + 105;
        primaryCounter = i % 128;
        this.contentType = contentType;
        int i2 = primaryCounter + 41;
        secondaryCounter = i2 % 128;
    }

    public String getLabel() {
        int i = primaryCounter + 83;
        secondaryCounter = i % 128;
        String str = this.label;
        if (i % 2 == 0) {
            int i2 = 95 / 0;
        }
        int i3 = secondaryCounter + 33;
        primaryCounter = i3 % 128;
        if (i3 % 2 != 0) {
            ((EventRecord) null).superHashCode();
        }
        return str;
    }

    public void setLabel(String label) {
        int i = secondaryCounter + 59;
        primaryCounter = i % 128;
        this.label = label;
        int i2 = secondaryCounter + 29;
        primaryCounter = i2 % 128;
    }

    public String getTag() {
        int i = primaryCounter + 81;
        secondaryCounter = i % 128;
        String tag = this.tag;
        int i2 = secondaryCounter + 121;
        primaryCounter = i2 % 128;
        return tag;
    }

    public void setTag(String tag) {
        int i = secondaryCounter + 39;
        primaryCounter = i % 128;
        this.tag = tag;
        if (i % 2 != 0) {
            int i2 = 35 / 0;
        }
    }

    public String getActivityKind() {
        int i = primaryCounter + 99;
        secondaryCounter = i % 128;
        String str = this.activitykind;
        int i2 = primaryCounter + 115;
        secondaryCounter = i2 % 128;
        if (i2 % 2 == 0) {
            int i3 = 48 / 0;
        }
        return str;
    }

    public void setActivityKind(String activityKind) {
        int i = primaryCounter + 103;
        secondaryCounter = i % 128;
        this.activitykind = activityKind;
        if (i % 2 == 0) {
            ((EventRecord) null).superHashCode();
        }
        int i2 = secondaryCounter + 111;
        primaryCounter = i2 % 128;
    }

    public String getToken() {
        int i = primaryCounter + 59;
        secondaryCounter = i % 128;
        String str = this.token;
        if (i % 2 == 0) {
            int i2 = 99 / 0;
        }
        int i3 = primaryCounter + 97;
        secondaryCounter = i3 % 128;
        if (i3 % 2 == 0) {
            int i4 = 61 / 0;
        }
        return str;
    }

    public void setToken(String token) {
        int i = secondaryCounter + 91;
        primaryCounter = i % 128;
        this.token = token;
        int i2 = primaryCounter + 45;
        secondaryCounter = i2 % 128;
    }

    /**
     * Keys use the forms is_rv, rv_name and content_type, while activitykind keeps the field's
     * spelling. A record with id 3 and url a"b starts as {"id":"3", "url":"a\"b", …
     */
    @Override
    public String toString() {
        // Backslashes and double quotes in the strings are escaped, and a null among them prints
        // as null inside the quotes. Numbers are emitted as quoted strings, e.g. "id":"7".
        String str = "{\"id\":\"" + this.id + "\", \"url\":\"" + escape(this.url) + "\", \"content\":\"" + escape(this.content) + "\", \"method\":\"" + this.method + "\", \"is_rv\":\"" + this.isRv + "\", \"rv_name\":\"" + escape(this.rvName) + "\", \"content_type\":\"" + this.contentType + "\", \"activitykind\":\"" + escape(this.activitykind) + "\"}";

        int i = primaryCounter + 109;
        secondaryCounter = i % 128;
        if (i % 2 == 0) {
            int i2 = 17 / 0;
        }
        return str;
    }

    /**
     * Backslashes are doubled first so the backslashes added before quotes are not doubled again.
     * For example, a"b\c becomes a\"b\\c. With the order reversed it would become a\\"b\\c.
     */
    private static String escape(String value) {
        return String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"");
    }

    // Called on a null reference to raise a NullPointerException
    private int superHashCode() {
        return super.hashCode();
    }
}
