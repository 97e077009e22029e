/*
 * Builds a Swing login screen with absolute positioning: a hint label, a centered notice, a
 * nickname field and two image buttons. The texts of all four are rebuilt at run time by
 * XOR-decoding arrays of longs through unpackBytes. The constructor and every decode method first
 * spin while the shared static sentinel is nonzero, and so does buildNotice after styling its
 * pane. The login button's enabled state is driven by the field's callback. A click sends the
 * typed nickname to the client's login along with a callback that shows a new GameScreen.
 */
package app.net;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.regex.Pattern;

import javax.swing.SwingConstants;

public final class LoginPanel extends ParentedPanel {
    /**
     * Shared guard read by the constructor, buildNotice and every decode method: any nonzero value
     * makes them spin, and in unpackBytes the value -1 makes it return null.
     */
    public static int sentinel;

    // XORs every word with the key and spreads it into eight bytes, lowest byte first
    private static byte[] unpackBytes(final long[] words, final long key) {
        // Output holds eight bytes per word, and an empty array yields an empty result; for
        // example, two words give 16 bytes, with word 1 filling indices 8 to 15.
        final byte[] out = new byte[words.length * 8];
        int index = 0;
        while (index < words.length) {
            int bit = 0;
            while (true) {
                // After the eighth byte the word index advances and the inner loop is left, unless
                // sentinel is -1, in which case null is returned instead.
                if (bit >= 8) {
                    index++;
                    try {
                        if (sentinel + 1 != 0) {
                            break;
                        }
                        return null;
                    } catch (final VirtualMachineError error) {
                        error.printStackTrace();
                        return null;
                    }
                }
                // The key is XORed into the whole word again for each byte, and bit counts bytes,
                // so the shift is bit*8; for example, byte 3 takes bits 24 to 31.
                final long value = words[index] ^ key;
                // The narrowing cast keeps only the low eight bits, so negative words still yield
                // their exact bytes.
                out[index * 8 + bit] = (byte) ((value >> (bit * 8)) & 0xFF);
                bit++;
                try {
                    if (sentinel + 1 != 0) {
                        continue;
                    }
                    return null;
                } catch (final VirtualMachineError error) {
                    error.printStackTrace();
                    return null;
                }
            }
        }
        return out;
    }

    private static String decodeTitle() {
        final long[] words = new long[3];
        words[0] = -1651164053663780870L;
        words[1] = -2372034659048897798L;
        words[2] = 7765572500594411770L;
        try {
            // never gets past here while the guard is set
            while (sentinel != 0) {
            }
        } catch (final VirtualMachineError error) {
            error.printStackTrace();
            return null;
        }
        // Three words give 24 bytes, and copyOf trims them to 22 before UTF-8 decoding.
        final byte[] out = Arrays.copyOf(unpackBytes(words, 7765428251939926058L), 22);
        return new String(out, 0, 22, StandardCharsets.UTF_8);
    }

    public LoginPanel(final MainFrame frame) {
        super(frame);
        frame.setMenuMode(true);
        // A null layout makes each child's setBounds call below fix its position and size, instead
        // of a layout manager placing it.
        this.setLayout(null);
        final ShadowLabel hintLabel = new ShadowLabel(decodeHint());
        hintLabel.setFont(frame.getBaseFont().deriveFont(24.0f));
        hintLabel.setBounds(251, 253, 400, 38);
        hintLabel.setHorizontalAlignment(SwingConstants.CENTER);
        try {
            // never gets past here while the guard is set
            while (sentinel != 0) {
            }
        } catch (final VirtualMachineError error) {
            error.printStackTrace();
            // The constructor cannot return a fallback value, so a caught VirtualMachineError
            // becomes an IllegalStateException and no panel is built.
            throw new IllegalStateException();
        }
        hintLabel.addWithShadow(this, 3);
        this.buildNotice(frame).attachTo(this, 2);
        // Nicknames are checked against 3 to 16 ASCII letters, digits or underscores; for example,
        // "ab" fails on length and "a-b" fails on the hyphen.
        final PatternTextField nicknameField = new PatternTextField("", Pattern.compile("[A-Za-z0-9_]{3,16}"));
        nicknameField.setFont(frame.getBaseFont().deriveFont(16.0f));
        nicknameField.setBounds(313, 378, 276, 38);
        this.add(nicknameField);
        final ImageButton loginButton = new ImageButton(decodeTitle(), decodeLabel());
        loginButton.setFont(frame.getBaseFont().deriveFont(18.0f));
        loginButton.setFitIcon(false);
        loginButton.setContentShadows(true);
        loginButton.setBounds(313, 456, 276, 54);
        // The nickname is read at click time, not when the listener is created, so later edits to
        // the field are what get sent.
        loginButton.addActionListener(e -> frame.getClient().login(nicknameField.getText(), () -> frame.showPanel(new GameScreen(frame))));
        this.add(loginButton);
        // Passes each boolean the field reports straight to setEnabled on the login button.
        nicknameField.setCallback(loginButton::setEnabled);
        final ImageButton backButton = new ImageButton(decodeCaption(), decodeButtonText());
        backButton.setFont(frame.getBaseFont().deriveFont(18.0f));
        backButton.setFitIcon(false);
        backButton.setContentShadows(true);
        // Goes through the inherited parent field rather than the frame parameter used by the
        // other listener.
        backButton.addActionListener(e -> this.parent.showPanel(new GameScreen(this.parent)));
        backButton.setBounds(346, 577, 210, 54);
        this.add(backButton);
    }

