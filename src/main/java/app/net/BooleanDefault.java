/*
 * Runtime-visible annotation holding a boolean default value and a flag saying whether that
 * default should be used.
 */
package app.net;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface BooleanDefault {

	boolean defaultValue() default false;
	boolean useDefault() default false;
	
}
