/*
 * Adapts a Cursor to java.util.Iterator so Base items can be walked with a for-each loop or with
 * hasNext and next. hasNext asks the cursor whether more remain, and next pulls the following item
 * through nextBase. When nextBase yields null, next throws NoSuchElementException, and
 * buildEndMessage assembles that exception's message from three longs through decrypt, an
 * XOR-and-unpack helper. The constructor, next, buildEndMessage and decrypt all branch on the
 * static counter; the traces below assume it holds zero, its default, since this class does not
 * assign it.
 */
package app.net;

import java.util.Arrays;
import java.util.Iterator;
import java.util.NoSuchElementException;

import org.yaml.snakeyaml.Yaml;

/**
 * Iterates over the {@link Base} items of a {@link Cursor}
 */
public class ItemIterator implements Iterator<Base> {
    /**
     * Creates the iterator over a {@link Cursor}
     * @param yaml The owning Yaml instance
     * @param cursor The cursor the {@link Base} items are taken from
     */
    public ItemIterator(Yaml yaml, Cursor cursor) {
        // Both fields are assigned before the counter test below, so they are set whenever the
        // constructor returns normally.
        this.yaml = yaml;
        this.cursor = cursor;
        // With counter at zero, guard and check both read 0, so the loop returns on its first
        // pass.
        while (true) {
            int guard;
            try {
                guard = ItemIterator.counter;
            } catch (InternalError e) {
                e.printStackTrace();
                throw new IllegalStateException();
            }
            if (guard == 0) {
                int check;
                try {
                    check = ItemIterator.counter;
                } catch (InternalError e) {
                    e.printStackTrace();
                    throw new IllegalStateException();
                }
                if (check == 0) {
                    return;
                }
            }
        }
    }

    /**
     * The cursor that hasNext and next delegate to; it is fixed at construction.
     */
    public final Cursor cursor;
    public final Yaml yaml;

    /**
     * The method is unsupported for the iterator
     */
    @Override
    public void remove() {
        // Removal is refused, so items can only be read through this iterator.
        throw new UnsupportedOperationException();
    }

    /**Read by the control-flow checks; never written here*/
    public static int counter;
    /**
     * Returns the next {@link Base} in the {@link Cursor}
     * @return The next {@link Base}
     */
    @Override
    public Base next(){
        // nextBase is called exactly once per next call; a null result skips the loop below and
        // leads straight to the exception.
        Base b = cursor.nextBase();
        Base base = b;
        while (base != null) {
            int shifted;
            try {
                base = b;
                // With counter at zero, shifted is 1, so the non-null item is returned on the
                // first pass.
                shifted = counter + 1;
            } catch (VirtualMachineError e) {
                e.printStackTrace();
                return null;
            }
            if (shifted != 0) {
                return base;
            }
        }
        // Thrown only when nextBase returned null; the message text comes from buildEndMessage.
        throw new NoSuchElementException(buildEndMessage());
    }

