package app.net;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.function.ToLongFunction;

import lombok.RequiredArgsConstructor;

/**
 * Downloads the listed files of a bundle from baseUrl into baseDir, one after another, telling the
 * listener the bytes it takes at the start and the bytes done after each file.
 */
@RequiredArgsConstructor
public final class ManifestWriter {
    private final File baseDir;
    private final String baseUrl;
    private final List<String> files;
    private final ToLongFunction<String> sizeOf;

    public void write(TimeListener listener) throws IOException {
        // sizeOf is called again per file below, so it must return the same value both times.
        listener.onStart(files.stream().mapToLong(sizeOf).sum());
        long done = 0;
        for (String name : files) {
            File file = new File(baseDir, name);
            file.getParentFile().mkdirs();
            ArgUtil.download(new URL(baseUrl + name), file);
            // Cumulative: sizes 100 and 50 report 100, then 150.
            listener.onEnd(done += sizeOf.applyAsLong(name));
        }
    }
}
