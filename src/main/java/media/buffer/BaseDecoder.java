package media.buffer;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.decoder.DecoderOutputBuffer;

import com.google.android.exoplayer2.text.Subtitle;
import com.google.android.exoplayer2.text.SubtitleDecoder;
import com.google.android.exoplayer2.text.SubtitleInputBuffer;
import com.google.android.exoplayer2.text.SubtitleOutputBuffer;

import java.util.ArrayDeque;
import java.util.PriorityQueue;

import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;

/**
 * A base Decoder implementation that manages available/queued input and output buffers.
 *
 * <p>Dequeued input buffers <b>must</b> be queued before dequeueing additional input buffers. If a
 * subclass does not immediately queue a dequeued input buffer, it <b>must</b> call {@link
 * #flush()} before dequeueing additional input buffers.
 *
 */
public abstract class BaseDecoder implements SubtitleDecoder {

  /**
   * The input buffer being decoded, or null if there is no input buffer being decoded. The buffer
   * may also be dequeued already or pending release.
   */
  @Nullable public DecoderInputBuffer currentInputBuffer;

  public final ArrayDeque<DecoderInputBuffer> availableInputBuffers;
  public final ArrayDeque<SubtitleOutputBuffer> availableOutputBuffers;
  public final PriorityQueue<DecoderInputBuffer> queuedInputBuffers;

  public long positionUs;
  public long inputOrder;

  public BaseDecoder() {
    availableInputBuffers = new ArrayDeque<>();
    // Ten input buffers and two output buffers are pooled. The dequeue methods return null once
    // their pool is empty, until buffers are released back into it.
    for (int i = 0; i < 10; i++) {
      availableInputBuffers.add(new DecoderInputBuffer());
    }
    availableOutputBuffers = new ArrayDeque<>();
    for (int i = 0; i < 2; i++) {
      // Releasing one of these output buffers routes it through releaseOutputBuffer, which clears
      // it and puts it back in the pool.
      availableOutputBuffers.add(new ReleasableOutputBuffer(this::releaseOutputBuffer));
    }
    // Ordered by DecoderInputBuffer.compareTo: end-of-stream buffers last, then by timestamp, then
    // by queue order.
    queuedInputBuffers = new PriorityQueue<>();
  }

  @CallSuper
  @Override
  public void setPositionUs(long positionUs) {
    this.positionUs = positionUs;
  }

  /**
   * Queues an input buffer for decoding.
   *
   * @param inputBuffer The input buffer to be decoded.
   */
  @CallSuper
  @Override
  public void queueInputBuffer(SubtitleInputBuffer inputBuffer) {
    // Only the buffer handed out by dequeueInputBuffer may be queued. The cast below relies on
    // that.
    Assertions.checkArgument(inputBuffer == currentInputBuffer);
    DecoderInputBuffer decoderInputBuffer = (DecoderInputBuffer) inputBuffer;
    if (decoderInputBuffer.isDecodeOnly()) {
      // We can drop this buffer early (i.e. before it would be decoded).
      releaseInputBuffer(decoderInputBuffer);
    } else {
      // Breaks timestamp ties so that buffers with equal timeUs are decoded in the order they were
      // queued.
      decoderInputBuffer.queueOrder = inputOrder++;
      queuedInputBuffers.add(decoderInputBuffer);
    }
    // Make note of the fact that there is no longer a current input buffer.
    currentInputBuffer = null;
  }

  @CallSuper
  @Override
  @Nullable
  public SubtitleInputBuffer dequeueInputBuffer() {
    // Only one input buffer may be outstanding. A second dequeue without queueing or flushing
    // first fails here.
    Assertions.checkState(currentInputBuffer == null);
    if (availableInputBuffers.isEmpty()) {
      return null;
    }
    currentInputBuffer = availableInputBuffers.pollFirst();
    return currentInputBuffer;
  }

  @CallSuper
  @Override
  @Nullable
  public SubtitleOutputBuffer dequeueOutputBuffer() {
    // Checked first so that the pollFirst calls below cannot return null after an input buffer has
    // already been taken.
    if (availableOutputBuffers.isEmpty()) {
      return null;
    }
    // Only buffers due at or before positionUs are decoded. Later buffers stay queued for a later
    // call.
    while (!queuedInputBuffers.isEmpty()
        && Util.castNonNull(queuedInputBuffers.peek()).timeUs <= positionUs) {
      DecoderInputBuffer inputBuffer = Util.castNonNull(queuedInputBuffers.poll());
      // An end-of-stream buffer sorts after every other buffer, so all earlier input has been
      // consumed by the time it is reached. It yields a flag-only output buffer with no subtitle.
      if (inputBuffer.isEndOfStream()) {
        SubtitleOutputBuffer outputBuffer = Util.castNonNull(availableOutputBuffers.pollFirst());
        outputBuffer.setFlags(C.BUFFER_FLAG_END_OF_STREAM);
        releaseInputBuffer(inputBuffer);
        return outputBuffer;
      }

      decodeInput(inputBuffer);

      if (isDecodeReady()) {
        Subtitle subtitle = createDecodedSubtitle();
        SubtitleOutputBuffer outputBuffer = Util.castNonNull(availableOutputBuffers.pollFirst());
        outputBuffer.setContent(inputBuffer.timeUs, subtitle, Long.MAX_VALUE);
        releaseInputBuffer(inputBuffer);
        return outputBuffer;
      }

      // Input that did not complete a subtitle is recycled, and the loop moves on to the next due
      // buffer.
      releaseInputBuffer(inputBuffer);
    }

    // Reached when nothing is due yet or no due input completed a subtitle.
    return null;
  }

