/*
 * Renders a chat thread as a list with three row layouts, chosen by each bean's sender string:
 * enterprise messages on the left, the app user's messages on the right, and system notices as
 * plain text. The ChatMessageBean list is either passed to the constructor or filled through
 * replaceAll, addTop and addLast. Callers ask for a redraw through refresh, refreshSelectLast or
 * refreshSeekTo, which post messages to a Handler instead of redrawing at once. A refresh takes
 * the newest message from the chat SDK conversation for enterpriseImId, appends it as an
 * enterprise row and scrolls the host list toward the end. Rows that carry an operation string
 * show a tappable link that either checks over the network for an existing resume or opens the
 * greeting screen.
 */
package com.mf.mfhr.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mf.mfhr.MFHRApplication;
import com.mf.mfhr.R;
import com.mf.mfhr.qcloud.im.ChatActivity;
import com.mf.mfhr.ui.activity.HelloActivity;
import com.mf.mfhr.ui.activity.ImportResumeActivity;
import com.mf.mfhr.activity.ResumeActivity;
import com.mf.mfhr.bean.ChatMessageBean;
import com.mf.mfhr.bean.ResumeExist;
import com.mf.mfhr.dialog.DialogUtils;
import com.mf.mfhr.response.BaseResponse;
import com.mf.mfhr.tools.DateUtils;
import com.mf.mfhr.tools.MfhrRequest;
import com.mf.mfhr.tools.PreferenceUtils;
import com.mf.mfhr.tools.SmileUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The lint warning is suppressed because getView inflates a new row on every call and never reuses
 * convertView.
 */
@SuppressLint("ViewHolder")
public class ChatListAdapter extends BaseAdapter {
    /**
     * Only the fields for the inflated layout are filled, so tvNotice is null on left and right
     * rows, and the avatar, content, time and operate fields are null on notice rows.
     */
    public static class ViewHolder {
        SimpleDraweeView iv_avatar;//头像
        TextView tv_username;//姓名
        TextView tv_chatcontent;//消息内容

        LinearLayout layoutOperate;//操作
        TextView tvOperate;//操作文字
        TextView tvNotice;//系统通知

        TextView timeStamp;//时间戳
    }

    private Context context;

    /**
     * May stay null until an add or replace method creates it, which is why getCount checks for
     * null.
     */
    private List<ChatMessageBean> chats;
    private Activity activity;
    private String enterpriseImId;

    private LayoutInflater inflater;

    /**
     * Single-chat conversation looked up by enterpriseImId in both constructors; refreshList reads
     * its messages.
     */
    private EMConversation conversation = null;
    /**
     * Message codes for the handler; see refresh, refreshSelectLast and refreshSeekTo.
     */
    private static final int HANDLER_MESSAGE_REFRESH_LIST = 0;
    private static final int HANDLER_MESSAGE_SELECT_LAST = 1;
    private static final int HANDLER_MESSAGE_SEEK_TO = 2;

    /**
     * Snapshot of every message in the conversation, rebuilt on each list refresh.
     */
    private EMMessage[] messages = null;
    /**
     * An empty string means no avatar was set, and getView then keeps the layout's default image.
     */
    private String avatarUrl = "";
    private String companyAvatarUrl = "";

    public void setUserAvatar(String url) {
        avatarUrl = url;
    }

    public void setCompanyAvatar(String url) {
        companyAvatarUrl = url;
    }

    /**
     * Empties and refills the same list object, so a list given to the constructor is changed in
     * place; nothing is redrawn until the caller notifies the adapter.
     */
    public void replaceAll(List<ChatMessageBean> beans) {
        if (chats == null) {
            chats = new ArrayList<ChatMessageBean>();
        }
        chats.clear();
        chats.addAll(beans);
    }

    /**
     * Inserts the beans before the existing rows in their given order, so every existing row's
     * position grows by beans.size().
     */
    public void addTop(List<ChatMessageBean> beans) {
        if (chats == null) {
            chats = new ArrayList<ChatMessageBean>();
        }
        chats.addAll(0, beans);
    }

    public void addLast(List<ChatMessageBean> beans) {
        if (chats == null) {
            chats = new ArrayList<ChatMessageBean>();
        }
        chats.addAll(beans);
    }

    public void addLast(ChatMessageBean bean) {
        if (chats == null) {
            chats = new ArrayList<ChatMessageBean>();
        }
        chats.add(bean);
    }

