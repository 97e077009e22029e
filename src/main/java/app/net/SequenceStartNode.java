package app.net;

import org.yaml.snakeyaml.DumperOptions;

/**
 * Marks the start of a sequence; every argument goes to TaggedEntry unchanged.
 */
public final class SequenceStartNode extends TaggedEntry {
   @Override
   public Source.TokenType getType() {
      return Source.TokenType.SequenceStart;
   }

   public SequenceStartNode(String value, String anchor, boolean implicit, Edge startMark, Edge endMark, DumperOptions.FlowStyle batchOptions) {
      super(value, anchor, implicit, startMark, endMark, batchOptions);
   }
}
