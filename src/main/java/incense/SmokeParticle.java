package incense;

import android.os.SystemClock;

import java.util.Random;

/**
 * One puff of incense smoke. It rises for LIFETIME_MS from its creation and then expires;
 * xOffset (dp) spreads puffs a little around the stick.
 */
public class SmokeParticle {
    public static final long LIFETIME_MS = 4000;
    private static final Random RANDOM = new Random();

    public final float xOffset = (RANDOM.nextFloat() - 0.5f) * 6f;
    public final long startMillis = SystemClock.uptimeMillis();

    /** 0 when created, 1 at the end of its life. */
    public float getProgress() {
        return Math.min(1f, (SystemClock.uptimeMillis() - startMillis) / (float) LIFETIME_MS);
    }

    public boolean isExpired() {
        return getProgress() >= 1f;
    }
}
