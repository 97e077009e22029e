package app.net;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

/**
 * Derives new images: an image's shape filled with one colour, or a part cut out of it.
 */
public final class ImageComposer {

    /**
     * Paints the colour over every visible pixel of the image, keeping its transparency.
     */
    public static Image compose(Image image, Color color) {
        BufferedImage result = new BufferedImage(image.getWidth(null), image.getHeight(null),
                BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = result.createGraphics();
        g.drawImage(image, 0, 0, null);
        g.setComposite(AlphaComposite.SrcIn);
        g.setColor(color);
        g.fillRect(0, 0, result.getWidth(), result.getHeight());
        g.dispose();
        return result;
    }

    /**
     * The part of the image inside the given rectangle, clipped to the image.
     */
    public static Image crop(Image image, int x, int y, int width, int height) {
        int w = Math.max(1, Math.min(width, image.getWidth(null) - x));
        int h = Math.max(1, Math.min(height, image.getHeight(null) - y));
        BufferedImage result = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = result.createGraphics();
        g.drawImage(image, -x, -y, null);
        g.dispose();
        return result;
    }
}
