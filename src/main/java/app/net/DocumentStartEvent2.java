package app.net;

import org.yaml.snakeyaml.error.Mark;

/**
 * Event whose id is always BindingKind.DocumentStart; it holds only the two marks.
 */
public final class DocumentStartEvent2 extends Binding {

    @Override
    public BindingKind getEventId() {
        return BindingKind.DocumentStart;
    }

    public DocumentStartEvent2(final Mark startMark,
                               final Mark endMark) {
        super(startMark, endMark);
    }
}
