package app.net;

/**
 * A comment event: its type, its text and the edges it spans.
 */
public final class CommentToken extends Source {
    private final CommentType config;
    private final String label;

    public CommentToken(CommentType config, String label, Edge primary, Edge secondary) {
        super(primary, secondary);
        this.config = config;
        this.label = label;
    }

    @Override
    public TokenType getType() {
        return TokenType.Comment;
    }

    public CommentType getConfig() {
        return config;
    }

    public String getLabel() {
        return label;
    }
}
