/*
 * A last-in, first-out stack on an ArrayList: push appends at the end, and pop removes from that
 * same end.
 */
package app.net;

import java.util.ArrayList;

public class ObjectStack<T> {

    private final ArrayList<T> elements;

    public boolean isEmpty() {
        return elements.isEmpty();
    }

    public void clear() {
        elements.clear();
    }

    public void push(T value) {
        elements.add(value);
    }

    public T pop() {
        // Popping an empty stack asks the list for index -1, which throws
        // IndexOutOfBoundsException.
        return elements.remove(elements.size() - 1);
    }

    public ObjectStack(int size) {
        elements = new ArrayList<>(size);
    }
}
