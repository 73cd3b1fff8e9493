package model;

import android.os.SystemClock;

import java.util.Random;

/**
 * One rising text of the beads overlay, made for each bead tap. It starts when created, runs for
 * DURATION_MS and is then finished.
 */
public class DanmakuItem {
    public static final long DURATION_MS = 1500;
    private static final Random RANDOM = new Random();

    public final String text = "功德+1";
    /** Left edge of the text as a share of the overlay width. */
    public final float xRatio = 0.2f + RANDOM.nextFloat() * 0.5f;
    public final long startMillis = SystemClock.uptimeMillis();

    /** 0 when created, 1 once DURATION_MS have passed. */
    public float getProgress() {
        return Math.min(1f, (SystemClock.uptimeMillis() - startMillis) / (float) DURATION_MS);
    }

    public boolean isFinished() {
        return getProgress() >= 1f;
    }
}
