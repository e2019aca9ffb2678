/*
 * String helpers: nickname validation by grapheme count, null-tolerant enum lookup by name, and
 * trimming of an extended set of blank characters.
 */
package co.evlera.account.extension;

import kotlin.text.StringsKt;
import kotlin.text.CharsKt;
import co.evlera.account.util.IcuUtils;

public final class StringKt {
   public static final boolean isNicknameFormat(String nickname) {
      if (nickname == null || StringsKt.isBlank(nickname)) {
         return false;
      }
      // Length is the grapheme count from IcuUtils, not char count; accepted range is 1 to 32
      // inclusive.
      int graphemeLength = IcuUtils.INSTANCE.getGraphemeLength(nickname);
      return graphemeLength > 0 && 33 > graphemeLength;
   }

   public static final <T extends Enum<T>> T toEnumOrNull(String name, Class<T> type) {
      if (name == null) {
         return null;
      } else {
         Enum value;
         // Enum.valueOf throws for an unknown or wrongly cased name; that case yields null
         // instead.
         try {
            value = Enum.valueOf(type, name);
         } catch (Exception e) {
            value = null;
         }

         return (T) value;
      }
   }

   // Trims whitespace plus special spaces, separators, invisible format characters and the braille blank from both ends.
   public static final String trimSpecial(String text) {
      // Two phases: advance startIndex past matching chars, then after the first non-match walk
      // endIndex back from the end until a non-match.
      int startIndex = 0;
      int endIndex = text.length() - 1;
      boolean startFound = false;

      while (startIndex <= endIndex) {
         char c = text.charAt(!startFound ? startIndex : endIndex);
         boolean match = CharsKt.isWhitespace(c)
               || ('\u2000' <= c && c < '\u2010')
               || ('\u2028' <= c && c < '\u2030')
               || ('\u205f' <= c && c < '\u2070')
               || c == '\u2800';

         if (!startFound) {
            if (!match) {
               startFound = true;
            } else {
               startIndex++;
            }
         } else {
            if (!match) {
               break;
            }
            endIndex--;
         }
      }

      // All-blank input leaves startIndex past endIndex, e.g. "  " ends with start 2 and end 1,
      // giving an empty result; " a " gives start 1, end 1, so "a".
      return text.subSequence(startIndex, endIndex + 1).toString();
   }
}
