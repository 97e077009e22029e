/*
 * Shows read-only text over an offset copy of itself that acts as a drop shadow. attachTo adds the
 * pane and then a shadow made by createShadow to a target. After that, setText, setEnabled and
 * setVisible are passed on to the shadow. applyCenteredStyle sets a flag that createShadow reads,
 * so it must run before attachTo for the shadow to be centered as well.
 */
package app.net;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTextPane;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import lombok.Setter;

/**
 * A non-editable text pane that can place an offset shadow copy of itself behind it.
 */
final public class ShadowTextPane extends JTextPane {
    /**
     * Holds the newest shadow; it is null until one is created, which is why the overriding
     * setters check it.
     */
    @Setter
    private ShadowTextPane shadowLabel;
    @Setter
    private boolean centeredStyleApplied;
    public static int guard;

    /**
     * A transparent background lets the shadow show through, and with no highlighter, selections
     * are not painted.
     */
    public ShadowTextPane() {
        centeredStyleApplied = false;

        setEditable(false);
        setOpaque(false);
        setHighlighter(null);
        setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
    }

    public void attachTo(JComponent target) {
        attachTo(target, 2);
    }

    /**
     * Bounds are copied once, offset right and down by offset pixels, so a later move of this pane
     * leaves the shadow behind.
     */
    private ShadowTextPane createShadow(int offset) {
        shadowLabel = new ShadowTextPane();
        // The content type comes first: setting it installs a new document, which would drop
        // text set before it.
        shadowLabel.setContentType(getContentType());
        shadowLabel.setText(getText());
        shadowLabel.setBackground(Colors.clearColor);

        StyledDocument d = shadowLabel.getStyledDocument();
        SimpleAttributeSet attrs = new SimpleAttributeSet();

        if (centeredStyleApplied) {
            StyleConstants.setAlignment(attrs, StyleConstants.ALIGN_CENTER);
        }

        StyleConstants.setFontFamily(attrs, getFont().getFamily());
        StyleConstants.setFontSize(attrs, getFont().getSize());

        // The shadow takes this pane's font but always uses a dark gray foreground.
        StyleConstants.setForeground(attrs, Colors.darkGrayText);
        StyleConstants.setLineSpacing(attrs, 0.25f);

        d.setParagraphAttributes(0, d.getLength(), attrs, true);

        shadowLabel.setBounds(getX() + offset, getY() + offset, getWidth(), getHeight());

        return shadowLabel;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (shadowLabel != null) {
            shadowLabel.setEnabled(enabled);
        }
    }

    @Override
    public void setText(String t) {
        super.setText(t);
        if (shadowLabel != null) {
            shadowLabel.setText(t);
        }
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if (shadowLabel != null) {
            shadowLabel.setVisible(visible);
        }
    }

    public void applyCenteredStyle() {
        StyledDocument document = getStyledDocument();

        SimpleAttributeSet attributes = new SimpleAttributeSet();

        StyleConstants.setAlignment(attributes, StyleConstants.ALIGN_CENTER);

        StyleConstants.setFontFamily(attributes, getFont().getFamily());
        StyleConstants.setFontSize(attributes, getFont().getSize());

        StyleConstants.setForeground(attributes, getForeground());
        StyleConstants.setLineSpacing(attributes, 0.25f);

        document.setParagraphAttributes(0, document.getLength(), attributes, true);

        centeredStyleApplied = true;
    }

    /**
     * Swing paints the lowest-index child on top, so adding this pane first keeps the text above
     * its shadow. Each call makes a new shadow, and only the newest one is tracked.
     */
    public void attachTo(JComponent target, int offset) {
        target.add(this);
        target.add(createShadow(offset));
    }
}
