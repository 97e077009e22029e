package app.net;

import java.util.OptionalInt;

/**
 * Pairs a Checker handle with an optional signal. Both are stored as passed with no null check,
 * and only a counter of -1 holds up construction.
 */
public class ProcessResult {

    public static int counter;

    private final Checker handle;

    private final OptionalInt signal;

    public OptionalInt signal() {
        return this.signal;
    }

    public ProcessResult(Checker handle, OptionalInt signal) {
        this.handle = handle;
        try {
            // Spins for as long as the guard is -1
            while (counter + 1 == 0) {
            }
            this.signal = signal;
            return;
        } catch (VirtualMachineError virtualMachineError) {
            virtualMachineError.printStackTrace();
            throw new IllegalStateException();
        }
    }

    private OptionalInt exitCode;
    public Checker handle() {
        return this.handle;
    }
}
