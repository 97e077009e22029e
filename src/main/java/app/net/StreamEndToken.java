package app.net;

import org.yaml.snakeyaml.error.Mark;

public final class StreamEndToken extends Token {

    public StreamEndToken (Mark start, Mark end) {
        super (start, end);
    }
    
    /**
     * Always StreamEnd; the start and end marks pass unchanged to Token.
     */
    @Override
    public Token.Kind getEventId () {
        return Kind.StreamEnd;
    }

}
