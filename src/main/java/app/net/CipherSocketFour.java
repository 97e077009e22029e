/*
 * Wraps a socket so that getInputStream and getOutputStream return the XorInputStream and
 * XorOutputStream given to the constructor instead of streams obtained from the socket. After
 * storing both streams, the constructor checks the static guard12 before it returns.
 */
package app.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public final class CipherSocketFour extends SocketWrapper {
    public final XorOutputStream output;
    public final XorInputStream input;
    /**
     * Static and not volatile. At its default of zero, guard12 + 1 is 1, so both reads in the
     * constructor pass and it returns on the first loop pass.
     */
    public static int guard12;

    public CipherSocketFour(Socket socket, XorInputStream inputStream, XorOutputStream outputStream) {
        super(socket);
        input = inputStream;
        output = outputStream;
        // Spins until the guard field plus one is non-zero.
        while (true) {
            int next;
            try {
                next = guard12 + 1;
            } catch (VirtualMachineError e) {
                e.printStackTrace();
                throw new IllegalStateException();
            }
            if (next != 0) {
                int nextAgain;
                try {
                    nextAgain = guard12 + 1;
                } catch (VirtualMachineError e) {
                    e.printStackTrace();
                    throw new IllegalStateException();
                }
                if (nextAgain != 0) break;
            }
        }
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        return output;
    }

    @Override
    public InputStream getInputStream() throws IOException {
        return input;
    }
}
