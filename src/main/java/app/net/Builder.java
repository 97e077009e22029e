package app.net;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A section tree held in memory. A key is a path whose parts the options' separator splits; a Map
 * put under a key becomes a nested section of that name.
 */
@Deprecated
public class Builder implements Attributed {

	private final String name;
	private final Map<String, Object> values = new LinkedHashMap<>();
	/**
	 * Shared by all sections of a tree, so a separator change reaches every one.
	 */
	protected LegacyBuilder options;

	public Builder(final String name) {
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public Object get(final String key) {
		Builder parent = parentOf(key, false);
		// A missing section on the way reads as null; nothing is created.
		return parent == null ? null : parent.values.get(lastPart(key));
	}

	@Override
	public Section getSection(final String key) {
		Object value = get(key);
		return value instanceof Section ? (Section) value : null;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void put(final String key, final Object value) {
		String part = lastPart(key);
		Object stored = value;
		// A Map becomes a nested section under the same options; Maps nested inside it become
		// sections too.
		if (value instanceof Map) {
			Builder child = new Builder(part);
			child.options = getOptions();
			child.putAll((Map<String, Object>) value);
			stored = child;
		}
		// With '.' as the separator, the key "a.b.c" is stored as c in section b inside a, each
		// made where missing.
		parentOf(key, true).values.put(part, stored);
	}

	@Override
	public void addChild(final Attributed child) {
		// A child is stored under its name, so a name holding the separator lands in a nested
		// section.
		put(child.getName(), child);
	}

	@Override
	public Builder copy() {
		Builder copy = new Builder(name);
		// The copy gets its own options holding the same separator, not the shared ones.
		copy.getOptions().setSeparator(getOptions().getSeparator());
		copy.merge(this);
		return copy;
	}

	@Override
	public void putAll(final Map<String, Object> attribs) {
		attribs.forEach(this::put);
	}

	/**
	 * Puts every value of the partial tree into this one; sections held by both are merged.
	 */
	@Override
	public void merge(final Attributed partial) {
		// Only a Builder can be merged; any other Attributed fails the cast.
		for (Map.Entry<String, Object> entry : ((Builder) partial).values.entrySet()) {
			Object mine = values.get(entry.getKey());
			Object theirs = entry.getValue();
			if (mine instanceof Builder && theirs instanceof Builder) {
				((Builder) mine).merge((Builder) theirs);
			} else {
				// Sections from the other tree are copied, so the two trees share no sections.
				values.put(entry.getKey(), theirs instanceof Builder ? ((Builder) theirs).copy() : theirs);
			}
		}
	}

	@Override
	public LegacyBuilder getOptions() {
		if (options == null) {
			options = new LegacyBuilder(this);
		}
		return options;
	}

	// The section that holds the last part of the key; missing sections on the way are made when
	// create is set, else null is returned.
	private Builder parentOf(final String key, final boolean create) {
		char separator = getOptions().getSeparator();
		Builder section = this;
		// The loop stops before the last part; a key without the separator returns this section.
		for (int start = 0, end; (end = key.indexOf(separator, start)) >= 0; start = end + 1) {
			String part = key.substring(start, end);
			Object child = section.values.get(part);
			// A plain value in the way is replaced by a new section when create is set.
			if (!(child instanceof Builder)) {
				if (!create) {
					return null;
				}
				Builder made = new Builder(part);
				made.options = getOptions();
				section.values.put(part, made);
				child = made;
			}
			section = (Builder) child;
		}
		return section;
	}

	private String lastPart(final String key) {
		// Without the separator, lastIndexOf gives -1 and the whole key is kept.
		return key.substring(key.lastIndexOf(getOptions().getSeparator()) + 1);
	}

}
