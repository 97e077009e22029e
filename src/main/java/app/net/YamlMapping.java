package app.net;

import java.util.Map;

/**
 * A JSON object read by {@link YamlCodec}.
 */
public final class YamlMapping {
    private final Map<String, Object> map;

    YamlMapping(Map<String, Object> map) {
        this.map = map;
    }

    public Map<String, Object> toMap() {
        return map;
    }
}
