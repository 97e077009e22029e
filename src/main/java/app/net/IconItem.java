package app.net;

import java.awt.Image;

import lombok.Value;

/**
 * A row of the account list: the account (IconListCellRenderer shows its label, and the Microsoft
 * mark when flagged) and its icon.
 */
@Value
public class IconItem {
    Mode info;
    Image image;
}
