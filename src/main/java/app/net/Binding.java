package app.net;

import org.yaml.snakeyaml.error.Mark;

/**
 * Base of the scanner's tokens: a kind and the two marks the token spans.
 */
public abstract class Binding {

    public enum BindingKind {
        Alias, BlockEnd, BlockEntry, BlockMappingStart, BlockSequenceStart, Directive, DocumentEnd,
        DocumentStart, FlowEntry, FlowMappingEnd, FlowMappingStart, Key, Scalar, StreamEnd, StreamStart, Value
    }

    private final Mark start;
    private final Mark end;

    public Binding(Mark start, Mark end) {
        this.start = start;
        this.end = end;
    }

    // The tokens name their kind getter in five ways. Each name asks the next, so the one a token
    // overrides answers for all five.
    public BindingKind getType() {
        return getKind();
    }

    public BindingKind getKind() {
        return kind();
    }

    public BindingKind kind() {
        return getEventId();
    }

    public BindingKind getEventId() {
        return getEventType();
    }

    public BindingKind getEventType() {
        return getType();
    }
}
