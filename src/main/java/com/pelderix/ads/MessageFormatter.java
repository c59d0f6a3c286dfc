/*
 * Fills placeholders in a message template from a value object. format scans the message with a
 * caller-supplied pattern, passes the first group of each match to resolveValue, and splices in
 * the text of whatever it returns. resolveValue walks a dot-separated path. It reads map entries
 * by key or, on other objects, calls a public no-argument getter and falls back to a declared
 * field. Failures while reading a value are rethrown as RuntimeException, so format then yields no
 * result. The two compiled patterns describe numeric placeholders such as {0} and named ones such
 * as {user.name}.
 */
package com.pelderix.ads;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class MessageFormatter {

  private static int callCounter = 0;

  private static int guardValue;

  /**
   * Matches a run of digits in braces and captures the digits; "{12}" gives group 1 "12".
   */
  private static final Pattern indexedPattern;

  /**
   * Matches any brace-enclosed text without inner braces; "{user.name}" gives group 1 "user.name",
   * while in "{a{b}" only "{b}" matches.
   */
  private static final Pattern namedPattern;

  static {
    guardValue = 1;
    indexedPattern = Pattern.compile("[{](\\d+)[}]");
    namedPattern = Pattern.compile("[{]([^{}]+)[}]");
    int start = callCounter;
    start = start + 93;
    guardValue = start % 128;
    start = start % 2;
  }

  /**
   * Replaces every match of {@code pattern} with the value that group 1 names
   * in {@code values}; matches without a value are left as they are.
   */
  public static String format(
      final Pattern pattern, final String message, final Object values) {
    int defaultCounter = guardValue;
    defaultCounter = defaultCounter + 63;
    callCounter = defaultCounter % 128;
    defaultCounter = defaultCounter % 2;
    // A null values object means nothing can be resolved, so the message is returned unchanged
    // further down.
    if (values != null) {
      // The pattern must define at least one capturing group, because each match reads group(1).
      final Matcher matcher = pattern.matcher(message);
      if (matcher.find()) {
        // The extra 100 characters are only an initial capacity; the buffer grows as needed.
        final StringBuffer buffer =
            new StringBuffer(message.length() + 100);
        int totalSum = guardValue;
        totalSum = totalSum + 111;
        callCounter = totalSum % 128;
        totalSum = totalSum % 2;
        int localTotal;

        do {
          final String key = matcher.group(1);
          // A lookup that throws stops formatting here, and its RuntimeException reaches the
          // caller.
          final Object result = resolveValue(values, key);
          // When the value is null, appendReplacement is skipped. The placeholder text then stays
          // in the unappended region and is copied verbatim by the next replacement or by
          // appendTail. With values as a map holding name -> Blue and message "Hi {name} {age}",
          // the result is "Hi Blue {age}".
          if (result != null) {
            totalSum = callCounter;
            localTotal = ((totalSum | 0x46) << 1) - (totalSum ^ 0x46);
            localTotal = (localTotal & ~0) + (localTotal | 0xffffffff);
            guardValue = localTotal % 128;
            localTotal = localTotal % 2;

            localTotal = localTotal == 0 ? 81 : 63;
            if (localTotal != 63) {
              matcher.appendReplacement(buffer, Matcher.quoteReplacement(result.toString()));
              int unused = 63 / 0;
            } else {
              // quoteReplacement keeps dollar signs and backslashes in the value literal instead
              // of treating them as group references or escapes.
              matcher.appendReplacement(buffer, Matcher.quoteReplacement(result.toString()));
            }
          }
        } while (matcher.find() == true);
        int retrieveCall = callCounter;
        retrieveCall = retrieveCall + 111;
        guardValue = retrieveCall % 128;
        retrieveCall = retrieveCall % 2;
        // Copies everything after the last replaced match, including any trailing unresolved
        // placeholders.
        matcher.appendTail(buffer);
        String formattedString = buffer.toString();
        totalSum = guardValue;
        localTotal = totalSum & 0x17;
        localTotal = localTotal + (totalSum ^ 0x17 | localTotal);
        callCounter = localTotal % 128;
        localTotal = localTotal % 2;
        return formattedString;

      } else {
        int offset = guardValue;
        int clearBase = offset & 0x1b;
        int differences = offset ^ 0x1b | clearBase;
        offset = (clearBase ^ differences) + ((differences & clearBase) << 1);
        callCounter = offset % 128;
        offset = offset % 2;

        // No placeholder was found, so the original message is returned as it is.
        return message;
      }
    }
    int unusual = guardValue;
    unusual = unusual + 125;
    callCounter = unusual % 128;
    unusual = unusual % 2;
    int offeringAct = callCounter;
    int alternative = offeringAct & 0x1d;
    int diff = ((offeringAct | 0x1d) & ~alternative) + (alternative << 1);
    guardValue = diff % 128;
    diff = diff % 2;

    return message;
  }

  /**
   * Follows a dot-separated path through maps, getters and fields of
   * {@code values}; returns null when a step has no value.
   */
  public static Object resolveValue(
      final Object values, final String key) {
    int initialCount = guardValue;
    int currentValue = initialCount & 0x73;
    currentValue = currentValue - ~-(-(initialCount ^ 0x73 | currentValue)) - 1;
    callCounter = currentValue % 128;
    currentValue = currentValue % 2;

    try {
      String[] treeValues;
      int treeLength;
      if ((currentValue != 0 ? 0 : 1) != 0) {
        // Splitting on a literal dot turns "user.address.city" into three segments; split drops
        // trailing empty segments.
        treeValues = key.split("[.]");
        treeLength = treeValues.length;
      } else {
        treeValues = key.split("[.]");
        treeLength = treeValues.length;
      }
      // treeResult holds the value reached so far and starts at the root object.
      Object treeResult = values;
      int segmentIndex = 0;
      while (segmentIndex < treeLength) {
        currentValue = guardValue + 122 - 1;
        callCounter = currentValue % 128;
        currentValue = currentValue % 2;

        String currentKey = treeValues[segmentIndex];
        // A null partway along the path, such as a map missing the first key, ends the walk with
        // null rather than an exception.
        if (treeResult == null) {
          initialCount = guardValue;
          currentValue = initialCount & 0x53;
          currentValue =
              ((initialCount | 0x53) & ~currentValue) - ~-(-(currentValue << 1)) - 1;
          callCounter = currentValue % 128;
          if ((currentValue % 2 != 0 ? 25 : 29) == 25) {
            int unused = 99 / 0;
          }
          return null;
        }
        if (treeResult instanceof Map == false) {
          try {
            Class<?> treeClass = treeResult.getClass();
            // The getter name comes from upper-casing the first character of the segment, so
            // segment "name" becomes getName.
            String methodName =
                "get"
                    + Character.toUpperCase(currentKey.charAt(0))
                    + currentKey.substring(1);
            // getMethod finds only public methods, inherited ones included; boolean isX getters
            // are not tried.
            Method method = treeClass.getMethod(methodName);
            treeResult = method.invoke(treeResult);

            currentValue = callCounter + 9;
            guardValue = currentValue % 128;
            if (currentValue % 2 == 0) {}
          } catch (final NoSuchMethodException detectsField) {
            try {
              // With no matching getter, a field of exactly that name is read instead.
              Class<?> fieldClass = treeResult.getClass();
              // getDeclaredField looks only at the runtime class itself, so a field declared in a
              // superclass is not found and the path resolves to null.
              Field field =
                  fieldClass.getDeclaredField(currentKey);
              // Lets private and other non-public fields be read.
              field.setAccessible(true);

              treeResult = field.get(treeResult);
            } catch (final NoSuchFieldException detectedNoField) {
              // Neither a getter nor a field exists, so the path has no value.
              return null;
            }
          }
        } else {
          initialCount = guardValue;
          currentValue = initialCount & 0x15;
          currentValue = currentValue - ~(initialCount ^ 0x15 | currentValue) - 1;
          callCounter = currentValue % 128;
          currentValue = currentValue % 2;

          Map<?, ?> treeMap = (Map<?, ?>) treeResult;
          // Entries are looked up by the segment string, so maps keyed by other types never match.
          // A missing key yields null, which is returned directly on the last segment or ends the
          // walk at the next one.
          treeResult = treeMap.get(currentKey);

          int offeringAct = callCounter;
          currentValue = offeringAct & 0x17;
          int indexedRemainder = -(-(offeringAct ^ 0x17 | currentValue));
          currentValue = ((currentValue | indexedRemainder) << 1) - (indexedRemainder ^ currentValue);
          guardValue = currentValue % 128;
          if ((currentValue % 2 == 0 ? 49 : 77) != 49) {}
        }
        // Together with the next line this advances to the following segment.
        segmentIndex += 2;
        segmentIndex--;
        int fetch = guardValue;
        currentValue = fetch ^ 1;
        int doubledLow = (fetch & 1) << 1;
        currentValue = ((currentValue | doubledLow) << 1) - (doubledLow ^ currentValue);
        callCounter = currentValue % 128;
        currentValue = currentValue % 2;
      }
      initialCount = callCounter;
      currentValue = initialCount ^ 0x4b;
      int doubled = (initialCount & 0x4b | currentValue) << 1;
      int negated = -currentValue;
      currentValue = ((doubled | negated) << 1) - (doubled ^ negated);
      guardValue = currentValue % 128;
      currentValue = currentValue % 2;
      // After the last segment this may be a map entry, a getter result or a field value, and may
      // itself be null.
      return treeResult;

    } catch (final Exception ex) {
      // Reflection failures, such as a getter that throws, surface as this unchecked exception,
      // which format does not catch.
      throw new RuntimeException(
          "get param value error", ex);
    }
  }
}
