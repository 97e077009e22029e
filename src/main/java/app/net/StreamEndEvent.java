package app.net;

public final class StreamEndEvent extends Binding {

    public StreamEndEvent (Edge start, Edge end) {
        super (start, end);
    }
    
    /**
     * Always StreamEnd; the start and end Edges pass unchanged to Binding.
     */
    @Override
    public Binding.BindingKind getEventId () {
        return BindingKind.StreamEnd;
    }

}
