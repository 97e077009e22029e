/*
 * Styles a Swing check box with hand-drawn 14x14 icons in place of the look-and-feel ones. The
 * constructor sets light text on a transparent background, then createIcons paints one image
 * twice: first as a bordered square for the unselected states, then with an inner tick for the
 * selected states. The null checks build their messages through xorBytes.
 */
package app.net;

import static java.awt.image.BufferedImage.TYPE_INT_ARGB;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;

import lombok.NonNull;

public final class IconCheckBox extends JCheckBox {

	private final Color iconBackgroundColor = Colors.blackText;
	private final Color iconBorderColor = Colors.grayFill;
	private final Color iconTickColor = Colors.amberHighlight;
	
	
	/**
	 * Scales each channel by 1.2 and clamps at 255, so 200 becomes 240 and 220 becomes 255 (264
	 * clamped); the result is opaque.
	 */
	private static Color brighten(@NonNull final Color color) {
		if (color == null) {
			throw new NullPointerException(decodeText());
		}
		return new Color(
			Math.min(255, (int)(1.2 * color.getRed())), 
			Math.min(255, (int)(1.2 * color.getGreen())), 
			Math.min(255, (int)(1.2 * color.getBlue())));
	}

	public IconCheckBox(final String text) {
		super(text);
		setForeground(Colors.lightText);
		setBackground(Colors.clearColor);
		setOpaque(false);
		setIconTextGap(13);
		// Runs after the field initialisers, so the three icon colours are already set when it
		// paints.
		createIcons();
	}
	
	private static BufferedImage copyImage(@NonNull final BufferedImage image) {
		if (image == null) {
			throw new NullPointerException(decodeImageText());
		}
		// Draws into a fresh ARGB image, so later painting on the source does not reach the copy.
		final BufferedImage newImage = new BufferedImage(image.getWidth(), image.getHeight(), TYPE_INT_ARGB);
		final Graphics imageGraphics = newImage.getGraphics();
		imageGraphics.drawImage(image, 0, 0, null);
		imageGraphics.dispose();
		return newImage;
	}
	
	private void createIcons() {
		BufferedImage iconSelected = new BufferedImage(14, 14, TYPE_INT_ARGB);
		Graphics2D iconGraphics = (Graphics2D) iconSelected.getGraphics();
		iconGraphics.setColor(iconBackgroundColor);
		iconGraphics.fillRect(0, 0, iconSelected.getWidth(), iconSelected.getHeight());
		iconGraphics.setColor(iconBorderColor);
		iconGraphics.drawRect(0, 0, iconSelected.getWidth() - 1, iconSelected.getHeight() - 1);
		
		// A copy is needed because iconSelected is painted on below; without it the unselected
		// icon would also show the tick.
		ImageIcon icon = new ImageIcon(copyImage(iconSelected));
		int tickSize = 4;
		int diff = 1;
		setIcon(icon);
		setPressedIcon(icon);
		setDisabledIcon(icon);
		iconGraphics.setColor(iconTickColor);
		// With tickSize 4 on a 14-pixel image, the tick fills a 6x6 square from (4,4) to (9,9).
		iconGraphics.fillRect(tickSize, tickSize, iconSelected.getWidth() - tickSize * 2, 
			iconSelected.getHeight() - tickSize * 2);
		iconGraphics.setColor(brighten(iconTickColor));
		// Starts one pixel out at (3,3) with width 7, and drawRect covers x to x+width, so the
		// outline runs from (3,3) to (10,10) around the filled square.
		iconGraphics.drawRect(tickSize - diff, tickSize - diff, iconSelected.getWidth() - tickSize * 2 + diff,
			iconSelected.getHeight() - tickSize * 2 + diff);
		// No copy is taken here, since nothing more is drawn on iconSelected after this.
		icon = new ImageIcon(iconSelected);
		setSelectedIcon(icon);
		setDisabledSelectedIcon(icon);
		iconGraphics.dispose();
	}
	
	// Unpacks each long, XORed with the key, into eight bytes, lowest byte first
	private static byte[] xorBytes(final long[] input, final long key) {
		// Each long yields eight bytes, so the five-long tables below give 40 bytes.
		final byte[] result = new byte[input.length * 8];
		for (int x = 0; x < input.length; x++) {
			for (int y = 0; y < 8; y++) {
				// Shifting by y*8 selects byte y: y=0 takes bits 0-7 and y=7 takes bits 56-63.
				result[x * 8 + y] = (byte) ((input[x] ^ key) >> y * 8 & 0xFF);
			}
		}
		return result;
	}
	
	private static String decodeText() {
		final long[] ___ = {
			7190040012199303961l,
			3514323192635267418l,
			8992969751835581204l,
			3517995316691670618l,
			1198246921227731220l
		};
		// Keeps the first 36 of the 40 decoded bytes and builds the String with the platform
		// default charset.
		return new String(Arrays.copyOf(xorBytes(___, 1198246919408743546l), 36), 0, 36);
	}
	
	private static String decodeImageText() {
		final long[] ___ = {
			883486760326448577l,
			6867852581264475528l,
			1389241241099290566l,
			6870399294974773896l,
			9163671725589257670l
		};
		// Uses the same scheme as decodeText, with its own table and key.
		return new String(Arrays.copyOf(xorBytes(___, 9163671727138777256l), 36), 0, 36);
	}
}
