package app.net;

/** 流映射开始记号. */
public final class FlowMappingStartToken extends Binding {

  /**
   * Adds no state; the FlowMappingStart kind alone identifies this token.
   */
  public FlowMappingStartToken(Edge rb, Edge re) {
    super(rb, re);
  }

  @Override
  public BindingKind getEventId() {
    return BindingKind.FlowMappingStart;
  }
}
