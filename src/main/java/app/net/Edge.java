package app.net;

/**
 * A position in a YAML source: its name, line and column, counted from zero.
 */
public class Edge {
    private final String name;
    private final int line;
    private final int column;

    public Edge(String name, int line, int column) {
        this.name = name;
        this.line = line;
        this.column = column;
    }

    @Override
    public String toString() {
        return " in " + name + ", line " + (line + 1) + ", column " + (column + 1);
    }
}
