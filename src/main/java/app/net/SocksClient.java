/*
 * Performs the client side of a SOCKS5 handshake over an already connected socket and returns the
 * address the proxy reports in its connect reply. The public connect overloads validate the
 * credentials, wrap the socket streams, then call selectMethod, optionally authenticate, and
 * finally requestConnection, which writes the target with writeAddress and parses the reply with
 * readAddress. Each step flushes its request before blocking on the reply, so the steps must run
 * in this order on the same pair of streams. Every exception message is built at throw time by
 * XOR-decoding packed longs through toBytes.
 */
package app.net;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import lombok.NonNull;

@Deprecated
public final class SocksClient {
    // Client side of the SOCKS5 handshake: method selection, user/password authentication and CONNECT

    private static void authenticate(@NonNull DataInputStream input, @NonNull OutputStream out, @NonNull String userName,
                                     @NonNull String password) throws IOException {
        // Sub-negotiation version 1 of the username/password method, followed by the
        // length-prefixed user name and password.
        out.write(1);
        writeString(out, userName);
        writeString(out, password);
        // The stream passed in from connect is buffered, so without this flush the proxy never
        // receives the request and the read below blocks.
        out.flush();

        // The reply is exactly two bytes: the sub-negotiation version, then a status where only 0
        // means the credentials were accepted.
        int version = readUnsignedByte(input);
        int code = readUnsignedByte(input);

        if (version != 1)
            throw new ProtocolException(unexpectedVersionMessage() + version + unexpectedVersionSuffix());

        if (code != 0)
            throw new ProtocolException(replyCodeMessage() + code + continuationText());
    }

    /**
     * Callers pass the version byte of a reply, so this accepts only SOCKS version 5.
     */
    private static void checkReplyCode(int code) throws ProtocolException {
        if (code != 5) {
            throw new ProtocolException(errorPrefix() + code + errorSuffix());
        }
    }

    public static InetSocketAddress connect(@NonNull Socket socket, @NonNull InetSocketAddress destination) throws IOException {
        // With no credentials the handshake offers only method 0 (no authentication).
        return connect(socket, destination, null, null);
    }

    public static InetSocketAddress connect(@NonNull Socket socket, @NonNull InetSocketAddress destination, String user, String password) throws IOException {
        // Credentials must be both present or both absent; a user name with a null password is
        // rejected before any byte is sent.
        boolean username_null = user == null;
        boolean password_null = password == null;
        if (username_null != password_null)
            throw new IllegalArgumentException(credentialsMismatchMessage());

        // The limit matches the single length byte that writeString writes, though it counts
        // String characters rather than encoded bytes.
        if (user != null && user.length() > 255)
            throw new IllegalArgumentException(userNameTooLongMessage());

        if (password != null && password.length() > 255)
            throw new IllegalArgumentException(passwordTooLongMessage());

        final DataInputStream input = new DataInputStream(socket.getInputStream());
        // Buffering lets each request leave as one write when it is flushed.
        final BufferedOutputStream out = new BufferedOutputStream(socket.getOutputStream(), 512);

        // Method 2 is username/password; the proxy must pick the single method offered or
        // selectMethod throws before authentication starts.
        if (user != null) {
            selectMethod(input, out, 2);
            authenticate(input, out, user, password);
        } else {
            selectMethod(input, out, 0);
        }

        return requestConnection(input, out, destination);
    }

    /**
     * Each message builder decodes its longs into 8 bytes per long and keeps a prefix; here 4
     * longs give 32 bytes of which the first 26 become the text, decoded with the platform default
     * charset.
     */
    private static String errorPrefix() {
        return new String(toBytes(new long[]{
                9109488154433258560L, 8033982082274987632L, 7305244539924302439L, 722830240450792059L
        }, 722830240450800149L), 0, 26);
    }

    private static String unexpectedVersionSuffix() {
        return new String(toBytes(new long[]{
                542848603323451586L, 8353034495261936779L
        }, 8353034494471334126L), 0, 12);
    }

    private static String hostNameTooLongMessage() {
        return new String(toBytes(new long[]{
                -554037246176603948L, -990603802508863584L, -6980080916355760155L
        }, -6980080916355760256L), 0, 17);
    }

