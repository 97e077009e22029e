/*
 * Checks that HexChunkedInputStream skips only chunk data, so that chunk sizes and the CRLFs
 * between chunks are never counted or returned, and that it reports end of stream after the
 * terminating zero-size chunk.
 */
package app.net;

import static java.nio.charset.StandardCharsets.US_ASCII;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.junit.jupiter.api.Test;

class ChunkedBodyTest {

    @Test
    void skipsChunkDataOnlyAndReadsOn() throws IOException {
        InputStream body = new HexChunkedInputStream(new ByteArrayInputStream(
                "5\r\nHello\r\n6\r\n World\r\n0\r\n\r\n".getBytes(US_ASCII)));
        // The data is "Hello" + " World". Skipping 7 bytes drops "Hello W" across the chunk
        // boundary and leaves "orld".
        body.skipNBytes(7);
        assertEquals("orld", new String(body.readAllBytes(), US_ASCII));
        // At the end of the body, skip returns 0 instead of reading past the final chunk.
        assertEquals(0, body.skip(1));
    }
}
