/*
 * Builds a themed confirmation dialog with a title, an optional message and up to two buttons.
 * Callers configure the nested builder through chained setters and then call create, which
 * inflates the layout, fills the texts and attaches the listeners. A button is shown only when its
 * text is non-null, and tapping it passes the dialog and the matching button constant to the
 * listener.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.StyleRes;
import app.res.ViewIds;

/**
 * 消息确认窗口
 *
 */
public class ConfirmDialog extends Dialog {
    public ConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Holds settings until create; customView has no setter, so it stays null unless the public
     * field is assigned directly.
     */
    public static class ConfirmDialogBuilder {
        public Context context;
        public String title;
        public String content;
        public View customView;
        public String positiveText;

        public DialogInterface.OnClickListener positiveListener;
        public String negativeText;
        public DialogInterface.OnClickListener negativeListener;

        public ConfirmDialogBuilder(Context context) {
            this.context = context;
        }

        public ConfirmDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public ConfirmDialogBuilder setContent(String content) {
            this.content = content;
            return this;
        }

        public ConfirmDialogBuilder setPositiveButton(String positiveText, DialogInterface.OnClickListener listener) {
            this.positiveText = positiveText;
            this.positiveListener = listener;
            return this;
        }

        public ConfirmDialogBuilder setNegativeButton(String negativeText, DialogInterface.OnClickListener listener) {
            this.negativeText = negativeText;
            this.negativeListener = listener;
            return this;
        }

        public ConfirmDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ConfirmDialog dialog = new ConfirmDialog(context, StyleRes.dialog);
            // set the dialog view
            View layout = inflater.inflate(LayoutIds.dialog_confirm, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // set the title
            ((TextView) layout.findViewById(ViewIds.title))
                    .setText(title);
            // set the confirm button
            final TextView btnPositive = layout.findViewById(ViewIds.confirm);
            final TextView btnNegative = layout.findViewById(ViewIds.cancel);
            // A null text removes the button with GONE; a text with a null listener leaves the
            // button visible but without a click handler.
            if (positiveText != null) {
                btnPositive.setText(positiveText);
                btnPositive.setVisibility(View.VISIBLE);
                if (positiveListener != null) {
                    btnPositive.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Nothing here dismisses the dialog, so the listener decides whether
                            // to close it.
                            positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
            } else {
                btnPositive.setVisibility(View.GONE);
            }
            // set the cancel button
            if (negativeText != null) {
                btnNegative.setText(negativeText);
                btnNegative.setVisibility(View.VISIBLE);
                if (negativeListener != null) {
                    btnNegative.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
            } else {
                btnNegative.setVisibility(View.GONE);
            }
            // With content set, the message is shown; with only customView set, it is hidden; with
            // neither, the layout's default visibility is kept.
            if (content != null) {
                // show the content text
                ((TextView) layout.findViewById(ViewIds.content)).setText(content);
                layout.findViewById(ViewIds.content).setVisibility(
                        View.VISIBLE);
            } else if (customView != null) {// if no message set
                // if has customized content view, remove the default content view
                layout.findViewById(ViewIds.content).setVisibility(View.GONE);
            }

            dialog.setContentView(layout);
            return dialog;
        }


    }
}
