/*
 * Pairs a named GpuFilter with the index and intensity it starts at, in public fields with no
 * checks.
 */
package app.camera.settings;

import filter.GpuFilter;

/**
 * The three-argument constructor leaves defaultIntensity at 0.
 */
public class CameraOptionSpec {
   public int defaultIndex;
   public int defaultIntensity;
   public String name;
   public GpuFilter filter;

   public CameraOptionSpec(String name, GpuFilter filter, int defaultIndex) {
      this.name = name;
      this.filter = filter;
      this.defaultIndex = defaultIndex;
   }

   /**
    * The only constructor that sets defaultIntensity from an argument.
    */
   public CameraOptionSpec(String name, GpuFilter filter, int defaultIndex, int defaultIntensity) {
      this.name = name;
      this.filter = filter;
      this.defaultIndex = defaultIndex;
      this.defaultIntensity = defaultIntensity;
   }
}
