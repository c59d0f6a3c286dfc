package com.pelderix.ads;

public class UnicodeUnescaper {
  private static int guard = 0;
  private static int counter;
  private static final char[] hexDigits;

  static {
    counter = 1;
    hexDigits =
        new char[] {
          '0',
          '1',
          '2',
          '3',
          '4',
          '5',
          '6',
          '7',
          '8',
          '9',
          'A',
          'B',
          'C',
          'D',
          'E',
          'F'
        };
    int current = guard;
    int invertLong = current | 0x2f;
    int invertShift = invertLong << 1;
    int noInvertLong = -(~(current & 0x2f) & invertLong);
    int totalLong = (invertShift ^ noInvertLong) + ((noInvertLong & invertShift) << 1);
    counter = totalLong % 128;
    int totalParity = totalLong % 2;
  }

  /**
   * Copies {@code length} characters starting at {@code offset}, decoding
   * backslash escapes (t, r, n, f and four-digit hexadecimal unicode escapes).
   */
  public static String unescape(final char[] chars, int offset, final int length) {
    int state = guard;
    int step = (state ^ 0x69) + ((state & 0x69) << 1);
    counter = step % 128;
    char[] decoded;
    int end;
    if ((step % 2 == 0 ? 97 : 34) != 34) {
      decoded = new char[length];
      end = offset << length;
    } else {
      decoded = new char[length];
      int negated = -(-length);
      int common = offset & negated;
      end = common - ~(offset ^ negated | common) - 1;
    }
    int current = counter;
    int next = (current ^ 0x3f) - ~((current & 0x3f) << 1) - 1;
    guard = next % 128;
    int parity = next % 2;
    int outIndex = 0;
    while ((offset < end ? 1 : 0) != 0) {
      int loopState = guard;
      int loopStep = (loopState & 0x38) + (loopState | 0x38) - 1;
      counter = loopStep % 128;
      int nextOut;
      int afterChar;
      char currentChar;
      boolean escaped;
      if ((loopStep % 2 == 0 ? 1 : 0) != 1) {
        afterChar = offset + 2 - 1;
        currentChar = chars[offset];
        escaped = (currentChar == '\\' ? 12 : 10) == 12;
      } else {
        int shifted = ((offset | 0xa) << 1) - (offset ^ 0xa);
        afterChar = ((shifted & ~0) << 1) + ~shifted;
        currentChar = chars[offset];
        escaped = (currentChar == 'H' ? 1 : 0) != 0;
      }
      if (escaped) {
        int flipped = afterChar & 0x11 | ~afterChar & ~0x11;
        int carry = (afterChar & ~0x11) << 1;
        int partial = (flipped & carry) + (flipped | carry);
        offset = ((partial | 0x14) << 1) - (partial ^ 0x14) - 1;
        char escapeChar = chars[afterChar];
        if ((escapeChar == 'u' ? 0 : 1) != 1) {
          int firstState = guard;
          int firstCommon = firstState & 0x6f;
          int firstRest = (firstState | 0x6f) & ~firstCommon;
          int firstCarry = -(-(firstCommon << 1));
          int firstStep = (firstRest ^ firstCarry) + ((firstRest & firstCarry) << 1);
          counter = firstStep % 128;
          int firstParity = firstStep % 2;
          int secondState = guard;
          int secondCommon = secondState & 0x65;
          int secondEither = secondState ^ 0x65 | secondCommon;
          int secondStep = ((secondCommon | secondEither) << 1) - (secondEither ^ secondCommon);
          counter = secondStep % 128;
          if ((secondStep % 2 == 0 ? 93 : 61) != 61) {}
          int digitCount = 0;
          int value = 0;
          // Reads exactly four hexadecimal digits.
          while ((digitCount < 4 ? 59 : 56) == 59) {
            int digitState = counter;
            int digitStep = (digitState & 0x26) + (digitState | 0x26) + 0 - 1;
            guard = digitStep % 128;
            int digitParity = digitStep % 2;
            int nextOffset = offset + 1;
            char digit = chars[offset];
            switch (digit) {
              case '0':
              case '1':
              case '2':
              case '3':
              case '4':
              case '5':
              case '6':
              case '7':
              case '8':
              case '9':
                {
                  int shiftedValue = value << 4;
                  int digitCode = -(-digit);
                  int total = (shiftedValue ^ digitCode) + ((shiftedValue & digitCode) << 1);
                  value = (total & 0x2f | ~0x2f & ~total) - ~-(-((~0x2f & total) << 1)) - 1;
                  int caseState = guard;
                  int caseStep = (caseState ^ 0x2b) + ((caseState & 0x2b) << 1);
                  counter = caseStep % 128;
                  int caseParity = caseStep % 2;
                  break;
                }
              case 'A':
              case 'B':
              case 'C':
              case 'D':
              case 'E':
              case 'F':
                {
                  int shiftedValue = value << 4;
                  int plusTen = ((shiftedValue | 0xa) << 1) - (shiftedValue ^ 0xa);
                  int digitCode = -(-digit);
                  int plusOne = -(~digitCode & ~0 | digitCode & 0);
                  int total = ((plusTen | plusOne) << 1) - (plusOne ^ plusTen);
                  int lowered = (total & ~0) + (total | 0xffffffff) - 64;
                  value = ((lowered | 0xffffffff) << 1) - ~lowered;
                  int caseState = counter;
                  int caseStep =
                      ((caseState ^ 0x59 | caseState & 0x59) << 1)
                          - ~-(caseState & ~0x59 | ~caseState & 0x59)
                          - 1;
                  guard = caseStep % 128;
                  if ((caseStep % 2 != 0 ? 32 : 61) != 32) {}
                  break;
                }
              case 'a':
              case 'b':
              case 'c':
              case 'd':
              case 'e':
              case 'f':
                {
                  int shiftedValue = value << 4;
                  int flippedTen = shiftedValue & ~0xa | 0xa & ~shiftedValue;
                  int carryTen = -(-((shiftedValue & 0xa) << 1));
                  int plusTen = (flippedTen ^ carryTen) + ((carryTen & flippedTen) << 1);
                  int digitCode = -(-digit);
                  int both = plusTen & digitCode;
                  int doubledEither = (plusTen ^ digitCode | both) << 1;
                  int negatedOnly = -((plusTen | digitCode) & ~both);
                  int total = (doubledEither ^ negatedOnly) + ((negatedOnly & doubledEither) << 1);
                  int masked = total & ~0x60;
                  value = (~masked & (total | 0xffffff9f)) + (masked << 1);
                  int caseState = counter;
                  int caseCommon = caseState & 0x55;
                  int caseStep = (~caseCommon & (caseState | 0x55)) + (caseCommon << 1);
                  guard = caseStep % 128;
                  int caseParity = caseStep % 2;
                  break;
                }
              default:
                throw new IllegalArgumentException("Malformed \\uxxxx encoding.");
            }
            int low = digitCount & ~0x53;
            int mixed = -(-(digitCount ^ 0xffffffac | low));
            int merged = (low & mixed) + (mixed | low);
            int mergedCommon = merged & 0x55;
            int doubledSum = (merged ^ 0x55 | mergedCommon) << 1;
            int negatedRest = -(~mergedCommon & (merged | 0x55));
            digitCount = ((doubledSum & negatedRest) << 1) + (doubledSum ^ negatedRest);
            int countState = counter;
            int countDoubled = (countState ^ 0x43 | countState & 0x43) << 1;
            int countNegated = -(countState & ~0x43 | ~countState & 0x43);
            int countStep = (countDoubled & countNegated) + (countDoubled | countNegated);
            guard = countStep % 128;
            if ((countStep % 2 != 0 ? 1 : 0) != 1) {}
            offset = nextOffset;
          }
          int oneBit = outIndex & 1;
          int otherBits = outIndex ^ 1 | oneBit;
          decoded[outIndex] = (char) value;
          int storeState = guard;
          int storeStep = ((storeState | 0x1e) << 1) - (storeState ^ 0x1e);
          int storeNext = ~storeStep + ((storeStep & ~0) << 1);
          counter = storeNext % 128;
          int storeParity = storeNext % 2;
          outIndex = (oneBit | otherBits) + (oneBit & otherBits);
          continue;
        }
        if ((escapeChar == 't' ? 0 : 1) != 0) {
          if ((escapeChar == 'r' ? 97 : 30) != 97) {
            if ((escapeChar == 'n' ? 7 : 40) != 7) {
              if ((escapeChar == 'f' ? 30 : 87) == 30) {
                int formStep = guard + 123 - 1 - 0 - 1;
                counter = formStep % 128;
                if ((formStep % 2 == 0 ? 0 : 1) != 0) {
                  escapeChar = '\f';
                } else {
                  escapeChar = '\u000b';
                }
              }
            } else {
              int lineState = guard;
              int lineCommon = lineState & 0x61;
              int lineEither = -(-(lineState | 0x61));
              int lineStep = ((lineCommon | lineEither) << 1) - (lineEither ^ lineCommon);
              counter = lineStep % 128;
              if ((lineStep % 2 == 0 ? 59 : 79) != 59) {
                escapeChar = '\n';
              } else {
                escapeChar = 'H';
              }
            }
          } else {
            int returnState = guard;
            int returnCommon = returnState & 0x3f;
            int returnRest = (returnState | 0x3f) & ~returnCommon;
            int returnCarry = returnCommon << 1;
            int returnStep = (returnRest ^ returnCarry) + ((returnRest & returnCarry) << 1);
            counter = returnStep % 128;
            int returnParity = returnStep % 2;
            escapeChar = '\r';
            int returnNext = counter + 94 - 1;
            guard = returnNext % 128;
            int returnNextParity = returnNext % 2;
          }
        } else {
          int tabState = counter;
          int tabStep = (tabState & 0x24) + (tabState | 0x24) - 0 - 1;
          guard = tabStep % 128;
          if ((tabStep % 2 != 0 ? 0 : 1) != 1) {
            escapeChar = '\u0005';
          } else {
            escapeChar = '\t';
          }
          int tabAfter = counter;
          int tabRest = tabAfter ^ 0x5b;
          int tabCarry = (tabAfter & 0x5b) << 1;
          int tabNext = ((tabRest | tabCarry) << 1) - (tabCarry ^ tabRest);
          guard = tabNext % 128;
          int tabParity = tabNext % 2;
        }
        int flippedOut = outIndex & ~1 | ~outIndex & 1;
        int carryOut = (outIndex & 1) << 1;
        nextOut = ((flippedOut | carryOut) << 1) - (flippedOut ^ carryOut);
        decoded[outIndex] = escapeChar;
        int escapeStep = guard + 54 - 1;
        counter = escapeStep % 128;
        int escapeParity = escapeStep % 2;
      } else {
        int raised = (outIndex ^ 0x78) + ((outIndex & 0x78) << 1);
        nextOut = ((raised | 0xffffff89) << 1) - (raised ^ 0xffffff89);
        decoded[outIndex] = currentChar;
        int plainState = counter;
        int plainStep = (plainState & 0x24) + (plainState | 0x24) - 0 - 1;
        guard = plainStep % 128;
        int plainParity = plainStep % 2;
        offset = afterChar;
      }
      outIndex = nextOut;
    }
    String text = new String(decoded, 0, outIndex);
    int finalState = guard;
    int finalCommon = finalState & 0x1d;
    int finalStep = finalCommon + (finalState ^ 0x1d | finalCommon);
    counter = finalStep % 128;
    int finalParity = finalStep % 2;
    return text;
  }
}
