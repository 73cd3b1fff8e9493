package util;

/**
 * A mainland China mobile number: 11 digits starting 13-19.
 */
public final class PhoneValidator {
    private PhoneValidator() {
    }

    public static boolean isValidPhone(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }
}
