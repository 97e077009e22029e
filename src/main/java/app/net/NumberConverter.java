/*
 * Converts boxed numeric values to primitive types, returning a caller-supplied default whenever
 * the value is null, of an unrecognized class, fractional, or outside the target range.
 * Integer-class inputs are range-checked against BigInteger bounds or the target's limits before
 * narrowing. Decimal-class inputs must also be whole, tested with isWholeNumber for BigDecimal and
 * with d % 1 for Float and Double. throwIfUnsupported accepts null, maps, lists, booleans, strings
 * and the recognized numeric classes, and throws otherwise. The decode helpers rebuild fixed
 * strings with unpackXored, which feed that exception message and the template substitution in
 * main.
 */
package app.net;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * All members are static and the constructor is private, so the class only serves as a holder of
 * static helpers.
 */
@Deprecated
public final class NumberConverter
{
	public static int guardCounter;

	private NumberConverter()
	{
	}
	/**
	 * Matches by exact class, not instanceof, so a subclass of BigInteger or other Number types
	 * such as AtomicLong return false and the converters below hand back the default for them.
	 */
	public static boolean isIntegerClass(Class<?> cls)
	{
	return cls == Long.class || cls == Integer.class || cls == Short.class || cls == Byte.class || cls == BigInteger.class;
	}
	/**
	 * Also an exact class match, covering Double, Float and BigDecimal only.
	 */
	public static boolean isDecimalClass(Class<?> cls)
	{
	return cls == Double.class || cls == Float.class || cls == BigDecimal.class;
	}
	/**
	 * Used by the BigDecimal branches so a value like 7.5 is rejected rather than truncated to 7.
	 */
	private static boolean isWholeNumber(BigDecimal value)
	{
	// Scale 0 means there are no fractional digits. A negative scale such as 1E+3 is not caught
	// here but passes the remainder test below.
	if (value.scale() == 0)
	{
		return true;
	}
	// compareTo is used instead of equals because 3.00 leaves a remainder of 0.00, which equals
	// rejects against ZERO for its different scale while compareTo returns 0.
	return value.remainder(BigDecimal.ONE).compareTo(BigDecimal.ZERO) == 0;
	}
	// Each word is XORed with the key and split into eight bytes, lowest byte first.
	private static byte[] unpackXored(long[] words, long key)
	{
	// Each long fills eight bytes, so n words give 8n bytes. Shift binds tighter than &, so the
	// mask keeps only the low byte after the arithmetic shift and sign bits never leak in. For
	// example buf[10] gets bits 16 to 23 of words[1] ^ key.
	byte[] buf = new byte[words.length * 8];
	for (int i = 0; i < words.length; i++)
	{
		for (int b = 0; b < 8; b++)
		{
			buf[i * 8 + b] = (byte) ((words[i] ^ key) >> (b * 8) & 0xFF);
		}
	}
	return buf;
	}
	/**
	 * One word gives eight bytes, which are trimmed to six and turned into a String using the
	 * platform default charset.
	 */
	private static String decodeSixA()
	{
	long[] words = new long[1];
	words[0] = -1948359055528940403L;
	byte[] buf = unpackXored(words, -1948241530461259530L);
	// copyOf and the length passed to new String both trim to six bytes; either one alone gives
	// the same result.
	buf = Arrays.copyOf(buf, 6);
	return new String(buf, 0, 6);
	}
	/**
	 * Accepts any Number with no class or range checks, so a Double of 1e40 becomes Infinity and
	 * large longs lose precision. Non-numbers, including null, give def.
	 */
	public static float toFloat(Object val, float def)
	{
	if (val instanceof Number)
	{
		return ((Number) val).floatValue();
	}
	return def;
	}
	/**
	 * Like toFloat it takes any Number; longs above 2^53 round to the nearest double and huge
	 * BigDecimals become infinite.
	 */
	public static double toDouble(Object val, double def)
	{
	if (val instanceof Number)
	{
		return ((Number) val).doubleValue();
	}
	return def;
	}
	public static long toLong(Object val, long def)
	{
	if (val != null)
	{
		final Class<?> cls = val.getClass();
		if (isIntegerClass(cls))
		{
			if (cls == BigInteger.class)
			{
				final BigInteger bi = (BigInteger) val;
				// The range check comes first because BigInteger.longValue keeps only the low 64
				// bits, so 2^64 + 5 would otherwise come back as 5.
				if (bi.compareTo(longMinBig) >= 0 && bi.compareTo(longMaxBig) <= 0)
				{
					return bi.longValue();
				}
				return def;
			}
			else
			{
				// Long, Integer, Short and Byte all fit in a long exactly, so no range check is
				// needed here.
				return ((Number) val).longValue();
			}
		}
		else if (isDecimalClass(cls))
		{
			if (cls == BigDecimal.class)
			{
				final BigDecimal bd = (BigDecimal) val;
				// BigDecimal.longValue drops the fraction and any high bits, so both the
				// whole-number and range tests are required before it is called.
				if (isWholeNumber(bd) && bd.compareTo(longMinDecimal) >= 0 && bd.compareTo(longMaxDecimal) <= 0)
				{
					return bd.longValue();
				}
				return def;
			}
			else
			{
				final double d = ((Number) val).doubleValue();
				// NaN and infinities give a NaN remainder and fail here. 3.0 gives 3, 2.5 falls
				// through to def. Long.MAX_VALUE as a double rounds up to 2^63, one past the range,
				// so the upper bound is strict.
				if (d % 1 == 0 && d >= Long.MIN_VALUE && d < Long.MAX_VALUE)
				{
					return (long) d;
				}
			}
		}
	}
	// Reached for null, for classes neither helper recognizes, and for Float or Double values that
	// are fractional, NaN, infinite or out of range.
	return def;
	}
	/**
	 * Bounds for the BigInteger and BigDecimal comparisons. They are set when the class
	 * initializes, before any outside call to the converters runs, so declaring them after the
	 * methods is harmless.
	 */
	private static final BigInteger longMinBig = BigInteger.valueOf(Long.MIN_VALUE);
	private static final BigInteger longMaxBig = BigInteger.valueOf(Long.MAX_VALUE);
	private static final BigDecimal longMinDecimal = BigDecimal.valueOf(Long.MIN_VALUE);
	private static final BigDecimal longMaxDecimal = BigDecimal.valueOf(Long.MAX_VALUE);
	public static byte toByte(Object val, byte def)
	{
	if (val != null)
	{
		final Class<?> cls = val.getClass();
		if (isIntegerClass(cls))
		{
			if (cls == BigInteger.class)
			{
				final BigInteger bi = (BigInteger) val;
				if (bi.compareTo(byteMinBig) >= 0 && bi.compareTo(byteMaxBig) <= 0)
				{
					return bi.byteValue();
				}
				return def;
			}
			else
			{
				// Widening to long first lets one check cover all four boxed integer types. For
				// example an Integer of 200 gives def, while -128 gives (byte) -128.
				final long l = ((Number) val).longValue();
				if (l >= Byte.MIN_VALUE && l <= Byte.MAX_VALUE)
				{
					return (byte) l;
				}
				return def;
			}
		}
		else if (isDecimalClass(cls))
		{
			if (cls == BigDecimal.class)
			{
				final BigDecimal bd = (BigDecimal) val;
				if (isWholeNumber(bd) && bd.compareTo(byteMinDecimal) >= 0 && bd.compareTo(byteMaxDecimal) <= 0)
				{
					return bd.byteValue();
				}
				return def;
			}
			else
			{
				final double d = ((Number) val).doubleValue();
				// Byte limits are exact in double, so both bounds are inclusive here. 127.0
				// converts to 127, 128.0 and 127.5 fall to def, and NaN fails the remainder test.
				if (d % 1 == 0 && d >= Byte.MIN_VALUE && d <= Byte.MAX_VALUE)
				{
					return (byte) d;
				}
			}
		}
	}
	return def;
	}
	private static final BigInteger byteMinBig = BigInteger.valueOf(Byte.MIN_VALUE);
	private static final BigInteger byteMaxBig = BigInteger.valueOf(Byte.MAX_VALUE);
	private static final BigDecimal byteMinDecimal = BigDecimal.valueOf(Byte.MIN_VALUE);
	private static final BigDecimal byteMaxDecimal = BigDecimal.valueOf(Byte.MAX_VALUE);
	/**
	 * Same scheme as toByte with the range -32768 to 32767. An Integer of 40000 or a Double of 1.5
	 * returns def.
	 */
	public static short toShort(Object val, short def)
	{
	if (val != null)
	{
		final Class<?> cls = val.getClass();
		if (isIntegerClass(cls))
		{
			if (cls == BigInteger.class)
			{
				final BigInteger bi = (BigInteger) val;
				if (bi.compareTo(shortMinBig) >= 0 && bi.compareTo(shortMaxBig) <= 0)
				{
					return bi.shortValue();
				}
				return def;
			}
			else
			{
				final long l = ((Number) val).longValue();
				if (l >= Short.MIN_VALUE && l <= Short.MAX_VALUE)
				{
					return (short) l;
				}
				return def;
			}
		}
		else if (isDecimalClass(cls))
		{
			if (cls == BigDecimal.class)
			{
				final BigDecimal bd = (BigDecimal) val;
				if (isWholeNumber(bd) && bd.compareTo(shortMinDecimal) >= 0 && bd.compareTo(shortMaxDecimal) <= 0)
				{
					return bd.shortValue();
				}
				return def;
			}
			else
			{
				final double d = ((Number) val).doubleValue();
				if (d % 1 == 0 && d >= Short.MIN_VALUE && d <= Short.MAX_VALUE)
				{
					return (short) d;
				}
			}
		}
	}
	return def;
	}
	private static final BigInteger shortMinBig = BigInteger.valueOf(Short.MIN_VALUE);
	private static final BigInteger shortMaxBig = BigInteger.valueOf(Short.MAX_VALUE);
	private static final BigDecimal shortMinDecimal = BigDecimal.valueOf(Short.MIN_VALUE);
	private static final BigDecimal shortMaxDecimal = BigDecimal.valueOf(Short.MAX_VALUE);
	public static int toInt(Object val, int def)
	{
	if (val != null)
	{
		final Class<?> cls = val.getClass();
		if (isIntegerClass(cls))
		{
			if (cls == BigInteger.class)
			{
				final BigInteger bi = (BigInteger) val;
				if (bi.compareTo(intMinBig) >= 0 && bi.compareTo(intMaxBig) <= 0)
				{
					return bi.intValue();
				}
				return def;
			}
			// A Long of 3_000_000_000 is outside int range and returns def instead of wrapping.
			final long l = ((Number) val).longValue();
			if (l < Integer.MIN_VALUE || l > Integer.MAX_VALUE)
			{
				return def;
			}
			else
			{
				return (int) l;
			}
		}
		else if (isDecimalClass(cls))
		{
			if (cls == BigDecimal.class)
			{
				final BigDecimal bd = (BigDecimal) val;
				if (isWholeNumber(bd) && bd.compareTo(intMinDecimal) >= 0 && bd.compareTo(intMaxDecimal) <= 0)
				{
					return bd.intValue();
				}
				return def;
			}
			else
			{
				final double d = ((Number) val).doubleValue();
				// Integer.MAX_VALUE is exact as a double, so the inclusive bound is correct:
				// 2147483647.0 converts, while 2147483648.0 returns def.
				if (d % 1 == 0 && d >= Integer.MIN_VALUE && d <= Integer.MAX_VALUE)
				{
					return (int) d;
				}
				// Returns def directly rather than falling through as the other converters do; the
				// result is the same.
				return def;
			}
		}
	}
	return def;
	}
	private static final BigInteger intMinBig = BigInteger.valueOf(Integer.MIN_VALUE);
	private static final BigInteger intMaxBig = BigInteger.valueOf(Integer.MAX_VALUE);
	private static final BigDecimal intMinDecimal = BigDecimal.valueOf(Integer.MIN_VALUE);
	private static final BigDecimal intMaxDecimal = BigDecimal.valueOf(Integer.MAX_VALUE);
	private static String decodeFourB()
	{
	long[] words = new long[1];
	words[0] = 2220894883461649350L;
	byte[] buf = unpackXored(words, 2220894883948964484L);
	buf = Arrays.copyOf(buf, 4);
	return new String(buf, 0, 4);
	}
	/**
	 * Returns quietly for null and for any Map or List implementation, since those use instanceof.
	 * Other values must be Boolean, String or one of the exact numeric classes above. Anything
	 * else, including a subclass of BigDecimal, throws.
	 */
	public static void throwIfUnsupported(Object val)
	{
	if (val != null)
	{
		if (!(val instanceof Map) && !(val instanceof List))
		{
			if (!(val instanceof Boolean) && !(val instanceof String))
			{
				Class<?> cls = val.getClass();
				if (isIntegerClass(cls) == false)
				{
					if (isDecimalClass(cls) == false)
					{
						// The message joins three decoded pieces around the value's string form
						// and its class name.
						throw new IllegalArgumentException(decodeSixB() + val + decodeTwentyTwo() + cls.getName() + decodeTwentyFive());
					}
				}
			}
		}
	}
	}
	/**
	 * Decodes a template and four field names, then prints one substituted copy of the template
	 * for each name, in array order.
	 */
	public static void main(String[] args)
	{
	String template = decodeLongText();
	String[] fieldNames = new String[4];
	fieldNames[0] = decodeFourB();
	fieldNames[1] = decodeFive();
	fieldNames[2] = decodeSeven();
	fieldNames[3] = decodeFourA();
	for (String fieldName : fieldNames)
	{
		String replacement;
		// decodeSeven is decoded again on every pass and compared by content. The entry it
		// produced gets decodeThree() as its third replacement, and every other entry gets its own
		// lowercase form.
		if (fieldName.equals(decodeSeven()))
			replacement = decodeThree();
		else
			replacement = fieldName.toLowerCase();
		// The three replace calls run in sequence, each on the previous result, and String.replace
		// swaps every literal occurrence. Text inserted by an earlier call is therefore searched
		// again by the later ones.
		System.out.println(
			template.replace(decodeSixA(), fieldName)
			.replace(decodeAll(), fieldName.toUpperCase())
			.replace(decodeSixC(), replacement)
		);
	}
	}
	/**
	 * Decoded the same way as decodeSixA and used as the third placeholder that main replaces.
	 */
	private static String decodeSixC()
	{
	long[] words = new long[1];
	words[0] = -3988754644222097409L;
	byte[] buf = unpackXored(words, -3988670132812408956L);
	buf = Arrays.copyOf(buf, 6);
	return new String(buf, 0, 6);
	}
	/**
	 * Unlike the other helpers it keeps all eight bytes with no trimming, and new String(byte[])
	 * decodes them with the platform default charset.
	 */
	private static String decodeAll()
	{
	long[] words = new long[1];
	words[0] = -2986392889453079638L;
	byte[] buf = unpackXored(words, -6053288595201144879L);
	return new String(buf);
	}
	/**
	 * Six bytes from one word, forming the start of the exception message in throwIfUnsupported.
	 */
	private static String decodeSixB()
	{
	long[] words = new long[1];
	words[0] = -2875819262145482869L;
	byte[] buf = unpackXored(words, -2875783677479235875L);
	buf = Arrays.copyOf(buf, 6);
	return new String(buf, 0, 6);
	}
	/**
	 * Four bytes, giving the fourth field name in main.
	 */
	private static String decodeFourA()
	{
	long[] words = new long[1];
	words[0] = -2475154447945572497L;
	byte[] buf = unpackXored(words, -2475154447465467869L);
	buf = Arrays.copyOf(buf, 4);
	return new String(buf, 0, 4);
	}
	/**
	 * 164 words unpack to 1312 bytes, which are trimmed to 1309, so the last three bytes are
	 * dropped. The result is the template that main edits.
	 */
	private static String decodeLongText()
	{
	long[] words = new long[164];
	words[0] = -1499516899641533131L;
	words[1] = -5897554623108096484L;
	words[2] = -1799499998397217702L;
	words[3] = -278762206458813349L;
	words[4] = -643804215066431716L;
	words[5] = -4104578782859573172L;
	words[6] = -4097240576483357326L;
	words[7] = -546424018371290798L;
	words[8] = -762055660343082659L;
	words[9] = -4104491921254525848L;
	words[10] = -6412684513200049550L;
	words[11] = -1210714760378538233L;
	words[12] = -1787747284545845176L;
	words[13] = -5897281970127270561L;
	words[14] = -1647842151561771906L;
	words[15] = -784889209134915751L;
	words[16] = -3370464452541819800L;
	words[17] = -1799500207763624847L;
	words[18] = -278762206458813349L;
	words[19] = -1726108666874504430L;
	words[20] = -6901307567422712300L;
	words[21] = -2663732450084918159L;
	words[22] = -273368073646209927L;
	words[23] = -416613476791166123L;
	words[24] = -2292998492430214819L;
	words[25] = -1513029926952255139L;
	words[26] = -4105343007611108257L;
	words[27] = -3528133362866851205L;
	words[28] = -2656643997218180496L;
	words[29] = -5520135045948977076L;
	words[30] = -1790284888466723044L;
	words[31] = -348847193857864623L;
	words[32] = -126786479631375783L;
	words[33] = -2874551739838115751L;
	words[34] = -8696733402427235971L;
	words[35] = -5899240230620176564L;
	words[36] = -1701050814191576753L;
	words[37] = -1644510932564917419L;
	words[38] = -5897281983012485000L;
	words[39] = -4105170281174211458L;
	words[40] = -126786480556872591L;
	words[41] = -3024860417594099623L;
	words[42] = -1513029926952267748L;
	words[43] = -1210647750048955297L;
	words[44] = -2720195876592232368L;
	words[45] = -3024860894334231227L;
	words[46] = -5373496461489538205L;
	words[47] = -1789997989095233738L;
	words[48] = -1356234106477048481L;
	words[49] = -5892492493336226276L;
	words[50] = -927261740307922360L;
	words[51] = -5895028018551987692L;
	words[52] = -2076803239445429933L;
	words[53] = -764225164287308479L;
	words[54] = -2203135140902689738L;
	words[55] = -2150273884788323300L;
	words[56] = -3653038131900150507L;
	words[57] = -5874106678954505136L;
	words[58] = -1503100245462708897L;
	words[59] = -6382524991388914104L;
	words[60] = -1716490292110842105L;
	words[61] = -1499511294876678884L;
	words[62] = -5877781052282648485L;
	words[63] = -1716490292111038649L;
	words[64] = -3718573509228985060L;
	words[65] = -1503180481060877739L;
	words[66] = -6397443242648239282L;
	words[67] = -8697069714535098852L;
	words[68] = -1647842151561771906L;
	words[69] = -5520107695942017191L;
	words[70] = -420368300227459812L;
	words[71] = -5391965388433208743L;
	words[72] = -1716490292111039434L;
	words[73] = -2222550321522309860L;
	words[74] = -6472921434640818863L;
	words[75] = -126786480556284802L;
	words[76] = -4607875686614828967L;
	words[77] = -6312652474240496363L;
	words[78] = -2222550321522307814L;
	words[79] = -6472921434640818863L;
	words[80] = -126786480556284802L;
	words[81] = -3024860417594099623L;
	words[82] = -5877773635222663915L;
	words[83] = -8697069714535307449L;
	words[84] = -1412817092277843890L;
	words[85] = -2076803239445542315L;
	words[86] = -6382549206598878399L;
	words[87] = -914849558439090425L;
	words[88] = -1484858376510725066L;
	words[89] = -8697068400662487472L;
	words[90] = -5898683851796863947L;
	words[91] = -357213678243377840L;
	words[92] = -6400771704964198575L;
	words[93] = -2151152434545245934L;
	words[94] = -8697068675687921591L;
	words[95] = -2131077546864761803L;
	words[96] = -126786479494753508L;
	words[97] = -2874551739838115751L;
	words[98] = -5880889651315809923L;
	words[99] = -643804717404287664L;
	words[100] = -3378678937350256564L;
	words[101] = -764225039467418518L;
	words[102] = -266331212097739722L;
	words[103] = -761983225937733287L;
	words[104] = -2133319360948674708L;
	words[105] = -914849558439090425L;
	words[106] = -8696810229791153098L;
	words[107] = -1497543356649790411L;
	words[108] = -4019553869460683748L;
	words[109] = -6382261422449442224L;
	words[110] = -1779540686894016996L;
	words[111] = -5874390438580744870L;
	words[112] = -2076819958834215810L;
	words[113] = -200509924965891747L;
	words[114] = -8697069714555106027L;
	words[115] = -1790284888466723019L;
	words[116] = -5898680564873573295L;
	words[117] = -1513029926952792831L;
	words[118] = -2205377019209530273L;
	words[119] = -1779540686894225657L;
	words[120] = -2221238518247486118L;
	words[121] = -5877862391341791152L;
	words[122] = -1339078391881954534L;
	words[123] = -2229104420008116141L;
	words[124] = -3674514558542614764L;
	words[125] = -643804215149797259L;
	words[126] = -4104578782859573172L;
	words[127] = -5875820820982823822L;
	words[128] = -1339078391881954534L;
	words[129] = -2229104420008116141L;
	words[130] = -3674514558542614764L;
	words[131] = -643804215149797259L;
	words[132] = -3528118030556149684L;
	words[133] = -6380223979214764956L;
	words[134] = -8697069714535098852L;
	words[135] = -5896700307186065611L;
	words[136] = -1786077069394918306L;
	words[137] = -6475699861586980783L;
	words[138] = -8697069714535115243L;
	words[139] = -5892453046590331071L;
	words[140] = -8696803801771097767L;
	words[141] = -1427171309253516235L;
	words[142] = -6456762165411329968L;
	words[143] = -6397748894013529324L;
	words[144] = -1427171309872168420L;
	words[145] = -6475699861586982832L;
	words[146] = -8697069714535115243L;
	words[147] = -5881168669077550251L;
	words[148] = -6312652474240692979L;
	words[149] = -764212140788839142L;
	words[150] = -4104491921254525848L;
	words[151] = -5908281354934553998L;
	words[152] = -5874391538108626150L;
	words[153] = -4365473203999409849L;
	words[154] = -3814117445639670403L;
	words[155] = -8697069714555106027L;
	words[156] = -2290448398581783499L;
	words[157] = -925017658483374820L;
	words[158] = -8697069702490518251L;
	words[159] = -8697069714554969035L;
	words[160] = -8696810229791152319L;
	words[161] = -1497784235223429067L;
	words[162] = -1719917639055452088L;
	words[163] = -8195209715726113017L;
	byte[] buf = unpackXored(words, -8195209756578042564L);
	buf = Arrays.copyOf(buf, 1309);
	return new String(buf, 0, 1309);
	}
	/**
	 * Three bytes, used in main as the replacement for the decodeSeven entry.
	 */
	private static String decodeThree()
	{
	long[] words = new long[1];
	words[0] = 3765285126350835509L;
	byte[] buf = unpackXored(words, 3765285126351642972L);
	buf = Arrays.copyOf(buf, 3);
	return new String(buf, 0, 3);
	}
	/**
	 * Seven bytes, called twice in main: once as the third field name and once as the comparison
	 * key in the loop.
	 */
	private static String decodeSeven()
	{
	long[] words = new long[1];
	words[0] = 4803234388282333705L;
	byte[] buf = unpackXored(words, 4817410542517236800L);
	buf = Arrays.copyOf(buf, 7);
	return new String(buf, 0, 7);
	}
	/**
	 * Five bytes, giving the second field name in main.
	 */
	private static String decodeFive()
	{
	long[] words = new long[1];
	words[0] = -8001746780779912055L;
	byte[] buf = unpackXored(words, -8001746694048609062L);
	buf = Arrays.copyOf(buf, 5);
	return new String(buf, 0, 5);
	}
	/**
	 * Three words give 24 bytes, trimmed to 22. This is the middle piece of the exception message,
	 * placed between the value and its class name.
	 */
	private static String decodeTwentyTwo()
	{
	long[] words = new long[3];
	words[0] = -2038779250948988334L;
	words[1] = -5497228117976373248L;
	words[2] = -7795263516898189039L;
	byte[] buf = unpackXored(words, -7795298492106551950L);
	buf = Arrays.copyOf(buf, 22);
	return new String(buf, 0, 22);
	}
	/**
	 * Four words give 32 bytes, trimmed to 25. This is the closing piece of the exception message.
	 */
	private static String decodeTwentyFive()
	{
	long[] words = new long[4];
	words[0] = -4690196345018489121L;
	words[1] = -294688600625939828L;
	words[2] = -3328663664742092901L;
	words[3] = -7017316133130399823L;
	byte[] buf = unpackXored(words, -7017316133130399745L);
	buf = Arrays.copyOf(buf, 25);
	return new String(buf, 0, 25);
	}
}
