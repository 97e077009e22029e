package app.net;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.jupiter.api.Test;

class TlsSocketConnectorTest {

    @Test
    void closingTheTlsSocketClosesTheConnection() throws IOException {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
             TlsSocketConnector connector = new TlsSocketConnector()) {
            SocketStreams streams = connector.connect(new InetSocketAddress(InetAddress.getLoopbackAddress(),
                    server.getLocalPort()), true, -1, 5000);
            try (Socket peer = server.accept()) {
                peer.setSoTimeout(5000);
                connector.setListener(streams);
                assertEquals(-1, peer.getInputStream().read());
            }
        }
    }
}
