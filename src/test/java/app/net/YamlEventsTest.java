/*
 * Tests TokenFilter and NodeIterator against a TokenSource built over a queue of events. The
 * filter sets aside comment events of the types it was given and hands on every other event. The
 * iterator yields events until the source is empty.
 */
package app.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayDeque;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Queue;

import org.junit.jupiter.api.Test;
import org.yaml.snakeyaml.comments.CommentType;
import org.yaml.snakeyaml.error.Mark;

class YamlEventsTest {
    /**
     * Fixed marks give every event a start and an end, with START at index 0 and END at index 9.
     */
    private static final Mark START = new Mark("doc.yml", 0, 0, 0, new int[0], 0);
    private static final Mark END = new Mark("doc.yml", 9, 0, 9, new int[0], 0);

    private static TokenSource sourceOf(Queue<Event> events) {
        // poll removes the head, peek leaves it in place, and hasTokenType looks only at the head;
        // an empty queue gives null and false.
        return new TokenSource() {
            public Event poll() {
                return events.poll();
            }

            public boolean hasTokenType(Event.Kind type) {
                return events.peek() != null && events.peek().hasTokenType(type);
            }

            public Event peek() {
                return events.peek();
            }
        };
    }

    @Test
    void tokenFilterCollectsCommentsOfItsTypesAndPassesTheRest() {
        Event blankLine = new CommentEvent(CommentType.BLANK_LINE, "", START, END);
        Event start = new StreamStartEvent(START, END);
        Queue<Event> events = new ArrayDeque<>(List.of(new CommentEvent(CommentType.BLOCK, "first", START, END),
                blankLine, start, new CommentEvent(CommentType.IN_LINE, "second", START, END)));
        // BLANK_LINE is not among the filter's types, so that comment passes through like any
        // other event.
        TokenFilter filter = new TokenFilter(sourceOf(events), CommentType.BLOCK, CommentType.IN_LINE);

        // The block comment at the head is collected and skipped, so the first event handed out is
        // the blank line.
        assertSame(blankLine, filter.resolve(null));
        assertSame(start, filter.resolve(null));
        // The in-line comment is collected and the queue is then empty, which gives null.
        assertNull(filter.resolve(null));
        // Collected comments come back in the order they were read, as CommentLine objects that
        // keep their type and marks.
        List<CommentLine> comments = filter.drainItems();
        assertEquals(2, comments.size());
        assertEquals("first", comments.get(0).getValue());
        assertEquals(CommentType.IN_LINE, comments.get(1).getCommentType());
        assertSame(START, comments.get(1).getStartMark());
        // Draining leaves the filter empty.
        assertTrue(filter.isEmpty());
    }

    @Test
    void nodeIteratorPollsEventsUntilTheSourceIsSpent() {
        Event start = new StreamStartEvent(START, END);
        NodeIterator events = new NodeIterator(null, sourceOf(new ArrayDeque<>(List.of(start))));
        assertTrue(events.hasNext());
        assertSame(start, events.next());
        assertFalse(events.hasNext());
        assertThrows(NoSuchElementException.class, events::next);
    }
}
