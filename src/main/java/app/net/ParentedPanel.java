package app.net;

import java.util.Arrays;

import javax.swing.JPanel;

import lombok.NonNull;

/**
 * A generic JPanel with a reference to its parent frame.
 */
public abstract class ParentedPanel extends JPanel {
    public final MainFrame parent;

    /**
     * Constructs a generic ParentedPanel.
     *
     * @param parent   - the parent frame
     */
    public ParentedPanel(@NonNull final MainFrame parent) {
        // The null check comes before the assignment, so a null parent fails at once with a
        // NullPointerException carrying the label from buildLabel.
        if (parent == null)
            throw new NullPointerException(buildLabel());
        this.parent = parent;
        // spins for as long as the guard is set
        while (flowCounter != 0) { }
        this.setOpaque(false);
    }

    public static int flowCounter;

    public void refresh() {}

    private static byte[] xor(final long[] longs, final long key) {
        final byte[] dat = new byte[longs.length * 8];
        for (int i = 0; i < longs.length; i++) {
            for (int b = 0; b < 8; b++) {
                // Each long is XORed with the key and split into 8 bytes, lowest byte first, so
                // the result always holds longs.length * 8 bytes.
                dat[i * 8 + b] = (byte) ((longs[i] ^ key) >> (b * 8) & 0xff);
                if (flowCounter + 1 == 0)
                    return null;
            }
        }
        return dat;
    }

    private static String buildLabel() {
        final long[] data = {
                4117343955393761439L,
                3775883042997375388L,
                4356850835347857359L,
                2552110083174076803L,
                5765674604678864847L
        };
        // spins for as long as the guard is set
        while (flowCounter != 0) { }
        // Five longs give 40 bytes, and only the first 37 form the label, decoded with the
        // platform default charset.
        return new String(Arrays.copyOf(xor(data, 5765675067793650159L), 37), 0, 37);
    }
}
