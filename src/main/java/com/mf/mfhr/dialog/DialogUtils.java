/*
 * Builds and shows the app's dialogs: a loading indicator, a bottom sheet that shares a web page
 * to WeChat chats or Moments, plain and action prompts, a resume question, a version check and a
 * list picker. Two static fields hold the most recently created loading or share Dialog and the
 * most recent resume or version AlertDialog. Each show call overwrites its field, and hideDialog
 * dismisses whatever both fields hold at that moment. The other prompts are not stored, so they
 * are closed by their own buttons or by callers through the returned dialog.
 */
package com.mf.mfhr.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.mf.mfhr.MFHRApplication;
import com.mf.mfhr.R;
import com.mf.mfhr.ui.activity.ImportResumeActivity;
import com.mf.mfhr.activity.ResumeActivity;
import com.mf.mfhr.adapter.DialogListAdapter;
import com.mf.mfhr.bean.ShareContentBean;
import com.mf.mfhr.tools.MagusCache;
import com.mf.mfhr.tools.StatisticsUtils;
import com.mf.mfhr.tools.Utils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.util.HashMap;
import java.util.Map;

/**
 * 弹出信息
 */
public class DialogUtils {
	/**
	 * Holds the last loading or share dialog. showDialog and showShareDialog replace it without
	 * dismissing the previous one, and hideDialog and the share buttons dismiss through it.
	 */
	private static Dialog dialog = null;
	/**
	 * Holds the last resume-question or version-check dialog, set by those two methods and
	 * dismissed by hideDialog.
	 */
	private static AlertDialog alertDialog = null;

	/**
	 * 加载对话框
	 * 
	 */
	public static void showDialog(Context context) {
		// Shows a loading dialog that the back key can close but a touch outside cannot. Callers
		// close it with hideDialog, which reads the field set below.
		View dialogView = LayoutInflater.from(context).inflate(R.layout.mfhr_loading_dialog, null);
		dialog = new Dialog(context, R.style.dialog_style);
		dialog.setContentView(dialogView);
		// 是否可以点空白区域消失
		dialog.setCanceledOnTouchOutside(false);
		// 是否可以点返回键消失
		dialog.setCancelable(true);
		dialog.show();
	}
	
	/**
	 * 带提示的加载对话框
	 */
	public static void showDialog(Context context, String tips) {
		// Uses the same loading layout as the plain overload, with tips written into its tv_tips
		// label before showing.
		View dialogView = LayoutInflater.from(context).inflate(R.layout.mfhr_loading_dialog, null);
		TextView tvTips = (TextView) dialogView.findViewById(R.id.tv_tips);
		tvTips.setText(tips);
		dialog = new Dialog(context, R.style.dialog_style);
		dialog.setContentView(dialogView);
		// 是否可以点空白区域消失
		dialog.setCanceledOnTouchOutside(false);
		// 是否可以点返回键消失
		dialog.setCancelable(true);
		dialog.show();
	}

