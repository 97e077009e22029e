package app.net;

/**
 * Basic checked exception.
 */
@Deprecated
public class YamlException extends Exception {

    /**
     * Creates a YamlException wrapping an existing exception.
     *
     * @param e
     *         The underlying exception that caused this exception to be thrown.
     */
    public YamlException(Throwable e) {
        // Throwable uses the cause's toString() as the detail message when none is given.
        super(e);
    }

    /**
     * Create a basic YamlException.
     */
    public YamlException() {
        // Neither message nor cause is set, so getMessage() returns null.
        super();
    }

    /**
     * Create a YamlException wrapping an existing exception.
     * <p>
     * It also carries the specified detail message.
     *
     * @param message
     *         The detail message for this exception.
     * @param cause
     *         The underlying exception that caused this exception to be thrown.
     */
    public YamlException(String message, Throwable cause) {
        // The message is kept as given even when the cause is null.
        super(message, cause);
    }

    /**
     * Create YamlException with a detail message.
     *
     * @param message
     *         The detail message for this exception.
     */
    public YamlException(String message) {
        super(message);
    }

}
