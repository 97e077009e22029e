/*
 * Reads and writes an HTTP response's status line and headers, leaving the body on the stream.
 */
package app.net;

import java.io.BufferedWriter;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

import lombok.ToString;

/**
 * An HTTP response: the status line and the header fields. The body stays on the stream it came
 * with (see HttpConnection).
 */
@ToString(callSuper = true)
public class Input extends HttpMessage {
	public int status;
	public String reason = "";

	@Override
	public void writeTo(OutputStream stream) throws IOException {
		BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(stream, StandardCharsets.UTF_8));
		writer.write(version + ' ' + status + ' ' + reason + "\r\n");
		StreamUtil.writeProperties(headers, writer);
		writer.write("\r\n");
		writer.flush();
	}

	@Override
	public void readFrom(InputStream stream) throws IOException {
		String line = LineReader.readLine(stream);
		// A stream that ends before any status line throws EOFException.
		if (line == null) throw new EOFException();
		// A limit of 3 keeps spaces inside the reason: "HTTP/1.1 404 Not Found" gives status 404
		// and reason "Not Found".
		String[] parts = line.split(" ", 3);
		// A missing or non-numeric status becomes an IOException that carries the whole line.
		try {
			version = parts[0];
			status = Integer.parseInt(parts[1]);
		} catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
			throw new IOException("Malformed status line: " + line, e);
		}
		reason = parts.length > 2 ? parts[2] : "";
		StreamUtil.readProperties(headers, stream);
	}
}
