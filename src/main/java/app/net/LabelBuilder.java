/*
 * Builds descriptive text for a Descriptor: describe and describeWithCollection join the
 * descriptor's name, its owner's key name and a value, then surround that with fixed text pieces
 * produced at run time. Each piece comes from a private static method that fills a long array with
 * constants and passes it with a separate key constant to unpackBytes, which XORs each word and
 * spreads it into bytes. That method then keeps a fixed-length prefix of the bytes as a String in
 * the platform default charset. Apart from the loop bounds in unpackBytes and the null check on
 * extra, every branch test compares constants, so each method takes one fixed route to its result.
 */
package app.net;

import java.util.Arrays;
import java.util.Collection;

@Deprecated
public interface LabelBuilder {
    /**
     * Produces the header that describeWithCollection appends first. Two words are unpacked into
     * 16 bytes, and the first 10 of those become the string.
     */
    private static String decodeHeader() {
        // Two words give unpackBytes 16 bytes, enough for the 10 kept at the end.
        long[] words = new long[2];
        l1: while (true) {
            long[] target = words;
            l2: while (true) {
                // index starts at 0 so the first key lands in words[0]; it is moved to 1 before
                // the second key is stored.
                int index = 0;
                l3: while (true) {
                    long key = -4479069480514524617L;
                    while (true) {
                        target[index] = key;
                        while (true) {
                            try {
                                target = words;
                            }
                            catch (InternalError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if ((0 != 0)) {
                                continue l2;
                            }
                            int check;
                            try {
                                index = 1;
                                // bitCount(18223) is 9 and 9 ^ 8 is 1, so check is non-zero and
                                // the l3 restart below is skipped.
                                check = Integer.bitCount(18223) ^ 8;
                            }
                            catch (InternalError e) {
                                e.getCause().printStackTrace();
                                return null;
                            }
                            catch (VirtualMachineError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (check == 0) {
                                continue l3;
                            }
                            int check2;
                            try {
                                // key now takes the value meant for words[1]. 28548 ^ 28548 is 0,
                                // so check2 stays zero and the break below is not taken.
                                key = -5353084043660415935L;
                                check2 = 28548 ^ 28548;
                            }
                            catch (InternalError e) {
                                e.getCause().printStackTrace();
                                return null;
                            }
                            catch (VirtualMachineError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (check2 != 0) break;
                            // With index now 1 this fills words[1]; words[0] already holds the
                            // first key.
                            target[index] = key;
                            int check3;
                            try {
                                // Integer.reverse(18982) equals 0x64520000, so check3 is 0 and the
                                // method does not restart at l1.
                                check3 = Integer.reverse(18982) ^ 0x64520000;
                            }
                            catch (InternalError e) {
                                e.getCause().printStackTrace();
                                return null;
                            }
                            catch (VirtualMachineError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (check3 != 0) continue l1;
                            int check4;
                            try {
                                // 0x6633 has 8 bits set and 8 ^ 9 is 1, so this test passes and
                                // the header is returned on the first pass.
                                check4 = Integer.bitCount('\u6633') ^ 9;
                            }
                            catch (InternalError e) {
                                e.getCause().printStackTrace();
                                return null;
                            }
                            catch (VirtualMachineError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (check4 != 0) {
                                // unpackBytes yields 16 bytes here; copyOf keeps the first 10, and
                                // the String constructor decodes them with the platform default
                                // charset.
                                byte[] bytes = Arrays.copyOf(unpackBytes(words, -5353084043660424351L), 10);
                                return new String(bytes, 0, 10);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns prefix text, the type's simple name, infix text, then the descriptor name, its
     * owner's key name and value. When extra is non-null, suffix text and extra's simple class
     * name follow. descriptor and type must be non-null, and a null value is appended as "null".
     */
    default String describe(Descriptor descriptor, Class<?> type, Object value, Object extra) {
        StringBuilder builder = new StringBuilder();
        l1: while (true) {
            // append returns the same StringBuilder, so reassigning builder just chains the three
            // appends into one string.
            builder = builder.append(descriptor.getName());
            while (true) {
                // getOwner() and getKey() are dereferenced without checks, so a null from either
                // throws NullPointerException here.
                builder = builder.append(descriptor.getOwner().getKey().name);
                while (true) {
                    // StringBuilder.append(Object) uses String.valueOf; for example, Integer 5
                    // adds "5" and null adds "null".
                    builder = builder.append(value);
                    int check;
                    try {
                        // Integer.reverse(24270) is 0x737a0000, so check is 0 and the break is
                        // skipped; taking it would append the key name and value again.
                        check = Integer.reverse(24270) ^ 0x737a0000;
                    }
                    catch (InternalError e) {
                        e.getCause().printStackTrace();
                        return null;
                    }
                    catch (VirtualMachineError e) {
                        e.printStackTrace();
                        return null;
                    }
                    if (check != 0) break;
                    int check1;
                    try {
                        // bitCount(8230) is 4 and 4 ^ 4 is 0, so the method does not go back to
                        // l1, which would append name, key name and value a second time.
                        check1 = Integer.bitCount(8230) ^ 4;
                    }
                    catch (InternalError e) {
                        e.getCause().printStackTrace();
                        return null;
                    }
                    catch (VirtualMachineError e) {
                        e.printStackTrace();
                        return null;
                    }
                    if (check1 != 0) continue l1;
                    int check2;
                    try {
                        // Integer.reverse(21846) is 0x6aaa0000, so check2 is 0 and the formatting
                        // block below runs on this first pass.
                        check2 = Integer.reverse(21846) ^ 0x6aaa0000;
                    }
                    catch (InternalError e) {
                        e.getCause().printStackTrace();
                        return null;
                    }
                    catch (VirtualMachineError e) {
                        e.printStackTrace();
                        return null;
                    }
                    if (check2 == 0) {
                        // Captures name, key name and value now, because the next builder is a
                        // fresh one that puts the prefix and type name ahead of this text.
                        String text = builder.toString();
                        StringBuilder suffixBuilder = new StringBuilder();
                        while (true) {
                            // The prefix and type.getSimpleName() come first; a null type throws
                            // NullPointerException here, and for an array type the simple name
                            // ends in "[]".
                            suffixBuilder = suffixBuilder.append(decodePrefix()).append(type.getSimpleName());
                            int check3;
                            do {
                                // The infix separates the type name from the captured descriptor
                                // text.
                                suffixBuilder = suffixBuilder.append(decodeInfix()).append(text);
                                try {
                                    // Integer.reverse(15884) is 0x307c0000, so check3 is 1 and the
                                    // do loop runs once; a zero would append the infix and text
                                    // again.
                                    check3 = Integer.reverse(15884) ^ 0x307c0001;
                                }
                                catch (InternalError e) {
                                    e.getCause().printStackTrace();
                                    return null;
                                }
                                catch (VirtualMachineError e) {
                                    e.printStackTrace();
                                    return null;
                                }
                            } while (check3 == 0);
                            if ((0 == 0)) {
                                String result = suffixBuilder.toString();
                                // The suffix part is added only for a non-null extra and uses its
                                // runtime class. An anonymous class has an empty simple name, so
                                // only the suffix text appears.
                                if (extra != null) {
                                    result = result + decodeSuffix() + extra.getClass().getSimpleName();
                                }
                                return result;
                            }
                        }
                    }
                }
            }
        }
    }

    // XORs each word with the key and writes its bytes, lowest byte first.
    private static byte[] unpackBytes(long[] words, long key) {
        // Eight bytes per word; an empty array gives an empty result and a null array throws
        // NullPointerException.
        byte[] bytes = new byte[words.length * 8];
        int index = 0;
        // index advances only when byteIndex reaches 8, so each word's eight bytes are written
        // before the next word begins.
        while (index < words.length) {
            int byteIndex = 0;
            l2: while (true) {
                // After the eighth byte the word index moves on, and the break leaves l2 for the
                // outer-loop step below.
                if (byteIndex >= 8) {
                    index++;
                    break;
                }
                // Shift binds tighter than &, so this is ((word ^ key) >> byteIndex*8) & 0xFF; for
                // example, byteIndex 1 takes bits 8 to 15. The mask drops the sign bits that the
                // arithmetic shift brings in.
                bytes[index * 8 + byteIndex] = (byte)(int)((words[index] ^ key) >> byteIndex * 8 & 0xFF);
                l3: while (true) {
                    byteIndex++;
                    while (true) {
                        char charAt;
                        try {
                            // 0x10f0 ^ 0x10f1 is 1, so the test below continues l2 for the next
                            // byte.
                            charAt = '\u10f0';
                        }
                        catch (VirtualMachineError e) {
                            e.printStackTrace();
                            return null;
                        }
                        try {
                            if ((charAt ^ 0x10f1) != 0) continue l2;
                            return null;
                        }
                        catch (InternalError e) {
                            e.getCause().printStackTrace();
                            int check2;
                            try {
                                check2 = '\u7c61' ^ 0x7c61;
                            }
                            catch (InternalError e2) {
                                e2.getCause().printStackTrace();
                                return null;
                            }
                            catch (VirtualMachineError e2) {
                                e2.printStackTrace();
                                return null;
                            }
                            if (check2 == 0) {
                                int check3;
                                try {
                                    check3 = Integer.bitCount('\u0fae') ^ 8;
                                }
                                catch (InternalError e2) {
                                    e2.getCause().printStackTrace();
                                    return null;
                                }
                                catch (VirtualMachineError e2) {
                                    e2.printStackTrace();
                                    return null;
                                }
                                if (check3 != 0) {
                                    int check4;
                                    try {
                                        check4 = '\u0e3b' ^ 0xe3b;
                                    }
                                    catch (InternalError e2) {
                                        e2.getCause().printStackTrace();
                                        return null;
                                    }
                                    catch (VirtualMachineError e2) {
                                        e2.printStackTrace();
                                        return null;
                                    }
                                    if (check4 == 0) {
                                        int check5;
                                        try {
                                            check5 = Integer.bitCount('\u4dde') ^ 0xb;
                                        }
                                        catch (InternalError e2) {
                                            e2.getCause().printStackTrace();
                                            return null;
                                        }
                                        catch (VirtualMachineError e2) {
                                            e2.printStackTrace();
                                            return null;
                                        }
                                        if (check5 != 0) {
                                            int check6;
                                            try {
                                                check6 = Integer.bitCount(19557) ^ 6;
                                            }
                                            catch (InternalError e2) {
                                                e2.getCause().printStackTrace();
                                                return null;
                                            }
                                            catch (VirtualMachineError e2) {
                                                e2.printStackTrace();
                                                return null;
                                            }
                                            if (check6 != 0) {
                                                return null;
                                            }
                                            continue;
                                        }
                                        continue l2;
                                    }
                                    break l3;
                                }
                                return null;
                            }
                            break;
                        }
                    }
                }
                break;
            }
            // Reached once per word after its eight bytes. 0x4143 ^ 0x4142 is 1, so control
            // returns to the while test, which ends the loop once index equals words.length.
            char charAt;
            try {
                charAt = '\u4143';
            }
            catch (VirtualMachineError e) {
                e.printStackTrace();
                return null;
            }
            try {
                if ((charAt ^ 0x4142) != 0) continue;
                return null;
            }
            catch (InternalError e) {
                e.getCause().printStackTrace();
                return null;
            }
        }
        // Holds words.length * 8 bytes, word 0 first.
        return bytes;
    }

    /**
     * Builds the piece that describe places between the type name and the descriptor text. One
     * word is unpacked into 8 bytes, and the first 4 are kept.
     */
    private static String decodeInfix() {
        long[] words = new long[1];
        int check;
        do {
            words[0] = -5686973175627660912L;
            try {
                // 2703 ^ 2703 is 0, so the do loop stores the word once and exits.
                check = 2703 ^ 2703;
            }
            catch (InternalError e) {
                e.getCause().printStackTrace();
                return null;
            }
            catch (VirtualMachineError e) {
                e.printStackTrace();
                return null;
            }
        } while (check != 0);
        byte[] bytes = unpackBytes(words, -5686973175083196240L);
        int check1;
        do {
            // Trims the 8 unpacked bytes to 4. 0x295e has 8 bits set and 8 ^ 9 is 1, so this loop
            // runs once.
            bytes = Arrays.copyOf(bytes, 4);
            try {
                check1 = Integer.bitCount('\u295e') ^ 9;
            }
            catch (InternalError e) {
                e.getCause().printStackTrace();
                return null;
            }
            catch (VirtualMachineError e) {
                e.printStackTrace();
                return null;
            }
        } while (check1 == 0);
        // Decoded with the platform default charset, so the char count equals 4 only if each byte
        // maps to one char.
        return new String(bytes, 0, 4);
    }

    default String describeWithCollection(Descriptor descriptor, Class<?> type, Object value, Object extra, Collection<?> collection) {
        StringBuilder builder = new StringBuilder();
        // current is reset to descriptor on each pass, so the key name below is read from the
        // descriptor argument.
        Descriptor current = descriptor;
        int check;
        do {
            builder = builder.append(current.getName());
            current = descriptor;
            try {
                // 0x4bc1 is 19393, so check is 0 and the name is appended once.
                check = 19393 ^ 0x4bc1;
            }
            catch (InternalError e) {
                e.getCause().printStackTrace();
                return null;
            }
            catch (VirtualMachineError e) {
                e.printStackTrace();
                return null;
            }
        } while (check != 0);
        // Builds the same name, key name and value text that describe builds; a null from
        // getOwner() or getKey() throws NullPointerException.
        String keyName = builder.append(current.getOwner().getKey().name).append(value).toString();
        StringBuilder resultBuilder = new StringBuilder();
        l1: while (true) {
            // The header goes first; part then carries each next piece to append in turn.
            String part = decodeHeader();
            l2: while (true) {
                resultBuilder = resultBuilder.append(part);
                while (true) {
                    part = keyName;
                    while (true) {
                        resultBuilder = resultBuilder.append(part);
                        // The middle piece follows the key text and sits before the collection.
                        part = decodeMiddle();
                        int check1;
                        try {
                            // 0x5eab has 10 bits set and 10 ^ 11 is 1, so the l2 restart is
                            // skipped; taking it would append the middle and key text again.
                            check1 = Integer.bitCount('\u5eab') ^ 0xb;
                        }
                        catch (InternalError e) {
                            e.getCause().printStackTrace();
                            return null;
                        }
                        catch (VirtualMachineError e) {
                            e.printStackTrace();
                            return null;
                        }
                        if (check1 == 0) continue l2;
                        int check2;
                        try {
                            // 0x47a ^ 0x47b is 1, so the collection is appended on this pass.
                            check2 = '\u047a' ^ 0x47b;
                        }
                        catch (InternalError e) {
                            e.getCause().printStackTrace();
                            return null;
                        }
                        catch (VirtualMachineError e) {
                            e.printStackTrace();
                            return null;
                        }
                        if (check2 != 0) {
                            // append(Object) uses String.valueOf, so a null collection adds "null"
                            // and any other collection adds its toString.
                            resultBuilder = resultBuilder.append(part).append(collection);
                            int check3;
                            try {
                                // 0x1926 has 6 bits set, so check3 is 0 and the l1 restart is
                                // skipped; taking it would decode and append the header again.
                                check3 = Integer.bitCount('\u1926') ^ 6;
                            }
                            catch (InternalError e) {
                                e.getCause().printStackTrace();
                                return null;
                            }
                            catch (VirtualMachineError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (check3 == 0) {
                                int check4;
                                try {
                                    // 0x53d1 has 8 bits set and 8 ^ 9 is 1, so the built string is
                                    // returned here.
                                    check4 = Integer.bitCount('\u53d1') ^ 9;
                                }
                                catch (InternalError e) {
                                    e.getCause().printStackTrace();
                                    return null;
                                }
                                catch (VirtualMachineError e) {
                                    e.printStackTrace();
                                    return null;
                                }
                                if (check4 != 0) {
                                    return resultBuilder.toString();
                                }
                                break;
                            }
                            continue l1;
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the piece that describe adds before extra's class name. Five words give 40 unpacked
     * bytes, and the first 33 are kept.
     */
    private static String decodeSuffix() {
        long[] words = new long[5];
        l1: while (true) {
            words[0] = 7238719511487279887L;
            l2: while (true) {
                words[1] = 4981930136633943631L;
                while (true) {
                    words[2] = 8170191741919704679L;
                    while (true) {
                        words[3] = 8534418132941682502L;
                        int check;
                        do {
                            // 0x4110 has 3 bits set, so check is 0 and words[4] is stored once.
                            words[4] = 361195614782116611L;
                            try {
                                check = Integer.bitCount('\u4110') ^ 3;
                            }
                            catch (InternalError e) {
                                e.getCause().printStackTrace();
                                return null;
                            }
                            catch (VirtualMachineError e) {
                                e.printStackTrace();
                                return null;
                            }
                        } while (check != 0);
                        int check1;
                        try {
                            // Integer.reverse(21206) is 0x6b4a0000, so check1 is 1 and the l2
                            // restart is skipped.
                            check1 = Integer.reverse(21206) ^ 0x6b4a0001;
                        }
                        catch (InternalError e) {
                            e.getCause().printStackTrace();
                            return null;
                        }
                        catch (VirtualMachineError e) {
                            e.printStackTrace();
                            return null;
                        }
                        if (check1 == 0) continue l2;
                        int check2;
                        try {
                            // Integer.reverse(18525) is 0xba120000, so check2 is 1 and the l1
                            // restart is skipped.
                            check2 = Integer.reverse(18525) ^ 0xba120001;
                        }
                        catch (InternalError e) {
                            e.getCause().printStackTrace();
                            return null;
                        }
                        catch (VirtualMachineError e) {
                            e.printStackTrace();
                            return null;
                        }
                        if (check2 == 0) continue l1;
                        int check3;
                        try {
                            // Integer.reverse(0x402b) is 0xd4020000, so check3 is 0 and the words
                            // are unpacked here.
                            check3 = Integer.reverse('\u402b') ^ 0xd4020000;
                        }
                        catch (InternalError e) {
                            e.getCause().printStackTrace();
                            return null;
                        }
                        catch (VirtualMachineError e) {
                            e.printStackTrace();
                            return null;
                        }
                        if (check3 == 0) {
                            if ((0 == 0)) {
                                // The first 33 of the 40 bytes become the string, decoded with the
                                // platform default charset.
                                byte[] bytes = Arrays.copyOf(unpackBytes(words, 361195614782116643L), 33);
                                return new String(bytes, 0, 33);
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the piece that describe places first, before the type's simple name. Three words are
     * unpacked into 24 bytes, and the first 23 are kept.
     */
    private static String decodePrefix() {
        long[] words = new long[3];
        l1: while (true) {
            long[] target = words;
            l2: while (true) {
                target[0] = 1180165459735386133L;
                l3: while (true) {
                    target = words;
                    while (true) {
                        target[1] = 1956210601942816368L;
                        while (true) {
                            int check;
                            try {
                                target = words;
                                // 0x4d08 has 5 bits set, so check is 0 and the break is not taken.
                                check = Integer.bitCount('\u4d08') ^ 5;
                            }
                            catch (InternalError e) {
                                e.getCause().printStackTrace();
                                return null;
                            }
                            catch (VirtualMachineError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (check != 0) break;
                            int check1;
                            try {
                                // 0x1db4 has 8 bits set, so check1 is 0 and the l2 restart, which
                                // would store words[0] again, is skipped.
                                check1 = Integer.bitCount('\u1db4') ^ 8;
                            }
                            catch (InternalError e) {
                                e.getCause().printStackTrace();
                                return null;
                            }
                            catch (VirtualMachineError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (check1 != 0) continue l2;
                            // The third word is stored only after both checks, so all three words
                            // are set before unpacking.
                            target[2] = 8369336449659748406L;
                            int check2;
                            try {
                                // 0x5b10 is 23312, so check2 is 0 and the nested checks below run.
                                check2 = 23312 ^ 0x5b10;
                            }
                            catch (InternalError e) {
                                e.getCause().printStackTrace();
                                return null;
                            }
                            catch (VirtualMachineError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (check2 == 0) {
                                int check3;
                                try {
                                    // 0x6b72 is 27506, so 27507 ^ 27506 is 1 and the l3 restart is
                                    // skipped.
                                    check3 = 27507 ^ 0x6b72;
                                }
                                catch (InternalError e) {
                                    e.getCause().printStackTrace();
                                    return null;
                                }
                                catch (VirtualMachineError e) {
                                    e.printStackTrace();
                                    return null;
                                }
                                if (check3 != 0) {
                                    int check4;
                                    try {
                                        // 0x02f8 has 6 bits set, so check4 is 0 and the prefix is
                                        // returned rather than restarting at l1.
                                        check4 = Integer.bitCount('\u02f8') ^ 6;
                                    }
                                    catch (InternalError e) {
                                        e.getCause().printStackTrace();
                                        return null;
                                    }
                                    catch (VirtualMachineError e) {
                                        e.printStackTrace();
                                        return null;
                                    }
                                    if (check4 == 0) {
                                        // unpackBytes yields 24 bytes; the first 23 form the
                                        // string.
                                        byte[] bytes = Arrays.copyOf(unpackBytes(words, 8360297572724039760L), 23);
                                        return new String(bytes, 0, 23);
                                    }
                                    continue l1;
                                }
                                continue l3;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the piece that describeWithCollection puts between the key text and the collection.
     * Three words are unpacked into 24 bytes, and the first 17 are kept.
     */
    private static String decodeMiddle() {
        long[] words = new long[3];
        l1: while (true) {
            long[] target = words;
            l2: while (true) {
                target[0] = -8759106050728282240L;
                l3: while (true) {
                    target = words;
                    while (true) {
                        target[1] = -9061748902153177150L;
                        while (true) {
                            int check;
                            try {
                                target = words;
                                // Integer.reverse(6080) is 0x3e80000, so check is 1 and the break,
                                // which would store words[1] again, is not taken.
                                check = Integer.reverse(6080) ^ 0x3e80001;
                            }
                            catch (InternalError e) {
                                e.getCause().printStackTrace();
                                return null;
                            }
                            catch (VirtualMachineError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (check == 0) break;
                            int check1;
                            try {
                                // 0x48e6 ^ 0x48e6 is 0, so the l2 restart is skipped.
                                check1 = '\u48e6' ^ 0x48e6;
                            }
                            catch (InternalError e) {
                                e.getCause().printStackTrace();
                                return null;
                            }
                            catch (VirtualMachineError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (check1 != 0) continue l2;
                            // The third word is stored after the first two, completing the array
                            // before unpacking.
                            target[2] = -1994792238807214201L;
                            int check2;
                            try {
                                // Integer.reverse(12606) is 0x7c8c0000, so check2 is 0 and the l1
                                // restart is skipped.
                                check2 = Integer.reverse(12606) ^ 0x7c8c0000;
                            }
                            catch (InternalError e) {
                                e.getCause().printStackTrace();
                                return null;
                            }
                            catch (VirtualMachineError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (check2 != 0) continue l1;
                            int check3;
                            try {
                                // 0x2eb9 has 9 bits set and 9 ^ 8 is 1, so the l3 restart is
                                // skipped.
                                check3 = Integer.bitCount('\u2eb9') ^ 8;
                            }
                            catch (InternalError e) {
                                e.getCause().printStackTrace();
                                return null;
                            }
                            catch (VirtualMachineError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (check3 == 0) continue l3;
                            int check4;
                            try {
                                // Integer.reverse(8854) is 0x69440000, so check4 is 0 and the
                                // string is returned.
                                check4 = Integer.reverse(8854) ^ 0x69440000;
                            }
                            catch (InternalError e) {
                                e.getCause().printStackTrace();
                                return null;
                            }
                            catch (VirtualMachineError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (check4 == 0) {
                                // The first 17 of the 24 bytes are kept and decoded with the
                                // platform default charset.
                                byte[] bytes = Arrays.copyOf(unpackBytes(words, -1994792238807214169L), 17);
                                return new String(bytes, 0, 17);
                            }
                        }
                    }
                }
            }
        }
    }
}
