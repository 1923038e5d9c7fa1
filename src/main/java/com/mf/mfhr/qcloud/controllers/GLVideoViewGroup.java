package com.mf.mfhr.qcloud.controllers;

import android.content.Context;
import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.av.opengl.ui.GLRootView;

/**
 * 视频画面组：the video views over a GLRootView, kept as slots: slot 0 is the full-screen view and
 * the others are the small views. A slot shows one member's camera (type 1) or screen (type 2)
 * video. Once the root view is on screen, the group broadcasts com.mf.mfhr.ACTION_SURFACE_CREATED
 * so the caller may open its camera. A vertical fling on the root view is reported to the slide
 * listener.
 */
public class GLVideoViewGroup {

    public static final String ACTION_SURFACE_CREATED = "com.mf.mfhr.ACTION_SURFACE_CREATED";
    private static final int VIEW_COUNT = 4;

    private GLRootView mRootView;
    /**
     * A null id marks a free slot. A slot's type counts only while its id is set. Freeing a slot
     * leaves its old type in mViewTypes.
     */
    private final String[] mViewIds = new String[VIEW_COUNT];
    private final int[] mViewTypes = new int[VIEW_COUNT];
    private String mSelfId;
    /** The member whose video shows mirrored (this side's front camera), or null. */
    private String mMirrorId;
    private int mRotation;
    private AVSDKControl.OnSlideListener mOnSlideListener;

    public GLVideoViewGroup(final Context context, GLRootView rootView) {
        mRootView = rootView;
        // post runs once the view is attached to a window, i.e. when its surface exists.
        mRootView.post(new Runnable() {
            @Override
            public void run() {
                // setPackage keeps the broadcast inside this app.
                context.sendBroadcast(new Intent(ACTION_SURFACE_CREATED).setPackage(context.getPackageName()));
            }
        });
        final GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // onDown must return true. Otherwise the touch listener returns false on the down
                // event, the rest of the gesture never reaches the detector, and no fling is seen.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Only mostly vertical flings count. When both speeds are equal, the fling is
                // ignored.
                if (mOnSlideListener == null || Math.abs(velocityY) <= Math.abs(velocityX)) {
                    return false;
                }
                // Screen y grows downward, so a negative velocityY is an upward fling.
                if (velocityY < 0) {
                    mOnSlideListener.onSlideUp();
                } else {
                    mOnSlideListener.onSlideDown();
                }
                return true;
            }
        });
        mRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return detector.onTouchEvent(event);
            }
        });
    }

    /**
     * This side's camera view: shown in a free slot, or (forceToBig) in the full-screen slot, whose
     * earlier video moves to a free slot; hidden when hasVideo is false.
     */
    public void setLocalHasVideoView(boolean hasVideo, boolean forceToBig, String id) {
        if (!hasVideo) {
            // The lookup uses type 1, so only this member's camera view is freed. A screen view of
            // the same member stays.
            setSmallVideoViewLayout(false, id, 1);
            return;
        }
        int index = getViewIndexById(id, 1);
        if (index == -1) {
            index = getIdleViewIndex(1);
            if (index == -1) {
                // All four slots are taken, so the local view is not shown.
                return;
            }
            mViewIds[index] = id;
            mViewTypes[index] = 1;
        }
        // After the swap, the earlier full-screen video sits in the slot the local view had.
        if (forceToBig && index != 0) {
            switchVideo(0, index);
        }
    }

    /**
     * A member's view of the given type (1 camera, 2 screen): shown in a free slot if not shown yet;
     * hidden when hasVideo is false.
     */
    public void setSmallVideoViewLayout(boolean hasVideo, String id, int type) {
        int index = getViewIndexById(id, type);
        if (!hasVideo) {
            if (index != -1) {
                mViewIds[index] = null;
            }
            return;
        }
        if (index == -1) {
            // Free slots are not kept per type, so the type plays no part in the search.
            index = getIdleViewIndex(type);
            if (index != -1) {
                mViewIds[index] = id;
                mViewTypes[index] = type;
            }
        }
    }

    /**
     * Hides every view of the member.
     */
    public void closeMemberVideoView(String id) {
        for (int i = 0; i < VIEW_COUNT; i++) {
            // id must not be null. Both the camera and screen slots of the member are freed.
            if (id.equals(mViewIds[i])) {
                mViewIds[i] = null;
            }
        }
    }

    /**
     * @return the slot showing the member's video of that type, or -1
     */
    public int getViewIndexById(String id, int type) {
        for (int i = 0; i < VIEW_COUNT; i++) {
            // id must not be null, or equals throws a NullPointerException.
            if (id.equals(mViewIds[i]) && mViewTypes[i] == type) {
                return i;
            }
        }
        return -1;
    }

    /**
     * @return the first free slot, or -1; any free slot takes either type
     */
    public int getIdleViewIndex(int type) {
        for (int i = 0; i < VIEW_COUNT; i++) {
            if (mViewIds[i] == null) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Swaps what two slots show, e.g. (0, 1) puts the first small view full screen.
     */
    public void switchVideo(int index1, int index2) {
        // Both indexes must lie in 0..3. Swapping a slot with itself changes nothing.
        String id = mViewIds[index1];
        int type = mViewTypes[index1];
        mViewIds[index1] = mViewIds[index2];
        mViewTypes[index1] = mViewTypes[index2];
        mViewIds[index2] = id;
        mViewTypes[index2] = type;
    }

    public void clearVideoData() {
        for (int i = 0; i < VIEW_COUNT; i++) {
            // Types are left in place. They count again only once a slot gets a new id.
            mViewIds[i] = null;
        }
    }

    public void setMirror(boolean mirror, String id) {
        // Passing mirror false clears the mirrored member, whatever id is given.
        mMirrorId = mirror ? id : null;
    }

    /**
     * The device rotation the views are drawn for, in degrees.
     */
    public void setRotation(int rotation) {
        mRotation = rotation;
    }

    public void setSelfId(String selfId) {
        mSelfId = selfId;
    }

    public void setOnSlideListener(AVSDKControl.OnSlideListener listener) {
        mOnSlideListener = listener;
    }

    public void onPause() {
        mRootView.onPause();
    }

    public void onResume() {
        mRootView.onResume();
    }

    public void onDestroy() {
        clearVideoData();
        mOnSlideListener = null;
        // After this, touches on the root view no longer reach the detector, so flings are not
        // reported.
        mRootView.setOnTouchListener(null);
    }
}
