/*
 * Token with no state of its own whose getEventType always reports Kind.FlowEntry.
 */
package app.net;

import org.yaml.snakeyaml.error.Mark;

public final class FlowEntryToken extends Token {
    @Override // app.net.Token
    public Kind getEventType() {
        return Kind.FlowEntry;
    }

    public FlowEntryToken(Mark startMark, Mark endMark) {
        super(startMark, endMark);
    }
}
