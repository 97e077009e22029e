package app.net;

/** Follows FileVerifier.syncDirectory: the scan of the game directory, then the download. */
public interface ConnectionListener {
    /** The scan starts. */
    void onStop();

    /** The scan is done. */
    void onPause();

    /** The download is done. */
    void onStart();

    /** The download starts: the bytes it takes. */
    void onProgress(long total);

    /** Bytes downloaded so far for the bundle of that name. */
    void onEntry(String name, long done);
}
