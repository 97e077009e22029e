/*
 * Builds a main menu panel inside a MainFrame, laid out by absolute pixel bounds: a shadowed
 * title, two wide buttons each with a centered description beneath, and a narrower bottom button.
 * Every visible string, and each button's second constructor argument, comes from a private static
 * helper. Each helper passes an array of longs and a key to decodeBytes and turns the resulting
 * bytes into a String. Button clicks hand control back to the parent frame, either by showing a
 * new panel directly or by going through the parent's loader first. The constructor marks the
 * parent's menu active before it builds any component.
 */
package app.net;

import java.awt.Color;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import lombok.NonNull;

public final class MenuPanel extends ParentedPanel {

	public static int guard;

	/**
	 * Constructs a new main menu panel.
	 * 
	 * @param parent the parent window
	 */
	public MenuPanel(@NonNull MainFrame parent) {
		super(parent);
		// A null parent is rejected with a NullPointerException whose message is the
		// decodeHeaderTitle string.
		if (parent == null) {
			throw new NullPointerException(decodeHeaderTitle());
		}
		
		parent.setMenuActive(true);
		
		// With no layout manager, each component must get explicit bounds or it stays at zero size
		// and is not shown. All horizontal positions share the centre x = 451: the title is 251 +
		// 400/2, the button pair spans 166 to 736 with a 20 pixel gap from 441 to 461, and the
		// bottom button is 346 + 210/2.
		setLayout(null);
		
		// draw the header title
		ShadowLabel title = new ShadowLabel(decodeTitleText());
		title.setFont(parent.getMenuFont().deriveFont(24f));
		title.setForeground(Color.WHITE);
		title.setHorizontalAlignment(ShadowLabel.CENTER);
		title.setBounds(251, 260, 400, 30);
		
		// The title is attached through addWithShadow with an argument of 3 rather than through
		// add, unlike the buttons.
		title.addWithShadow(this, 3);
		
		// create the login button
		ImageButton login = createButton(decodeFirstButtonLabel());
		login.setBounds(166, 324, 275, 54);
		
		// The LoginPanel is constructed at click time, so each click shows a fresh instance.
		login.addActionListener((e) -> parent.showPanel(new LoginPanel(parent)));
		
		add(login);
		
		// add some description text
		ShadowTextPane loginText = createDescription(decodeDescriptionOne());
		loginText.setBounds(166, 389, 275, 120);
		loginText.attachTo(this, 2);
		
		// create the Microsoft sign-in button
		ImageButton microsoft = createButton(decodeSecondButtonLabel());
		microsoft.setBounds(461, 324, 275, 54);
		
		// On each click one GameScreen is built at once as the loader's second argument. The
		// callback, when the loader invokes it with an account, builds and shows another new
		// GameScreen.
		microsoft.addActionListener((e) -> parent.getLoader().load((account) -> {
			parent.showPanel(new GameScreen(parent));
		}, new GameScreen(parent), true));
		
		add(microsoft);
		
		// add some description text
		ShadowTextPane microsoftText = createDescription(decodeDescriptionTwo());
		microsoftText.setBounds(461, 389, 275, 120);
		microsoftText.attachTo(this, 2);
		
		// create the bottom button
		ImageButton back = new ImageButton(decodeThirdButtonLabel(), decodeThirdButtonSuffix());
		back.setFont(parent.getMenuFont().deriveFont(18f));
		back.setFitIcon(false);
		back.setContentShadows(true);
		
		// Uses the inherited parent field rather than the constructor parameter.
		back.addActionListener((e) -> this.parent.showPanel(new GameScreen(this.parent)));
		
		back.setBounds(346, 577, 210, 54);
		
		add(back);
	} // end constructor
	
