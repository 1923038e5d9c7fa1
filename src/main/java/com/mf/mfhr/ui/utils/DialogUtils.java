/*
 * Static helpers that build and show dialogs. Platform AlertDialogs cover the confirm, error, call
 * and two-button prompts, and the app's MCAlertDialog covers the icon-style alert. The
 * showSureDialog and showMCAlertDialog overloads all funnel into their longest form, passing null
 * for the parts left out. The helpers keep no state and build a fresh dialog on each call; only
 * showSureDialog and showNeedOperate return it, so the caller can dismiss it later.
 */
package com.mf.mfhr.ui.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.mf.mfhr.ui.widget.MCAlertDialog;

/**
 * 弹出信息
 */
public class DialogUtils {

    /**
     * MC样式对话框按钮的监听；对话框先关闭再回调
     */
    public interface MCAlertDialogListner {
        void onClick(View view);
    }

    /**
     * 确定对话框
     *
     * @param title    标题，为空时不显示
     * @param message  提示
     * @param sure     按钮文字
     * @param listener 按钮监听；为 null 时按钮只关闭对话框，否则由监听自己决定是否关闭
     * @return 显示中的对话框
     */
    public static Dialog showSureDialog(Context context, String title, String message, String sure,
                                        View.OnClickListener listener) {
        return showSureDialog(context, title, message, null, null, sure, listener);
    }

    /**
     * 带补充说明的确定对话框，说明显示在提示下一行
     */
    public static Dialog showSureDialog(Context context, String title, String message, String tips, String sure,
                                        View.OnClickListener listener) {
        return showSureDialog(context, title, message, tips, null, sure, listener);
    }

    /**
     * 带补充说明的确定对话框，说明用 tipsColor(如 "#FFBBBBBB")显示
     */
    public static Dialog showSureDialog(Context context, String title, String message, String tips, String tipsColor,
                                        String sure, View.OnClickListener listener) {
        // A null message becomes an empty string. Tips go on a new line after the message, so "A"
        // with tips "B" gives "A\nB", with a colour span over "B" only when a colour is set.
        SpannableStringBuilder text = new SpannableStringBuilder(message == null ? "" : message);
        if (!TextUtils.isEmpty(tips)) {
            text.append('\n');
            int start = text.length();
            text.append(tips);
            if (!TextUtils.isEmpty(tipsColor)) {
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // so tipsColor must be a valid colour string when given.
                text.setSpan(new ForegroundColorSpan(Color.parseColor(tipsColor)), start, text.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(text);
        // Back and outside touches do not close this dialog, so the button is the only way out.
        builder.setCancelable(false);
        // A null listener still creates the button, which by default just dismisses; the listener
        // may replace that handler after show().
        builder.setPositiveButton(sure, null);
        AlertDialog dialog = builder.create();
        // getButton returns the button only once show() has built the views, so the listener
        // override must come after this call.
        dialog.show();
        if (listener != null) {
            // Replaces the button's own dismiss, so the listener decides when the dialog closes.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(listener);
        }
        return dialog;
    }

    /**
     * MC样式对话框(图标、标题、提示、一个按钮)，按钮和关闭图标都先关闭对话框
     */
    public static void showMCAlertDialog(Context context, int logo, String title, String message, String confirm,
                                         MCAlertDialogListner confirmListener) {
        showMCAlertDialog(context, logo, title, message, confirm, confirmListener, null);
    }

    /**
     * 同上，closeListener 在点关闭图标时回调
     */
    public static void showMCAlertDialog(Context context, int logo, String title, String message, String confirm,
                                         final MCAlertDialogListner confirmListener,
                                         final MCAlertDialogListner closeListener) {
        final MCAlertDialog dialog = new MCAlertDialog(context).setLogo(logo).setTitle(title).setMessage(message);
        dialog.setConfirmText(confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the caller's callback runs with this dialog already
                // closed.
                dialog.dismiss();
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
            }
        });
        // The close icon gets a handler here only when closeListener is given.
        if (closeListener != null) {
            dialog.setCloseLister(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    closeListener.onClick(v);
                }
            });
        }
        dialog.show();
    }

    /**
     * 拨打电话：确认后打开拨号界面
     */
    public static void showCallDialog(final Context context, final String tel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(tel);
        // Cancel has no listener and only dismisses the dialog.
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed and the user still places the call.
                context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
            }
        });
        builder.create().show();
    }

    /**
     * 提示错误信息
     */
    public static void showError(Context context, String tips) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提示");
        builder.setMessage(tips);
        builder.setPositiveButton("确定", null);
        builder.create().show();
    }

    /**
     * 提示，需要执行某个动作：左边按钮关闭对话框，右边按钮执行 listenerRight
     */
    public static AlertDialog showNeedOperate(Activity context, String tips, String left, String right,
                                              DialogInterface.OnClickListener listenerRight) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提示");
        builder.setMessage(tips);
        builder.setNegativeButton(left, null);
        // listenerRight may be null, in which case both buttons only dismiss the dialog.
        builder.setPositiveButton(right, listenerRight);
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }
}
