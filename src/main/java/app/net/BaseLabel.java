/*
 * Abstract base holding a mutable label, whose toString delegates to describe with index -1, while
 * subclasses supply count, describe and kind.
 */
package app.net;

@Deprecated
public abstract class BaseLabel implements SelfCopyable<BaseLabel> {
    protected String label;
    @Override
    public String toString() {
        return describe(-1);
    }
    public String getLabel() {
        return label;
    }
    public void setLabel(String label) {
        this.label = label;
    }
    public abstract int count();
    public abstract String describe(int index);
    public abstract int kind();
}
