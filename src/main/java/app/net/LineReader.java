/*
 * Reads text lines byte by byte from an InputStream and turns each into a UTF-8 String. The
 * three-argument readLine does the work. It reuses a caller's ByteArrayOutputStream and throws
 * EOFException when the stream ends with nothing buffered. The one-argument form calls it in
 * lenient CR mode and turns that exception into null. Messages for the null-argument checks come
 * from two private helpers that XOR packed long constants with a key and unpack them through
 * unpackBytes. Branches test the public static probe field, and the behaviour traced below assumes
 * its default 0.
 */
package app.net;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import lombok.NonNull;

public final class LineReader {
   /**
    * Read by every branch test in this class; the comments below trace the paths taken at its
    * default value 0.
    */
   public static int probe;

   // One line of CRLF or LF text, or null at the end of the stream.
   public static String readLine(@NonNull InputStream in) throws IOException {
      try {
         // A new buffer on each call keeps lines apart. The inner call throws EOFException when
         // the stream is exhausted before any byte of a line, for example on a call after the last
         // line has been returned.
         return readLine(in, true, new ByteArrayOutputStream());
      } catch (EOFException e) {
         return null;
      }
   }

   // Reads bytes up to LF into the buffer; a CR ends the line unless lenientCRLF, which makes it read on.
   public static String readLine(@NonNull InputStream in, boolean lenientCRLF, @NonNull ByteArrayOutputStream buffer) throws IOException {
      // These explicit checks fail before any byte is read, with messages built by
      // decodeStreamMessage and decodeBufferMessage.
      if(in == null) {
         throw new NullPointerException(decodeStreamMessage());
      }

      if(buffer == null) {
         throw new NullPointerException(decodeBufferMessage());
      }

      // Clears what a previous line left behind, so a caller can pass the same buffer on every
      // call.
      buffer.reset();
      String result;
      int state;

      while(true) {
         // Reads one byte at a time. A value of -1 marks the end of the stream and skips the whole
         // labeled block.
         int current = in.read();
         finish:
         {
            if(current != -1) {
               if(current == 13) {
                  if(!lenientCRLF) {
                     // Strict mode ends the line at CR without reading further. With "ab\r\ncd"
                     // the LF stays in the stream, so the next call returns an empty line and the
                     // call after that returns "cd".
                     return buffer.toString(StandardCharsets.UTF_8);
                  }

                  // In lenient mode the CR itself is never stored. The byte after it is handled
                  // without its own CR check: LF ends the line, the end of the stream ends it too,
                  // and anything else, even a second CR, is stored.
                  current = in.read();
                  if(current == -1) {
                     // A CR as the last byte of the stream still ends the line, and the next call
                     // then sees the end of the stream.
                     return buffer.toString(StandardCharsets.UTF_8);
                  }
               }

               // Any byte other than LF is appended. At probe 0 the first check falls through, and
               // the next two reach the write and continue the outer read loop.
               if(current != 10) {
                  try {
                     state = probe;
                  } catch (InternalError e) {
                     e.printStackTrace();
                     return null;
                  }

                  if(state != 0) {
                     break finish;
                  }

                  try {
                     state = probe + 1;
                  } catch (VirtualMachineError e) {
                     e.printStackTrace();
                     return null;
                  }

                  if(state != 0) {
                     try {
                        state = probe + 1;
                     } catch (VirtualMachineError e) {
                        e.printStackTrace();
                        return null;
                     }

                     if(state != 0) {
                        // Raw bytes build up so that multi-byte UTF-8 sequences are decoded whole
                        // when the line ends. Lenient input "a\rb\n" gives "ab" because the CR is
                        // dropped and b is stored.
                        buffer.write(current);

                        try {
                           state = probe + 1;
                        } catch (VirtualMachineError e) {
                           e.printStackTrace();
                           return null;
                        }

                        try {
                           if(state != 0) {
                              continue;
                           }

                           return null;
                        } catch (InternalError e) {
                           e.getCause().printStackTrace();
                           return null;
                        }
                     }

                     break;
                  }
               }

               // Reached on LF, which is consumed but not stored; at probe 0 the second check
               // returns this string, and the remaining paths return the same value.
               result = buffer.toString(StandardCharsets.UTF_8);

               try {
                  state = probe;
               } catch (InternalError e) {
                  e.printStackTrace();
                  return null;
               }

               if(state != 0) {
                  return result;
               }

               try {
                  state = probe;
               } catch (InternalError e) {
                  e.printStackTrace();
                  return null;
               }

               if(state == 0) {
                  return result;
               }

               return result;
            }
         }

         // An empty buffer at the end of the stream means no line is left, and the one-argument
         // readLine turns this into null. A last line with no terminator is returned through the
         // break instead. Input "x\n" gives "x" and then EOF.
         if(buffer.size() <= 0) {
            throw new EOFException();
         }

         break;
      }

      result = buffer.toString(StandardCharsets.UTF_8);
      return result;
   }

