package util;

import java.util.regex.Pattern;

/**
 * Checks an e-mail address's form, and that the notifying mail server can send to it (plain ASCII
 * within the SMTP length limits: 64 characters before the @, 254 in all).
 */
public final class EmailValidator {
    private static final Pattern EMAIL =
            Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    private EmailValidator() {
    }

    public static boolean isValidEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    public static boolean isSupportedEmail(String email) {
        if (email == null) return false;
        int at = email.lastIndexOf('@');
        return at > 0 && at <= 64 && email.length() <= 254 && email.chars().allMatch(c -> c < 128);
    }
}
