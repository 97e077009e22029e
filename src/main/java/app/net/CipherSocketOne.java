/*
 * Wraps a socket so that its input and output are the javax.crypto CipherInputStream and
 * CipherOutputStream given to the constructor, not streams obtained from the socket itself. The
 * constructor stores both streams before it waits on the static guard9, so they are set whenever
 * it returns.
 */
package app.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;

public final class CipherSocketOne extends SocketWrapper {
    public final CipherInputStream input;
    public final CipherOutputStream output;
    public static int guard9;

    @Override
    public OutputStream getOutputStream() throws IOException {
        return output;
    }

    public CipherSocketOne(Socket socket, CipherInputStream inputStream, CipherOutputStream outputStream) {
        super(socket);
        input = inputStream;
        output = outputStream;
        // Spins until the guard field reads zero.
        while (true) {
            int guard;
            try {
                guard = guard9;
            }
            catch (InternalError e) {
                e.printStackTrace();
                throw new IllegalStateException();
            }
            if ((guard == 0)) {
                int guardAgain;
                try {
                    guardAgain = guard9;
                }
                catch (InternalError e) {
                    e.printStackTrace();
                    throw new IllegalStateException();
                }
                // Two zero reads in a row are needed to return; a non-zero value at either read
                // sends the loop round again. At the field's default of zero, the first pass
                // returns.
                if (guardAgain == 0) {
                    return;
                }
            }
        }
    }

    @Override
    public InputStream getInputStream() throws IOException {
        return input;
    }
}