    private static String malformedAddressMessage() {
        return new String(toBytes(new long[]{
                -4755484003755937200L, -4752928801900185231L, -6260520824544743584L, -3715944617441469403L
        }, -3715944617441469435L), 0, 25);
    }

    private static byte[] readBytes(@NonNull DataInputStream input, int count) throws IOException {
        byte[] bytes = new byte[count];
        input.readFully(bytes);
        return bytes;
    }

    /**
     * No length is given, so all 24 decoded bytes of the three longs are kept.
     */
    private static String unsupportedAddressMessage() {
        return new String(toBytes(new long[]{
                -7473085014265211268L, -7475605020608930467L, -8118497256146121908L
        }, -1574794536375404503L));
    }

    private static String methodRejectedSuffix() {
        return new String(toBytes(new long[]{
                -678257996456714369L, -5007903896862785474L, -2962743361127942598L
        }, -2962743361127942561L), 0, 17);
    }

    /**
     * Unresolved hosts are sent as a domain name (type 3) so the proxy resolves them; resolved
     * addresses go out as type 1 for 4 bytes or type 4 for 16 bytes.
     */
    private static void writeAddress(@NonNull final OutputStream output, @NonNull final InetSocketAddress destination) throws IOException {
        if (destination.isUnresolved()) {
            output.write(3);
            String dest = destination.getHostName();
            if (dest.length() > 255) {
                throw new IllegalArgumentException(hostNameTooLongMessage());
            }
            writeString(output, dest);
        } else {
            byte[] raw = destination.getAddress().getAddress();
            if (raw.length == 4) {
                output.write(1);
            } else if (raw.length == 16) {
                output.write(4);
            } else {
                throw new IllegalArgumentException(unsupportedAddressMessage());
            }

            output.write(raw);
        }

        // The port is written big-endian: 8080 is 0x1F90, sent as 0x1F then 0x90.
        output.write(destination.getPort() >> 8);
        output.write(destination.getPort() & 0xff);
    }

    private static String requestFailedMessage() {
        return new String(toBytes(new long[]{
                -2904405121210805870L, -4133057632256484446L, -8958939566888132683L, -4126297877987028813L,
                -4132212107831506012L, -6642211735708988492L
        }, -6642211735711055929L), 0, 43);
    }

    private static String credentialsMismatchMessage() {
        return new String(toBytes(new long[]{
                7204584277142769627L, 7128494692494393587L, 3309723657620849893L, 8050889333485767154L,
                7186226719436620018L, 8050889377644973282L, 7186226719436620018L, 1006166533098934008L
        }, 980363414902857879L), 0, 63);
    }

    // XOR-decodes the packed longs with the key, low byte of each long first
    private static byte[] toBytes(long[] longs, long key) {
        byte[] bytes = new byte[longs.length * 8];
        for (int i = 0; i < longs.length; i++) {
            for (int j = 0; j < 8; j++) {
                // Byte j of a block is bits 8j to 8j+7 of the XORed long, so a long whose XOR ends
                // in 0x...0201 yields 0x01 then 0x02.
                bytes[i * 8 + j] = (byte) ((longs[i] ^ key) >> j * 8 & 0xffL);
            }
        }
        return bytes;
    }

    private static String userNameTooLongMessage() {
        return new String(toBytes(new long[]{
                -1674986065270339081L, -8093179597814429053L
        }, -8093199013635266909L), 0, 14);
    }

    private static String passwordTooLongMessage() {
        return new String(toBytes(new long[]{
                6118252263021116203L, 4749465937484473439L, 3712665286436262939L
        }, 3712665286436263039L), 0, 17);
    }

    private static String replyCodeMessage() {
        return new String(toBytes(new long[]{
                736206635481937548L, 1955300138463968444L, 6786222088370321579L, 1962611822304081837L,
                1242317408470019255L, 950708164267407543L, 9103161849516062893L
        }, 9103161849516054745L), 0, 50);
    }

