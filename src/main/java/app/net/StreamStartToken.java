/*
 * Token with no state of its own whose getEventType always reports Kind.StreamStart; both marks go
 * to Token.
 */
package app.net;

import org.yaml.snakeyaml.error.Mark;

public final class StreamStartToken extends Token {
    @Override // app.net.Token
    public Kind getEventType() {
        return Kind.StreamStart;
    }

    public StreamStartToken(Mark startMark, Mark endMark) {
        super(startMark, endMark);
    }
}
