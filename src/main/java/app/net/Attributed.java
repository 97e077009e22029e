/*
 * Deprecated Section contract whose attributes can be set singly or in bulk, merged, copied and
 * nested.
 */
package app.net;

import java.util.Map;

@Deprecated
public interface Attributed extends Section {

    @Override
    void put (String key, Object value);
    void addChild (Attributed child);
    Attributed copy();
    void putAll (Map<String, Object> attribs);
    void merge (Attributed partial);
    EmitterOptions getOptions();

}
