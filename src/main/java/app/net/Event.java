package app.net;

import org.yaml.snakeyaml.error.Mark;

/**
 * Base of the parser's events: a kind and the two marks the event spans. The text form is the
 * class name with the parts that {@link #render()} names.
 */
public abstract class Event {

    public enum Kind {
        Alias, Comment, DocumentStart, MappingEnd, MappingStart, SequenceEnd, SequenceStart, StreamEnd, StreamStart
    }

    private final Mark startMark;
    private final Mark endMark;

    public Event(Mark startMark, Mark endMark) {
        this.startMark = startMark;
        this.endMark = endMark;
    }

    public Mark getStartMark() {
        return startMark;
    }

    public Mark getEndMark() {
        return endMark;
    }

    public boolean hasTokenType(Kind type) {
        // Goes through getType, so the answer is only as good as the override that ends the getter
        // chain.
        return getType() == type;
    }

    /**
     * Subclasses return the parts shown between the parentheses; the default is empty.
     */
    protected String render() {
        return "";
    }

    @Override
    public String toString() {
        // For example, a CommentEvent prints <app.net.CommentEvent()>.
        return "<" + getClass().getName() + "(" + render() + ")>";
    }

    // The events name their kind getter in five ways. Each name asks the next, so the one an event
    // overrides answers for all five.
    public Kind tokenType() {
        return getTokenType();
    }

    public Kind getTokenType() {
        return getType();
    }

    public Kind getType() {
        return getEventId();
    }

    public Kind getEventId() {
        return getEventType();
    }

    /**
     * When a subclass overrides none of the five, this cycle recurses until StackOverflowError.
     */
    public Kind getEventType() {
        return tokenType();
    }
}
