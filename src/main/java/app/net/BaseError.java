/*
 * Unchecked exception that passes a message, a cause, or both unchanged to RuntimeException.
 */
package app.net;

public class BaseError extends RuntimeException {

	public BaseError(Throwable cause) {
		super(cause);
	}

	private static final long 
		serialVersionUID = -4738336175050337570L;

	public BaseError(String descr) {
		super(descr);
	}

	public BaseError(String message, Throwable cause) {
		super(message, cause);
	}
}
