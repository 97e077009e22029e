package app.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import lombok.NonNull;

@Deprecated
public class SocketStreams 
{
	/**
	 * Socket underlying the I/O streams. 
	 */
	private final Socket socket; 
	
	/**
	 * Stream to read-in data coming from the socket. 
	 */
	private final InputStream input;
	
	/**
	 * Stream to write-out data to the socket. 
	 */
	private final OutputStream output;

	public static int guard;
	
	/**
	 * Returns the socket's input stream. 
	 */
	public InputStream getInput() {
		return input;
	}
	
	/**
	 * Returns the socket's output stream. 
	 */
	public OutputStream getOutput() {
		return output;
	}

	private static String decodeMessage() {
		// Five longs unpack to 40 bytes, cut to 37 for the message.
		long[] x = new long[5];x[0] = -6093983247256526757L;x[1] = -6473698440984809637L;x[2] = -5892739324702891768L;x[3] = -5682268845694865596L;x[4] = -4445714123379842808L;return (String) new String(java.util.Arrays.copyOf(unpackBytes(x, -4445713761991094488L),37));
	}

	/**
	 * XORs each value with the mask and splits it into 8 bytes, lowest byte first.
	 */
	private static byte[] unpackBytes(long[] val, long maskVal) {
		byte[] retn = new byte[val.length * 8];
		for (int i = 0; i < val.length; i++) { 
			for (int j = 0; j < 8; j++) {
				retn[(i) * 8 + j] = (byte) ((val[i] ^ maskVal) >> (j * 8) & 0xFF);
			}
		}
		return retn;
	}
	
	/**
	 * Wraps the given socket and obtains its streams. 
	 * 
	 * @param s
	 * @throws IOException
	 */
	
	public SocketStreams(@NonNull Socket s) throws IOException
	{
		// A null socket is rejected before getInputStream is reached.
		if (s == null) {
			throw new NullPointerException(decodeMessage());
		}
		socket = s; 
		// Both streams are fetched once here, so the getters always return these same instances. A
		// closed or unconnected socket makes this throw IOException.
		input = socket.getInputStream();
		output = socket.getOutputStream(); 
		
	}
	
	/**
	 * Returns the underlying socket. 
	 * @return
	 */
	
	public Socket getSocket()
	{
		return socket; 
	}
	
}
