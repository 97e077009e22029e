package app.net;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.Queue;

import org.yaml.snakeyaml.comments.CommentType;

/**
 * The type Token filter.
 */
public class TokenFilter {

    /**
     * The Filters.
     */
    private final CommentType[] filters;
    /**
     * The Items.
     */
    private List<CommentLine> items;

    private final Queue<Event> queue;

    /**
     * Collects comment tokens on the filtered channels.
     *
     * @param source the token to check first, may be null
     * @return the given token if it is not accepted, otherwise null
     */
    public Event take(Event source) {
        // A null token skips the check and only drains the queue head, which is how pump works.
        if (source != null) {
            if (!accepts(source)) {
                // not a comment token
                return source;
            }
            // add token to the items
            items.add(new CommentLine((CommentEvent) source));
        }

        // collect the accepted tokens at the head of the queue
        while (accepts(queue.peek())) {
            // accepts already confirmed a comment token on a filtered channel, so the cast holds;
            // the loop stops at the first null or rejected token and leaves it queued.
            items.add(new CommentLine((CommentEvent) queue.poll()));
        }
        return null;
    }

    /**
     * Resolve token.
     *
     * @param source the token
     * @return the first token that was not collected
     */
    public Event resolve(Event source) {
        // Process 1st token
        var token = take(source);
        // the token was collected, so continue with the next one in the queue
        if (token == null) {
            // After take, the queue head is null or not accepted, so this returns the first
            // uncollected token.
            token = queue.poll();
        }
        return token;
    }


    /**
     * Drain items list.
     *
     * @return the list
     */
    public List<CommentLine> drainItems() {
        try {
            // The caller gets the list collected so far; later takes fill a fresh list and never
            // touch the returned one.
            return items;
        } finally {
            // reset items
            items = new ArrayList<>();
        }
    }

    /**
     * Returns true if no descriptors were collected
     *
     * @return the boolean
     */
    public boolean isEmpty() {
        return items.isEmpty();
    }

    /**
     * Instantiates a new Token filter.
     *
     * @param scanner the scanner
     * @param filters the filters
     */
    public TokenFilter(TokenSource scanner, CommentType... filters) {
        this.queue = new SourceQueue(this, scanner);
        this.filters = filters;
        this.items = new ArrayList<>();
    }

    private boolean accepts(Event token) {
        if (token == null || !token.hasTokenType(Event.Kind.Comment))
            return false;
        CommentEvent commentEvent = (CommentEvent) token;
        // Channels match by identity, not equals; with no filters nothing is accepted.
        Optional<CommentType> candidate = Arrays.stream(filters).filter(c -> commentEvent.getCommentType() == c).findAny();
        return candidate.isPresent();
    }

    /**
     * Collects the comment tokens waiting at the head of the queue.
     *
     * @return pump token filter
     */
    public TokenFilter pump() {
        take(null);
        return this;
    }


    /**
     * Instantiates a new Token filter.
     *
     * @param scanner the scanner
     * @param filters the filters
     */
    public TokenFilter(Queue<Event> scanner, CommentType... filters) {
        this.queue = scanner;
        this.filters = filters;
        this.items = new ArrayList<>();
    }

}
