package app.net;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Bounds and default of a floating-point field; runtime retention lets reflection read them.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface RangeSetting {

	/**
	 * Uses -Double.MAX_VALUE rather than Double.MIN_VALUE, which is the smallest positive double,
	 * not the most negative.
	 */
	double minValue() default -Double.MAX_VALUE;
	double maxValue() default Double.MAX_VALUE;
	double defaultValue() default 0;
	boolean useDefault() default false;

}
