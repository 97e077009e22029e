/*
 * Adapts a reflected java.lang.reflect.Field to the TypeArgumentCapture contract. The constructor
 * passes the field's name, raw type and generic type up to the superclass and opens the field for
 * reflective access. After that, assign writes and convert reads the field on a given target
 * object, while annotation queries go straight to the Field. When a read fails, convert builds a
 * message from three text pieces, each rebuilt on every call by XOR-unpacking long constants
 * through toBytes, and throws it as a BaseError. The static guard6 steers the loops in the
 * constructor, convert and the decode helpers; at its default of 0 each takes one straight path.
 */
package app.net;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

public class FieldProperty extends TypeArgumentCapture {
    /**
     * The constructor, convert and each decode helper read this. At 0, the default for a static
     * int, every guard6 + 1 check reads 1 and every plain check reads 0, which selects the
     * straight path. The value -1 makes guard6 + 1 zero and keeps the constructor looping, and
     * other nonzero values can loop convert or the decode helpers indefinitely.
     */
    public static int guard6;
    /**
     * Set once in the constructor and made accessible there; every read, write and annotation
     * lookup in this class goes through it.
     */
    private final Field field;

    /**
     * Writes value into this field on target via Field.set, so the usual reflection rules apply.
     * For an instance field, target must be an instance of the declaring class; for a static
     * field, target is ignored. value must be assignable to the field type, and primitive fields
     * take wrapper objects. Exceptions from Field.set are not caught and reach the caller through
     * the throws clause.
     */
    @Override // app.net.TypeArgumentCapture
    public void assign(Object target, Object value) throws Exception {
        this.field.set(target, value);
    }

    /**
     * field must not be null: its name, type and generic type are read in the super call before
     * anything else, so a null field fails there with a NullPointerException.
     */
    public FieldProperty(Field field) {
        super(field.getName(), field.getType(), field.getGenericType());
        this.field = field;
        int outer;
        // With guard6 at 0 each check below reads 1, so the inner and outer do-while loops each
        // run once.
        do {
            int inner;
            do {
                // Lifts Java access checks so that assign and convert also work on private or
                // otherwise non-public fields; setAccessible can still throw at runtime if the
                // field's module does not open its package.
                field.setAccessible(true);
                try {
                    inner = guard6 + 1;
                } catch (VirtualMachineError e) {
                    e.printStackTrace();
                    throw new IllegalStateException();
                }
            } while (inner == 0);
            try {
                outer = guard6 + 1;
            } catch (VirtualMachineError e) {
                e.printStackTrace();
                throw new IllegalStateException();
            }
        } while (outer == 0);
    }

    /**
     * Returns the field's annotations in the order Field.getAnnotations gives them, as a List
     * through ListViews.asList; a field without annotations yields an empty array to wrap.
     */
    @Override // app.net.TypeArgumentCapture
    public List<Annotation> getAnnotations() {
        return ListViews.asList(this.field.getAnnotations());
    }

    /**
     * Returns null when the field has no annotation of type cls; a null cls makes
     * Field.getAnnotation throw a NullPointerException.
     */
    @Override // app.net.TypeArgumentCapture
    public <A extends Annotation> A getAnnotation(Class<A> cls) {
        return this.field.getAnnotation(cls);
    }

