package app.net;

import java.util.List;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.error.Mark;
import org.yaml.snakeyaml.nodes.Tag;

/**
 * A node that holds other nodes or pairs of them, written in flow or block style.
 */
public abstract class BaseItemList<T> extends Base {
    private final DumperOptions.FlowStyle flowStyle;

    public BaseItemList(Tag tag, Mark start, Mark end, DumperOptions.FlowStyle flowStyle) {
        super(tag, start, end);
        // The style is fixed at construction and chooses flow or block writing.
        this.flowStyle = flowStyle;
    }

    public abstract List<T> collectItems();
}
