/*
 * Abstract base for the chat input bar. At construction it binds to the hosting Activity and the
 * input method service, and it holds the ChatPrimaryViewListener that subclasses call with each
 * send result. The context passed to any constructor must be an Activity, because init casts it.
 */
package com.mf.mfhr.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

public abstract class ChatPrimaryViewBase extends RelativeLayout {
    // 输入法框
    protected InputMethodManager inputManager;
    private Activity activity;

    public ChatPrimaryViewBase(Context context) {
        super(context);
        init(context);
    }

    public ChatPrimaryViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChatPrimaryViewBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);

        init(context);
    }

    private void init(Context context) {
        activity = (Activity) context;

        inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        // Nothing is hidden when the window's soft input mode is SOFT_INPUT_STATE_HIDDEN or when
        // no view has focus, because the hide call needs a focused view's window token.
        if (activity.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (activity.getCurrentFocus() != null)
                inputManager.hideSoftInputFromWindow(activity.getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    // 监听回调
    public ChatPrimaryViewListener listener;

    public void setChatPrimaryViewListtener(ChatPrimaryViewListener listener) {
        this.listener = listener;
    }

    /**
     * 监听消息发送结果
     *
     */
    public interface ChatPrimaryViewListener {
        public void sendResult(boolean success, String content);
    }
}
