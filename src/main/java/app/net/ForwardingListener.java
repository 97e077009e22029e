package app.net;

/**
 * Forwards TimeListener callbacks to a ConnectionListener, tagging end events with this name.
 */
public class ForwardingListener implements TimeListener {

    public final ConnectionListener listener;
    public final String name;

    public static int initCount = 0;

    public ForwardingListener(ConnectionListener listener, String name) {
        this.listener = listener;
        this.name = name;
    }

    @Override
    public void onStart(long interval) {
        listener.onProgress(interval);
    }

    @Override
    public void onEnd(long digest) {
        listener.onEntry(name, digest);
    }

}
