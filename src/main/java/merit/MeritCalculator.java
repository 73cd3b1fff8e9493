package merit;

/**
 * Merit grows with time: a count is worth count × growthMultiplier(), where the multiplier
 * compounds by 0.01% for every hour since 2025-01-01 00:00 UTC.
 */
public abstract class MeritCalculator {

    private static final long START_MILLIS = 1735689600000L;
    private static final double HOURLY_GROWTH = 1.0001;

    public static long elapsedHours() {
        return Math.max(0, (System.currentTimeMillis() - START_MILLIS) / 3600000L);
    }

    public static double growthMultiplier() {
        return Math.pow(HOURLY_GROWTH, elapsedHours());
    }

    public static long computeMerit(long count) {
        return Math.round(count * growthMultiplier());
    }

    public static String summaryPrefix() {
        return "功德实时增长";
    }

    public static String subtitle() {
        return "自 2025-01-01 起，功德每小时增长 0.01%";
    }
}
