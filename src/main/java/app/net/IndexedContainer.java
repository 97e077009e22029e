/*
 * Wraps a list of raw values as a data-tree node addressed by integer index.
 */
package app.net;

import java.util.List;

import lombok.Getter;

/** The data tree's list node. */
public final class IndexedContainer extends Descriptor<Integer> {
    @Getter
    private final List<Object> content;

    public IndexedContainer(final String name, final List<Object> content) {
        super(name);
        this.content = content;
    }

    @Override
    Object get(final Integer index) {
        // An index outside the list throws from List.get.
        return child(index, content.get(index));
    }
}
