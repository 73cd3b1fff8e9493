package format;

import java.text.DecimalFormat;

/**
 * Numbers for labels: at most two decimals, no trailing zeros (0.5, 1.25, 2).
 */
public abstract class NumberFormatter {

    public static String format(double value) {
        return new DecimalFormat("0.##").format(value);
    }
}