	private static String decodeDescriptionTwo() {
		long[] numArray = new long[36];
		numArray[0] = -4006837395584140392L;
		numArray[1] = -4583305842880217240L;
		numArray[2] = -6830358665698627687L;
		numArray[3] = -4006837393995202614L;
		numArray[4] = -4078892790800078695L;
		numArray[5] = 2223982642577315480L;
		numArray[6] = 8833833934049987885L;
		numArray[7] = -4439184059340123752L;
		numArray[8] = -3646559321233972839L;
		numArray[9] = -6875608363976780904L;
		numArray[10] = -3862721108281848078L;
		numArray[11] = -980134772024762728L;
		numArray[12] = 2289519830975753625L;
		numArray[13] = -4439305260292161221L;
		numArray[14] = -6914518622878194279L;
		numArray[15] = 5765084489807101694L;
		numArray[16] = -1124263154374370152L;
		numArray[17] = -6803551869215662440L;
		numArray[18] = 5780001718664691653L;
		numArray[19] = -4006829694992933736L;
		numArray[20] = 8834623891473538712L;
		numArray[21] = -6841898066001948776L;
		numArray[22] = -6916488943427846450L;
		numArray[23] = -6914800093566861584L;
		numArray[24] = -4583466019660038410L;
		numArray[25] = -908089273034107752L;
		numArray[26] = -6875640253874138216L;
		numArray[27] = -6914800072092025100L;
		numArray[28] = -763974084740176650L;
		numArray[29] = -980138070744133480L;
		numArray[30] = 5765929082231825049L;
		numArray[31] = -4222995880171170408L;
		numArray[32] = -3574492931103026280L;
		numArray[33] = -4222992581552401512L;
		numArray[34] = -6902697734719602840L;
		numArray[35] = 6774735239858159354L;
		// The 36 values unpack to 288 bytes, and all of them are kept, so any trailing bytes
		// become part of the text.
		byte[] numArray1 = MenuPanel.decodeBytes(numArray, 8121223018554142280L);
		return new String(numArray1, StandardCharsets.UTF_8);
	}
	
	/**
	 * Description panes use the menu font at 12 points with centered styling. Callers set their
	 * bounds and attach them with attachTo.
	 */
	private ShadowTextPane createDescription(String text) {
		ShadowTextPane p = new ShadowTextPane();
		p.setText(text);
		p.setFont(parent.getMenuFont().deriveFont(12f));
		p.setForeground(Colors.whiteBackground);
		p.applyCenteredStyle();
		return p;
	}

	private static String decodeHeaderTitle() {
		long[] numArray = new long[5];
		numArray[0] = 6131933513921692549L;
		numArray[1] = 6366997056917258886L;
		numArray[2] = 5786029625511546069L;
		numArray[3] = 5715161458427151001L;
		numArray[4] = 4339628397104368853L;
		// The 5 values give 40 bytes, and only the first 37 are kept. With no charset argument the
		// String uses the platform default charset, unlike the UTF-8 helpers.
		byte[] byteArray = Arrays.copyOf(MenuPanel.decodeBytes(numArray, 4339628790569231093L), 37);
		return new String(byteArray, 0, 37);
	}
	
	/**
	 * Creates a new menu button with the provided text and icon.
	 * 
	 * @param text the text of the new button
	 * @return the button object
	 */
	private ImageButton createButton(String text) {
		// Both wide buttons get the same decodeFirstButtonSuffix value as their second argument,
		// an 18 point menu font and content shadows.
		ImageButton b = new ImageButton(text, decodeFirstButtonSuffix());
		b.setFont(parent.getMenuFont().deriveFont(18f));
		b.setFitIcon(false);
		b.setContentShadows(true);
		
		return b;
	} // end createButton
	
	private static String decodeSecondButtonLabel() {
		long[] numArray = new long[2];
		numArray[0] = -4038750798755288220L;
		numArray[1] = -147977175543476892L;
		byte[] byteArray = MenuPanel.decodeBytes(numArray, 8224698107847061684L);
		return new String(byteArray, StandardCharsets.UTF_8);
	}
	
