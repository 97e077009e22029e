/*
 * Drives SocksClient against Socks5Peer, and against a raw socket that plays a misbehaving proxy.
 * A connect must return the address the destination sees and relay bytes both ways. Protocol
 * failures must surface as ProtocolException.
 */
package app.net;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.jupiter.api.Test;

class SocksClientTest {
    private static final InetAddress LOOPBACK = InetAddress.getLoopbackAddress();

    /** Connects through the proxy, checks the bound address and carries bytes both ways. */
    private static void connectThrough(String user, String password, boolean byName) throws IOException {
        try (ServerSocket destination = new ServerSocket(0, 1, LOOPBACK);
             Socks5Peer proxy = new Socks5Peer(user, password);
             Socket socket = new Socket(LOOPBACK, proxy.port())) {
            int port = destination.getLocalPort();
            // An unresolved address makes the client send the host as a name for the proxy to
            // resolve; a resolved one makes it send the IP address.
            InetSocketAddress target = byName ? InetSocketAddress.createUnresolved(LOOPBACK.getHostAddress(), port)
                    : new InetSocketAddress(LOOPBACK, port);
            InetSocketAddress bound = user == null ? SocksClient.connect(socket, target)
                    : SocksClient.connect(socket, target, user, password);
            try (Socket accepted = destination.accept()) {
                // The peer reports the target socket's local address, which is the same endpoint
                // the destination sees as its remote side.
                assertEquals(accepted.getRemoteSocketAddress(), bound);
                socket.getOutputStream().write(new byte[] {1, 2, 3});
                // Bytes are checked in each direction, which shows the relay works both ways.
                assertArrayEquals(new byte[] {1, 2, 3}, accepted.getInputStream().readNBytes(3));
                accepted.getOutputStream().write(4);
                assertEquals(4, socket.getInputStream().read());
            }
        }
    }

    @Test
    void connectsWithoutLogin() throws IOException {
        connectThrough(null, null, false);
    }

    @Test
    void connectsWithLoginByName() throws IOException {
        connectThrough("user", "secret", true);
    }

    @Test
    void refusesWrongLogin() throws IOException {
        try (Socks5Peer proxy = new Socks5Peer("user", "secret");
             Socket socket = new Socket(LOOPBACK, proxy.port())) {
            // The peer answers status 1 to the wrong password and closes, and the client must
            // report that as a protocol failure.
            assertThrows(ProtocolException.class,
                    () -> SocksClient.connect(socket, new InetSocketAddress(LOOPBACK, 1), "user", "wrong"));
        }
    }

    /** The proxy's answers are written before the client asks. */
    @Test
    void refusesBadVersionAndFailedReply() throws IOException {
        // The first answer carries version 4 instead of 5; the second accepts method 0 and then
        // replies 1, a failure code, to the connect request.
        for (byte[] answers : new byte[][] {{4, 0}, {5, 0, 5, 1, 0}}) {
            try (ServerSocket server = new ServerSocket(0, 1, LOOPBACK);
                 Socket socket = new Socket(LOOPBACK, server.getLocalPort());
                 Socket proxy = server.accept()) {
                // The answers wait in the client's receive buffer, which is enough because the
                // client reads each one only after writing its own request.
                proxy.getOutputStream().write(answers);
                assertThrows(ProtocolException.class,
                        () -> SocksClient.connect(socket, new InetSocketAddress(LOOPBACK, 1)));
            }
        }
    }
}
