/*
 * A deprecated checked exception that holds a section, a key and a message. getMessage joins them
 * with fixed text pieces, or returns fixed fallback text when there is no section. Each text piece
 * comes from packed words that unpackBytes XORs with a mask, trimmed to a set length. The
 * no-argument constructor leaves every field null, so its instances always report the fallback
 * text.
 */
package app.net;

import java.util.Arrays;

@Deprecated
public class SectionKeyException extends Exception {
   private final String key;
   private final Section section;
   private final String message;
   public static int guard;

   @Override
   public String getMessage() {
      // A null section skips every other field, so the key and message are not shown even when
      // they are set.
      if (this.section == null) {
         return lookupFallbackMessage();
      }

      StringBuilder builder = new StringBuilder();
      builder.append(lookupHeading());
      builder.append(this.section.getName());
      builder.append(lookupSeparator());
      // StringBuilder appends a null key or message as the four characters "null" rather than
      // failing.
      builder.append(this.key);
      builder.append(lookupLabel());
      return builder.append(this.message).toString();
   }

   private static String lookupSeparator() {
      long[] words = new long[1];

      // Spins for as long as the guard is set.
      do {
         words[0] = -1598257501089947565L;
      } while(guard != 0);

      // One word unpacks to eight bytes, and copyOf keeps only the first, which is the lowest byte
      // of the XORed word.
      byte[] bytes = Arrays.copyOf(unpackBytes(words, -1598257501089947523L), 1);
      return new String(bytes, 0, 1);
   }

   private static String lookupLabel() {
      long[] words = new long[1];

      do {
         words[0] = -5067661327945098509L;
      } while(guard != 0);

      // Of the eight unpacked bytes, only the lowest two form the label placed between the key and
      // the message.
      byte[] bytes = Arrays.copyOf(unpackBytes(words, -5067661327945090359L), 2);
      return new String(bytes, 0, 2);
   }

   public SectionKeyException(Section section, String key, String message) {
      this.section = section;
      this.key = key;

      // Spins for as long as the guard is set.
      while(guard != 0) {
      }

      this.message = message;
   }

   // XORs each word with the mask and writes its eight bytes, lowest first.
   private static byte[] unpackBytes(long[] words, long mask) {
      // Each word yields eight bytes, so one word gives 8 and three words give 24.
      byte[] bytes = new byte[words.length << 3];

      for(int i = 0; i < words.length; ++i) {
         for(int j = 0; j < 8; ++j) {
            bytes[(i << 3) + j] = (byte)((words[i] ^ mask) >> (j << 3) & 255L);
            // The guard is checked after every byte, so a guard of -1 drops the partial output and
            // returns null.
            if (guard + 1 == 0) {
               return null;
            }
         }
      }

      return bytes;
   }

   private static String lookupFallbackMessage() {
      long[] words = new long[2];

      do {
         words[0] = 2273398216265904172L;
         words[1] = 4579800996792378934L;
      } while(guard != 0);

      // Two words unpack to 16 bytes, and the first 15 of them form the fallback text.
      byte[] bytes = Arrays.copyOf(unpackBytes(words, 4603475726965560671L), 15);
      return new String(bytes, 0, 15);
   }

   private static String lookupHeading() {
      long[] words = new long[3];

      do {
         words[0] = 8644768617821609921L;
         words[1] = 2593275451621871838L;
         words[2] = 6312931969944908168L;
      } while(guard != 0);

      // The 24 unpacked bytes are cut to 17 for the heading that goes before the section name.
      byte[] bytes = Arrays.copyOf(unpackBytes(words, 6312931969944908200L), 17);
      return new String(bytes, 0, 17);
   }

   public SectionKeyException() {
      this(null, null, null);
   }
}
