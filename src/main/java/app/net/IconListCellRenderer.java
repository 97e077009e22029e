/*
 * Renders list entries that are IconItem objects as a label with the item's text and a small icon
 * painted into a fresh ARGB image on every call. For plain items, the image is scaled to 14x14 and
 * drawn on a 14x16 canvas. Flagged items also get a second image, loaded through ImageLoader from
 * text rebuilt by decodeLabel and toBytes, drawn to the right of the first at the label's
 * icon-text gap. The static guard steers the loops in the constructor, the render method and the
 * decode helpers. At its default of 0 each runs along a single path, and the render method returns
 * this renderer.
 */
package app.net;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;

public final class IconListCellRenderer extends DefaultListCellRenderer {
    /**
     * At 0, the default for a static int, every guard + 1 check reads 1 and every plain check
     * reads 0, which selects the straight path. Nonzero values can send the constructor, the
     * render method or the decode helpers into repeat loops or into branches that return null.
     */
    public static int guard;

    /**
     * The 6-pixel gap also spaces the two images on the flagged path, which reads it back through
     * getIconTextGap, so changing the gap later also moves the second image.
     */
    public IconListCellRenderer() {
        int check;
        do {
            // With guard at 0 check reads 0, so this do-while body runs once.
            setIconTextGap(6);
            try {
                check = guard;
            } catch (InternalError e) {
                e.printStackTrace();
                throw new IllegalStateException();
            }
        } while (check != 0);
    }

    /**
     * Takes the default rendering from super, then replaces the text, border and icon for IconItem
     * values. value must be an IconItem or null, because any other type fails the cast below with
     * a ClassCastException.
     */
    @Override // javax.swing.ListCellRenderer
    public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // DefaultListCellRenderer returns itself from this call, and it is a JLabel, so the cast
        // holds. Super has already set colours, font, a focus-dependent border, and text and icon
        // derived from value.
        JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        IconItem iconItem = (IconItem) value;
        // A null value skips all custom work and keeps what super set, which for null is empty
        // text and no icon.
        if (iconItem != null) {
            label.setText(iconItem.getInfo().getLabel());
            // The empty border replaces the one super chose, so selected or focused rows show no
            // focus outline. The insets are top 9, left 9, bottom 7 and right 0 pixels.
            label.setBorder(BorderFactory.createEmptyBorder(9, 9, 7, 0));
            // The result is always 14x14, whatever the source aspect ratio.
            Image image = iconItem.getImage().getScaledInstance(14, 14, Image.SCALE_FAST);
            if (iconItem.getInfo().isFlagged()) {
                // The second image comes through ImageLoader on every render of a flagged item.
                Image secondImage = ImageLoader.load(decodeLabel());
                int iconTextGap = getIconTextGap();
                // Unpainted pixels stay transparent. The width fits
                // two 14-pixel images plus the gap: a gap of 6 gives 34 pixels, with the second
                // image at x=20. The height of 16 leaves 2 transparent rows under the icons.
                BufferedImage bufferedImage = new BufferedImage(28 + iconTextGap, 16, BufferedImage.TYPE_INT_ARGB);
                // The graphics context drawn into here is disposed after both images are drawn
                // below.
                Graphics graphics = bufferedImage.getGraphics();
                Graphics current = graphics;
                restart:
                while (true) {
                    // With guard at 0, the first image is drawn at (0, 0). Then drawn, x and y are
                    // switched to the second image, and the second draw follows without repeating
                    // the first.
                    Image drawn = image;
                    int x = 0;
                    int y = 0;
                    ImageObserver observer = null;
                    while (true) {
                        current.drawImage(drawn, x, y, observer);
                        current = graphics;
                        while (true) {
                            int repeatDraw;
                            try {
                                drawn = secondImage;
                                // With the default gap of 6 this puts the second image at x = 20,
                                // leaving columns 14 to 19 transparent between the two images.
                                x = 14 + iconTextGap;
                                y = 0;
                                observer = null;
                                repeatDraw = guard;
                            } catch (InternalError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (repeatDraw != 0) {
                                break;
                            }
                            current.drawImage(drawn, x, y, observer);
                            current = graphics;
                            int proceed;
                            try {
                                proceed = guard + 1;
                            } catch (VirtualMachineError e) {
                                e.printStackTrace();
                                return null;
                            }
                            // With guard at 0 proceed, finish and result all read 1, so the
                            // graphics is disposed, the icon is set and this is returned; the
                            // restart is not taken.
                            if (proceed != 0) {
                                int finish;
                                try {
                                    finish = guard + 1;
                                } catch (VirtualMachineError e) {
                                    e.printStackTrace();
                                    return null;
                                }
                                if (finish != 0) {
                                    current.dispose();
                                    // A new ImageIcon wrapping the composed image is created on
                                    // every render, so nothing is cached between rows.
                                    label.setIcon(new ImageIcon(bufferedImage));
                                    int result;
                                    try {
                                        result = guard + 1;
                                    } catch (VirtualMachineError e) {
                                        e.printStackTrace();
                                        return null;
                                    }
                                    try {
                                        if (result != 0) {
                                            return this;
                                        }
                                        return null;
                                    } catch (InternalError e) {
                                        e.getCause().printStackTrace();
                                        return null;
                                    }
                                }
                                continue restart;
                            }
                        }
                    }
                }
            }
            // The 14x14 image sits at the top left of a 14x16 canvas, leaving two transparent rows
            // below and matching the height of the flagged canvas.
            BufferedImage bufferedImage = new BufferedImage(14, 16, BufferedImage.TYPE_INT_ARGB);
            Graphics graphics = bufferedImage.getGraphics();
            redraw:
            while (true) {
                graphics.drawImage(image, 0, 0, null);
                graphics.dispose();
                // With guard at 0 repeat and done both read 1, so the redraw loop is not
                // re-entered and the icon is set once before returning.
                int done;
                do {
                    label.setIcon(new ImageIcon(bufferedImage));
                    int repeat;
                    try {
                        repeat = guard + 1;
                    } catch (VirtualMachineError e) {
                        e.printStackTrace();
                        return null;
                    }
                    if (repeat == 0) {
                        continue redraw;
                    }
                    try {
                        done = guard + 1;
                    } catch (VirtualMachineError e) {
                        e.printStackTrace();
                        return null;
                    }
                } while (done == 0);
                return this;
            }
        }
        // Reached only when value is null, because every non-null path returns inside the branch
        // above.
        return this;
    }

