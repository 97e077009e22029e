package app.net;

import java.awt.event.ComponentListener;
import java.awt.image.BufferedImage;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import javax.swing.JFrame;

/**
 * A {@link JFrame} that displays an image and keeps its translation along both
 * directions.
 */
@Deprecated
public class ImageViewer extends JFrame {
    private BufferedImage image;
    /**
     * Current offset of the image.
     */
    private int x, y;
    /**
     * Offset of the image that a drag moves from.
     */
    private int shiftX, shiftY;
    /**
     * Each callback may be null. A null onDrag lets a drag pan the image, while a null onClick or
     * onScroll makes those events do nothing.
     */
    private BiConsumer<Integer, Integer> onClick;
    private BiConsumer<Point2, Point2> onDrag;
    private Consumer<Integer> onScroll;
    
    /**
     * Equals to {@code 0}.
     */
    public static final int NONE = 0;
    
    /**
     * Opens a {@link JFrame} with given {@link BufferedImage image} in it.
     * 
     * @param image an image to display
     */
    public ImageViewer(BufferedImage image) {
        this(image, 1.0);
    }
    
    /**
     * Opens a {@link JFrame} with given {@link BufferedImage image} in it.
     * 
     * @param image Image to display
     * @param scale Scale handed to the {@link ImagePanel}
     */
    public ImageViewer(BufferedImage image, double scale) {
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        
        this.image = image;
        
        ImagePanel panel = new ImagePanel(this, scale);
        setContentPane(panel);
        // Packing first gives the frame its final size, so setLocationRelativeTo(null) centres it
        // correctly.
        pack();
        
        setLocationRelativeTo(null);
        
        ComponentListener resizeListener = new ResizeListener(this, panel);
        addComponentListener(resizeListener);
        // Runs the resize logic once by hand so offsets are zeroed and the title is set before the
        // frame is shown. The listener never reads the event, so null is accepted.
        resizeListener.componentResized(null);
            
        setVisible(true);
    }
    
    /**
     * @param onScroll receives the wheel rotation
     */
    public void setOnScroll(Consumer<Integer> onScroll) { this.onScroll = onScroll; }
    
    public void setOnClick(BiConsumer<Integer, Integer> onClick) { this.onClick = onClick; }
    
    public void setOnDrag(BiConsumer<Point2, Point2> onDrag) { this.onDrag = onDrag; }

    /**
     * Offsets, shifts and the title are kept; only a repaint is requested.
     */
    public void setImage(BufferedImage image) { this.image = image; repaint(); }
    
    public static BufferedImage getImage(ImageViewer imageViewer) { return imageViewer.image; }
    
    public static int getShiftX(ImageViewer imageViewer) { return imageViewer.shiftX; }

    public static int getOffsetX(ImageViewer imageViewer) { return imageViewer.x; }
    
    public static int getShiftY(ImageViewer imageViewer) { return imageViewer.shiftY; }

    public static int getOffsetY(ImageViewer imageViewer) { return imageViewer.y; }
    
    public static int setShiftX(ImageViewer imageViewer, int shiftX) { return imageViewer.shiftX = shiftX; }

    public static int setOffsetX(ImageViewer imageViewer, int x) { return imageViewer.x = x; }
    
    public static int setShiftY(ImageViewer imageViewer, int shiftY) { return imageViewer.shiftY = shiftY; }

    public static int setOffsetY(ImageViewer imageViewer, int y) { return imageViewer.y = y; }
    
    public static BiConsumer<Integer, Integer> getOnClick(ImageViewer imageViewer) { return imageViewer.onClick; }
    public static BiConsumer<Point2, Point2> getOnDrag(ImageViewer imageViewer) { return imageViewer.onDrag; }
    public static Consumer<Integer> getOnScroll(ImageViewer imageViewer) { return imageViewer.onScroll; }
}
