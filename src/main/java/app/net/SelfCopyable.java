/*
 * Deprecated interface whose copy method returns the implementing type itself, through the
 * recursive bound on T.
 */
package app.net;

@Deprecated
public interface SelfCopyable<T extends SelfCopyable<T>> {
    T copy();
}
