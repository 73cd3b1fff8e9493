/*
 * Builds the editor's filter list by pairing each row of MATRICES with the name and the default
 * intensity at the same index, and wraps each in a CameraOptionSpec together with that index.
 * DEFAULT_INTENSITY and the names array must have at least as many entries as MATRICES, or the
 * loop throws.
 */
package util;

import android.content.Context;

import app.camera.settings.CameraOptionSpec;

import com.dorvovex.app.filllight.R;

import filter.GpuFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * The photo editor's filters, in the order of the names in R.array.photo_filter_names. The first
 * is the original image; each other one is a colour matrix with its default intensity.
 */
public abstract class FilterRepository {
    /**
     * Each non-null row holds 16 floats for a 4×4 colour matrix; the null row is the unchanged
     * image.
     */
    private static final float[][] MATRICES = {
            null,
            {0.299f, 0.587f, 0.114f, 0f, 0.299f, 0.587f, 0.114f, 0f, 0.299f, 0.587f, 0.114f, 0f, 0f, 0f, 0f, 1f},
            {0.393f, 0.769f, 0.189f, 0f, 0.349f, 0.686f, 0.168f, 0f, 0.272f, 0.534f, 0.131f, 0f, 0f, 0f, 0f, 1f},
            {1.2f, 0f, 0f, 0f, 0f, 1.05f, 0f, 0f, 0f, 0f, 0.85f, 0f, 0f, 0f, 0f, 1f},
            {0.85f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 1.2f, 0f, 0f, 0f, 0f, 1f},
            {1.3f, -0.15f, -0.15f, 0f, -0.15f, 1.3f, -0.15f, 0f, -0.15f, -0.15f, 1.3f, 0f, 0f, 0f, 0f, 1f},
            {0.9f, 0.1f, 0.1f, 0f, 0.1f, 0.8f, 0.1f, 0f, 0.1f, 0.1f, 0.6f, 0f, 0f, 0f, 0f, 1f},
    };
    /**
     * Starting values on the intensity bar's 0 to 100 scale, one for each row of MATRICES, in the
     * same order.
     */
    private static final int[] DEFAULT_INTENSITY = {0, 100, 80, 70, 70, 60, 100};

    public static List<CameraOptionSpec> loadFilters(Context context) {
        String[] names = context.getResources().getStringArray(R.array.photo_filter_names);
        List<CameraOptionSpec> filters = new ArrayList<>();
        for (int i = 0; i < MATRICES.length; i++) {
            // A null row gives a filter marked not adjustable, so FilterSession ignores intensity
            // for it.
            GpuFilter filter = MATRICES[i] == null ? new GpuFilter() : new GpuFilter(MATRICES[i]);
            filters.add(new CameraOptionSpec(names[i], filter, i, DEFAULT_INTENSITY[i]));
        }
        return filters;
    }
}
