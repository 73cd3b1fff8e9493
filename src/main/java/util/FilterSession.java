package util;

import filter.GpuFilter;

/**
 * The photo editor's hold on the chosen filter: whether its strength can be set, and setting it
 * from the intensity bar (0 to 100).
 */
public class FilterSession {
    private final GpuFilter filter;

    public FilterSession(GpuFilter filter) {
        this.filter = filter;
    }

    public boolean isSupported() {
        return filter != null && filter.adjustable;
    }

    public void setIntensity(int progress) {
        if (isSupported()) {
            filter.setIntensity(Math.max(0, Math.min(100, progress)) / 100f);
        }
    }
}
