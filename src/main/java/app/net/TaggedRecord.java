package app.net;

import org.yaml.snakeyaml.error.Mark;

public class TaggedRecord extends Payload2 {
    private static final long serialVersionUID = -2349253802798398038L;

    /**
     * The last two superclass arguments are always null here.
     */
    public TaggedRecord(String context, Mark contextMark, String problem, Mark problemMark) {
        super(context, contextMark, problem, problemMark, null, null);
    }
}
