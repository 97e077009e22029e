package app.net;

import org.yaml.snakeyaml.error.Mark;

/**
 * Token whose id is always Kind.DocumentStart; it holds only the two marks.
 */
public final class DocumentStartToken extends Token {

    @Override
    public Kind getEventId() {
        return Kind.DocumentStart;
    }

    /**
     * The marks pass to Token unchanged; no other state is kept.
     */
    public DocumentStartToken(final Mark startMark,
                              final Mark endMark) {
        super(startMark, endMark);
    }
}
