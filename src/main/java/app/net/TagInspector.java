package app.net;

import org.yaml.snakeyaml.nodes.Tag;

public interface TagInspector {

  /**
   * Returns true when this filter accepts the given tag.
   */
  boolean accepts(Tag tag);
}
