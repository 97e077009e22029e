/*
 * Carries one YAML comment through the event stream: its snakeyaml comment type, its text and the
 * marks it spans.
 */
package app.net;

import org.yaml.snakeyaml.comments.CommentType;
import org.yaml.snakeyaml.error.Mark;

/**
 * A comment event: its type, its text and the marks it spans.
 */
public final class CommentEvent extends Event {
    private final CommentType commentType;
    private final String value;

    public CommentEvent(CommentType commentType, String value, Mark startMark, Mark endMark) {
        super(startMark, endMark);
        this.commentType = commentType;
        this.value = value;
    }

    @Override
    public Kind getType() {
        // The kind is Comment whatever the comment type.
        return Kind.Comment;
    }

    public CommentType getCommentType() {
        return commentType;
    }

    public String getValue() {
        return value;
    }
}
