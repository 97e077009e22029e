/*
 * Two-way frame channel. emit sends a frame, flush pushes pending output, readFrame pulls the next
 * incoming frame and close ends the channel. write combines emit with flush, and expect reads one
 * frame and rejects it unless its content type matches.
 */
package app.net;

import java.io.IOException;
import java.util.Arrays;

import lombok.NonNull;

public interface Emitter extends AutoCloseable {

    void emit (Frame value) throws IOException;

    @Override
    void close() throws IOException;

    public void flush() throws IOException;
	
	Frame readFrame() throws IOException;

	/**
	 * Reads the next frame and returns it only if its content type equals expectedType; otherwise
	 * throws IOException naming both types.
	 */
	default Frame expect(@NonNull Frame.Opcode expectedType) throws IOException {
		// Checked before reading, so a null type consumes no frame.
		if (expectedType == null)
			throw new NullPointerException(nullArgumentMessage());
		Frame payload = readFrame();
		// On a mismatch the frame has already been read and is not returned, so the caller loses
		// it.
		if (payload.getContentType() != expectedType)
			throw new IOException(ioMessagePart() + expectedType + separatorMessage() + payload.getContentType());
		return payload;
	}
    
    /**
     * flush runs only after emit returns normally; an IOException from emit skips it.
     */
    default void write (Frame value) throws IOException {
		emit(value);
		this.flush();
	}

	/**
	 * XORs each word with key and splits it into 8 bytes, lowest byte first. Two words give 16
	 * bytes, which callers cut to the length they need.
	 */
	private static byte[] expandBytes (long[] words, long key) {
        byte[] bytes = new byte[words.length * 8];
        for (int i = 0; i < words.length; i++) {
            for (int j = 0; j < 8; j++)
                bytes[i * 8 + j] = (byte) ((words[i] ^ key) >> (8 * j) & 0xff);
        }
        return bytes;
    }

	private static String nullArgumentMessage () {
		long[] words = new long[6];
		words[0] = 3372056257666970822L;
		words[1] = 7700572689972295159L;
		words[2] = 2634292742898675150L;
		words[3] = 7692969889098785484L;
		words[4] = 2634311416460048833L;
		words[5] = 5381387243065925846L;
		byte[] bytes = expandBytes(words, 5381387243064593571L);
		// Keeps 43 of the 48 unpacked bytes and decodes them with the platform default charset.
		return new String(Arrays.copyOf(bytes, 43), 0, 43);
	}

	private static String separatorMessage () {
		long[] words = new long[2];
		words[0] = 8084485178524988054L;
		words[1] = 1537589395579092890L;
		byte[] bytes = expandBytes(words, 1537624254147796918L);
		return new String(Arrays.copyOf(bytes, 14), 0, 14);
	}

	private static String ioMessagePart () {
		long[] words = new long[2];
		words[0] = -156748704040016328L;
		words[1] = -7370587736337457571L;
		byte[] bytes = expandBytes(words, -7370587736337457539L);
		return new String(Arrays.copyOf(bytes, 9), 0, 9);
	}
}
