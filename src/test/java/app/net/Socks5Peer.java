/*
 * Runs the SOCKS5 exchange byte by byte on a daemon thread that the constructor starts, so a test
 * needs only port() to connect and close() to stop. Every check that fails ends the session by
 * returning, which closes the client socket. A read past the end of a single byte, or any I/O
 * error, ends it silently.
 */
package app.net;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * A SOCKS5 proxy for tests on loopback: serves one client, asks for the login when it has one,
 * connects to the destination, answers with the bound address and then relays both ways.
 */
final class Socks5Peer implements AutoCloseable {
    /**
     * Port 0 takes a free port, and a backlog of 1 fits the single client.
     */
    private final ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
    private final String user, password;

    Socks5Peer(String user, String password) throws IOException {
        this.user = user;
        this.password = password;
        Thread thread = new Thread(this::serve);
        thread.setDaemon(true);
        thread.start();
    }

    int port() {
        return server.getLocalPort();
    }

    private void serve() {
        try (Socket client = server.accept()) {
            DataInputStream in = new DataInputStream(client.getInputStream());
            OutputStream out = client.getOutputStream();
            // Method 0 is no authentication and method 2 is username and password; the client must
            // offer exactly that one method.
            int method = user == null ? 0 : 2;
            in.readUnsignedByte();
            byte[] offered = in.readNBytes(in.readUnsignedByte());
            boolean offeredMethod = offered.length == 1 && offered[0] == method;
            // 0xFF tells the client that none of its methods is acceptable, and the session then
            // ends.
            out.write(new byte[] {5, (byte) (offeredMethod ? method : 0xFF)});
            if (!offeredMethod)
                return;
            if (user != null) {
                in.readUnsignedByte();
                String name = new String(in.readNBytes(in.readUnsignedByte()), UTF_8);
                String secret = new String(in.readNBytes(in.readUnsignedByte()), UTF_8);
                boolean ok = user.equals(name) && password.equals(secret);
                out.write(new byte[] {1, (byte) (ok ? 0 : 1)});
                if (!ok)
                    return;
            }
            // Skips the version, command and reserved bytes, so every request is treated as a
            // connect.
            in.readNBytes(3);
            int type = in.readUnsignedByte();
            // Address type 3 is a length-prefixed name resolved here; type 1 reads four bytes, and
            // any other type reads sixteen.
            InetAddress host = type == 3 ? InetAddress.getByName(new String(in.readNBytes(in.readUnsignedByte()), UTF_8))
                    : InetAddress.getByAddress(in.readNBytes(type == 1 ? 4 : 16));
            try (Socket target = new Socket(host, in.readUnsignedShort())) {
                out.write(new byte[] {5, 0, 0, 1});
                out.write(target.getLocalAddress().getAddress());
                // The port goes big-endian: 50000 is 0xC350, written as 0xC3 then 0x50.
                out.write(new byte[] {(byte) (target.getLocalPort() >> 8), (byte) target.getLocalPort()});
                // Client-to-target bytes are copied on their own daemon thread while this thread
                // copies target-to-client; when the target ends its stream, both sockets close.
                Thread up = new Thread(() -> {
                    try {
                        in.transferTo(target.getOutputStream());
                    } catch (IOException ignored) {
                    }
                });
                up.setDaemon(true);
                up.start();
                target.getInputStream().transferTo(out);
            }
        } catch (IOException ignored) {
        }
    }

    @Override
    public void close() throws IOException {
        server.close();
    }
}
