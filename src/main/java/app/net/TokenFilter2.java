package app.net;

public interface TokenFilter2 {

  /**
   * Returns true when this filter accepts the given parent context.
   */
  boolean accepts(TypeDescriptor parent);
}
