package app.net;

import java.nio.file.Path;
import java.nio.file.WatchEvent;

public interface FileWatchListener {
	/**
	 * Called with the watcher, the path of the changed entry and the event kind.
	 */
	void onEvent(DirectoryWatcher watcher, Path path, WatchEvent.Kind<?> type);
}
