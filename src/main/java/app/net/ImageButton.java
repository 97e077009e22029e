package app.net;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicButtonUI;

import lombok.Generated;
import lombok.NonNull;
import lombok.Setter;

public final class ImageButton extends JButton {
    private Color backgroundColor;
    private Image backgroundImage;
    private Image backgroundImageActive;
    private Image backgroundImageDisabled;

    private String text;

    boolean hover;
    boolean active;
    private Image iconImage;
    private Image scaledIcon;
    @Setter
    private boolean fixedBackgroundColor = true;
    @Setter
    private boolean contentShadows = false;
    @Setter
    private boolean fitIcon = true;

    public ImageButton(String text) {
        this(text, null);
    }

    public ImageButton(String text, String basePath) {
        super();
        this.backgroundColor = Colors.transparent;

        this.text = text;

        if (basePath != null) {
            backgroundImage = ImageLoader.load(normalPath(basePath));
            backgroundImageActive = ImageLoader.load(activePath(basePath));
            backgroundImageDisabled = ImageLoader.load(disabledPath(basePath));
        }

        setBackground(backgroundColor);
        setForeground(Colors.borderWhite);
        setUI(new BasicButtonUI() {
            @Override
            public void update(Graphics g, JComponent c) {
                Graphics graphics = isOpaque() || getBackground().getAlpha() != 255 ? g : null;
                if (graphics != null) {
                    graphics.setColor(c.getBackground());
                    graphics.fillRect(0, 0, c.getWidth(), c.getHeight());
                }
                paint(g, c);
                if (iconImage != null) {
                    ImageButton.this.paintIcon(g);
                }
            }
        });
        setHorizontalTextPosition(JButton.CENTER);
        setVerticalTextPosition(JButton.TOP);
        setContentAreaFilled(true);
        setBorderPainted(false);
        addMouseListener(new ActivityListener(this));
    }

    public void setIconImage(Image iconImage) {
        this.iconImage = iconImage;
        scaledIcon = null;
    }

    private void paintIcon(Graphics g) {
        Image icon = iconImage;
        int w;
        int h;
        if (fitIcon) {
            var f = 0.9;
            if (getWidth() > getHeight()) {
                h = (int) (getHeight() * f);
                w = (int) (h * ((double) icon.getWidth(null) / icon.getHeight(null)));
            } else {
                w = (int) (getWidth() * f);
                h = (int) (w * ((double) icon.getHeight(null) / icon.getWidth(null)));
            }
            // rescale only when the cached icon does not match the target size
            if (scaledIcon == null || scaledIcon.getWidth(null) != w || scaledIcon.getHeight(null) != h) {
                scaledIcon = icon.getScaledInstance(w, h, Image.SCALE_SMOOTH);
            }
        } else {
            w = icon.getWidth(null);
            h = icon.getHeight(null);
            scaledIcon = icon;
        }
        int x0 = (getWidth() - w) / 2;
        int y0 = (getHeight() - h) / 2 - (backgroundImage != null ? 3 : 0);
        if (contentShadows) {
            g.drawImage(ImageComposer.compose(scaledIcon, Colors.darkGrayText), x0 + 2, y0 + 2, null);
        }
        g.setColor(getForeground());
        g.drawImage(scaledIcon, x0, y0, null);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        repaint();
    }

    @Override
    @Generated
    public void setText(String text) {
        // The button paints this text itself, so the superclass text stays empty; a repaint shows
        // the new label.
        this.text = text;
        repaint();
    }

    public void setBackgroundColor(@NonNull Color color) {
        if (color == null) {
            throw new NullPointerException(nullMessage());
        }
        this.backgroundColor = color;
        if (color.getAlpha() != 255) {
            setOpaque(false);
        }
        if (fixedBackgroundColor) {
            setBackground(color);
        } else {
            updateBackground();
        }
    }

    private void updateBackground() {
        if (!isEnabled()) {
            int av = (backgroundColor.getRed() + backgroundColor.getGreen() + backgroundColor.getBlue()) / 3;
            setBackground(new Color(av, av, av, backgroundColor.getAlpha()));
        } else if (active || hover) {
            if (backgroundColor.getAlpha() == 255) {
                setBackground(backgroundColor.brighter());
            } else {
                var c = backgroundColor.brighter();
                setBackground(new Color(c.getRed(), c.getGreen(), c.getBlue(), (int) Math.min(255, c.getAlpha() * 1.4)));
            }
        } else {
            setBackground(backgroundColor);
        }
    }

