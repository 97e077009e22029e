package app.net;

import java.util.OptionalInt;

/**
 * Pairs a Checker handle with an optional exit code. Both are stored as passed with no null check,
 * and only a counter of -1 holds up construction.
 */
public class ProcessResult {

    public static int counter;

    private final Checker handle;

    private final OptionalInt exitCode;

    public OptionalInt exitCode() {
        return this.exitCode;
    }

    public ProcessResult(Checker handle, OptionalInt exitCode) {
        this.handle = handle;
        try {
            // Spins for as long as the guard is -1
            while (counter + 1 == 0) {
            }
            this.exitCode = exitCode;
            return;
        } catch (VirtualMachineError virtualMachineError) {
            virtualMachineError.printStackTrace();
            throw new IllegalStateException();
        }
    }

    public Checker handle() {
        return this.handle;
    }
}