	/**
	 * Unpacks each value into eight little-endian bytes after XOR with the key.
	 */
	private static byte[] decodeBytes(long[] values, long key) {
		// Eight output bytes are produced per input value; an empty array yields an empty result.
		byte[] output = new byte[values.length * 8];
		for (int i = 0; i < values.length; i++) {
			for (int j = 0; j < 8; j++) {
				// Precedence groups this as ((values[i] ^ key) >> (j * 8)) & 0xFF, so the
				// sign-extending shift does no harm because the mask keeps just one byte. For
				// example, if values[i] ^ key equals 0x0000000000004241, j = 0 gives 0x41, j = 1
				// gives 0x42, and j = 2 to 7 give 0.
				output[i * 8 + j] = (byte) ((values[i] ^ key) >> j * 8 & 0xFFL);
			}
		}
		return output;
	}
	
	private static String decodeFirstButtonSuffix() {
		long[] numArray = new long[2];
		numArray[0] = 1093456202572087411L;
		numArray[1] = 7166303361968555888L;
		// Keeps 12 of the 16 unpacked bytes, decoded with the platform default charset.
		byte[] byteArray = Arrays.copyOf(MenuPanel.decodeBytes(numArray, 7166303360439923985L), 12);
		return new String(byteArray, 0, 12);
	}
	
	private static String decodeFirstButtonLabel() {
		long[] numArray = new long[3];
		numArray[0] = -626128285210620218L;
		numArray[1] = -6863844662097777210L;
		numArray[2] = 8114924468588642475L;
		byte[] byteArray = MenuPanel.decodeBytes(numArray, 8114924085003341846L);
		// Keeps 21 of the 24 unpacked bytes, decoded as UTF-8.
		byteArray = Arrays.copyOf(byteArray, 21);
		return new String(byteArray, 0, 21, StandardCharsets.UTF_8);
	}
	
	private static String decodeDescriptionOne() {
		long[] numArray = new long[14];
		numArray[0] = 8301579173009039724L;
		numArray[1] = -1312488923217525140L;
		numArray[2] = -8991118596486906771L;
		numArray[3] = -1312477930489156338L;
		numArray[4] = -1816892081399133588L;
		numArray[5] = -8961802522678039396L;
		numArray[6] = -9031608230984323832L;
		numArray[7] = -2033065961839366850L;
		numArray[8] = -1816717864825257876L;
		numArray[9] = -8991119695193293459L;
		numArray[10] = -1456592019054826494L;
		numArray[11] = -8991115296979024276L;
		numArray[12] = -2033041776241447935L;
		numArray[13] = 5996290321229349228L;
		// Keeps 111 of the 112 unpacked bytes.
		byte[] byteArray = Arrays.copyOf(MenuPanel.decodeBytes(numArray, 5987984951879711932L), 111);
		return new String(byteArray, 0, 111, StandardCharsets.UTF_8);
	}
	
	private static String decodeThirdButtonLabel() {
		long[] numArray = new long[2];
		numArray[0] = -6351054922214214692L;
		numArray[1] = 1660758309453224668L;
		byte[] byteArray = MenuPanel.decodeBytes(numArray, 1660758309453196812L);
		// Keeps 10 of the 16 unpacked bytes.
		byteArray = Arrays.copyOf(byteArray, 10);
		return new String(byteArray, 0, 10, StandardCharsets.UTF_8);
	}
	
	private static String decodeThirdButtonSuffix() {
		long[] numArray = new long[2];
		numArray[0] = 4563044220343034142L;
		numArray[1] = 5912204352645181465L;
		// Keeps 13 of the 16 unpacked bytes, decoded with the platform default charset.
		byte[] byteArray = Arrays.copyOf(MenuPanel.decodeBytes(numArray, 5912204751214630012L), 13);
		return new String(byteArray, 0, 13);
	}
	
	private static String decodeTitleText() {
		long[] numArray = new long[5];
		numArray[0] = -4912119846123571476L;
		numArray[1] = -4912136333680876307L;
		numArray[2] = 3367501126856029468L;
		numArray[3] = -4695937167616551700L;
		numArray[4] = -4695963551617423379L;
		// All 40 unpacked bytes are kept and decoded as UTF-8.
		byte[] byteArray = MenuPanel.decodeBytes(numArray, 1009955126036259900L);
		return new String(byteArray, StandardCharsets.UTF_8);
	}
} // end MenuPanel
