package app.res;

import com.dorvovex.app.filllight.R;

// Generated resource identifiers.
public abstract class StringRes {
    public static int settings_title = R.string.settings_title;
    public static int use_instructions = R.string.use_instructions;
    public static int user_agreement = R.string.user_agreement;
    public static int privacy_policy = R.string.privacy_policy;
    public static int share_subject = R.string.share_subject;
    public static int share_text = R.string.share_text;
    public static int share_title = R.string.share_title;
    public static int contact_title = R.string.contact_title;
    public static int contact_info = R.string.contact_info;
    public static int contact_copied = R.string.contact_copied;
    public static int feedback_title = R.string.feedback_title;
    public static int feedback_info = R.string.feedback_info;
    public static int feedback_copied = R.string.feedback_copied;
}
