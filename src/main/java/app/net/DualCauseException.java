package app.net;

import org.yaml.snakeyaml.error.Mark;

/**
 * An error while building objects from the YAML tree.
 */
public class DualCauseException extends Payload2 {

    protected DualCauseException(String context, Mark contextMark, String problem, Mark problemMark) {
        super(context, contextMark, problem, problemMark);
    }
}
