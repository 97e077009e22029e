/*
 * Declares a contract for escaping raw text and appending output to an Appendable.
 */
package app.net;

public interface Renderer {
    String escape(String raw);
    Appendable appendTo(Appendable out);

}
