package app.net;

/** What a LibraryRule does when it applies. */
public enum AccessLevel {
    /**
     * A rule's outcome is one of these two; there is no neutral level.
     */
    ALLOW, DISALLOW
}
