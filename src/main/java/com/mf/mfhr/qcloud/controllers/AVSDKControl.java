/*
 * Acts as a process-wide singleton in front of the audio/video setup. It forwards start-parameter
 * configuration and start/stop to an AVContextControl, keeps the current AVRoomMulti, and relays
 * lifecycle, layout and member-ID calls to a GLVideoViewGroup. initAVSDK must run before the first
 * getInstance, because the constructor hands the stored Context to AVContextControl. The view
 * group exists only between initAVUILayer and onDestroy. Each method that calls into it checks for
 * null and otherwise does nothing, returns false or returns -1. A separate list of remote member
 * IDs is kept as placeholders for remote video views.
 */
package com.mf.mfhr.qcloud.controllers;

import android.content.Context;

import com.mf.mfhr.qcloud.models.QUserInfo;
import com.tencent.av.opengl.ui.GLRootView;
import com.tencent.av.sdk.AVContext;
import com.tencent.av.sdk.AVRoomMulti;

import java.util.ArrayList;

/**
 * Description:音视频SDK，统筹nativeSDK和UISDK的控制
 */
public class AVSDKControl {

    private static final String TAG = "AVSDKControl";
    /**
     * Volatile so the double-checked locking in getInstance never publishes a partly constructed
     * instance to another thread.
     */
    private static volatile AVSDKControl sInstance = null;
    /**
     * Read only once, in the constructor, so calling initAVSDK after the instance exists does not
     * change the context already handed to AVContextControl.
     */
    private static Context sContext;

    private AVContextControl mAVContextControl;
    private GLVideoViewGroup mGLVideoViewGroup;
    /**
     * Static, so the room reference is shared at class level and is replaced wholesale by
     * setAVRoomMulti.
     */
    private static AVRoomMulti mAVRoomMulti;
    /**
     * Accepts duplicates, since add does not check; removeRemoteVideoViewMembers removes only the
     * first match.
     */
    private ArrayList<String> remoteVideoViewIDList = new ArrayList<>();

    private AVSDKControl() {
        mAVContextControl = new AVContextControl(sContext);
    }

    /**
     * 获取单例对象
     *
     * @return 单例对象
     */
    public static AVSDKControl getInstance() {
        // The unsynchronized first check skips locking once the instance exists, and the second
        // check inside the lock stops two racing threads from each constructing one.
        if (sInstance == null) {
            synchronized (AVSDKControl.class) {
                if (sInstance == null)
                    sInstance = new AVSDKControl();
            }
        }
        return sInstance;
    }

    /**
     * 初始化SDK环境
     *
     * @param context 上下文
     */
    public static void initAVSDK(Context context) {
        sContext = context;
    }

    /**
     * 添加远端视频ID占位
     */
    public void addRemoteVideoViewMembers(String id) {
        remoteVideoViewIDList.add(id);
    }

    /**
     * 清除视频ID占位
     */
    public void clearRemoteVideoViewMembers() {
        remoteVideoViewIDList.clear();
    }

    /**
     * 清理视频数据
     */
    public void clearVideoData() {
        if (mGLVideoViewGroup != null)
            mGLVideoViewGroup.clearVideoData();
    }

    /**
     * 关闭指定渲染成员视频View
     */
    public void closeMemberView(String identifier) {
        if (mGLVideoViewGroup != null) {
            // The ID leaves the placeholder list before its view is closed; with no view group,
            // neither step happens.
            removeRemoteVideoViewMembers(identifier);
            mGLVideoViewGroup.closeMemberVideoView(identifier);
        }
    }

    /**
     * 配置上下文环境
     *
     * @param identifier 用户识别号
     */
    public void configStartParam(String identifier) {
        if (mAVContextControl != null) {
            mAVContextControl.configStartParam(identifier);
        }
    }

    /**
     * 判断视频画面中是否包含指定ID
     *
     * @param id 另一人ID
     */
    public boolean containIdView(String id) {
        // Looks the ID up with type 1 and treats -1 as absent.
        if (mGLVideoViewGroup == null) return false;
        else return mGLVideoViewGroup.getViewIndexById(id, 1) != -1;
    }

    /**
     * 获取音视频上下文
     *
     * @return 音视频上下文
     */
    public AVContext getAVContext() {
        if (mAVContextControl != null)
            return mAVContextControl.getAVContext();
        else return null;
    }

    /**
     * 获取音视频房间
     */
    public AVRoomMulti getAVRoomMulti() {
        return mAVRoomMulti;
    }

    /**
     * 获取音视频界面控制器
     *
     * @return 音视频界面控制器对象
     */
    public GLVideoViewGroup getAVUIControl() {
        return mGLVideoViewGroup;
    }

