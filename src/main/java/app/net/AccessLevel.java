package app.net;

/** What a library rule (Entry2) does when it applies. */
public enum AccessLevel {
    ALLOW, DISALLOW
}
