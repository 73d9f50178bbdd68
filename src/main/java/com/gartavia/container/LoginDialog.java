/*
 * Builds a login dialog with two buttons from a layout and view ids found by name at runtime.
 * Builder setters store labels and click listeners. create() then inflates the layout and maps the
 * positive label and listener to the view "juhe_ysdk_login_bt_qq" and the negative ones to
 * "juhe_ysdk_login_bt_wx". It returns a dialog that Back cannot dismiss.
 */
package com.gartavia.container;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

public class LoginDialog extends Dialog {
    /**
     * Holds the context given to the constructor.
     */
    Context context;

    public LoginDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Each setter returns the same Builder, so calls chain. Nothing is built until create(), which
     * reads the button fields stored at that moment.
     */
    public static class Builder {

        private String message;

        private String positiveButtonText;
        private String negativeButtonText;

        /**
         * Stays null unless setPositiveButton is called. The QQ view then gets no click handler
         * even if it has a label.
         */
        DialogInterface.OnClickListener positiveButtonClickListener;

        DialogInterface.OnClickListener negativeButtonClickListener;
        private Context context;
        private String title;
        private View contentView;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int message) {
            // getText returns a CharSequence, so the resource must hold plain, unstyled text for
            // this String cast to succeed.
            this.message = (String) context.getText(message);
            return this;
        }

        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        /**
         * The positive label and listener always drive the "juhe_ysdk_login_bt_qq" view, whatever
         * text is passed.
         */
        public Builder setPositiveButton(int positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = (String) context.getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * The negative label and listener always drive the "juhe_ysdk_login_bt_wx" view.
         */
        public Builder setNegativeButton(int negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = (String) context.getText(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }
        /**
         * Create the custom dialog
         */
        public LoginDialog create() {
            // The layout and ids are looked up with getIdentifier by name in the host package, so
            // they must exist in the app's resources under exactly these names.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final LoginDialog dialog = new LoginDialog(context);
            // Android requires window features to be requested before any content is added. This
            // call must therefore stay ahead of addContentView and setContentView.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View layout = inflater.inflate(context.getResources().getIdentifier("juhe_ysdk_login_dialog", "layout", context.getPackageName()), null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // set the confirm button
            if (positiveButtonText != null) {
                ((Button) layout.findViewById(context.getResources().getIdentifier("juhe_ysdk_login_bt_qq", "id", context.getPackageName()))).setText(positiveButtonText);
                // With a label but no listener the button stays visible, but tapping it does
                // nothing.
                if (positiveButtonClickListener != null) {
                    layout.findViewById(context.getResources().getIdentifier("juhe_ysdk_login_bt_qq", "id", context.getPackageName()))
                            .setOnClickListener(new View.OnClickListener() {
                                        public void onClick(View v) {
                                            // The dialog is not dismissed here. The listener gets
                                            // the dialog and BUTTON_POSITIVE and must close it
                                            // itself.
                                            positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                                        }
                                    });
                }
            } else {
                // if no confirm button just set the visibility to GONE
                layout.findViewById(context.getResources().getIdentifier("juhe_ysdk_login_bt_qq", "id", context.getPackageName())).setVisibility(
                        View.GONE);
            }
            // set the cancel button
            if (negativeButtonText != null) {
                ((Button) layout.findViewById(context.getResources().getIdentifier("juhe_ysdk_login_bt_wx", "id", context.getPackageName())))
                        .setText(negativeButtonText);
                // Same rule as the positive button: a label without a listener gives a visible
                // button that does nothing.
                if (negativeButtonClickListener != null) {
                    layout.findViewById(context.getResources().getIdentifier("juhe_ysdk_login_bt_wx", "id", context.getPackageName()))
                            .setOnClickListener(new View.OnClickListener() {
                                        public void onClick(View v) {
                                            // The listener receives BUTTON_NEGATIVE for the
                                            // "juhe_ysdk_login_bt_wx" view and is responsible for
                                            // dismissing.
                                            negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                                        }
                                    });
                }

            } else {
                // if no cancel button just set the visibility to GONE
                layout.findViewById(context.getResources().getIdentifier("juhe_ysdk_login_bt_wx", "id", context.getPackageName())).setVisibility(
                        View.GONE);
            }
            dialog.setContentView(layout);
            // Back and outside taps cannot close the dialog, so it ends only when a button
            // listener dismisses it.
            dialog.setCancelable(false);
            return dialog;
        }
    }

}
