/*
 * Builds an allow or deny rule from a Bundle, reading a level string, an optional nested section
 * and a key whose presence alone sets a flag, and folds an ordered list of such rules into one yes
 * or no answer. The constructor gets its lookup keys from the private decode helpers, each of
 * which XORs a fixed long array with a fixed key through unpackBytes and cuts the bytes to a set
 * length. In allows, later rules override earlier ones. equals, hashCode and toString all use the
 * same three fields, and toString builds its text from more decoded pieces.
 */
package app.net;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import lombok.Getter;
import lombok.NonNull;

/**
 * The generated getters getType, isForFeatures and getNested are what allows, equals and hashCode
 * read.
 */
@Getter
public final class LibraryRule {
    private final AccessLevel type;
    private final boolean forFeatures;
    private final NestedRule nested;

    /**
     * The explicit null check throws before any lookup, with a message built from decoded bytes,
     * and the bundle is not kept after construction.
     */
    public LibraryRule(@NonNull Bundle context) {
        if (context == null) {
            throw new NullPointerException(decodeArgNullMessage());
        }
        // A missing or non-String value throws NullPointerException, and text matching no
        // AccessLevel constant throws IllegalArgumentException. Locale.ROOT keeps the upper-casing the same under every
        // default locale.
        type = AccessLevel.valueOf(context.strings().get(decodeLookupKeyA()).toUpperCase(Locale.ROOT));
        NestedRule localNested = null;
        // The nested section is read only when the key is present, so nested stays null for rules
        // without one; contains and sections().get use the same decoded key.
        if (context.contains(decodeLookupKeyB())) {
            localNested = new NestedRule(context.sections().get(decodeLookupKeyB()));
        }
        nested = localNested;
        // Only presence is tested and the stored value is never read, so any value under this key
        // makes the rule a feature rule.
        forFeatures = context.contains(decodeFlagKey());
    }

