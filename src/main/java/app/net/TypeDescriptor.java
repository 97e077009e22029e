package app.net;

import org.yaml.snakeyaml.nodes.Tag;

import lombok.EqualsAndHashCode;
import lombok.RequiredArgsConstructor;

/**
 * The tag of a node of the YAML tree; its text form is the tag itself.
 */
@RequiredArgsConstructor
@EqualsAndHashCode
public final class TypeDescriptor {
    /** The merge key's tag. */
    public static final TypeDescriptor BOOLEAN_TYPE = new TypeDescriptor(Tag.MERGE.getValue());
    public static final TypeDescriptor DOUBLE_TYPE = new TypeDescriptor(Tag.MAP.getValue());
    public static final TypeDescriptor LONG_TYPE = new TypeDescriptor(Tag.SEQ.getValue());

    private final String value;

    @Override
    public String toString() {
        return value;
    }
}
