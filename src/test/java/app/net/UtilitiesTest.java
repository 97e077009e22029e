/*
 * Each test checks one small helper class on its own, by its results and by the messages of its
 * exceptions. No state is shared between tests.
 */
package app.net;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class UtilitiesTest {

    @Test
    void preconditionsPassValuesAndFormatFailures() {
        assertEquals("v", Preconditions.checkNotNull("v", "%s"));
        // The message is the template formatted with the remaining arguments.
        assertEquals("x is 3",
                assertThrows(NullPointerException.class, () -> Preconditions.checkNotNull(null, "x is %d", 3)).getMessage());
        assertThrows(NullPointerException.class, () -> Preconditions.checkNotNull(null));
        Preconditions.checkArgument(true);
        assertThrows(IllegalArgumentException.class, () -> Preconditions.checkArgument(false));
        assertEquals("a b", assertThrows(IllegalArgumentException.class,
                () -> Preconditions.checkArgumentFormat(false, "%s %s", "a", "b")).getMessage());
        assertEquals("42", assertThrows(IllegalArgumentException.class,
                () -> Preconditions.checkArgumentLong(false, "%d", 42)).getMessage());
        assertEquals("1.50", assertThrows(IllegalArgumentException.class,
                () -> Preconditions.checkArgumentDouble(false, "%.2f", 1.5)).getMessage());
    }

    @Test
    void delimiterEscaperPrefixesEveryLiteralDelimiter() {
        DelimiterEscaper escaper = new DelimiterEscaper('.');
        // prefixedDelimiter is a prefix followed by the delimiter, so dropping its last character
        // leaves the prefix.
        String prefix = escaper.prefixedDelimiter.substring(0, escaper.prefixedDelimiter.length() - 1);
        // Each literal dot, including a trailing one, gets the prefix; a string with no dot comes
        // back unchanged.
        assertEquals("a" + prefix + ".b" + prefix + ".", escaper.replaceDelimiters("a.b."));
        assertEquals("abc", escaper.replaceDelimiters("abc"));
    }

    /**
     * The two names differ in case, so lookups in lower and in upper case are both shown to match.
     */
    enum Mode { FAST, Slow }

    @Test
    void enumUtilsFindsNamesIgnoringCase() {
        assertEquals(Mode.FAST, EnumUtils.valueOfIgnoreCase(Mode.class, "fast"));
        assertEquals(Mode.Slow, EnumUtils.valueOfIgnoreCase(Mode.class, "SLOW"));
        String message = assertThrows(IllegalArgumentException.class,
                () -> EnumUtils.valueOfIgnoreCase(Mode.class, "medium")).getMessage();
        // The message names the enum by its canonical name and ends with the name that was not
        // found.
        assertTrue(message.contains(Mode.class.getCanonicalName()) && message.endsWith("medium"), message);
    }

    @Test
    void lazyCallsSupplierOnceUntilCleared() {
        AtomicInteger calls = new AtomicInteger();
        // The supplier returns its call count, so each value shows how many times it has run.
        Lazy<Integer> lazy = new Lazy<>(calls::incrementAndGet);
        // getAndClear on an empty Lazy runs the supplier once and keeps nothing, so the next get
        // runs it again and yields 2.
        assertEquals(1, lazy.getAndClear());
        assertFalse(lazy.isInitialized());
        assertEquals(2, lazy.get());
        assertEquals(2, lazy.get());
        // getAndClear returns the held 2 and drops it, so the next get computes 3.
        assertEquals(2, lazy.getAndClear());
        assertEquals(3, lazy.get());
        assertThrows(NullPointerException.class, () -> new Lazy<>(null));
    }

    @Test
    void charSequenceReaderReadsToEnd() throws IOException {
        CharSequenceReader reader = new CharSequenceReader(new StringBuilder("abcd"));
        assertEquals('a', reader.read());
        char[] buf = new char[5];
        // A zero-length request returns 0, not end of stream.
        assertEquals(0, reader.read(buf, 0, 0));
        assertEquals(2, reader.read(buf, 3, 4));
        assertEquals("bc", new String(buf, 3, 2));
        // Only d is left, so a request for five characters returns 1.
        assertEquals(1, reader.read(buf, 0, 5));
        assertEquals('d', buf[0]);
        assertEquals(-1, reader.read());
        assertEquals(-1, reader.read(buf, 0, 1));
        assertThrows(NullPointerException.class, () -> new CharSequenceReader(null));
    }

    @Test
    void objectStackIsLastInFirstOut() {
        ObjectStack<String> stack = new ObjectStack<>(1);
        stack.push("a");
        stack.push("b");
        assertEquals("b", stack.pop());
        assertEquals("a", stack.pop());
        assertTrue(stack.isEmpty());
        // Popping an empty stack throws IndexOutOfBoundsException.
        assertThrows(IndexOutOfBoundsException.class, stack::pop);
        stack.push("c");
        stack.clear();
        assertTrue(stack.isEmpty());
    }
}
