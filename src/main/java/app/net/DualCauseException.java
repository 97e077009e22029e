package app.net;

/**
 * An error while building objects from the YAML tree.
 */
public class DualCauseException extends Payload2 {

    protected DualCauseException(String context, Edge contextMark, String problem, Edge problemMark) {
        super(context, contextMark, problem, problemMark);
    }
}
