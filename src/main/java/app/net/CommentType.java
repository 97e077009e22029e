package app.net;

/**
 * Where a comment stands: on a blank line, on a line of its own, or after a value.
 */
public enum CommentType {
    BLANK_LINE, BLOCK, IN_LINE
}