    /**
     * The context is cast to Activity, so passing any other Context throws ClassCastException; the
     * list is kept by reference, not copied.
     */
    public ChatListAdapter(Context context, List<ChatMessageBean> chats, String enterpriseImId) {
        this.context = context;
        this.activity = (Activity) context;
        this.chats = chats;
        this.enterpriseImId = enterpriseImId;
        this.inflater = LayoutInflater.from(context);
        //单聊
        conversation = EMChatManager.getInstance().getConversation(enterpriseImId);
    }

    /**
     * Leaves chats null, so getCount returns 0 until data is added.
     */
    public ChatListAdapter(Context context, String enterpriseImId) {
        this.context = context;
        this.activity = (Activity) context;
        this.enterpriseImId = enterpriseImId;
        this.inflater = LayoutInflater.from(context);
        //单聊
        conversation = EMChatManager.getInstance().getConversation(enterpriseImId);
    }


    @Override
    public int getCount() {
        return chats != null ? chats.size() : 0;
    }

    /**
     * Type codes for getItemViewType, one for each of the three layouts counted by
     * getViewTypeCount.
     */
    private final int ITEM_TYPE_ENTERPRISE_USER = 0;
    private final int ITEM_TYPE_MOFANG_USER = 1;
    private final int ITEM_TYPE_SYSTEM_NOTICE = 2;

