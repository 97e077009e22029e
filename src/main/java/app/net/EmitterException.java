/*
 * Error type that carries only a message, which is handed to BaseError.
 */
package app.net;

public class EmitterException extends BaseError {

	private static final long serialVersionUID = -8280070025452995908L;

	public EmitterException(final String message) {
		super(message);
	}
	
}
