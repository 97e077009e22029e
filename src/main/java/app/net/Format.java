package app.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A text form of the data tree: writes a node and reads one back, a map or a list at the root.
 */
public interface Format {

    void write(Descriptor<?> value, OutputStream out) throws IOException;

    Descriptor<?> readValue(InputStream in);

    default Bundle readMap(InputStream in) {
        // Throws ClassCastException when the root is not a map.
        return (Bundle) readValue(in);
    }

    default IndexedContainer readList(InputStream in) {
        // Throws ClassCastException when the root is not a list.
        return (IndexedContainer) readValue(in);
    }
}
