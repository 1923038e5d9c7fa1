/*
 * A two-button alert on a styled Dialog that is already showing when the constructor returns.
 * Callers then set the message, the buttons and an optional title, and close it with dismiss().
 */
package com.mf.mfhr.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.mf.mfhr.R;

public class MFHRAlertDialog {
    private Button positiveBtn, negativeBtn;
    private TextView titleText, messageText;

    private Dialog alertDialog;

    public MFHRAlertDialog(Context context) {
        alertDialog = new Dialog(context, R.style.dialog_custom);
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_alert_mfhr);

        titleText = (TextView) window.findViewById(R.id.tv_title);
        messageText = (TextView) window.findViewById(R.id.tv_item_line_message);
        negativeBtn = (Button) window.findViewById(R.id.btn_negative);
        positiveBtn = (Button) window.findViewById(R.id.btn_positive);

        // The title starts hidden when the layout gives it no text; setTitle reveals it only for a
        // non-empty title.
        if (TextUtils.isEmpty(titleText.getText()))
            titleText.setVisibility(View.GONE);

    }

    public void dismiss() {
        alertDialog.dismiss();
    }

    public void setMessage(String content) {
        messageText.setText(content);
    }

    /**
     * The click runs only the given listener, and the dialog stays open until dismiss is called.
     */
    public void setNegativeButton(String text, View.OnClickListener clickListener) {
        negativeBtn.setText(text);
        negativeBtn.setOnClickListener(clickListener);
    }

    public void setPositiveButton(String text, View.OnClickListener clickListener) {
        positiveBtn.setText(text);
        positiveBtn.setOnClickListener(clickListener);
    }
    

    public void setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            return;
        }
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(title);
    }

}
