package app.net;

import org.yaml.snakeyaml.error.Mark;

/**
 * Token whose id is always BindingKind.DocumentStart; it holds only the two marks.
 */
public final class DocumentStartToken extends Binding {

    @Override
    public BindingKind getEventId() {
        return BindingKind.DocumentStart;
    }

    public DocumentStartToken(final Mark startMark,
                              final Mark endMark) {
        super(startMark, endMark);
    }
}
