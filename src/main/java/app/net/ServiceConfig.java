package app.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;
import java.util.UUID;

import lombok.Getter;

/**
 * What this build is: its name and version from build.properties, which Maven fills in, whether
 * it is a beta build, the platform it runs on and the id of this run.
 */
@Getter
public final class ServiceConfig {
    /**
     * Loaded while the class initializes. A read failure surfaces as ExceptionInInitializerError,
     * and later uses fail with NoClassDefFoundError.
     */
    public static final ServiceConfig DEFAULT = load();

    private final String name;
    private final String version;
    /**
     * Holds the beta flag; Lombok exposes it as isEnabled().
     */
    private final boolean enabled;
    private final String platform = OperatingSystem.currentOs.name();
    /**
     * New for each JVM, since DEFAULT is built only once.
     */
    private final UUID sessionId = UUID.randomUUID();

    private ServiceConfig(String name, String version, boolean beta) {
        this.name = name;
        this.version = version;
        this.enabled = beta;
    }

    private static ServiceConfig load() {
        Properties properties = new Properties();
        try (InputStream in = ResourceLoader.open("/build.properties")) {
            properties.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // A missing name or version stays null. Beta is true only for "true" in any case; a
        // missing value gives false.
        return new ServiceConfig(properties.getProperty("name"), properties.getProperty("version"),
                Boolean.parseBoolean(properties.getProperty("beta")));
    }

    /**
     * Gives only the version, without the name.
     */
    @Override
    public String toString() {
        return version;
    }
}
