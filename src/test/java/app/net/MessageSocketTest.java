/*
 * Before each test, connects a MessageReader to a loopback ServerSocket, so the accepted socket
 * can send raw frames and read what the client writes. send builds unmasked server frames with the
 * payload length in a single byte. receive checks a client frame's first byte and mask bit and
 * then unmasks its payload. The tests cover fragmented text, control frames and the two extended
 * length forms. They also cover the errors for a stray continuation, an unexpected frame type and
 * a closed stream.
 */
package app.net;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The WebSocket client parts against a peer that writes and reads raw RFC 6455 frames on loopback. */
class MessageSocketTest {
    private ServerSocket server;
    private MessageReader reader;
    private Socket peer;

    @BeforeEach
    void connect() throws IOException {
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        // The client connects before accept runs, and its connection waits in the server's backlog
        // until the accept below.
        reader = new MessageReader(new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort()));
        peer = server.accept();
    }

    @AfterEach
    void close() throws IOException {
        reader.close();
        peer.close();
        server.close();
    }

    /** A server frame: unmasked, payload under 126 bytes. */
    private void send(int head, String data) throws IOException {
        // The first byte carries FIN and the opcode, for example 0x81 for a final text frame.
        peer.getOutputStream().write(head);
        // The character count is used as the length byte, so only ASCII data under 126 bytes fits.
        peer.getOutputStream().write(data.length());
        peer.getOutputStream().write(data.getBytes(UTF_8));
    }

    /** A client frame: must be masked. */
    private static byte[] receive(InputStream in, int head) throws IOException {
        // The first byte is compared whole: FIN, the reserved bits and the opcode.
        assertEquals(head, in.read());
        int second = in.read();
        assertTrue((second & 0x80) != 0, "masked");
        int length = second & 0x7F;
        if (length >= 126)
            length = (int) new java.math.BigInteger(1, in.readNBytes(length == 126 ? 2 : 8)).longValue();
        byte[] mask = in.readNBytes(4), data = in.readNBytes(length);
        for (int i = 0; i < data.length; i++)
            data[i] ^= mask[i % 4];
        return data;
    }

    @Test
    void readsTextMessagesWholeAndSkipsBinaryOnes() throws IOException {
        // A binary frame and its final continuation form one message, which readMessage must skip.
        send(0x02, "bi");
        send(0x80, "n");
        // Hel, l and o form one text message: a non-final text frame, a non-final continuation and
        // a final continuation.
        send(0x01, "Hel");
        send(0x00, "l");
        send(0x80, "o");
        send(0x81, "again");
        assertEquals("Hello", reader.readMessage(UTF_8));
        assertEquals("again", reader.readMessage());
    }

    @Test
    void sendsMaskedFramesAndReadsTheAnswers() throws IOException {
        reader.write(FrameFactory.text("hi"));
        reader.write(FrameFactory.binary(new byte[] {1, 2}));
        reader.write(FrameFactory.ping(new byte[] {7}));
        // Close status 1000 in two big-endian bytes, 0x03E8.
        reader.write(FrameFactory.create(Frame.Opcode.CLOSE, new byte[] {3, (byte) 0xE8}));
        InputStream in = peer.getInputStream();
        assertArrayEquals("hi".getBytes(UTF_8), receive(in, 0x81));
        assertArrayEquals(new byte[] {1, 2}, receive(in, 0x82));
        assertArrayEquals(new byte[] {7}, receive(in, 0x89));
        assertArrayEquals(new byte[] {3, (byte) 0xE8}, receive(in, 0x88));

        // 0x8A is a final pong, and \7 is its one-byte payload of value 7.
        send(0x8A, "\7");
        assertArrayEquals(new byte[] {7}, reader.expect(Frame.Opcode.PONG).data());
        send(0x88, "\3");
        Frame close = reader.readFrame();
        assertEquals(Frame.Opcode.CLOSE, close.getContentType());
        assertTrue(close.isFinal());
    }

    @Test
    void longPayloadsUseTheExtendedLengths() throws IOException {
        for (int size : new int[] {300, 70000}) {
            ByteArrayOutputStream wire = new ByteArrayOutputStream();
            // 300 needs the 2-byte length form, and 70000 is over 65535, so it needs the 8-byte
            // form.
            FrameFactory.binary(new byte[size]).writeTo(wire);
            assertEquals(size, receive(new ByteArrayInputStream(wire.toByteArray()), 0x82).length);
            // The same bytes are parsed back by Frame, so the reader also handles a masked frame.
            Frame frame = new Frame(Frame.Opcode.TEXT);
            frame.readFrom(new ByteArrayInputStream(wire.toByteArray()));
            assertEquals(size, frame.data().length);
        }
    }

    @Test
    void refusesStrayContinuationWrongTypeAndEndOfStream() throws IOException {
        // A final continuation with no message started must be refused.
        send(0x80, "x");
        assertThrows(IOException.class, () -> reader.readMessage(UTF_8));
        // A ping arriving where a pong is expected is refused.
        send(0x89, "");
        assertThrows(IOException.class, () -> reader.expect(Frame.Opcode.PONG));
        // Half-closing the peer's output ends the reader's input, which must surface as
        // EndOfInputException.
        peer.shutdownOutput();
        assertThrows(EndOfInputException.class, reader::readFrame);
    }
}
