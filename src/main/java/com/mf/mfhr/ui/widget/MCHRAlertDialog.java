/*
 * A two-button alert built on a styled Dialog that is shown as soon as it is constructed, so every
 * setter changes a dialog that is already visible. The title starts hidden when the layout gives
 * it no text and appears only when setTitle receives a non-empty title. setSpannableMessage
 * colours one part of the message blue.
 */
package com.mf.mfhr.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.mf.mfhr.R;

public class MCHRAlertDialog {
    private Button positiveBtn, negativeBtn;
    private TextView titleText, messageText;

    private Dialog alertDialog;

    public MCHRAlertDialog(Context context) {
        alertDialog = new Dialog(context, R.style.dialog_custom);
        // From here on the dialog is visible; callers only fill in content and later call dismiss.
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_alert_mfhr);

        titleText = (TextView) window.findViewById(R.id.tv_title);
        messageText = (TextView) window.findViewById(R.id.tv_item_line_message);
        negativeBtn = (Button) window.findViewById(R.id.btn_negative);
        positiveBtn = (Button) window.findViewById(R.id.btn_positive);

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
     * A button click runs only the given listener, and the dialog stays open until that listener
     * calls dismiss.
     */
    public void setNegativeButton(String text, View.OnClickListener clickListener) {
        negativeBtn.setText(text);
        negativeBtn.setOnClickListener(clickListener);
    }

    public void setPositiveButton(String text, View.OnClickListener clickListener) {
        positiveBtn.setText(text);
        positiveBtn.setOnClickListener(clickListener);
    }

    public void setSpannableMessage(String content) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(content);
        // Example: a 25-character message is coloured from 20 to 24, and a message of 20
        // characters or fewer stays uncoloured.
        ForegroundColorSpan fcs1 = new ForegroundColorSpan(Color.argb(255,
                0, 190, 255));
        // Colors characters 20 to 31, or as many of them as the content has.
        if (ssb.length() > 20)
            ssb.setSpan(fcs1, 20, Math.min(32, ssb.length()), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        messageText.setText(ssb);
    }

    public void setTitle(String title) {
        // A null or empty title is ignored, so the title stays hidden or unchanged.
        if (TextUtils.isEmpty(title)) {
            return;
        }
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(title);
    }

}
