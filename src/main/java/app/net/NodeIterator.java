/*
 * Adapts a TokenSource to java.util.Iterator over Event items. hasNext reports whether
 * source.peek() returns non-null, and next returns what source.poll() yields. When poll yields
 * null, next throws NoSuchElementException with a message that buildEndMessage decodes from three
 * longs through decrypt, which XORs each long with a key and unpacks it into bytes. Every method
 * here except remove branches on the static counter; the traces below assume it holds zero, its
 * default, since this class does not assign it. Callers test hasNext before each next, because
 * next reports exhaustion only by throwing.
 */
package app.net;

import java.util.Arrays;
import java.util.Iterator;
import java.util.NoSuchElementException;

import org.yaml.snakeyaml.Yaml;

/**
 * Returns the {@link Event} items polled from a {@link TokenSource}, or throws a {@link NoSuchElementException} if there are no more
 */
public class NodeIterator implements Iterator<Event> {


    /**
     * The source that hasNext peeks at and next polls from; it is fixed at construction.
     */
    public final TokenSource source;
    public final Yaml yaml;
    /**
     * An iterator
     * @param yaml The owning Yaml instance
     * @param source The source the items are polled from
     */
    public NodeIterator(Yaml yaml, TokenSource source) {
        this.yaml = yaml;
        this.source = source;
        // With counter at zero, shifted is 1 and guard is 0, so the constructor returns on the
        // first pass.
        while (true) {
            int shifted;
            try {
                shifted = NodeIterator.counter + 1;
            } catch (VirtualMachineError e) {
                e.printStackTrace();
                throw new IllegalStateException();
            }
            if (shifted != 0) {
                int guard;
                try {
                    guard = NodeIterator.counter;
                } catch (InternalError e) {
                    e.printStackTrace();
                    throw new IllegalStateException();
                }
                if (guard == 0) {
                    return;
                }
            }
        }
    }

    /**Read by the control-flow checks; never written here*/
    public static int counter;


