package app.net;

/** Follows FileVerifier.syncDirectory: the scan of the game directory, then the download. */
public interface ConnectionListener {
    /** The scan starts. */
    void onScanStart();

    /** The scan is done. */
    void onScanEnd();

    /** The download is done. */
    void onDownloadEnd();

    /** The download starts: the bytes it takes. */
    void onDownloadStart(long total);

    /** Bytes downloaded so far for the bundle of that name. */
    void onDownloadProgress(String name, long done);
}
