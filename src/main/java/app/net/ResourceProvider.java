package app.net;

/**
 * An HTTP message together with the layout it is given.
 */
@Deprecated
public interface ResourceProvider {

    ByteSlice getPrimary();

    HttpMessage getSecondary();
}