    private static String decodeLabel() {
        final long[] words = new long[2];
        words[0] = 1074584791534529008L;
        words[1] = 7113118143511326451L;
        try {
            // never gets past here while the guard is set
            while (sentinel != 0) {
            }
        } catch (final VirtualMachineError error) {
            error.printStackTrace();
            return null;
        }
        // Two words give 16 bytes, trimmed to 12; the String constructor without a charset uses
        // the platform default, unlike the UTF-8 decodes elsewhere.
        final byte[] out = Arrays.copyOf(unpackBytes(words, 7113118143958457490L), 12);
        return new String(out, 0, 12);
    }

    private static String decodeMessage() {
        final long[] words = new long[13];
        words[0] = 4249582694674459335L;
        words[1] = 7391505409484780231L;
        words[2] = 7392069013651954087L;
        words[3] = -648492428866512465L;
        words[4] = 7399104136719774266L;
        words[5] = -7591970961731905105L;
        words[6] = 1078637449053894719L;
        words[7] = 7391506183949719351L;
        words[8] = 646292464002046127L;
        words[9] = 7394038686197205702L;
        words[10] = 7397696761467660457L;
        words[11] = 7392350445678336175L;
        words[12] = -5320941866481772372L;
        try {
            // never gets past here while the guard is set
            while (sentinel != 0) {
            }
        } catch (final VirtualMachineError error) {
            error.printStackTrace();
            return null;
        }
        // Thirteen words give 104 bytes, trimmed to 101 before UTF-8 decoding.
        final byte[] out = Arrays.copyOf(unpackBytes(words, -5320942337593489385L), 101);
        return new String(out, 0, 101, StandardCharsets.UTF_8);
    }

    private static String decodeButtonText() {
        final long[] words = new long[2];
        words[0] = -6628395983116119741L;
        words[1] = -3937171940772298684L;
        try {
            // never gets past here while the guard is set
            while (sentinel != 0) {
            }
        } catch (final VirtualMachineError error) {
            error.printStackTrace();
            return null;
        }
        // Two words give 16 bytes, trimmed to 13 and decoded with the platform default charset.
        final byte[] out = Arrays.copyOf(unpackBytes(words, -3937172366692932575L), 13);
        return new String(out, 0, 13);
    }

    private ShadowTextPane buildNotice(final MainFrame frame) {
        final ShadowTextPane notice = new ShadowTextPane();
        notice.setText(decodeMessage());
        notice.setFont(frame.getBaseFont().deriveFont(16.0f));
        notice.setForeground(Colors.lightGrayBorder);
        notice.applyCenteredStyle();
        // The pane spans x 201 to 701 and starts at y 301, just below the hint label's band, which
        // ends at 253 + 38 = 291.
        notice.setBounds(201, 301, 500, 50);
        try {
            // never gets past here while the guard is set
            while (sentinel != 0) {
            }
        } catch (final VirtualMachineError error) {
            error.printStackTrace();
            // On a caught VirtualMachineError, null is returned in place of the styled pane.
            return null;
        }
        return notice;
    }

    private static String decodeHint() {
        final long[] words = new long[5];
        words[0] = -4249305130271370736L;
        words[1] = -6775824521494579184L;
        words[2] = -6816468429759098762L;
        words[3] = 5867638514455302261L;
        words[4] = 8203131346565872912L;
        try {
            // never gets past here while the guard is set
            while (sentinel != 0) {
            }
        } catch (final VirtualMachineError error) {
            error.printStackTrace();
            return null;
        }
        // Five words give 40 bytes, trimmed to 38 before UTF-8 decoding.
        final byte[] out = Arrays.copyOf(unpackBytes(words, 8203265695144640704L), 38);
        return new String(out, 0, 38, StandardCharsets.UTF_8);
    }

    private static String decodeCaption() {
        final long[] words = new long[2];
        words[0] = -4881722591289097777L;
        words[1] = 905246590668040399L;
        try {
            // never gets past here while the guard is set
            while (sentinel != 0) {
            }
        } catch (final VirtualMachineError error) {
            error.printStackTrace();
            return null;
        }
        // Two words give 16 bytes, trimmed to 10 and decoded as UTF-8.
        final byte[] out = Arrays.copyOf(unpackBytes(words, 905246590668004383L), 10);
        return new String(out, 0, 10, StandardCharsets.UTF_8);
    }
}
