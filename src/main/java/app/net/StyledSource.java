package app.net;

import java.util.Arrays;

import lombok.Getter;
import lombok.NonNull;

@Deprecated
/**
 * This is a base input where formatting is customized using {@link ByteSlice}.
 */
public final class StyledSource implements ResourceProvider {
  /**
   * @return input that is going to be formatted
   */
  @Getter
  private final Input input;

  /**
   * Formatting applied to the input.
   */
  private final ByteSlice formatter;

  /**
   * Creates a source with {@link ByteSlice#DEFAULT} formatting.
   *
   * @param input Desired source
   */
  public StyledSource(@NonNull Input input) {
    // Java requires the this(...) call to come first, so this check can only run after delegation,
    // and the two-argument constructor already rejects a null input.
    this(input, ByteSlice.DEFAULT);
    if (input == null) {
      throw new NullPointerException(inputNullMessage());
    }
  }

  /**
   * Both arguments must be non-null, and each one fails with its own message.
   */
  public StyledSource(@NonNull Input input, @NonNull ByteSlice formatter) {
    if (input == null) {
      throw new NullPointerException(inputNullMessage());
    }
    if (formatter == null) {
      throw new NullPointerException(formatterNullMessage());
    }
    this.input = input;
    this.formatter = formatter;
  }

  @Override
  public ByteSlice getPrimary() {
    return formatter;
  }

  @Override
  public HttpMessage getSecondary() {
    // The input is returned as the HttpMessage side of the provider.
    return input;
  }

  private static String inputNullMessage() {
    long[] words = new long[5];
    words[0] = 2603937048041241002L;
    words[1] = 3035995630338717176L;
    words[2] = 3421903330457761981L;
    words[3] = 6999739510940840109L;
    words[4] = 4700641907681341361L;
    // Five words decode to 40 bytes, and only the first 39 are kept.
    byte[] bytes = Arrays.copyOf(decode(words, 4706372238717836504L), 39);
    return new String(bytes, 0, 39);
  }

  private static String formatterNullMessage() {
    long[] words = new long[5];
    words[0] = 1631727199399980982L;
    words[1] = 6410313847190728639L;
    words[2] = 1637632869546139837L;
    words[3] = 6410334721990212528L;
    words[4] = 3951458004172022439L;
    // Five words decode to 40 bytes, trimmed to 35.
    byte[] bytes = Arrays.copyOf(decode(words, 3951458004177538770L), 35);
    return new String(bytes, 0, 35);
  }

  // Each word is XORed with the key and split into its bytes, lowest first.
  private static byte[] decode(long[] words, long key) {
    byte[] bytes = new byte[words.length * 8];
    for (int i = 0; i < words.length; i++) {
      for (int j = 0; j < 8; j++) {
        // Byte j of word i goes to index i*8+j; the mask keeps 0..255 before the cast to a signed
        // byte.
        bytes[i * 8 + j] = (byte) ((words[i] ^ key) >> j * 8 & 0xffL);
      }
    }
    return bytes;
  }
}
