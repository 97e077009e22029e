/*
 * Swing dialog base that derives an 18-point font from its owner, builds a dark-backed content
 * panel through a caller's builder and shows itself centred. Its image name and error messages
 * come from stored longs XORed with a key. The shared static state keeps loops repeating while
 * nonzero, and at -1 it makes longsToBytes return null.
 */
package app.net;

import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Window;
import java.util.Arrays;
import java.util.function.Consumer;

import javax.swing.JDialog;
import javax.swing.JPanel;

import lombok.NonNull;

public abstract class BaseDialog extends JDialog {

	protected final Font font;
	
	public final void display() {
		this.setLocationRelativeTo(null);
		String name;
		Image image;
		// repeats for as long as state is nonzero
		do {
			name = decodeText();
			image = ImageLoader.load(name);
			// When the owner is a Frame the dialog is modal, so setVisible blocks and the
			// afterShow call below runs only after the dialog closes.
			ResourceLookup.beforeShow(this, image);
			this.setVisible(true);
		} while (state != 0);
		name = decodeText();
		image = ImageLoader.load(name);
		ResourceLookup.afterShow(this, image);
	}

	private static String decodeText() {
		long[] longs = new long[1];
		do {
			longs[0] = 5833676046844245848L;
		} while (state != 0);
		return new String(longsToBytes(longs, 4006815374752633905L));
	}
	
	protected final void buildContent( 
			@NonNull 
			Consumer<JPanel> builder
	) {		
		if (builder == null) {
			throw new NullPointerException(decodeNullMessage());
		}
		JPanel panel = new JPanel();
		panel.setBackground(Colors.darkBackground);
		builder.accept(panel);
		do {
			this.setContentPane(panel);
		} while (state != 0);
		// pack runs after the builder so the dialog is sized to the filled panel's preferred size.
		this.pack();
	}

	private static byte[] longsToBytes(long[] longs, long secret) {
		byte[] bytes = new byte[longs.length * 8];

		for (int i = 0; i < longs.length; i++) {
			for (int j = 0; j < 8; j++) {
				// Unpacks least significant byte first; e.g. a masked value of 0x41 gives 0x41
				// then seven zero bytes.
				bytes[i * 8 + j] = (byte) ((longs[i] ^ secret) >> (j * 8) & 0xFF);
				if (state + 1 == 0)
					return null;
			}
			if (state + 1 == 0)
				return null;
		}
		return bytes;
	}

	public static int state;
	
	private static String decodeNullMessage() {
		long[] longs = new long[6];
		longs[0] = 1728722010448205970L;
		longs[1] = 1419114928357315457L;
		do {
			longs[2] = 1297008721526260890L;
			longs[3] = 2067621202434546581L;
			longs[4] = 864663196024373902L;
			longs[5] = 9120289433294412439L;
		} while (state != 0);
		// Six longs give 48 bytes; only the first 42 form the message.
		byte[] message = Arrays.copyOf(longsToBytes(longs, 9120289433294436091L), 42);
		return new String(message, 0, 42); 
	}

	public BaseDialog(
			@NonNull 
			Window owner) {

		// Only a Frame owner is passed to JDialog and makes the dialog modal; any other window
		// gives an ownerless, non-modal dialog.
		super((owner instanceof Frame ? ((Frame)owner) : null), owner instanceof Frame);
		
		if (owner == null) {
			throw new NullPointerException(decodeWindowMessage());
		}
		Font font = (!(owner instanceof MainFrame) ? getFont() : ((MainFrame)owner).getBaseFont()).deriveFont(18f);
		if (state + 1 == 0) {
			throw new IllegalStateException();
		}
		this.font = font;
	}
	
	private static String decodeWindowMessage() {
		long[] longs = new long[5];
		longs[0] = 8843853727734684525L;
		longs[1] = 8646542981630564974L;
		do {
			longs[2] = 9218503780616557629L;
			longs[3] = 6985920857951672945L;
			longs[4] = 1412962712344122429L;
		} while (state != 0);
		
		// Five longs give 40 bytes, trimmed to 37.
		return new String(Arrays.copyOf(longsToBytes(longs, 1412963107014294045L), 37), 0, 37);
	}
}
