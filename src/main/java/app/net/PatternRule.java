package app.net;

import java.util.Arrays;
import java.util.regex.Pattern;

import lombok.Getter;

import org.yaml.snakeyaml.nodes.Tag;

public final class PatternRule {
  /**
   * @return Tag
   */
  @Getter
  private final Tag tag;

  /**
   * @return Pattern for matching this rule
   */
  @Getter
  private final Pattern pattern;

  /**
   * @return Group index relation
   */
  @Getter
  private final int index;

  /**
   * No null checks are done here, so the arguments are stored exactly as passed.
   */
  public PatternRule(Tag tag, Pattern pattern, int index) {
    this.tag = tag;
    this.pattern = pattern;
    this.index = index;
  }

  @Override
  public String toString() {
    // The three fixed texts separate the tag, the pattern and the index.
    return openingText() +
           tag +
           middleText() +
           pattern +
           closingText() +
           index;
  }

  private static String openingText() {
    long[] words = new long[2];
    words[0] = -7312656485395601163L;
    words[1] = -292705599937208122L;
    // Two words decode to 16 bytes, and only the first 10 are kept.
    byte[] bytes = Arrays.copyOf(decode(words, -292705599937208927L), 10);
    return new String(bytes, 0, 10);
  }

  private static String middleText() {
    long[] words = new long[1];
    words[0] = 5200075616159222837L;
    // All 8 bytes of the single word are used, read with the platform's default charset.
    byte[] bytes = decode(words, 8456099140335713813L);
    return new String(bytes);
  }

  private static String closingText() {
    long[] words = new long[1];
    words[0] = -2443215171243425886L;
    byte[] bytes = decode(words, -2437994589687524478L);
    // The 8 decoded bytes are cut to 7.
    bytes = Arrays.copyOf(bytes, 7);
    return new String(bytes, 0, 7);
  }

  // Each word is XORed with the key and split into its bytes, lowest first.
  private static byte[] decode(long[] words, long key) {
    byte[] bytes = new byte[words.length * 8];
    for (int i = 0; i < words.length; i++) {
      for (int j = 0; j < 8; j++) {
        bytes[i * 8 + j] = (byte) ((words[i] ^ key) >> j * 8 & 0xffL);
      }
    }
    return bytes;
  }
}
