package app.net;

/** Where the game files are served: the backend's address. */
public final class Application {
    /**
     * The same address as the backend; changing ServerUrls.BASE_URL moves both.
     */
    public static final String APP_DIR = ServerUrls.BASE_URL;

    private Application() {
    }
}
