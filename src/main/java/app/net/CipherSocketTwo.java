/*
 * Presents a socket whose getInputStream and getOutputStream return the CipherInputStream and
 * CipherOutputStream supplied at construction, rather than what the socket itself would return.
 */
package app.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;

public final class CipherSocketTwo extends SocketWrapper {
    public final CipherInputStream input;
    public final CipherOutputStream output;
    /**
     * Shared by all instances. The constructor reads it twice in a row and returns only when both
     * reads give zero, so any other value keeps it spinning; at its default of zero the first pass
     * returns.
     */
    public static int guard10;

    @Override
    public InputStream getInputStream() throws IOException {
        return input;
    }

    public CipherSocketTwo(Socket socket, CipherInputStream inputStream, CipherOutputStream outputStream) {
        super(socket);
        input = inputStream;
        output = outputStream;
        // Spins until the guard field reads zero.
        while (true) {
            int guard;
            try {
                guard = guard10;
            }
            catch (InternalError e) {
                e.printStackTrace();
                throw new IllegalStateException();
            }
            if ((guard == 0)) {
                int guardAgain;
                try {
                    guardAgain = guard10;
                }
                catch (InternalError e) {
                    e.printStackTrace();
                    throw new IllegalStateException();
                }
                if (guardAgain == 0) {
                    return;
                }
            }
        }
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        // Returns the same stream object on every call, the one passed to the constructor.
        return output;
    }
}
