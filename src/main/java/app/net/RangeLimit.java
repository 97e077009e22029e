package app.net;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Bounds and default of a whole-number field; runtime retention lets reflection read them.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface RangeLimit {

	/**
	 * The defaults span the whole int range, so a bound left unset limits nothing.
	 */
	int minValue() default Integer.MIN_VALUE;
	int maxValue() default Integer.MAX_VALUE;
	int defaultValue() default 0;
	boolean useDefault() default false;

}
