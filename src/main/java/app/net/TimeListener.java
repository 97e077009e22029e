package app.net;

/**
 * Follows a download: the bytes it takes at the start, then the bytes done after each file.
 */
public interface TimeListener {
    void onStart(long total);
    void onEnd(long done);
}
