/*
 * Holds mutable configuration values, with defaults set in the constructor and read back through
 * getters. Setters store values unchecked, so the stored value is whatever the caller passes in.
 * Fields not set in the constructor start at Java defaults, so wrapping to root exceptions, merge
 * on compose, recursive keys and comment processing all begin false.
 */
package app.net;

public class Settings {
	private boolean allowDuplicateKeys;
	private int maxAliasesForCollections;
	private int codePointLimit;
	private boolean wrappedToRootException;
	private boolean mergeOnCompose;
	private TagInspector tagInspector;
	/**
	 * Starts at 50, set in the constructor, and the getter is final so subclasses cannot change
	 * how it is read.
	 */
	private int nestingDepthLimit;
	private boolean allowRecursiveKeys;
	private boolean processComments;
	private boolean enumCaseSensitive;

	public final boolean getAllowRecursiveKeys() {
		return allowRecursiveKeys;
	}

	public final int getCodePointLimit() {
		return codePointLimit;
	}

	/**
	 * No check is made here, so zero or a negative limit is stored as given.
	 */
	public void setNestingDepthLimit(int nestingDepthLimit) {
		this.nestingDepthLimit = nestingDepthLimit;
	}

	public final int getMaxAliasesForCollections() {
		return maxAliasesForCollections;
	}

	public final boolean isAllowDuplicateKeys() {
		return allowDuplicateKeys;
	}

	public final int getNestingDepthLimit() {
		return nestingDepthLimit;
	}

	/**
	 * Defaults are a nesting depth of 50, 50 aliases per collection, duplicate keys allowed and
	 * case-sensitive enum matching.
	 */
	public Settings() {
		nestingDepthLimit = 50;
		enumCaseSensitive = true;
		maxAliasesForCollections = 50;
		// 3145728 equals 3 * 1024 * 1024.
		codePointLimit = 3145728;
		allowDuplicateKeys = true;
		// The default tag inspector is never null; getTagInspector returns null only after
		// setTagInspector(null).
		tagInspector = new RejectAllFilter();
	}

	public void setCodePointLimit(int codePointLimit) {
		this.codePointLimit = codePointLimit;
	}

	public void setWrappedToRootException(boolean wrappedToRootException) {
		this.wrappedToRootException = wrappedToRootException;
	}

	public void setAllowDuplicateKeys(boolean allowDuplicateKeys) {
		this.allowDuplicateKeys = allowDuplicateKeys;
	}

	public void setMaxAliasesForCollections(int maxAliasesForCollections) {
		this.maxAliasesForCollections = maxAliasesForCollections;
	}

	public void setMergeOnCompose(boolean mergeOnCompose) {
		this.mergeOnCompose = mergeOnCompose;
	}

	public final boolean isWrappedToRootException() {
		return wrappedToRootException;
	}

	public boolean isMergeOnCompose() {
		return mergeOnCompose;
	}

	/**
	 * Unlike the other setters this returns the same instance, so calls can be chained, as in new
	 * Settings().setProcessComments(true).
	 */
	public Settings setProcessComments(boolean processComments) {
		this.processComments = processComments;
		return this;
	}

	public void setEnumCaseSensitive(boolean enumCaseSensitive) {
		this.enumCaseSensitive = enumCaseSensitive;
	}

	public final boolean isEnumCaseSensitive() {
		return enumCaseSensitive;
	}

	public void setAllowRecursiveKeys(boolean allowRecursiveKeys) {
		this.allowRecursiveKeys = allowRecursiveKeys;
	}

	public TagInspector getTagInspector() {
		return tagInspector;
	}

	public void setTagInspector(TagInspector tagInspector) {
		this.tagInspector = tagInspector;
	}

	public final boolean isProcessComments() {
		return processComments;
	}
}
