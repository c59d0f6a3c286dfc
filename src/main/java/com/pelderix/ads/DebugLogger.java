/*
 * Sends debug output to Android's log under the tag "gt", gated by one static enabled flag that
 * starts false and changes only through setEnabled. debug, debugTagged and error write only while
 * the flag is set. setEnabled writes its own "enable logger" or "disable logger" line whatever the
 * flag's value.
 */
package com.pelderix.ads;

import android.util.Log;

public class DebugLogger {

  private static int revision = 0;
  private static int stateValue;
  /**
   * Process-wide switch shared by every caller; while it is false, debug and error print nothing.
   */
  private static boolean enabled;

  static {
    stateValue = 1;
    enabled = false;
    int state = revision + 51;
    stateValue = state % 128;
    if ((state % 2 == 0 ? 73 : 99) == 73) {
      ((DebugLogger) null).superHashCode();
    }
  }

  public static void setEnabled(final boolean value) {
    String verdict;
    if ((value ? 40 : 3) != 40) {
      verdict = "disable";
      int place = stateValue;
      int state = place ^ 0x35;
      int shifted = ((place & 0x35 | state) << 1) - ~-state - 1;
      revision = shifted % 128;
      int shiftedParity = shifted % 2;
    } else {
      int place = revision;
      int state = place & 0x3f;
      int either = place ^ 0x3f | state;
      int shifted = ((state | either) << 1) - (either ^ state);
      stateValue = shifted % 128;
      if ((shifted % 2 == 0 ? 8 : 7) != 8) {
        verdict = "enable";
      } else {
        verdict = "enable";
        int length = ((Object[]) null).length;
      }
    }
    // This line is written before the flag changes, so it appears even when logging is being
    // turned off or was never on; setEnabled(false) logs "disable logger".
    Log.d("gt", (new StringBuilder()).append(verdict).append(" logger").toString());

    enabled = value;
    int place = revision;
    int state = place & 0x19;
    state = state + (place ^ 0x19 | state);
    stateValue = state % 128;
    state = state % 2;
  }

  /**
   * Logs the message when logging has been enabled through setEnabled(true).
   */
  public static void debug(final String inputMessage) {
    int switchValue = revision;
    int caseValue = switchValue & 0x23;
    int doubled = (switchValue ^ 0x23 | caseValue) << 1;
    int negated = -((switchValue | 0x23) & ~caseValue);
    int swiCase = ((doubled | negated) << 1) - (negated ^ doubled);
    stateValue = swiCase % 128;

    boolean shouldLog;
    if ((swiCase % 2 == 0 ? 0 : 1) != 0) {
      // shouldLog mirrors enabled, so a disabled logger drops the message.
      shouldLog = (enabled ? 1 : 0) != 0;
    } else {
      boolean caseBool = enabled;
      int length = ((Object[]) null).length;
      shouldLog = (caseBool ? 24 : 65) != 65;
    }
    if (shouldLog) {
      Log.d("gt", inputMessage);
      caseValue = stateValue + 77 - 1;
      caseValue = ~caseValue + ((caseValue & ~0) << 1);
      revision = caseValue % 128;
      if (caseValue % 2 != 0) {}
    }
    switchValue = stateValue;
    int bigCase = (switchValue ^ 0x35) + ((switchValue & 0x35) << 1);
    revision = bigCase % 128;
    bigCase = bigCase % 2;
  }

  public static void error(final String message, final Throwable cause) {
    int fear = revision;
    int caution = fear & 0x77;
    int cautionNeg = fear | 0x77;
    caution = (caution & cautionNeg) + (cautionNeg | caution);
    stateValue = caution % 128;
    caution = caution % 2;

    // Only an enabled logger prints. The message and the cause's stack trace go out at debug
    // level, not error level, under the same tag.
    if ((enabled ? 75 : 50) != 50) {
      fear = revision;
      fear = ((fear | 0x4a) << 1) - (fear ^ 0x4a) - 1;
      stateValue = fear % 128;
      if ((fear % 2 == 0 ? 43 : 45) != 43) {
        Log.d("gt", message, cause);
      } else {
        Log.d("gt", message, cause);
        int caError = 99 / 0;
      }
    }
    fear = revision;
    fear = (fear & 0x14) + (fear | 0x14);
    fear = (fear & ~0) + (fear | 0xffffffff);
    stateValue = fear % 128;
    if ((fear % 2 == 0 ? 44 : 79) != 44) {
      return;
    }
    int length = ((Object[]) null).length;
  }

  // Tagged form used by some callers: the tag prefixes the message.
  public static void debugTagged(final String tag, final String message) {
    // Example: tag "net" and message "up" reach debug as "net: up", which then goes through the
    // enabled check like any other message.
    debug(tag + ": " + message);
  }

  private int superHashCode() {
    return super.hashCode();
  }
}
