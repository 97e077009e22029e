package app.net;

import lombok.Value;

/**
 * Who a saved account is and its kind: label is the name shown and played with, flagged marks a
 * Microsoft account (else an offline nickname).
 */
@Value
public class Mode {
    String label;
    boolean flagged;
}
