package app.net;

/**
 * A YAML error that names where it happened: its context and problem, each with its edge, and a
 * note; the message gives them one to a line.
 */
public class Payload2 extends BaseError {
    private final String context;
    private final Edge contextMark;
    private final String problem;
    private final Edge problemMark;
    private final String note;

    protected Payload2(String context, Edge contextMark, String problem, Edge problemMark, String note, Throwable cause) {
        super(problem, cause);
        this.context = context;
        this.contextMark = contextMark;
        this.problem = problem;
        this.problemMark = problemMark;
        this.note = note;
    }

    protected Payload2(String context, Edge contextMark, String problem, Edge problemMark) {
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
