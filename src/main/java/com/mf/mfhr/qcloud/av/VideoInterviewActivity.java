/*
 * Sets up the video interview screen: a local preview surface layered over the remote one, call
 * parameters read from the launching intent, and a status line that shows calling or answering
 * depending on the senderOrReceiver extra. Clicks on the camera, voice, microphone and end
 * controls all go to this activity's onClick.
 */
package com.mf.mfhr.qcloud.av;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mf.mfhr.R;
import com.mf.mfhr.ui.activity.BaseActivity;

public class VideoInterviewActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTimerText, mVoiceText, mRemoteText, mMicrophoneText, mCameraText;
    private SurfaceView mLocalSurface, mRemoteSurface;

    private int contactRecordId, roomId, userID = -1, clientIdentity, otherUserID = -1;
    private boolean senderOrReceiver, isOtherSideEnter;
    private String receiver, name, avatarUrl, companyName, companyBriefName, logoUrl;

    private void initAnyChatCoreSDK() {
    }

    @Override
    protected void initWidget() {
        mLocalSurface = (SurfaceView) findViewById(R.id.surface_video_local);
        // The local preview is drawn above the remote surface as a media overlay with a
        // transparent format, so it stays visible on top of the remote video.
        mLocalSurface.setZOrderOnTop(true);
        mLocalSurface.setZOrderMediaOverlay(true);
        mLocalSurface.getHolder().setFormat(PixelFormat.TRANSPARENT);
        mLocalSurface.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        mRemoteText = (TextView) findViewById(R.id.tv_video_remote);
        mRemoteSurface = (SurfaceView) findViewById(R.id.surface_video_remote);
        mRemoteSurface.getHolder().setFormat(PixelFormat.TRANSPARENT);
        Intent intent = getIntent();
        // Missing ID extras default to -1, and a missing senderOrReceiver defaults to true, which
        // shows the calling text.
        contactRecordId = intent.getIntExtra("contactRecordId", -1);
        roomId = intent.getIntExtra("roomID", -1);
        receiver = intent.getStringExtra("receiver");
        senderOrReceiver = intent.getBooleanExtra("senderOrReceiver", true);
        mTimerText = (TextView) findViewById(R.id.tv_video_timer);
        if (senderOrReceiver) {
            mTimerText.setText("正在呼叫中......");
        } else {
            mTimerText.setText("正在接听中......");
        }
        ((ImageView) findViewById(R.id.iv_video_camera)).setOnClickListener(this);
        mVoiceText = (TextView) findViewById(R.id.tv_video_voice);
        mVoiceText.setOnClickListener(this);
        mMicrophoneText = (TextView) findViewById(R.id.tv_video_microphone);
        mMicrophoneText.setOnClickListener(this);
        mCameraText = (TextView) findViewById(R.id.tv_video_camera);
        mCameraText.setOnClickListener(this);
        findViewById(R.id.btn_video_end).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

    }
}
