/*
 * End event of a YAML sequence, carrying its start and end marks and reporting kind SequenceEnd.
 */
package app.net;

import org.yaml.snakeyaml.error.Mark;

public final class SequenceEndEvent extends CollectionEndEvent {
  public SequenceEndEvent(Mark startMark, Mark endMark) {
    super(startMark, endMark);
  }

  @Override
  public Event.Kind getEventId() {
    return Event.Kind.SequenceEnd;
  }
}
