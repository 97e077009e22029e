/*
 * Closeable source of socket stream pairs: connect opens one to an endpoint, optionally over TLS
 * with read and connect timeouts, and disconnect releases it.
 */
package app.net;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetSocketAddress;

public interface ConnectionFactory extends Closeable {
	
	void disconnect(final SocketStreams streams);

	SocketStreams connect(final InetSocketAddress endpoint, final boolean tls, final int readTimeout, final int connectTimeout) throws IOException;
	
	/**
	 * Reports false unless an implementation overrides it.
	 */
	default boolean isSecure() {
		return false;
	}
	
}
