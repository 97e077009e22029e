package app.net;

import org.yaml.snakeyaml.error.Mark;

public class ParsedEvent extends Payload2 {
    private static final long VERSION_ID = 2146314636913113935L;

    protected ParsedEvent(String anchor, Mark mark) {
        // The anchor argument fills the tag slot. The anchor and start mark are passed as null.
        this(null, null, anchor, mark);
    }

    protected ParsedEvent(String anchor, Mark startMark,
                          String tag, Mark endMark) {
        super(anchor, startMark, tag, endMark);
    }
}
