package app.net;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetSocketAddress;

public interface ConnectionFactory extends Closeable {
	
	void setListener(final SocketStreams listener);

	SocketStreams connect(final InetSocketAddress endpoint, final boolean tcpNoDelay, final int connectTimeLimit, final int timeout) throws IOException;
	
	/**
	 * Implementations report plain connections unless they override this.
	 */
	default boolean isSecure() {
		return false;
	}
	
}
