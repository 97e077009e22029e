package app.net;

/**
 * Create a customized exception via its message.
 */
@Deprecated
@FunctionalInterface
public interface ExceptionFactory {

    /**
     * Creates a customized exception.
     *
     * @param message A message of exception
     * @return A customized exception
     */
    RuntimeException create(String message);
}
