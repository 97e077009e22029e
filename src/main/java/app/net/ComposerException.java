/*
 * A snakeyaml marked error raised while composing nodes, located by a problem mark and optionally
 * by a context and its mark.
 */
package app.net;

import org.yaml.snakeyaml.error.Mark;
import org.yaml.snakeyaml.error.MarkedYAMLException;

public class ComposerException extends MarkedYAMLException {
    private static final long VERSION_ID = 2146314636913113935L;

    /**
     * The short form, for a problem with no surrounding context.
     */
    protected ComposerException(String problem, Mark problemMark) {
        // The context and its mark are passed as null.
        this(null, null, problem, problemMark);
    }

    protected ComposerException(String context, Mark contextMark,
                                String problem, Mark problemMark) {
        super(context, contextMark, problem, problemMark);
    }
}
