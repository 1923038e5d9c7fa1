/*
 * The same non-cancelable styled Dialog wrapper as the alert variant, but with its own tray
 * layout. The setters fill the title, the message and the confirm and cancel texts; show()
 * displays the dialog and dismiss() closes it. The title and message setters return this, so they
 * can be chained before show().
 */
package com.mf.mfhr.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.mf.mfhr.R;

public class MCTrayDialog {
    private TextView titleText, messageText, cancelText, confirmText;
    private ImageView logoImage, ivClose;

    private Dialog alertDialog;

    public MCTrayDialog(Context context) {
        alertDialog = new Dialog(context, R.style.dialog_custom);
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);

        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_tray_mc);
        logoImage = (ImageView) window.findViewById(R.id.iv_dialog_logo);
        ivClose = (ImageView) window.findViewById(R.id.ivClose);
        titleText = (TextView) window.findViewById(R.id.tv_dialog_title);
        messageText = (TextView) window.findViewById(R.id.tv_dialog_message);
        confirmText = (TextView) window.findViewById(R.id.tv_dialog_confirm);
        cancelText = (TextView) window.findViewById(R.id.tv_dialog_cancel);

    }

    public void dismiss() {
        alertDialog.dismiss();
    }

    /**
     * This also makes the cancel text visible; its click, like the confirm text's, runs only the
     * given listener, so that listener has to dismiss the dialog.
     */
    public void setCancelText(String text, View.OnClickListener clickListener) {
        cancelText.setVisibility(View.VISIBLE);
        cancelText.setText(text);
        cancelText.setOnClickListener(clickListener);
    }

    public void setConfirmText(String text, View.OnClickListener clickListener) {
        confirmText.setText(text);
        confirmText.setOnClickListener(clickListener);
    }

    public MCTrayDialog setLogo(int id) {
        return this;
    }

    public MCTrayDialog setMessage(String message) {
        messageText.setText(message);
        return this;
    }


    public MCTrayDialog setTitle(String title) {
        titleText.setText(title);
        return this;
    }


    /**
     * Only the close icon's visibility changes.
     */
    public void setVisibility(int visibility) {
        ivClose.setVisibility(visibility);

    }

    public void show() {
        alertDialog.show();
    }

}
