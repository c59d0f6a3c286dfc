/*
 * Keeps an ordered list of name/value pairs that can be built with chained add calls, URL-encoded
 * into an "a=1&b=2" string, or parsed back from one. Parsing escapes stray percent signs, splits
 * on '&' and decodes each side as UTF-8. Values are stored as strings with null turned into "", so
 * a bare "flag" parses to an empty value and encodes back as "flag=".
 */
package com.pelderix.ads;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

public class QueryStringParser {
    private List<NameValue> pairs;

    // a '%' that is not followed by two hex digits
    private static final Pattern invalidEscape = Pattern.compile("(?i)%(?![\\da-f]{2})");

    public QueryStringParser() {
        pairs = new ArrayList<NameValue>();
    }

    public QueryStringParser(int n) {
        pairs = new ArrayList<NameValue>(n);
    }

    /**
     * The given list is kept, not copied, so later add calls also append to the caller's list.
     */
    public QueryStringParser(List<NameValue> nameValueList) {
        pairs = nameValueList;
    }

    public QueryStringParser add(String name, Object value) {
        pairs.add(new NameValue(name, value));
        return this;
    }

    public static class NameValue {
        public String name;
        public String value;

        public NameValue(String name, Object value) {
            super();
            this.name = name;
            // After construction value is never null.
            this.value = value == null ? "" : value.toString();
        }
    }

    public String encode(String charSet) {
        return buildQuery(pairs, charSet);
    }

    public static String buildQuery(List<NameValue> params, String charset) {
        try {
            StringBuilder query = new StringBuilder();
            Iterator<NameValue> iterator = params.iterator();
            while (iterator.hasNext()) {
                NameValue pair = iterator.next();
                String name = URLEncoder.encode(pair.name, charset);
                String value = URLEncoder.encode(pair.value, charset);

                // The separator goes before every pair but the first, so no trailing '&' is
                // produced.
                if (query.length() > 0) {
                    query.append('&');
                }

                query.append(name);
                // append the query's value
                if (value != null) {
                    query.append('=').append(value);
                }
            }
            return query.toString();
        } catch (UnsupportedEncodingException exception) {
            // An unsupported charset name surfaces as an unchecked exception wrapping the
            // original.
            throw new RuntimeException(exception);
        }
    }

    public String encodeUtf8() {
        return encode("UTF-8");
    }

    public static QueryStringParser parse(String query) {
        return new QueryStringParser(parseParams(query));
    }

    public static List<NameValue> parseParams(String query) {
        String charset = "UTF-8";
        // escape stray '%' characters so that decoding does not fail on them
        query = invalidEscape.matcher(query).replaceAll("%25");
        // Limit -1 keeps trailing empty parts, so "a=1&" yields a second pair with an empty name
        // and value.
        String[] queryParts = query.split("&", -1);
        List<NameValue> params = new ArrayList<NameValue>(queryParts.length);
        // parse the query
        for (int i = 0; i < queryParts.length; i++) {
            String name;
            String value;
            // Only the first '=' splits, so "k=a=b" gives name "k" and value "a=b".
            int idx = queryParts[i].indexOf('=');
            if (idx == -1) {
                name = queryParts[i];
                value = null;
            } else {
                name = queryParts[i].substring(0, idx);
                value = queryParts[i].substring(idx + 1);
            }

            try {
                // URLDecoder also turns '+' into a space.
                name = URLDecoder.decode(name, charset);
                if (value != null) {
                    value = URLDecoder.decode(value, charset);
                }

                params.add(new NameValue(name, value));
            } catch (UnsupportedEncodingException exception) {
                throw new RuntimeException(exception);
            }
        }

        return params;
    }
}
