/*
 * Interface for checking token kinds, reading two tokens, and resetting state.
 */
package app.net;

public interface Endpoint {

    public boolean accepts(Token.Kind... kinds);

    public Token getPrimary();

    public Token getSecondary();

    public void reset();

}
