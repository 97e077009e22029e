package app.net;

import org.yaml.snakeyaml.comments.CommentType;
import org.yaml.snakeyaml.error.Mark;

/**
 * A comment event: its type, its text and the marks it spans.
 */
public final class CommentToken extends Source {
    private final CommentType config;
    private final String label;

    public CommentToken(CommentType config, String label, Mark primary, Mark secondary) {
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
