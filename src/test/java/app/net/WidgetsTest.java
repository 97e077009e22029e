/*
 * Checks two Swing widgets. ImageButton's setText must ask for a repaint of the button, caught
 * through a replaced RepaintManager. ShadowTextPane.attachTo must add to the parent a second text
 * pane that holds the pane's plain text.
 */
package app.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;

import org.junit.jupiter.api.Test;

/** The launcher's own widgets. */
class WidgetsTest {

    @Test
    void buttonAsksToBeRepaintedWithItsNewLabel() throws Exception {
        ImageButton button = new ImageButton("Играть");
        List<JComponent> dirty = new ArrayList<>();
        RepaintManager manager = RepaintManager.currentManager(button);
        // Repaint requests go through the current manager, so this one only records which
        // component asked.
        RepaintManager.setCurrentManager(new RepaintManager() {
            @Override
            public void addDirtyRegion(JComponent c, int x, int y, int w, int h) {
                dirty.add(c);
            }
        });
        try {
            SwingUtilities.invokeAndWait(() -> button.setText("Загрузка"));
        } finally {
            // The old manager is put back even when the call fails, so later Swing code repaints
            // normally.
            RepaintManager.setCurrentManager(manager);
        }
        assertTrue(dirty.contains(button));
    }

    @Test
    void shadowOfAnHtmlPaneHoldsItsText() throws Exception {
        ShadowTextPane pane = new ShadowTextPane();
        pane.setContentType("text/html");
        pane.setText("<html><body>Ник</body></html>");
        JPanel parent = new JPanel();
        pane.attachTo(parent);
        // The shadow is expected as the parent's second child.
        Document shadow = ((JTextPane) parent.getComponent(1)).getDocument();
        // trim drops the whitespace that the HTML body leaves around the text.
        assertEquals("Ник", shadow.getText(0, shadow.getLength()).trim());
    }
}
