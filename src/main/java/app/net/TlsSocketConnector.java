/*
 * Creates client sockets. connect resolves the endpoint when needed, applies the read timeout,
 * connects with or without an open timeout, optionally layers TLS with host name checking, and
 * wraps the socket in SocketStreams. disconnect closes the socket held by those streams and logs,
 * rather than throws, a close failure. The SSLSocketFactory is fixed at construction, either the
 * JVM default or one the caller supplies. Messages for a null factory and for close failures are
 * decoded on demand by nullMessage and connectionErrorMessage through decrypt. Branches test the
 * static failures field; the traces assume its default of zero, as nothing here assigns it.
 */
package app.net;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import lombok.NonNull;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Opens the {@link Socket} of a connection and wraps it in TLS when asked to.
 */
@Deprecated
public final class TlsSocketConnector implements ConnectionFactory {
    /**
     * Used only when connect is asked for TLS, to wrap a plain socket that is already connected.
     */
    private final SSLSocketFactory sslSocketFactory;

    public TlsSocketConnector() {
        // SSLSocketFactory.getDefault returns the JVM-wide default factory. The cast is needed
        // because that method is declared to return SocketFactory.
        this((SSLSocketFactory)SSLSocketFactory.getDefault());
    }

    @Override
    public void close() {
        //Don't have anything to close
    }

    @Override
    public void disconnect(SocketStreams streams) {
        // Closes whatever socket connect put into the streams. For a TLS connection that is the
        // SSLSocket, and its autoClose flag also closes the plain socket beneath it.
        try {
            streams.getSocket().close();
        } catch (IOException e){
            int guard;
            do {
                // A close failure is logged with the decoded message and the exception, and
                // disconnect then returns without throwing; with failures at zero, guard is 0 and
                // the logging loop runs once.
                LOGGER.error(connectionErrorMessage(), e);
                try {
                    guard = failures;
                } catch (InternalError e1) {
                    e1.printStackTrace();
                    return;
                }
            } while (guard != 0);
            return;
        }
        while (true) {
            int state;
            try {
                // Trace after a clean close with failures at zero: state becomes 1 and guard is 0,
                // and since state is not 0 the break ends the loop and the method.
                state = failures;
            } catch (VirtualMachineError e) {
                e.printStackTrace();
                return;
            }
            Throwable error;
            try {
                try {
                    int guard;
                    do {
                        state++;
                        guard = failures;
                    } while (guard != 0);
                    if (state == 0) {
                        return;
                    }
                    break;
                } catch (InternalError e) {
                    error = e;
                }
            } catch (InternalError e) {
                e.printStackTrace();
                return;
            }
            error.getCause().printStackTrace();
            int shifted;
            try {
                shifted = failures + 1;
            } catch (VirtualMachineError e) {
                e.printStackTrace();
                return;
            }
            if (shifted != 0) {
                int check;
                try {
                    check = failures + 1;
                } catch (VirtualMachineError e) {
                    e.printStackTrace();
                    return;
                }
                if (check != 0) {
                    return;
                }
                return;
            }
        }
    }

    public TlsSocketConnector(@NonNull SSLSocketFactory sslSocketFactory){
        // A null factory is rejected at once with a NullPointerException whose message nullMessage
        // decodes, so the field is never left null.
        if (sslSocketFactory == null) {
            throw new NullPointerException(nullMessage());
        }
        this.sslSocketFactory = sslSocketFactory;
        int shifted;
        // With failures at zero, shifted is 1, so the loop body runs once and the constructor
        // completes.
        do {
            try {
                shifted = failures + 1;
            } catch (VirtualMachineError e) {
                e.printStackTrace();
                throw new IllegalStateException();
            }
        } while (shifted == 0);
    }

