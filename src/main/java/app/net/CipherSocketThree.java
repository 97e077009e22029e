/*
 * Wraps a socket so that callers get the XorInputStream and XorOutputStream handed to the
 * constructor in place of the socket's own streams.
 */
package app.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public final class CipherSocketThree extends SocketWrapper {
    public final XorInputStream input;
    public final XorOutputStream output;
    public static int guard11;

    @Override
    public InputStream getInputStream() throws IOException {
        return input;
    }

    public CipherSocketThree(Socket socket, XorInputStream inputStream, XorOutputStream outputStream) {
        super(socket);
        input = inputStream;
        // Both fields are assigned before the guard loop, so they are set whenever the constructor
        // returns. It returns only after guard11 reads zero twice in a row, which at the field's
        // default of zero happens on the first pass.
        output = outputStream;
        // Spins until the guard field reads zero.
        while (true) {
            int guard;
            try {
                guard = guard11;
            }
            catch (InternalError e) {
                e.printStackTrace();
                throw new IllegalStateException();
            }
            if ((guard == 0)) {
                int guardAgain;
                try {
                    guardAgain = guard11;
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
        return output;
    }
}
