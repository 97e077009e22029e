/*
 * Builds a token that holds a name and an optional list of items. A non-null list must have
 * exactly two entries; otherwise the constructor throws BaseError with a message made of a label
 * rebuilt from constants, followed by the list size.
 */
package app.net;

import java.util.List;

import org.yaml.snakeyaml.error.Mark;

public final class Directive<T> extends Token {
  private final String name;
  
  private final List<T> items;
  
  public Directive(final String name, final List<T> items, final Mark startMark, final Mark endMark) {
    super(startMark, endMark);
    this.name = name;
    // A null list passes and is stored as null. A three-item list throws, with the message ending
    // in 3.
    if(items != null && items.size() != 2) {
      StringBuilder builder = new StringBuilder();
      builder.append(decodeLabel());
      builder.append(items.size());
      throw new BaseError(builder.toString());
    }
    
    this.items = items;
  }
  
  private static String decodeLabel() {
    long[] values = new long[5];
    values[0] = -2842211399641401169l;
    values[1] = -4211025267947018091l;
    values[2] = -4065789724768014885l;
    values[3] = -4426349481494778990l;
    values[4] = -7954917590516569457l;
    // Five longs unpack to 40 bytes, which become a String in the platform default charset.
    return new String(unpack(values, -5621587752213442565l));
  }
  
  // XORs each value with the mask and splits it into little-endian bytes.
  private static byte[] unpack(long[] values, long mask) {
    byte[] bytes = new byte[values.length * 8];
    for (int i = 0; i < values.length; i++) {
      for (int j = 0; j < 8; j++) {
        // Byte j of each word is bits 8j to 8j+7 of value XOR mask, written at index i*8+j.
        bytes[i * 8 + j] = (byte) ((values[i] ^ mask) >> (j * 8) & 0xff);
      }
    }
    return bytes;
  }
  
  @Override
  public Kind getKind() {
    return Kind.Directive;
  }
  
  public String getName() {
    return name;
  }
  
  public List<T> getItems() {
    return items;
  }
  
}
