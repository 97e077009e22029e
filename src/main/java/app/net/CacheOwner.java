package app.net;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * The launcher's settings, kept as JSON in the data directory: the game's memory in megabytes,
 * the chosen game version and whether the Intel JRE is used.
 */
public final class CacheOwner {
    private static final Logger logger = LogManager.getLogger(CacheOwner.class);
    private static final Gson gson = new Gson();

    /**
     * Gson builds through the default constructor, so fields missing from the file keep these
     * defaults: 2048 MB, no version, no Intel JRE.
     */
    private int memory = 2048;
    private String version;
    private boolean intelJre;

    static File file() {
        return new File(FileLocator.getDirectory(), "settings.json");
    }

    /**
     * The saved settings, or the defaults where none are saved or the file cannot be read.
     */
    public static CacheOwner load() {
        File file = file();
        if (file.isFile()) {
            try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                // An empty file parses to null and falls through to the defaults.
                CacheOwner settings = gson.fromJson(reader, CacheOwner.class);
                if (settings != null) {
                    return settings;
                }
            } catch (IOException | JsonParseException e) {
                logger.warn("The settings could not be read, defaults are used", e);
            }
        }
        // The defaults are returned even after a read failure; the bad file stays until save
        // overwrites it.
        return new CacheOwner();
    }

    /**
     * Keeps the settings for the next start.
     */
    public void save() {
        // The data directory is not created here, so a missing one makes save fail with only a
        // warning.
        try (Writer writer = Files.newBufferedWriter(file().toPath(), StandardCharsets.UTF_8)) {
            // Gson leaves version out of the file while it is null.
            gson.toJson(this, writer);
        } catch (IOException e) {
            logger.warn("The settings could not be saved", e);
        }
    }

    public int getMemory() {
        return memory;
    }

    public void setMemory(int memory) {
        this.memory = memory;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public boolean isIntelJre() {
        return intelJre;
    }

    public void setIntelJre(boolean intelJre) {
        this.intelJre = intelJre;
    }
}
