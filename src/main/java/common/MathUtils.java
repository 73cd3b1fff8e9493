package common;

public final class MathUtils {

    /**
     * Divides numerator by denominator, rounding up: ceilDivide(5, 2) is 3.
     */
    public static int ceilDivide(int numerator, int denominator) {
        return (numerator + denominator - 1) / denominator;
    }
}