   /**
    * Same byte layout as unpackBytes in FileLocator: each word XORed with the key yields eight
    * bytes, lowest first, so n words give 8n bytes.
    */
   private static byte[] unpackBytes(long[] words, long key) {
      byte[] result = new byte[words.length * 8];
      int i = 0;
      int state;

      while(i < words.length) {
         int shift = 0;
         fill:
         while(true) {
            // After the eighth byte the word index advances and the outer loop starts again with
            // shift reset to 0.
            if(shift >= 8) {
               ++i;
               break;
            }

            // The byte is written before shift is incremented, so offsets run 0 to 7 within each
            // word. At probe 0 the check after the increment continues the fill loop.
            result[i * 8 + shift] = (byte)((int)((words[i] ^ key) >> shift * 8 & 255L));

            while(true) {
               ++shift;

               try {
                  state = probe + 1;
               } catch (VirtualMachineError e) {
                  e.printStackTrace();
                  return null;
               }

               try {
                  if(state != 0) {
                     continue fill;
                  }

                  return null;
               } catch (InternalError e) {
                  e.getCause().printStackTrace();

                  try {
                     state = probe + 1;
                  } catch (VirtualMachineError inner) {
                     inner.printStackTrace();
                     return null;
                  }

                  if(state != 0) {
                     try {
                        state = probe + 1;
                     } catch (VirtualMachineError inner) {
                        inner.printStackTrace();
                        return null;
                     }

                     if(state != 0) {
                        try {
                           state = probe + 1;
                        } catch (VirtualMachineError inner) {
                           inner.printStackTrace();
                           return null;
                        }

                        if(state != 0) {
                           try {
                              state = probe + 1;
                           } catch (VirtualMachineError inner) {
                              inner.printStackTrace();
                              return null;
                           }

                           if(state != 0) {
                              try {
                                 state = probe + 1;
                              } catch (VirtualMachineError inner) {
                                 inner.printStackTrace();
                                 return null;
                              }

                              if(state != 0) {
                                 return null;
                              }

                              return null;
                           }

                           break;
                        }

                        continue;
                     }

                     return null;
                  }

                  continue fill;
               }
            }

            break;
         }

         // At probe 0 this continues with the next word; the other outcome returns null and drops
         // the partial result.
         try {
            state = probe + 1;
         } catch (VirtualMachineError e) {
            e.printStackTrace();
            return null;
         }

         try {
            if(state != 0) {
               continue;
            }

            return null;
         } catch (InternalError e) {
            e.getCause().printStackTrace();
            return null;
         }
      }

      return result;
   }

   /**
    * At probe 0 the five words are stored in order and every check falls through. The first 33 of
    * the 40 unpacked bytes become the message for a null stream, built with the platform default
    * charset.
    */
   private static String decodeStreamMessage() {
      long[] words = new long[5];
      int state;
      fillFirst:
      while(true) {
         words[0] = -6826840864507018984L;
         fillSecond:
         while(true) {
            words[1] = -5890569549023722493L;
            fillThird:
            while(true) {
               words[2] = -5382592686045445796L;
               while(true) {
                  words[3] = -6027366387352531195L;
                  while(true) {
                     words[4] = -4598439016204849379L;

                     // Each handler here prints the stack trace and returns null, which would
                     // leave the NullPointerException in readLine without a message.
                     try {
                        state = probe + 1;
                     } catch (VirtualMachineError e) {
                        e.printStackTrace();
                        return null;
                     }

                     if(state == 0) {
                        continue fillThird;
                     }

                     try {
                        state = probe + 1;
                     } catch (VirtualMachineError e) {
                        e.printStackTrace();
                        return null;
                     }

                     if(state == 0) {
                        break;
                     }

                     try {
                        state = probe;
                     } catch (InternalError e) {
                        e.printStackTrace();
                        return null;
                     }

                     if(state != 0) {
                        continue fillFirst;
                     }

                     try {
                        state = probe + 1;
                     } catch (VirtualMachineError e) {
                        e.printStackTrace();
                        return null;
                     }

                     if(state != 0) {
                        try {
                           state = probe;
                        } catch (InternalError e) {
                           e.printStackTrace();
                           return null;
                        }

                        if(state == 0) {
                           byte[] decoded = Arrays.copyOf(unpackBytes(words, -4598439016204849295L), 33);
                           return new String(decoded, 0, 33);
                        }

                        continue fillSecond;
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Uses the same five-word layout with its own constants and key. At probe 0 the four plain
    * probe checks all read 0, and it returns the first 34 of 40 bytes as the message for a null
    * buffer.
    */
   private static String decodeBufferMessage() {
      long[] words = new long[5];
      int state;
      fillFirst:
      while(true) {
         words[0] = -8409939107350903651L;
         fillSecond:
         while(true) {
            words[1] = -8572681064954199149L;
            fillThird:
            while(true) {
               words[2] = -8914316953981199204L;
               while(true) {
                  words[3] = -7852105206375709305L;
                  while(true) {
                     words[4] = -1843775886162453090L;

                     try {
                        state = probe + 1;
                     } catch (VirtualMachineError e) {
                        e.printStackTrace();
                        return null;
                     }

                     if(state == 0) {
                        continue fillThird;
                     }

                     try {
                        state = probe;
                     } catch (InternalError e) {
                        e.printStackTrace();
                        return null;
                     }

                     if(state == 0) {
                        try {
                           state = probe;
                        } catch (InternalError e) {
                           e.printStackTrace();
                           return null;
                        }

                        if(state == 0) {
                           try {
                              state = probe;
                           } catch (InternalError e) {
                              e.printStackTrace();
                              return null;
                           }

                           if(state == 0) {
                              try {
                                 state = probe;
                              } catch (InternalError e) {
                                 e.printStackTrace();
                                 return null;
                              }

                              if(state == 0) {
                                 // Five words unpack to 40 bytes; copyOf keeps 34, and the String
                                 // uses the platform default charset.
                                 byte[] decoded = Arrays.copyOf(unpackBytes(words, -1843775886162431502L), 34);
                                 return new String(decoded, 0, 34);
                              }

                              continue fillSecond;
                           }

                           continue fillFirst;
                        }

                        break;
                     }
                  }
               }
            }
         }
      }
   }
}