	/**
	 * 分享对话框
	 */
	public static void showShareDialog(final IWXAPI api, final Context context,
			final ShareContentBean shareObj) {
		View dialogView = LayoutInflater.from(context).inflate(
				R.layout.dialog_share, null);

		// Each listener reads the static dialog field when clicked. By then the field holds the
		// dialog created below, unless a later showDialog call has already replaced it.
		dialogView.findViewById(R.id.tv_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

		// The friend button sends to a single chat (isTimeLine false). It then reports a JOB_SHARE
		// statistic with the application's current job id before closing.
		dialogView.findViewById(R.id.tv_share_friend).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						shareWX(api, context, shareObj, false);
						Map<String, Object> maps = new HashMap<String, Object>();
						maps.put("jobId", MFHRApplication.getInstance().JOB_ID);
						StatisticsUtils.requestStatistics("JOB_SHARE", maps);
						dialog.dismiss();
					}
				});

		// The Moments button does the same as the friend button but passes isTimeLine true, which
		// posts to the timeline scene.
		dialogView.findViewById(R.id.tv_share_pyq).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						shareWX(api, context, shareObj, true);
						Map<String, Object> maps = new HashMap<String, Object>();
						maps.put("jobId", MFHRApplication.getInstance().JOB_ID);
						StatisticsUtils.requestStatistics("JOB_SHARE", maps);
						dialog.dismiss();
					}
				});

		dialog = new Dialog(context, R.style.dialog_style);
		dialog.setContentView(dialogView);
		// 是否可以点空白区域消失
		dialog.setCanceledOnTouchOutside(true);
		// 是否可以点返回键消失
		dialog.setCancelable(true);

		// The window is set to full width and content height and anchored to the bottom, so the
		// dialog appears as a bottom sheet.
		Window window = dialog.getWindow();
		window.setContentView(dialogView);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		window.setAttributes(lp);

		dialog.show();
	}

	// 发送网页
	private static void shareWX(IWXAPI api, Context context, ShareContentBean shareBean, boolean isTimeLine) {
		// Sharing goes ahead only when WeChat is installed and its API is supported. Otherwise a
		// short toast asks the user to install it and nothing is sent.
		if (api.isWXAppInstalled() && api.isWXAppSupportAPI()) {
			// 初始化一个WXWebpageObject对象，填写url
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = shareBean.shareUrl;

			// 用WXWebpageObject对象初始化一个WXMediaMessage对象
			WXMediaMessage msg = new WXMediaMessage(webpage);
			// 填写网页标题、描述、位图
			msg.title = shareBean.shareTitle;
			msg.description = shareBean.shareDescription;

			// opts goes to the cache lookup, and its outMimeType is later handed to bmpToByteArray
			// as the thumbnail format.
			BitmapFactory.Options opts = new BitmapFactory.Options(); 
			try {
				Bitmap bitmap = MagusCache.getBitmapFromSdcard(shareBean.shareImageUrl, opts);
				// When the cached image is missing, the app logo is used instead. The MIME type is
				// set by hand because decodeResource here receives no options object to fill.
				if (bitmap == null) {
					bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_logo);
					opts.outMimeType = "image/png";
				}
				// The thumbnail is scaled to 100 by 100 pixels. The source bitmap is recycled
				// after scaling, and only thumbBmp is encoded.
				Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
				bitmap.recycle();
				msg.thumbData = Utils.bmpToByteArray(thumbBmp, opts.outMimeType, true);
			} catch (Exception e) {
				// Any exception while decoding or scaling falls back to the unscaled logo, encoded
				// with whatever MIME type opts holds at that point.
				e.printStackTrace();
				Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_logo);
				msg.thumbData = Utils.bmpToByteArray(bitmap, opts.outMimeType, true);
			}

			
			// 构造一个Req
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// Transaction ids are the type followed by the current time in milliseconds, so two
			// shares made in different milliseconds get distinct ids.
			req.transaction = buildTransaction("webpage"); // transaction字段用于唯一标识一个请求
			req.message = msg;
			// isTimeLine true posts to Moments (WXSceneTimeline); false sends to a chat session.
			req.scene = isTimeLine ? SendMessageToWX.Req.WXSceneTimeline: SendMessageToWX.Req.WXSceneSession;
			// 调用api接口发送数据到微信
			api.sendReq(req);
		} else {
			Toast.makeText(context, "亲，你还没有安装微信哦", Toast.LENGTH_SHORT).show();
		}
	}
	
	private static String buildTransaction(final String type) {
		// A null type gives just the millisecond count; otherwise "webpage" at 1234 ms gives
		// "webpage1234".
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
	
	/**
	 * 提示错误信息
	 * 
	 * @param context
	 *            上下文对象
	 * @param tips
	 *            错误提示
	 */
	public static void showError(Context context, String tips) {
		// Shows a single-button notice. The dialog is not kept in a field, so hideDialog cannot
		// close it.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("提示");
		builder.setMessage(tips);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.create().show();
	}

	/**
	 * Works like showError, but pressing the button also finishes the given activity, which suits
	 * errors that leave the screen unusable.
	 */
	public static void showErrorNeedFinish(final Activity context, String tips) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("提示");
		builder.setMessage(tips);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				context.finish();
			}
		});

		builder.create().show();
	}
	

	/**
	 * 提示，需要执行某个动作
	 * 
	 * @param context
	 *            上下文对象
	 * @param tips
	 *            提示
	 * @param right
	 *            右边按钮
	 * @param listenerRight
	 *            右边按钮的监听
	 */
	public static AlertDialog showNeedOperate(Activity context, String tips, String right, DialogInterface.OnClickListener listenerRight) {
		// Shows a single-action prompt where the caller's listener runs on the button. The
		// returned dialog lets the caller dismiss it later.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("提示");
		builder.setMessage(tips);
		builder.setPositiveButton(right, listenerRight);
		AlertDialog dialog = builder.create();
		dialog.show();
		return dialog;
	}

	/**
	 * 提示，需要执行某个动作
	 * 
	 * @param tips
	 *            提示
	 * @param left
	 *            左边按钮
	 * @param right
	 *            右边按钮
	 * @param listenerRight
	 *            右边按钮的监听事件
	 */
	public static AlertDialog showNeedOperate(Activity context, String tips, String left, String right, DialogInterface.OnClickListener listenerRight) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("提示");
		builder.setMessage(tips);

		// The left button only dismisses; all action is left to listenerRight.
		builder.setNegativeButton(left, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setPositiveButton(right, listenerRight);
		AlertDialog dialog = builder.create();
		dialog.show();
		return dialog;
	}
	
	public static void showResumeQuestionDialog(final Context context, final boolean isImport, String title,
			String tips, String left, String right) throws Exception {
		// The context and every text must be non-null. Otherwise a plain Exception is thrown
		// before anything is inflated, so callers must catch it.
		if (context == null || title == null || tips == null || left == null || right == null) {
			throw new Exception("{code:-1,message：任意参数不能为null}");
		}
		View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_resume_question, null);

		TextView tvTitle = (TextView) dialogView.findViewById(R.id.tv_title);
		tvTitle.setText(title);

		TextView tvTips = (TextView) dialogView.findViewById(R.id.tv_tips);
		tvTips.setText(tips);

		TextView btnCancel = (TextView) dialogView.findViewById(R.id.btn_cancel);
		btnCancel.setText(left);
		// Cancel, confirm and close all go through hideDialog, which dismisses the alertDialog
		// field set at the end of this method.
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogUtils.hideDialog();
			}
		});

		TextView btnSure = (TextView) dialogView.findViewById(R.id.btn_sure);
		btnSure.setText(right);
		btnSure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogUtils.hideDialog();
				// isImport picks the target screen: the import screen when true, the resume screen
				// when false.
				if (isImport) {
					context.startActivity(new Intent(context, ImportResumeActivity.class));
				} else {
					context.startActivity(new Intent(context, ResumeActivity.class));
				}
			}
		});
		dialogView.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogUtils.hideDialog();
			}
		});
		// The custom view is put into the window after show(). The cancel flags keep outside
		// touches from closing the dialog while the back key still can.
		alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.show();
		// 是否可以点空白区域消失
		alertDialog.setCanceledOnTouchOutside(false);
		// 是否可以点返回键消失
		alertDialog.setCancelable(true);
		Window window = alertDialog.getWindow();
		window.setContentView(dialogView);
	}

	/**
	 * 检查新版本
	 * @param context
	 * @param isForced
	 * @param downUrl 
	 */
	public static void showCheckVersion(final Context context, final boolean isForced, final String downUrl) {
		View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_check_version, null);
		TextView btnCancel = (TextView) dialogView.findViewById(R.id.btn_cancel);
		// A forced update labels the cancel button as closing the app, and pressing it kills the
		// process. An optional update only hides the dialog.
		if (isForced) {
			btnCancel.setText("关闭魔方");
		} else {
			btnCancel.setText("暂不更新");
		}
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogUtils.hideDialog();
				if (isForced) {
					android.os.Process.killProcess(android.os.Process.myPid());    //获取PID
				}
			}
		});

		TextView btnSure = (TextView) dialogView.findViewById(R.id.btn_sure);
		btnSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogUtils.hideDialog();
				try {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					Uri url = Uri.parse(downUrl);
					intent.setData(url);
					// The stock browser activity is tried first by class name. If starting it
					// throws, the catch retries with a plain VIEW intent so any app that handles
					// the link can open it.
					intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
					context.startActivity(intent);
				} catch (Exception e) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					Uri url = Uri.parse(downUrl);
					intent.setData(url);
					context.startActivity(intent);
				}
			}
		});
		
		alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setView(dialogView);
		alertDialog.show();
		// Not cancelable, so the back key cannot skip the dialog; only its two buttons close it.
		alertDialog.setCancelable(false);
	}
	
	/**
	 * 隐藏对话框
	 */
	public static void hideDialog() {
		// Both fields are checked for null and showing state, so calling this when nothing is
		// open, or twice, does nothing.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
		}
	}

	public static Dialog showListAlert(Context context, String[] items, android.content.DialogInterface.OnClickListener alertDo) {
		AlertDialog dialog = null;
		// Returns null without showing anything if the context is an activity that is already
		// finishing.
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return dialog;
		}
		DialogListAdapter adapter = new DialogListAdapter(context, items);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		TextView view = (TextView) LayoutInflater.from(context).inflate(R.layout.cus_title, null).findViewById(R.id.tv_title);
		// Item clicks are passed to alertDo, with the tapped position as which.
		builder.setAdapter(adapter, alertDo);
		dialog = builder.create();
		builder.show();
		return dialog;
	}

}
