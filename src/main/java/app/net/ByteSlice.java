package app.net;

/**
 * The layout a ResourceProvider gives its message; DEFAULT is the plain one.
 */
@Deprecated
public final class ByteSlice {
    /**
     * The class holds no state, so one shared instance serves as the default.
     */
    public static final ByteSlice DEFAULT = new ByteSlice();
}
