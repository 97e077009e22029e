/*
 * Token for the start of a YAML flow mapping, covering the two given marks and reporting kind
 * FlowMappingStart.
 */
package app.net;

import org.yaml.snakeyaml.error.Mark;

/** 流映射开始记号. */
public final class FlowMappingStartToken extends Token {

  public FlowMappingStartToken(Mark startMark, Mark endMark) {
    super(startMark, endMark);
  }

  @Override
  public Kind getEventId() {
    return Kind.FlowMappingStart;
  }
}
