package gl;

public final class Defaults {
  /** A full-screen quad as a triangle strip, two components (x, y) a vertex. */
  public static final float[] VERTEX_DATA = {
      -1f, -1f,
      1f, -1f,
      -1f, 1f,
      1f, 1f,
  };
}
