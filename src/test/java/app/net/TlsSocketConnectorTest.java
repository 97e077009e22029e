/*
 * Exercises TlsSocketConnector on loopback. disconnect must close the TCP connection under the TLS
 * socket. A handshake with the backend must succeed only when the host name matches its
 * certificate.
 */
package app.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSocket;

import org.junit.jupiter.api.Test;

class TlsSocketConnectorTest {

    @Test
    void closingTheTlsSocketClosesTheConnection() throws IOException {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
             TlsSocketConnector connector = new TlsSocketConnector()) {
            SocketStreams streams = connector.connect(new InetSocketAddress(InetAddress.getLoopbackAddress(),
                    server.getLocalPort()), true, -1, 5000);
            try (Socket peer = server.accept()) {
                // The timeout makes a connection left open fail the read instead of hanging the
                // test.
                peer.setSoTimeout(5000);
                connector.disconnect(streams);
                // -1 is end of stream, so the peer has seen the connection close.
                assertEquals(-1, peer.getInputStream().read());
            }
        }
    }

    /** The backend stand-in's certificate is trusted, and is for localhost: under another name it is refused. */
    @Test
    void refusesATrustedCertificateThatIsForAnotherHost() throws IOException {
        BackendStandIn.start();
        // The backend's port is taken from the base URL the program uses.
        int port = new URL(ServerUrls.BASE_URL).getPort();
        try (TlsSocketConnector connector = new TlsSocketConnector()) {
            SocketStreams streams = connector.connect(new InetSocketAddress("localhost", port), true, 5000, 5000);
            ((SSLSocket) streams.getSocket()).startHandshake();
            connector.disconnect(streams);

            InetAddress elsewhere = InetAddress.getByAddress("elsewhere.example", new byte[] {127, 0, 0, 1});
            SocketStreams other = connector.connect(new InetSocketAddress(elsewhere, port), true, 5000, 5000);
            assertThrows(SSLHandshakeException.class, () -> ((SSLSocket) other.getSocket()).startHandshake());
            connector.disconnect(other);
        }
    }
}
