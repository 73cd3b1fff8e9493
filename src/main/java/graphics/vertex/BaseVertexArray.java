package graphics.vertex;

import gl.Defaults;
import gl.Renderable;

import glutil.FloatArrays;

import java.nio.FloatBuffer;

public abstract class BaseVertexArray extends Renderable {

  public final float[] vertexData;
  public int bufferIndex;

  public BaseVertexArray() {
    // Every instance starts from Defaults.VERTEX_DATA.
    vertexData = FloatArrays.copyOf(Defaults.VERTEX_DATA);
  }

  public abstract FloatBuffer getBuffer();

  public abstract int getComponentsPerVertex();

  public abstract void bind();

  /**
   * Gets the float-array for our vertex data.
   */
  public final float[] getVertexData() {
    return vertexData;
  }

  /**
   * Gets the buffer index assigned to this vertex array.
   */
  public final int getBufferIndex() {
    return bufferIndex;
  }

  /**
   * Gets the number of vertices stored in this vertex array.
   */
  public int getVertexCount() {
    // Floats up to the limit divided by components, e.g. a limit of 12 with 3 components gives 4
    // vertices.
    return getBuffer().limit() / getComponentsPerVertex();
  }

  /**
   * Return the stride length of this vertex array.
   */
  public int getStride() {
    // Stride in bytes, e.g. 3 components per vertex gives 12.
    return getComponentsPerVertex() * 4; // 4 bytes per float
  }
}
