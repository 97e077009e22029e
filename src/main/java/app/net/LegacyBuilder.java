/*
 * Wraps EmitterOptions so its setters return LegacyBuilder for chaining, and its node is typed as
 * Builder.
 */
package app.net;

@Deprecated
public class LegacyBuilder extends EmitterOptions {

	@Override
	public LegacyBuilder setSeparator(final char separator) {
		super.setSeparator(separator);
		return this;
	}

	@Override
	public LegacyBuilder setEnabled(final boolean enabled) {
		super.setEnabled(enabled);
		return this;
	}

	protected LegacyBuilder(final Builder builder) {
		super(builder);
	}

	@Override
	public Builder getNode() {
		// The cast throws ClassCastException if the stored node is non-null and not a Builder.
		return ((Builder) (super.getNode()));
	}

}
