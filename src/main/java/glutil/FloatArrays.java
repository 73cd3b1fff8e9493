package glutil;

import java.util.Arrays;

public final class FloatArrays {
  /** A new array with the same values. */
  public static float[] copyOf(float[] source) {
    return Arrays.copyOf(source, source.length);
  }
}
