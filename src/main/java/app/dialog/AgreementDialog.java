/*
 * Builds a themed dialog that asks the user to accept the user agreement and privacy policy.
 * Callers set the title, content, button texts and listeners on the nested builder, then call
 * create, which inflates the layout, fills the texts and wires the click handlers. Each button is
 * shown or removed depending on whether its text is null. Two link views open a bundled HTML page
 * in AgreementActivity, with the page language picked from ActivityHook at click time. The dialog
 * class itself only forwards the theme to Dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvovex.app.filllight.activity.setting.AgreementActivity;

import hook.ActivityHook;
import app.res.LayoutIds;
import app.res.StringRes;
import app.res.StyleRes;
import app.res.ViewIds;

/**
 * 提示用户同意隐私协议/软件用户协议
 *
 */
public class AgreementDialog extends Dialog {
    public AgreementDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Collects settings through chained setters; customView has no setter, so it stays null unless
     * the public field is assigned directly.
     */
    public static class AgreementDialogBuilder {
        public Context context;
        public String title;
        public String content;
        public View customView;
        public String positiveText;

        public DialogInterface.OnClickListener positiveListener;
        public String negativeText;
        public DialogInterface.OnClickListener negativeListener;
        public ActivityHook languageProvider;

        public AgreementDialogBuilder(Context context) {
            this.context = context;
        }

        public AgreementDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public AgreementDialogBuilder setContent(String content) {
            this.content = content;
            return this;
        }

        public AgreementDialogBuilder setPositiveButton(String positiveText, DialogInterface.OnClickListener listener) {
            this.positiveText = positiveText;
            this.positiveListener = listener;
            return this;
        }

        public AgreementDialogBuilder setNegativeButton(String negativeText, DialogInterface.OnClickListener listener) {
            this.negativeText = negativeText;
            this.negativeListener = listener;
            return this;
        }

        /**
         * Every setter must be called before this method, because the values are read only once,
         * here, and later changes to the builder do not reach the returned dialog.
         */
        public AgreementDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            AgreementDialog dialog = new AgreementDialog(context, StyleRes.dialog);
            // set the dialog view
            View layout = inflater.inflate(LayoutIds.dialog_agreement, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // set the title
            ((TextView) layout.findViewById(ViewIds.title))
                    .setText(title);
            // set the confirm button
            final TextView btnPositive = layout.findViewById(ViewIds.confirm);
            final TextView btnNegative = layout.findViewById(ViewIds.cancel);
            // A null text removes the button with GONE; a text with a null listener shows a button
            // that does nothing when tapped.
            if (positiveText != null) {
                btnPositive.setText(positiveText);
                btnPositive.setVisibility(View.VISIBLE);
                if (positiveListener != null) {
                    btnPositive.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener receives the dialog and BUTTON_POSITIVE; nothing here
                            // dismisses the dialog, so the listener must do so if needed.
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
                            // Same contract as the positive button, but reports BUTTON_NEGATIVE.
                            negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
            } else {
                btnNegative.setVisibility(View.GONE);
            }
            // With content set, the text view is filled and shown; with only customView set, it is
            // hidden; with neither, it keeps the layout's own state.
            if (content != null) {
                // show the content text
                ((TextView) layout.findViewById(ViewIds.content)).setText(content);
                layout.findViewById(ViewIds.content).setVisibility(
                        View.VISIBLE);
            } else if (customView != null) {// if no message set
                // if has customized content view, remove the default content view
                layout.findViewById(ViewIds.content).setVisibility(View.GONE);
            }
            // The provider is fetched once here, but the language is read on each click, so a
            // change of language after creation still picks the matching page.
            languageProvider = ActivityHook.getInstance(context);
            // 软件用户协议
            layout.findViewById(ViewIds.user_agreement).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String language = languageProvider.getLanguage(context);
                    // "zh" gives a URL ending in ?language=cn; any other value, including null,
                    // gives ?language=us, since "zh".equals(null) is false.
                    openWebPage(context.getResources().getString(StringRes.user_agreement),
                            "file:///android_asset/html/user_agreement.html?language=" + ("zh".equals(language) ? "cn" : "us"));
                }
            });
            // 隐私协议
            layout.findViewById(ViewIds.privacy_policy).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String language = languageProvider.getLanguage(context);
                    openWebPage(context.getResources().getString(StringRes.privacy_policy),
                            "file:///android_asset/html/privacy_policy.html?language=" + ("zh".equals(language) ? "cn" : "us"));

                }
            });

            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * Opens AgreementActivity with the builder's context, passing the localized title and the
         * asset URL unchanged.
         */
        public final void openWebPage(String title, String link) {
            AgreementActivity.start(context, title, link);
        }
    }
}
