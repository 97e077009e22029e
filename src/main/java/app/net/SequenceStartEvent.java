package app.net;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.error.Mark;

/**
 * Marks the start of a sequence; every argument goes to CollectionStartEvent unchanged.
 */
public final class SequenceStartEvent extends CollectionStartEvent {
   @Override
   public Event.Kind getType() {
      return Event.Kind.SequenceStart;
   }

   public SequenceStartEvent(String anchor, String tag, boolean implicit, Mark startMark, Mark endMark, DumperOptions.FlowStyle flowStyle) {
      super(anchor, tag, implicit, startMark, endMark, flowStyle);
   }
}
