package app.net;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import lombok.Value;

/**
 * An error report as the backend receives it: Gson turns it into JSON, the field names being the
 * keys.
 */
@Value
public class ErrorReport {
	AppInfo app;
	String time;
	Map<String, Object> system;
	Map<String, Object> extra;
	/** Where the failing task was handed to the pool, or null. */
	List<Entry> asyncTrace;
	ErrorInfo error;

	@Value
	public static class AppInfo {
		String name;
		String version;
		String platform;
		String sessionId;
	}

	/** A throwable and its causes, outermost first. */
	@Value
	public static class ErrorInfo {
		List<Entry> entries;

		public static ErrorInfo from(Throwable throwable) {
			// A null throwable gives an empty list.
			List<Entry> entries = new ArrayList<>();
			for (Throwable t = throwable; t != null; t = t.getCause()) {
				// Each throwable in the chain gives one entry. Frames are rendered with
				// String.valueOf, and a null message stays null.
				entries.add(new Entry(t.getClass().getName(), t.getMessage(),
						Arrays.stream(t.getStackTrace()).map(String::valueOf).toList()));
			}
			return new ErrorInfo(entries);
		}
	}

	@Value
	public static class Entry {
		String type;
		String message;
		List<String> stackTrace;
	}
}
