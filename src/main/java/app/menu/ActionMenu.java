/*
 * Builds a fresh PopupMenu on each show call from the texts last passed to setHeader, and sends
 * the chosen entry to the listener. Item id 0 calls onRename, and any other id calls onDelete.
 */
package app.menu;

import android.content.Context;
import android.view.View;
import android.widget.PopupMenu;

/**
 * The long-press menu of a saved colour: two entries (rename, delete) shown as a popup at the
 * pressed view.
 */
public class ActionMenu {
    public final Context context;
    public String renameText;
    public String deleteText;
    public ActionMenuListener listener;

    public ActionMenu(Context context) {
        this.context = context;
    }

    /**
     * show reads these texts when it runs, so set them before calling it.
     */
    public void setHeader(String renameText, String deleteText) {
        this.renameText = renameText;
        this.deleteText = deleteText;
    }

    public void setMenuListener(ActionMenuListener listener) {
        this.listener = listener;
    }

    public void show(View anchor) {
        PopupMenu popup = new PopupMenu(context, anchor);
        popup.getMenu().add(0, 0, 0, renameText);
        popup.getMenu().add(0, 1, 1, deleteText);
        // The click is reported as handled even when no listener is set.
        popup.setOnMenuItemClickListener(item -> {
            if (listener != null) {
                if (item.getItemId() == 0) {
                    listener.onRename();
                } else {
                    listener.onDelete();
                }
            }
            return true;
        });
        popup.show();
    }

    public interface ActionMenuListener {
        void onRename();

        void onDelete();
    }
}
