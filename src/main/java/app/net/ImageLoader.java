/*
 * Loads images from the classpath through ImageIO and caches each one by path, so repeat loads
 * return the same Image.
 */
package app.net;

import java.awt.Image;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Reads images from the classpath, each once.
 */
public final class ImageLoader {
    private static final Map<String, Image> cache = new ConcurrentHashMap<>();

    public static Image load(String path) {
        // A read that throws UncheckedIOException stores nothing, so a later load of that path
        // tries again.
        return cache.computeIfAbsent(path, ImageLoader::read);
    }

    private static Image read(String path) {
        try (InputStream in = ResourceLoader.open(path)) {
            return ImageIO.read(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
