/*
 * Shows the user agreement web page in a dialog with accept and decline buttons. The Builder
 * collects optional listeners. Then create inflates the layout, loads the page and wires the
 * buttons. Each button first notifies its listener, if one is set, and then dismisses the dialog.
 */
package com.evberia.wht.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.evberia.wht.R;

public class UserAgreementDialog extends Dialog {


    public UserAgreementDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * The Builder uses this constructor to apply the Dialog style from resources.
     */
    public UserAgreementDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    public static class Builder {
        private Context context;
        private DialogInterface.OnClickListener positiveListener, negativeListener;
        /**
         * Holds the dialog from the latest create call. The button handlers read this field when
         * clicked, so they act on whichever dialog this builder created last.
         */
        private UserAgreementDialog mUserAgreementDialog = null;
        private WebView mWebView;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setPositiveButton(DialogInterface.OnClickListener listener) {
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(DialogInterface.OnClickListener listener) {
            this.negativeListener = listener;
            return this;
        }

        /**
         * Builds a new dialog on each call and stores it in mUserAgreementDialog. The caller still
         * has to show it.
         */
        public UserAgreementDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);

            View layout = inflater.inflate(R.layout.dialog_user_agreement, null);

            mUserAgreementDialog = new UserAgreementDialog(context, R.style.Dialog);
            // FILL_PARENT in both directions makes the layout fill the whole dialog window.
            mUserAgreementDialog.addContentView(layout, new ViewGroup.LayoutParams
                    (ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

            mWebView = (WebView) layout.findViewById(R.id.user_agreement_web);
            mWebView.loadUrl("http://agreement.example/anyoneapi/agreement.html");
            // Returning true after loading the URL keeps each link the user follows inside this
            // WebView instead of handing it to another app.
            mWebView.setWebViewClient(new WebViewClient(){
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);//使用当前WebView处理跳转
                    return true;//true表示此事件在此处被处理，不需要再广播
                }
            });
            //set position button
            Button positiveButton = (Button) layout.findViewById(R.id
                    .positiveButton);
            // The listener receives the dialog and BUTTON_POSITIVE, and then cancel dismisses the
            // dialog whether or not a listener was set.
            positiveButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (positiveListener != null) {
                        positiveListener.onClick(mUserAgreementDialog, DialogInterface.BUTTON_POSITIVE);
                    }
                    cancel();
                }
            });

            //set negative button
            Button negativeButton = (Button) layout.findViewById(R.id
                    .negativeButton);
            negativeButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (negativeListener != null) {
                        negativeListener.onClick(mUserAgreementDialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                    cancel();
                }
            });

            return mUserAgreementDialog;
        }

        /**
         * Dismisses the last dialog created. Before create it does nothing, because the field is
         * still null.
         */
        public void cancel() {
            if (mUserAgreementDialog != null) {
                mUserAgreementDialog.dismiss();
            }
        }
    }

}
