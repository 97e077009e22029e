package app.net;

import java.util.Map;

/**
 * Something written out as the map of its attributes; deep takes in those of nested holders.
 */
public interface AttributeHolder {
    Map<String, Object> getAttributes(boolean deep);
}
