package app.net;

import lombok.Value;

/** The operating system part of a library rule: it holds on the system it names. */
@Value
public class NestedRule {
    String name;

    /**
     * A missing "name" leaves name null, and then no system matches.
     */
    public NestedRule(Bundle os) {
        name = os.strings().get("name");
    }

    public boolean matchesCurrentOs() {
        // Compares with the enum name, ignoring case: "osx" matches OSX, "macos" does not.
        return OperatingSystem.currentOs.name().equalsIgnoreCase(name);
    }
}
