/*
 * Binds a configuration Section onto a new instance of a class annotated with ParamOptions, one
 * field at a time, using reflection. bindObject creates the instance and walks the fields from
 * collectFields. For each field it builds a key with fieldKey, reads that key from the section,
 * and checks the value against the field's constraint annotations. It then writes the value
 * through setFieldValue, and recurses into sub-sections for fields whose type is itself annotated.
 * Error and pattern strings come from small helpers that unpack fixed word arrays through
 * decodeBytes. The static guard is read by fieldKey, toKebabCase and decodeBytes, and a value of
 * -1 changes each of their paths.
 */
package app.net;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Deprecated
public class ConfigBinder
{
    // checked by the guards below; stays 0 in normal use
    public static int guard;

    /**
     * Builds the section key for a field; when insertDashes() is false the raw field name is
     * used, when true it goes through toKebabCase.
     */
    private static String fieldKey(ParamOptions options, Field field) {
        String name;
        if (options.insertDashes()) {
            name = field.getName();
        } else {
            name = field.getName();
            try {
                if (guard + 1 != 0) {
                    return name;
                }
            } catch (VirtualMachineError fault) {
                fault.printStackTrace();
                return null;
            }
        }
        // Only reached when insertDashes() is true or guard is -1, so "maxSpeed" becomes
        // "max-speed".
        name = toKebabCase(name);
        return name;
    }

    /**
     * Walks from the given class up to, but not including, Object, and prepends each class's
     * declared fields, private and static ones included. For C extends B it first holds C's
     * fields, then B's are inserted at index 0, giving [B fields..., C fields...].
     */
    private static List<Field> collectFields(Class<?> type) {
        ArrayList<Field> collected = new ArrayList<>();
        Class<?> activeType;
        // superclass fields come first
        for (activeType = type; activeType != Object.class; activeType = activeType.getSuperclass()) {
            collected.addAll(0, Arrays.asList(activeType.getDeclaredFields()));
        }
        return collected;
    }

