package app.net;

import org.yaml.snakeyaml.error.Mark;

/**
 * Abstract event that adds no state beyond the start and end marks.
 */
public abstract class CollectionEndEvent extends Event {
    /**
     * No fields of its own; the marks live in Event.
     */
    public CollectionEndEvent(Mark startMark, Mark endMark) {
        super(startMark, endMark);
    }
}
