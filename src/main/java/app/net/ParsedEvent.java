package app.net;

public class ParsedEvent extends Payload2 {
    private static final long VERSION_ID = 2146314636913113935L;

    protected ParsedEvent(String anchor, Edge mark) {
        // The anchor argument fills the tag slot. The anchor and start mark are passed as null.
        this(null, null, anchor, mark);
    }

    protected ParsedEvent(String anchor, Edge startMark,
                          String tag, Edge endMark) {
        super(anchor, startMark, tag, endMark);
    }
}