    @Override
    public int getItemViewType(int position) {
        ChatMessageBean item = getItem(position);
        String itemType = item.sender;
        // Any other sender yields -1, which AdapterView treats as a view type that is not
        // recycled.
        return "ENTERPRISE_USER".equals(itemType) ? ITEM_TYPE_ENTERPRISE_USER : ("MOFANG_USER".equals(itemType) ? ITEM_TYPE_MOFANG_USER : ("SYSTEM".equals(itemType) ? ITEM_TYPE_SYSTEM_NOTICE : -1));
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public ChatMessageBean getItem(int position) {
        return chats.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        // Each call inflates a fresh layout, so text or visibility set for one position never
        // carries over to another. A null sender makes the equals calls throw.
        final ChatMessageBean chat = chats.get(position);
        ViewHolder viewHolder = new ViewHolder();
        if (chat.getSender().equals("ENTERPRISE_USER")) {
            convertView = inflater.inflate(R.layout.chat_item_left, null);
            viewHolder.iv_avatar = (SimpleDraweeView) convertView.findViewById(R.id.iv_avatar);
            viewHolder.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
            viewHolder.tv_chatcontent = (TextView) convertView.findViewById(R.id.tv_chatcontent);
            viewHolder.timeStamp = (TextView) convertView.findViewById(R.id.timestamp);
            viewHolder.tvOperate = (TextView) convertView.findViewById(R.id.tv_operate);
            viewHolder.layoutOperate = (LinearLayout) convertView.findViewById(R.id.layout_operate);
        } else if (chat.getSender().equals("MOFANG_USER")) {
            convertView = inflater.inflate(R.layout.chat_item_right, null);
            viewHolder.iv_avatar = (SimpleDraweeView) convertView.findViewById(R.id.iv_avatar);
            viewHolder.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
            viewHolder.tv_chatcontent = (TextView) convertView.findViewById(R.id.tv_chatcontent);
            viewHolder.timeStamp = (TextView) convertView.findViewById(R.id.timestamp);
            viewHolder.tvOperate = (TextView) convertView.findViewById(R.id.tv_operate);
            viewHolder.layoutOperate = (LinearLayout) convertView.findViewById(R.id.layout_operate);
        } else {
            convertView = inflater.inflate(R.layout.chat_item_sysnotice, null);
            viewHolder.tvNotice = (TextView) convertView.findViewById(R.id.tv_notice);
        }

        convertView.setTag(viewHolder);
        if (chat.getSender().equals("ENTERPRISE_USER")) {
            // The avatar is only loaded when a URL has been set through setCompanyAvatar.
            if (!"".equals(companyAvatarUrl)) {
                viewHolder.iv_avatar.setImageURI(Uri.parse(companyAvatarUrl));
            }
            viewHolder.tv_chatcontent.setText(chat.getContent());
            initTime(position, viewHolder, chat);
            // Only "resumeCreateAction" shows the create-resume link. Any other non-empty value,
            // including the "noAction" that refreshList writes when the attribute is missing,
            // leaves layoutOperate as the layout defines it.
            if (!TextUtils.isEmpty(chat.operation)) { //快速创建
                if ("resumeCreateAction".equals(chat.operation)) {
                    viewHolder.layoutOperate.setVisibility(View.VISIBLE);
                    viewHolder.layoutOperate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            isExist();
                        }
                    });
                    viewHolder.tvOperate.setText(Html.fromHtml("<u>创建简历</u>"));
                }
            }
        } else if (chat.getSender().equals("MOFANG_USER")) {
            if (!"".equals(avatarUrl)) {
                viewHolder.iv_avatar.setImageURI(Uri.parse(avatarUrl));
            }
            viewHolder.tv_chatcontent.setText(chat.getContent());
            initTime(position, viewHolder, chat);
            if (!TextUtils.isEmpty(chat.operation)) { //快速打招呼
                // The operation is split on underscores. For example,
                // "greetingConfigGuide_3_False" gives ["greetingConfigGuide", "3", "False"] and
                // hides the link, while "greetingConfigGuide_3" has only two parts and shows it.
                // Only the exact third part "False" hides the link.
                if (chat.operation.startsWith("greetingConfigGuide")) {
                    final String[] strs = chat.operation.split("_");
                    if (strs.length > 2) {
                        if (strs[2].equals("False")) {
                            viewHolder.layoutOperate.setVisibility(View.GONE);
                        } else {
                            viewHolder.layoutOperate.setVisibility(View.VISIBLE);
                        }
                    } else {
                        viewHolder.layoutOperate.setVisibility(View.VISIBLE);
                    }
                    viewHolder.layoutOperate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, HelloActivity.class);
                            // A stored "greetingOrder" preference (any value other than -1) takes
                            // priority over strs[1], so its default of 1 on the next line never
                            // applies. Without the preference, strs[1] must be an integer, and an
                            // operation of just "greetingConfigGuide" has no strs[1] at all.
                            if (PreferenceUtils.getPreferences("greetingOrder", -1) != -1) {
                                intent.putExtra("index", PreferenceUtils.getPreferences("greetingOrder", 1));
                            } else {
                                intent.putExtra("index", Integer.parseInt(strs[1]));
                            }
                            context.startActivity(intent);
                        }
                    });
                    viewHolder.tvOperate.setText(Html.fromHtml("<u>打招呼</u>"));
                }
            }
        } else {
            // Every sender other than the two user kinds lands here with the notice layout.
            viewHolder.tvNotice.setText(chat.getContent());
        }

        return convertView;
    }

    //时间计算
    private void initTime(int position, ViewHolder viewHolder, ChatMessageBean chat) {
        // The first row always shows its time. A later row hides its time when
        // DateUtils.isCloseEnough judges it close to the previous row's time. Both send times must
        // be decimal millisecond strings, or parsing throws NumberFormatException.
        if (position == 0) {
            viewHolder.timeStamp.setText(DateUtils.getTimestampString(new Date(Long.parseLong(chat.getSendTime()))));
            viewHolder.timeStamp.setVisibility(View.VISIBLE);
        } else {
            // The previous row may be a system notice, and its sendTime is parsed just the same.
            ChatMessageBean prevMessage = getItem(position - 1);
            if (prevMessage != null && DateUtils.isCloseEnough(Long.parseLong(chat.getSendTime()), Long.valueOf(prevMessage.getSendTime()))) {
                viewHolder.timeStamp.setVisibility(View.GONE);
            } else {
                viewHolder.timeStamp.setText(DateUtils.getTimestampString(new Date(Long.parseLong(chat.getSendTime()))));
                viewHolder.timeStamp.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Skips queuing when a refresh is already pending, so a burst of calls appends the newest
     * message only once instead of once per call.
     */
    public void refresh() {
        if (!handler.hasMessages(HANDLER_MESSAGE_REFRESH_LIST)) {
            Message msg = handler.obtainMessage(HANDLER_MESSAGE_REFRESH_LIST);
            handler.sendMessage(msg);
        }
    }

    /**
     * The refresh is queued first. Because one Handler processes messages in order, the selection
     * runs after the new row has been appended.
     */
    public void refreshSelectLast() {
        refresh();
        handler.sendMessage(handler.obtainMessage(HANDLER_MESSAGE_SELECT_LAST));
    }


    /**
     * Same ordering as refreshSelectLast; arg1 carries the target position to the handler.
     */
    public void refreshSeekTo(int position) {
        refresh();
        Message msg = handler.obtainMessage(HANDLER_MESSAGE_SEEK_TO);
        msg.arg1 = position;
        handler.sendMessage(msg);
    }

    /**
     * Created without a Looper argument, so it binds to the looper of the thread that builds the
     * adapter, and all list updates run there.
     */
    Handler handler = new Handler() {
        // 取会话中最新一条消息追加到列表末尾
        private void refreshList() throws EaseMobException {
            // With an empty conversation, messages.length - 1 below is -1 and the array access
            // throws, which handleMessage swallows.
            messages = conversation.getAllMessages().toArray(new EMMessage[conversation.getAllMessages().size()]);
            for (int i = 0; i < messages.length; i++) {
                conversation.getMessage(i);
            }
            // Only the newest message is turned into a row, and it is always marked
            // ENTERPRISE_USER.
            EMMessage message = messages[messages.length - 1];

            TextMessageBody txtBody = message.getBody();
            // SmileUtils converts emoji codes to spans, but toString keeps only the plain text in
            // the bean.
            Spannable span = SmileUtils.getSmiledText(context, (txtBody).getMessage());

            ChatMessageBean bean = new ChatMessageBean();
            bean.setSendTime(String.valueOf(message.getMsgTime()));
            bean.setSender("ENTERPRISE_USER");
            bean.setContent(span.toString());
            // getStringAttribute throws when the message has no "operation" attribute, and the
            // fallback "noAction" shows no link in getView.
            try {
                bean.operation = message.getStringAttribute("operation");
            }catch(Exception e){
                bean.operation = "noAction";
            }
            addLast(bean);
            notifyDataSetChanged();
            ((ChatActivity) activity).getListView().setSelection(chats.size());
        }


        @Override
        public void handleMessage(Message message) {
            // Any exception from refreshList is dropped, so a failed refresh leaves the list as it
            // was.
            switch (message.what) {
                case HANDLER_MESSAGE_REFRESH_LIST:
                    try {
                        refreshList();
                    } catch (Exception e) {

                    }
                    break;
                case HANDLER_MESSAGE_SELECT_LAST:
                    // Scrolls only when hosted by ChatActivity and the list is non-empty;
                    // chats.size() is one past the last index.
                    if (activity instanceof ChatActivity) {
                        ListView lv = ((ChatActivity) activity).getListView();
                        if (chats != null && chats.size() > 0) {
                            lv.setSelection(chats.size());
                        }
                    }

                    break;
                case HANDLER_MESSAGE_SEEK_TO:
                    int position = message.arg1;
                    if (activity instanceof ChatActivity) {
                        ListView lv = ((ChatActivity) activity).getListView();
                        lv.setSelection(position);
                    }

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Shows a loading dialog and posts an empty JSON object to the resume check endpoint. When the
     * reply has code 0, its result is parsed into ResumeExist, and either ResumeActivity or
     * ImportResumeActivity opens, both with the same HTML5_TO_THIS extra. A non-zero code only
     * closes the dialog.
     */
    private void isExist() {
        DialogUtils.showDialog(context);
        String JSONDateUrl = "http://www.jobsite.example/app/resumes/check-exist";
        Map<String, String> maps = new HashMap<String, String>();
        JSONObject params = new JSONObject(maps);
        MfhrRequest mfhrRequest = new MfhrRequest(Request.Method.POST, JSONDateUrl, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(org.json.JSONObject response) {
                        // The dialog is hidden first in both callbacks, so it closes whatever the
                        // outcome.
                        DialogUtils.hideDialog();
                        BaseResponse baseResponse = JSON.parseObject(response.toString(), BaseResponse.class);
                        if (baseResponse.getCode() == 0) {
                            ResumeExist existResume = JSON.parseObject(baseResponse.getResult(), ResumeExist.class);
                            if (existResume.isExist()) {
                                Intent intent = new Intent(context,
                                        ResumeActivity.class);
                                intent.putExtra("HTML5_TO_THIS", "chatActivity_to_this");
                                context.startActivity(intent);
                            } else {
                                Intent intent = new Intent(context,
                                        ImportResumeActivity.class);
                                intent.putExtra("HTML5_TO_THIS", "chatActivity_to_this");
                                context.startActivity(intent);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                DialogUtils.hideDialog();
                // A NoConnectionError gets a no-network toast; every other failure gets a
                // server-error toast.
                if (error instanceof NoConnectionError) {
                    Toast.makeText(context, "网络无连接", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "服务器异常", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Caching is off so each tap asks the server again, instead of reusing an older answer
        // about whether a resume exists.
        mfhrRequest.setShouldCache(false);
        // Sent on the application-wide Volley queue; Volley delivers both callbacks on the main
        // thread.
        MFHRApplication.getInstance().getRequestQueue().add(mfhrRequest);
    }

}
