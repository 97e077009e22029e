/*
 * Builds a dialog that shows read-only text and reacts when the pointer moves over spans of it
 * that match a regular expression. The constructor first maps each character offset to the match
 * covering it. A single listener then uses that map to choose the cursor and to flip a small
 * offset value, which a one-shot timer resets. Finally the text area is placed into the dialog's
 * content and the dialog is shown.
 */
package app.net;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.JTextArea;
import javax.swing.Timer;

import lombok.NonNull;

public final class WordHighlightDialog extends BaseDialog {
    /**
     * Compiled once, when the class loads, from the text that patternSource rebuilds, and shared
     * by every dialog.
     */
    private static final Pattern pattern = Pattern.compile(patternSource());

    public WordHighlightDialog(@NonNull Window parent,@NonNull String title, @NonNull String content){
        super(parent);
        setTitle(title);
        // Has one slot per character of content: slot i holds the matched text covering offset i,
        // and null where no match covers it. A match from 4 to 7 fills slots 4, 5 and 6, because
        // the end is exclusive.
        String[] wiggleMap = new String[content.length()];

        Matcher matcher = pattern.matcher(content);
        while (matcher.find()) {
            String word = matcher.group();
            int matchStart = matcher.start();
            int matchEnd = matcher.end();
            for (int i = matchStart; i < matchEnd; i++) {
                wiggleMap[i] = word;
            }
        }
        JTextArea textPane = new JTextArea(content) {
        };
        textPane.setForeground(Colors.whiteBackground);
        textPane.setOpaque(false);
        textPane.setEditable(false);
        textPane.setText(content);
        textPane.setFont(font.deriveFont(14f));
        textPane.setBorder(BorderFactory.createEmptyBorder(16, 16, 16, 16));
        MouseAdapter hoverListener = new MouseAdapter() {
            // Each hovering move restarts this timer, so the offset returns to 0 about 150 ms
            // after the last hovering move. It fires once per restart, then stops.
            Timer wiggleTimer = new Timer(150, e -> {
                wiggleOffset = 0;
                textPane.repaint();
            });
            {
                wiggleTimer.setRepeats(false);
            }
            int wiggleOffset = 0;
            @Override
            public void mouseMoved(java.awt.event.MouseEvent e) {
                // Converts the pointer location into the nearest document offset.
                int pos = textPane.viewToModel2D(e.getPoint());
                boolean hovering = false;
                // The result is true only when pos is a valid index whose slot is non-null. An
                // offset equal to the text length matches no slot, so hovering stays false.
                for (int i = 0; i < wiggleMap.length; i++) {
                    if (wiggleMap[i] != null && pos == i) {
                        hovering = true;
                        break;
                    }
                }
                if (hovering) {
                    textPane.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                    // Flips the value on every hovering move: from 0 it becomes 2, then -2, then 2
                    // again.
                    wiggleOffset = (wiggleOffset == 2) ? -2 : 2;
                    wiggleTimer.restart();
                } else {
                    textPane.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
                textPane.repaint();
            }
            @Override
            public void mouseExited(MouseEvent e) {
                textPane.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR)); // reset cursor
                // Clears the offset at once instead of waiting for the timer.
                wiggleOffset = 0;
                textPane.repaint();
            }
        };
        // Registered twice because mouseExited arrives through the mouse listener and mouseMoved
        // through the motion listener.
        textPane.addMouseListener(hoverListener);
        textPane.addMouseMotionListener(hoverListener);

        buildContent(c -> {
            c.setLayout(new BorderLayout());
            c.add(textPane, borderConstraint());
        });

        // Called only after the content has been built, so the text area is already in place.
        display();
    }

    private static String patternSource() {
        long[] values = new long[0xc];
        values[0x0] = -4573345230314221909L;
        values[0x1] = -4135336098989108500L;
        values[0x2] = -4399045003779907076L;
        values[0x3] = -4497069021841225063L;
        values[0x4] = -2393288336984862308L;
        values[0x5] = -5432372835682776849L;
        values[0x6] = -4430886859980499038L;
        values[0x7] = -2765710764898938118L;
        values[0x8] = -4408139383468529986L;
        values[0x9] = -4068117167378400327L;
        values[0xa] = -7954444831203591446L;
        values[0xb] = -4136462867958954528L;
        // Twelve longs give 96 bytes, and all of them become the pattern text, decoded with the
        // platform default charset.
        byte[] bytes = unpackBytes(values, -1174865775919318333L);
        return new String(bytes);
    }

    private static String borderConstraint() {
        long[] values = new long[0x1];
        values[0x0] = -1542680181305768290L;
        byte[] bytes = unpackBytes(values, -1542695176444419107L);
        // Keeps only the first six of the eight decoded bytes.
        bytes = Arrays.copyOf(bytes, 0x6);
        return new String(bytes, 0x0, 0x6);
    }

    // XOR-decodes each long with the key into eight little-endian bytes.
    private static byte[] unpackBytes(long[] values, long key) {
        // Produces eight bytes per long. Shifting by j times eight makes byte 0 the lowest-order
        // byte.
        byte[] bytes = new byte[values.length << 0x3];
        for (int i = 0x0; i < values.length; i++) {
            for (int j = 0x0; j < 0x8; j++) {
                bytes[(i << 0x3) + j] = (byte) ((values[i] ^ key) >> (j << 0x3) & 0xFFL);
            }
        }
        return bytes;
    }

}
