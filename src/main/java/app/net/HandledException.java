package app.net;

import java.io.IOException;

/** The backend could not be reached: shown to the user and logged, never reported. */
public final class HandledException extends IOException {
	public HandledException(Throwable cause) {
		super(cause);
	}
}
