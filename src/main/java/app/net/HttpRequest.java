package app.net;

import java.io.IOException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import lombok.NonNull;
import lombok.Setter;
import lombok.experimental.Accessors;

/**
 * A request to an http or https address, built step by step and sent on the tree's own client:
 * HttpRequestLine over HttpConnection. send() gives the connection with the response read; its
 * body is left for the caller, and closing it closes the socket.
 */
@Setter
@Accessors(chain = true)
public final class HttpRequest {
	private final String url;
	/** In milliseconds, -1 for none. */
	private int connectTimeout = -1, readTimeout = -1;
	@NonNull
	private HttpMethod method = HttpMethod.GET;
	private byte[] body;
	private final Map<String, String> headers = new LinkedHashMap<>();

	private HttpRequest(String url) {
		this.url = url;
	}

	public static HttpRequest create(@NonNull String url) {
		return new HttpRequest(url);
	}

	public HttpRequest addHeader(@NonNull String name, @NonNull String value) {
		headers.put(name, value);
		return this;
	}

	public HttpConnection send() throws IOException {
		URL address = new URL(url);
		HttpRequestLine line = new HttpRequestLine();
		line.parseTarget(url);
		line.method = method.name();
		headers.forEach(line.headers::put);
		if (body != null) line.headers.put("Content-Length", String.valueOf(body.length));
		HttpConnection connection = new HttpConnection(address.getHost(),
				address.getPort() == -1 ? address.getDefaultPort() : address.getPort(),
				address.getProtocol().equals("https"), connectTimeout, readTimeout);
		try {
			connection.send(line, body == null ? new byte[0] : body);
			connection.receive();
			return connection;
		} catch (IOException | RuntimeException e) {
			connection.close();
			throw e;
		}
	}
}
