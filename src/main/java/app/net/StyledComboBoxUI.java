package app.net;

import javax.swing.plaf.basic.BasicComboBoxUI;

public final class StyledComboBoxUI extends BasicComboBoxUI {
}
