package app.net;

import lombok.Getter;

/**
 * A game version's bundle as the backend describes it: the index of its files, where they are
 * served (label), and the paths that each step of FileVerifier.syncDirectory leaves alone.
 */
@Getter
public final class FileEntry {
    private final FileIndex index;
    /** Kept when not in the index. */
    private final Scope deleteFilter;
    /** Not downloaded when missing. */
    private final Scope downloadFilter;
    /** Not overwritten when changed. */
    private final Scope overwriteFilter;
    private final String label;

    /**
     * Each of the four sections feeds its own object, and the label is read as plain text.
     */
    public FileEntry(Bundle bundle) {
        // FileIndex throws NullPointerException when this section is null.
        index = new FileIndex(bundle.sections().get("index"));
        deleteFilter = new Scope(bundle.sections().get("delete"));
        downloadFilter = new Scope(bundle.sections().get("download"));
        overwriteFilter = new Scope(bundle.sections().get("overwrite"));
        label = bundle.strings().get("label");
    }
}
