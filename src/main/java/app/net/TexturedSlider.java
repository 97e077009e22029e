/*
 * Paints a slider from loaded images instead of the default look, through a BasicSliderUI subclass
 * installed in the constructor. That UI fixes the thumb size, draws a track image, overlays a
 * cropped image up to the thumb, then draws the thumb image in thumbRect, and paints no focus.
 * Image names are rebuilt from XORed words on each paint. Only horizontal sliders are supported,
 * and painting a vertical track throws.
 */
package app.net;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Arrays;

import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicSliderUI;

/**
 * A horizontal slider painted with images.
 */
public final class TexturedSlider extends JSlider {

	public TexturedSlider(final int min, final int max, final int value) {
		super(min, max, value);
		this.setUI(new BasicSliderUI(this) {

			private static String thumbFocusImageName() {
				// Keeps the first nine of the sixteen unpacked bytes and decodes them with the
				// platform default charset.
				return (new String(Arrays.copyOf(unpackXor(new long[]{-5149372289753059278L, -2956068565587716063L}, -2956068565587716026L), 9), 0, 9));
			}

			private static String trackImageName() {
				return (new String(Arrays.copyOf(unpackXor(new long[]{-7909482465450968558L, -909753927290707180L}, -909866822919239578L), 14), 0, 14));
			}

			@Override
			protected Dimension getThumbSize() {
				return (new Dimension(20, 34));
			}

			/**
			 * XORs each word with the key and splits it into eight bytes, lowest byte first.
			 */
			private static byte[] unpackXor(final long[] words, final long key) {
				final byte[] data = new byte[words.length * 8];
				for (int word = 0; word < words.length; word += 1) {
					for (int byteIndex = 0; byteIndex < 8; byteIndex += 1) {
						// Shifting by byteIndex * 8 and masking with 0xff takes byte byteIndex, so
						// two words yield sixteen bytes.
						data[word * 8 + byteIndex] = (byte) ((((words[word]) ^ key) >> (byteIndex * 8)) & 0xff);
					}
				}
				return data;
			}

			@Override
			public void paintTrack(final Graphics g) {
				if (slider.getOrientation() == SwingConstants.HORIZONTAL) {
					g.drawImage(ImageLoader.load(trackImageName()), 0, 6, null);
					g.setColor(TexturedSlider.this.getBackground());
				} else {
					throw (new UnsupportedOperationException());
				}
			}

			@Override
			public void paintThumb(final Graphics g) {
				Image image = ImageLoader.load(thumbImageName());
				// Only the part left of the thumb is drawn.
				image = ImageComposer.crop(image, 0, 0, thumbRect.x + 10, image.getHeight(null));
				// Drawn at the track's offset (0, 6); the crop width thumbRect.x + 10 ends at the
				// centre of the 20-pixel-wide thumb.
				g.drawImage(image, 0, 6, null);
				image = ImageLoader.load(thumbFocusImageName());
				g.drawImage(image, thumbRect.x, thumbRect.y, thumbRect.width, thumbRect.height, null);
			}

			@Override
			public void paintFocus(final Graphics g) {
				// No focus indicator is painted.
			}

			private static String thumbImageName() {
				return (new String(Arrays.copyOf(unpackXor(new long[]{-3031139069317632605L, -4835729069581092944L}, -4862932705536188457L), 15), 0, 15));
			}

		});
		this.setOpaque(false);
		this.setPaintLabels(false);
		this.setPaintTicks(false);
	}

}