    /**
     * Forces accessibility before writing so private fields can be set. Field.set unboxes wrapper
     * values for primitive fields, so callers pass an Integer for an int field, a Float for a
     * float field, and so on.
     */
    public static <T> void setFieldValue(T instance, Field field, Object value)
    {
        // allow writing to non-public fields
        field.setAccessible(true);

        try
        {
            // fill the field with the value
            field.set(instance, value);
        }
        catch (IllegalAccessException e)
        {
            // The checked IllegalAccessException is rethrown unchecked, so bindObject's callers
            // only declare SectionKeyException.
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns a fully populated instance or throws. It throws IllegalArgumentException for
     * mistakes in the annotated class itself, and SectionKeyException for bad or missing values in
     * the section.
     */
    public static <T> T bindObject(Section section, Class<T> classType) throws SectionKeyException
    {
        // The top-level class must carry ParamOptions, because its options decide how every field
        // name is turned into a key.
        ParamOptions params = classType.getAnnotation(ParamOptions.class);
        if (params == null)
            throw new IllegalArgumentException(missingAnnotationMessage());
        T instance;
        try
        {
            // Needs an accessible no-argument constructor. Any failure here is wrapped as
            // IllegalArgumentException, and fields that nothing below writes keep the values that
            // constructor gave them.
            instance = classType.newInstance();
        }
        catch (Exception e)
        {
            throw new IllegalArgumentException(e);
        }
        // Each annotation block below is checked independently. A field carrying several of them
        // runs every matching block in order, and the last write wins.
        for (Field field : collectFields(classType))
        {
            String keyName = fieldKey(params, field);

            // get the field's type
            Class<?> type = field.getType();

            RangeLimit intConstraint = field.getAnnotation(RangeLimit.class);
            if (intConstraint != null)
            {
                // A RangeLimit on a field that is not int or long is a declaration error, so it is
                // reported as IllegalArgumentException rather than as a section problem.
                if (type != int.class && type != long.class)
                    throw new IllegalArgumentException(intTypeError() + type.getName());
                long num;
                Object gotten = section.get(keyName);
                try
                {
                    // A missing key or a non-numeric value both land in the catch below, where the
                    // default may replace them.
                    if (!(gotten instanceof Number))
                        throw new SectionKeyException(section, keyName, notNumberMessage());
                    // Rejects fractional values while still accepting integral doubles: 4.0 % 1 is
                    // 0, so it passes and becomes 4, but 3.5 % 1 is 0.5, so it is rejected.
                    if ((((Number) gotten).doubleValue() % 1) != 0)
                        throw new SectionKeyException(section, keyName, notIntegerMessage());
                    num = ((Number) gotten).longValue();
                }
                catch (SectionKeyException e)
                {
                    // The default replaces only a missing or invalid value. It still goes through
                    // the max and min checks below, so a default outside the range throws.
                    if (intConstraint.useDefault())
                        num = intConstraint.defaultValue();
                    else
                        throw e;
                }
                if (num > intConstraint.maxValue())
                    throw new SectionKeyException(section, keyName, num + aboveMaxMessage()
                                                        + intConstraint.maxValue());
                if (num < intConstraint.minValue())
                    throw new SectionKeyException(section, keyName, num + belowMinMessage()
                                                        + intConstraint.minValue());
                // The cast keeps only the low 32 bits of num, so the range limits are what keep an
                // int field's value within what was read.
                if (type == int.class)
                    setFieldValue(instance, field, (int) num);
                else
                    setFieldValue(instance, field, num);
            }
            RangeSetting doubleConstraint = field.getAnnotation(RangeSetting.class);
            if (doubleConstraint != null)
            {
                if (type != double.class && type != float.class)
                    throw new IllegalArgumentException(doubleTypeError() + type.getName());
                double num;
                Object gotten = section.get(keyName);
                try
                {
                    if (!(gotten instanceof Number))
                        throw new SectionKeyException(section, keyName, notNumberMessage());
                    // Unlike the integer branch there is no whole-number check here, so any
                    // Number, integral or not, is widened to double.
                    num = ((Number) gotten).doubleValue();
                }
                catch (SectionKeyException e)
                {
                    if (doubleConstraint.useDefault())
                        num = doubleConstraint.defaultValue();
                    else
                        throw e;
                }
                // NaN fails both comparisons, so a NaN value passes these range checks unchanged.
                if (num > doubleConstraint.maxValue())
                    throw new SectionKeyException(section, keyName, num + aboveMaxMessage()
                                                        + doubleConstraint.maxValue());
                if (num < doubleConstraint.minValue())
                    throw new SectionKeyException(section, keyName, num + belowMinMessage()
                                                        + doubleConstraint.minValue());
                // Narrowing to float rounds to the nearest float, so the stored value can differ
                // slightly from the range-checked double.
                if (type == float.class)
                    setFieldValue(instance, field, (float) num);
                else
                    setFieldValue(instance, field, num);
            }
            StringRule stringConstraint = field.getAnnotation(StringRule.class);
            if (stringConstraint != null)
            {
                if (type != String.class)
                    throw new IllegalArgumentException(stringTypeError() + type.getName());
                String str;
                Object gotten = section.get(keyName);
                try
                {
                    // A null or absent value is not an instance of String, so it also goes through
                    // the default path.
                    if (!(gotten instanceof String))
                        throw new SectionKeyException(section, keyName, notStringMessage());
                    str = (String) gotten;
                }
                catch (SectionKeyException e)
                {
                    if (stringConstraint.useDefault())
                        str = stringConstraint.defaultValue();
                    else
                        throw e;
                }
                // The checks run in this order: null first, then empty, then the whitespace
                // pattern.
                if (stringConstraint.nonNull() && str == null)
                    throw new SectionKeyException(section, keyName, nonNullMessage());
                if (stringConstraint.nonEmpty() && str.isEmpty())
                    throw new SectionKeyException(section, keyName, nonEmptyMessage());
                // String.matches must match the whole string against whitespacePattern's regex,
                // not just find it somewhere inside.
                if (stringConstraint.nonWhitespace() && str.matches(whitespacePattern()))
                    throw new SectionKeyException(section, keyName, nonWhitespaceMessage());
                setFieldValue(instance, field, str);
            }
            BooleanDefault booleanConstraint = field.getAnnotation(BooleanDefault.class);
            if (booleanConstraint != null)
            {
                if (type != boolean.class)
                    throw new IllegalArgumentException(booleanTypeError() + type.getName());
                boolean bool;
                Object gotten = section.get(keyName);
                try
                {
                    if (!(gotten instanceof Boolean))
                        throw new SectionKeyException(section, keyName, notBooleanMessage());
                    // Unboxes the Boolean. The instanceof check above has already ruled out null.
                    bool = (Boolean) gotten;
                }
                catch (SectionKeyException e)
                {
                    if (booleanConstraint.useDefault())
                        bool = booleanConstraint.defaultValue();
                    else
                        throw e;
                }
                setFieldValue(instance, field, bool);
            }
            // Any field whose declared type carries ParamOptions is bound from a sub-section of
            // the same key, using the nested class's own options.
            ParamOptions nestedOptions = type.getAnnotation(ParamOptions.class);
            if (nestedOptions != null)
            {
                Section subSection = section.getSection(keyName);
                // The recursive call applies every rule of this method to the sub-section, and its
                // SectionKeyException propagates unchanged.
                if (subSection != null)
                    setFieldValue(instance, field, bindObject(subSection, type));
                else
                {
                    if (nestedOptions.nonNull())
                        throw new SectionKeyException(section, keyName, missingNestedMessage());
                    // Writing null explicitly overrides whatever the no-argument constructor
                    // assigned to this field.
                    setFieldValue(instance, field, null);
                }
            }
        }
        // The visit hook runs only after every field has been written, so it sees the complete
        // object along with the section it came from.
        if (instance instanceof AbstractTraverser)
            ((AbstractTraverser) instance).visit(section);
        return instance;
    }

    /**
     * Each message helper works the same way. It passes a fixed word array and its own key to
     * decodeBytes, keeps the first N bytes (30 here), and builds a String from them with the
     * platform default charset.
     */
    private static String nonWhitespaceMessage() {
        long[] chunks = new long[]{-7911441331031974891L,-7892636353396750067L,-8557224030889062131L,-191492041410949626L};
        return new String(Arrays.copyOf(decodeBytes(chunks, -191461928846836381L), 30), 0, 30);
    }

    /**
     * The result is used as a regular expression in the nonWhitespace check, and it is built from
     * the first 3 decoded bytes.
     */
    private static String whitespacePattern() {
        long[] chunks = new long[]{1410053826923669573L};
        return new String(Arrays.copyOf(decodeBytes(chunks, 1410053826921913113L), 3), 0, 3);
    }

    private static String nonEmptyMessage() {
        long[] chunks = new long[]{-239438469769310362L,-8087322624296269008L};
        return new String(Arrays.copyOf(decodeBytes(chunks, -8087207503873823216L), 14), 0, 14);
    }

    private static String nonNullMessage() {
        long[] chunks = new long[]{-6199552160550466460L,-2693183221507865806L};
        return new String(Arrays.copyOf(decodeBytes(chunks, -2693183031127167726L), 13), 0, 13);
    }

    private static String intTypeError() {
        long[] chunks = new long[]{-7534800560477583311L,-5229158701614563553L,-6185678939888097516L,-2447588019631555832L};
        return new String(Arrays.copyOf(decodeBytes(chunks, -2447588020170355855L), 28), 0, 28);
    }

    private static String doubleTypeError() {
        long[] chunks = new long[]{-7368713019064250718L,-6216274187209918323L,-5550088926805939262L,-2451613396987384444L};
        return new String(Arrays.copyOf(decodeBytes(chunks, -2460517998489874974L), 31), 0, 31);
    }

    private static String stringTypeError() {
        long[] chunks = new long[]{3403008331744111778L,594372953094446486L,1404814147652897218L,8970860507822428036L};
        return new String(Arrays.copyOf(decodeBytes(chunks, 8961744801198387170L), 31), 0, 31);
    }

    private static String booleanTypeError() {
        long[] chunks = new long[]{-8198611337680099605L,-5944846709751985468L,-1424356367507978785L,-1424624630976920636L};
        // Unlike most helpers, this keeps all 32 decoded bytes rather than copying a fixed-length
        // prefix.
        return new String(decodeBytes(chunks, -3720035916044491349L));
    }

    private static String missingAnnotationMessage() {
        long[] chunks = new long[]{-520969404537901027L,-828256567975809221L,-2917933383642320335L,-725534685699706083L,
                -446027589754422988L,-7507665453214603215L};
        return new String(Arrays.copyOf(decodeBytes(chunks, -7520723970228052898L), 47), 0, 47);
    }

    private static String notStringMessage() {
        long[] chunks = new long[]{3308659296393364546L,5525250574029038603L};
        return new String(Arrays.copyOf(decodeBytes(chunks, 5533459903423870763L), 15), 0, 15);
    }

    private static String notNumberMessage() {
        long[] chunks = new long[]{6083838344338411147L,3835997816210338754L};
        return new String(Arrays.copyOf(decodeBytes(chunks, 3841102996281851362L), 15), 0, 15);
    }

    private static String belowMinMessage() {
        long[] chunks = new long[]{8165172643689115180L,1811754581585472621L};
        return new String(Arrays.copyOf(decodeBytes(chunks, 1811754581587575308L), 11), 0, 11);
    }

    private static String aboveMaxMessage() {
        long[] chunks = new long[]{3235426994185508338L,4941200655305676467L};
        return new String(Arrays.copyOf(decodeBytes(chunks, 4941200655303604434L), 11), 0, 11);
    }

    private static String notIntegerMessage() {
        long[] chunks = new long[]{-5826759116838869857L,-5818801130896497769L,-6763806057176696417L,-4589353476841216621L};
        return new String(Arrays.copyOf(decodeBytes(chunks, -4589353476841236490L), 26), 0, 26);
    }

    private static String notBooleanMessage() {
        long[] chunks = new long[]{-7586602852345271145L,-7352150693736505890L};
        // This uses all 16 decoded bytes, with no prefix trimming.
        return new String(decodeBytes(chunks, -606142576241745922L));
    }

    private static String missingNestedMessage() {
        long[] chunks = new long[]{-8477773337654617473L,-6171368495082468251L};
        return new String(Arrays.copyOf(decodeBytes(chunks, -6181602287904686324L), 15), 0, 15);
    }

    // camelCase to lower case with a dash before each inner capital
    private static String toKebabCase(String str) {
        // Converts in a single pass, putting a dash before every uppercase character except the
        // first. For "URLPath": U gives "u", then R, L and P each add a dash, and a, t, h are
        // appended, giving "u-r-l-path".
        StringBuilder builder = new StringBuilder();
        boolean isFirstChar = true;
        int current = 0;

        activeLoop: while (true) {
            while (current < str.length()) {
                char ch = str.charAt(current);
                try {
                    // When guard is -1 the loop stops before appending, so the result holds only
                    // the characters converted so far, which is empty on the first character.
                    if (guard + 1 == 0) {
                        break activeLoop;
                    }
                } catch (VirtualMachineError fault) {
                    fault.printStackTrace();
                    return null;
                }

                boolean needsSeparator = false;
                // Each uppercase letter counts separately, so runs of capitals are split letter by
                // letter rather than kept as one word.
                if (Character.isUpperCase(ch) && !isFirstChar) {
                    needsSeparator = true;
                }

                if (needsSeparator) {
                    builder.append('-');
                }

                isFirstChar = false;
                builder.append(Character.toLowerCase(ch));
                current++;

                try {
                    if (guard + 1 == 0) {
                        break activeLoop;
                    }
                } catch (VirtualMachineError fault) {
                    fault.printStackTrace();
                    return null;
                }
            }
            // The labeled outer loop runs exactly once. It exists only so the guard checks can
            // leave both loops with one break.
            break;
        }
        return builder.toString();
    }

    // XORs each word with the key and unpacks it low byte first
    private static byte[] decodeBytes(long[] packedWords, long obfuscationKey) {
        byte[] rawBytes;
        int wordIdx;
        int byteSlot;
        // Each long yields 8 bytes, so the output has 8 times as many bytes as there are words.
        // Word i fills indices i*8 to i*8+7.
        rawBytes = new byte[packedWords.length << 3];
        wordIdx = 0;
        while (wordIdx < packedWords.length) {
            byteSlot = 0;
            while (byteSlot < 8) {
                // Byte slot k takes bits 8k to 8k+7 of the XORed word. If the word XOR the key is
                // 0x4241, the eight bytes are 0x41, 0x42, then six zeros.
                int shiftBits = (byteSlot << 3);
                // The mask by 0xFF drops the sign bits that the arithmetic shift carries in, so
                // negative words unpack the same way as positive ones.
                rawBytes[(wordIdx << 3) + byteSlot] =
                        (byte) ((packedWords[wordIdx] ^ obfuscationKey) >> shiftBits & 0xFF);

                byteSlot += 1;

                try {
                    // With guard at -1 the method returns null after the first byte, discarding
                    // everything decoded so far.
                    if (guard + 1 == 0) return null;
                } catch (VirtualMachineError fault) {
                    fault.printStackTrace();
                    return null;
                }
            }

            wordIdx += 1;
            try {
                if (guard + 1 == 0) return null;
            } catch (VirtualMachineError fault) {
                fault.printStackTrace();
                return null;
            }
        }

        return rawBytes;
    }
}
