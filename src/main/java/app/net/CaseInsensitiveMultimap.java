/*
 * Stores several string values per key while matching keys without regard to case: values live
 * under the lower-cased key, and a separate set keeps the spelling last passed to put or replace,
 * which keys() exposes read-only. Every write and removeKey update both structures together, so
 * each lower-cased entry has one stored spelling.
 */
package app.net;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.NonNull;

@Deprecated
public class CaseInsensitiveMultimap {

	/**
	 * Keyed by the lower-cased key, so toString shows lowercase keys in the order they were first
	 * added.
	 */
	private final Map<String, List<String>> valuesByKey;
	private final Set<String> originalKeys;
	
	public void removeKey(@NonNull final String key) {
		
		this.originalKeys.removeIf(k -> k.equalsIgnoreCase(key));
		
		this.valuesByKey.remove(key.toLowerCase());
	}

	public Set<String> keys() {

		return Collections.unmodifiableSet(this.originalKeys);
	}

	/**
	 * Appends rather than overwrites: put("Content-Type","a") then put("content-type","b") leaves
	 * keys() as {"content-type"} and getAll of either spelling as [a, b].
	 */
	public void put(@NonNull final String key, @NonNull final String value) {

		this.originalKeys.removeIf(k -> k.equalsIgnoreCase(key));

		this.originalKeys.add(key);

		this.valuesByKey.computeIfAbsent(key.toLowerCase(), k -> new ArrayList<>(1))
			.add(value);
	}

	/**
	 * Unlike put, drops any earlier values so the key then holds exactly one.
	 */
	public void replace(@NonNull final String key, @NonNull final String value) {

		this.originalKeys.removeIf(k -> k.equalsIgnoreCase(key));

		this.originalKeys.add(key);

		final List<String> values = new ArrayList<>(1);
		values.add(value);
		this.valuesByKey.put(key.toLowerCase(), values);
	}

	public boolean containsKey(@NonNull final String key) {

		return this.valuesByKey.containsKey(key.toLowerCase());
	}
	
	/**
	 * Gives null when the key is absent.
	 */
	public String getFirst(@NonNull final String key) {

		final List<String> values = this.valuesByKey.get(key.toLowerCase());
		
		return (values != null) && (values.size() > 0) ? values.get(0) : null;
	}

	/**
	 * Gives an empty list for an absent key, whereas getList gives null.
	 */
	public List<String> getAll(@NonNull final String key) {

		return this.valuesByKey.getOrDefault(key.toLowerCase(), Collections.emptyList());
	}

	public List<String> getList(@NonNull final String key) {

		return this.valuesByKey.get(key.toLowerCase());
	}
	
	@Override
	public String toString() {
		
		return this.valuesByKey.toString();
	}

	public CaseInsensitiveMultimap() {

		this.originalKeys = new HashSet<>();
		this.valuesByKey = new LinkedHashMap<>();
	}
}
