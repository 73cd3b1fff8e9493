package gl;

/**
 * Something that can be drawn with GL.
 */
public abstract class Renderable {
}
