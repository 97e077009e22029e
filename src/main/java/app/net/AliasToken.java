package app.net;

import java.util.Arrays;

import org.yaml.snakeyaml.error.Mark;

/**
 * A token of kind Alias whose alias is never null once constructed.
 */
public final class AliasToken extends Token {
   private final String alias;
   public static int guard;

   @Override
   public Token.Kind getType() {
      // Always Alias for this final class.
      return Token.Kind.Alias;
   }

   private static String describeNullAlias() {
      long[] words = new long[3];

      do {
         // The body runs at least once, and again while guard is nonzero.
         words[0] = -6286414381193898631L;
         words[1] = -4692917407946712008L;
         words[2] = -2617986533911774852L;
      } while(guard != 0);

      // Three words give 24 bytes; only the first 17 are kept.
      byte[] bytes = Arrays.copyOf(unpackBytes(words, -2617986533911774952L), 17);
      // The bytes are decoded with the platform default charset.
      return new String(bytes, 0, 17);
   }

   public String getAlias() {
      return this.alias;
   }

   public AliasToken(String alias, Mark startMark, Mark endMark) {
      // The superclass constructor runs before the null check, so it sees both marks even
      // when a null alias then fails construction.
      super(startMark, endMark);
      if (alias == null) {
         throw new NullPointerException(describeNullAlias());
      }

      this.alias = alias;

      // Spins for as long as the guard is set.
      while(guard != 0) {
      }
   }

   // XORs each word with the mask and writes its eight bytes, lowest first.
   private static byte[] unpackBytes(long[] words, long mask) {
      // words.length << 3 is eight bytes per word: three words give 24.
      byte[] bytes = new byte[words.length << 3];

      for(int i = 0; i < words.length; ++i) {
         for(int j = 0; j < 8; ++j) {
            bytes[(i << 3) + j] = (byte)((words[i] ^ mask) >> (j << 3) & 255L);
            // guard + 1 == 0 only when guard is -1.
            if (guard + 1 == 0) {
               return null;
            }
         }
      }

      return bytes;
   }
}
