package app.net;

public class Settings {
	private boolean enabled;
	private int bufferSize;
	private int windowSize;
	private boolean finished;
	private boolean needsInput;
	private TagInspector engine;
	private int level;
	private boolean ended;
	private boolean strict;
	private boolean active;

	public final boolean getEnded() {
		return ended;
	}

	public final int getWindowSize() {
		return windowSize;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public final int getBufferSize() {
		return bufferSize;
	}

	public final boolean isEnabled() {
		return enabled;
	}

	public final int getLevel() {
		return level;
	}

	public Settings() {
		level = 50;
		active = true;
		bufferSize = 50;
		// 3145728 is 3 * 1024 * 1024. No setter range-checks its value, so zero or negative sizes
		// are stored as given.
		windowSize = 3145728;
		enabled = true;
		// The default engine is never null; getEngine returns null only after setEngine(null).
		engine = new RejectAllFilter();
	}

	public void setWindowSize(int windowSize) {
		this.windowSize = windowSize;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setBufferSize(int bufferSize) {
		this.bufferSize = bufferSize;
	}

	public void setNeedsInput(boolean needsInput) {
		this.needsInput = needsInput;
	}

	public final boolean isFinished() {
		return finished;
	}

	public boolean isNeedsInput() {
		return needsInput;
	}

	/**
	 * Unlike the other setters, this returns the same instance so calls can be chained.
	 */
	public Settings setStrict(boolean strict) {
		this.strict = strict;
		return this;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public final boolean isActive() {
		return active;
	}

	public void setEnded(boolean ended) {
		this.ended = ended;
	}

	public TagInspector getEngine() {
		return engine;
	}

	public void setEngine(TagInspector engine) {
		this.engine = engine;
	}

	public final boolean isStrict() {
		return strict;
	}
}
