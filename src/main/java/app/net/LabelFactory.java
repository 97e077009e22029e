package app.net;

import java.awt.Font;
import java.awt.Image;
import java.util.Arrays;

import lombok.NonNull;

public final class LabelFactory {
    /**
     * Creates an ImageButton acting as a text label.
     *
     * The button uses the given font at size 18, the hover overlay as background
     * colour and the icon highlight as foreground colour.
     *
     * @param text the text to display on the label
     * @param font the font to derive the label font from
     * @return a fully configured ImageButton label
     */
    public static ImageButton createLabel(@NonNull String text, @NonNull Font font) {
        ImageButton label = new ImageButton(text);
        label.setFont(font.deriveFont(18f));
        label.setBackgroundColor(Colors.hoverOverlay);
        label.setForeground(Colors.iconHighlight);


        return label;
    }
    /**
     * Returns a new zero-length string, so the image label shows no text.
     */
    private static String emptyString() {
        return new String();
    }
    /**
     * Creates an image-based label using a given icon image.
     *
     * The background color is set with a hover overlay, and the image is composed with the
     * icon highlight color.
     *
     * @param image the image to display; must not be null
     * @return the configured ImageButton
     */
    public static ImageButton createImageLabel(@NonNull Image image) {
        // A null image throws before any button is created.
        if (image == null) {
            throw new NullPointerException(decodeImageMessage());
        }

        ImageButton button = new ImageButton(emptyString());
        button.setBackgroundColor(Colors.hoverOverlay);
        // The button shows the image after it has been composed with the highlight colour, not the
        // image as passed in.
        button.setIconImage(ImageComposer.compose(image, Colors.iconHighlight));

        return button;
    }

    // XOR-decodes each long with the key into eight little-endian bytes.
    private static byte[] unpackBytes(long[] values, long key) {
        // The result holds 8 bytes per long. For example, five longs give 40 bytes.
        byte[] bytes = new byte[values.length << 0x3];
        for (int i = 0x0; i < values.length; i++) {
            for (int j = 0x0; j < 0x8; j++) {
                bytes[(i << 0x3) + j] = (byte) ((values[i] ^ key) >> (j << 0x3) & 0xFFL);
            }
        }
        return bytes;
    }

    private static String decodeImageMessage() {
        long[] values = new long[0x5];
        values[0x0] = 1397016308092170554L;
        values[0x1] = 6714937048892961598L;
        values[0x2] = 1404058461020421180L;
        values[0x3] = 6714911744203548465L;
        values[0x4] = 3679541837414137382L;
        byte[] bytes = unpackBytes(values, 3679541837412799059L);
        // The five longs decode to 40 bytes; only the first 35 are kept for the message.
        bytes = Arrays.copyOf(bytes, 0x23);
        return new String(bytes, 0x0, bytes.length);
    }


}
