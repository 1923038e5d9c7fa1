/*
 * Wraps a custom-styled Dialog that is shown as soon as it is constructed. The constructor then
 * loads the layout into its window and keeps its title, message and two button views. The setters
 * therefore change the already visible dialog, and dismiss closes it.
 */
package com.mf.mfhr.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.mf.mfhr.R;

public class MFHRAlertDialog {
	private TextView titleText, messageText;
	private Button negativeBtn, positiveBtn;
	private Dialog alertDialog;

	public MFHRAlertDialog(Context context) {
		// show() comes before setContentView, and the views are looked up through the window once
		// it has content.
		alertDialog = new Dialog(context, R.style.dialog_custom);
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.dialog_mfzp_alert_dialog);
		titleText = (TextView) window.findViewById(R.id.tv_title);
		messageText = (TextView) window.findViewById(R.id.tv_message);
		negativeBtn = (Button) window.findViewById(R.id.btn_negative);
		positiveBtn = (Button) window.findViewById(R.id.btn_positive);
	}

	public void setTitle(String title) {
		titleText.setText(title);
	}

	public void setMessage(String message) {
		messageText.setText(message);
	}

	public void setNegativeButton(String text, android.view.View.OnClickListener listener) {
		negativeBtn.setText(text);
		negativeBtn.setOnClickListener(listener);
	}

	public void setPositiveButton(String text, android.view.View.OnClickListener listener) {
		positiveBtn.setText(text);
		positiveBtn.setOnClickListener(listener);
	}

	public void dismiss() {
		alertDialog.dismiss();
	}
}
