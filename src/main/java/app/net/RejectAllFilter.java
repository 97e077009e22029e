package app.net;

import org.yaml.snakeyaml.nodes.Tag;

public final class RejectAllFilter implements TagInspector{

    @Override
    public boolean accepts(Tag tag) {
        // Refuses every tag regardless of its value, keeping no state.
        return false;
    }
}