    /**
     * Builds the exhaustion message. It fills three longs, and once the counter checks pass it
     * decodes them with a fixed key and keeps the first 22 of the 24 decoded bytes. Those bytes
     * become a String in the platform default charset.
     */
    private static String buildEndMessage() {
        long[] longs = new long[3];
        first:
        while (true) {
            second:
            while (true) {
                longs[0] = -7832572818910840738L;
                third:
                while (true) {
                    while (true) {
                        longs[1] = -8195971250004984272L;
                        while (true) {
                            int guard;
                            try {
                                // Trace with counter at zero: guard and check are 0, so longs[2]
                                // is filled; shifted and probe are then 1 and state is 0, which
                                // leads to the return below.
                                guard = NodeIterator.counter;
                            } catch (InternalError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (guard != 0) {
                                continue second;
                            }
                            int check;
                            try {
                                check = NodeIterator.counter;
                            } catch (InternalError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (check != 0) {
                                break;
                            }
                            longs[2] = -1791491924164446596L;
                            int shifted;
                            try {
                                shifted = NodeIterator.counter + 1;
                            } catch (VirtualMachineError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (shifted != 0) {
                                int probe;
                                try {
                                    probe = NodeIterator.counter + 1;
                                } catch (VirtualMachineError e) {
                                    e.printStackTrace();
                                    return null;
                                }
                                if (probe != 0) {
                                    int state;
                                    try {
                                        state = NodeIterator.counter;
                                    } catch (InternalError e) {
                                        e.printStackTrace();
                                        return null;
                                    }
                                    if (state == 0) {
                                        // Three longs decode to 24 bytes, and Arrays.copyOf cuts
                                        // them to 22 before the String is made.
                                        return new String(Arrays.copyOf(decrypt(longs, -1791454140597004528L), 22));
                                    }
                                    continue third;
                                }
                                continue first;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Removal is refused, so events can only be read.
     */
    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

    /**
     * Returns the next {@link Event} polled from the {@link TokenSource}
     * @return The next {@link Event}
     */
    @Override
    public Event next() {
        // poll is called exactly once per next call, whatever the outcome; a null result skips the
        // loop and ends in the exception below.
        Event sourceFromCollection = this.source.poll();
        Event source = sourceFromCollection;
        while (source != null) {
            int guard;
            try {
                source = sourceFromCollection;
                // With counter at zero, guard is 0, so the polled event is returned on the first
                // pass.
                guard = counter;
            } catch (InternalError e) {
                e.printStackTrace();
                return null;
            }
            if (guard == 0) {
                return source;
            }
        }
        // Thrown only when poll returned null; its message comes from buildEndMessage.
        throw new NoSuchElementException(buildEndMessage());
    }

    /**
     * Returns if another {@link Event} is available for the next invocation of {@link NodeIterator#next()}
     * @return {@code true} if another {@link Event} is available, {@code false} otherwise
     */
    @Override
    public boolean hasNext() {
        int i;
        // Tests peek rather than calling poll. A null peek result skips this block and reaches the
        // false return at the end.
        if (source.peek() != null) {
            i = 1;
            while (true) {
                int shifted;
                try {
                    // Trace with counter at zero: shifted is 1, so the do loop returns (1 & 1) !=
                    // 0 on its first test, which is true.
                    shifted = counter + 1;
                } catch (VirtualMachineError e) {
                    e.printStackTrace();
                    break;
                }
                try {
                    int guard;
                    do {
                        if (shifted != 0) {
                            return (i & 1) != 0;
                        }
                        // These reads run only when shifted is 0. The result then depends on the
                        // low bit of counter.
                        shifted = counter;
                        guard = counter;
                    } while (guard != 0);
                    return (shifted & 1) != 0;
                } catch (InternalError e) {
                    e.getCause().printStackTrace();
                    int check;
                    try {
                        check = counter + 1;
                    } catch (VirtualMachineError e1) {
                        e1.printStackTrace();
                        return counter != 0;
                    }
                    if (check != 0) {
                        i = counter;
                        int probe;
                        try {
                            probe = counter + 1;
                        } catch (VirtualMachineError e1) {
                            e1.printStackTrace();
                            return counter != 0;
                        }
                        if (probe != 0) {
                            int marker;
                            try {
                                marker = counter + 1;
                            } catch (VirtualMachineError e1) {
                                e1.printStackTrace();
                                return counter != 0;
                            }
                            if (marker != 0) {
                                int guard;
                                try {
                                    guard = counter;
                                } catch (InternalError e1) {
                                    e1.printStackTrace();
                                    return (counter + 1 & 1) != 0;
                                }
                                if (guard == 0) {
                                    return (i & 1) != 0;
                                }
                                continue;
                            }
                            return (i & 1) != 0;
                        }
                        return (i & 1) != 0;
                    }
                }
                break;
            }
            // Reached after the break above, which follows a VirtualMachineError while computing
            // shifted. The answer is then the low bit of counter.
            i = counter;
            return (i & 1) != 0;
        }
        // Reached only when peek returned null: i is 0, so the result is false.
        i = 0;
        return (i & 1) != 0;
    }

    /**
     * XORs each long with key and unpacks it lowest byte first into eight bytes at index i*8+j, so
     * the result has input.length*8 bytes. For example, one long 0x1122334455667788L with key 0
     * yields 88 77 66 55 44 33 22 11.
     */
    private static byte[] decrypt(long[] input, long key){
        byte[] result = new byte[input.length * Long.BYTES];
        int i = 0;
        nextLong:
        while (i < input.length) {
            int j = 0;
            nextByte:
            while (true) {
                // After eight bytes, i moves on to the next long. With counter at zero, shifted is
                // 1, so control returns to nextLong, where j starts again at 0 and the loop ends
                // once i reaches input.length.
                if (j >= Long.BYTES) {
                    i++;
                    while (true) {
                        int shifted;
                        try {
                            shifted = NodeIterator.counter + 1;
                        } catch (VirtualMachineError e) {
                            e.printStackTrace();
                            return null;
                        }
                        try {
                            if (shifted != 0) {
                                continue nextLong;
                            }
                            return null;
                        } catch (InternalError e) {
                            e.getCause().printStackTrace();
                            int guard;
                            try {
                                guard = NodeIterator.counter;
                            } catch (InternalError e1) {
                                e1.printStackTrace();
                                return null;
                            }
                            if (guard == 0) {
                                int check;
                                try {
                                    check = NodeIterator.counter;
                                } catch (InternalError e1) {
                                    e1.printStackTrace();
                                    return null;
                                }
                                if (check == 0) {
                                    int state;
                                    try {
                                        state = NodeIterator.counter;
                                    } catch (InternalError e1) {
                                        e1.printStackTrace();
                                        return null;
                                    }
                                    if (state == 0) {
                                        int probe;
                                        try {
                                            probe = NodeIterator.counter + 1;
                                        } catch (VirtualMachineError e1) {
                                            e1.printStackTrace();
                                            return null;
                                        }
                                        if (probe != 0) {
                                            int marker;
                                            try {
                                                marker = NodeIterator.counter;
                                            } catch (InternalError e1) {
                                                e1.printStackTrace();
                                                return null;
                                            }
                                            if (marker == 0) {
                                                return null;
                                            }
                                            return null;
                                        }
                                        continue nextByte;
                                    }
                                    continue;
                                }
                                break;
                            }
                            return null;
                        }
                    }
                } else {
                    // The shift is by 8j bits and the 0xff mask keeps a single byte, so sign
                    // extension from the arithmetic shift has no effect. For example, with key 0
                    // and input -1L, every j yields 0xFF.
                    result[i * Long.BYTES + j] = (byte) ((input[i] ^ key) >> j * Byte.SIZE & 0xffL);
                }
                j++;
                int step;
                try {
                    // With counter at zero, step is 1, so the loop goes on to the next byte.
                    step = NodeIterator.counter + 1;
                } catch (VirtualMachineError e) {
                    e.printStackTrace();
                    return null;
                }
                try {
                    if (step != 0) {
                        continue;
                    }
                    return null;
                } catch (InternalError e) {
                    e.getCause().printStackTrace();
                    return null;
                }
            }
        }
        // An empty input array yields an empty result without entering the loop.
        return result;
    }
}
