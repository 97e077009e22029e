package app.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import lombok.ToString;

/**
 * An HTTP message: its header fields and its protocol version. The start line, and so the message's
 * text form, belongs to the request (HttpRequestLine) or the response (Input).
 */
@ToString
public abstract class HttpMessage {
	public final CaseInsensitiveMultimap headers = new CaseInsensitiveMultimap();

	public String version = "HTTP/1.1";

	public abstract void writeTo(OutputStream stream) throws IOException;

	public abstract void readFrom(InputStream stream) throws IOException;
}
