package app.net;

import java.nio.file.Path;
import java.nio.file.WatchEvent;

public interface FileWatchListener {
	/**
	 * Called with the watcher, the watched directory and the event kind.
	 */
	void onEvent(DirectoryWatcher watcher, Path directory, WatchEvent.Kind<?> type);
}
