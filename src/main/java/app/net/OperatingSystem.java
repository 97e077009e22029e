package app.net;

import java.nio.file.Paths;
import java.util.Locale;
import java.util.Set;

/**
 * The platform the launcher runs on, read once from the JVM's os.name.
 */
public enum OperatingSystem {
    LINUX, WINDOWS, OSX;

    public static final OperatingSystem currentOs = detect();

    private static final Set<String> SUPPORTED_ARCHITECTURES = Set.of("amd64", "x86_64", "aarch64");

    private static OperatingSystem detect() {
        // Locale.ROOT keeps the lower-casing free of locale rules, such as the Turkish dotless i.
        String name = System.getProperty("os.name").toLowerCase(Locale.ROOT);
        if (name.startsWith("windows")) {
            return WINDOWS;
        }
        // Any name that starts with neither "windows" nor "mac" counts as LINUX, other Unix
        // systems included.
        return name.startsWith("mac") ? OSX : LINUX;
    }

    /**
     * The java executable of the running JVM; on Windows a windowed start takes javaw, which opens
     * no console.
     */
    public static String commandFor(boolean windowed) {
        // Outside Windows the name has no extension. The path is <java.home>/bin/<executable> of
        // the running JVM.
        String executable = currentOs != WINDOWS ? "java" : windowed ? "javaw.exe" : "java.exe";
        return Paths.get(System.getProperty("java.home"), "bin", executable).toString();
    }

    /**
     * True when the JVM runs on a 64-bit architecture that the launcher and the game are built for.
     */
    public static boolean isSupported() {
        // Values such as "amd64" and "aarch64" pass; a 32-bit "x86" gives false.
        return SUPPORTED_ARCHITECTURES.contains(System.getProperty("os.arch").toLowerCase(Locale.ROOT));
    }

    public static boolean isLinux() {
        return currentOs == LINUX;
    }
}
