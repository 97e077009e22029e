package app.net;

public class TextException extends BaseError {

	/**
	 * Fixed so serialized instances stay readable while the class shape stays compatible.
	 */
	private static final long serialVersionUID = -8280070025452995908L;

	public TextException(final String message) {
		super(message);
	}
	
}
