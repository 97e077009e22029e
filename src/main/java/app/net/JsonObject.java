package app.net;

import java.util.Map;

/**
 * A JSON object read by {@link JsonCodec}.
 */
public final class JsonObject {
    private final Map<String, Object> map;

    JsonObject(Map<String, Object> map) {
        this.map = map;
    }

    public Map<String, Object> toMap() {
        return map;
    }
}
