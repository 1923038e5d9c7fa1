/*
 * Wraps a styled Dialog that neither the back key nor an outside touch can cancel. Its logo,
 * title, message, confirm and cancel texts and close icon come from one layout. Callers fill these
 * through the setters and then call show(). The close icon dismisses the dialog unless
 * setCloseLister replaces its handler.
 */
package com.mf.mfhr.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.mf.mfhr.R;

public class MCAlertDialog {
    private TextView titleText, messageText, cancelText, confirmText;
    private ImageView logoImage, ivClose;

    private Dialog alertDialog;

    public MCAlertDialog(Context context) {
        alertDialog = new Dialog(context, R.style.dialog_custom);
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);

        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_alert_mc);
        logoImage = (ImageView) window.findViewById(R.id.iv_dialog_logo);
        ivClose = (ImageView) window.findViewById(R.id.ivClose);
        titleText = (TextView) window.findViewById(R.id.tv_dialog_title);
        messageText = (TextView) window.findViewById(R.id.tv_dialog_message);
        confirmText = (TextView) window.findViewById(R.id.tv_dialog_confirm);
        cancelText = (TextView) window.findViewById(R.id.tv_dialog_cancel);

        ivClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


    }

    public void dismiss() {
        alertDialog.dismiss();
    }

    /**
     * This also makes the cancel text visible; like the confirm text, its click runs only the
     * given listener, which has to call dismiss to close the dialog.
     */
    public void setCancelText(String text, View.OnClickListener clickListener) {
        cancelText.setVisibility(View.VISIBLE);
        cancelText.setText(text);
        cancelText.setOnClickListener(clickListener);
    }

    /**
     * Replaces the default handler, so the close icon stops dismissing the dialog unless the new
     * listener does so itself.
     */
    public void setCloseLister(View.OnClickListener clickLister) {
        ivClose.setOnClickListener(clickLister);
    }

    public void setConfirmText(String text, View.OnClickListener clickListener) {
        confirmText.setText(text);
        confirmText.setOnClickListener(clickListener);
    }

    /**
     * The logo is set as the image view's background, not as its image source.
     */
    public MCAlertDialog setLogo(int id) {
        logoImage.setBackgroundResource(id);
        return this;
    }

    public MCAlertDialog setMessage(String message) {
        messageText.setText(message);
        return this;
    }


    public MCAlertDialog setTitle(String title) {
        titleText.setText(title);
        return this;
    }


    /**
     * Only the close icon is affected.
     */
    public void setVisibility(int visibility) {
        ivClose.setVisibility(visibility);

    }

    public void show() {
        alertDialog.show();
    }

}
