/*
 * Holds a name set at construction, plus a mutable list and a mutable string map that callers fill
 * through getters which hand out the fields themselves. toString joins a 13-byte label, the name,
 * a one-byte string and the map's own text form. The label and the one-byte string are rebuilt on
 * each call by unpacking XOR-masked longs through decode. The list takes no part in that text. The
 * public static counter is tested in the constructor and in its loops: at zero each path finishes
 * once, while a non-zero value makes the constructor spin and changes how the loops run.
 */
package app.net;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TextTemplate {

    /**
     * Starts empty and is returned as is by getParts, so callers add to it in place; nothing in
     * this class reads it.
     */
    private final List<String> parts = new ArrayList<>();

    private final String name;

    /**
     * A HashMap, so its entries appear in toString in no guaranteed order; getValues returns this
     * same instance for callers to fill.
     */
    private final Map<String, String> values = new HashMap<>();

    // Guard value tested throughout; it is zero unless changed from outside.
    public static int counter;

    public String getName() {
        return this.name;
    }

    /**
     * Returns a one-byte string taken from the first byte of one decoded long; the other seven
     * bytes are dropped. Each do-while repeats only while counter is -1.
     */
    private static String decodeChar() {
        long[] data = new long[1];
        int step;
        do {
            data[0] = 6647347083053610251L;
            try {
                step = counter + 1;
            } catch (VirtualMachineError e) {
                e.printStackTrace();
                return null;
            }
        } while (step == 0);
        // decode returns null when counter is -1, but that value also keeps the loop above from
        // ending, so the copy below always receives a filled array.
        byte[] start = decode(data, 6647347083053610283L);
        do {
            start = Arrays.copyOf(start, 1);
            try {
                step = counter + 1;
            } catch (VirtualMachineError e) {
                e.printStackTrace();
                return null;
            }
        } while (step == 0);
        return new String(start, 0, 1);
    }

    /**
     * Exposes the live list rather than a copy, so changes made by callers stay in this object.
     */
    public List<String> getParts() {
        return this.parts;
    }

    /**
     * Builds label, name, one-byte string and values, in that order. A null name appends "null",
     * as StringBuilder.append(String) does. Example: with name N and an empty map, the result is
     * the label, then N, then the one-byte string, then "{}".
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        restart:
        while (true) {
            builder = builder.append(decodeLabel());
            appendName:
            while (true) {
                String text = this.name;
                while (true) {
                    builder = builder.append(text);
                    while (true) {
                        // The one-byte string is decoded again on every call; nothing is cached.
                        text = decodeChar();
                        int state;
                        try {
                            state = counter;
                        } catch (InternalError e) {
                            e.printStackTrace();
                            return null;
                        }
                        if (state != 0) {
                            break;
                        }
                        builder = builder.append(text);
                        int step;
                        do {
                            // Appending the map calls its toString, which gives the entries as
                            // key=value pairs inside braces.
                            builder = builder.append(this.values);
                            int check;
                            try {
                                check = counter + 1;
                            } catch (VirtualMachineError e) {
                                e.printStackTrace();
                                return null;
                            }
                            // A counter of -1 jumps back to append the name again, so the text
                            // keeps growing until counter changes.
                            if (check == 0) {
                                continue appendName;
                            }
                            try {
                                step = counter + 1;
                            } catch (VirtualMachineError e) {
                                e.printStackTrace();
                                return null;
                            }
                        } while (step == 0);
                        try {
                            state = counter;
                        } catch (InternalError e) {
                            e.printStackTrace();
                            return null;
                        }
                        if (state != 0) {
                            continue restart;
                        }
                        try {
                            state = counter;
                        } catch (InternalError e) {
                            e.printStackTrace();
                            return null;
                        }
                        if (state == 0) {
                            // Returned only when counter is zero at both checks; any other value
                            // starts over from the label.
                            return builder.toString();
                        }
                    }
                }
            }
        }
    }

    // Unpacks the XOR-masked longs into bytes, lowest byte first.
    private static byte[] decode(long[] data, long s) {
        // Eight output bytes per input long; callers cut the array to the length they need, for
        // example two longs give 16 bytes, of which decodeLabel keeps 13.
        byte[] result = new byte[data.length * 8];
        int i = 0;
        while (i < data.length) {
            int j = 0;
            while (true) {
                if (j >= 8) {
                    i++;
                    break;
                }
                // Byte j of word i comes from bits 8j to 8j+7 of data[i] XOR s; the 0xff mask
                // discards sign bits brought in by the arithmetic shift.
                result[i * 8 + j] = (byte) (int) ((data[i] ^ s) >> j * 8 & 0xffL);
                j++;
                int step;
                try {
                    step = counter + 1;
                } catch (VirtualMachineError e) {
                    e.printStackTrace();
                    return null;
                }
                try {
                    // A counter of -1 stops with null partway through; otherwise the next byte
                    // follows.
                    if (step != 0) {
                        continue;
                    }
                    return null;
                } catch (InternalError e) {
                    e.getCause().printStackTrace();
                    int state;
                    try {
                        state = counter;
                    } catch (InternalError nested) {
                        nested.printStackTrace();
                        return null;
                    }
                    if (state == 0) {
                        try {
                            state = counter;
                        } catch (InternalError nested) {
                            nested.printStackTrace();
                            return null;
                        }
                        if (state == 0) {
                            try {
                                step = counter + 1;
                            } catch (VirtualMachineError nested) {
                                nested.printStackTrace();
                                return null;
                            }
                            if (step != 0) {
                                try {
                                    step = counter + 1;
                                } catch (VirtualMachineError nested) {
                                    nested.printStackTrace();
                                    return null;
                                }
                                if (step != 0) {
                                    try {
                                        step = counter + 1;
                                    } catch (VirtualMachineError nested) {
                                        nested.printStackTrace();
                                        return null;
                                    }
                                    if (step != 0) {
                                        return null;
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
                break;
            }
            int step;
            try {
                step = counter + 1;
            } catch (VirtualMachineError e) {
                e.printStackTrace();
                return null;
            }
            try {
                // After each word, decoding moves on to the next one unless counter is -1, which
                // returns null.
                if (step != 0) {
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
     * The name is stored before the wait, with no null check; with counter at zero the constructor
     * returns at once.
     */
    public TextTemplate(String name) {
        this.name = name;
        // Spins for as long as the guard is non-zero
        while (true) {
            try {
                if (counter == 0) {
                    return;
                }
            } catch (InternalError e) {
                e.printStackTrace();
                throw new IllegalStateException();
            }
        }
    }

    /**
     * Fills two longs, the first in the fill loop and the second after index is set to 1, then
     * decodes them with a fixed key and keeps the first 13 of the 16 bytes as the label that opens
     * toString. A non-zero counter sends control back to reset or restart, so the label is
     * produced only when counter is zero.
     */
    private static String decodeLabel() {
        long[] data = new long[2];
        restart:
        while (true) {
            long[] target = data;
            reset:
            while (true) {
                int index = 0;
                fill:
                while (true) {
                    long s = 6315508957063199218L;
                    while (true) {
                        target[index] = s;
                        while (true) {
                            int state;
                            try {
                                target = data;
                                state = counter;
                            } catch (InternalError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (state != 0) {
                                continue reset;
                            }
                            int step;
                            try {
                                // index moves to 1 only after slot 0 has been written, so the
                                // second constant goes into the other slot instead of overwriting
                                // the first.
                                index = 1;
                                step = counter + 1;
                            } catch (VirtualMachineError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (step == 0) {
                                continue fill;
                            }
                            try {
                                s = 1428013464995013328L;
                                state = counter;
                            } catch (InternalError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (state != 0) {
                                break;
                            }
                            target[index] = s;
                            try {
                                state = counter;
                            } catch (InternalError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (state == 0) {
                                try {
                                    step = counter + 1;
                                } catch (VirtualMachineError e) {
                                    e.printStackTrace();
                                    return null;
                                }
                                if (step != 0) {
                                    byte[] result = Arrays.copyOf(decode(data, 1428013326857787057L), 13);
                                    return new String(result, 0, 13);
                                }
                                continue restart;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the live map whose contents toString prints.
     */
    public Map<String, String> getValues() {
        return this.values;
    }
}
