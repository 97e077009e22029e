/*
 * Returns only the data bytes of a stream that is split into chunks, each led by a line holding
 * its size in hex. Both read methods use up the current chunk first and then call readChunkHeader,
 * which reads the line after the previous chunk's data and then the next size line. A size of zero
 * marks the end, after which every read returns -1. A size line that is not hex, or a stream that
 * ends inside a chunk, raises IOException.
 */
package app.net;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import lombok.NonNull;

@Deprecated
public final class HexChunkedInputStream extends FilterInputStream {
	public HexChunkedInputStream(@NonNull InputStream in) {
		super(in);
	}
	
	/**
	 * Starts at -1 so that the first header read skips the separator line, and so that the first
	 * read finds the chunk used up.
	 */
	private int chunkSize = -1;
	private int chunkRead = 0;
	
	private boolean lastChunkReached;
	
	private boolean readChunkHeader() throws IOException {
		if(lastChunkReached) return false;
		
		// 初次不读空白行
		if(chunkSize != -1) LineReader.readLine(in);  // 空白行
		
		// This local shadows the field, so a zero size never overwrites the field's chunk size.
		int chunkSize;
		try {
			var headerSize = LineReader.readLine(in);
			// Parsed as base 16, so a line "1a" gives a chunk of 26 bytes.
			chunkSize = Integer.parseInt(headerSize, 16);
		} catch (NumberFormatException e) {
			throw new IOException(headerErrorText());
		}
		if(chunkSize == 0) {
			lastChunkReached = true;
			LineReader.readLine(in);  // 最后一个chunk也有一个空的数据
			
			return false;
		}
		this.chunkSize = chunkSize;
		this.chunkRead = 0;
		
		return true;
	}
	
	public int read() throws IOException {
		// 当前分块耗尽
		if(chunkRead >= chunkSize) {
			if(!readChunkHeader()) return -1;
		}
		
		int byteRead = in.read();
		if(byteRead == -1) throw new IOException(readErrorText());
		chunkRead++;
		
		return byteRead;
	}
	
	public int read(byte[] b, int off, int len) throws IOException {
		if(len < 0) throw new ArrayIndexOutOfBoundsException();

		int chunkLeft = chunkSize - chunkRead;
		if(chunkLeft < 1) {
			if(!readChunkHeader()) return -1;
			chunkLeft = chunkSize - chunkRead;
		}
		
		// Example: with len 100 and 26 bytes left in the chunk, at most 26 are read, so the next
		// size line is never returned as data.
		int realToRead = Math.min(len, chunkLeft);
		int byteRead = in.read(b, off, realToRead);
		
		if(byteRead == -1) throw new IOException(readErrorText());
		chunkRead += byteRead;
		
		return byteRead;
	}
	
	/**
	 * Reads at most 8192 bytes per call, so it may skip fewer than n, and 0 at the end of the
	 * stream.
	 */
	public long skip(long n) throws IOException {
		// Skips through read, so chunk headers are never counted as data.
		return n <= 0 ? 0 : Math.max(0, read(new byte[(int) Math.min(n, 8192)]));
	}
	
	public boolean markSupported() {
		return false;
	}
	
	private static String headerErrorText() {
		long[] words = new long[4];
		words[0] = -4207418883682181834L;
		words[1] = -8029860286654027977L;
		words[2] = -7953574816004679663L;
		words[3] = -1875652774169136361L;
		byte[] bytes = Arrays.copyOf(decode(words, -1875652774169136257L), 25);
		return new String(bytes, 0, 25);
	}
	
	private static String readErrorText() {
		long[] words = new long[6];
		words[0] = -711708486330374865L;
		words[1] = -928070409826684854L;
		words[2] = -5616408859133756386L;
		words[3] = -2280266530342782952L;
		words[4] = -5611887650918061809L;
		words[5] = -7891726547397776313L;
		byte[] bytes = Arrays.copyOf(decode(words, -7891726547397780118L), 42);
		return new String(bytes, 0, 42);
	}
	
	// 每个long与key异或后按小端序拆成8个字节
	private static byte[] decode(long[] words, long key) {
		// Eight output bytes for each input word.
		byte[] bytes = new byte[words.length * 8];
		for(int i = 0; i < words.length; i++) {
			for(int j = 0; j < 8; j++) {
				bytes[i * 8 + j] = (byte) (int) ((words[i] ^ key) >> j * 8 & 0xffL);
			}
		}
		return bytes;
	}
}
