package filter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorMatrixFilter;

/**
 * A GPUImage colour-matrix filter. The no-argument one leaves colours as they are; one built from
 * a matrix can be weakened or strengthened through its intensity.
 */
public class GpuFilter extends GPUImageColorMatrixFilter {
    public final boolean adjustable;

    public GpuFilter() {
        super();
        adjustable = false;
    }

    public GpuFilter(float[] colorMatrix) {
        super(1f, colorMatrix);
        adjustable = true;
    }
}