    @Override
    public SocketStreams connect(InetSocketAddress endpoint,
                                 boolean tls, int readTimeout,
                                 int openTimeout) throws IOException{
        // An unresolved address cannot be connected, so a new InetSocketAddress is built from the
        // same host name and port, and its constructor attempts the name lookup. If the lookup
        // still fails, socket.connect throws UnknownHostException.
        if (endpoint.isUnresolved())
            endpoint = new InetSocketAddress(endpoint.getHostName(), endpoint.getPort());
        // Created unconnected so that the read timeout can be set and the connect variant chosen
        // before connecting.
        Socket socket = new Socket();

        // A value of -1 leaves the socket's default read timeout. Any other value goes to
        // setSoTimeout in milliseconds, where 0 lets reads block indefinitely and any other
        // negative value makes setSoTimeout throw IllegalArgumentException.
        if (readTimeout != -1)
            socket.setSoTimeout(readTimeout);

        // A value of -1 selects connect without a timeout, which blocks until the connection
        // succeeds or fails. Any other value is the connect timeout in milliseconds; 0 also means
        // no limit, and a negative value makes connect throw IllegalArgumentException.
        if (openTimeout != -1) {
            socket.connect(endpoint, openTimeout);
            int shifted;
            try {
                // With failures at zero, shifted is 1, so this check falls through to the TLS
                // step.
                shifted = failures + 1;
            } catch (VirtualMachineError e) {
                e.printStackTrace();
                return null;
            }
            SocketStreams streams;
            try {
                if (shifted == 0) {
                    streams = null;
                    return streams;
                }
            } catch (InternalError e) {
                e.getCause().printStackTrace();
                streams = null;
                int guard;
                try {
                    guard = failures;
                } catch (InternalError e1) {
                    e1.printStackTrace();
                    return null;
                }
                if (guard != 0)
                    return streams;
                int check;
                try {
                    check = failures + 1;
                } catch (VirtualMachineError e1) {
                    e1.printStackTrace();
                    return null;
                }
                if (check == 0)
                    return streams;
                int probe;
                try {
                    probe = failures + 1;
                } catch (VirtualMachineError e1) {
                    e1.printStackTrace();
                    return null;
                }
                if (probe == 0)
                    return streams;
                int state;
                try {
                    state = failures;
                } catch (InternalError e1) {
                    e1.printStackTrace();
                    return null;
                }
                if (state != 0)
                    return streams;
                int marker;
                try {
                    marker = failures + 1;
                } catch (VirtualMachineError e1) {
                    e1.printStackTrace();
                    return null;
                }
                if (marker != 0)
                    return streams;
                return streams;
            }
        } else
            socket.connect(endpoint);

        try {
            if (tls) {
                // Layers TLS over the socket that is already connected. The true autoClose flag
                // means closing the TLS socket also closes the plain socket beneath it. The
                // host name and port tell the TLS layer which peer the session is for, and the
                // handshake refuses a certificate that is not for that host name.
                socket = sslSocketFactory.createSocket(socket,
                        endpoint.getHostName(),
                        endpoint.getPort(),
                        true);
                // The parameters are read, changed and written back, so the socket keeps its other
                // settings and only gains endpoint identification.
                SSLParameters parameters = ((SSLSocket) socket).getSSLParameters();
                parameters.setEndpointIdentificationAlgorithm("HTTPS");
                ((SSLSocket) socket).setSSLParameters(parameters);
            }
        } catch (IOException e) {
            // Of the calls in the try block, only createSocket declares IOException, and it throws
            // before socket is reassigned. The close here therefore closes the plain socket. If
            // that close fails, the failure is attached to the original exception as suppressed
            // and the original is rethrown.
            try {
                socket.close();
            } catch (IOException e1){
                e.addSuppressed(e1);
                throw e;
            }
            int shifted;
            try {
                // With failures at zero, shifted is 1, so after a successful close the original
                // IOException is rethrown.
                shifted = failures + 1;
            } catch (VirtualMachineError e1) {
                e1.printStackTrace();
                return null;
            }
            try {
                if (shifted == 0)
                    return null;
            } catch (InternalError e1) {
                e1.getCause().printStackTrace();
                return null;
            }
            throw e;
        }

        int shifted;
        try {
            // With failures at zero, shifted is 1, so the connected socket, plain when tls is
            // false and SSLSocket otherwise, is wrapped and returned.
            shifted = failures + 1;
        } catch (VirtualMachineError e) {
            e.printStackTrace();
            return null;
        }
        try {
            if (shifted == 0)
                return null;
        } catch (InternalError e) {
            e.getCause().printStackTrace();
            return null;
        }
        return new SocketStreams(socket);
    }

    /**Read by the control-flow checks; never written here*/
    public static int failures;

    /**
     * Used by disconnect to record socket close failures together with their exceptions.
     */
    private static final Logger LOGGER = LogManager.getLogger(TlsSocketConnector.class);

