package app.net;

import java.util.Arrays;

import org.yaml.snakeyaml.error.Mark;

/**
 * Event holding an anchor; render() returns the decoded label followed by that anchor.
 */
public abstract class NodeEvent extends Event {

    private final String anchor;

    // Zero in normal operation; any other value stalls or aborts the methods below.
    public static int guard;

    // Decodes the label that render() puts in front of the anchor.
    private static String readConstant() {
        long[] mangledBytes = new long[1];
        long mask;
        int current;
        do {
            // The value and mask are set again on every pass, so a loop that repeats still decodes
            // the same label.
            mangledBytes[0] = 1275030860595382930L;
            mask = 1264565505575986419L;
            try {
                current = guard;
            } catch (InternalError error) {
                error.printStackTrace();
                return null;
            }
        }
        while (current != 0);
        byte[] unmasked = unmask(mangledBytes, mask);
        byte[] mendedBytes;
        do {
            // Only the first 7 of the 8 decoded bytes are kept, so the label is seven characters.
            mendedBytes = Arrays.copyOf(unmasked, 7);
            try {
                current = guard + 1;
            } catch (VirtualMachineError error) {
                error.printStackTrace();
                return null;
            }
        }
        while (current == 0);
        return new String(mendedBytes, 0, mendedBytes.length);
    }

    public NodeEvent(final String anchor,
                     final Mark startMark,
                     final Mark endMark) {
        super(startMark, endMark);
        this.anchor = anchor;
        int current;
        // This loop spins forever while guard is -1; any other value passes on the first pass.
        do {
            try {
                current = guard + 1;
            } catch (VirtualMachineError error) {
                error.printStackTrace();
                throw new IllegalStateException();
            }
        }
        while (current == 0);
    }

    // XORs each long with the mask and splits it into eight bytes, least significant first.
    private static byte[] unmask(long[] mangledBytes, long mask) {
        byte[] bytes = new byte[mangledBytes.length * Long.BYTES];
        for (int i = 0; i < mangledBytes.length; i++) {
            for (int j = 0; j < Long.BYTES; j++) {
                int shift = j * 8;
                long mangledByte = mangledBytes[i];
                long demangledByte = (mangledByte ^ mask);
                // The shift is signed, but & 0xFF drops the copied sign bits, so a negative long
                // still yields the right byte at shift 56.
                demangledByte = (demangledByte >> shift) & 0xFF;
                bytes[(i * 8) + j] = (byte) demangledByte;
                try {
                    if (guard + 1 == 0) return null;
                } catch (InternalError error) {
                    error.getCause().printStackTrace();
                    return null;
                }
            }
            if (guard + 1 == 0) return null;
        }
        return bytes;
    }

    @Override
    protected String render() {
        StringBuilder stringBuilder = new StringBuilder();
        while (true) {
            // A null from readConstant() is appended as the text "null".
            stringBuilder.append(readConstant());
            while (true) {
                int current;
                try {
                    current = guard;
                } catch (InternalError error) {
                    error.printStackTrace();
                    return null;
                }
                // While guard is nonzero the anchor is appended again on each pass and this loop
                // never ends.
                if (current != 0) {
                    stringBuilder.append(anchor);
                    continue;
                }
                stringBuilder.append(anchor);
                try {
                    current = guard;
                } catch (InternalError error) {
                    error.printStackTrace();
                    return null;
                }
                // If guard turns nonzero after the anchor is added, the outer loop appends the
                // label and anchor once more.
                if (current != 0) break;
                try {
                    current = guard;
                } catch (InternalError error) {
                    error.printStackTrace();
                    return null;
                }
                if (current == 0) return stringBuilder.toString();
            }
        }
    }

    public String getAnchor() {
        return anchor;
    }
}
