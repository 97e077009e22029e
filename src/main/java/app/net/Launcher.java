/*
 * Starts a desktop application. main calls launchApp, which first checks the JVM's own input
 * arguments; when they are not the expected ones it either spawns a fresh JVM from the jar this
 * class was loaded from and exits, or exits unless a marker system property is set. It then sets
 * several system properties and logs, and it either shows a warning dialog and stops, or installs
 * the system look and feel and schedules a Connection on the Swing event thread. Every literal
 * text comes from a private helper that fills a long array and passes it through decodeBytes with
 * its own key, rebuilding the string on every call. Control flow in each helper and in launchApp
 * reads the static guard, and with guard at zero each one passes straight through to its result.
 */
package app.net;

import com.welvizo.launcher.MainWrapper;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Holds only static members and is never instantiated here. main is the entry point that drives
 * every other method.
 */
public final class Launcher {
   // Read by every branch check below; the branches taken when it is non-zero only loop back.
   public static int guard;

   /**
    * Fills four chunks and then runs the checks with guard at zero. The first check skips the
    * break and the second falls through. guard + 1 = 1 skips continue inner, the fourth check
    * passes, and a final guard + 1 = 1 reaches the decode. buildArgument is its only caller, so
    * this text always comes before the boolean there.
    */
   private static String decodedChunk() {
      long[] chunks = new long[4];
      outer:
      while (true) {
         chunks[0] = 2502811282814046376L;
         middle:
         while (true) {
            chunks[1] = 3440139611059297248L;
            inner:
            while (true) {
               long[] target = chunks;
               while (true) {
                  target[2] = 2575162446722347505L;
                  while (true) {
                     int state;
                     try {
                        target = chunks;
                        state = guard;
                     } catch (InternalError error) {
                        error.printStackTrace();
                        return null;
                     }
                     // This is the first of five checks. Each catch around a guard read returns
                     // null, which buildArgument would append as the four characters null.
                     if (state != 0) {
                        break;
                     }
                     target[3] = 5681753732025210040L;
                     try {
                        state = guard;
                     } catch (InternalError error) {
                        error.printStackTrace();
                        return null;
                     }
                     if (state != 0) {
                        continue middle;
                     }
                     try {
                        state = guard + 1;
                     } catch (VirtualMachineError error) {
                        error.printStackTrace();
                        return null;
                     }
                     if (state == 0) {
                        continue inner;
                     }
                     try {
                        state = guard;
                     } catch (InternalError error) {
                        error.printStackTrace();
                        return null;
                     }
                     if (state != 0) {
                        continue outer;
                     }
                     try {
                        state = guard + 1;
                     } catch (VirtualMachineError error) {
                        error.printStackTrace();
                        return null;
                     }
                     if (state != 0) {
                        // Key 5681753732025209989L is XORed with every chunk. Cutting the 32
                        // decoded bytes to 25 drops bytes 1 to 7 of chunks[3], and the rest is
                        // read with the platform default charset.
                        byte[] bytes = Arrays.copyOf(decodeBytes(chunks, 5681753732025209989L), 25);
                        return new String(bytes, 0, 25);
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Writes its two chunks through the shared target, index and chunk locals. Index 0 takes the
    * first literal, then index becomes 1 and chunk the second literal, and target[1] is stored
    * before the decode. With guard at zero the checks read 0, 0, 0, 0 and then 1.
    */
   private static String jvmFlagPrefix() {
      long[] chunks = new long[2];
      outer:
      while (true) {
         long[] target = chunks;
         middle:
         while (true) {
            int index = 0;
            inner:
            while (true) {
               long chunk = 1840832509431360654L;
               while (true) {
                  // target and chunks are the same array here, so on the first pass this store
                  // lands in chunks[0].
                  target[index] = chunk;
                  while (true) {
                     int state;
                     try {
                        target = chunks;
                        state = guard;
                     } catch (InternalError error) {
                        error.printStackTrace();
                        return null;
                     }
                     if (state != 0) {
                        continue middle;
                     }
                     try {
                        index = 1;
                        state = guard;
                     } catch (InternalError error) {
                        error.printStackTrace();
                        return null;
                     }
                     if (state != 0) {
                        continue inner;
                     }
                     try {
                        chunk = 9001730333061591757L;
                        state = guard;
                     } catch (InternalError error) {
                        error.printStackTrace();
                        return null;
                     }
                     if (state != 0) {
                        break;
                     }
                     target[index] = chunk;
                     try {
                        state = guard;
                     } catch (InternalError error) {
                        error.printStackTrace();
                        return null;
                     }
                     // guard 0 enters here and guard + 1 = 1 then selects the decode, so continue
                     // outer is not taken while guard is zero.
                     if (state == 0) {
                        try {
                           state = guard + 1;
                        } catch (VirtualMachineError error) {
                           error.printStackTrace();
                           return null;
                        }
                        if (state != 0) {
                           // 16 bytes are cut to 11, dropping bytes 3 to 7 of the second chunk.
                           // launchApp calls this helper once for every JVM input argument inside
                           // its stream lambda, so this decode repeats for each argument tested.
                           byte[] bytes = Arrays.copyOf(decodeBytes(chunks, 9001730333057795747L), 11);
                           return new String(bytes, 0, 11);
                        }
                        continue outer;
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Stores all five chunks before any check, so the decode sees a fully filled array. With guard
    * at zero, guard + 1 = 1 skips continue outer and a 0 skips continue inner. Two more zero reads
    * and a final 1 then lead to the decode.
    */
   private static String loggerErrorMessage() {
      long[] chunks = new long[5];
      outer:
      while (true) {
         chunks[0] = 5691208130350133807L;
         middle:
         while (true) {
            chunks[1] = 4875287012553257734L;
            inner:
            while (true) {
               chunks[2] = 6175618031186192154L;
               while (true) {
                  chunks[3] = 6898810551558599426L;
                  while (true) {
                     chunks[4] = 4241088757777612556L;
                     int state;
                     try {
                        state = guard + 1;
                     } catch (VirtualMachineError error) {
                        error.printStackTrace();
                        return null;
                     }
                     if (state == 0) {
                        continue outer;
                     }
                     try {
                        state = guard;
                     } catch (InternalError error) {
                        error.printStackTrace();
                        return null;
                     }
                     if (state != 0) {
                        continue inner;
                     }
                     try {
                        state = guard;
                     } catch (InternalError error) {
                        error.printStackTrace();
                        return null;
                     }
                     if (state == 0) {
                        try {
                           state = guard;
                        } catch (InternalError error) {
                           error.printStackTrace();
                           return null;
                        }
                        if (state == 0) {
                           try {
                              state = guard + 1;
                           } catch (VirtualMachineError error) {
                              error.printStackTrace();
                              return null;
                           }
                           if (state != 0) {
                              // 40 bytes are cut to 34, dropping bytes 2 to 7 of chunks[4].
                              // configureLookAndFeel uses the result as its Log4j error message
                              // when setLookAndFeel throws.
                              byte[] bytes = Arrays.copyOf(decodeBytes(chunks, 4241088757777617769L), 34);
                              return new String(bytes, 0, 34);
                           }
                           continue middle;
                        }
                        break;
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Runs launchApp and turns any failure into a printed stack trace, a modal error dialog and
    * exit status -1. This covers errors such as a missing class or an IOException from
    * Runtime.exec. When launchApp returns normally, main returns too. Its return does not cancel
    * the Runnable that launchApp queued on the Swing event thread.
    */
   public static void main(String[] args) {
      try {
         launchApp();
      } catch (Throwable failure) {
         outer:
         while (true) {
            // The trace is printed before the dialog, so it still reaches stderr if showing the
            // dialog fails.
            failure.printStackTrace();
            middle:
            while (true) {
               // failure.toString() shows the class name and message but no stack trace. In a
               // headless JVM this call itself throws HeadlessException, so the exit below is not
               // reached.
               JOptionPane.showMessageDialog(null, failure.toString(), mainDialogTitle(), JOptionPane.ERROR_MESSAGE);
               int state;
               do {
                  // System.exit does not return normally, so once the JVM begins shutting down
                  // nothing after this call in the loop runs. On Unix-like systems a parent
                  // process sees status -1 as 255.
                  System.exit(-1);
                  try {
                     state = guard + 1;
                  } catch (VirtualMachineError error) {
                     error.printStackTrace();
                     return;
                  }
                  if (state == 0) {
                     continue middle;
                  }
                  try {
                     state = guard + 1;
                  } catch (VirtualMachineError error) {
                     error.printStackTrace();
                     return;
                  }
                  if (state == 0) {
                     continue outer;
                  }
                  try {
                     state = guard;
                  } catch (InternalError error) {
                     error.printStackTrace();
                     return;
                  }
               } while (state != 0);
               return;
            }
         }
      }
      // Reached only when launchApp returned without throwing. With guard at zero, state becomes 1
      // after state++ and guard + 1 = 1 ends the do-while, so the method returns at the state != 0
      // branch.
      int state;
      try {
         state = guard;
      } catch (VirtualMachineError error) {
         error.printStackTrace();
         return;
      }
      // Holds an InternalError caught from the block below. It is assigned only in that catch, so
      // the getCause call after it runs only on that path.
      Throwable failure;
      try {
         try {
            int next;
            do {
               state++;
               next = guard + 1;
            } while (next == 0);
            if (state == 0) {
               return;
            }
            return;
         } catch (InternalError error) {
            failure = error;
         }
      } catch (VirtualMachineError error) {
         error.printStackTrace();
         return;
      }
      failure.getCause().printStackTrace();
      try {
         state = guard;
      } catch (InternalError error) {
         error.printStackTrace();
         return;
      }
      if (state == 0) {
         return;
      }
   }

   /**
    * Used only as the error dialog title in main. Each literal waits in chunk and is stored on the
    * following step, so the fourth literal reaches chunks[3] only in the branch that decodes. With
    * guard at zero the checks read 0, 1, 0, 0, 0, and that branch is taken.
    */
   private static String mainDialogTitle() {
      long[] chunks = new long[4];
      long[] target = chunks;
      int index = 0;
      long chunk = -3579524510928339268L;
      outer:
      while (true) {
         target[index] = chunk;
         target = chunks;
         index = 1;
         middle:
         while (true) {
            chunk = -5821586843613865284L;
            inner:
            while (true) {
               target[index] = chunk;
               target = chunks;
               index = 2;
               while (true) {
                  chunk = -5835662089802108708L;
                  while (true) {
                     target[index] = chunk;
                     target = chunks;
                     index = 3;
                     int state;
                     try {
                        state = guard;
                     } catch (InternalError error) {
                        error.printStackTrace();
                        return null;
                     }
                     if (state != 0) {
                        continue middle;
                     }
                     try {
                        state = guard + 1;
                     } catch (VirtualMachineError error) {
                        error.printStackTrace();
                        return null;
                     }
                     if (state == 0) {
                        break;
                     }
                     try {
                        chunk = 9187978468404408534L;
                        state = guard;
                     } catch (InternalError error) {
                        error.printStackTrace();
                        return null;
                     }
                     if (state != 0) {
                        continue inner;
                     }
                     try {
                        state = guard;
                     } catch (InternalError error) {
                        error.printStackTrace();
                        return null;
                     }
                     if (state == 0) {
                        try {
                           state = guard;
                        } catch (InternalError error) {
                           error.printStackTrace();
                           return null;
                        }
                        if (state == 0) {
                           // This store must come before the decode. Without it chunks[3] would
                           // still be 0, and its bytes would decode to the bytes of the key alone.
                           target[index] = chunk;
                           // 32 bytes are cut to 27, dropping bytes 3 to 7 of chunks[3]. Unlike
                           // the default-charset helpers, the result is read as UTF-8.
                           byte[] bytes = Arrays.copyOf(decodeBytes(chunks, 9187978468411727980L), 27);
                           return new String(bytes, 0, 27, StandardCharsets.UTF_8);
                        }
                        continue outer;
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Fills three chunks, and with guard at zero the checks read 1, 0 and then three zeros before
    * the decode. launchApp pairs the result with propertyValueDefault as the first system property
    * it sets.
    */
   private static String firstPropertyKey() {
      long[] chunks = new long[3];
      outer:
      while (true) {
         long[] target = chunks;
         middle:
         while (true) {
            target[0] = -462157611294989526L;
            inner:
            while (true) {
               target = chunks;
               while (true) {
                  target[1] = -4287113132783898002L;
                  while (true) {
                     int state;
                     try {
                        target = chunks;
                        state = guard + 1;
                     } catch (VirtualMachineError error) {
                        error.printStackTrace();
                        return null;
                     }
                     if (state == 0) {
                        continue middle;
                     }
                     try {
                        state = guard;
                     } catch (InternalError error) {
                        error.printStackTrace();
                        return null;
                     }
                     if (state != 0) {
                        break;
                     }
                     target[2] = -1832937269182925808L;
                     try {
                        state = guard;
                     } catch (InternalError error) {
                        error.printStackTrace();
                        return null;
                     }
                     if (state == 0) {
                        try {
                           state = guard;
                        } catch (InternalError error) {
                           error.printStackTrace();
                           return null;
                        }
                        if (state == 0) {
                           try {
                              state = guard;
                           } catch (InternalError error) {
                              error.printStackTrace();
                              return null;
                           }
                           if (state == 0) {
                              byte[] bytes = decodeBytes(chunks, -8218092715155226048L);
                              // No trim is applied here: all 24 decoded bytes become the string,
                              // read with the platform default charset.
                              return new String(bytes);
                           }
                           continue inner;
                        }
                        continue outer;
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Stores six literals in order through target[index] while index steps from 0 to 5, with
    * chunks[2] written directly. The seventh literal waits in chunk and is written only inside the
    * innermost branch. With guard at zero the checks read 1, 1, 0, 1, 1, which reaches that
    * branch.
    */
   private static String compatDialogTitle() {
      long[] chunks = new long[7];
      long[] target = chunks;
      int index = 0;
      long chunk = 1962047475973712594L;
      outer:
      while (true) {
         target[index] = chunk;
         target = chunks;
         index = 1;
         chunk = 2682911488382682066L;
         middle:
         while (true) {
            target[index] = chunk;
            chunks[2] = 1529705210331349458L;
            target = chunks;
            index = 3;
            chunk = 3043193961148400338L;
            inner:
            while (true) {
               target[index] = chunk;
               target = chunks;
               index = 4;
               chunk = 8462256659601631010L;
               while (true) {
                  target[index] = chunk;
                  target = chunks;
                  index = 5;
                  chunk = 8381472331948566202L;
                  while (true) {
                     target[index] = chunk;
                     target = chunks;
                     index = 6;
                     chunk = -6531634974313011584L;
                     int state;
                     try {
                        state = guard + 1;
                     } catch (VirtualMachineError error) {
                        error.printStackTrace();
                        return null;
                     }
                     if (state == 0) {
                        break;
                     }
                     try {
                        state = guard + 1;
                     } catch (VirtualMachineError error) {
                        error.printStackTrace();
                        return null;
                     }
                     if (state != 0) {
                        try {
                           state = guard;
                        } catch (InternalError error) {
                           error.printStackTrace();
                           return null;
                        }
                        if (state == 0) {
                           try {
                              state = guard + 1;
                           } catch (VirtualMachineError error) {
                              error.printStackTrace();
                              return null;
                           }
                           if (state != 0) {
                              try {
                                 state = guard + 1;
                              } catch (VirtualMachineError error) {
                                 error.printStackTrace();
                                 return null;
                              }
                              if (state != 0) {
                                 target[index] = chunk;
                                 // 56 bytes are cut to 55, dropping the top byte of chunks[6], and
                                 // the rest is read as UTF-8. The text titles the
                                 // unsupported-platform warning dialog in launchApp.
                                 byte[] bytes = Arrays.copyOf(decodeBytes(chunks, -6491331829355907326L), 55);
                                 return new String(bytes, 0, 55, StandardCharsets.UTF_8);
                              }
                              continue inner;
                           }
                           continue outer;
                        }
                        continue middle;
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Fills eight chunks. The do-while around chunks[7] exits after one pass because guard + 1 is
    * 1. The remaining checks read 1, 0, 1, 0 and reach the decode.
    */
   private static String loggerErrorText() {
      long[] chunks = new long[8];
      chunks[0] = 7180699267195418517L;
      outer:
      while (true) {
         chunks[1] = 8136268187630058676L;
         chunks[2] = 7325917282948627122L;
         chunks[3] = 4086168560701877173L;
         middle:
         while (true) {
            chunks[4] = 8117166527930726892L;
            while (true) {
               chunks[5] = 7186586808665911481L;
               while (true) {
                  chunks[6] = 8123074143848770479L;
                  int state;
                  do {
                     chunks[7] = 1281704553617833127L;
                     try {
                        state = guard + 1;
                     } catch (VirtualMachineError error) {
                        error.printStackTrace();
                        return null;
                     }
                  } while (state == 0);
                  try {
                     state = guard + 1;
                  } catch (VirtualMachineError error) {
                     error.printStackTrace();
                     return null;
                  }
                  if (state == 0) {
                     continue middle;
                  }
                  try {
                     state = guard;
                  } catch (InternalError error) {
                     error.printStackTrace();
                     return null;
                  }
                  if (state == 0) {
                     try {
                        state = guard + 1;
                     } catch (VirtualMachineError error) {
                        error.printStackTrace();
                        return null;
                     }
                     if (state != 0) {
                        try {
                           state = guard;
                        } catch (InternalError error) {
                           error.printStackTrace();
                           return null;
                        }
                        if (state == 0) {
                           // 64 bytes are cut to 58, dropping bytes 2 to 7 of chunks[7]. launchApp
                           // passes the result to logger.error with one argument, the value of the
                           // property named by reportedPropertyKey, so Log4j treats it as a
                           // parameterized message.
                           byte[] bytes = Arrays.copyOf(decodeBytes(chunks, 1281704553617840576L), 58);
                           return new String(bytes, 0, 58);
                        }
                        break;
                     }
                     continue outer;
                  }
               }
            }
         }
      }
   }

   /**
    * Fills four chunks, and guard reads of 0, 0, 1, 1, 1 lead to the decode. Its result is the key
    * that launchApp sets to propertyValue.
    */
   private static String secondPropertyKey() {
      long[] chunks = new long[4];
      outer:
      while (true) {
         long[] target = chunks;
         middle:
         while (true) {
            target[0] = 3597518687955087708L;
            inner:
            while (true) {
               chunks[1] = 935622168281112600L;
               while (true) {
                  chunks[2] = 2376772940464416358L;
                  while (true) {
                     int state;
                     try {
                        target = chunks;
                        state = guard;
                     } catch (InternalError error) {
                        error.printStackTrace();
                        return null;
                     }
                     if (state != 0) {
                        continue middle;
                     }
                     target[3] = 5010705392707527493L;
                     try {
                        state = guard;
                     } catch (InternalError error) {
                        error.printStackTrace();
                        return null;
                     }
                     if (state != 0) {
                        break;
                     }
                     try {
                        state = guard + 1;
                     } catch (VirtualMachineError error) {
                        error.printStackTrace();
                        return null;
                     }
                     if (state == 0) {
                        continue outer;
                     }
                     try {
                        state = guard + 1;
                     } catch (VirtualMachineError error) {
                        error.printStackTrace();
                        return null;
                     }
                     if (state != 0) {
                        try {
                           state = guard + 1;
                        } catch (VirtualMachineError error) {
                           error.printStackTrace();
                           return null;
                        }
                        if (state != 0) {
                           // 32 bytes are cut to 28, dropping bytes 4 to 7 of chunks[3].
                           byte[] bytes = Arrays.copyOf(decodeBytes(chunks, 5010705392952545334L), 28);
                           return new String(bytes, 0, 28);
                        }
                        continue inner;
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Stores all seven chunks before any check. Four zero reads of guard and a final guard + 1 = 1
    * then reach the decode. launchApp uses the result only as a logger.warn message, logged just
    * before the warning dialog.
    */
   private static String warningDialogTitle() {
      long[] chunks = new long[7];
      outer:
      while (true) {
         chunks[0] = 8846162994948645664L;
         chunks[1] = 8039199490119871744L;
         middle:
         while (true) {
            chunks[2] = 8037504880507134469L;
            inner:
            while (true) {
               chunks[3] = 4360889975497990172L;
               chunks[4] = 7981492684250135577L;
               while (true) {
                  chunks[5] = 4361724457845964041L;
                  while (true) {
                     chunks[6] = 2055602254115547393L;
                     int state;
                     try {
                        state = guard;
                     } catch (InternalError error) {
                        error.printStackTrace();
                        return null;
                     }
                     if (state != 0) {
                        continue outer;
                     }
                     try {
                        state = guard;
                     } catch (InternalError error) {
                        error.printStackTrace();
                        return null;
                     }
                     if (state != 0) {
                        continue inner;
                     }
                     try {
                        state = guard;
                     } catch (InternalError error) {
                        error.printStackTrace();
                        return null;
                     }
                     if (state != 0) {
                        continue middle;
                     }
                     try {
                        state = guard;
                     } catch (InternalError error) {
                        error.printStackTrace();
                        return null;
                     }
                     if (state != 0) {
                        break;
                     }
                     try {
                        state = guard + 1;
                     } catch (VirtualMachineError error) {
                        error.printStackTrace();
                        return null;
                     }
                     if (state != 0) {
                        // 56 bytes are cut to 55, dropping the top byte of chunks[6], and the rest
                        // is read with the default charset.
                        byte[] bytes = Arrays.copyOf(decodeBytes(chunks, 2081666034233756780L), 55);
                        return new String(bytes, 0, 55);
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Decodes a single chunk and keeps all 8 bytes. The do-while exits after one pass because guard
    * + 1 is 1. The result is the third element of the command array that launchApp hands to
    * Runtime.exec.
    */
   private static String relaunchCommandArg() {
      long[] chunks = new long[1];
      int state;
      do {
         chunks[0] = 8669519204781457627L;
         try {
            state = guard + 1;
         } catch (VirtualMachineError error) {
            error.printStackTrace();
            return null;
         }
      } while (state == 0);
      byte[] bytes = decodeBytes(chunks, 3847873960398051574L);
      return new String(bytes);
   }

   /**
    * Fills four chunks, and guard reads of 0, 0, 1, 0, 1 reach the decode. launchApp logs the
    * result at info level after configureLookAndFeel returns and before it schedules the
    * Connection.
    */
   private static String loggerInfoStart() {
      long[] chunks = new long[4];
      outer:
      while (true) {
         chunks[0] = 1756177967832482817L;
         middle:
         while (true) {
            long[] target = chunks;
            inner:
            while (true) {
               target[1] = 2260572807706869848L;
               while (true) {
                  chunks[2] = 5121550106717358658L;
                  while (true) {
                     int state;
                     try {
                        target = chunks;
                        state = guard;
                     } catch (InternalError error) {
                        error.printStackTrace();
                        return null;
                     }
                     if (state != 0) {
                        continue inner;
                     }
                     target[3] = 7655634334785267969L;
                     try {
                        state = guard;
                     } catch (InternalError error) {
                        error.printStackTrace();
                        return null;
                     }
                     if (state == 0) {
                        try {
                           state = guard + 1;
                        } catch (VirtualMachineError error) {
                           error.printStackTrace();
                           return null;
                        }
                        if (state != 0) {
                           try {
                              state = guard;
                           } catch (InternalError error) {
                              error.printStackTrace();
                              return null;
                           }
                           if (state == 0) {
                              try {
                                 state = guard + 1;
                              } catch (VirtualMachineError error) {
                                 error.printStackTrace();
                                 return null;
                              }
                              if (state != 0) {
                                 // 32 bytes are cut to 25, dropping bytes 1 to 7 of chunks[3].
                                 byte[] bytes = Arrays.copyOf(decodeBytes(chunks, 7655634334785268012L), 25);
                                 return new String(bytes, 0, 25);
                              }
                              continue outer;
                           }
                           break;
                        }
                        continue middle;
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Uses the same staging of index and chunk as jvmFlagPrefix: index 0 gets the first literal and
    * index 1 the second. With guard at zero the checks read 0, 0, 1, 1, 0. configureLookAndFeel
    * sets this key to propertyValueDefault.
    */
   private static String thirdPropertyKey() {
      long[] chunks = new long[2];
      outer:
      while (true) {
         long[] target = chunks;
         middle:
         while (true) {
            int index = 0;
            inner:
            while (true) {
               long chunk = 5401862248754055617L;
               while (true) {
                  target[index] = chunk;
                  while (true) {
                     int state;
                     try {
                        target = chunks;
                        state = guard;
                     } catch (InternalError error) {
                        error.printStackTrace();
                        return null;
                     }
                     if (state != 0) {
                        continue middle;
                     }
                     try {
                        index = 1;
                        state = guard;
                     } catch (InternalError error) {
                        error.printStackTrace();
                        return null;
                     }
                     if (state != 0) {
                        continue inner;
                     }
                     try {
                        chunk = 3140815984760527814L;
                        state = guard + 1;
                     } catch (VirtualMachineError error) {
                        error.printStackTrace();
                        return null;
                     }
                     if (state == 0) {
                        break;
                     }
                     target[index] = chunk;
                     try {
                        state = guard + 1;
                     } catch (VirtualMachineError error) {
                        error.printStackTrace();
                        return null;
                     }
                     if (state != 0) {
                        try {
                           state = guard;
                        } catch (InternalError error) {
                           error.printStackTrace();
                           return null;
                        }
                        if (state == 0) {
                           // 16 bytes are cut to 12, dropping bytes 4 to 7 of chunks[1].
                           byte[] bytes = Arrays.copyOf(decodeBytes(chunks, 3140815983896002226L), 12);
                           return new String(bytes, 0, 12);
                        }
                        continue outer;
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Fills three chunks, and the checks read 1, 1, 0, 0, 1. launchApp reads the named property
    * through Boolean.getBoolean, which is true only when the property equals true ignoring case.
    * It reads it once when relaunching and once to choose between the warning path and normal
    * start-up.
    */
   private static String booleanPropertyName() {
      long[] chunks = new long[3];
      outer:
      while (true) {
         long[] target = chunks;
         middle:
         while (true) {
            target[0] = -7165656827406086386L;
            inner:
            while (true) {
               target = chunks;
               while (true) {
                  target[1] = -5287379813676514810L;
                  while (true) {
                     int state;
                     try {
                        target = chunks;
                        state = guard + 1;
                     } catch (VirtualMachineError error) {
                        error.printStackTrace();
                        return null;
                     }
                     if (state == 0) {
                        continue middle;
                     }
                     try {
                        state = guard + 1;
                     } catch (VirtualMachineError error) {
                        error.printStackTrace();
                        return null;
                     }
                     if (state == 0) {
                        break;
                     }
                     target[2] = -3176313086074446023L;
                     try {
                        state = guard;
                     } catch (InternalError error) {
                        error.printStackTrace();
                        return null;
                     }
                     if (state == 0) {
                        try {
                           state = guard;
                        } catch (InternalError error) {
                           error.printStackTrace();
                           return null;
                        }
                        if (state == 0) {
                           try {
                              state = guard + 1;
                           } catch (VirtualMachineError error) {
                              error.printStackTrace();
                              return null;
                           }
                           if (state != 0) {
                              // 24 bytes are cut to 22, dropping bytes 6 and 7 of chunks[2].
                              byte[] bytes = Arrays.copyOf(decodeBytes(chunks, -3176421512183224726L), 22);
                              return new String(bytes, 0, 22);
                           }
                           continue outer;
                        }
                        continue inner;
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Fills four chunks, and the checks read 0, 1, 1, 0, 1. Its only use is as the argument to
    * ErrorReporter2.report on the warning path of launchApp.
    */
   private static String errorReportUrl() {
      long[] chunks = new long[4];
      outer:
      while (true) {
         long[] target = chunks;
         middle:
         while (true) {
            target[0] = 2906561063303891937L;
            inner:
            while (true) {
               chunks[1] = 7355918487886155257L;
               while (true) {
                  chunks[2] = 7230359830381384188L;
                  while (true) {
                     int state;
                     try {
                        target = chunks;
                        state = guard;
                     } catch (InternalError error) {
                        error.printStackTrace();
                        return null;
                     }
                     if (state != 0) {
                        continue middle;
                     }
                     target[3] = 538487538768270054L;
                     try {
                        state = guard + 1;
                     } catch (VirtualMachineError error) {
                        error.printStackTrace();
                        return null;
                     }
                     if (state != 0) {
                        try {
                           state = guard + 1;
                        } catch (VirtualMachineError error) {
                           error.printStackTrace();
                           return null;
                        }
                        if (state != 0) {
                           try {
                              state = guard;
                           } catch (InternalError error) {
                              error.printStackTrace();
                              return null;
                           }
                           if (state == 0) {
                              try {
                                 state = guard + 1;
                              } catch (VirtualMachineError error) {
                                 error.printStackTrace();
                                 return null;
                              }
                              if (state != 0) {
                                 // 32 bytes are cut to 26, dropping bytes 2 to 7 of chunks[3].
                                 byte[] bytes = Arrays.copyOf(decodeBytes(chunks, 538487538768265097L), 26);
                                 return new String(bytes, 0, 26);
                              }
                              continue inner;
                           }
                           break;
                        }
                        continue outer;
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Sets two system properties and only afterwards installs the platform look and feel, so both
    * are already set when UIManager loads it. A failure in setLookAndFeel is logged with its stack
    * trace through the given logger. The method then returns without rethrowing, so launchApp
    * still goes on to start the Connection.
    */
   private static void configureLookAndFeel(Logger logger) {
      // Each helper returns null only after catching a VM error. A null key would make
      // System.setProperty throw NullPointerException, which main then reports in its dialog.
      String key = setPropertyKeyEnd();
      String value = propertyValueShort();
      while (true) {
         // The first pair is set on entering the loop, and with guard at zero the loop body runs
         // only once.
         System.setProperty(key, value);
         outer:
         while (true) {
            key = thirdPropertyKey();
            value = propertyValueDefault();
            int state;
            try {
               state = guard;
            } catch (InternalError error) {
               error.printStackTrace();
               return;
            }
            // With guard at zero this break is skipped, and the second pair is set next.
            if (state != 0) {
               break;
            }
            System.setProperty(key, value);
            middle:
            while (true) {
               try {
                  // setLookAndFeel(String) can throw ClassNotFoundException,
                  // InstantiationException, IllegalAccessException or
                  // UnsupportedLookAndFeelException, and the catch below handles each of them the
                  // same way.
                  UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
               } catch (Exception error) {
                  // logger.error(String, Throwable) records the exception together with its trace,
                  // using the text from loggerErrorMessage.
                  logger.error(loggerErrorMessage(), error);
                  return;
               }
               while (true) {
                  try {
                     state = guard;
                  } catch (VirtualMachineError error) {
                     error.printStackTrace();
                     return;
                  }
                  try {
                     // With guard at zero state + 1 is 1, so this break leaves the inner loop and
                     // the method ends at the return that follows it.
                     if (state + 1 != 0) {
                        break;
                     }
                     return;
                  } catch (InternalError error) {
                     error.getCause().printStackTrace();
                     try {
                        state = guard + 1;
                     } catch (VirtualMachineError nested) {
                        nested.printStackTrace();
                        return;
                     }
                     if (state != 0) {
                        try {
                           state = guard;
                        } catch (InternalError nested) {
                           nested.printStackTrace();
                           return;
                        }
                        if (state == 0) {
                           try {
                              state = guard;
                           } catch (InternalError nested) {
                              nested.printStackTrace();
                              return;
                           }
                           if (state == 0) {
                              try {
                                 state = guard;
                              } catch (InternalError nested) {
                                 nested.printStackTrace();
                                 return;
                              }
                              if (state == 0) {
                                 return;
                              }
                              continue middle;
                           }
                           continue;
                        }
                        return;
                     }
                     continue outer;
                  }
               }
               return;
            }
         }
      }
   }

   /**
    * Decodes one chunk to 8 bytes, and both do-whiles run once because guard + 1 is 1. launchApp
    * uses the result only as the fifth element of the Runtime.exec command, immediately before the
    * jar path.
    */
   private static String setPropertyKeyStart() {
      long[] chunks = new long[1];
      int state;
      do {
         chunks[0] = -2100819741910706415L;
         try {
            state = guard + 1;
         } catch (VirtualMachineError error) {
            error.printStackTrace();
            return null;
         }
      } while (state == 0);
      byte[] bytes = decodeBytes(chunks, -2100819742214734532L);
      do {
         // Keeping 4 of the 8 bytes drops bytes 4 to 7 of the chunk.
         bytes = Arrays.copyOf(bytes, 4);
         try {
            state = guard + 1;
         } catch (VirtualMachineError error) {
            error.printStackTrace();
            return null;
         }
      } while (state == 0);
      return new String(bytes, 0, 4);
   }

   /**
    * These loops test guard itself, so a zero read ends each do-while after one pass. 8 bytes are
    * cut to 5. launchApp sets secondPropertyKey to this value.
    */
   private static String propertyValue() {
      long[] chunks = new long[1];
      int state;
      do {
         chunks[0] = 1191720326971577762L;
         try {
            state = guard;
         } catch (InternalError error) {
            error.printStackTrace();
            return null;
         }
      } while (state != 0);
      byte[] bytes = decodeBytes(chunks, 1191720210788037828L);
      do {
         bytes = Arrays.copyOf(bytes, 5);
         try {
            state = guard;
         } catch (InternalError error) {
            error.printStackTrace();
            return null;
         }
      } while (state != 0);
      return new String(bytes, 0, 5);
   }

   /**
    * Uses the same staging as mainDialogTitle: chunk holds the next literal, and target[index]
    * stores it on the following step. The fourth literal is written just before the decode. With
    * guard at zero the checks read 0, 0, 1, 0, 0.
    */
   private static String warningDialogMessage() {
      long[] chunks = new long[4];
      long[] target = chunks;
      int index = 0;
      outer:
      while (true) {
         long chunk = 1673571107446506027L;
         middle:
         while (true) {
            target[index] = chunk;
            target = chunks;
            index = 1;
            chunk = 8919866206336638506L;
            inner:
            while (true) {
               target[index] = chunk;
               target = chunks;
               index = 2;
               while (true) {
                  chunk = 8888394125412763768L;
                  while (true) {
                     target[index] = chunk;
                     target = chunks;
                     index = 3;
                     int state;
                     try {
                        state = guard;
                     } catch (InternalError error) {
                        error.printStackTrace();
                        return null;
                     }
                     if (state != 0) {
                        break;
                     }
                     try {
                        state = guard;
                     } catch (InternalError error) {
                        error.printStackTrace();
                        return null;
                     }
                     if (state != 0) {
                        continue outer;
                     }
                     try {
                        chunk = -6131304115834091141L;
                        state = guard + 1;
                     } catch (VirtualMachineError error) {
                        error.printStackTrace();
                        return null;
                     }
                     if (state == 0) {
                        continue inner;
                     }
                     try {
                        state = guard;
                     } catch (InternalError error) {
                        error.printStackTrace();
                        return null;
                     }
                     if (state != 0) {
                        continue middle;
                     }
                     try {
                        state = guard;
                     } catch (InternalError error) {
                        error.printStackTrace();
                        return null;
                     }
                     if (state == 0) {
                        target[index] = chunk;
                        // 32 bytes are cut to 29 and read as UTF-8. launchApp passes the result as
                        // the title argument of the warning dialog.
                        byte[] bytes = Arrays.copyOf(decodeBytes(chunks, -6131303586218092037L), 29);
                        return new String(bytes, 0, 29, StandardCharsets.UTF_8);
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Fills four chunks, and the checks read 0, 1, 0, 1, 1. All 32 bytes are kept and read with the
    * default charset. launchApp sets this key to osPropertyValue only when
    * OperatingSystem.currentOs is OSX.
    */
   private static String osPropertyKey() {
      long[] chunks = new long[4];
      outer:
      while (true) {
         chunks[0] = -1178310981987308261L;
         middle:
         while (true) {
            long[] target = chunks;
            inner:
            while (true) {
               target[1] = -308276221669713569L;
               while (true) {
                  chunks[2] = -4205290689673665185L;
                  while (true) {
                     int state;
                     try {
                        target = chunks;
                        state = guard;
                     } catch (InternalError error) {
                        error.printStackTrace();
                        return null;
                     }
                     if (state != 0) {
                        continue inner;
                     }
                     target[3] = -1893547701267109356L;
                     try {
                        state = guard + 1;
                     } catch (VirtualMachineError error) {
                        error.printStackTrace();
                        return null;
                     }
                     if (state != 0) {
                        try {
                           state = guard;
                        } catch (InternalError error) {
                           error.printStackTrace();
                           return null;
                        }
                        if (state == 0) {
                           try {
                              state = guard + 1;
                           } catch (VirtualMachineError error) {
                              error.printStackTrace();
                              return null;
                           }
                           if (state != 0) {
                              try {
                                 state = guard + 1;
                              } catch (VirtualMachineError error) {
                                 error.printStackTrace();
                                 return null;
                              }
                              if (state != 0) {
                                 byte[] bytes = decodeBytes(chunks, -8589581599142639247L);
                                 return new String(bytes);
                              }
                              break;
                           }
                           continue middle;
                        }
                        continue outer;
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Fills chunks[0] through chunks[9] with a mix of direct stores and the staged index/chunk
    * pair, leaving the literal for index 10 in chunk. With guard at zero both do-whiles end after
    * one pass. The checks then read 1, 0, 0, and chunks[10] is stored just before the decode.
    */
   private static String unsupportedPlatformTemplate() {
      long[] chunks = new long[11];
      long[] target = chunks;
      int index = 0;
      long chunk = -8109835361692548228L;
      outer:
      while (true) {
         target[index] = chunk;
         chunks[1] = -5371337820467424899L;
         target = chunks;
         index = 2;
         chunk = -1764242591711620995L;
         while (true) {
            target[index] = chunk;
            target = chunks;
            index = 3;
            chunk = -1796576789971385570L;
            while (true) {
               target[index] = chunk;
               chunks[4] = -5299278028144463083L;
               chunks[5] = -4866936861225184899L;
               chunks[6] = -8614059180115475572L;
               target = chunks;
               index = 7;
               chunk = -9046567586477953668L;
               int state;
               do {
                  target[index] = chunk;
                  chunks[8] = -8830381610258197635L;
                  target = chunks;
                  index = 9;
                  chunk = -5299306619003526276L;
                  do {
                     target[index] = chunk;
                     target = chunks;
                     index = 10;
                     chunk = 4003107708581125245L;
                     try {
                        state = guard;
                     } catch (InternalError error) {
                        error.printStackTrace();
                        return null;
                     }
                  } while (state != 0);
                  try {
                     state = guard + 1;
                  } catch (VirtualMachineError error) {
                     error.printStackTrace();
                     return null;
                  }
               } while (state == 0);
               try {
                  state = guard + 1;
               } catch (VirtualMachineError error) {
                  error.printStackTrace();
                  return null;
               }
               if (state == 0) {
                  break;
               }
               try {
                  state = guard;
               } catch (InternalError error) {
                  error.printStackTrace();
                  return null;
               }
               if (state == 0) {
                  try {
                     state = guard;
                  } catch (InternalError error) {
                     error.printStackTrace();
                     return null;
                  }
                  if (state == 0) {
                     target[index] = chunk;
                     // 88 bytes are cut to 87, dropping the top byte of chunks[10], and the rest
                     // is read as UTF-8. launchApp uses the result as a String.formatted template
                     // with a single argument.
                     byte[] bytes = Arrays.copyOf(decodeBytes(chunks, 4009494930140140460L), 87);
                     return new String(bytes, 0, 87, StandardCharsets.UTF_8);
                  }
                  continue outer;
               }
            }
         }
      }
   }

   /**
    * Fills sixteen chunks, the largest table here, with slots written directly or through the
    * staged pair in ascending order. chunks[15] is stored only in the branch that decodes. With
    * guard at zero the checks read 1, 1, 0, 0, 0.
    */
   private static String warningDialogText() {
      long[] chunks = new long[16];
      chunks[0] = 5658598135831045957L;
      long[] target = chunks;
      int index = 1;
      long chunk = 5631188755445570087L;
      outer:
      while (true) {
         target[index] = chunk;
         chunks[2] = 3348261424236059437L;
         target = chunks;
         index = 3;
         chunk = 3132066654392191300L;
         middle:
         while (true) {
            target[index] = chunk;
            chunks[4] = 5702684085103921732L;
            chunks[5] = 5631470299128453908L;
            chunks[6] = 5658772272355203616L;
            chunks[7] = 5629499974288857652L;
            chunks[8] = 2339457306725308965L;
            target = chunks;
            index = 9;
            chunk = 5658605832563439685L;
            inner:
            while (true) {
               target[index] = chunk;
               chunks[10] = 5699869744979827246L;
               target = chunks;
               index = 11;
               chunk = 2267264816102103570L;
               while (true) {
                  target[index] = chunk;
                  chunks[12] = 5700995717887548341L;
                  chunks[13] = -1312619355761747433L;
                  target = chunks;
                  index = 14;
                  chunk = -665196134798957087L;
                  while (true) {
                     target[index] = chunk;
                     target = chunks;
                     index = 15;
                     chunk = -7014430388544440080L;
                     int state;
                     try {
                        state = guard + 1;
                     } catch (VirtualMachineError error) {
                        error.printStackTrace();
                        return null;
                     }
                     if (state == 0) {
                        continue outer;
                     }
                     try {
                        state = guard + 1;
                     } catch (VirtualMachineError error) {
                        error.printStackTrace();
                        return null;
                     }
                     if (state == 0) {
                        break;
                     }
                     try {
                        state = guard;
                     } catch (InternalError error) {
                        error.printStackTrace();
                        return null;
                     }
                     if (state != 0) {
                        continue middle;
                     }
                     try {
                        state = guard;
                     } catch (InternalError error) {
                        error.printStackTrace();
                        return null;
                     }
                     if (state != 0) {
                        continue inner;
                     }
                     try {
                        state = guard;
                     } catch (InternalError error) {
                        error.printStackTrace();
                        return null;
                     }
                     if (state == 0) {
                        target[index] = chunk;
                        // 128 bytes are cut to 126, dropping bytes 6 and 7 of chunks[15], and the
                        // rest is read as UTF-8. The result is the body text of the warning dialog
                        // in launchApp.
                        byte[] bytes = Arrays.copyOf(decodeBytes(chunks, -7014407174764623211L), 126);
                        return new String(bytes, 0, 126, StandardCharsets.UTF_8);
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Decodes one chunk and cuts 8 bytes to 4. Both do-whiles exit on guard + 1 = 1. launchApp uses
    * the result only on OSX, as the value for osPropertyKey.
    */
   private static String osPropertyValue() {
      long[] chunks = new long[1];
      int state;
      do {
         chunks[0] = 3350563005022215362L;
         try {
            state = guard + 1;
         } catch (VirtualMachineError error) {
            error.printStackTrace();
            return null;
         }
      } while (state == 0);
      byte[] bytes = decodeBytes(chunks, 3350563005908145028L);
      do {
         bytes = Arrays.copyOf(bytes, 4);
         try {
            state = guard + 1;
         } catch (VirtualMachineError error) {
            error.printStackTrace();
            return null;
         }
      } while (state == 0);
      return new String(bytes, 0, 4);
   }

   /**
    * Decodes one chunk and cuts it to 4 bytes. The first loop stops on guard == 0 and the second
    * on guard + 1 != 0, so each runs once. The value is used twice, for firstPropertyKey in
    * launchApp and for thirdPropertyKey in configureLookAndFeel, and is decoded afresh each time.
    */
   private static String propertyValueDefault() {
      long[] chunks = new long[1];
      int state;
      do {
         chunks[0] = -7798492230791022869L;
         try {
            state = guard;
         } catch (InternalError error) {
            error.printStackTrace();
            return null;
         }
      } while (state != 0);
      byte[] bytes = decodeBytes(chunks, -7798492232310602593L);
      do {
         bytes = Arrays.copyOf(bytes, 4);
         try {
            state = guard + 1;
         } catch (VirtualMachineError error) {
            error.printStackTrace();
            return null;
         }
      } while (state == 0);
      return new String(bytes, 0, 4);
   }

   /**
    * Fills three chunks, and the checks read 0, 0, 1, 1, 0. launchApp logs the result at info
    * level with ServiceConfig.DEFAULT as its single parameter.
    */
   private static String loggerInfoMessage() {
      long[] chunks = new long[3];
      outer:
      while (true) {
         long[] target = chunks;
         middle:
         while (true) {
            target[0] = 7070411556473680745L;
            inner:
            while (true) {
               target = chunks;
               while (true) {
                  target[1] = 8648359159205339996L;
                  while (true) {
                     int state;
                     try {
                        target = chunks;
                        state = guard;
                     } catch (InternalError error) {
                        error.printStackTrace();
                        return null;
                     }
                     if (state != 0) {
                        continue middle;
                     }
                     try {
                        state = guard;
                     } catch (InternalError error) {
                        error.printStackTrace();
                        return null;
                     }
                     if (state != 0) {
                        break;
                     }
                     target[2] = 4786002303685573898L;
                     try {
                        state = guard + 1;
                     } catch (VirtualMachineError error) {
                        error.printStackTrace();
                        return null;
                     }
                     if (state != 0) {
                        try {
                           state = guard + 1;
                        } catch (VirtualMachineError error) {
                           error.printStackTrace();
                           return null;
                        }
                        if (state != 0) {
                           try {
                              state = guard;
                           } catch (InternalError error) {
                              error.printStackTrace();
                              return null;
                           }
                           if (state == 0) {
                              // 24 bytes are cut to 19, dropping bytes 3 to 7 of chunks[2].
                              byte[] bytes = Arrays.copyOf(decodeBytes(chunks, 4786002303681054250L), 19);
                              return new String(bytes, 0, 19);
                           }
                           continue outer;
                        }
                        continue inner;
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Concatenates the decodedChunk text with the text of enabled, which
    * StringBuilder.append(boolean) renders as true or false. With guard at zero each do-while ends
    * after one pass, so each part is appended once. launchApp passes the parent's current reading
    * of the boolean property here when it spawns a child.
    */
   private static String buildArgument(boolean enabled) {
      StringBuilder builder = new StringBuilder();
      int state;
      do {
         builder = builder.append(decodedChunk());
         do {
            builder = builder.append(enabled);
            try {
               state = guard;
            } catch (InternalError error) {
               error.printStackTrace();
               return null;
            }
         } while (state != 0);
         try {
            state = guard;
         } catch (InternalError error) {
            error.printStackTrace();
            return null;
         }
      } while (state != 0);
      return builder.toString();
   }

   /**
    * Decodes one chunk and cuts 8 bytes to 7, with both loops ending at once on guard 0. launchApp
    * calls it twice on the unsupported-platform path: once for the value passed to the error log
    * and once for the value formatted into the dialog.
    */
   private static String reportedPropertyKey() {
      long[] chunks = new long[1];
      int state;
      do {
         chunks[0] = 6711645148741746909L;
         try {
            state = guard;
         } catch (InternalError error) {
            error.printStackTrace();
            return null;
         }
      } while (state != 0);
      byte[] bytes = decodeBytes(chunks, 6723010858937988018L);
      do {
         bytes = Arrays.copyOf(bytes, 7);
         try {
            state = guard;
         } catch (InternalError error) {
            error.printStackTrace();
            return null;
         }
      } while (state != 0);
      return new String(bytes, 0, 7);
   }

   /**
    * Decodes one chunk and cuts it to 2 bytes. The first loop stops on guard == 0 and the second
    * on guard + 1 != 0. configureLookAndFeel gives this value to setPropertyKeyEnd.
    */
   private static String propertyValueShort() {
      long[] chunks = new long[1];
      int state;
      do {
         chunks[0] = -3958110060056547762L;
         try {
            state = guard;
         } catch (InternalError error) {
            error.printStackTrace();
            return null;
         }
      } while (state != 0);
      byte[] bytes = decodeBytes(chunks, -3958110060056575967L);
      do {
         bytes = Arrays.copyOf(bytes, 2);
         try {
            state = guard + 1;
         } catch (VirtualMachineError error) {
            error.printStackTrace();
            return null;
         }
      } while (state == 0);
      return new String(bytes, 0, 2);
   }

   /**
    * Runs three phases that must stay in this order: the relaunch check, which may end the
    * process, then the system properties, then logging, platform checks and start-up. The
    * properties are set before LogManager.getLogger and before any Swing call, so code run by
    * those calls already sees them. Checked exceptions such as URISyntaxException from toURI or
    * IOException from exec propagate to main.
    */
   private static void launchApp() throws Exception {
      // getInputArguments lists the options given to the JVM itself, not the arguments passed to
      // main, so the checks below look only at JVM options.
      List<String> inputArguments = ManagementFactory.getRuntimeMXBean().getInputArguments();
      // Each argument is lowercased with the default locale before the comparison, so the match
      // ignores case on the argument side only.
      boolean hasPrefixedArg = inputArguments.stream().anyMatch(arg -> arg.toLowerCase().startsWith(jvmFlagPrefix()));
      // This is an exact, case-sensitive comparison. The same relaunchFlag text is the second
      // element of the command built below.
      boolean hasRelaunchFlag = inputArguments.stream().anyMatch(arg -> arg.equals(relaunchFlag()));
      // Relaunch handling runs when any argument has the prefix, even if the flag is present, or
      // when the flag is absent. When the flag is present and no argument has the prefix, start-up
      // continues directly to the property setup.
      if (hasPrefixedArg || !hasRelaunchFlag) {
         // Relaunch from the jar with the expected arguments, or exit unless the marker property is set.
         URL location = Launcher.class.getProtectionDomain().getCodeSource().getLocation();
         // File(URI) accepts only a file URI and throws IllegalArgumentException otherwise. Like a
         // URISyntaxException from toURI, that exception reaches main's handler.
         File file = new File(location.toURI());
         // The value is 1 when the code source is a regular file such as a jar, and 0 when it is a
         // directory or does not exist. It picks between the spawn branch and the marker check.
         int relaunchState = file.isFile() ? 1 : 0;
         relaunch:
         while (true) {
            int checkMarker;
            if (relaunchState != 0) {
               // Runtime.exec starts the child and returns without waiting for it. In order, the
               // array holds: the program from OperatingSystem.commandFor(true), relaunchFlag,
               // relaunchCommandArg, buildArgument with the parent's reading of the boolean
               // property, setPropertyKeyStart, and the absolute path of this code source.
               Runtime.getRuntime()
                  .exec(new String[]{OperatingSystem.commandFor(true), relaunchFlag(), relaunchCommandArg(),
                     buildArgument(Boolean.getBoolean(booleanPropertyName())), setPropertyKeyStart(),
                     file.getAbsolutePath()});
               // After a spawn, relaunchState is reset to 0 and checkMarker is cleared, so the
               // loop below goes straight to System.exit(0). The parent ends with status 0 and
               // leaves the child running.
               relaunchState = 0;
               checkMarker = 0;
            } else {
               checkMarker = 1;
            }
            while (true) {
               if (checkMarker != 0) {
                  // Without the marker property the process exits with status -1: relaunchState is
                  // set to -1, then guard + 1 = 1 and guard = 0 lead to the exit in the innermost
                  // branch. When the property holds any value, empty text included, break relaunch
                  // skips ahead to the property setup.
                  if (System.getProperty(markerPropertyName()) == null) {
                     int state;
                     try {
                        relaunchState = -1;
                        state = guard + 1;
                     } catch (VirtualMachineError error) {
                        error.printStackTrace();
                        return;
                     }
                     if (state != 0) {
                        try {
                           state = guard;
                        } catch (InternalError error) {
                           error.printStackTrace();
                           return;
                        }
                        if (state == 0) {
                           System.exit(relaunchState);
                           return;
                        }
                        checkMarker = 0;
                        continue;
                     }
                     break;
                  }
                  break relaunch;
               }
               System.exit(relaunchState);
               checkMarker = 1;
            }
         }
      }
      // The first pair is set on entering the outer loop and the second on entering the inner one.
      // With guard at zero each loop body runs once, so no property is set twice.
      String key = firstPropertyKey();
      String value = propertyValueDefault();
      while (true) {
         System.setProperty(key, value);
         key = secondPropertyKey();
         value = propertyValue();
         while (true) {
            System.setProperty(key, value);
            // A third property is set only on OSX. The two guard checks read 0 and fall through to
            // its setProperty.
            if (OperatingSystem.currentOs == OperatingSystem.OSX) {
               key = osPropertyKey();
               value = osPropertyValue();
               int state;
               try {
                  state = guard;
               } catch (InternalError error) {
                  error.printStackTrace();
                  return;
               }
               if (state != 0) {
                  continue;
               }
               try {
                  state = guard;
               } catch (InternalError error) {
                  error.printStackTrace();
                  return;
               }
               if (state != 0) {
                  break;
               }
               System.setProperty(key, value);
            }
            // The logger is named after MainWrapper rather than this class, so the Log4j
            // configuration for that name decides where these messages go.
            Logger logger = LogManager.getLogger(MainWrapper.class);
            // The info text is a parameterized message whose single argument is
            // ServiceConfig.DEFAULT.
            logger.info(loggerInfoMessage(), ServiceConfig.DEFAULT);
            // Stops here when OperatingSystem.isSupported is false and the system is not Linux, so
            // Linux passes even when isSupported returns false. After the dialog, start-up does
            // not continue.
            if (!OperatingSystem.isSupported() && !OperatingSystem.isLinux()) {
               logger.error(loggerErrorText(), System.getProperty(reportedPropertyKey()));
               String template = unsupportedPlatformTemplate();
               Object[] formatArgs = new Object[1];
               String property = reportedPropertyKey();
               int state;
               do {
                  // With guard at zero this runs once, turning the key from reportedPropertyKey
                  // into that property's value.
                  property = System.getProperty(property);
                  try {
                     state = guard;
                  } catch (InternalError error) {
                     error.printStackTrace();
                     return;
                  }
               } while (state != 0);
               formatArgs[0] = property;
               // With a null parent the dialog is not tied to any window and blocks this thread
               // until closed. The property value may be null if it is unset.
               JOptionPane.showMessageDialog(null, template.formatted(formatArgs), compatDialogTitle(), JOptionPane.WARNING_MESSAGE);
               return;
            }
            // Boolean.getBoolean is false when the property is missing or holds anything other
            // than true, so only an explicit true reaches configureLookAndFeel. Otherwise a
            // warning is logged and a dialog is shown with message type 2, the value of
            // JOptionPane.WARNING_MESSAGE. ErrorReporter2.report is then called before the method
            // returns.
            if (!Boolean.getBoolean(booleanPropertyName())) {
               logger.warn(warningDialogTitle());
               JOptionPane.showMessageDialog(null, warningDialogText(), warningDialogMessage(), 2);
               ErrorReporter2.report(errorReportUrl());
               return;
            }
            configureLookAndFeel(logger);
            logger.info(loggerInfoStart());
            // invokeLater queues the construction on the Swing event thread and returns at once.
            // The Connection instance is not stored anywhere in this class.
            SwingUtilities.invokeLater(() -> new Connection(new AppInstanceGuard()));
            return;
         }
      }
   }

   /**
    * Fills three chunks, and the checks read 1, 0, 0, 0, 0. launchApp reads this property only
    * when the code source is not a regular file.
    */
   private static String markerPropertyName() {
      long[] chunks = new long[3];
      outer:
      while (true) {
         long[] target = chunks;
         middle:
         while (true) {
            target[0] = 3959755744940601426L;
            inner:
            while (true) {
               target = chunks;
               while (true) {
                  target[1] = 7481020962772707407L;
                  while (true) {
                     int state;
                     try {
                        target = chunks;
                        state = guard + 1;
                     } catch (VirtualMachineError error) {
                        error.printStackTrace();
                        return null;
                     }
                     if (state == 0) {
                        break;
                     }
                     try {
                        state = guard;
                     } catch (InternalError error) {
                        error.printStackTrace();
                        return null;
                     }
                     if (state != 0) {
                        continue middle;
                     }
                     target[2] = 194397764266127961L;
                     try {
                        state = guard;
                     } catch (InternalError error) {
                        error.printStackTrace();
                        return null;
                     }
                     if (state == 0) {
                        try {
                           state = guard;
                        } catch (InternalError error) {
                           error.printStackTrace();
                           return null;
                        }
                        if (state == 0) {
                           try {
                              state = guard;
                           } catch (InternalError error) {
                              error.printStackTrace();
                              return null;
                           }
                           if (state == 0) {
                              // 24 bytes are cut to 20, dropping bytes 4 to 7 of chunks[2].
                              byte[] bytes = Arrays.copyOf(decodeBytes(chunks, 194397764581786682L), 20);
                              return new String(bytes, 0, 20);
                           }
                           continue outer;
                        }
                        continue inner;
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Fills four chunks, and the checks read 1, 1, 1, 0, 0. Its result is the first key set by
    * configureLookAndFeel, given the value from propertyValueShort.
    */
   private static String setPropertyKeyEnd() {
      long[] chunks = new long[4];
      outer:
      while (true) {
         chunks[0] = -595352265690788439L;
         middle:
         while (true) {
            chunks[1] = -2118714528768800335L;
            inner:
            while (true) {
               long[] target = chunks;
               while (true) {
                  target[2] = -3625989972898163545L;
                  while (true) {
                     int state;
                     try {
                        target = chunks;
                        state = guard + 1;
                     } catch (VirtualMachineError error) {
                        error.printStackTrace();
                        return null;
                     }
                     if (state == 0) {
                        break;
                     }
                     target[3] = -6568058937990324826L;
                     try {
                        state = guard + 1;
                     } catch (VirtualMachineError error) {
                        error.printStackTrace();
                        return null;
                     }
                     if (state == 0) {
                        continue inner;
                     }
                     try {
                        state = guard + 1;
                     } catch (VirtualMachineError error) {
                        error.printStackTrace();
                        return null;
                     }
                     if (state == 0) {
                        continue outer;
                     }
                     try {
                        state = guard;
                     } catch (InternalError error) {
                        error.printStackTrace();
                        return null;
                     }
                     if (state != 0) {
                        continue middle;
                     }
                     try {
                        state = guard;
                     } catch (InternalError error) {
                        error.printStackTrace();
                        return null;
                     }
                     if (state == 0) {
                        // 32 bytes are cut to 27, dropping bytes 3 to 7 of chunks[3].
                        byte[] bytes = Arrays.copyOf(decodeBytes(chunks, -6568058937991316792L), 27);
                        return new String(bytes, 0, 27);
                     }
                  }
               }
            }
         }
      }
   }

   // XORs each chunk with the key and unpacks it into eight bytes, lowest byte first.
   private static byte[] decodeBytes(long[] chunks, long key) {
      // Each chunk yields eight output bytes, so a four-chunk table gives 32. Callers trim the
      // tail with Arrays.copyOf when they need fewer, and an empty array gives an empty result.
      byte[] result = new byte[chunks.length * 8];
      int index = 0;
      while (index < chunks.length) {
         int offset = 0;
         while (true) {
            if (offset >= 8) {
               // After the eighth byte the chunk index advances. With guard at zero, guard + 1 = 1
               // takes the break, which returns to the index < chunks.length test.
               index++;
               int state;
               try {
                  state = guard + 1;
               } catch (VirtualMachineError error) {
                  error.printStackTrace();
                  return null;
               }
               try {
                  if (state != 0) {
                     break;
                  }
                  return null;
               } catch (InternalError error) {
                  error.getCause().printStackTrace();
                  try {
                     state = guard + 1;
                  } catch (VirtualMachineError nested) {
                     nested.printStackTrace();
                     return null;
                  }
                  if (state != 0) {
                     try {
                        state = guard;
                     } catch (InternalError nested) {
                        nested.printStackTrace();
                        return null;
                     }
                     if (state == 0) {
                        try {
                           state = guard + 1;
                        } catch (VirtualMachineError nested) {
                           nested.printStackTrace();
                           return null;
                        }
                        if (state != 0) {
                           try {
                              state = guard;
                           } catch (InternalError nested) {
                              nested.printStackTrace();
                              return null;
                           }
                           if (state == 0) {
                              try {
                                 state = guard + 1;
                              } catch (VirtualMachineError nested) {
                                 nested.printStackTrace();
                                 return null;
                              }
                              if (state != 0) {
                                 return null;
                              }
                              return null;
                           }
                           return null;
                        }
                        return null;
                     }
                     continue;
                  }
               }
            } else {
               // Example: if chunks[index] ^ key equals 0x0102, offset 0 yields 2, offset 1 yields
               // 1, and offsets 2 to 7 yield 0, stored from result[index * 8] onward. The 0xffL
               // mask keeps only the low eight bits. This discards the sign bits that >> carries
               // down from a negative long, so negative chunks decode the same way.
               result[index * 8 + offset] = (byte) ((chunks[index] ^ key) >> offset * 8 & 0xffL);
               offset++;
            }
            int state;
            try {
               state = guard + 1;
            } catch (VirtualMachineError error) {
               error.printStackTrace();
               return null;
            }
            try {
               // With guard at zero guard + 1 is 1, so the loop moves on to the next offset and
               // the return null path is not taken.
               if (state != 0) {
                  continue;
               }
               return null;
            } catch (InternalError error) {
               error.getCause().printStackTrace();
               return null;
            }
         }
      }
      // On normal completion every slot has been written, because the inner loop runs offsets 0 to
      // 7 for each chunk in turn.
      return result;
   }

   /**
    * Fills four chunks, and the checks read 1, 0, 1, 0, 1. launchApp calls this helper once per
    * JVM input argument for its equality test. It also places the result second in the
    * Runtime.exec command.
    */
   private static String relaunchFlag() {
      long[] chunks = new long[4];
      outer:
      while (true) {
         chunks[0] = -6199409603019970810L;
         middle:
         while (true) {
            long[] target = chunks;
            inner:
            while (true) {
               target[1] = -4905979490289754806L;
               while (true) {
                  chunks[2] = -5404484997035043000L;
                  while (true) {
                     int state;
                     try {
                        target = chunks;
                        state = guard + 1;
                     } catch (VirtualMachineError error) {
                        error.printStackTrace();
                        return null;
                     }
                     if (state == 0) {
                        continue inner;
                     }
                     target[3] = -2693713444583224254L;
                     try {
                        state = guard;
                     } catch (InternalError error) {
                        error.printStackTrace();
                        return null;
                     }
                     if (state != 0) {
                        continue outer;
                     }
                     try {
                        state = guard + 1;
                     } catch (VirtualMachineError error) {
                        error.printStackTrace();
                        return null;
                     }
                     if (state != 0) {
                        try {
                           state = guard;
                        } catch (InternalError error) {
                           error.printStackTrace();
                           return null;
                        }
                        if (state == 0) {
                           try {
                              state = guard + 1;
                           } catch (VirtualMachineError error) {
                              error.printStackTrace();
                              return null;
                           }
                           if (state != 0) {
                              // 32 bytes are cut to 27, dropping bytes 3 to 7 of chunks[3], and
                              // the rest is read with the default charset.
                              byte[] bytes = Arrays.copyOf(decodeBytes(chunks, -2693713444590239957L), 27);
                              return new String(bytes, 0, 27);
                           }
                           continue middle;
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
