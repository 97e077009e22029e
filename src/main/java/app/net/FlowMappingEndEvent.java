package app.net;

public final class FlowMappingEndEvent extends Binding {

    public FlowMappingEndEvent (Edge start, Edge end) {
        super (start, end);
    }

    /**
     * Always FlowMappingEnd; the class adds nothing beyond this event id.
     */
    @Override
    public Binding.BindingKind getEventId () {
        return BindingKind.FlowMappingEnd;
    }

}
