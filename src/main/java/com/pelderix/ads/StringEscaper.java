/*
 * Prepares text for placement inside double quotes by putting a backslash before line feeds and
 * double quotes. All other characters, backslashes and carriage returns included, pass through
 * unchanged.
 */
package com.pelderix.ads;

public abstract class StringEscaper {

  private static int flagState = 0;

  private static int parity = 1;

  /**
   * Escapes newlines and double quotes with a backslash; null gives an empty string.
   */
  public static String escape(final String string) {
    int overall = flagState;
    int flagged = ((overall | 0x5d) << 1) - (overall ^ 0x5d);
    parity = flagged % 128;

    boolean caseStatement;
    if ((flagged % 2 == 0 ? 27 : 97) != 27) {
      caseStatement = (string == null ? 1 : 0) == 1;
    } else {
      ((StringEscaper) null).superHashCode();
      caseStatement = (string == null ? 9 : 71) == 9;
    }
    if (caseStatement == false) {
      // Line feeds are replaced before quotes, but neither replacement produces the other's
      // target, so the order doesn't change the result; say "hi" becomes say \"hi\".
      String escaped = string.replace("\n", "\\n").replace("\"", "\\\"");
      overall = parity;
      flagged = overall ^ 0x27;
      int carry = -(-((overall & 0x27) << 1));
      flagged = (flagged ^ carry) + ((carry & flagged) << 1);
      flagState = flagged % 128;
      flagged = flagged % 2;

      return escaped;
    }
    overall = parity;
    flagged = overall & 7;
    int either = overall ^ 7 | flagged;
    flagged = (flagged & either) + (either | flagged);
    flagState = flagged % 128;
    flagged = flagged % 2;

    return "";
  }

  private int superHashCode() {
    return super.hashCode();
  }
}
