package app.net;

import org.yaml.snakeyaml.error.Mark;

public final class  ValueNode extends Binding {
    public ValueNode(Mark start, Mark stop) {
        super(start, stop); }

    /**
     * This node always reports the Value kind and carries nothing beyond its marks.
     */
    @Override
    public Binding.BindingKind getKind() {
        return BindingKind.Value;
    }
}
