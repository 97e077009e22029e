/*
 * Opens an ImageViewer on a 200x100 image whose left half is red and right half blue. It checks
 * the title, the painted pixels and the title after a resize. It also checks how drag, click and
 * wheel events move the view and reach the listeners. Pixels are read by painting the content
 * panel into an offscreen image on the event thread.
 */
package app.net;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.MatchResult;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Runs under a display (xvfb-run).
 */
class ImageViewerTest {
    private ImageViewer viewer;
    private ImagePanel panel;

    @Test
    void showsPansClicksScrollsAndRetitles() throws Exception {
        // The two halves differ in colour, so a pixel's colour shows which half of the image lies
        // at that panel point.
        BufferedImage image = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.RED);
        g.fillRect(0, 0, 100, 100);
        g.setColor(Color.BLUE);
        g.fillRect(100, 0, 100, 100);
        g.dispose();
        List<Object> calls = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            viewer = new ImageViewer(image);
            panel = (ImagePanel) viewer.getContentPane();
            // The click and scroll callbacks both append to calls, so the list records their order
            // as well as their values.
            viewer.setOnClick((x, y) -> calls.add(x + "," + y));
            viewer.setOnScroll(calls::add);
        });
        try {
            assertTrue(viewer.isShowing());
            String fullTitle = viewer.getTitle();
            // At full size, the title carries only the image width and height.
            assertEquals(List.of("200", "100"), numbers(fullTitle));
            assertEquals(Color.RED.getRGB(), snapshot().getRGB(40, 25));
            assertEquals(Color.BLUE.getRGB(), snapshot().getRGB(150, 25));

            SwingUtilities.invokeAndWait(() -> viewer.setSize(viewer.getWidth() - 100, viewer.getHeight() - 50));
            // The resize is applied asynchronously. Polls up to 100 times at 20 ms for the panel
            // width to reach 100 and for the title to change.
            for (int i = 0; i < 100 && (panel.getWidth() != 100 || viewer.getTitle().equals(fullTitle)); i++)
                Thread.sleep(20);
            assertEquals(100, panel.getWidth());
            // panel / image (percent) for each axis
            assertEquals(List.of("100", "200", "50", "50", "100", "50"), numbers(viewer.getTitle()));

            SwingUtilities.invokeAndWait(() -> {
                // The drag from (50,25) to (30,15) must shift the view by the pointer's
                // difference, -20 and -10, as asserted below.
                mouse(MouseEvent.MOUSE_PRESSED, 50, 25);
                mouse(MouseEvent.MOUSE_DRAGGED, 30, 15);
                mouse(MouseEvent.MOUSE_RELEASED, 30, 15);
                // The click at (50,25) must reach onClick as 100,50, which is double the panel
                // point.
                mouse(MouseEvent.MOUSE_CLICKED, 50, 25);
                // Scroll amount 3 and wheel rotation 2. The scroll listener must receive the
                // rotation, 2.
                panel.dispatchEvent(new MouseWheelEvent(panel, MouseEvent.MOUSE_WHEEL, 0, 0, 10, 10, 1, false,
                        MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, 2));
            });
            assertEquals(-20, ImageViewer.getOffsetX(viewer));
            assertEquals(-10, ImageViewer.getOffsetY(viewer));
            assertEquals(Color.BLUE.getRGB(), snapshot().getRGB(40, 25));
            assertEquals(List.of("100,50", 2), calls);
        } finally {
            SwingUtilities.invokeAndWait(viewer::dispose);
        }
    }

    /**
     * Returns all runs of digits in order, so title checks ignore the surrounding words.
     */
    private static List<String> numbers(String text) {
        return Pattern.compile("\\d+").matcher(text).results().map(MatchResult::group).collect(Collectors.toList());
    }

    /**
     * Dispatched straight to the panel with button 1 held, so the listeners run without a real
     * pointer. Callers invoke it on the event thread.
     */
    private void mouse(int id, int x, int y) {
        panel.dispatchEvent(new MouseEvent(panel, id, 0, MouseEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
    }

    /**
     * Sized to the panel's current bounds and painted on the event thread, so it shows what the
     * panel would draw now.
     */
    private BufferedImage snapshot() throws Exception {
        BufferedImage shot = new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_RGB);
        SwingUtilities.invokeAndWait(() -> {
            Graphics2D g = shot.createGraphics();
            panel.paint(g);
            g.dispose();
        });
        return shot;
    }
}
