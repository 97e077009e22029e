package app.net;

/**
 * Where the backend is: the system property launcher.backend (e.g. https://localhost:8443), read
 * once. Nothing names a host of its own.
 */
public final class ServerUrls {
	/**
	 * Null when the property is unset. Setting it after this class loads has no effect.
	 */
	public static final String BASE_URL = System.getProperty("launcher.backend");

	private ServerUrls() {
	}
}
