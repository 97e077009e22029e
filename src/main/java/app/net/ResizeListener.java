/*
 * On each resize, puts the image back at offset and shift zero and rebuilds the window title from
 * panel and image sizes. ImageViewer's constructor also calls componentResized(null) once, and the
 * method never reads its event. Each axis shows the bare panel size when it equals the image size,
 * and otherwise shows panel size, image size and a rounded percentage. The pieces are joined with
 * short strings built by the private helpers.
 */
package app.net;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import javax.swing.JPanel;

public class ResizeListener extends ComponentAdapter {
    
    public final ImageViewer imageViewer;
    public final JPanel panel;

    public ResizeListener(ImageViewer imageViewer, JPanel panel) {
        this.imageViewer = imageViewer;
        this.panel = panel;
    }

    /**
     * Turns the encoded longs into bytes, eight per long, lowest byte first.
     */
    private static byte[] decode(long[] data, long key) {
        // Each long is XORed with the key, then its bytes are taken by shifting j*8 and masking to
        // 0xff, so the output is eight times the input length.
        byte[] bytes = new byte[data.length * 8];
        for (int i = 0; i < data.length; i++) {
            for (int j = 0; j < 8; j++) {
                bytes[i * 8 + j] = (byte) ((data[i] ^ key) >> j * 8 & 0xffL);
            }
        }
        return bytes;
    }

    private static String mismatchPrefix() {
        byte[] bytes = decode(new long[] { 8094285613857490055L }, 8094285613857490140L);
        // Only the first byte is kept and turned into a string with the platform default charset;
        // the other helpers do the same with two or three bytes.
        bytes = Arrays.copyOf(bytes, 1);
        return new String(bytes, 0, 1);
    }

    private static String beforeImageSize() {
        byte[] bytes = decode(new long[] { 7187667762263676351L }, 7187667762265782943L);
        bytes = Arrays.copyOf(bytes, 3);
        return new String(bytes, 0, 3);
    }

    private static String beforeRatio() {
        byte[] bytes = decode(new long[] { 2542372137370612900L }, 2542372137370606724L);
        bytes = Arrays.copyOf(bytes, 2);
        return new String(bytes, 0, 2);
    }

    private static String afterRatio() {
        byte[] bytes = decode(new long[] { 2934495491594801805L }, 2934495491588848552L);
        bytes = Arrays.copyOf(bytes, 3);
        return new String(bytes, 0, 3);
    }

    private static String betweenAxes() {
        byte[] bytes = decode(new long[] { -6589761366767321403L }, -6589761366769416475L);
        bytes = Arrays.copyOf(bytes, 3);
        return new String(bytes, 0, 3);
    }

    @Override
    public void componentResized(ComponentEvent e) {
        // The drag bounds depend on panel size, so old offsets could be out of range after a
        // resize; resetting avoids that.
        ImageViewer.setOffsetX(imageViewer, ImageViewer.NONE);
        ImageViewer.setOffsetY(imageViewer, ImageViewer.NONE);
        ImageViewer.setShiftX(imageViewer, ImageViewer.NONE);
        ImageViewer.setShiftY(imageViewer, ImageViewer.NONE);

        String title = "";
        BufferedImage image = ImageViewer.getImage(imageViewer);

        // The percentage is panel over image size, e.g. panel 600 and image 800 give
        // Math.round(75.0) = 75.
        title += (panel.getWidth() == image.getWidth()?
            panel.getWidth():
            mismatchPrefix() + panel.getWidth() + beforeImageSize() + image.getWidth() + beforeRatio() +
                    Math.round(100.0 * panel.getWidth() / image.getWidth()) + afterRatio());
        
        title += betweenAxes();
        
        title += (panel.getHeight() == image.getHeight()?
            panel.getHeight():
            mismatchPrefix() + panel.getHeight() + beforeImageSize() + image.getHeight() + beforeRatio() +
                    Math.round(100.0 * panel.getHeight() / image.getHeight()) + afterRatio());

        imageViewer.setTitle(title);
    }
}
