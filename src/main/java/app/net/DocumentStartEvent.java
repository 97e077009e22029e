/*
 * Immutable event for the start of a document, holding whether the start was explicit, the version
 * and the tag map. The marks go to the superclass, the fields are set once in the constructor and
 * only read through getters.
 */
package app.net;

import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.error.Mark;

/**
 * Marks the beginning of a document.
 */
public final class DocumentStartEvent extends Event {

    private final boolean explicit;
    private final DumperOptions.Version version;
    private final Map<String, String> tags;

    public Map<String, String> getTags() {
        return tags;
    }

    @Override
    public Kind getEventId() {
        // Always DocumentStart, whatever the field values.
        return Kind.DocumentStart;
    }

    /**
     * <code>true</code> if the document start is explicit.
     *
     * @return <code>true</code> if explicit.
     */
    public boolean isExplicit() {
        return explicit;
    }

    public DumperOptions.Version getVersion() {
        return version;
    }

    public DocumentStartEvent(
            Mark startMark, Mark endMark,
            boolean explicit,
            DumperOptions.Version version, Map<String, String> tags
    ) {
        super(startMark, endMark);
        this.explicit = explicit;
        this.version = version;
        // The caller's map reference is stored uncopied, so later changes show through getTags.
        this.tags = tags;
    }
}
