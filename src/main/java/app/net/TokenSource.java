package app.net;

/**
 * The interface Token source.
 */
public interface TokenSource {
    /**
     * Poll token.
     *
     * @return the next token, removed from the source.
     */
    Event poll();

    /**
     * Has token type boolean.
     *
     * @param type type of token to compare.
     * @return true if token type matches.
     */
    boolean hasTokenType(Event.Kind type);

    /**
     * Peek token.
     *
     * @return the token
     */
    Event peek();

}