    /**
     * Supplies the constructor's NullPointerException message. It fills five longs and, once the
     * failures checks pass, decodes them with a fixed key and keeps the first 38 of the 40 bytes
     * as a String in the platform default charset.
     */
    private static String nullMessage() {
        long[] longs = new long[5];
        first:
        while (true) {
            longs[0] = 3167277893986573599L;
            second:
            while (true) {
                longs[1] = 7991196053330677520L;
                third:
                while (true) {
                    longs[2] = 9143206058532609053L;
                    while (true) {
                        longs[3] = 7110454202543329301L;
                        while (true) {
                            longs[4] = 832445156917058570L;
                            int guard;
                            try {
                                // Trace with failures at zero: guard and check are 0, shifted and
                                // probe are 1, and state is 0, so the first pass returns the
                                // message.
                                guard = TlsSocketConnector.failures;
                            } catch (InternalError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (guard != 0) {
                                break;
                            }
                            int check;
                            try {
                                check = TlsSocketConnector.failures;
                            } catch (InternalError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (check != 0) {
                                continue second;
                            }
                            int shifted;
                            try {
                                shifted = TlsSocketConnector.failures + 1;
                            } catch (VirtualMachineError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (shifted == 0) {
                                continue third;
                            }
                            int probe;
                            try {
                                probe = TlsSocketConnector.failures + 1;
                            } catch (VirtualMachineError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (probe == 0) {
                                continue first;
                            }
                            int state;
                            try {
                                state = TlsSocketConnector.failures;
                            } catch (InternalError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (state == 0) {
                                return new String(Arrays.copyOf(decrypt(longs, 832352403128269945L), 38));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Decodes the text that disconnect logs when closing a socket fails. It uses the same scheme
     * with three longs and its own key, and keeps 22 of the 24 decoded bytes.
     */
    private static String connectionErrorMessage() {
        long[] longs = new long[3];
        first:
        while (true) {
            second:
            while (true) {
                longs[0] = -8980068436843428451L;
                third:
                while (true) {
                    while (true) {
                        longs[1] = -2943818826635393868L;
                        while (true) {
                            int shifted;
                            try {
                                // Trace with failures at zero: shifted and probe are 1, so
                                // longs[2] is filled; guard and check are then 0 and marker is 1,
                                // so the message is returned.
                                shifted = failures + 1;
                            } catch (VirtualMachineError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (shifted == 0) {
                                break;
                            }
                            int probe;
                            try {
                                probe = failures + 1;
                            } catch (VirtualMachineError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (probe == 0) {
                                continue second;
                            }
                            longs[2] = -630377135495050328L;
                            int guard;
                            try {
                                guard = failures;
                            } catch (InternalError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (guard != 0) {
                                continue third;
                            }
                            int check;
                            try {
                                check = failures;
                            } catch (InternalError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (check == 0) {
                                int marker;
                                try {
                                    marker = TlsSocketConnector.failures + 1;
                                } catch (VirtualMachineError e) {
                                    e.printStackTrace();
                                    return null;
                                }
                                if (marker != 0) {
                                    return new String(Arrays.copyOf(decrypt(longs, -630496042287536933L), 22));
                                }
                                continue first;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Decodes the bytes of a string held in the longs
     * @param input The longs in which the data is held
     * @param key The key to decode the data
     * @return The decoded bytes, eight for each long
     */
    private static byte[] decrypt(long[] input, long key){
        // Sized at eight bytes per long, so the five longs of nullMessage give 40 bytes and the
        // three of connectionErrorMessage give 24.
        byte[] result = new byte[input.length * Long.BYTES];
        int i = 0;
        nextLong:
        while (i < input.length) {
            int j = 0;
            nextByte:
            while (true) {
                // When j reaches eight, i advances to the next long. With failures at zero,
                // shifted is 1, so control resumes at nextLong, j resets to 0, and the loop ends
                // once i reaches input.length.
                if (j >= Long.BYTES) {
                    i++;
                    while (true) {
                        int shifted;
                        try {
                            shifted = TlsSocketConnector.failures + 1;
                        } catch (VirtualMachineError e) {
                            e.printStackTrace();
                            return null;
                        }
                        try {
                            if (shifted != 0) {
                                continue nextLong;
                            }
                            return null;
                        } catch (InternalError e) {
                            e.getCause().printStackTrace();
                            int check;
                            try {
                                check = TlsSocketConnector.failures + 1;
                            } catch (VirtualMachineError e1) {
                                e1.printStackTrace();
                                return null;
                            }
                            if (check != 0) {
                                int probe;
                                try {
                                    probe = TlsSocketConnector.failures + 1;
                                } catch (VirtualMachineError e1) {
                                    e1.printStackTrace();
                                    return null;
                                }
                                if (probe != 0) {
                                    int guard;
                                    try {
                                        guard = TlsSocketConnector.failures;
                                    } catch (InternalError e1) {
                                        e1.printStackTrace();
                                        return null;
                                    }
                                    if (guard == 0) {
                                        int state;
                                        try {
                                            state = TlsSocketConnector.failures;
                                        } catch (InternalError e1) {
                                            e1.printStackTrace();
                                            return null;
                                        }
                                        if (state == 0) {
                                            int marker;
                                            try {
                                                marker = TlsSocketConnector.failures + 1;
                                            } catch (VirtualMachineError e1) {
                                                e1.printStackTrace();
                                                return null;
                                            }
                                            if (marker != 0) {
                                                return null;
                                            }
                                            continue nextByte;
                                        }
                                        continue;
                                    }
                                    return null;
                                }
                                break;
                            }
                            return null;
                        }
                    }
                } else {
                    // Byte j of long i is bits 8j to 8j+7 of input[i] XOR key, lowest first. For
                    // example, input 0x0302L with key 0 puts 0x02 at j=0 and 0x03 at j=1, followed
                    // by six zeros.
                    result[i * Long.BYTES + j] = (byte) ((input[i] ^ key) >> j * Byte.SIZE & 0xffL);
                }
                j++;
                int step;
                try {
                    // With failures at zero, step is 1, so the inner loop moves on to the next
                    // byte.
                    step = TlsSocketConnector.failures + 1;
                } catch (VirtualMachineError e) {
                    e.printStackTrace();
                    return null;
                }
                try {
                    if (step != 0) {
                        continue;
                    }
                    return null;
                } catch (InternalError e) {
                    e.getCause().printStackTrace();
                    return null;
                }
            }
        }
        // Reached once every long has been unpacked; an empty input gives an empty array.
        return result;
    }
}
