package app.net;

import javax.swing.SwingUtilities;

public final class SwingHelper {
	private SwingHelper() {
	}

	/** Runs the task on the Swing thread: at once when called there, else queued. */
	public static void runOnEdt(Runnable task) {
		// On the Swing thread the task has finished before this returns; from any other thread it
		// has not.
		if (SwingUtilities.isEventDispatchThread()) task.run();
		else SwingUtilities.invokeLater(task);
	}
}
