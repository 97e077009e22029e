package app.net;

/**
 * Implementations receive a start time and an end time as longs.
 */
public interface TimeListener {
    void onStart(long time);
    void onEnd(long time);
}
