package app.net;

import java.util.List;

/**
 * A JSON array read by {@link YamlCodec}.
 */
public final class YamlSequence {
    private final List<Object> list;

    YamlSequence(List<Object> list) {
        this.list = list;
    }

    public List<Object> toList() {
        return list;
    }
}
