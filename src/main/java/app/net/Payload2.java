package app.net;

import org.yaml.snakeyaml.error.Mark;

/**
 * A YAML error that names where it happened: its context and problem, each with its mark, and a
 * note; the message gives them one to a line.
 */
public class Payload2 extends BaseError {
    private final String context;
    private final Mark contextMark;
    private final String problem;
    private final Mark problemMark;
    private final String note;

    protected Payload2(String context, Mark contextMark, String problem, Mark problemMark, String note, Throwable cause) {
        super(problem, cause);
        this.context = context;
        this.contextMark = contextMark;
        this.problem = problem;
        this.problemMark = problemMark;
        this.note = note;
    }

    protected Payload2(String context, Mark contextMark, String problem, Mark problemMark) {
        this(context, contextMark, problem, problemMark, null, null);
    }

    @Override
    public String getMessage() {
        StringBuilder lines = new StringBuilder();
        for (Object part : new Object[] {context, contextMark, problem, problemMark, note}) {
            if (part != null) {
                lines.append(part).append('\n');
            }
        }
        return lines.toString();
    }
}