    // Rules for features and rules whose nested rule names another system are skipped;
    // the last remaining rule decides the result.
    public static boolean allows(@NonNull List<LibraryRule> rules) {
        if (rules == null) {
            throw new NullPointerException(decodeListNullMessage());
        }
        // An empty list allows, but a non-empty list whose rules are all skipped returns false,
        // because allow starts false.
        if (rules.isEmpty()) {
            return true;
        }

        // Example: for the rules ALLOW, then DENY whose nested rule does not match, then DENY, the
        // first sets allow to true, the second is skipped and the third sets it to false, so the
        // result is false.
        boolean allow = false;

        for (LibraryRule rule : rules) {
            if (rule.isForFeatures()) {
                continue;
            }

            // A nested rule only decides whether the rule is skipped; a kept rule counts the
            // same either way.
            if (rule.getNested() != null) {
                if (!rule.getNested().matchesCurrentOs()) {
                    continue;
                }

                allow = rule.getType() == AccessLevel.ALLOW;
            } else {
                allow = rule.getType() == AccessLevel.ALLOW;
            }
        }

        return allow;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof LibraryRule other)) {
            return false;
        }
        if (isForFeatures() != other.isForFeatures()) {
            return false;
        }
        AccessLevel thisType = getType();
        AccessLevel otherType = other.getType();
        // valueOf never returns null, so type is set after construction; the null branch only
        // matters for consistency with hashCode.
        if (thisType == null ? otherType != null : !thisType.equals(otherType)) {
            return false;
        }
        NestedRule thisNested = getNested();
        NestedRule otherNested = other.getNested();
        return thisNested == null ? otherNested == null : thisNested.equals(otherNested);
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Each field is folded in with the multiplier 59. Example: a non-feature rule starts at 1
        // * 59 + 97 = 156 before the type hash is added.
        result = result * 59 + (isForFeatures() ? 79 : 97);
        AccessLevel thisType = getType();
        result = result * 59 + (thisType == null ? 43 : thisType.hashCode());
        NestedRule thisNested = getNested();
        result = result * 59 + (thisNested == null ? 43 : thisNested.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // String.valueOf turns a null nested rule into text, so toString does not throw for rules
        // without one.
        return formatSummary(String.valueOf(getType()), String.valueOf(getNested()), isForFeatures());
    }

    private static String decodeArgNullMessage() {
        long[] keys = {
                7893934576765378986L,
                2585047397731873709L,
                7895908530845400239L,
                2585059473988855714L,
                5620363194255359669L
        };
        // Five longs unpack to 40 bytes, and the first 35 form the message. new String with an
        // offset and length decodes the bytes with the platform default charset.
        byte[] decoded = unpackBytes(keys, 5620363194253529792L);
        return new String(Arrays.copyOf(decoded, 35), 0, 35);
    }

    private static String decodeListNullMessage() {
        long[] keys = {
                -7181764964990905532L,
                -3505916207925425386L,
                -8984562724476483240L,
                -3508454177216527338L,
                -1208056911788829864L
        };
        byte[] decoded = unpackBytes(keys, -1208056911321930186L);
        return new String(Arrays.copyOf(decoded, 36), 0, 36);
    }

    private static String decodeLookupKeyA() {
        long[] keys = {-8754453940225141972L};
        byte[] decoded = unpackBytes(keys, -8754574461691695027L);
        return new String(Arrays.copyOf(decoded, 6), 0, 6);
    }

    private static String decodeLookupKeyB() {
        long[] keys = {-2960886601090489341L};
        byte[] decoded = unpackBytes(keys, -2960886601090476180L);
        return new String(Arrays.copyOf(decoded, 2), 0, 2);
    }

    private static String decodeFlagKey() {
        long[] keys = {1773486718634826901L};
        byte[] decoded = unpackBytes(keys, 7780463906429565427L);
        // Unlike the other helpers, this one uses all eight decoded bytes without trimming.
        return new String(decoded);
    }

    private static String decodeLabelPrefix() {
        long[] keys = {-3387096568635638128L, -6584829223301208917L};
        byte[] decoded = unpackBytes(keys, -6584829222942192702L);
        return new String(Arrays.copyOf(decoded, 12), 0, 12);
    }

    private static String decodeSeparator() {
        long[] keys = {-7319861081706656996L, -355826010678010300L};
        byte[] decoded = unpackBytes(keys, -355811499676849360L);
        return new String(Arrays.copyOf(decoded, 14), 0, 14);
    }

    private static String decodeSingleChar() {
        long[] keys = {-1699298777620846709L};
        byte[] decoded = unpackBytes(keys, -1699298777620846686L);
        return new String(Arrays.copyOf(decoded, 1), 0, 1);
    }

    private static String decodeLabelSuffix() {
        long[] keys = {-7451580900360200886L, -296450411166132210L};
        byte[] decoded = unpackBytes(keys, -296450411892638362L);
        return new String(Arrays.copyOf(decoded, 12), 0, 12);
    }

    // XORs each long with the key and splits the result into little-endian bytes.
    private static byte[] unpackBytes(long[] keys, long checksum) {
        // Each long gives eight bytes. Position i * 8 + shift holds bits shift * 8 to shift * 8 +
        // 7 of the XORed value, so b[0] is the lowest byte of the first long. The mask drops the
        // sign bits that the arithmetic shift copies in.
        byte[] b = new byte[keys.length * 8];

        for (int i = 0; i < keys.length; i++) {
            for (int shift = 0; shift < 8; shift++) {
                b[i * 8 + shift] = (byte) (((keys[i] ^ checksum) >> (shift * 8)) & 0xFF);
            }
        }

        return b;
    }

    private static String formatSummary(String level, String rule, boolean active) {
        // Pieces are appended in a fixed order: prefix, level, suffix, nested text, separator,
        // feature flag, then the one-character end piece.
        return new StringBuilder()
                .append(decodeLabelPrefix())
                .append(level)
                .append(decodeLabelSuffix())
                .append(rule)
                .append(decodeSeparator())
                .append(active)
                .append(decodeSingleChar())
                .toString();
    }
}
