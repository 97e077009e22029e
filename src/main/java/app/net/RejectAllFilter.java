package app.net;

public final class RejectAllFilter implements TokenFilter2{

    @Override
    public boolean accepts(TypeDescriptor context) {
        // Refuses every context regardless of its contents, keeping no state.
        return false;
    }
}