    /**
     * Returns the field's current value on target; for a static field the target is ignored and
     * may be null. Primitive values come back boxed, so an int field yields an Integer.
     */
    @Override // app.net.TypeArgumentCapture
    public Object convert(Object target) {
        try {
            // Any failure here becomes a BaseError, including a null target for an instance
            // field or a target of the wrong class.
            return this.field.get(target);
        } catch (Exception e) {
            // The message is built in this order: header text, field name, label text, target,
            // suffix text, exception. When guard6 is 0, each part is appended once and then the
            // BaseError is thrown. The original exception appears only as text, not as the
            // cause.
            StringBuilder message = new StringBuilder().append(decodeHeader());
            appendName:
            while (true) {
                // StringBuilder.append returns the same builder, so this reassignment keeps one
                // buffer. Any restart below would append the parts again after the existing text
                // rather than starting over.
                message = message.append(this.field.getName());
                appendLabel:
                while (true) {
                    message = message.append(decodeLabel());
                    appendTarget:
                    while (true) {
                        // append(Object) goes through String.valueOf, so a null target shows as
                        // the text null and any other target uses its toString, which could itself
                        // throw.
                        message = message.append(target);
                        while (true) {
                            message = message.append(decodeSuffix());
                            while (true) {
                                message = message.append(e);
                                // Trace with guard6 at 0: repeatSuffix is 1, so there is no break.
                                // restartName and restartTarget are 0, so neither continue fires.
                                // restartLabel is 1, so there is no jump, and proceed is 1, which
                                // reaches the throw.
                                int repeatSuffix;
                                try {
                                    repeatSuffix = guard6 + 1;
                                } catch (VirtualMachineError e2) {
                                    e2.printStackTrace();
                                    return null;
                                }
                                if (repeatSuffix == 0) {
                                    break;
                                }
                                int restartName;
                                try {
                                    restartName = guard6;
                                } catch (InternalError e2) {
                                    e2.printStackTrace();
                                    return null;
                                }
                                if (restartName != 0) {
                                    continue appendName;
                                }
                                int restartTarget;
                                try {
                                    restartTarget = guard6;
                                } catch (InternalError e2) {
                                    e2.printStackTrace();
                                    return null;
                                }
                                if (restartTarget != 0) {
                                    continue appendTarget;
                                }
                                int restartLabel;
                                try {
                                    restartLabel = guard6 + 1;
                                } catch (VirtualMachineError e2) {
                                    e2.printStackTrace();
                                    return null;
                                }
                                if (restartLabel == 0) {
                                    continue appendLabel;
                                }
                                int proceed;
                                try {
                                    proceed = guard6 + 1;
                                } catch (VirtualMachineError e2) {
                                    e2.printStackTrace();
                                    return null;
                                }
                                if (proceed != 0) {
                                    // BaseError must be unchecked, because convert declares no
                                    // throws clause; the caught exception travels only inside the
                                    // message text.
                                    throw new BaseError(message.toString());
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Rebuilds a text from three bytes on each call. One long is XOR-unpacked by toBytes into
     * eight bytes, and only the first three are kept. With guard6 at 0 both do-while loops run
     * once.
     */
    private static String decodeSuffix() {
        long[] parts = new long[1];
        int check;
        do {
            parts[0] = -660988282223008292L;
            try {
                check = guard6;
            } catch (InternalError e) {
                e.printStackTrace();
                return null;
            }
        } while (check != 0);
        byte[] bytes = toBytes(parts, -660988282225106948L);
        int recheck;
        do {
            bytes = Arrays.copyOf(bytes, 3);
            try {
                recheck = guard6;
            } catch (InternalError e2) {
                e2.printStackTrace();
                return null;
            }
        } while (recheck != 0);
        // No charset is given, so the three bytes are decoded with the platform default charset.
        return new String(bytes, 0, 3);
    }

    /**
     * XORs each long with key and splits the result into eight bytes, least significant first.
     * Byte j of part i lands at index i*8 + j and holds bits 8j to 8j+7. For example, a single
     * part whose XOR result is 0x0102 gives 0x02 at index 0, 0x01 at index 1 and zeros at indexes
     * 2 to 7.
     */
    private static byte[] toBytes(long[] parts, long key) {
        // The output holds eight bytes per part, so an empty parts array skips the loop and
        // returns an empty array.
        byte[] bytes = new byte[(parts.length * 8)];
        int i = 0;
        while (i < parts.length) {
            int j = 0;
            nextByte:
            while (true) {
                // After the eighth byte the part index advances, and the break leaves nextByte,
                // handing control to the nextPart check below.
                if (j >= 8) {
                    i++;
                    break;
                }
                // The >> shift copies the sign bit, but the & 255 mask drops it, so negative longs
                // unpack the same way as with >>>.
                bytes[(i * 8) + j] = (byte) ((int) (((parts[i] ^ key) >> (j * 8)) & 255));
                j++;
                while (true) {
                    int next;
                    try {
                        // With guard6 at 0 next is 1, so control goes back to nextByte for the
                        // following byte and the InternalError handler is not entered.
                        next = guard6 + 1;
                    } catch (VirtualMachineError e) {
                        e.printStackTrace();
                        return null;
                    }
                    try {
                        if (next != 0) {
                            continue nextByte;
                        }
                        return null;
                    } catch (InternalError e) {
                        e.getCause().printStackTrace();
                        int current;
                        try {
                            current = guard6;
                        } catch (InternalError ex) {
                            ex.printStackTrace();
                            return null;
                        }
                        if (current == 0) {
                            int confirmed;
                            try {
                                confirmed = guard6;
                            } catch (InternalError ex) {
                                ex.printStackTrace();
                                return null;
                            }
                            if (confirmed == 0) {
                                int stable;
                                try {
                                    stable = guard6;
                                } catch (InternalError ex) {
                                    ex.printStackTrace();
                                    return null;
                                }
                                if (stable == 0) {
                                    int advance;
                                    try {
                                        advance = guard6 + 1;
                                    } catch (VirtualMachineError ex) {
                                        ex.printStackTrace();
                                        return null;
                                    }
                                    if (advance != 0) {
                                        int settled;
                                        try {
                                            settled = guard6;
                                        } catch (InternalError ex) {
                                            ex.printStackTrace();
                                            return null;
                                        }
                                        if (settled == 0) {
                                            return null;
                                        }
                                        break;
                                    }
                                    continue nextByte;
                                }
                                return null;
                            }
                            continue;
                        }
                        return null;
                    }
                }
                break;
            }
            // With guard6 at 0 this reads 1, so the outer loop re-tests i against parts.length and
            // ends once every part is unpacked.
            int nextPart;
            try {
                nextPart = guard6 + 1;
            } catch (VirtualMachineError e) {
                e.printStackTrace();
                return null;
            }
            try {
                if (nextPart != 0) {
                    continue;
                }
                return null;
            } catch (InternalError e) {
                e.getCause().printStackTrace();
                return null;
            }
        }
        return bytes;
    }

    /**
     * Rebuilds a 23-byte text on each call. Three longs are stored in parts, toBytes unpacks them
     * to 24 bytes, and the last byte is dropped. With guard6 at 0 the stores run in index order 0,
     * 1, 2, every restart check reads 0 and proceed reads 1, so the method returns on its first
     * pass.
     */
    private static String decodeHeader() {
        long[] parts = new long[3];
        reset:
        while (true) {
            long[] target = parts;
            writeFirst:
            while (true) {
                target[0] = 554286667639787679L;
                writeSecond:
                while (true) {
                    target = parts;
                    while (true) {
                        target[1] = 63675770365009573L;
                        while (true) {
                            int repeatSecond;
                            try {
                                target = parts;
                                repeatSecond = guard6;
                            } catch (InternalError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (repeatSecond != 0) {
                                break;
                            }
                            int restartFirst;
                            try {
                                restartFirst = guard6;
                            } catch (InternalError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (restartFirst != 0) {
                                continue writeFirst;
                            }
                            target[2] = 8336507923365599466L;
                            int restartSecond;
                            try {
                                restartSecond = guard6;
                            } catch (InternalError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (restartSecond != 0) {
                                continue writeSecond;
                            }
                            int proceed;
                            try {
                                proceed = guard6 + 1;
                            } catch (VirtualMachineError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (proceed != 0) {
                                int restartAll;
                                try {
                                    restartAll = guard6;
                                } catch (InternalError e) {
                                    e.printStackTrace();
                                    return null;
                                }
                                if (restartAll == 0) {
                                    // Copying to 23 bytes keeps indexes 0 to 22 of the 24
                                    // produced; new String uses the platform default charset.
                                    byte[] bytes = Arrays.copyOf(toBytes(parts, 8327540153430507210L), 23);
                                    return new String(bytes, 0, 23);
                                }
                                continue reset;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Rebuilds an 11-byte text from two longs. The first value goes to index 0, then index and
     * value are switched before the second store to index 1. toBytes unpacks 16 bytes, of which
     * the first 11 are kept.
     */
    private static String decodeLabel() {
        long[] parts = new long[2];
        reset:
        while (true) {
            long[] target = parts;
            fill:
            while (true) {
                int index = 0;
                store:
                while (true) {
                    long value = -6972119564287702541L;
                    while (true) {
                        target[index] = value;
                        while (true) {
                            int restartFill;
                            try {
                                target = parts;
                                restartFill = guard6;
                            } catch (InternalError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (restartFill != 0) {
                                continue fill;
                            }
                            int restartStore;
                            try {
                                // index must become 1 before the second store below, or that write
                                // would overwrite parts[0] and leave parts[1] at 0.
                                index = 1;
                                restartStore = guard6;
                            } catch (InternalError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (restartStore != 0) {
                                continue store;
                            }
                            int repeatWrite;
                            try {
                                value = -408582519104302416L;
                                repeatWrite = guard6;
                            } catch (InternalError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (repeatWrite != 0) {
                                break;
                            }
                            target[index] = value;
                            int restartAll;
                            try {
                                restartAll = guard6 + 1;
                            } catch (VirtualMachineError e) {
                                e.printStackTrace();
                                return null;
                            }
                            // With guard6 at 0 restartAll is 1, so there is no reset, and proceed,
                            // also 1, leads to the return.
                            if (restartAll == 0) {
                                continue reset;
                            }
                            int proceed;
                            try {
                                proceed = guard6 + 1;
                            } catch (VirtualMachineError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (proceed != 0) {
                                byte[] bytes = Arrays.copyOf(toBytes(parts, -408582519102183725L), 11);
                                return new String(bytes, 0, 11);
                            }
                        }
                    }
                }
            }
        }
    }
}
