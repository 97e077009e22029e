/*
 * Holds a reading error's source name, position and code point beside the report passed to
 * BaseError, with Lombok getters for those three fields. toString joins the code point (as a
 * character and as uppercase hex), the report, the name and the position with five fixed text
 * fragments. xorBytes rebuilds those fragments on each call from stored long words and a key.
 * While the public static sentinel is nonzero, construction and decoding spin instead of
 * returning.
 */
package app.net;

import java.util.Arrays;

import lombok.Getter;

/** 带名称、位置和码点信息的读取错误. */
@Getter
public class ReaderException extends BaseError {

  private static final long SERIAL_VERSION = 8710781187529689083L;
  private final String name;
  private final int position;
  private final int codePoint;

  public ReaderException(String name, int position, int codePoint, String report) {
    super(report);
    this.name = name;
    this.codePoint = codePoint;
    // Busy-waits with no sleep; name and codePoint are already set here, position only after the
    // wait ends.
    while (sentinel != 0) {
      // 等待 sentinel 归零
    }
    this.position = position;
  }

  /** 不为 0 时，构造和解码会一直循环等待. */
  public static int sentinel;

  @Override
  public String toString() {
    // Character.toChars throws IllegalArgumentException for a negative code point or one above
    // 0x10FFFF, and yields two chars for a supplementary one.
    String value = new String(Character.toChars(codePoint));
    StringBuilder builder = new StringBuilder();
    builder.append(decodePrefix());
    builder.append(value);
    builder.append(decodeLabel());
    // Example: codePoint 233 gives "e9" from toHexString and "E9" after toUpperCase.
    builder.append(Integer.toHexString(codePoint).toUpperCase());
    builder.append(decodeUnit());
    builder.append(getMessage());
    builder.append(decodeSuffix());
    String header = decodeHeader();
    builder.append(name);
    builder.append(header);
    builder.append(position);
    return builder.toString();
  }

  private static String decodePrefix() {
    long[] words = new long[4];
    do {
      words[0] = -5996233900603671740L;
      words[1] = -4839646345091221680L;
      words[2] = -518738576367831724L;
      words[3] = -2830094095861574378L;
    } while (sentinel != 0);

    byte[] bytes = xorBytes(words, -2830094095861574351L);
    // Four words give 32 bytes, of which only the first 25 are kept.
    bytes = Arrays.copyOf(bytes, 25);

    return new String(bytes, 0, 25);
  }

  private static String decodeLabel() {
    long[] words = new long[1];
    do {
      words[0] = 1993503469602884003L;
    } while (sentinel + 1 == 0);

    byte[] bytes = xorBytes(words, 1993503296997321092L);
    // Keeps five of the eight bytes; the loop repeats only while sentinel is -1.
    do {
      bytes = Arrays.copyOf(bytes, 5);
    } while (sentinel + 1 == 0);
    return new String(bytes, 0, 5);
  }

  private static String decodeUnit() {
    long[] words = new long[1];
    do {
      words[0] = 232827975630441900L;
    } while (sentinel + 1 == 0);

    byte[] bytes = xorBytes(words, 232827975630450053L);
    do {
      bytes = Arrays.copyOf(bytes, 2);
    } while (sentinel + 1 == 0);
    return new String(bytes, 0, 2);
  }

  private static String decodeSuffix() {
    long[] words = new long[1];
    do {
      words[0] = 4068204560296344667L;
    } while (sentinel + 1 == 0);

    byte[] bytes = xorBytes(words, 4068204414810723665L);
    do {
      bytes = Arrays.copyOf(bytes, 5);

    } while (sentinel != 0);

    return new String(bytes, 0, 5);
  }

  private static String decodeHeader() {
    long[] words = new long[2];
    do {
      words[0] = 5139497595139318289L;
      words[1] = 3691362601407521114L;
    } while (sentinel != 0);

    byte[] bytes = xorBytes(words, 3691362600876035635L);
    bytes = Arrays.copyOf(bytes, 12);
    return new String(bytes, 0, 12);
  }

  /**
   * Each word is XOR-ed with the key and split into eight bytes, lowest first: byte i*8+j holds
   * bits j*8 to j*8+7 of word i, so j=2 takes bits 16 to 23. The result has words.length * 8
   * bytes, and null is returned if sentinel is -1 at any check.
   */
  private static byte[] xorBytes(long[] words, long key) {
    byte[] bytes = new byte[words.length * 8];
    for (int i = 0; i < words.length; i++) {
      for (int j = 0; j < 8; j++) {
        bytes[i * 8 + j] = (byte) ((words[i] ^ key) >> (j * 8) & 0xffL);
        try {
          if (sentinel + 1 == 0) return null;
        } catch (VirtualMachineError e) {
          e.printStackTrace();
          return null;
        }
      }
      try {
        if (sentinel + 1 == 0) return null;
      } catch (VirtualMachineError e) {
        e.printStackTrace();
        return null;
      }
    }
    return bytes;
  }
}
