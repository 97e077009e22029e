/*
 * Lets a lambda given as a consumer throw checked exceptions.
 */
package app.net;

@FunctionalInterface
@Deprecated
public interface ThrowingConsumer<T> {
	void accept(T t) throws Exception;
}
