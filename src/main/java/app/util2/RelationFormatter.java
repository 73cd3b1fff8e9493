package app.util2;

/**
 * Shows how the emergency contact is linked to this device: the address the server e-mails when
 * check-ins stop ("通知邮箱 a@b.com"); blank when there is none.
 */
public final class RelationFormatter {
    private RelationFormatter() {
    }

    public static String format(String relation) {
        if (relation == null || relation.trim().isEmpty()) return "";
        return "通知邮箱 " + relation.trim();
    }
}
