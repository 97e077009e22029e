package app.net;

import lombok.Getter;

/**
 * A game version's bundle as the backend describes it: the index of its files, where they are
 * served (label), and the paths that each step of FileVerifier.syncDirectory leaves alone.
 */
@Getter
public final class FileEntry {
    private final Record2 indexCopy;
    /** Kept when not in the index. */
    private final Scope primaryHandle;
    /** Not downloaded when missing. */
    private final Scope tailHandle;
    /** Not overwritten when changed. */
    private final Scope midHandle;
    private final String label;

    public FileEntry(Bundle bundle) {
        indexCopy = new Record2(bundle.sections().get("index"));
        primaryHandle = new Scope(bundle.sections().get("delete"));
        tailHandle = new Scope(bundle.sections().get("download"));
        midHandle = new Scope(bundle.sections().get("overwrite"));
        label = bundle.strings().get("label");
    }
}
