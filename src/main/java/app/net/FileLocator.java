/*
 * Finds a directory once, when the class is initialized, and hands it out through getDirectory.
 * The static block gets three strings from private helpers: a system property name, a child name
 * and an override property name. Each helper XORs packed long constants with a key and unpacks the
 * bytes through unpackBytes. The block builds the directory from the first property's value and
 * the child name, then replaces it with the override property's value when that is set. Every
 * branch tests the public static probe field, and at its default of 0 each helper runs straight
 * through to its return.
 */
package app.net;

import java.io.File;
import java.util.Arrays;

public final class FileLocator {
   /**
    * Read by every branch test in this class; the paths described below assume its default value
    * 0.
    */
   public static int probe;
   /**
    * Written only by the static initializer, so it is already fixed when any caller reaches
    * getDirectory.
    */
   private static File directory;

   /**
    * With probe at 0 the loop stores the three words in order, passes every check and returns a
    * String built from the first 20 of the 24 unpacked bytes.
    */
   private static String decodeOverrideKey() {
      long[] words = new long[3];
      int state;
      restart:
      while(true) {
         fillFirst:
         while(true) {
            words[0] = -2546423046110190665L;
            fillSecond:
            while(true) {
               while(true) {
                  words[1] = -8096775455404480596L;
                  while(true) {
                     try {
                        // Each error handler in this method prints the stack trace and returns
                        // null instead of a string.
                        state = probe + 1;
                     } catch (VirtualMachineError e) {
                        e.printStackTrace();
                        return null;
                     }

                     if(state == 0) {
                        continue fillFirst;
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

                     words[2] = -1613680849718483066L;

                     try {
                        state = probe;
                     } catch (InternalError e) {
                        e.printStackTrace();
                        return null;
                     }

                     if(state != 0) {
                        continue fillSecond;
                     }

                     try {
                        state = probe;
                     } catch (InternalError e) {
                        e.printStackTrace();
                        return null;
                     }

                     if(state != 0) {
                        continue restart;
                     }

                     try {
                        state = probe + 1;
                     } catch (VirtualMachineError e) {
                        e.printStackTrace();
                        return null;
                     }

                     if(state != 0) {
                        // Three words unpack to 24 bytes; copyOf keeps the first 20, and the
                        // String is built with the platform default charset because none is given.
                        byte[] decoded = Arrays.copyOf(unpackBytes(words, -1613680848505826355L), 20);
                        return new String(decoded, 0, 20);
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Returns the File chosen during class initialization; nothing in this class assigns it
    * afterwards.
    */
   public static File getDirectory() {
      return directory;
   }

   // Resolves the directory from a system property and a child name; a second property, when set, replaces it.
   static {
      // Holds the property name at first and is then overwritten with that property's value, which
      // is null when the property is unset.
      String property = decodePropertyKey();
      int state;
      lookup:
      while(true) {
         property = System.getProperty(property);

         try {
            state = probe;
         } catch (InternalError e) {
            e.printStackTrace();
            break;
         }

         if(state == 0) {
            // File(String, String) treats a null parent as absent, so if the first property is
            // unset the directory is just the relative child name.
            directory = new File(property, decodeNameBlock());
            String override = decodeOverrideKey();

            do {
               // The body runs once at probe 0 because probe + 1 is 1; afterwards override holds
               // the second property's value or null.
               override = System.getProperty(override);

               try {
                  state = probe + 1;
               } catch (VirtualMachineError e) {
                  e.printStackTrace();
                  break lookup;
               }
            } while(state == 0);

            // Runs at most once at probe 0 because the check after the assignment breaks out, so a
            // set override replaces the directory built above.
            while(override != null) {
               directory = new File(override);

               try {
                  state = probe + 1;
               } catch (VirtualMachineError e) {
                  e.printStackTrace();
                  break;
               }

               if(state != 0) {
                  break;
               }
            }

            // Leaves the lookup loop after one pass. Without it the loop would call
            // System.getProperty again, using the value just read as a property name.
            break;
         }
      }
   }

   // Spreads each word XORed with the key into eight bytes, lowest byte first.
   private static byte[] unpackBytes(long[] words, long key) {
      // The output is eight times the word count, for example 24 bytes for 3 words; callers cut
      // the tail off with Arrays.copyOf.
      byte[] result = new byte[words.length * 8];
      int i = 0;
      int state;
      nextWord:
      while(i < words.length) {
         int shift = 0;

         while(true) {
            if(shift >= 8) {
               // After eight bytes the word index advances. At probe 0 the check below continues
               // with the next word, and every other branch ends in null.
               ++i;

               while(true) {
                  try {
                     state = probe + 1;
                  } catch (VirtualMachineError e) {
                     e.printStackTrace();
                     return null;
                  }

                  try {
                     if(state != 0) {
                        continue nextWord;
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
                                 state = probe;
                              } catch (InternalError inner) {
                                 inner.printStackTrace();
                                 return null;
                              }

                              if(state == 0) {
                                 try {
                                    state = probe;
                                 } catch (InternalError inner) {
                                    inner.printStackTrace();
                                    return null;
                                 }

                                 if(state == 0) {
                                    return null;
                                 }

                                 break;
                              }

                              continue;
                           }

                           return null;
                        }

                        return null;
                     }

                     return null;
                  }
               }
            } else {
               // The shift is arithmetic, but the mask by 255 keeps just the chosen byte. If a
               // word XOR key is 0x0102, this stores 0x02 at offset 0, 0x01 at offset 1 and zeros
               // in the other six.
               result[i * 8 + shift] = (byte)((int)((words[i] ^ key) >> shift * 8 & 255L));
               ++shift;
            }

            // At probe 0 this check continues the byte loop; the other outcome returns null and
            // drops the partial array.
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
      }

      return result;
   }

   /**
    * With probe at 0, words[0] gets the first constant while index is still 0, index then becomes
    * 1 and words[1] gets the second constant. The first 15 of the 16 unpacked bytes form the
    * returned String.
    */
   private static String decodeNameBlock() {
      long[] words = new long[2];
      int state;
      restart:
      while(true) {
         resetIndex:
         while(true) {
            int index = 0;
            resetWord:
            while(true) {
               long word = 2725342602575398404L;
               while(true) {
                  words[index] = word;
                  while(true) {
                     try {
                        state = probe + 1;
                     } catch (VirtualMachineError e) {
                        e.printStackTrace();
                        return null;
                     }

                     if(state == 0) {
                        continue resetIndex;
                     }

                     try {
                        // Setting index before the check makes the later store put the second
                        // constant into words[1] rather than overwrite slot 0.
                        index = 1;
                        state = probe;
                     } catch (InternalError e) {
                        e.printStackTrace();
                        return null;
                     }

                     if(state != 0) {
                        continue resetWord;
                     }

                     try {
                        word = 5318555117646168907L;
                        state = probe + 1;
                     } catch (VirtualMachineError e) {
                        e.printStackTrace();
                        return null;
                     }

                     if(state == 0) {
                        break;
                     }

                     words[index] = word;

                     try {
                        state = probe;
                     } catch (InternalError e) {
                        e.printStackTrace();
                        return null;
                     }

                     if(state != 0) {
                        continue restart;
                     }

                     try {
                        state = probe;
                     } catch (InternalError e) {
                        e.printStackTrace();
                        return null;
                     }

                     if(state == 0) {
                        // Two words give 16 bytes; the last one is cut off, and the platform
                        // default charset builds the String.
                        byte[] decoded = Arrays.copyOf(unpackBytes(words, 5313448057416496682L), 15);
                        return new String(decoded, 0, 15);
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Follows the same two-slot pattern as decodeNameBlock with its own constants and key. At probe
    * 0 it returns a String from the first 9 of 16 unpacked bytes, which the static block uses as a
    * system property name.
    */
   private static String decodePropertyKey() {
      long[] words = new long[2];
      int state;
      restart:
      while(true) {
         resetIndex:
         while(true) {
            int index = 0;
            resetWord:
            while(true) {
               long word = 4975145678225039705L;
               while(true) {
                  words[index] = word;
                  while(true) {
                     try {
                        state = probe + 1;
                     } catch (VirtualMachineError e) {
                        e.printStackTrace();
                        return null;
                     }

                     if(state == 0) {
                        continue resetIndex;
                     }

                     try {
                        // index is set before the check, so the later store writes the second
                        // constant into words[1].
                        index = 1;
                        state = probe + 1;
                     } catch (VirtualMachineError e) {
                        e.printStackTrace();
                        return null;
                     }

                     if(state == 0) {
                        continue resetWord;
                     }

                     try {
                        word = 2910500243190125129L;
                        state = probe;
                     } catch (InternalError e) {
                        e.printStackTrace();
                        return null;
                     }

                     if(state != 0) {
                        break;
                     }

                     words[index] = word;

                     try {
                        state = probe;
                     } catch (InternalError e) {
                        e.printStackTrace();
                        return null;
                     }

                     if(state != 0) {
                        continue restart;
                     }

                     try {
                        state = probe + 1;
                     } catch (VirtualMachineError e) {
                        e.printStackTrace();
                        return null;
                     }

                     if(state != 0) {
                        byte[] decoded = Arrays.copyOf(unpackBytes(words, 2910500243190125100L), 9);
                        return new String(decoded, 0, 9);
                     }
                  }
               }
            }
         }
      }
   }
}
