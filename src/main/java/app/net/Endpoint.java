package app.net;

public interface Endpoint {

    /**
     * Varargs, so callers may pass any number of kinds, including none.
     */
    public boolean accepts(Binding.BindingKind... kinds);

    public Binding getPrimary();

    public Binding getSecondary();

    public void reset();

}
