/*
 * Checks how NumberConverter narrows numbers. Each toX call returns the value when it fits the
 * target type exactly, and otherwise returns the fallback passed as its second argument.
 * throwIfUnsupported admits only the value kinds a parsed tree holds and refuses anything else.
 */
package app.net;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.junit.jupiter.api.Test;

class NumberConverterTest {

    @Test
    void convertsWithinRange() {
        assertEquals(42, NumberConverter.toInt(42L, -1));
        assertEquals(42, NumberConverter.toInt(42.0, -1));
        // The trailing zeros of 42.00 are no fraction, so the BigDecimal converts.
        assertEquals(42, NumberConverter.toInt(new BigDecimal("42.00"), -1));
        assertEquals(42, NumberConverter.toInt(BigInteger.valueOf(42), -1));
        assertEquals((byte) -128, NumberConverter.toByte(-128, (byte) 0));
        // 32767 is the largest short, so a float at exactly that bound still fits.
        assertEquals((short) 32767, NumberConverter.toShort(32767.0f, (short) 0));
        assertEquals(Long.MAX_VALUE, NumberConverter.toLong(BigInteger.valueOf(Long.MAX_VALUE), 0));
        assertEquals(1.5, NumberConverter.toDouble(1.5f, 0));
        assertEquals(2f, NumberConverter.toFloat(2L, 0));
    }

    @Test
    void fallsBackOutsideRangeForFractionsAndNonNumbers() {
        // Three billion is above the int maximum of 2147483647, so the fallback -1 comes back
        // instead of a wrapped value.
        assertEquals(-1, NumberConverter.toInt(3_000_000_000L, -1));
        assertEquals(-1, NumberConverter.toInt(2.5, -1));
        assertEquals(-1, NumberConverter.toInt(new BigDecimal("7.5"), -1));
        // AtomicLong is a Number but not a type the converter takes, so even 1 falls back.
        assertEquals(-1, NumberConverter.toInt(new AtomicLong(1), -1));
        assertEquals((byte) 0, NumberConverter.toByte(200, (byte) 0));
        assertEquals((short) 0, NumberConverter.toShort(BigInteger.valueOf(40000), (short) 0));
        // Two to the 64th is one bit past any long.
        assertEquals(0, NumberConverter.toLong(BigInteger.ONE.shiftLeft(64), 0));
        assertEquals(0, NumberConverter.toLong(Double.NaN, 0));
        // A string is not converted, even when it reads as a number.
        assertEquals(0.5, NumberConverter.toDouble("1", 0.5));
        assertEquals(0.5f, NumberConverter.toFloat(null, 0.5f));
    }

    @Test
    void acceptsOnlyTreeValues() {
        for (Object value : new Object[] {null, Map.of(), List.of(), true, "s", 1, 1L, (short) 1, 1.0, BigDecimal.ONE}) {
            assertDoesNotThrow(() -> NumberConverter.throwIfUnsupported(value));
        }
        IllegalArgumentException error = assertThrows(IllegalArgumentException.class,
                () -> NumberConverter.throwIfUnsupported(new AtomicLong(5)));
        // The refusal names the offending class.
        assertTrue(error.getMessage().contains(AtomicLong.class.getName()));
    }
}
