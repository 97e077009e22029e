package app.net;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Window;

/**
 * Small helpers shared by the widgets: window icons, rendering hints and colours as CSS text.
 */
public final class ResourceLookup {

    /**
     * Gives the window its icon before it is shown.
     */
    public static void beforeShow(Window window, Image icon) {
        window.setIconImage(icon);
    }

    /**
     * Gives the icon again once the window has been shown, for window managers that read it only
     * from a mapped window.
     */
    public static void afterShow(Window window, Image icon) {
        // isDisplayable turns true once the window has a native peer, after pack or setVisible.
        if (window.isDisplayable()) {
            window.setIconImage(icon);
        }
    }

    /**
     * The hints change every later drawing on this graphics context, not just one call.
     */
    public static void prepare(Graphics2D g) {
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
    }

    /**
     * The colour as CSS text, e.g. #ff8000.
     */
    public static String toCss(Color color) {
        // %02x pads each channel to two lower-case hex digits; alpha is dropped. Color(255, 128,
        // 0) gives #ff8000.
        return String.format("#%02x%02x%02x", color.getRed(), color.getGreen(), color.getBlue());
    }
}