    @Override
    protected void paintComponent(Graphics g) {
        Image bgImage = backgroundImage;
        if (bgImage == null) {
            if (!fixedBackgroundColor) {
                updateBackground();
            }
        } else if (isEnabled()) {
            if (active || hover) {
                bgImage = backgroundImageActive;
            } else {
                bgImage = backgroundImage;
            }
            g.drawImage(bgImage, 0, 0, getWidth(), getHeight(), null);
        } else {
            bgImage = backgroundImageDisabled;
            g.drawImage(bgImage, 0, 0, getWidth(), getHeight(), null);
        }
        super.paintComponent(g);
        if (getBorder() != null)
            getBorder().paintBorder(this, g, 0, 0, getWidth(), getHeight());

        Graphics2D textGraphics = (Graphics2D) g.create();
        textGraphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        Font font = getFont();
        textGraphics.setFont(font);
        FontMetrics fm = getFontMetrics(font);
        int textWidth = fm.stringWidth(text);
        int textHeight = fm.getHeight();

        int textX = getWidth() / 2 - textWidth / 2;
        int textY = (getHeight() / 2 + textHeight / 2) - (backgroundImage != null ? 5 : 0);

        if (contentShadows) {
            textGraphics.setColor(Colors.darkGrayText);
            textGraphics.drawString(text, textX + 2, textY + 2);
        }

        textGraphics.setColor(getForeground());
        textGraphics.drawString(text, textX, textY);
        textGraphics.dispose();
    }

    private static String activeSuffix() {
        long[] enc = new long[2];
        enc[0] = 5988092705052591778L;
        enc[1] = 2537647495269026195L;
        byte[] result = decodeBytes(enc, 2537647495269052157L);
        result = Arrays.copyOf(result, 10);
        return new String(result, 0, 10);
    }

    private static String normalSuffix() {
        long[] enc = new long[1];
        enc[0] = -6257011715530997956L;
        byte[] result = decodeBytes(enc, -6257011717159563502L);
        result = Arrays.copyOf(result, 4);
        return new String(result, 0, 4);
    }

    private static String disabledSuffix() {
        long[] enc = new long[2];
        enc[0] = -1116134470085155061L;
        enc[1] = -6993351385757643981L;
        byte[] result = decodeBytes(enc, -6993351385757643948L);
        result = Arrays.copyOf(result, 9);
        return new String(result, 0, 9);
    }

    // XORs every block with the mask and unpacks it into bytes, least significant first
    private static byte[] decodeBytes(long[] enc, long mask) {
        byte[] result = new byte[enc.length * 8];
        for (int blockIndex = 0; blockIndex < enc.length; blockIndex++) {
            for (int byteIndex = 0; byteIndex < 8; byteIndex++) {
                result[blockIndex * 8 + byteIndex] = (byte) ((enc[blockIndex] ^ mask) >> (byteIndex * 8) & 0xFF);
            }
        }
        return result;
    }

    private static String nullMessage() {
        long[] enc = new long[6];
        enc[0] = 165640174950832421L;
        enc[1] = 6291922130793290793L;
        enc[2] = 1317435771023084334L;
        enc[3] = 165832559353600035L;
        enc[4] = 2162711671531459627L;
        enc[5] = 8584818390759577652L;
        byte[] result = decodeBytes(enc, 8584717116850649159L);
        result = Arrays.copyOf(result, 46);
        return new String(result, 0, 46);
    }

    private static String activePath(String prefix) {
        var sb = new StringBuilder();
        sb.append(prefix);
        sb.append(activeSuffix());
        return sb.toString();
    }

    private static String normalPath(String prefix) {
        var sb = new StringBuilder();
        sb.append(prefix);
        sb.append(normalSuffix());
        return sb.toString();
    }

    private static String disabledPath(String prefix) {
        var sb = new StringBuilder();
        sb.append(prefix);
        sb.append(disabledSuffix());
        return sb.toString();
    }
}
