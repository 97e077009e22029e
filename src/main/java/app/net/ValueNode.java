package app.net;

public final class  ValueNode extends Binding {
    public ValueNode(Edge start, Edge stop) {
        super(start, stop); }

    /**
     * This node always reports the Value kind and carries nothing beyond its marks.
     */
    @Override
    public Binding.BindingKind getKind() {
        return BindingKind.Value;
    }
}