  /**
   * Pops the next output buffer from {@link #availableOutputBuffers} queue or returns null if the
   * queue is empty.
   */
  @Nullable
  public final SubtitleOutputBuffer popAvailableOutputBuffer() {
    return availableOutputBuffers.pollFirst();
  }

  /**
   * Returns current position in microseconds, as passed to {@link #setPositionUs(long)}. The value
   * is relevant when override {@link #dequeueOutputBuffer()} to check if next output buffer should
   * be decoded and dequeued.
   */
  public final long getPositionUs() {
    return positionUs;
  }

  public final void releaseInputBuffer(DecoderInputBuffer inputBuffer) {
    inputBuffer.clear();
    availableInputBuffers.add(inputBuffer);
  }

  @CallSuper
  public void releaseOutputBuffer(SubtitleOutputBuffer outputBuffer) {
    outputBuffer.clear();
    availableOutputBuffers.add(outputBuffer);
  }

  @CallSuper
  @Override
  public void flush() {
    // Output buffers still held by the caller are not reclaimed here; they return only through
    // release.
    inputOrder = 0;
    positionUs = 0;
    while (!queuedInputBuffers.isEmpty()) {
      releaseInputBuffer(Util.castNonNull(queuedInputBuffers.poll()));
    }
    // Returns a dequeued but never queued buffer to the pool, which is what allows
    // dequeueInputBuffer to succeed again.
    if (currentInputBuffer != null) {
      releaseInputBuffer(currentInputBuffer);
      currentInputBuffer = null;
    }
  }

  @Override
  public void release() {
    // Do nothing.
  }

  /**
   * Whether a new {@link Subtitle} is ready to be read with {@link #createDecodedSubtitle()}.
   *
   * <p>If {@code false}, {@link #decodeInput(SubtitleInputBuffer)} should be invoked with new
   * DecoderInputBuffers from {@link #dequeueInputBuffer} until this method returns {@code true}.
   *
   * @see BaseDecoder
   */
  public abstract boolean isDecodeReady();

  /**
   * Returns {@link Subtitle} once {@link #isDecodeReady()} returns {@code true}.
   *
   * @see BaseDecoder
   */
  public abstract Subtitle createDecodedSubtitle();

  /**
   * Invoked with a decoded input buffer from {@link #dequeueOutputBuffer()}.
   *
   * <p>{@link #isDecodeReady()} should be checked after each invocation to determine if the input
   * stream is ready to decode.
   *
   * @see BaseDecoder
   */
  public abstract void decodeInput(SubtitleInputBuffer inputBuffer);

  public static final class ReleasableOutputBuffer extends SubtitleOutputBuffer {

    public DecoderOutputBuffer.Owner<ReleasableOutputBuffer> callback;

    public ReleasableOutputBuffer(DecoderOutputBuffer.Owner<ReleasableOutputBuffer> callback) {
      this.callback = callback;
    }

    @Override
    public final void release() {
      callback.releaseOutputBuffer(this);
    }
  }

  /** A {@link SubtitleInputBuffer} with a queue order. */
  public static final class DecoderInputBuffer extends SubtitleInputBuffer
      implements Comparable<DecoderInputBuffer> {

    public long queueOrder;

    public DecoderInputBuffer() {}

    @Override
    public int compareTo(DecoderInputBuffer other) {
      // End of stream buffers sort last.
      boolean isEndOfStream = isEndOfStream();
      // End of stream outranks timestamps, e.g. an end-of-stream buffer at 0 µs still sorts after
      // a normal buffer at 5000 µs.
      if (isEndOfStream != other.isEndOfStream()) {
        return isEndOfStream ? 1 : -1;
      }
      // Otherwise, order by timestamp.
      long timeDiff = timeUs - other.timeUs;
      if (timeDiff == 0) {
        // If timestamps are equal, order by queue order.
        timeDiff = queueOrder - other.queueOrder;
        if (timeDiff == 0) {
          return 0;
        }
      }
      // The long difference is reduced to ±1 because it may not fit in an int, e.g. 1000 − 2000
      // gives −1.
      return timeDiff > 0 ? 1 : -1;
    }
  }
}
