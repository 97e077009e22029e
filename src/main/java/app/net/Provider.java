/*
 * Supplies Event objects on demand through its single provide method.
 */
package app.net;

public interface Provider {
   Event provide();
}