    /**
     * 获取可用的视频View索引，不可用时返回-1
     **/
    public int getAvailableViewIndex(int type) {
        if (mGLVideoViewGroup != null)
            return mGLVideoViewGroup.getIdleViewIndex(type);
        else return -1;
    }

    /**
     * 获取视频占位成员ID列表
     *
     * @return 视频占位成员ID列表
     */
    public ArrayList<String> getRemoteVideoViewIDList() {
        // Returns the live list rather than a copy, so callers that change it change this object's
        // state.
        return remoteVideoViewIDList;
    }

    /**
     * 判断是否有AVContext对象开启
     *
     * @return 是否有AVContext对象开启
     */
    public boolean hasAVContext() {
        if (mAVContextControl != null)
            return mAVContextControl.hasAVContext();
        else return false;
    }

    /**
     * 初始化音视频用户界面交互层
     *
     * @param context          上下文
     * @param mGLVideoRootView 视频主视图
     */
    public void initAVUILayer(Context context, GLRootView mGLVideoRootView) {
        // Each call builds a new group and replaces any previous reference.
        mGLVideoViewGroup = new GLVideoViewGroup(context, mGLVideoRootView);
    }

    /**
     * 生命周期结束时，释放视频界面控制器
     */
    public void onDestroy() {
        if (mGLVideoViewGroup != null) {
            mGLVideoViewGroup.onDestroy();
            // Nulling the field turns later UI calls into no-ops until initAVUILayer runs again.
            mGLVideoViewGroup = null;
        }
    }

    /**
     * 暂停视频渲染组件
     */
    public void onPause() {
        if (mGLVideoViewGroup != null)
            mGLVideoViewGroup.onPause();
    }

    /**
     * 恢复视频渲染组件
     */
    public void onResume() {
        if (mGLVideoViewGroup != null)
            mGLVideoViewGroup.onResume();
    }

    /**
     * 移除视频ID占位
     */
    public void removeRemoteVideoViewMembers(String id) {
        if (remoteVideoViewIDList.contains(id))
            remoteVideoViewIDList.remove(id);
    }

    /**
     * 可重置AVRoomMulti对象
     */
    public void setAVRoomMulti(AVRoomMulti avRoomMulti) {
        mAVRoomMulti = avRoomMulti;
    }

    /**
     * 设置本地视频是否可用
     */
    public void setLocalHasVideoView(boolean hasVideo, String id) {
        // The second flag is always passed as false from here.
        if (mGLVideoViewGroup != null) mGLVideoViewGroup.setLocalHasVideoView(hasVideo, false, id);
    }

    /**
     * 设置视频翻转
     *
     * @param mirror 是否翻转
     */
    public void setMirror(boolean mirror) {
        if (mGLVideoViewGroup != null) {
            // Mirroring is applied to the view of the current user ID taken from QUserInfo.
            mGLVideoViewGroup.setMirror(mirror, QUserInfo.getInstance().getUserID());
        }
    }

    /**
     * 设置本地视频上下滑动监听
     *
     * @param listener 监听主体
     */
    public void setOnSlideListener(OnSlideListener listener) {
        if (mGLVideoViewGroup != null) {
            mGLVideoViewGroup.setOnSlideListener(listener);
        }
    }

    /**
     * 设置小视频是否可用
     */
    public void setRemoteHasVideoView(boolean hasVideo, String id, int position) {
        if (mGLVideoViewGroup != null) {
            mGLVideoViewGroup.setSmallVideoViewLayout(hasVideo, id, position);

        }
    }

    /**
     * 设置视频旋转角度
     */
    public void setRotation(int rotation) {
        if (mGLVideoViewGroup != null) mGLVideoViewGroup.setRotation(rotation);
    }

    /**
     * 设置自己的ID
     */
    public void setSelfId(String selfId) {
        if (mGLVideoViewGroup != null) mGLVideoViewGroup.setSelfId(selfId);
    }

    /**
     * 启动音视频
     *
     * @return result 启动结果，控制器不存在时返回-99999998
     */
    public int startAVContext() {
        // Returns AVContextControl's result: 1 if a context is already held, otherwise the value
        // from AVContext.start.
        if (mAVContextControl != null)
            return mAVContextControl.startContext();
        // This sentinel is returned only when no context controller is present.
        return -99999998;
    }

    /**
     * 关闭音视频
     */
    public void stopAVContext() {
        if (mAVContextControl != null)
            mAVContextControl.stopAVContext();
    }


    /**
     * Receives vertical slide gestures on the local video; it is handed to the view group by
     * setOnSlideListener, and is dropped if no group exists yet.
     */
    public interface OnSlideListener {
        void onSlideDown();

        void onSlideUp();
    }
}