    /**
     * Two longs unpack to 16 bytes. The first 13 form the text passed to ImageLoader.load.
     */
    private static String decodeLabel() {
        // Trace with guard at 0: parts[0] gets the first constant and restartFill is 0. index
        // becomes 1, and restartStore is 1, so there is no restart. value then switches to the
        // second constant, repeatWrite is 0, and parts[1] is stored. Finally check is 0 and
        // proceed is 1, so the method returns.
        long[] parts = new long[2];
        reset:
        while (true) {
            long[] target = parts;
            fill:
            while (true) {
                int index = 0;
                store:
                while (true) {
                    long value = -6172496097531883395L;
                    while (true) {
                        target[index] = value;
                        while (true) {
                            int restartFill;
                            try {
                                target = parts;
                                restartFill = guard;
                            } catch (InternalError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (restartFill != 0) {
                                continue fill;
                            }
                            int restartStore;
                            try {
                                // index must become 1 before value changes and the second store
                                // runs, or parts[0] would be overwritten and parts[1] would stay
                                // 0.
                                index = 1;
                                restartStore = guard + 1;
                            } catch (VirtualMachineError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (restartStore == 0) {
                                continue store;
                            }
                            int repeatWrite;
                            try {
                                value = -3730791899469719708L;
                                repeatWrite = guard;
                            } catch (InternalError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (repeatWrite != 0) {
                                break;
                            }
                            target[index] = value;
                            int check;
                            try {
                                check = guard;
                            } catch (InternalError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (check == 0) {
                                int proceed;
                                try {
                                    proceed = guard + 1;
                                } catch (VirtualMachineError e) {
                                    e.printStackTrace();
                                    return null;
                                }
                                if (proceed != 0) {
                                    // No charset is given, so the 13 bytes are decoded with the
                                    // platform default charset.
                                    byte[] bytes = Arrays.copyOf(toBytes(parts, -3730791456449496816L), 13);
                                    return new String(bytes, 0, 13);
                                }
                                continue reset;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * XORs each long with key and splits the result into eight bytes, least significant first,
     * stored at index i*8 + j; an empty parts array yields an empty array. For example, a XOR
     * result of 0xA1B2 gives 0xB2, then 0xA1, then six zero bytes.
     */
    private static byte[] toBytes(long[] parts, long key) {
        byte[] bytes = new byte[(parts.length * 8)];
        int i = 0;
        nextPart:
        while (i < parts.length) {
            int j = 0;
            nextByte:
            while (true) {
                // After eight bytes the part index advances. With guard at 0 next reads 1, so
                // control jumps to nextPart, which re-tests i and starts j at 0 again.
                if (j >= 8) {
                    i++;
                    while (true) {
                        int next;
                        try {
                            next = guard + 1;
                        } catch (VirtualMachineError e) {
                            e.printStackTrace();
                            return null;
                        }
                        try {
                            if (next != 0) {
                                continue nextPart;
                            }
                            return null;
                        } catch (InternalError e) {
                            e.getCause().printStackTrace();
                            int current;
                            try {
                                current = guard;
                            } catch (InternalError ex) {
                                ex.printStackTrace();
                                return null;
                            }
                            if (current == 0) {
                                int advance;
                                try {
                                    advance = guard + 1;
                                } catch (VirtualMachineError ex) {
                                    ex.printStackTrace();
                                    return null;
                                }
                                if (advance != 0) {
                                    int confirmed;
                                    try {
                                        confirmed = guard;
                                    } catch (InternalError ex) {
                                        ex.printStackTrace();
                                        return null;
                                    }
                                    if (confirmed == 0) {
                                        int stable;
                                        try {
                                            stable = guard;
                                        } catch (InternalError ex) {
                                            ex.printStackTrace();
                                            return null;
                                        }
                                        if (stable == 0) {
                                            int settled;
                                            try {
                                                settled = guard + 1;
                                            } catch (VirtualMachineError ex) {
                                                ex.printStackTrace();
                                                return null;
                                            }
                                            if (settled != 0) {
                                                return null;
                                            }
                                            break;
                                        }
                                        continue nextByte;
                                    }
                                    return null;
                                }
                                continue;
                            }
                            return null;
                        }
                    }
                } else {
                    // The & 255 mask drops the sign bits that >> copies in, so negative longs
                    // unpack correctly.
                    bytes[(i * 8) + j] = (byte) ((int) (((parts[i] ^ key) >> (j * 8)) & 255));
                    j++;
                }
                int again;
                try {
                    // With guard at 0 again reads 1, so the loop moves on to the next byte of the
                    // same part.
                    again = guard + 1;
                } catch (VirtualMachineError e) {
                    e.printStackTrace();
                    return null;
                }
                try {
                    if (again != 0) {
                        continue;
                    }
                    return null;
                } catch (InternalError e) {
                    e.getCause().printStackTrace();
                    return null;
                }
            }
        }
        return bytes;
    }
}
