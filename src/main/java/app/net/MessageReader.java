/*
 * Reads frames from a socket through its superclass and returns the next complete text message as
 * a string. readMessage drops frames until a text frame starts a message, skipping whole binary
 * messages on the way. It then joins the text frame with its continuation frames and decodes the
 * bytes. Error messages are rebuilt at run time from long arrays by expandBytes.
 */
package app.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import lombok.NonNull;

/**
 * Reads text messages assembled from frames; binary and other frames are skipped.
 */
@Deprecated
public class MessageReader extends MessageSocket {
    public static int guard;

    public MessageReader(@NonNull Socket socket) {
        super(socket);

        if (socket == null)
            throw new NullPointerException(nullArgumentMessage());
    }

    /**
     * Five words expand to 40 bytes, of which the first 37 form the message.
     */
    private static String nullArgumentMessage() {
        long[] words = new long[5];
        words[0] = -8791774701592413954L;
        words[1] = -8595040267317331970L;
        words[2] = -9175999349205927507L;
        words[3] = -6938917362400741407L;
        words[4] = -1378906928284468819L;
        byte[] bytes = Arrays.copyOf(expandBytes(words, -1378907324026841203L), 37);
        return new String(bytes, 0, 37);
    }

    private static String unexpectedContinuationMessage() {
        long[] words = new long[4];
        words[0] = 1610387210694291017L;
        words[1] = 3129462559267546233L;
        words[2] = 1106523989010011474L;
        words[3] = 7078070724889837689L;
        byte[] bytes = Arrays.copyOf(expandBytes(words, 7078070724889837596L), 25);
        return new String(bytes, 0, 25);
    }

    private static String nullCharsetMessage() {
        long[] words = new long[5];
        words[0] = -7005030158605957946L;
        words[1] = -2605836797134643252L;
        words[2] = -3759544499761869631L;
        words[3] = -2910113531764031287L;
        words[4] = -4702554949195952938L;
        byte[] bytes = Arrays.copyOf(expandBytes(words, -4702523974754128731L), 38);
        return new String(bytes, 0, 38);
    }

    public String readMessage(@NonNull Charset charset) throws IOException {
        if (charset == null) {
            throw new NullPointerException(nullCharsetMessage());
        }
        Frame payload;
        // Any opcode other than continue, text or binary is dropped, and the loop reads another
        // frame.
        while (true) {
            payload = readFrame();
            // A continuation frame cannot open a message, so one arriving here ends the read with
            // an error.
            if (payload.getContentType() == Frame.Opcode.CONTINUE) {
                throw new IOException(unexpectedContinuationMessage());
            }
            if (payload.getContentType() == Frame.Opcode.TEXT) {
                break;
            }
            if (payload.getContentType() == Frame.Opcode.BINARY) {
                // Binary messages are skipped together with their continuation frames
                while (!payload.isFinal()) {
                    payload = expect(Frame.Opcode.CONTINUE);
                }
            }
        }

        // A final first frame holds the whole message, so it is decoded without a buffer.
        if (payload.isFinal()) {
            return new String(payload.data(), charset);
        }
        // The bytes of all frames are decoded together at the end, so a multi-byte character split
        // across two frames still decodes as one.
        ByteArrayOutputStream stream = new ByteArrayOutputStream(payload.data().length);
        stream.write(payload.data());
        while (!payload.isFinal()) {
            payload = expect(Frame.Opcode.CONTINUE);
            stream.write(payload.data());
        }
        return stream.toString(charset.name());
    }

    /**
     * Each word is XORed with key and split into 8 bytes, low byte first, so word i fills bytes 8i
     * to 8i+7.
     */
    private static byte[] expandBytes(long[] words, long key) {
        byte[] bytes = new byte[words.length * 8];
        for (int i = 0; i < words.length; i++) {
            for (int j = 0; j < 8; j++)
                bytes[i * 8 + j] = (byte) ((words[i] ^ key) >> j * 8 & 0xffL);
        }
        return bytes;
    }

    public String readMessage() throws IOException {
        return readMessage(StandardCharsets.UTF_8);
    }

}
