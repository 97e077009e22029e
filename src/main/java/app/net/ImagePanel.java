/*
 * Shows an ImageViewer's image in a Swing panel, drawn at the viewer's offsets. The panel's
 * preferred size comes from the image size, and a single mouse handler receives all of the panel's
 * mouse input.
 */
package app.net;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

public class ImagePanel extends JPanel {
    private final double divider;
    final ImageViewer imageViewer;

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);

        BufferedImage image = ImageViewer.getImage(imageViewer);
        int width = getWidth();
        int height = getHeight();

        // The panel's own width and height are passed, so the image is stretched to fill the panel
        // rather than drawn at its natural size.
        g.drawImage(image, ImageViewer.getOffsetX(imageViewer), ImageViewer.getOffsetY(imageViewer), width, height, null);
    }

    public ImagePanel(ImageViewer imageViewer, double divider) {
        this.imageViewer = imageViewer;
        this.divider = divider;

        // Each dimension is divided by divider and truncated, so a 1000 by 800 image with divider
        // 2.0 asks for 500 by 400.
        int imgWidth = (int) (ImageViewer.getImage(this.imageViewer).getWidth() / this.divider);

        int imgHeight = ImageViewer.getImage(this.imageViewer).getHeight();

        imgHeight = (int) (imgHeight / this.divider);

        setPreferredSize(new Dimension(imgWidth, imgHeight));
        // One handler is registered for clicks, motion and the wheel.
        MouseHandler mouseHandler = new MouseHandler(this);

        this.addMouseMotionListener(mouseHandler);
        this.addMouseListener(mouseHandler);
        this.addMouseWheelListener(mouseHandler);
    }
}
