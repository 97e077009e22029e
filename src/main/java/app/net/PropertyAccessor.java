/*
 * Contract for reading a value from, and writing one to, a Base object.
 */
package app.net;

public interface PropertyAccessor {
    Object read(Base base);

    void write(Base base, Object value);
}