    /**
     * Builds the exhaustion message. It fills three longs in turn, and once the counter checks
     * pass it decodes them with a fixed key and keeps the first 21 of the 24 decoded bytes. Those
     * bytes become a String in the platform default charset.
     */
    private static String buildEndMessage() {
        long[] longs = new long[3];
        first:
        while (true) {
            second:
            while (true) {
                longs[0] = -2366138700831427029L;
                third:
                while (true) {
                    while (true) {
                        longs[1] = -7843638350016452084L;
                        while (true) {
                            int shifted;
                            try {
                                // Trace with counter at zero: shifted is 1 and guard is 0, so
                                // longs[2] is filled; check is then 0, and probe and marker are 1,
                                // which leads to the return below.
                                shifted = ItemIterator.counter + 1;
                            } catch (VirtualMachineError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (shifted == 0) {
                                break;
                            }
                            int guard;
                            try {
                                guard = ItemIterator.counter;
                            } catch (InternalError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (guard != 0) {
                                continue second;
                            }
                            longs[2] = -50475132574008572L;
                            int check;
                            try {
                                check = ItemIterator.counter;
                            } catch (InternalError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (check == 0) {
                                int probe;
                                try {
                                    probe = ItemIterator.counter + 1;
                                } catch (VirtualMachineError e) {
                                    e.printStackTrace();
                                    return null;
                                }
                                if (probe != 0) {
                                    int marker;
                                    try {
                                        marker = ItemIterator.counter + 1;
                                    } catch (VirtualMachineError e) {
                                        e.printStackTrace();
                                        return null;
                                    }
                                    if (marker != 0) {
                                        // decrypt yields eight bytes per long, 24 here, and
                                        // Arrays.copyOf trims them to 21 before the String is
                                        // built.
                                        return new String(Arrays.copyOf(decrypt(longs, -50475228731336347L), 21));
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
     * Returns if another {@link Base} is available in the {@link Cursor}
     * @return if another {@link Base} is available for the next invocation of {@link ItemIterator#next()}
     */
    @Override
    public boolean hasNext() {
        // Returns the cursor's hasMore answer directly; no item is fetched here.
        return cursor.hasMore();
    }

    /**
     * Unpacks each long into eight bytes after XORing it with key. Byte j of long i lands at index
     * i*8+j and is taken from bits 8j to 8j+7, lowest byte first. For example, input
     * {0x0102030405060708L} with key 0 gives 08 07 06 05 04 03 02 01.
     */
    private static byte[] decrypt(long[] input, long key){
        byte[] result = new byte[input.length * Long.BYTES];
        int i = 0;
        nextLong:
        while (i < input.length) {
            int j = 0;
            nextByte:
            while (true) {
                copy:
                {
                    // After eight bytes the index moves to the next long. With counter at zero,
                    // shifted is 1, so control jumps back to nextLong, which resets j and stops
                    // once i reaches input.length.
                    if (j >= Long.BYTES) {
                        i++;
                        while (true) {
                            int shifted;
                            try {
                                shifted = ItemIterator.counter + 1;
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
                                    guard = ItemIterator.counter;
                                } catch (InternalError e1) {
                                    e1.printStackTrace();
                                    return null;
                                }
                                if (guard == 0) {
                                    int check;
                                    try {
                                        check = ItemIterator.counter;
                                    } catch (InternalError e1) {
                                        e1.printStackTrace();
                                        return null;
                                    }
                                    if (check == 0) {
                                        int state;
                                        try {
                                            state = ItemIterator.counter;
                                        } catch (InternalError e1) {
                                            e1.printStackTrace();
                                            return null;
                                        }
                                        if (state == 0) {
                                            int probe;
                                            try {
                                                probe = ItemIterator.counter;
                                            } catch (InternalError e1) {
                                                e1.printStackTrace();
                                                return null;
                                            }
                                            if (probe == 0) {
                                                int marker;
                                                try {
                                                    marker = ItemIterator.counter;
                                                } catch (InternalError e1) {
                                                    e1.printStackTrace();
                                                    return null;
                                                }
                                                if (marker == 0) {
                                                    return null;
                                                }
                                                continue nextByte;
                                            }
                                            continue;
                                        }
                                        break copy;
                                    }
                                    return null;
                                }
                                break;
                            }
                        }
                    } else {
                        // The XOR is applied first, then the value is shifted right by 8j bits and
                        // masked with 0xff. The mask drops any sign bits the arithmetic shift
                        // brings in. For example, key 0xFF and input 0x0F give 0xF0 at j=0.
                        result[i * Long.BYTES + j] = (byte) ((input[i] ^ key) >> j * Byte.SIZE & 0xffL);
                    }
                    j++;
                }
                int step;
                try {
                    // With counter at zero, step is 1, so the loop continues with the next byte of
                    // the same long.
                    step = ItemIterator.counter + 1;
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
        // Reached when i equals input.length; the array holds input.length*8 bytes, so an empty
        // input yields an empty array.
        return result;
    }
}
