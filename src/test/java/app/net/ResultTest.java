package app.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ResultTest {

    @Test
    void resultHoldsValueOrRethrowsError() throws IOException {
        Bundle response = Bundle.of("ok", true, "n", 1L);
        Result<String> success = new Result<>(Map.of("a", "b"), response, "value");
        assertEquals("value", success.getOrThrow());
        assertSame(response, success.getContext());

        ParseException error = new ParseException(404, 7, "not found", Bundle.of("field", "nick", "n", 2L));
        Result<String> failure = new Result<>(Map.of(), error);
        assertSame(error, assertThrows(ParseException.class, failure::getOrThrow));
        assertNull(failure.getValue());
    }

    @Test
    void parseExceptionNamesStatusCodeMessageAndData() {
        ParseException error = new ParseException(404, 7, "not found", Bundle.of("field", "nick", "n", 2L));
        String message = error.getMessage();
        assertTrue(message.startsWith("404") && message.contains("7") && message.contains("not found")
                && message.endsWith("{field=nick, n=2}"), message);
        assertEquals(404, error.getHttpCode());
        assertEquals(7, error.getCode());
    }
}
