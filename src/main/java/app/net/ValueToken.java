package app.net;

import org.yaml.snakeyaml.error.Mark;

public final class  ValueToken extends Token {
    public ValueToken(Mark start, Mark stop) {
        super(start, stop); }

    /**
     * This token always reports the Value kind and carries nothing beyond its marks.
     */
    @Override
    public Token.Kind getKind() {
        return Kind.Value;
    }
}
