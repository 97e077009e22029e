/*
 * Checks that CipherSocketOne and CipherSocketThree carry encoded bytes while still looking plain
 * to their user. roundTrip connects a wrapped client socket to a raw server-side peer over
 * loopback. The client sends PLAIN, and the peer must see different bytes on the wire that decode
 * back to PLAIN. The peer then encodes PLAIN, and the client must read PLAIN back. PasswordCipher
 * is also checked for round trips and for refusing a wrong password.
 */
package app.net;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.Test;

/** Each cipher socket talks to a peer that sees the raw bytes on the wire. */
class CipherSocketTest {
    /**
     * The wire bytes are compared against these to prove that encoding happened in both
     * directions.
     */
    private static final byte[] PLAIN = "the same plain bytes".getBytes(UTF_8);

    /**
     * Wraps a freshly connected client socket in the cipher socket under test.
     */
    private interface Layer {
        Socket wrap(Socket socket) throws Exception;
    }

    /**
     * The peer's side of the encoding. When outgoing is true, it undoes what the client sent. When
     * false, it produces the bytes the client should decode back to the input.
     */
    private interface Coding {
        byte[] apply(byte[] data, boolean outgoing) throws Exception;
    }

    private static void roundTrip(Layer layer, Coding peerCoding) throws Exception {
        // Port 0 picks a free ephemeral port, and the backlog of 1 is enough for the single
        // client. The try block closes the server, the client and the peer in reverse order.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
             Socket socket = layer.wrap(new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort()));
             Socket peer = server.accept()) {
            OutputStream out = socket.getOutputStream();
            out.write(PLAIN);
            out.flush();
            // readNBytes works with PLAIN.length because both encodings produce one output byte
            // per input byte.
            byte[] wire = peer.getInputStream().readNBytes(PLAIN.length);
            assertFalse(Arrays.equals(PLAIN, wire));
            // Decoding the wire bytes proves they are PLAIN in disguise and not just arbitrary
            // changed bytes.
            assertArrayEquals(PLAIN, peerCoding.apply(wire, true));
            peer.getOutputStream().write(peerCoding.apply(PLAIN, false));
            byte[] answer = new byte[PLAIN.length];
            // readFully blocks until all bytes arrive, since a single read may return only part of
            // the decoded answer.
            new DataInputStream(socket.getInputStream()).readFully(answer);
            assertArrayEquals(PLAIN, answer);
        }
    }

    private static Cipher aes(int mode, int direction) throws GeneralSecurityException {
        // CFB8 with NoPadding encrypts byte by byte with no padding, so ciphertext length always
        // equals plaintext length.
        Cipher cipher = Cipher.getInstance("AES/CFB8/NoPadding");
        // The first IV byte is the direction number, so the client-to-peer and peer-to-client
        // streams use different IVs.
        cipher.init(mode, new SecretKeySpec(new byte[16], "AES"), new IvParameterSpec(new byte[] {(byte) direction, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}));
        return cipher;
    }

    @Test
    void cipherSocketOneCarriesEncryptedBytes() throws Exception {
        // The client encrypts with direction 1 and decrypts with direction 2. The peer mirrors
        // this: it decrypts direction 1 to read what the client sent and encrypts with direction 2
        // to answer.
        roundTrip(s -> new CipherSocketOne(s, new CipherInputStream(s.getInputStream(), aes(Cipher.DECRYPT_MODE, 2)),
                        new CipherOutputStream(s.getOutputStream(), aes(Cipher.ENCRYPT_MODE, 1))),
                (data, outgoing) -> outgoing ? aes(Cipher.DECRYPT_MODE, 1).doFinal(data) : aes(Cipher.ENCRYPT_MODE, 2).doFinal(data));
    }

    @Test
    void cipherSocketThreeCarriesXoredBytes() throws Exception {
        // XOR is its own inverse, so the peer uses the same XorInputStream both to undo direction
        // 1 and to produce direction-2 bytes for the client.
        roundTrip(s -> new CipherSocketThree(s, new XorInputStream(s.getInputStream(), new RandomInputStream(2)),
                        new XorOutputStream(s.getOutputStream(), new RandomInputStream(1))),
                (data, outgoing) -> new XorInputStream(new ByteArrayInputStream(data), new RandomInputStream(outgoing ? 1 : 2)).readAllBytes());
    }

    @Test
    void passwordCipherRoundTripsAndChecksThePassword() throws Exception {
        // The empty array checks that even zero bytes of data encrypt to something that decrypts
        // back to empty.
        for (byte[] data : new byte[][] {PLAIN, {}}) {
            byte[] encrypted = PasswordCipher.encrypt("password", data);
            assertArrayEquals(data, PasswordCipher.decrypt("password", encrypted));
            // A wrong password is refused with IllegalArgumentException, not by returning wrong
            // bytes.
            assertThrows(IllegalArgumentException.class, () -> PasswordCipher.decrypt("wrong", encrypted));
        }
    }
}
