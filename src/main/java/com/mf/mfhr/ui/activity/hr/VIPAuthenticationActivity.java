/*
 * Shows a VIP certification page whose picture, upload button and tips change across four states
 * set by switchPager. initWidget binds the views and starts in the not-passed state. Closing the
 * picture there moves to the unverified state, the only state that enables the picture; tapping it
 * then opens a bottom dialog offering camera, album or cancel through CameraUtils. Results return
 * in onActivityResult, which passes them to CameraUtils along with mPicture as the target.
 */
package com.mf.mfhr.ui.activity.hr;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mf.mfhr.R;
import com.mf.mfhr.ui.activity.BaseActivity;
import com.mf.mfhr.ui.utils.CameraUtils;

public class VIPAuthenticationActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Page states passed to switchPager.
	 */
	public static final int PAGER_STATUS_AUTHENTICATION = 0;
	public static final int PAGER_STATUS_REVIEWING = 1;
	public static final int PAGER_STATUS_AUTHENTICATIONED = 2;
	public static final int PAGER_STATUS_NOT_PASS = 3;

	private SimpleDraweeView mPicture;
	private ImageView mPictureClose;
	private LinearLayout mTipsLayout;
	private ImageView mTipsClose;
	private Button mUpload;
	private View mLineCell;
	private TextView mTipsTextView;

	/**
	 * Builds a custom-styled dialog anchored at the bottom center of the screen. Each option
	 * dismisses the dialog after its CameraUtils call.
	 */
	private void showOptionsDialog() {
		final Dialog dialog = new Dialog(this, R.style.dialog_custom);

		View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_options, null);
		TextView cameras = (TextView) view
				.findViewById(R.id.btn_options_camera);
		TextView album = (TextView) view.findViewById(R.id.btn_options_album);
		TextView cancel = (TextView) view.findViewById(R.id.btn_options_cancel);

		cameras.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CameraUtils.invokeCamera(VIPAuthenticationActivity.this);
				dialog.dismiss();
			}
		});

		album.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CameraUtils.invokeAlbum(VIPAuthenticationActivity.this);
				dialog.dismiss();
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.setContentView(view);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams layoutparams = window.getAttributes();
		window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		window.setWindowAnimations(R.style.DialogStyle);
		// Sizes are given in dp and converted to pixels for the screen density; at density 2, the
		// 8 dp offset becomes 16 px and the 344 dp width becomes 688 px.
		layoutparams.x = 0;
		layoutparams.y = (int) TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources()
						.getDisplayMetrics());
		layoutparams.width = (int) TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 344, getResources()
						.getDisplayMetrics());
		layoutparams.height = (int) TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 152.5f, getResources()
						.getDisplayMetrics());
		layoutparams.alpha = 1.0f;
		window.setAttributes(layoutparams);
		dialog.show();
	}

	/**
	 * Resets the shared views to a baseline first (close icon and tips hidden, divider and tips
	 * text shown, picture disabled with a default image), so each case sets only what differs and
	 * nothing lingers from the previous state.
	 */
	private void switchPager(int status){
		mPictureClose.setVisibility(View.GONE);
		mTipsLayout.setVisibility(View.GONE);
		mLineCell.setVisibility(View.VISIBLE);
		mTipsTextView.setVisibility(View.VISIBLE);
		mPicture.setEnabled(false);

		// 默认
		mPicture.setImageURI(Uri.parse("res:///2130903066"));

		switch (status) {
		// The only state in which the picture is enabled, so only here can a tap open the options
		// dialog.
		case PAGER_STATUS_AUTHENTICATION:
			// 未认证
			mUpload.setBackgroundResource(R.drawable.selector_button_bg);
			mUpload.setText("提交审核");
			mUpload.setTextColor(0xffffffff);
			mUpload.setEnabled(true);

			mPicture.setEnabled(true);
			mPicture.setImageURI(Uri.parse("res:///2130903267"));
			break;
		case PAGER_STATUS_REVIEWING:
			// 审核中
			mUpload.setBackgroundResource(R.drawable.shape_solid_grey_bg);
			mUpload.setText("审核中...");
			mUpload.setTextColor(0xff888888);
			mUpload.setEnabled(false);
			break;
		// Hides the divider and the tips text, and leaves the upload button disabled.
		case PAGER_STATUS_AUTHENTICATIONED:
			// 已认证
			mLineCell.setVisibility(View.GONE);
			mTipsTextView.setVisibility(View.GONE);
			mUpload.setBackgroundResource(R.drawable.shape_solid_white_bg);
			mUpload.setText("已认证");
			mUpload.setTextColor(0xff00caac);
			mUpload.setEnabled(false);
			break;
		// Shows the close icon and the tips, but the picture stays disabled, so the close icon
		// must be tapped to reach the state where a new picture can be chosen.
		case PAGER_STATUS_NOT_PASS:
			// 未通过
			mPictureClose.setVisibility(View.VISIBLE);
			mTipsLayout.setVisibility(View.VISIBLE);
			mUpload.setBackgroundResource(R.drawable.selector_button_bg);
			mUpload.setText("提交审核");
			mUpload.setTextColor(0xffffffff);
			mUpload.setEnabled(true);
			break;
		}
	}

	@Override
	protected void initWidget() {
		findViewById(R.id.tv_back).setOnClickListener(this);
		((TextView)findViewById(R.id.tv_title)).setText("VIP认证");

		mPicture = (SimpleDraweeView)findViewById(R.id.sdv_vip_picture);
		mPicture.setOnClickListener(this);
		mPictureClose = (ImageView)findViewById(R.id.iv_vip_picture_close);
		mPictureClose.setOnClickListener(this);
		mTipsLayout = (LinearLayout)findViewById(R.id.ll_vip_tips);
		mTipsClose = (ImageView)findViewById(R.id.iv_vip_tips_close);
		mTipsClose.setOnClickListener(this);
		mPictureClose.setOnClickListener(this);
		mUpload = (Button)findViewById(R.id.btn_vip_upload);
		mUpload.setOnClickListener(this);
		mLineCell = findViewById(R.id.view_vip);
		mTipsTextView = (TextView)findViewById(R.id.tv_vip_tips);


		switchPager(PAGER_STATUS_NOT_PASS);
	}

	/**
	 * Every result goes to CameraUtils with mPicture as the target and false as the final
	 * argument.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		CameraUtils.onActivityResult(this, requestCode, resultCode, data, mPicture, false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.tv_back:
			finish();
			break;
		case R.id.sdv_vip_picture:
			showOptionsDialog();
			break;
		case R.id.iv_vip_picture_close:
			switchPager(PAGER_STATUS_AUTHENTICATION);
			break;
		// Hides only the tips layout; the page state is unchanged.
		case R.id.iv_vip_tips_close:
			mTipsLayout.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * The layout must be set before initWidget, which looks up its views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vip_authentication);
		initWidget();
	}
}
