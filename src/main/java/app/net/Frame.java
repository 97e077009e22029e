/*
 * Builds, sends and reads one WebSocket frame: write collects payload bytes in a buffer, writeTo
 * sends the header, a fresh mask and the masked payload, and readFrom replaces the opcode, FIN
 * flag and buffer with those of the next frame on a stream.
 */
package app.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.util.Arrays;

import lombok.Getter;
import lombok.NonNull;
import lombok.Setter;

/**
 * One WebSocket frame (RFC 6455): its opcode, the FIN flag and the payload. Frames are written as a
 * client sends them, masked; frames are read masked or not.
 */
@Deprecated
public class Frame {

	public enum Opcode {
		CONTINUE(0), TEXT(1), BINARY(2), CLOSE(8), PING(9), PONG(10);

		/**
		 * The 4-bit opcode number carried in the low bits of the first header byte.
		 */
		private final int code;

		Opcode(int code) {
			this.code = code;
		}
	}

	/**
	 * One shared source, from which writeTo draws a new four-byte mask for each frame it sends.
	 */
	private static final SecureRandom masks = new SecureRandom();

	@Getter
	private Opcode contentType;
	/**
	 * FIN: set on the last frame of a message.
	 */
	@Setter
	private boolean flag;
	private final BufferAccessStream payload = new BufferAccessStream();

	public Frame(@NonNull Opcode contentType) {
		this.contentType = contentType;
	}

	public void write(byte[] data) {
		payload.write(data, 0, data.length);
	}

	public boolean isFinal() {
		return flag;
	}

	public byte[] data() {
		return payload.toByteArray();
	}

	public void writeTo(OutputStream out) throws IOException {
		final int length = payload.getCount();
		final byte[] mask = new byte[4];
		masks.nextBytes(mask);
		// FIN goes in the top bit and the opcode below it; the three reserved bits stay zero.
		out.write((flag ? 0x80 : 0) | contentType.code);
		// Every length byte carries the mask bit 0x80. For example, 300 bytes gives 126 followed
		// by 0x01 0x2C, and 70000 bytes gives 127 followed by eight big-endian bytes;
		// OutputStream.write keeps only the low 8 bits of each value.
		if (length < 126) {
			out.write(0x80 | length);
		} else if (length < 0x10000) {
			out.write(0x80 | 126);
			out.write(length >> 8);
			out.write(length);
		} else {
			out.write(0x80 | 127);
			for (int shift = 56; shift >= 0; shift -= 8)
				out.write((int) ((long) length >> shift));
		}
		out.write(mask);
		final byte[] masked = Arrays.copyOf(payload.getBuffer(), length);
		// Byte i is XORed with mask byte i & 3, so the four mask bytes repeat across the payload.
		for (int i = 0; i < length; i++)
			masked[i] ^= mask[i & 3];
		out.write(masked);
	}

	/**
	 * Replaces this frame's opcode, flag and payload with those of the next frame in the stream.
	 */
	public void readFrom(InputStream in) throws IOException {
		final byte[] head = readFully(in, 2);
		// Only the opcode bits are kept; the reserved bits are not checked.
		final int code = head[0] & 0x0F;
		contentType = Arrays.stream(Opcode.values()).filter(o -> o.code == code).findFirst()
				.orElseThrow(() -> new ProtocolException("Unknown opcode " + code));
		flag = (head[0] & 0x80) != 0;
		long length = head[1] & 0x7F;
		// A value of 126 means a 2-byte length follows and 127 means an 8-byte one, both
		// big-endian.
		if (length >= 126) {
			final byte[] extended = readFully(in, length == 126 ? 2 : 8);
			length = 0;
			for (byte b : extended)
				length = length << 8 | (b & 0xFF);
		}
		final byte[] mask = (head[1] & 0x80) != 0 ? readFully(in, 4) : null;
		// Math.toIntExact throws ArithmeticException for a length beyond int range.
		final byte[] data = readFully(in, Math.toIntExact(length));
		for (int i = 0; mask != null && i < data.length; i++)
			data[i] ^= mask[i & 3];
		payload.reset();
		write(data);
	}

	/**
	 * Receiving fewer bytes than asked means the stream ended mid-frame, which throws
	 * EndOfInputException.
	 */
	private static byte[] readFully(InputStream in, int count) throws IOException {
		final byte[] bytes = in.readNBytes(count);
		if (bytes.length < count)
			throw new EndOfInputException();
		return bytes;
	}
}
