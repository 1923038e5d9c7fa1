/*
 * Chat input bar that sends text to an enterprise IM contact and reports each attempt through the
 * listener inherited from ChatPrimaryViewBase. Text leaves by two routes. The send button posts it
 * to a server send request. The Enter key first saves it on the server with a fresh UUID, and only
 * after the save succeeds sends it through EMChatManager tagged with that UUID. Both routes read
 * enterpriseImId and contactRecordId, which stay empty until setImname and setJobContact fill
 * them. The view also toggles the soft keyboard and an expandable panel, and opens HelloActivity.
 */
package com.mf.mfhr.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.NoConnectionError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.mf.mfhr.MFHRApplication;
import com.mf.mfhr.R;
import com.mf.mfhr.ui.activity.HelloActivity;
import com.mf.mfhr.response.BaseResponse;
import com.mf.mfhr.tools.MfhrRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class ChatPrimaryView extends ChatPrimaryViewBase implements View.OnClickListener {

    private LinearLayout layoutExpand;
    private InputMethodManager imm = null;
    private EditText etChatText;
    private Context context;
    private String enterpriseImId = ""; // 企业IM id
    /**
     * Sent as contactRecordId with both the save and the send request; setJobContact ignores null,
     * so it never becomes null.
     */
    private String contactRecordId = ""; // 职位联系人

    public ChatPrimaryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ChatPrimaryView(Context context) {
        super(context);
        init(context,null);
    }

    public ChatPrimaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    /**
     * Wires the send, keyboard, hello and add buttons and the text field to onClick, so any new
     * clickable child needs a case there too.
     */
    private void init(Context context,AttributeSet attrs) {
        this.context = context;

        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        View v = LayoutInflater.from(context).inflate(R.layout.widget_chat_primary_view, this);

        v.findViewById(R.id.btn_send).setOnClickListener(this);
        v.findViewById(R.id.tv_support).setOnClickListener(this);
        v.findViewById(R.id.tv_hello).setOnClickListener(this);
        v.findViewById(R.id.tv_add).setOnClickListener(this);

        layoutExpand = (LinearLayout) v.findViewById(R.id.layout_expand);
        etChatText = (EditText) v.findViewById(R.id.et_chat_text);

        etChatText.setOnClickListener(this);
        etChatText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL is the action id reported when Enter comes from a key event. Only then
                // is the text taken, and only non-empty text is cleared and handed to
                // saveTextMessage, the save-then-EMChat route.
                if(actionId == EditorInfo.IME_NULL) {
                    String content = etChatText.getText().toString();

                    if(content != null && !"".equals(content)) {
                        etChatText.setText(null);

                        saveTextMessage(content);
                    }
                }

                // Returns true for every action, so the editor's default handling never runs, even
                // for actions other than IME_NULL.
                return true;
            }
        });
        etChatText.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // 隐藏扩展栏
                    layoutExpand.setVisibility(View.GONE);
                }
            }
        });
    }
    /**
     * 发送文本消息
     * @param content
     */
    private void sendTextMessage(String content) {
        String JSONDateUrl = "https://www.jobchat.example/app/im/messages/text/send";
        // The body holds the recipient IM id, the text and the contact record, turned into a JSON
        // object for the POST.
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("to", enterpriseImId);
        maps.put("content", content);
        maps.put("contactRecordId", contactRecordId);

        final JSONObject params = new JSONObject(maps);

        MfhrRequest mfhrRequest = new MfhrRequest(Method.POST,JSONDateUrl,params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        BaseResponse base = JSON.parseObject(response.toString(), BaseResponse.class);
                        // Code 0 counts as success and hands the sent text back to the listener.
                        // Any other code reports failure with null content and toasts the server's
                        // message. The listener is called without a check, so it must be set
                        // before a response arrives.
                        if(base.getCode() == 0) {
                            listener.sendResult(true,content);
                        } else {
                            listener.sendResult(false, null);
                            Toast.makeText(context, base.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Transport errors report failure first. A NoConnectionError then toasts a
                        // no-connection text, and any other error toasts a server-error text.
                        listener.sendResult(false, null);

                        if(error instanceof NoConnectionError) {
                            Toast.makeText(context, "网络无连接", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "服务器异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        // Caching is turned off for this request, which joins the application-wide Volley queue.
        mfhrRequest.setShouldCache(false);
        MFHRApplication.getInstance().getRequestQueue().add(mfhrRequest);
    }

    /**
     * 保存文本消息，成功后通过环信发送
     * @param content
     */
    private void saveTextMessage(final String content) {

        // The server stores this UUID as extUniqueKey, and sendMessageByEMChat later attaches the
        // same value as the EXT attribute, so the saved record and the delivered message share one
        // key.
        final String uuid = UUID.randomUUID().toString();
        String JSONDateUrl = "https://www.jobchat.example/app/im/messages/text/save";
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("content", content);
        maps.put("contactRecordId", contactRecordId);
        maps.put("extUniqueKey", uuid); // EMchat 扩展消息唯一id

        final JSONObject params = new JSONObject(maps);

        MfhrRequest mfhrRequest = new MfhrRequest(Method.POST,JSONDateUrl
        ,params,new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                BaseResponse base = JSON.parseObject(response.toString(), BaseResponse.class);
                // Only a code-0 save goes on to EMChat. A rejected save reports failure and toasts
                // the server message, so nothing is delivered.
                if(base.getCode() == 0) {
                    // 保存成功
                    sendMessageByEMChat(content,uuid);
                } else {
                    listener.sendResult(false, null);
                    Toast.makeText(context, base.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

        },new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if(error instanceof NoConnectionError) {
                    Toast.makeText(context, "网络无连接", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "服务器异常", Toast.LENGTH_SHORT).show();
                }
            }

        });
        mfhrRequest.setShouldCache(false);
        MFHRApplication.getInstance().getRequestQueue().add(mfhrRequest);
    }

    /**
     * 发送消息
     * @param content
     * @param uuid
     */
    private void sendMessageByEMChat(String content,String uuid) {
        // Builds a text message addressed to enterpriseImId and tags it with the save's UUID under
        // the EXT attribute key.
        EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.TXT);
        TextMessageBody txtBody = new TextMessageBody(content);
        cmdMsg.setReceipt(enterpriseImId);
        cmdMsg.setAttribute("EXT", uuid);
        cmdMsg.addBody(txtBody);
        // EMChat answers asynchronously. On success the listener gets true with null content,
        // whereas the server send route passes the text back. Progress is ignored, and any error
        // reports false.
        EMChatManager.getInstance().sendMessage(cmdMsg, new EMCallBack() {

            @Override
            public void onSuccess() {
                listener.sendResult(true, null);
            }

            @Override
            public void onProgress(int arg0, String arg1) {


            }

            @Override
            public void onError(int arg0, String arg1) {
                listener.sendResult(false, null);
            }
        });
    }

    /**
     * Records whether the keyboard was last asked to show. tv_support toggles it, and tapping the
     * text field flips it too.
     */
    boolean input_flag = false;
    /**
     * 点击事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_support:// 键盘
            // When the flag is true the keyboard was shown last, so this tap hides it through the
            // base class and clears the flag; otherwise it shows the keyboard and sets the flag.
            if(input_flag){
                input_flag = false;
                hideKeyboard();
            }else{
                input_flag = true;
                showKeyboard();
            }
                break;
            case R.id.et_chat_text:// 输入框
            if(input_flag){
                input_flag = false;
            }else{
                input_flag = true;
            }
            // Tapping the field flips the flag without touching the keyboard and always closes the
            // expand panel.
            layoutExpand.setVisibility(View.GONE);
                break;
            case R.id.btn_send:// 发送 
            String content = etChatText.getText().toString();
                // Send-button route: non-empty text is cleared and posted straight to the server
                // send request, skipping the save and EMChat steps.
                if(content != null && !"".equals(content)) {
                    etChatText.setText(null);

                    sendTextMessage(content);
                }
                break;
            case R.id.tv_add:// 扩展

                // When the panel is GONE, the keyboard is hidden at once and the panel is shown
                // 200 ms later through a Handler on the calling thread. Any other visibility
                // closes the panel.
                if(layoutExpand.getVisibility() == View.GONE) {
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            layoutExpand.setVisibility(View.VISIBLE);
                        }
                    }, 200);

                    //隐藏输入框的软键盘
                    imm.hideSoftInputFromWindow(etChatText.getWindowToken(), 0);
                } else {
                    layoutExpand.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_hello:// 打招呼

                context.startActivity(new Intent(context, HelloActivity.class));

                break;
            default:break;
        }
    }

    /**
     * 设置IM ID
     * @param imName
     */
    public void setImname(String imName) {
        if(imName != null) {
            this.enterpriseImId = imName;
        }
    }

    /**
     * 设置职位联系人
     * @param contactRecordId
     */
    public void setJobContact(String contactRecordId) {
        if(contactRecordId != null) {
            this.contactRecordId = contactRecordId;
        }
    }

    /**
     * 隐藏更多扩展
     */
    public void hideExpand() {
        layoutExpand.setVisibility(View.GONE);
    }
    /**
     * 手动弹出的键盘
     */
    public void showKeyboard() {
        // The field is made focusable, in touch mode as well, before the input method is asked to
        // show its keyboard for it.
        etChatText.setFocusable(true);
        etChatText.setFocusableInTouchMode(true);
        InputMethodManager inputManager = (InputMethodManager) etChatText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        inputManager.showSoftInput(etChatText, 0);
    }
}
