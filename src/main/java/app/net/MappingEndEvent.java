/*
 * Event whose type is MappingEnd; it passes both source marks straight to its parent class.
 */
package app.net;

import org.yaml.snakeyaml.error.Mark;

public final class MappingEndEvent extends CollectionEndEvent {

    public MappingEndEvent(Mark startMark, Mark endMark) {
        super(startMark, endMark);
    }

    @Override
    public Kind getEventType() {
        return Kind.MappingEnd;
    }

}
