/*
 * Turns mouse input on the panel into changes to the viewer's state, which is read and written
 * through ImageViewer's static accessors. A press records anchor points. A drag either hands point
 * pairs to the viewer's drag callback or pans the image, keeping the offset between zero and minus
 * the amount the image exceeds the panel. A release stores the offsets as the base for the next
 * drag. Clicks are scaled from panel to image coordinates before reaching the click callback, and
 * wheel rotation goes straight to the scroll callback.
 */
package app.net;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

/**
 * Handles clicks, drags and wheel scrolling on the {@link ImagePanel}.
 */
public class MouseHandler extends MouseAdapter {
    /**
     * startX/startY are the previous point passed to the drag callback; lastX/lastY are the anchor
     * that panning measures movement from.
     */
    private int startX, startY, lastX, lastY;
    public final ImagePanel imagePanel;
    
    public MouseHandler(ImagePanel imagePanel) {
        this.imagePanel = imagePanel;
    }
    
    @Override
    public void mousePressed(MouseEvent e) {
        startX = e.getX();
        startY = e.getY();
            
        lastX = e.getX();
        lastY = e.getY();
    }
    
    @Override
    public void mouseDragged(MouseEvent e) {
        // When a drag callback is set, panning is skipped; moving the start point after each call
        // gives consecutive segments, e.g. press at (10,10), then drags to (15,12) and (20,14)
        // yield (10,10)->(15,12) and then (15,12)->(20,14).
        if (ImageViewer.getOnDrag(imagePanel.imageViewer) != null) {
            Point2 from = new Point2(startX, startY);
            Point2 to = new Point2(e.getX(), e.getY());
            ImageViewer.getOnDrag(imagePanel.imageViewer).accept(from, to);
            startX = e.getX();
            startY = e.getY();
            return;
        }
            
        // The offset is the shift at drag start plus the movement since the anchor, e.g. shift
        // -30, anchor 100, mouse at 80 gives -50.
        ImageViewer.setOffsetX(imagePanel.imageViewer, ImageViewer.getShiftX(imagePanel.imageViewer) + e.getX() - lastX);
        ImageViewer.setOffsetY(imagePanel.imageViewer, ImageViewer.getShiftY(imagePanel.imageViewer) + e.getY() - lastY);

        boolean checkedX = true;
        
        // When clamped at zero, the anchor and shift are rebased so that reversing direction moves
        // the image at once instead of first working off the overshoot.
        if (ImageViewer.getOffsetX(imagePanel.imageViewer) > ImageViewer.NONE) {
            ImageViewer.setOffsetX(imagePanel.imageViewer, ImageViewer.NONE);
            lastX = e.getX();
            ImageViewer.setShiftX(imagePanel.imageViewer, ImageViewer.getOffsetX(imagePanel.imageViewer));
        } else {
            // For an image 800 wide in a panel 600 wide this is -200, so the right edge of the
            // image can reach the panel's right edge but not pass it.
            int minimalOffsetX = -((ImageViewer.getImage(imagePanel.imageViewer).getWidth() - imagePanel.getWidth()) + ImageViewer.NONE);
            if (ImageViewer.getOffsetX(imagePanel.imageViewer) < minimalOffsetX) {
                ImageViewer.setOffsetX(imagePanel.imageViewer, minimalOffsetX);
                checkedX = false;
            }
        }
        
        // Applies the same rebasing at the lower bound as the zero case applies above.
        if (!checkedX) {
            lastX = e.getX();
            ImageViewer.setShiftX(imagePanel.imageViewer, ImageViewer.getOffsetX(imagePanel.imageViewer));
        }
        
        if (ImageViewer.getOffsetY(imagePanel.imageViewer) > ImageViewer.NONE) {
            ImageViewer.setOffsetY(imagePanel.imageViewer, ImageViewer.NONE);
            lastY = e.getY();
            ImageViewer.setShiftY(imagePanel.imageViewer, ImageViewer.getOffsetY(imagePanel.imageViewer));
        } else {
            // Same bound for the vertical axis; its clamp repaints and returns directly instead of
            // using a flag.
            int minimalOffsetY = -((ImageViewer.getImage(imagePanel.imageViewer).getHeight() - imagePanel.getHeight()) + ImageViewer.NONE);

            if (ImageViewer.getOffsetY(imagePanel.imageViewer) < minimalOffsetY) {
                ImageViewer.setOffsetY(imagePanel.imageViewer, minimalOffsetY);

                lastY = e.getY();
                ImageViewer.setShiftY(imagePanel.imageViewer, ImageViewer.getOffsetY(imagePanel.imageViewer));
                imagePanel.repaint();
                return;
            }
        }
        
        imagePanel.repaint();
    }
    
    @Override
    public void mouseReleased(MouseEvent e) {
        // Storing the final offsets as shifts makes the next drag continue from where this one
        // stopped.
        ImageViewer.setShiftX(imagePanel.imageViewer, ImageViewer.getOffsetX(imagePanel.imageViewer));
        ImageViewer.setShiftY(imagePanel.imageViewer, ImageViewer.getOffsetY(imagePanel.imageViewer));
    }
    
    @Override
    public void mouseClicked(MouseEvent e) {
        if (ImageViewer.getOnClick(imagePanel.imageViewer) != null) {
            // Scales by the image-to-panel ratio, then truncates, e.g. panel 400 wide, image 800,
            // click at 100 gives 200.
            double x = (double) e.getX() / imagePanel.getWidth() * ImageViewer.getImage(imagePanel.imageViewer).getWidth();
            ImageViewer.getOnClick(imagePanel.imageViewer).accept((int) x,
                    (int) ((double) e.getY() / imagePanel.getHeight() * ImageViewer.getImage(imagePanel.imageViewer).getHeight()));
        }
    }
    
    @Override
    public void mouseWheelMoved(MouseWheelEvent e) {
        // Only the rotation count is forwarded; with no callback the event is ignored.
        if (ImageViewer.getOnScroll(imagePanel.imageViewer) != null)
            ImageViewer.getOnScroll(imagePanel.imageViewer).accept(e.getWheelRotation());
    }
}
