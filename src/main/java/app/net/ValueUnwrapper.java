package app.net;

/** Turns a node of the data tree into its plain content. */
public final class ValueUnwrapper {
    private ValueUnwrapper() {
    }

    public static Object unwrap(final Object value) {
        // Unwraps one level only: a Descriptor holding a Descriptor returns the inner one. Null
        // passes through.
        return value instanceof Descriptor ? ((Descriptor<?>) value).getContent() : value;
    }
}
