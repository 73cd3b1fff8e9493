/*
 * Builds a themed dialog with a title and one text field that starts with given text. The close
 * and cancel views dismiss it, while confirm passes the trimmed-free current text to the
 * registered listener only when the text is not empty.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.StyleRes;
import app.res.ViewIds;

/**
 * 输入窗口
 *
 */
public class InputDialog extends Dialog {

    public InputDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class InputDialogBuilder {
        public Context context;
        public String title;
        public String initialText;
        public EditText inputField;

        public OnConfirmListener confirmListener;

        public TextView titleView;


        /**
         * initialText must not be null, because create uses its length to place the cursor.
         */
        public InputDialogBuilder(Context context, String title, String initialText) {
            this.context = context;
            this.title = title;
            this.initialText = initialText;
        }

        public InputDialog create() {
            final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final InputDialog dialog = new InputDialog(context, StyleRes.dialog);
            final View layout = inflater.inflate(LayoutIds.dialog_input, null);

            layout.findViewById(ViewIds.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // The title view and input field are stored in builder fields so the confirm handler
            // can read the field's text later.
            titleView = layout.findViewById(ViewIds.title);

            titleView.setText(title);
            inputField = layout.findViewById(ViewIds.input);
            inputField.setText(initialText);
            // Puts the cursor after the last character, so typing appends to the initial text.
            inputField.setSelection(initialText.length());
            inputField.requestFocus();
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // set the cancel button
            layout.findViewById(ViewIds.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // set the confirm button
            layout.findViewById(ViewIds.confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String text = inputField.getText().toString();
                    // Empty input is ignored: the listener is not called and the dialog stays
                    // open.
                    if (TextUtils.isEmpty(text)) {
                        return;
                    }
                    // setConfirmListener must have been called before the user confirms, since the
                    // listener is invoked without a null check; the dialog is not dismissed here,
                    // so closing it is up to the listener.
                    confirmListener.onConfirm(v, text);
                }
            });
            dialog.setContentView(layout);
            return dialog;
        }

        public void setConfirmListener(OnConfirmListener confirmListener) {
            this.confirmListener = confirmListener;
        }
    }

    public interface OnConfirmListener {
        void onConfirm(View view, String text);
    }
}
