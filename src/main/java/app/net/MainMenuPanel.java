/*
 * Builds a fixed-position Swing panel with a large title label, a smaller credits label and an
 * image button that shows the given game screen in the parent frame. The button stays hidden until
 * a delayed task reveals it. Every displayed string and the button's resource name come from long
 * arrays that are XORed with a per-string mask, split into bytes by unpackBytes and trimmed to a
 * set length.
 */
package app.net;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import lombok.NonNull;

public final class MainMenuPanel extends ParentedPanel {
   /**
    * Two longs give 16 bytes, and all 16 become the label with no trimming.
    */
   private static String decodeCancelButtonLabel() {
      long[] data = new long[]{6806262472333222334L, 7455020517141988030L};
      byte[] bytes = unpackBytes(data, -1467030567094583442L);
      return new String(bytes, StandardCharsets.UTF_8);
   }

   private static String decodeFrameNullMessage() {
      long[] data = new long[]{3144855035408040867L, 2801762207237866144L, 3382729698940636403L, 3597690986392191679L, 4793150500321053939L};
      byte[] unpacked = unpackBytes(data, 4793150037878776531L);
      // Five longs unpack to 40 bytes, and only the first 37 are kept; this string, like the
      // button resource, is decoded with the platform default charset.
      byte[] bytes = Arrays.copyOf(unpacked, 37);
      return new String(bytes, 0, 37);
   }

   private static String decodeCreditsText() {
      long[] data = new long[]{4569393926305227205L, 3704694000867934405L, -6121569054789387068L, 4497276962129120453L, 6573514867459818181L, 6488792024740949925L, -8378664255340908907L};
      byte[] unpacked = unpackBytes(data, -8378664255333745131L);
      // Seven longs give 56 bytes, cut to 51.
      byte[] bytes = Arrays.copyOf(unpacked, 51);
      return new String(bytes, 0, 51, StandardCharsets.UTF_8);
   }

   private static String decodeCancelButtonResource() {
      long[] data = new long[]{-5381858859954496404L, -2877617765030392469L};
      byte[] unpacked = unpackBytes(data, -2877618128803862258L);
      // Two longs give 16 bytes, cut to 13.
      byte[] bytes = Arrays.copyOf(unpacked, 13);
      return new String(bytes, 0, 13);
   }

   private static String decodeTitleText() {
      long[] data = new long[]{-8598022644670729018L, -8525965050750248250L, -1386044769842447818L, 8168867774760925858L, 5195878908615985535L, 4358665465457558584L};
      byte[] unpacked = unpackBytes(data, 4358665465459010070L);
      // Six longs give 48 bytes, cut to 43.
      byte[] bytes = Arrays.copyOf(unpacked, 43);
      return new String(bytes, 0, 43, StandardCharsets.UTF_8);
   }

   // XORs each long with the mask and splits it into little-endian bytes
   private static byte[] unpackBytes(long[] data, long mask) {
      // The array holds eight bytes per long, so callers trim it to the real text length.
      byte[] unpacked = new byte[data.length * 8];

      for (int longIndex = 0; longIndex < data.length; ++longIndex) {
         for (int byteIndex = 0; byteIndex < 8; ++byteIndex) {
            long maskedValue = data[longIndex] ^ mask;
            // Lowest byte first: byteIndex 0 takes bits 0–7 and byteIndex 7 takes bits 56–63; the
            // cast turns values above 127 into negative bytes.
            unpacked[longIndex * 8 + byteIndex] = (byte) ((int) ((maskedValue >> byteIndex * 8) & 255L));
         }
      }

      return unpacked;
   }

   public MainMenuPanel(@NonNull MainFrame mainFrame, GameScreen gameScreen) {
      super(mainFrame);
      // Java requires super to run first, so ParentedPanel receives the frame before this null
      // test.
      if (mainFrame == null) {
         throw new NullPointerException(decodeFrameNullMessage());
      } else {
         mainFrame.setReady(true);
         // With no layout manager, every child needs setBounds, or it has zero size.
         this.setLayout(null);
         ShadowLabel gameNameLabel = new ShadowLabel(decodeTitleText());
         gameNameLabel.setFont(mainFrame.getBaseFont().deriveFont(24.0F));
         gameNameLabel.setForeground(Colors.whiteBackground);
         gameNameLabel.setHorizontalAlignment(SwingConstants.CENTER);
         // x 201 plus half of width 500 puts the centre at 451, matching the cancel button (346 +
         // 210 / 2).
         gameNameLabel.setBounds(201, 336, 500, 30);
         gameNameLabel.addWithShadow(this, 3);
         ShadowLabel credits = new ShadowLabel(decodeCreditsText());
         credits.setFont(mainFrame.getBaseFont().deriveFont(12.0F));
         credits.setForeground(Colors.lightGrayBorder);
         credits.setHorizontalAlignment(SwingConstants.CENTER);
         // Same x and width as the title, so both are centred on 451, and y 366 is where the
         // 30-pixel title ends.
         credits.setBounds(201, 366, 500, 20);
         credits.addWithDefaultShadow(this);
         ImageButton cancelButton = new ImageButton(decodeCancelButtonLabel(), decodeCancelButtonResource());
         cancelButton.setFont(mainFrame.getBaseFont().deriveFont(18.0F));
         cancelButton.setFitIcon(false);
         cancelButton.setContentShadows(true);
         cancelButton.addActionListener((e) -> this.parent.showScreen(gameScreen));
         cancelButton.setBounds(346, 577, 210, 54);
         this.add(cancelButton);
         // Hidden after add, so it keeps its bounds but neither paints nor takes clicks until it
         // is revealed.
         cancelButton.setVisible(false);
         // Reveal the cancel button after a ten second delay
         ErrorContext.runAfterDelay(() -> {
            // invokeLater queues the change on the event dispatch thread, where Swing components
            // must be changed.
            SwingUtilities.invokeLater(() -> {
               cancelButton.setVisible(true);
            });
         }, 10000L);
      }
   }
}
