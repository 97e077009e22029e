package app.net;

/**
 * Forwards a download's TimeListener callbacks to a ConnectionListener, tagging progress with this name.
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
    public void onStart(long total) {
        listener.onDownloadStart(total);
    }

    @Override
    public void onEnd(long done) {
        listener.onDownloadProgress(name, done);
    }

}
