/*
 * Runtime-visible annotation with two flags: nonNull defaults to false and insertDashes defaults
 * to true.
 */
package app.net;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ParamOptions {

    boolean nonNull() default false;

    boolean insertDashes() default true;

}
