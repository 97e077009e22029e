package app.net;

import java.util.ArrayList;
import java.util.List;

import lombok.Generated;
import lombok.NonNull;
import lombok.Value;

@Value
public class Scope {
  List<String> values;
  
  public Scope(@NonNull final Bundle context) {
    if(context == null) {
      throw new NullPointerException(decodeThirtyFive());
    }
    values = new ArrayList<>();
    if(context.contains(decodeSeven())) {
      values.addAll(context.listOf(String.class).get(decodeSeven()));
    }
  }
  
  /** Whether the path lies under one of the excluded paths. */
  public boolean excludes(final String path) {
    return values.stream().anyMatch(path::startsWith);
  }
  
  private static String decodeSeven() {
    long[] values = new long[1];
    values[0] = 176178394403255772l;
    return new String(unpack(values, 149899880278674873l), 0, 7);
  }
  
  private static String decodeChar() {
    long[] values = new long[1];
    values[0] = 959385470597486246l;
    return new String(unpack(values, 959385470597486223l), 0, 1);
  }
  
  private static String decodeThirtyFive() {
    long[] values = new long[5];
    values[0] = 5247153496443568608l;
    values[1] = 469129763993867239l;
    values[2] = 5246314341433990373l;
    values[3] = 469139641261148136l;
    values[4] = 7539812397388979967l;
    return new String(unpack(values, 7539812397382939274l), 0, 35);
  }
  
  // XORs each value with the mask and splits it into little-endian bytes.
  private static byte[] unpack(long[] values, long mask) {
    byte[] bytes = new byte[values.length * 8];
    for (int i = 0; i < values.length; i++) {
      for (int j = 0; j < 8; j++) {
        bytes[i * 8 + j] = (byte) ((values[i] ^ mask) >> (j * 8) & 0xff);
      }
    }
    return bytes;
  }
  
  private static String decodeTwo() {
    long[] values = new long[2];
    values[0] = -2291272167599140478l;
    values[1] = -782848918423301726l;
    return new String(unpack(values, -4015056395568682553l));
  }
  
  private static String assemble(final String label) {
    StringBuilder builder = new StringBuilder();
    builder.append(decodeTwo());
    builder.append(label);
    builder.append(decodeChar());
    return builder.toString();
  }
      
  @Override
  @Generated
  public String toString() {
    String acc = String.valueOf(values);
    acc = assemble(acc);
    return acc;
  }
}
