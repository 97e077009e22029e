package app.net;

import org.yaml.snakeyaml.nodes.Tag;

public interface TokenFilter2 {

  /**
   * Returns true when this filter accepts the given tag.
   */
  boolean accepts(Tag tag);
}
