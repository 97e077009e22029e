/*
 * Token for a flow mapping's end; it keeps its marks and always reports FlowMappingEnd.
 */
package app.net;

import org.yaml.snakeyaml.error.Mark;

public final class FlowMappingEndToken extends Token {

    public FlowMappingEndToken (Mark start, Mark end) {
        super (start, end);
    }

    @Override
    public Token.Kind getEventId () {
        return Kind.FlowMappingEnd;
    }

}
