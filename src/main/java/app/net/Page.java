package app.net;

import lombok.Value;

/** A changelog entry: when (ISO local date-time), what, and its tags, one a line. */
@Value
public class Page {
    String timestamp;
    String text;
    String tags;

    /**
     * All three values are taken from the entry's string map as they are.
     */
    public Page(Bundle entry) {
        timestamp = entry.strings().get("timestamp");
        text = entry.strings().get("text");
        tags = entry.strings().get("tags");
    }
}
