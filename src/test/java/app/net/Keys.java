package app.net;

import java.lang.reflect.Method;

/** A key of the launcher's JSON, taken at run time from the class that reads it (its text stays encoded there). */
final class Keys {
    private Keys() {
    }

    /**
     * The method must be static and take no arguments; setAccessible lets it be private. Any
     * reflective failure becomes an IllegalStateException.
     */
    static String of(Class<?> reader, String method) {
        try {
            Method key = reader.getDeclaredMethod(method);
            key.setAccessible(true);
            return (String) key.invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
