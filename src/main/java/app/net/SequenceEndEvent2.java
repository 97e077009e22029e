package app.net;

/**
 * Adds no state; the SequenceEnd id alone identifies this event.
 */
public final class SequenceEndEvent2 extends NodeEvent {
  public SequenceEndEvent2(Edge rb, Edge re) {
    super(rb, re);
  }

  @Override
  public Source.TokenType getEventId() {
    return Source.TokenType.SequenceEnd;
  }
}
