package media.buffer;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.text.Subtitle;

import java.util.Collections;
import java.util.List;

import com.google.android.exoplayer2.util.Assertions;

/**
 * A {@link Subtitle} that uses a static list of cues.
 *
 * <p>The event times for a static cue map are {@code [0]} (ie a single cue event at time zero) and
 * the cues are the same for all non-negative times.
 *
 */
public final class StaticCuesMap implements Subtitle {

  public final List cues;

  public StaticCuesMap(List cues) {
    this.cues = cues;
  }

  @Override
  public int getNextEventTimeIndex(long timeUs) {
    // Before time zero the next event is index 0. From zero onward no further events remain.
    return timeUs < 0 ? 0 : C.INDEX_UNSET;
  }

  @Override
  public int getEventTimeCount() {
    return 1;
  }

  @Override
  public long getEventTime(int index) {
    Assertions.checkArgument(index == 0);
    return 0;
  }

  @Override
  public List getCues(long timeUs) {
    // Negative times get no cues. Every non-negative time gets the same list.
    return timeUs >= 0 ? cues : Collections.emptyList();
  }
}
