package app.util2;

/**
 * Shows an 11-digit mobile number in 3-4-4 groups ("138 1234 5678"); other text is left as it is.
 */
public final class PhoneFormatter {
    private PhoneFormatter() {
    }

    public static String format(String phone) {
        if (phone == null) return "";
        String p = phone.trim();
        if (!p.matches("\\d{11}")) return p;
        return p.substring(0, 3) + " " + p.substring(3, 7) + " " + p.substring(7);
    }
}
