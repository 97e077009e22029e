/*
 * Contract for turning a Base node into its String rendering.
 */
package app.net;

public interface NodeRenderer {

    String render(Base node);
}
