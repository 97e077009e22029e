package app.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * A Socket that hands its streams and its close on to the wrapped, connected socket.
 */
@Deprecated
public class SocketWrapper extends Socket {
    /**
     * Only the streams and close are forwarded. Every other Socket method answers for this
     * object's own unconnected base socket.
     */
    protected final Socket socket;

    public SocketWrapper(Socket socket) {
        this.socket = socket;
    }

    @Override
    public InputStream getInputStream() throws IOException {
        return socket.getInputStream();
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        return socket.getOutputStream();
    }

    /**
     * Synchronized to match Socket.close.
     */
    @Override
    public synchronized void close() throws IOException {
        socket.close();
    }
}
