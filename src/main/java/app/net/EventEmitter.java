package app.net;

import java.util.OptionalInt;

import lombok.NonNull;

public interface EventEmitter extends ConnectionListener {
  void onGameStarting();

  /**
   * Same as the other onGameExit, but the exit code is always present here.
   */
  void onGameExit(@NonNull Checker checker, int exitCode);

  void onGameExit(@NonNull Checker checker, @NonNull OptionalInt exitCode);

  void onGameStarted();

  void onPlayEnd();
}
