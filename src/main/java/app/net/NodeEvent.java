package app.net;

import org.yaml.snakeyaml.error.Mark;

/**
 * Abstract Event2 subclass that adds no state beyond the start and end marks.
 */
public abstract class NodeEvent extends Source {
    public NodeEvent(Mark startMark, Mark endMark) {
        super(startMark, endMark);
    }
}
