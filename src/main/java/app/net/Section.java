package app.net;

/**
 * A named section of keyed values; a value may itself be a section.
 */
@Deprecated
public interface Section {

    Object get(String key);

    /**
     * For a key whose value is itself a section.
     */
    Section getSection(String key);

    String getName();

    void put(String key, Object value);

}
