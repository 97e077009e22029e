/*
 * Error type for parse failures that hands its string to BaseError.
 */
package app.net;

public class ParseError extends BaseError {
    public ParseError(String value) {
        super(value);
    }
}
