package app.camera.settings;

import filter.GpuFilter;

/**
 * The three-argument constructor leaves flags at 0.
 */
public class CameraOptionSpec {
   public int defaultIndex;
   public int flags;
   public String name;
   public GpuFilter valueType;

   public CameraOptionSpec(String name, GpuFilter valueType, int defaultIndex) {
      this.name = name;
      this.valueType = valueType;
      this.defaultIndex = defaultIndex;
   }

   public CameraOptionSpec(String name, GpuFilter valueType, int defaultIndex, int flags) {
      this.name = name;
      this.valueType = valueType;
      this.defaultIndex = defaultIndex;
      this.flags = flags;
   }
}
