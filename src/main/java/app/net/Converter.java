package app.net;

/**
 * Converts items.
 *
 */
public interface Converter {

	/**
	 * Converts given item.
	 * 
	 * @param item The item
	 * @return The converted item
	 */
	Base convert(Object item);

}
