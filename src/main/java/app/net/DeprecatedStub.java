/*
 * Declares an empty deprecated class with no fields or methods.
 */
package app.net;

@Deprecated
public class DeprecatedStub {
	
}
