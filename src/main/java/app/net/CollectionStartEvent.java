/*
 * Event data for the start of a YAML collection: anchor and marks go to the parent, plus a tag, an
 * implicit flag and a flow style. Text used by render and by the null-mode exception message is
 * rebuilt at run time by XOR-unmasking long constants into bytes and truncating them. Every step
 * polls the static guard3. At zero the wait loops exit at once, nonzero values make them spin or
 * repeat, and -1 makes unmask return null.
 */
package app.net;

import java.util.Arrays;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.error.Mark;

public abstract class CollectionStartEvent extends NodeEvent {
    private final String tag;
    private final boolean implicit;
    /**
     * Shared static switch read by every helper; zero lets each loop pass straight through, and -1
     * also makes isFlow return false.
     */
    public static int guard3;
    private final DumperOptions.FlowStyle mode;

    /**
     * Unmasks two longs into 16 bytes, keeps the first 11 and decodes them with the platform
     * default charset.
     */
    private static String loadTitle() {
        long[] payload = new long[2] ;
        payload[0] = 489530420428158177L ;
        payload[1] = 7323491958755319972L ;
        try {
            // spins for as long as the guard is set
            while (guard3 != 0) {
            }
        } catch (InternalError e) {
            e.printStackTrace();
            return null;
        }
        byte[] bytes = unmask(payload, 7323491958758249677L);
        bytes = Arrays.copyOf(bytes, 11);
        return new String(bytes, 0, 11);
    }

    public CollectionStartEvent(String anchor, String tag, boolean implicit, Mark startMark, Mark endMark, DumperOptions.FlowStyle mode) {
        // Tag and implicit are stored as given, so a null tag is kept and later appended as
        // "null".
        super(anchor, startMark, endMark);
        this.tag = tag;
        this.implicit = implicit;
        // A null mode throws here, after tag and implicit are already set but before mode is
        // assigned.
        if (mode == null)
            throw new NullPointerException(loadMessage());
        // An InternalError raised while waiting becomes an IllegalStateException, so mode stays
        // unassigned.
        try {
            // spins for as long as the guard is set
            while (guard3 != 0) {
            }
        } catch (InternalError e) {
            e.printStackTrace();
            throw new IllegalStateException();
        }
        this.mode = mode;
    }
    /**
     * Each long is XORed with the one shared key and written as eight bytes, lowest byte first, so
     * n longs yield 8n bytes.
     */
    private static byte[] unmask(long[] payload, long xor) {
        byte[] out = new byte[payload.length * 8];
        for (int i = 0; i < payload.length; i++) {
            for (int j = 0; j < 8; j++) {
                // The mask after the arithmetic shift keeps exactly one byte, so sign bits of
                // negative longs do not spill into it.
                out[i * 8 + j] = (byte)(((payload[i] ^ xor) >> (j * 8)) & 0xFF);
                try {
                    // Checked after every byte, a guard of -1 drops the partial buffer by
                    // returning null.
                    if (guard3 + 1 == 0) {
                        return null;
                    }
                } catch (VirtualMachineError virtualMachineError) {
                    virtualMachineError.printStackTrace();
                    return null;
                }
            }
            try {
                if (guard3 + 1 == 0) {
                    return null;
                }
            } catch (VirtualMachineError e) {
                e.printStackTrace();
                return null;
            }
        }
        return out;
    }
    
    @Override
    protected String render() {
        StringBuilder res = new StringBuilder();
        res.append(super.render());
        res.append(loadName());
        // the last three parts are appended again while the guard is set
        while (true) {
            res.append(tag);
            res.append(loadTitle());
            res.append(implicit);
            try {
                if (guard3 == 0) break;
            } catch (InternalError e) {
                e.printStackTrace();
                return null;
            }
        }
        return res.toString();
    }

    /**
     * True only for the FLOW style, and only while guard3 is not -1.
     */
    public boolean isFlow() { return (mode == DumperOptions.FlowStyle.FLOW && guard3 + 1 != 0); }
    public boolean isImplicit() {
        return implicit;
    }
    public String getTag() {
        return tag;
    }
    public DumperOptions.FlowStyle getMode() {
        return mode;
    }
    /**
     * Turns four longs into 32 bytes and keeps 28 as the constructor's exception message.
     */
    private static String loadMessage() {
        long[] payload = new long[4] ;
        payload[0] = -1113238688616940634L ;
        payload[1] = -6229328093114469748L ;
        payload[2] = -2265619448338779518L ;
        payload[3] = -8504897882480381308L ;
        try {
            // spins for as long as the guard is set
            while (guard3 != 0) {
            }
        } catch (InternalError internal) {
            internal.printStackTrace();
            return null ;
        }
          
        byte[] bytes = unmask(payload, -8504897882180249632L);
        bytes = Arrays.copyOf(bytes, 28);
        return new String(bytes, 0, 28);
      }
      /**
       * One long gives eight bytes, of which six are kept; the first loop repeats while guard3 is
       * -1, the second while it is nonzero.
       */
      private static String loadName() {
        long[] payload = new long[1] ;
        int next;
        do {
            payload[0]= -5473979859191162550L ;
            try {
                next = guard3 + 1;
            } catch (VirtualMachineError e){
                e.printStackTrace();
                return null ;
            }
        } while (next == 0);
          
        byte[] bytes = unmask(payload, -5473921708036408986L);
        int current;
        do {
            bytes = Arrays.copyOf(bytes, 6);
            try {
                current = guard3;
            } catch (InternalError internal){
                internal.printStackTrace();
                return null ;
            }
        } while (current != 0);
        return new String(bytes, 0, 6);
      }
}
