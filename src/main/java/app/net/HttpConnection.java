package app.net;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import lombok.Getter;

/**
 * One HTTP exchange over a socket that TlsSocketConnector opens: the request goes out, then the
 * response's head is read and its body is read chunked or up to its Content-Length.
 */
public final class HttpConnection implements AutoCloseable {
	private final TlsSocketConnector connector = new TlsSocketConnector();
	private final SocketStreams streams;
	private final InputStream in;
	private InputStream body;
	@Getter
	private Input response;

	/**
	 * host may carry its own port, as a Host header does ("name:port"); port is used where it does
	 * not.
	 */
	public HttpConnection(String host, int port, boolean tls) throws IOException {
		this(host, port, tls, -1, -1);
	}

	/** Timeouts in milliseconds, -1 for none. */
	public HttpConnection(String host, int port, boolean tls, int connectTimeout, int readTimeout) throws IOException {
		int colon = host.indexOf(':');
		if (colon != -1) {
			port = Integer.parseInt(host.substring(colon + 1));
			host = host.substring(0, colon);
		}
		streams = connector.connect(new InetSocketAddress(host, port), tls, readTimeout, connectTimeout);
		in = new BufferedInputStream(streams.getInput());
	}

	public void send(HttpMessage request, byte... body) throws IOException {
		OutputStream out = streams.getOutput();
		request.writeTo(out);
		out.write(body);
		out.flush();
	}

	public Input receive() throws IOException {
		response = new Input();
		response.readFrom(in);
		String length = response.headers.getFirst("Content-Length");
		if ("chunked".equalsIgnoreCase(response.headers.getFirst("Transfer-Encoding"))) {
			body = new HexChunkedInputStream(in);
		} else if (length != null) {
			body = new ChecksumInputStream(new LimitedInputStream(in, Long.parseLong(length)));
		} else {
			body = in;
		}
		return response;
	}

	public byte[] getBody() throws IOException {
		return body.readAllBytes();
	}

	@Override
	public void close() {
		connector.disconnect(streams);
	}
}
