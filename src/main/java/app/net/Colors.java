/*
 * Fixed AWT colours shared by the launcher's screens. Values are RGB from 0 to 255, with an
 * optional fourth alpha value where 0 is fully see-through.
 */
package app.net;

import java.awt.Color;

/**
 * The launcher's palette.
 */
public final class Colors {
    public static final Color accentGreen = new Color(92, 184, 92);
    public static final Color amberHighlight = new Color(255, 191, 0);
    public static final Color blackText = new Color(20, 20, 20);
    public static final Color borderWhite = new Color(235, 235, 235);
    /**
     * clearColor and transparent hold the same value, black at alpha 0.
     */
    public static final Color clearColor = new Color(0, 0, 0, 0);
    public static final Color darkBackground = new Color(32, 34, 40);
    public static final Color darkGrayText = new Color(40, 40, 40);
    /**
     * White at alpha 20 of 255, about eight percent opaque, lighter than hoverOverlay at 40.
     */
    public static final Color faintOverlay = new Color(255, 255, 255, 20);
    public static final Color grayFill = new Color(120, 120, 120);
    public static final Color hoverOverlay = new Color(255, 255, 255, 40);
    public static final Color iconHighlight = new Color(240, 240, 240);
    public static final Color iconWhite = new Color(250, 250, 250);
    public static final Color lightGrayBorder = new Color(180, 180, 180);
    public static final Color lightText = new Color(220, 220, 220);
    public static final Color rosePink = new Color(240, 98, 146);
    public static final Color slateBlueAlt = new Color(72, 84, 120);
    public static final Color transparent = new Color(0, 0, 0, 0);
    public static final Color whiteBackground = new Color(255, 255, 255);
    public static final Color whiteText = new Color(255, 255, 255);
    /**
     * White at alpha 120, a little under half opaque.
     */
    public static final Color whiteTint = new Color(255, 255, 255, 120);
}
