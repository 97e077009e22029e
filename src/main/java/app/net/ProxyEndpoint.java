/*
 * Holds a proxy server's socket address and an optional user name and password as an immutable
 * value, with equals and hashCode over all three fields. Every constructor delegates to the
 * address-and-credentials constructor. That constructor rejects a null address, and rejects a
 * credential pair where only one side is present. Exception messages and the fixed parts of
 * toString are built at call time by private static helpers: each fills a long array with
 * constants and passes it with a key to decodeBytes, which XORs it and unpacks it into bytes. The
 * shared static state field is read by the constructor, equals, hashCode, toString and the
 * helpers; while it is zero, every check against it falls through and only the straight path runs.
 */
package app.net;

import java.net.InetSocketAddress;
import java.util.Arrays;

import lombok.NonNull;

/**
 * An address of a proxy server, optionally with a user name and password.
 */
public final @Deprecated class ProxyEndpoint {
  /**
   * The address of this proxy server.
   */
  private final InetSocketAddress address;
  /**
   * If this proxy server is authenticated, this will contain the user name.
   *
   * @see #getPassword()
   */
  private final String userName;
  /**
   * If this proxy server is authenticated, this will contain the password.
   *
   * @see #getUserName()
   */
  private final String password;

  /**
   * Create proxy with host name.
   */
  public ProxyEndpoint(@NonNull String hostName, int port) {
    // Builds the socket address from the host name and port and delegates with no credentials.
    // InetSocketAddress throws IllegalArgumentException for a port outside 0 to 65535, and it
    // tries to resolve the host name at this point.
    this(new InetSocketAddress(hostName, port), null, null);
    // Java requires the delegating this(...) call to come first, so this null check runs only
    // after the address has been built.
    if (hostName == null) throw new NullPointerException(decodeHostMessage());
  }

  /**
   * Create proxy with IP address.
   */
  public ProxyEndpoint(@NonNull InetSocketAddress address) {
    // Delegates with both credentials null, which the main constructor accepts as an
    // unauthenticated proxy.
    this(address, null, null);
    if (address == null) throw new NullPointerException(decodeNullAddressMessage());
  }

  /**
   * Create authenticated proxy with host name, user name and password.
   *
   * @param hostName Host name of proxy host.
   * @param port     Port of proxy host.
   * @param userName User name on proxy host for user of this application.
   * @param password Password on proxy host for user of this application.
   */
  public ProxyEndpoint(@NonNull String hostName, int port, @NonNull String userName, @NonNull String password) {
    // Passes both credentials through. If exactly one of them is null, the main constructor throws
    // IllegalArgumentException before the null checks below are reached.
    this(new InetSocketAddress(hostName, port), userName, password);
    if (hostName == null) throw new NullPointerException(decodeHostMessage());
    if (userName == null) throw new NullPointerException(decodeNullUserMessage());
    if (password == null) throw new NullPointerException(decodeNullPasswordMessage());
  }

  /**
   * Create proxy with an address and an optional user name and password; both or neither must be given.
   */
  public ProxyEndpoint(@NonNull InetSocketAddress address, String userName, String password) {
    // A null address is rejected before any credential check, so no field is assigned.
    if (address == null) throw new NullPointerException(decodeNullAddressMessage());
    IllegalStateException error;
    Throwable failure;
    checked:
    {
      // userFlag becomes 1 when userName is null, and passFlag becomes 1 when password is null.
      // The pair is accepted only if the two flags match.
      int userFlag;
      int passFlag = 0;
      int counter = 0;
      int ready;
      // Trace with state at zero and a null userName: userFlag is 1, passFlag is 0, counter is 1
      // and ready is 0. The loop therefore first takes the ready-is-zero path, which sets ready to
      // 1 before the password check.
      if (userName == null) {
        try {
          userFlag = 1;
          passFlag = state;
          counter = 1;
        } catch (VirtualMachineError e) {
          failure = e;
          break checked;
        }
        ready = 0;
      } else {
        userFlag = 0;
        ready = 1;
      }
      // While state is zero the loop runs at most twice: once through the lower path to set ready,
      // then once through the password check, which ends in a return or a throw.
      while (true) {
        if (ready != 0) {
          passwordChecked:
          {
            // For a null password, counter starts at state (zero) and becomes 1 in the do-while.
            // The state + 1 check is false, so the nonzero counter breaks out of the block with
            // passFlag left at 1, and the IllegalStateException below is not reached.
            if (password == null) {
              try {
                passFlag = 1;
                counter = state;
                do {
                  counter++;
                } while (state != 0);
                if (state + 1 == 0) {
                  ready = 0;
                  continue;
                }
                if (counter != 0) break passwordChecked;
              } catch (VirtualMachineError e) {
                e.printStackTrace();
                error = new IllegalStateException();
                throw error;
              }
              IllegalStateException thrown;
              try {
                thrown = new IllegalStateException();
              } catch (InternalError e) {
                e.getCause().printStackTrace();
                error = new IllegalStateException();
                throw error;
              }
              throw thrown;
            }
            // Only a non-null password gets here, which clears passFlag to 0.
            passFlag = 0;
          }
          // user name and password must either both be present or both be absent
          if (userFlag != passFlag) throw new IllegalArgumentException(decodeArgumentMessage());
          // Worked cases: (null, null) gives flags 1 and 1 and is accepted. (name, null) gives 0
          // and 1 and throws. (name, secret) gives 0 and 0 and is accepted.
          this.address = address;
          this.userName = userName;
          this.password = password;
          return;
        }
        // Reached only while ready is 0, which happens only for a null user name. Here passFlag
        // plus counter is 0 + 1, so ready is set and control moves on to the password check.
        try {
          if (passFlag + counter != 0) {
            ready = 1;
            continue;
          }
        } catch (VirtualMachineError e) {
          failure = e;
          break;
        }
        // The IllegalStateException branches below run only if passFlag plus counter were zero,
        // which the assignments above rule out while state is zero.
        IllegalStateException thrown;
        try {
          thrown = new IllegalStateException();
        } catch (InternalError e) {
          e.getCause().printStackTrace();
          error = new IllegalStateException();
          try {
            if (state + 1 == 0) throw error;
          } catch (VirtualMachineError e1) {
            e1.printStackTrace();
            throw new IllegalStateException();
          }
          try {
            if (state + 1 == 0) throw error;
          } catch (VirtualMachineError e1) {
            e1.printStackTrace();
            throw new IllegalStateException();
          }
          try {
            if (state + 1 == 0) throw error;
          } catch (VirtualMachineError e1) {
            e1.printStackTrace();
            throw new IllegalStateException();
          }
          throw error;
        }
        throw thrown;
      }
    }
    // Reached only when a VirtualMachineError was caught while the flags were being set. Its stack
    // trace is printed and an IllegalStateException is thrown in its place.
    failure.printStackTrace();
    error = new IllegalStateException();
    throw error;
  }

  /**
   * Builds the fixed text that toString places between the user name and the password. Two longs
   * decode to 16 bytes, of which the first 11 are kept and read in the platform default charset.
   * With state at zero, index goes from 0 to 1, so both slots are filled before decoding. A caught
   * VirtualMachineError or InternalError makes the method return null.
   */
  private static String decodeHostLabel() {
    long[] pr0t3ct3d = new long[2];
    first:
    while (true) {
      second:
      while (true) {
        int index = 0;
        third:
        while (true) {
          long value = -5666469668713871383L;
          while (true) {
            pr0t3ct3d[index] = value;
            while (true) {
              try {
                if (state + 1 == 0) continue second;
              } catch (VirtualMachineError e) {
                e.printStackTrace();
                return null;
              }
              try {
                index = 1;
                if (state != 0) continue third;
              } catch (InternalError e) {
                e.printStackTrace();
                return null;
              }
              try {
                value = -2437620952444075081L;
                if (state + 1 == 0) break;
              } catch (VirtualMachineError e) {
                e.printStackTrace();
                return null;
              }
              pr0t3ct3d[index] = value;
              try {
                if (state + 1 == 0) continue first;
              } catch (VirtualMachineError e) {
                e.printStackTrace();
                return null;
              }
              try {
                if (state + 1 == 0) continue;
              } catch (VirtualMachineError e) {
                e.printStackTrace();
                return null;
              }
              byte[] decrypted = Arrays.copyOf(decodeBytes(pr0t3ct3d, -2437620952440707131L), 11);
              return new String(decrypted, 0, 11);
            }
          }
        }
      }
    }
  }

  /**
   * Returns the NullPointerException message used when a host name is null. Five longs (40 bytes)
   * are decoded with the key and cut to 35 bytes. The labelled loops repeat only if a state check
   * is true, so with state at zero each slot is set once and the decode runs directly.
   */
  private static String decodeHostMessage() {
    long[] pr0t3ct3d = new long[5];
    first:
    while (true) {
      pr0t3ct3d[0] = -1963863140665166730L;
      second:
      while (true) {
        pr0t3ct3d[1] = -6129969026586477965L;
        third:
        while (true) {
          pr0t3ct3d[2] = -1972029398035630735L;
          while (true) {
            pr0t3ct3d[3] = -6129981104990687620L;
            while (true) {
              pr0t3ct3d[4] = -4265579821453248661L;
              try {
                if (state != 0) continue third;
              } catch (InternalError e) {
                e.printStackTrace();
                return null;
              }
              try {
                if (state + 1 == 0) continue first;
              } catch (VirtualMachineError e) {
                e.printStackTrace();
                return null;
              }
              try {
                if (state + 1 == 0) break;
              } catch (VirtualMachineError e) {
                e.printStackTrace();
                return null;
              }
              try {
                if (state != 0) continue;
              } catch (InternalError e) {
                e.printStackTrace();
                return null;
              }
              try {
                if (state != 0) continue second;
              } catch (InternalError e) {
                e.printStackTrace();
                return null;
              }
              byte[] decrypted = Arrays.copyOf(decodeBytes(pr0t3ct3d, -4265579821450912994L), 35);
              return new String(decrypted, 0, 35);
            }
          }
        }
      }
    }
  }

  /**
   * Get the user name. If this proxy is not authenticated, this value will be null.
   */
  public String getUserName() {
    // Null exactly when getPassword() is null, because the main constructor accepts only both
    // credentials or neither.
    return userName;
  }

  /**
   * Message for a null password in the four-argument constructor. Five longs give 40 decoded
   * bytes, which are cut to 39.
   */
  private static String decodeNullPasswordMessage() {
    long[] pr0t3ct3d = new long[5];
    first:
    while (true) {
      pr0t3ct3d[0] = -3143854230819293506L;
      second:
      while (true) {
        pr0t3ct3d[1] = -2639453384068284690L;
        third:
        while (true) {
          pr0t3ct3d[2] = -2449456665381358677L;
          while (true) {
            pr0t3ct3d[3] = -8045448536798053445L;
            while (true) {
              pr0t3ct3d[4] = -5746370774080740185L;
              try {
                if (state + 1 == 0) continue second;
              } catch (VirtualMachineError e) {
                e.printStackTrace();
                return null;
              }
              try {
                if (state != 0) continue first;
              } catch (InternalError e) {
                e.printStackTrace();
                return null;
              }
              try {
                if (state != 0) break;
              } catch (InternalError e) {
                e.printStackTrace();
                return null;
              }
              try {
                if (state + 1 == 0) continue third;
              } catch (VirtualMachineError e) {
                e.printStackTrace();
                return null;
              }
              try {
                if (state != 0) continue;
              } catch (InternalError e) {
                e.printStackTrace();
                return null;
              }
              byte[] decrypted = Arrays.copyOf(decodeBytes(pr0t3ct3d, -5752039776276752434L), 39);
              return new String(decrypted, 0, 39);
            }
          }
        }
      }
    }
  }

  /**
   * Message of the IllegalArgumentException for a mismatched credential pair. Eight longs give 64
   * bytes, of which 63 are kept. Slot 0 is set once before the loops and the other slots inside
   * them.
   */
  private static String decodeArgumentMessage() {
    long[] pr0t3ct3d = new long[8];
    pr0t3ct3d[0] = 7165491254184599428L;
    first:
    while (true) {
      pr0t3ct3d[1] = 7090534200603840684L;
      pr0t3ct3d[2] = 3271200267450733754L;
      pr0t3ct3d[3] = 8012363744460167597L;
      second:
      while (true) {
        pr0t3ct3d[4] = 7147696732129857709L;
        third:
        while (true) {
          pr0t3ct3d[5] = 8012363700304108733L;
          while (true) {
            pr0t3ct3d[6] = 7147696732129857709L;
            while (true) {
              pr0t3ct3d[7] = 972140145452867239L;
              try {
                if (state != 0) continue third;
              } catch (InternalError e) {
                e.printStackTrace();
                return null;
              }
              try {
                if (state != 0) continue;
              } catch (InternalError e) {
                e.printStackTrace();
                return null;
              }
              try {
                if (state + 1 == 0) break;
              } catch (VirtualMachineError e) {
                e.printStackTrace();
                return null;
              }
              try {
                if (state != 0) continue second;
              } catch (InternalError e) {
                e.printStackTrace();
                return null;
              }
              try {
                if (state + 1 == 0) continue first;
              } catch (VirtualMachineError e) {
                e.printStackTrace();
                return null;
              }
              byte[] decrypted = Arrays.copyOf(decodeBytes(pr0t3ct3d, 941762747437166792L), 63);
              return new String(decrypted, 0, 63);
            }
          }
        }
      }
    }
  }

  /**
   * Message for a null user name in the four-argument constructor. Five longs are decoded, and 36
   * of the 40 bytes are kept.
   */
  private static String decodeNullUserMessage() {
    long[] pr0t3ct3d = new long[5];
    first:
    while (true) {
      pr0t3ct3d[0] = -6829034311531599906L;
      second:
      while (true) {
        pr0t3ct3d[1] = -993289472958110318L;
        third:
        while (true) {
          pr0t3ct3d[2] = -4738014982657185828L;
          while (true) {
            pr0t3ct3d[3] = -999750499670005102L;
            while (true) {
              pr0t3ct3d[4] = -3291210934583853604L;
              try {
                if (state + 1 == 0) break;
              } catch (VirtualMachineError e) {
                e.printStackTrace();
                return null;
              }
              try {
                if (state + 1 == 0) continue;
              } catch (VirtualMachineError e) {
                e.printStackTrace();
                return null;
              }
              try {
                if (state + 1 == 0) continue third;
              } catch (VirtualMachineError e) {
                e.printStackTrace();
                return null;
              }
              try {
                if (state + 1 == 0) continue first;
              } catch (VirtualMachineError e) {
                e.printStackTrace();
                return null;
              }
              try {
                if (state + 1 == 0) continue second;
              } catch (VirtualMachineError e) {
                e.printStackTrace();
                return null;
              }
              byte[] decrypted = Arrays.copyOf(decodeBytes(pr0t3ct3d, -3291210933844375374L), 36);
              return new String(decrypted, 0, 36);
            }
          }
        }
      }
    }
  }

  /**
   * Opening text of toString. Three longs give 24 bytes, which are cut to 20. With state at zero
   * the slots are filled in the order 0, 1, 2, and slot 2 is set only after the first two checks
   * have fallen through.
   */
  private static String decodePrefix() {
    long[] pr0t3ct3d = new long[3];
    first:
    while (true) {
      second:
      while (true) {
        pr0t3ct3d[0] = -2531201248904068268L;
        third:
        while (true) {
          while (true) {
            pr0t3ct3d[1] = -2527912531191245720L;
            while (true) {
              try {
                if (state + 1 == 0) continue second;
              } catch (VirtualMachineError e) {
                e.printStackTrace();
                return null;
              }
              try {
                if (state + 1 == 0) break;
              } catch (VirtualMachineError e) {
                e.printStackTrace();
                return null;
              }
              pr0t3ct3d[2] = -5868356807426285726L;
              try {
                if (state + 1 == 0) continue;
              } catch (VirtualMachineError e) {
                e.printStackTrace();
                return null;
              }
              try {
                if (state != 0) continue third;
              } catch (InternalError e) {
                e.printStackTrace();
                return null;
              }
              try {
                if (state + 1 == 0) continue first;
              } catch (VirtualMachineError e) {
                e.printStackTrace();
                return null;
              }
              byte[] obfuscated = Arrays.copyOf(decodeBytes(pr0t3ct3d, -5868356807068537849L), 20);
              return new String(obfuscated, 0, 20);
            }
          }
        }
      }
    }
  }

  /**
   * Get the password. If this proxy is not authenticated, this value will be null.
   */
  public String getPassword() {
    // Null exactly when getUserName() is null, as the main constructor enforces.
    return password;
  }

  /**
   * Closing text of toString. One long decodes to 8 bytes, of which only the first is kept, so the
   * result is a single character. Each do-while runs once while state is zero.
   */
  private static String decodeSuffix() {
    long[] pr0t3ct3d = new long[1];
    boolean repeat;
    do {
      pr0t3ct3d[0] = -2852258606361595191L;
      try {
        repeat = state + 1 == 0;
      } catch (VirtualMachineError e) {
        e.printStackTrace();
        return null;
      }
    } while (repeat);
    byte[] obfuscated = decodeBytes(pr0t3ct3d, -2852258606361595168L);
    do {
      obfuscated = Arrays.copyOf(obfuscated, 1);
      try {
        repeat = state != 0;
      } catch (InternalError e) {
        e.printStackTrace();
        return null;
      }
    } while (repeat);
    return new String(obfuscated, 0, 1);
  }

  /**
   * Message for a null address, used by both constructors that take an InetSocketAddress. Five
   * longs are decoded and 38 of the 40 bytes are kept.
   */
  private static String decodeNullAddressMessage() {
    long[] pr0t3ct3d = new long[5];
    first:
    while (true) {
      pr0t3ct3d[0] = 4029092563816058330L;
      second:
      while (true) {
        pr0t3ct3d[1] = 8282743493876030162L;
        third:
        while (true) {
          pr0t3ct3d[2] = 7131283287437658591L;
          while (true) {
            pr0t3ct3d[3] = 9131383900099610071L;
            while (true) {
              pr0t3ct3d[4] = 1700435826575854024L;
              try {
                if (state + 1 == 0) continue first;
              } catch (VirtualMachineError e) {
                e.printStackTrace();
                return null;
              }
              try {
                if (state != 0) break;
              } catch (InternalError e) {
                e.printStackTrace();
                return null;
              }
              try {
                if (state != 0) continue second;
              } catch (InternalError e) {
                e.printStackTrace();
                return null;
              }
              try {
                if (state != 0) continue third;
              } catch (InternalError e) {
                e.printStackTrace();
                return null;
              }
              try {
                if (state + 1 == 0) continue;
              } catch (VirtualMachineError e) {
                e.printStackTrace();
                return null;
              }
              byte[] decrypted = Arrays.copyOf(decodeBytes(pr0t3ct3d, 1700466421987338683L), 38);
              return new String(decrypted, 0, 38);
            }
          }
        }
      }
    }
  }

  /**
   * Text that toString places between the address and the user name. Unlike the other helpers, it
   * keeps all eight decoded bytes without trimming and converts them with the platform default
   * charset.
   */
  private static String decodeSeparator() {
    long[] pr0t3ct3d = new long[1];
    do try {
      pr0t3ct3d[0] = -7544234862719668975L;
    } catch (VirtualMachineError e) {
      e.printStackTrace();
      return null;
    }
    while (state + 1 == 0);
    byte[] decrypted = decodeBytes(pr0t3ct3d, -6187075923488682691L);
    return new String(decrypted);
  }

  /**
   * Get the proxy server's address.
   */
  public InetSocketAddress getAddress() {
    // Never null for a constructed object, because every constructor ends in the main
    // constructor's null-address check.
    return address;
  }

  /**
   * Compute hash code.
   */
  @Override
  public int hashCode() {
    // Folds the fields in order as result = result * 59 + fieldHash, with 43 used for a null
    // field, and int overflow wraps. Example for an unauthenticated proxy whose address hashes to
    // 10: 59 + 10 = 69, then 69 * 59 + 43 = 4114, then 4114 * 59 + 43 = 242769.
    final int PRIME = 59;
    int result = 1;
    InetSocketAddress $address = this.getAddress();
    while (true) {
      int base = result * PRIME;
      int addressHash;
      computed:
      {
        // A null address contributes 43. The returns of state plus an offset that follow are
        // reached only if the state + 1 check fails or an error is caught.
        if ($address == null) {
          try {
            addressHash = 43;
            if (state + 1 != 0) break computed;
          } catch (VirtualMachineError e) {
            e.printStackTrace();
            return state + 7;
          }
          try {
            return state + 8;
          } catch (InternalError e) {
            e.getCause().printStackTrace();
            try {
              if (state != 0) break;
            } catch (InternalError e1) {
              e1.printStackTrace();
              return state + 7;
            }
            try {
              if (state + 1 == 0) continue;
            } catch (VirtualMachineError e1) {
              e1.printStackTrace();
              return state + 11;
            }
            try {
              if (state + 1 != 0) return state + 13;
            } catch (VirtualMachineError e1) {
              e1.printStackTrace();
              return state + 3;
            }
          }
          return state + 7;
        }
        // Equal InetSocketAddress objects hash equally, which keeps this method consistent with
        // equals below.
        addressHash = $address.hashCode();
      }
      result = base + addressHash;
      break;
    }
    String $userName = this.getUserName();
    int userNameBase = result * PRIME;
    String current = $userName;
    int userNameHash;
    // With state at zero this loop runs once. A null name contributes 43; otherwise ready is true
    // and the name's own hash is used.
    while (true) {
      if (current == null) {
        try {
          userNameHash = 43;
          if (state + 1 != 0) break;
        } catch (VirtualMachineError e) {
          e.printStackTrace();
          return state + 13;
        }
        try {
          return state + 11;
        } catch (InternalError e) {
          e.getCause().printStackTrace();
          return state + 13;
        }
      }
      boolean ready;
      try {
        current = $userName;
        ready = state + 1 != 0;
      } catch (VirtualMachineError e) {
        e.printStackTrace();
        return state + 13;
      }
      if (ready) {
        userNameHash = current.hashCode();
        break;
      }
    }
    result = userNameBase + userNameHash;
    String $password = this.getPassword();
    int passwordBase = result * PRIME;
    current = $password;
    int passwordHash;
    // Same single pass as for the user name: a null password contributes 43, otherwise
    // String.hashCode is used.
    while (true) {
      if (current == null) {
        try {
          passwordHash = 43;
          if (state + 1 != 0) break;
        } catch (VirtualMachineError e) {
          e.printStackTrace();
          return state + 4;
        }
        try {
          return state + 3;
        } catch (InternalError e) {
          e.getCause().printStackTrace();
          return state + 7;
        }
      }
      boolean ready;
      try {
        current = $password;
        ready = state + 1 != 0;
      } catch (VirtualMachineError e) {
        e.printStackTrace();
        return state + 15;
      }
      if (ready) {
        passwordHash = current.hashCode();
        break;
      }
    }
    // The last multiply-add may overflow and wrap; the sum is returned as is, with no further
    // mixing.
    return passwordBase + passwordHash;
  }

  /**
   * Determine equality.
   */
  @Override
  public boolean equals(Object other) {
    // Compares address, then user name, then password. Two nulls count as equal, a null against a
    // non-null counts as unequal, and the first mismatch returns false.
    if (other == this) {
      return true;
    }
    if (!(other instanceof ProxyEndpoint)) {
      return false;
    }
    ProxyEndpoint o = (ProxyEndpoint) other;
    InetSocketAddress $address = this.getAddress();
    InetSocketAddress $otherAddress = o.getAddress();
    // A null address against a non-null one: flag starts at state (zero), is incremented to 1, and
    // the nonzero flag returns false. The remaining paths run only on a caught error or a nonzero
    // state.
    if ($address == null) {
      if ($otherAddress != null) {
        int flag;
        Throwable failure;
        try {
          flag = state;
        } catch (VirtualMachineError e) {
          failure = e;
          failure.printStackTrace();
          return (state & 1) != 0;
        }
        while (true) {
          Throwable pending = null;
          boolean caught;
          try {
            try {
              flag++;
            } catch (VirtualMachineError e) {
              failure = e;
              break;
            }
            caught = false;
          } catch (InternalError e) {
            pending = e;
            caught = true;
          }
          while (true) {
            if (!caught) {
              try {
                if (flag != 0) {
                  return false;
                }
                return state != 0;
              } catch (InternalError e) {
                pending = e;
                caught = true;
                continue;
              }
            }
            pending.getCause().printStackTrace();
            flag = state + 1;
            boolean clear;
            try {
              clear = state == 0;
            } catch (InternalError e) {
              e.printStackTrace();
              return (state + 1 & 1) != 0;
            }
            if (clear) {
              try {
                if (state + 1 == 0) return (flag & 1) != 0;
              } catch (VirtualMachineError e) {
                e.printStackTrace();
                return state != 0;
              }
              try {
                if (state + 1 != 0) return (flag & 1) != 0;
              } catch (VirtualMachineError e) {
                e.printStackTrace();
                return (state + 1 & 1) != 0;
              }
              break;
            }
            caught = false;
          }
        }
        failure.printStackTrace();
        flag = state;
        return (flag & 1) != 0;
      }
    } else if (!$address.equals($otherAddress)) {
      return false;
    }
    String $userName = this.getUserName();
    String $otherUserName = o.getUserName();
    // With state at zero this loop runs once. A non-null name is compared with equals, two nulls
    // pass, and a null against a non-null returns false at the state + 1 check.
    while (true) {
      if ($userName != null) {
        if (!$userName.equals($otherUserName)) {
          return false;
        }
        break;
      }
      if ($otherUserName == null) {
        break;
      }
      try {
        if (state + 1 != 0) return false;
      } catch (VirtualMachineError e) {
        e.printStackTrace();
        return (state + 1 & 1) != 0;
      }
      try {
        return (state + 1 & 1) != 0;
      } catch (InternalError e) {
        e.getCause().printStackTrace();
        try {
          if (state + 1 == 0) return (state + 1 & 1) != 0;
        } catch (VirtualMachineError e1) {
          e1.printStackTrace();
          return state != 0;
        }
        try {
          if (state + 1 != 0) return state != 0;
        } catch (VirtualMachineError e1) {
          e1.printStackTrace();
          return (state + 1 & 1) != 0;
        }
        continue;
      }
    }
    String $password = this.getPassword();
    String $otherPassword = o.getPassword();
    // Both passwords null returns true. A null against a non-null returns false, because proceed
    // is true while state is zero.
    if ($password == null) {
      if ($otherPassword != null) {
        boolean proceed;
        try {
          proceed = state + 1 != 0;
        } catch (VirtualMachineError e) {
          e.printStackTrace();
          return (state + 1 & 1) != 0;
        }
        try {
          if (proceed) {
            return false;
          }
          return state != 0;
        } catch (InternalError e) {
          e.getCause().printStackTrace();
          return (state + 1 & 1) != 0;
        }
      }
      return true;
    }
    // String.equals is case sensitive, so passwords differing only in letter case are unequal.
    return $password.equals($otherPassword);
  }

  /**
   * The brief, string (human) representation of the proxy server.
   */
  @Override
  public String toString() {
    // Appends, in order, the decoded prefix, the address, the decoded separator, the user name,
    // the decodeHostLabel text, the password and the decoded suffix. StringBuilder appends a null
    // user name or password as the four letters null, so an unauthenticated proxy still yields the
    // full pattern. With state at zero every check after the suffix falls through, and the builder
    // is returned after one pass.
    StringBuilder builder = new StringBuilder().append(decodePrefix());
    first:
    while (true) {
      builder = builder.append(this.getAddress());
      second:
      while (true) {
        builder = builder.append(decodeSeparator());
        third:
        while (true) {
          builder = builder.append(this.getUserName());
          while (true) {
            builder = builder.append(decodeHostLabel()).append(this.getPassword());
            while (true) {
              builder = builder.append(decodeSuffix());
              try {
                if (state + 1 == 0) continue third;
              } catch (VirtualMachineError e) {
                e.printStackTrace();
                return null;
              }
              try {
                if (state != 0) break;
              } catch (InternalError e) {
                e.printStackTrace();
                return null;
              }
              try {
                if (state + 1 == 0) continue;
              } catch (VirtualMachineError e) {
                e.printStackTrace();
                return null;
              }
              try {
                if (state + 1 == 0) continue first;
              } catch (VirtualMachineError e) {
                e.printStackTrace();
                return null;
              }
              try {
                if (state + 1 == 0) continue second;
              } catch (VirtualMachineError e) {
                e.printStackTrace();
                return null;
              }
              return builder.toString();
            }
          }
        }
      }
    }
  }

  /**
   * Guard value checked throughout this class; it is left at zero.
   */
  public static int state = 0;

  /**
   * XORs each long with the key and unpacks the result into bytes, lowest byte first.
   */
  private static byte[] decodeBytes(long[] longs, long key) {
    // The output holds eight bytes per input long, so an empty array gives an empty result.
    final byte[] encrypted = new byte[longs.length * 8];
    int position = 0;
    // The outer loop walks the longs. The inner loop takes byte number offset (0 to 7) of
    // longs[position] XOR key, so the low byte lands first. Example: if longs[0] XOR key were
    // 0x4241, bytes 0 and 1 would be 0x41 and 0x42 and bytes 2 to 7 would be zero.
    while (position < longs.length) {
      int offset = 0;
      bytes:
      while (true) {
        // After the eighth byte, position moves on to the next long and the inner loop ends.
        if (offset >= 8) {
          position++;
          break;
        }
        // >> is an arithmetic shift, but the 0xff mask keeps only the chosen byte, so sign bits
        // never leak into the result.
        encrypted[position * 8 + offset] = (byte) ((longs[position] ^ key) >> offset * 8 & 0xffL);
        advance:
        while (true) {
          // After the increment, proceed is true while state is zero, so control returns to the
          // bytes loop. The other branches below return null or loop again only on a caught error
          // or a nonzero state.
          offset++;
          while (true) {
            boolean proceed;
            try {
              proceed = state + 1 != 0;
            } catch (VirtualMachineError e) {
              e.printStackTrace();
              return null;
            }
            try {
              if (proceed) continue bytes;
              return null;
            } catch (InternalError e) {
              e.getCause().printStackTrace();
              try {
                if (state + 1 == 0) return null;
              } catch (VirtualMachineError e1) {
                e1.printStackTrace();
                return null;
              }
              try {
                if (state + 1 == 0) break;
              } catch (VirtualMachineError e1) {
                e1.printStackTrace();
                return null;
              }
              try {
                if (state + 1 == 0) continue;
              } catch (VirtualMachineError e1) {
                e1.printStackTrace();
                return null;
              }
              try {
                if (state + 1 == 0) break advance;
              } catch (VirtualMachineError e1) {
                e1.printStackTrace();
                return null;
              }
              try {
                if (state + 1 != 0) return null;
              } catch (VirtualMachineError e1) {
                e1.printStackTrace();
                return null;
              }
              continue bytes;
            }
          }
        }
        break;
      }
      boolean more;
      try {
        // more is true while state is zero, so the outer while re-tests position. The null return
        // is taken only if state + 1 were zero.
        more = state + 1 != 0;
      } catch (VirtualMachineError e) {
        e.printStackTrace();
        return null;
      }
      try {
        if (more) continue;
        return null;
      } catch (InternalError e) {
        e.getCause().printStackTrace();
        return null;
      }
    }
    // Reached once every long has been unpacked; each slot of the result has been written exactly
    // once.
    return encrypted;
  }
}
