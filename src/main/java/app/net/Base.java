package app.net;

import org.yaml.snakeyaml.error.Mark;
import org.yaml.snakeyaml.nodes.NodeId;
import org.yaml.snakeyaml.nodes.Tag;

/**
 * Base of the YAML tree's nodes: the tag, the marks the node spans, its anchor and the type it is
 * to be built as.
 */
public abstract class Base {
    private final Tag tag;
    private final Mark start;
    private final Mark end;
    private String anchor;
    /**
     * Object.class until a caller names a more specific type to build.
     */
    private Class<?> declaredType = Object.class;
    /** True while the tag was resolved from the node's text rather than written out. */
    protected boolean resolved = true;

    /**
     * The tag and the marks are fixed here; only the anchor and the declared type change later.
     */
    public Base(Tag tag, Mark start, Mark end) {
        this.tag = tag;
        this.start = start;
        this.end = end;
    }

    public Tag getTag() {
        return tag;
    }

    public String getAnchor() {
        return anchor;
    }

    public void setDeclaredType(Class<? extends Object> type) {
        this.declaredType = type;
    }

    public abstract NodeId getNodeId();
}
