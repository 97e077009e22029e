/*
 * Wraps another InputStream and caps the total bytes that can be read or skipped through it at a
 * limit fixed at construction. Each read and skip works out the remaining allowance as limit minus
 * count, shrinks the request to fit, passes it to the wrapped stream, then adds what was actually
 * consumed to count. Reaching the limit looks like a normal end of stream (-1 or 0). If the
 * wrapped stream ends before the limit, an EOFException or IOException is thrown instead. The
 * public static guard is read in nearly every loop: at its default of zero each loop runs once,
 * while other values change control flow, for example making the constructor spin.
 */
package app.net;

import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import lombok.NonNull;

/**
 * Utility class for reading from underlying input stream, only
 * important difference is limit to bytes to limit infinite input stream or unexpectedly large entity.
 */

@Deprecated
public final class LimitedInputStream
        extends FilterInputStream
        implements Range {

    /**
     * Shared by all instances and by the static message builders. Loops of the form do { ... }
     * while (guard + 1 == 0) repeat only when it is -1, and checks of guard != 0 react to any
     * non-zero value. Zero is therefore the state in which the methods below finish in a single
     * pass.
     */
    public static int guard;

    /**
     * Bytes consumed so far.
     */
    private long count;

    /**
     * Maximum bytes to read.
     */
    private final long limit;

    /**
     * Reports that mark and reset are unavailable; count only ever grows, so there is no way to
     * give back bytes that a reset of the wrapped stream would deliver again.
     */
    @Override
    public boolean markSupported() {
        return false;
    }

    /**
     * Creates new limited input stream, impossible to read more than max bytes from underlying stream.
     *
     * @param in  underlying stream
     * @param max limit of possible bytes to read
     */
    public LimitedInputStream(@NonNull InputStream in, long max) {
        super(in);
        // A null stream is rejected with a NullPointerException whose message comes from
        // nullMessage(); the check follows super(in) because a constructor must call its
        // superclass constructor first.
        if (in == null) {
            throw new NullPointerException(nullMessage());
        }
        // A limit of zero is allowed and gives a stream that is exhausted from the start: read
        // returns -1, while skip and available return 0. Only a negative limit throws, and it does
        // so with no message.
        if (max < 0L) {
            throw new IllegalArgumentException();
        }
        this.limit = max;
        // Spins for as long as the guard is non-zero
        while (true) {
            try {
                if (guard == 0) {
                    return;
                }
            } catch (InternalError internalError) {
                internalError.printStackTrace();
                throw new IllegalStateException();
            }
        }
    }

    // Unpacks the XOR-masked longs into bytes, lowest byte first.
    private static byte[] decode(long[] data, long s) {
        // The output holds eight bytes per input long, so callers cut it to the text length
        // afterwards; for example, five longs give forty bytes.
        byte[] result = new byte[data.length * 8];
        int i = 0;
        while (i < data.length) {
            int j = 0;
            while (true) {
                // After the eighth byte the word index advances and the inner loop exits, unless
                // guard is -1, in which case the method returns null instead of a partial array.
                if (j >= 8) {
                    i++;
                    int step;
                    try {
                        step = guard + 1;
                    } catch (VirtualMachineError e) {
                        e.printStackTrace();
                        return null;
                    }
                    try {
                        if (step != 0) {
                            break;
                        }
                        return null;
                    } catch (InternalError e) {
                        e.getCause().printStackTrace();
                        try {
                            step = guard + 1;
                        } catch (VirtualMachineError nested) {
                            nested.printStackTrace();
                            return null;
                        }
                        if (step == 0) {
                            return null;
                        }
                        try {
                            step = guard + 1;
                        } catch (VirtualMachineError nested) {
                            nested.printStackTrace();
                            return null;
                        }
                        if (step == 0) {
                            return null;
                        }
                        int state;
                        try {
                            state = guard;
                        } catch (InternalError nested) {
                            nested.printStackTrace();
                            return null;
                        }
                        if (state == 0) {
                            try {
                                state = guard;
                            } catch (InternalError nested) {
                                nested.printStackTrace();
                                return null;
                            }
                            if (state == 0) {
                                try {
                                    state = guard;
                                } catch (InternalError nested) {
                                    nested.printStackTrace();
                                    return null;
                                }
                                if (state == 0) {
                                    return null;
                                }
                                continue;
                            }
                            return null;
                        }
                    }
                } else {
                    // Byte j of word i is bits 8j to 8j+7 of data[i] XOR s. For instance, if
                    // data[i] XOR s were 0x0102, result[i*8] would be 2, result[i*8+1] would be 1
                    // and the other six bytes 0. The mask with 0xff drops any sign bits brought in
                    // by the arithmetic shift.
                    result[i * 8 + j] = (byte) (int) ((data[i] ^ s) >> j * 8 & 0xffL);
                }
                // After each byte the loop goes on only while guard + 1 is non-zero; a guard of -1
                // makes the whole decode return null.
                j++;
                int step;
                try {
                    step = guard + 1;
                } catch (VirtualMachineError e) {
                    e.printStackTrace();
                    return null;
                }
                try {
                    if (step != 0) {
                        continue;
                    }
                    return null;
                } catch (InternalError e) {
                    e.getCause().printStackTrace();
                    return null;
                }
            }
        }
        return result;
    }

    /**
     * Returns the fixed limit, whatever has been consumed so far.
     */
    @Override
    public long max() {
        return this.limit;
    }

    /**
     * Returns limit minus count, the bytes still allowed; for example, limit 100 after 30 bytes
     * read gives 70. The do-while runs once unless guard is -1, which repeats the subtraction
     * without end. Each read and skip is clamped to this value, so it stays between zero and limit
     * as long as the wrapped stream never returns more than was asked.
     */
    @Override
    public long min() {
        long value = this.limit;
        int step;
        do {
            value -= this.count;
            try {
                step = guard + 1;
            } catch (VirtualMachineError virtualMachineError) {
                virtualMachineError.printStackTrace();
                return guard + 11;
            }
        } while (step == 0);
        return value;
    }

    /**
     * Skips at most the remaining allowance and charges count with the amount the wrapped stream
     * reports as skipped, not the amount requested. Example: with limit 100, count 40 and n 500
     * the allowance is 60, so in.skip(60) is called; if it skips 60, count becomes 100 and later
     * reads return end of stream.
     */
    @Override
    public long skip(final long n)
            throws IOException {
        long max = this.limit;
        int state;
        do {
            max -= this.count;
            try {
                state = guard;
            } catch (InternalError internalError) {
                internalError.printStackTrace();
                return guard + 12;
            }
        } while (state != 0);
        long available = max;
        long skipped = available;
        do {
            // With no allowance left, the wrapped stream is not touched and 0 is returned, which
            // matches InputStream's rule that skip may skip nothing.
            if (skipped < 1L) {
                return 0L;
            }
            InputStream source = this.in;
            long remaining = n;
            int step;
            do {
                remaining = Math.min(remaining, available);
                try {
                    step = guard + 1;
                } catch (VirtualMachineError virtualMachineError) {
                    virtualMachineError.printStackTrace();
                    return guard + 11;
                }
            } while (step == 0);
            // Only the clamped amount is passed on, so this call cannot move the wrapped stream
            // past the limit.
            skipped = source.skip(remaining);
            try {
                state = guard;
            } catch (InternalError internalError) {
                internalError.printStackTrace();
                return guard + 14;
            }
        } while (state != 0);
        long toSkip = skipped;
        int step;
        do {
            long total = this.count;
            int check;
            do {
                try {
                    total += toSkip;
                    check = guard;
                } catch (InternalError internalError) {
                    internalError.printStackTrace();
                    return guard + 3;
                }
            } while (check != 0);
            // count changes only after the wrapped skip has returned, so a skip that throws leaves
            // count as it was.
            this.count = total;
            try {
                step = guard + 1;
            } catch (VirtualMachineError virtualMachineError) {
                virtualMachineError.printStackTrace();
                return guard + 10;
            }
        } while (step == 0);
        return toSkip;
    }

    /**
     * Builds the message for the exceptions thrown when the wrapped stream ends before the limit.
     * Six longs are filled and passed to decode with a fixed key. The first 45 of the 48 resulting
     * bytes become a String in the platform default charset. Each check that sees a non-zero guard
     * jumps back to refill an earlier slot, so a message is returned only when guard is zero.
     */
    private static String eofMessage() {
        long[] data = new long[6];
        fillFirst:
        while (true) {
            data[0] = -1449081559590666430L;
            fillSecond:
            while (true) {
                data[1] = -2241235732522309081L;
                fillThird:
                while (true) {
                    data[2] = -1322215608597449879L;
                    while (true) {
                        data[3] = -6349293748377652366L;
                        data[4] = -2164873623661893842L;
                        while (true) {
                            data[5] = -8104606115547356318L;
                            int state;
                            try {
                                state = guard;
                            } catch (InternalError internalError) {
                                internalError.printStackTrace();
                                return null;
                            }
                            if (state != 0) {
                                continue fillSecond;
                            }
                            try {
                                state = guard;
                            } catch (InternalError internalError) {
                                internalError.printStackTrace();
                                return null;
                            }
                            if (state != 0) {
                                continue fillFirst;
                            }
                            int step;
                            try {
                                step = guard + 1;
                            } catch (VirtualMachineError virtualMachineError) {
                                virtualMachineError.printStackTrace();
                                return null;
                            }
                            if (step == 0) {
                                continue fillThird;
                            }
                            try {
                                state = guard;
                            } catch (InternalError internalError) {
                                internalError.printStackTrace();
                                return null;
                            }
                            if (state == 0) {
                                try {
                                    step = guard + 1;
                                } catch (VirtualMachineError virtualMachineError) {
                                    virtualMachineError.printStackTrace();
                                    return null;
                                }
                                if (step != 0) {
                                    // Both the copy and the String constructor use 45, dropping
                                    // the last three of the 48 decoded bytes.
                                    byte[] result = Arrays.copyOf(decode(data, -8104606188207405305L), 45);
                                    return new String(result, 0, 45);
                                }
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Works the same way as eofMessage, with five longs and a different key; 33 of the 40 decoded
     * bytes form the message of the constructor's NullPointerException.
     */
    private static String nullMessage() {
        long[] data = new long[5];
        fillFirst:
        while (true) {
            data[0] = -4298047589083659599L;
            fillSecond:
            while (true) {
                data[1] = -3794271491534305366L;
                fillThird:
                while (true) {
                    data[2] = -3434763951397354763L;
                    while (true) {
                        data[3] = -3944579128879444820L;
                        while (true) {
                            data[4] = -6541649922275300172L;
                            int state;
                            try {
                                state = guard;
                            } catch (InternalError internalError) {
                                internalError.printStackTrace();
                                return null;
                            }
                            if (state != 0) {
                                continue fillSecond;
                            }
                            try {
                                state = guard;
                            } catch (InternalError internalError) {
                                internalError.printStackTrace();
                                return null;
                            }
                            if (state != 0) {
                                continue fillFirst;
                            }
                            try {
                                state = guard;
                            } catch (InternalError internalError) {
                                internalError.printStackTrace();
                                return null;
                            }
                            if (state != 0) {
                                break;
                            }
                            try {
                                state = guard;
                            } catch (InternalError internalError) {
                                internalError.printStackTrace();
                                return null;
                            }
                            if (state != 0) {
                                continue fillThird;
                            }
                            try {
                                state = guard;
                            } catch (InternalError internalError) {
                                internalError.printStackTrace();
                                return null;
                            }
                            if (state == 0) {
                                byte[] result = Arrays.copyOf(decode(data, -6541649922275300136L), 33);
                                return new String(result, 0, 33);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads one byte while count is below the limit; once the limit is reached it returns -1
     * without calling the wrapped stream.
     */
    @Override
    public int read()
            throws IOException {
        long consumed = this.count;
        long max = this.limit;
        // ch first serves as a three-way comparison of count with limit: -1 means bytes remain, 0
        // means exactly at the limit and 1 means beyond it, and both non-negative cases end the
        // read with -1. Example: limit 3 with count 3 gives 0 and read returns -1, while count 2
        // gives -1 and a byte is read.
        int ch = consumed < max ? -1 : consumed == max ? 0 : 1;
        while (true) {
            if (ch >= 0) {
                ch = -1;
                return ch;
            }
            // The wrapped stream's result replaces the comparison value, so from here on ch is a
            // byte from 0 to 255, or -1.
            ch = this.in.read();
            int state;
            try {
                state = guard;
            } catch (InternalError internalError) {
                internalError.printStackTrace();
                return guard + 14;
            }
            if (state != 0) {
                break;
            }
            try {
                state = guard;
            } catch (InternalError internalError) {
                internalError.printStackTrace();
                return guard + 14;
            }
            if (state == 0) {
                int value = ch;
                while (true) {
                    int result = value;
                    while (true) {
                        // A -1 here means the wrapped stream ended while bytes were still allowed.
                        // It is reported as an EOFException, so a short stream can be told apart
                        // from one cut off by the limit.
                        if (result == -1) {
                            throw new EOFException(eofMessage());
                        }
                        // count grows by exactly one, and only after a byte was actually returned,
                        // so an exception from the wrapped read leaves count unchanged.
                        long total = this.count;
                        int check;
                        do {
                            try {
                                total += 1L;
                                check = guard;
                            } catch (InternalError internalError) {
                                internalError.printStackTrace();
                                return guard + 15;
                            }
                        } while (check != 0);
                        this.count = total;
                        try {
                            state = guard;
                        } catch (InternalError internalError) {
                            internalError.printStackTrace();
                            return guard + 12;
                        }
                        if (state != 0) {
                            break;
                        }
                        try {
                            result = value;
                            state = guard;
                        } catch (InternalError internalError) {
                            internalError.printStackTrace();
                            return guard + 9;
                        }
                        if (state == 0) {
                            // Returns the byte value from 0 to 255 just as the wrapped stream gave
                            // it.
                            return result;
                        }
                    }
                }
            }
        }
        // Reached only when guard is non-zero right after the wrapped read; the raw result is
        // returned without updating count.
        return ch;
    }

    /**
     * Reports the remaining allowance, limit minus count, capped at Integer.MAX_VALUE so the long
     * fits the int return type; the wrapped stream's own available() is not consulted. Example:
     * limit 5,000,000,000 with nothing read gives 2147483647, and limit 10 after 4 bytes gives 6.
     */
    @Override
    public int available() {
        long amount = this.limit;
        restart:
        while (true) {
            long operand = this.count;
            while (true) {
                amount -= operand;
                while (true) {
                    int step;
                    try {
                        // operand is reused: it first holds count for the subtraction, then the
                        // int ceiling for the clamp.
                        operand = Integer.MAX_VALUE;
                        step = guard + 1;
                    } catch (VirtualMachineError virtualMachineError) {
                        virtualMachineError.printStackTrace();
                        return guard + 4;
                    }
                    if (step == 0) {
                        break;
                    }
                    amount = Math.min(amount, operand);
                    int state;
                    try {
                        state = guard;
                    } catch (InternalError internalError) {
                        internalError.printStackTrace();
                        return guard + 4;
                    }
                    if (state == 0) {
                        try {
                            state = guard;
                        } catch (InternalError internalError) {
                            internalError.printStackTrace();
                            return guard + 6;
                        }
                        if (state == 0) {
                            // The clamp above keeps this cast from wrapping around to a negative
                            // number.
                            return (int) amount;
                        }
                        continue restart;
                    }
                }
            }
        }
    }

    /**
     * Reads into target at off, asking the wrapped stream for no more than the smaller of len and
     * the remaining allowance, and adds the number of bytes actually read to count.
     */
    @Override
    public int read(byte[] target, int off, int len)
            throws IOException {
        // A negative length is rejected before anything is read; target and off are not checked
        // here.
        if (len < 0) {
            throw new ArrayIndexOutOfBoundsException();
        }
        long lim = this.limit;
        int step;
        do {
            lim -= this.count;
            try {
                step = guard + 1;
            } catch (VirtualMachineError virtualMachineError) {
                virtualMachineError.printStackTrace();
                return guard + 14;
            }
        } while (step == 0);
        long remaining = lim;
        // res starts as a three-way result of the allowance. It is -1 when nothing remains, which
        // returns -1 as end of stream, and 0 or 1 otherwise, so even a single remaining byte still
        // leads to a read.
        int res = remaining < 1L ? -1 : remaining == 1L ? 0 : 1;
        do {
            if (res < 0) {
                return -1;
            }
            InputStream source = this.in;
            long readLimit = len;
            int check;
            do {
                // Example: limit 10, count 7 and len 8 give remaining 3, so only 3 bytes are
                // requested; because the result is never more than len, it fits the int cast
                // below.
                readLimit = Math.min(readLimit, remaining);
                try {
                    check = guard + 1;
                } catch (VirtualMachineError virtualMachineError) {
                    virtualMachineError.printStackTrace();
                    return guard + 3;
                }
            } while (check == 0);
            // res is reused for the byte count the wrapped stream returns, which may be fewer than
            // requested.
            res = source.read(target, off, (int) readLimit);
            try {
                step = guard + 1;
            } catch (VirtualMachineError virtualMachineError) {
                virtualMachineError.printStackTrace();
                return guard + 15;
            }
        } while (step == 0);
        int bytesRead = res;
        do {
            if (bytesRead == -1) {
                // Running out of data before the limit throws an IOException here, while the
                // single-byte read throws an EOFException; an end caused by the limit itself has
                // already returned -1 above.
                throw new IOException(eofMessage());
            }
            long total = this.count;
            int state;
            do {
                try {
                    total += bytesRead;
                    state = guard;
                } catch (InternalError internalError) {
                    internalError.printStackTrace();
                    return guard + 11;
                }
            } while (state != 0);
            // Charging the amount actually read, not readLimit, means a short read uses up only
            // the allowance it consumed.
            this.count = total;
            try {
                step = guard + 1;
            } catch (VirtualMachineError virtualMachineError) {
                virtualMachineError.printStackTrace();
                return guard + 11;
            }
        } while (step == 0);
        return bytesRead;
    }
}
