/*
 * The launcher's window is a fixed-size content panel that holds one screen at a time. When menu
 * mode is on, it fills its background with Colors.hoverOverlay before the screen paints on top.
 * The frame builds the account client and the account loader with itself as owner; the connection
 * comes from the caller. Every menu setter goes through setMenuMode. showScreen also clears that
 * mode before it swaps the panel in.
 */
package app.net;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JFrame;
import javax.swing.JPanel;

import lombok.Getter;

/**
 * The launcher's window. It shows one screen at a time; GameScreen is the home screen and the menu
 * screens open over a dimmed background.
 */
public final class MainFrame extends JFrame {
    @Getter
    private final Connection connection;
    /**
     * Field initializers run before the constructor body, so these two objects receive the frame
     * while connection is still unassigned.
     */
    @Getter
    private final AccountClient client = new AccountClient(this);
    @Getter
    private final AccountLoader loader = new AccountLoader(this);
    private final Font font = new Font(Font.SANS_SERIF, Font.BOLD, 12);
    private final JPanel content = new JPanel(new BorderLayout()) {
        @Override
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            // The overlay is drawn after super has filled the background and before the child
            // screen paints. It therefore shows only where the screen leaves the panel uncovered
            // or transparent.
            if (menuMode) {
                g.setColor(Colors.hoverOverlay);
                g.fillRect(0, 0, getWidth(), getHeight());
            }
        }
    };
    private boolean menuMode;

    public MainFrame(Connection connection) {
        super(ServiceConfig.DEFAULT.getName());
        this.connection = connection;
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        setResizable(false);
        content.setBackground(Colors.darkBackground);
        // The content's preferred size is fixed rather than the frame's, so pack() wraps the
        // borders around a 902×680 area.
        content.setPreferredSize(new Dimension(902, 680));
        setContentPane(content);
        pack();
    }

    public Font getBaseFont() {
        return font;
    }

    public Font getMenuFont() {
        return font;
    }

    /**
     * Set when a menu screen opens, cleared by GameScreen.
     */
    public void setMenuMode(boolean menuMode) {
        this.menuMode = menuMode;
        // The repaint is needed because menuMode is read only while painting.
        content.repaint();
    }

    public void setMenuActive(boolean active) {
        setMenuMode(active);
    }

    public void setReady(boolean ready) {
        setMenuMode(ready);
    }

    /**
     * Replaces the screen shown in the window.
     */
    public void showPanel(JPanel panel) {
        // The panel keeps a single child in CENTER. revalidate lays out the new child, and repaint
        // clears what the old one drew.
        content.removeAll();
        content.add(panel, BorderLayout.CENTER);
        content.revalidate();
        content.repaint();
    }

    public void showScreen(GameScreen screen) {
        // Menu mode is cleared first, so the new home screen is never painted over the overlay.
        setMenuMode(false);
        showPanel(screen);
    }
}
