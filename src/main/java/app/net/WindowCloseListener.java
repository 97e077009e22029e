package app.net;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class WindowCloseListener extends WindowAdapter {

	public final Window window; 
	
	public WindowCloseListener(Window window) {
		this.window = window;
	}

	//pass the closing request on to the held window
	@Override
	public void windowClosing(WindowEvent e) {
		// The held window receives a fresh closing event, whichever window raised the original.
		window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
	}
}
