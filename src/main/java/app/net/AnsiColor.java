package app.net;

import lombok.RequiredArgsConstructor;

/**
 * Console colours; each one's text is its ANSI escape code.
 */
@RequiredArgsConstructor
public enum AnsiColor {
    RST("\u001B[0m"), GRN("\u001B[32m"), RED("\u001B[31m");

    private final String code;

    @Override
    public String toString() {
        // Printing a constant writes its escape code, so it can be joined straight into console
        // text.
        return code;
    }
}