    private static String continuationText() {
        return new String(toBytes(new long[]{
                3560644452773876625L, 4974953886508390360L
        }, 4974953887315817405L), 0, 12);
    }

    private static void writeString(@NonNull OutputStream output, @NonNull String text) throws IOException {
        byte[] sayBytes = text.getBytes(StandardCharsets.UTF_8);
        // write(int) keeps only the low 8 bits, so this length byte is correct only for up to 255
        // encoded bytes.
        output.write(sayBytes.length);
        output.write(sayBytes);
    }

    private static int readUnsignedByte(@NonNull DataInputStream input) throws IOException {
        // readByte throws EOFException if the proxy closes early; the mask turns a signed byte
        // such as -1 into 255.
        return input.readByte() & 0xff;
    }

    private static String errorSuffix() {
        return new String(toBytes(new long[]{
                5705019363921114530L, 4273680316196680171L
        }, 4273680317083751822L), 0, 12);
    }

    private static String unexpectedVersionMessage() {
        return new String(toBytes(new long[]{
                4222299670740437775L, 3140009680827220287L, 2419152351399481652L, 2347653231991899444L,
                2848676551430406185L, 5691417837659130677L
        }, 5691417837657056602L), 0, 43);
    }

    private static String methodRejectedMessage() {
        return new String(toBytes(new long[]{
                -7763676530048784467L, -8064291762242866289L, -8861483910488676727L
        }, -201097167546101012L));
    }

    /**
     * Greeting: version 5, a count of one, and the single method; the reply is a version byte then
     * the method the proxy chose.
     */
    private static void selectMethod(@NonNull DataInputStream input, @NonNull OutputStream out, int method) throws IOException {
        out.write(5);
        out.write(1); // one method
        out.write(method);
        out.flush();

        int version = readUnsignedByte(input);
        int chosenMethod = readUnsignedByte(input);

        checkReplyCode(version);

        // Any other chosen method, including a refusal, throws with the offered method in
        // hexadecimal.
        if (chosenMethod != method)
            throw new ProtocolException(methodRejectedMessage()
                    + Integer.toHexString(method) + methodRejectedSuffix());
    }

    private static InetSocketAddress requestConnection(@NonNull final DataInputStream input, @NonNull final OutputStream output,
                                                       @NonNull InetSocketAddress destination) throws IOException {

        // Request header for CONNECT; the destination address and port follow directly after the
        // reserved byte.
        output.write(5);      // Version
        output.write(1);      // Connect command
        output.write(0);      // Reserved
        writeAddress(output, destination);
        output.flush();

        // The reply mirrors the request: version, status (0 means success), reserved byte, then
        // the bound address and port.
        final int version = readUnsignedByte(input);
        final int rep = readUnsignedByte(input);
        checkReplyCode(version);

        if (rep != 0) {
            throw new ProtocolException(requestFailedMessage() + rep + continuationText());
        }

        // The reserved byte must be consumed so that readAddress starts at the address type.
        readUnsignedByte(input); // Reserved

        return readAddress(input);
    }

    private static InetSocketAddress readAddress(@NonNull final DataInputStream input) throws IOException {
        final int code;
        byte[] address;
        // For a domain reply the length comes from one extra byte: type 3, length 11, then 11 name
        // bytes, then the 2 port bytes.
        switch (code = readUnsignedByte(input)) {
            case 1:
                address = readBytes(input, 4);
                break; // IPv4
            case 3:
                address = readBytes(input, readUnsignedByte(input));
                break; // Domain name
            case 4:
                address = readBytes(input, 16);
                break; // IPv6
            default:
                throw new ProtocolException(malformedAddressMessage() + code);
        }

        // The port is read high byte first, matching writeAddress.
        final int p0 = readUnsignedByte(input) << 8;
        final int p1 = readUnsignedByte(input);

        if (code == 3) {
            // A domain reply is returned unresolved, so no DNS lookup happens here.
            return InetSocketAddress.createUnresolved(new String(address), p0 | p1);
        }
        // getByAddress builds the address from the raw 4 or 16 bytes without a lookup.
        return new InetSocketAddress(InetAddress.getByAddress(address), p0 | p1);
    }
}
