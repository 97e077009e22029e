package app.net;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Default and checks of a text field; runtime retention lets reflection read them. The flags
 * default to false.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface StringRule {

	String defaultValue() default "";
	boolean useDefault() default false;
	boolean nonNull() default false;
	boolean nonEmpty() default false;
	boolean nonWhitespace() default false;

}
