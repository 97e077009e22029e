package app.net;

/**
 * The kind of a node of the YAML tree.
 */
public enum FrameKind {
    scalar, sequence, mapping
}
