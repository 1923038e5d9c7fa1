/*
 * A URLSpan whose URL is treated as a phone number. Tapping it opens a bottom dialog that can call
 * the number, copy it, or cancel. The dialog reuses a shared options layout: its camera and album
 * buttons are relabelled as call and copy, and a hidden phone row is shown with the number. The
 * link is drawn in the paint's link color.
 */
package com.mf.mfhr.ui.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mc.mchr.utils.ToastUtils;
import com.mf.mfhr.R;

@SuppressLint("ParcelCreator")
public class CustomUrlSpan extends URLSpan {

    public CustomUrlSpan(Parcel src) {
        super(src);
    }

    public CustomUrlSpan(String url) {
        super(url);
    }

    /**
     * Puts the text on the system clipboard as plain text with no label, then shows a confirmation
     * toast.
     */
    private void copyText(Context context, String text) {
        ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clip.setPrimaryClip(ClipData.newPlainText(null, text));

        ToastUtils.showToast("已复制到剪切板");
    }

    @Override
    public void onClick(final View widget) {
        // No dialog opens when the clicked view's tag is "long"; calling equals on the literal
        // also copes with a null tag.
        if (!"long".equals(widget.getTag())) {
            final Dialog dialog = new Dialog(widget.getContext(), R.style.dialog_custom);
            View view = LayoutInflater.from(widget.getContext()).inflate(R.layout.dialog_options, null);
            TextView cameraTv = (TextView) view.findViewById(R.id.btn_options_camera);
            TextView albumTv = (TextView) view.findViewById(R.id.btn_options_album);
            TextView cancelTv = (TextView) view.findViewById(R.id.btn_options_cancel);
            final TextView phoneTv = (TextView) view.findViewById(R.id.btn_options_phone);

            phoneTv.setVisibility(View.VISIBLE);
            // Only hyphens are removed for display and copying, for example "010-1234" becomes
            // "0101234"; the call itself uses the URL as it is.
            phoneTv.setText(getURL().replaceAll("-", ""));

            phoneTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            view.findViewById(R.id.view_options_phone).setVisibility(View.VISIBLE);

            cameraTv.setText("呼叫");
            cameraTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_CALL dials right away but throws SecurityException without the call
                    // permission. The catch then opens the dialer with the number filled in, and
                    // the user places the call.
                    Intent tel = new Intent("android.intent.action.CALL", Uri.parse("tel:" + getURL()));
                    try {
                        widget.getContext().startActivity(tel);
                    } catch (SecurityException e) {
                        widget.getContext().startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getURL())));
                    }
                    dialog.dismiss();
                }
            });
            albumTv.setText("拷贝");
            albumTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    copyText(v.getContext(), getURL().replaceAll("-", ""));
                    dialog.dismiss();
                }
            });
            cancelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.setContentView(view);

            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
            // The dialog sits at the bottom, 8dp from the edge, sized 344x201dp. At density 2.0
            // that is 688x402 pixels; the float results are truncated to int.
            dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER);
            dialogWindow.setWindowAnimations(R.style.DialogStyle);
            attributes.x = 0;
            attributes.y = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, widget.getResources().getDisplayMetrics());
            attributes.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 344, widget.getResources().getDisplayMetrics());
            attributes.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 201, widget.getResources().getDisplayMetrics());
            attributes.alpha = 1f;
            dialogWindow.setAttributes(attributes);

            dialog.show();
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Does not call super, so only the color is set and the link is drawn without the
        // underline a URLSpan normally gets.
        ds.setColor(ds.linkColor);
    }

}
