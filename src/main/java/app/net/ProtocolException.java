/*
 * An IOException that carries only a message.
 */
package app.net;

import java.io.IOException;

@Deprecated
public class ProtocolException extends IOException {
	public ProtocolException(String message)
	{
		super(message);
	}
}
