/*
 * Builds a themed confirmation dialog from text and click listeners collected by a fluent builder.
 * The setters only store values and return the builder. Nothing touches views until create, which
 * inflates the confirm layout, fills in the title, shows or hides each button depending on whether
 * its text was set, and wires each listener to report the dialog and a DialogInterface button
 * constant.
 */
package camera.ui;

import res.LayoutRes;
import res.StyleRes;
import res.ViewIds;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

public class ConfirmDialog extends Dialog {

  public ConfirmDialog(@NonNull Context context, int resId) {
    super(context, resId);
  }

  /**
   * Holds the dialog settings until create is called; every field starts null, and a button whose
   * text is still null is hidden.
   */
  public static class Builder {

    public Context context;
    public String title;
    public String message;
    public String negativeButtonText;
    public OnClickListener negativeListener;
    public String positiveButtonText;
    public OnClickListener positiveListener;
    /**
     * Read only by create, where a non-null value together with a null message hides the message
     * view.
     */
    public View customView;

    public Builder(Context context) {
      this.context = context;
    }

    public Builder setTitle(String title) {
      this.title = title;
      return this;
    }

    public Builder setMessage(String message) {
      this.message = message;
      return this;
    }

    public Builder setNegativeButton(String text, OnClickListener listener) {
      this.negativeButtonText = text;
      this.negativeListener = listener;
      return this;
    }

    public Builder setPositiveButton(String text, OnClickListener listener) {
      this.positiveButtonText = text;
      this.positiveListener = listener;
      return this;
    }

    /**
     * Each call inflates a fresh layout and builds a new dialog, so one builder can produce
     * several dialogs with the same settings.
     */
    public ConfirmDialog create() {
      LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      final ConfirmDialog dialog = new ConfirmDialog(context, StyleRes.DialogTheme);
      View layout = inflater.inflate(LayoutRes.dialog_confirm, null);
      dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      TextView titleTv = layout.findViewById(ViewIds.dialog_title);
      // A null title reaches setText as is, leaving the title empty rather than hidden.
      titleTv.setText(title);

      TextView positiveBt = layout.findViewById(ViewIds.dialog_positive);
      TextView negativeBt = layout.findViewById(ViewIds.dialog_negative);

      if (positiveButtonText != null) {
        positiveBt.setText(positiveButtonText);
        positiveBt.setVisibility(View.VISIBLE);
        // Without a listener the button is still shown with its text, but this code attaches no
        // click handler to it.
        if (positiveListener != null) {
          positiveBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // The listener receives the dialog itself and BUTTON_POSITIVE, so one
              // OnClickListener can serve both buttons by checking the constant.
              positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
            }
          });
        }
      } else {
        positiveBt.setVisibility(View.GONE);
      }

      if (negativeButtonText != null) {
        negativeBt.setText(negativeButtonText);
        negativeBt.setVisibility(View.VISIBLE);
        if (negativeListener != null) {
          negativeBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
            }
          });
        }
      } else {
        negativeBt.setVisibility(View.GONE);
      }

      // With neither a message nor a custom view, the message view keeps whatever visibility the
      // inflated layout gives it.
      if (message != null) {
        ((TextView) layout.findViewById(ViewIds.dialog_message)).setText(message);
        layout.findViewById(ViewIds.dialog_message).setVisibility(View.VISIBLE);
      } else if (customView != null) {
        layout.findViewById(ViewIds.dialog_message).setVisibility(View.GONE);
      }

      dialog.setContentView(layout);
      return dialog;
    }
  }
}
