package app.net;

import java.util.OptionalInt;

import lombok.NonNull;

public interface EventEmitter extends ConnectionListener {
  void endDocument();

  /**
   * Same start as startSequence, but idx is always present here.
   */
  void startSequenceAt(@NonNull Checker parent, int idx);

  void startSequence(@NonNull Checker parent, @NonNull OptionalInt idx);

  void endMapping();

  void endStream();
}
