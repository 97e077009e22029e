/*
 * Bounded span of long values, given by its minimum and maximum.
 */
package app.net;

public interface Range {
    long min();

    long max();
}
