package app.net;

import org.yaml.snakeyaml.error.Mark;

/**
 * Base of the scanner's tokens: a kind and the two marks the token spans.
 */
public abstract class Token {

    public enum Kind {
        Alias, BlockEnd, BlockEntry, BlockMappingStart, BlockSequenceStart, Directive, DocumentEnd,
        DocumentStart, FlowEntry, FlowMappingEnd, FlowMappingStart, Key, Scalar, StreamEnd, StreamStart, Value
    }

    private final Mark start;
    private final Mark end;

    public Token(Mark start, Mark end) {
        this.start = start;
        this.end = end;
    }

    // The tokens name their kind getter in five ways. Each name asks the next, so the one a token
    // overrides answers for all five.
    public Kind getType() {
        // If a token overrides none of the five, these calls go round until StackOverflowError.
        return getKind();
    }

    public Kind getKind() {
        return kind();
    }

    public Kind kind() {
        return getEventId();
    }

    public Kind getEventId() {
        return getEventType();
    }

    public Kind getEventType() {
        return getType();
    }
}
