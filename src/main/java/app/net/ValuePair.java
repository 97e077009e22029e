/*
 * A pair fixed at construction; Lombok generates the constructor and both getters.
 */
package app.net;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

/**
 * Two values returned together.
 */
@Getter
@RequiredArgsConstructor
public final class ValuePair<A, B> {
    private final A first;
    private final B second;
}
