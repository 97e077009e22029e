package app.net;

import java.util.List;

/**
 * A JSON array read by {@link JsonCodec}.
 */
public final class JsonArray {
    private final List<Object> list;

    JsonArray(List<Object> list) {
        this.list = list;
    }

    public List<Object> toList() {
        return list;
    }
}
