/*
 * Binds a chat conversation, held as a list of ReviewRecord objects, to list rows and picks a row
 * layout for each record. getItemViewType maps each record's type and fromSide strings to a view
 * type. getView then inflates that layout, or reuses a recycled one, keeps its views in a holder
 * stored as a keyed tag, and fills the holder from the record and from adapter fields set through
 * the setters. Those fields (identity, names, avatars, user and job IDs, title) are shared by
 * every row and are read again when click handlers fire; binding job or resume cards also
 * overwrites jobID and anotherUserID. Three add methods append or prepend records, refresh the
 * list and, when the host is a ChatActivity, move its selection. Long-pressing message text opens
 * a popup that copies the text to the clipboard.
 */
package com.mf.mfhr.ui.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mc.mchr.utils.LogUtil;
import com.mc.mchr.utils.NetworkUtils;
import com.mc.mchr.utils.PreferenceUtils;
import com.mc.mchr.utils.TimeFormatUtils;
import com.mc.mchr.utils.ToastUtils;
import com.mf.mfhr.R;
import com.mf.mfhr.domain.ReviewChatJob;
import com.mf.mfhr.domain.ReviewChatResume;
import com.mf.mfhr.domain.ReviewRecord;
import com.mf.mfhr.qcloud.im.ChatActivity;
import com.mf.mfhr.ui.activity.EditResumeActivity;
import com.mf.mfhr.ui.activity.HelloActivity;
import com.mf.mfhr.ui.activity.JobDetailActivity;
import com.mf.mfhr.ui.activity.ResumePreviewActivity;
import com.mf.mfhr.ui.activity.hr.HRJobManagerActivity;
import com.mf.mfhr.ui.activity.hr.HRResumePreviewActivity;
import com.mf.mfhr.ui.activity.hr.HRUserCenterActivity;
import com.mf.mfhr.ui.activity.hr.IdentityAuthenticationActivity;
import com.mf.mfhr.ui.utils.CommonUtils;
import com.mf.mfhr.ui.utils.ImageLoader;
import com.mf.mfhr.ui.utils.QuantizeUtils;
import com.mf.mfhr.ui.utils.TextShower;
import com.seltaza.dao.DictionaryDao;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * The adapter is also the long-click listener for every message text view it binds, so one
 * instance serves all rows.
 */
public class ChatAdapter extends BaseAdapter implements View.OnLongClickListener {
    /**
     * Extra event data passed to the statistics call when a resume card is tapped, and when a job
     * card is tapped on any identity other than "1". It stays empty when the five-argument
     * constructor is used.
     */
    private String eventData = "";

    /**
     * Passed as the "preTitle" extra, or as the title argument, to most screens this adapter
     * opens. The greeting prompt and the secretary buttons do not pass it.
     */
    private String titleText;

    /**
     * Fallback view type: system tips and any record whose type or side is not recognised use this
     * row.
     */
    public static final int ITEM_TYPE_SYSTEM_TIPS_CENTER = 0;

    public static final int ITEM_TYPE_TEXT_SENDER = 1;
    public static final int ITEM_TYPE_VOICE_SENDER = 2;
    public static final int ITEM_TYPE_VIDEO_SENDER = 3;
    public static final int ITEM_TYPE_IMAGE_SENDER = 4;
    public static final int ITEM_TYPE_LOCATION_SENDER = 5;
    public static final int ITEM_TYPE_GIFT_SENDER = 6;
    public static final int ITEM_TYPE_EXPRESSION_SENDER = 7;
    public static final int ITEM_TYPE_JOB_CENTER = 8;
    public static final int ITEM_TYPE_JOB_SENDER = 9;
    public static final int ITEM_TYPE_RESUME_SENDER = 10;
    public static final int ITEM_TYPE_GREET = 11;
    public static final int ITEM_TYPE_INVITE_COMPLETE_RESUME = 12;
    public static final int ITEM_TYPE_MAGIC_CUBE_SECRETARY = 13;

    public static final int ITEM_TYPE_TEXT_RECEIVER = -1;
    public static final int ITEM_TYPE_VOICE_RECEIVER = -2;
    public static final int ITEM_TYPE_VIDEO_RECEIVER = -3;
    public static final int ITEM_TYPE_IMAGE_RECEIVER = -4;
    public static final int ITEM_TYPE_LOCATION_RECEIVER = -5;
    public static final int ITEM_TYPE_GIFT_RECEIVER = -6;
    public static final int ITEM_TYPE_EXPRESSION_RECEIVER = -7;
    public static final int ITEM_TYPE_RESUME_CENTER = -8;
    public static final int ITEM_TYPE_JOB_RECEIVER = -9;
    public static final int ITEM_TYPE_RESUME_RECEIVER = -10;

    /**
     * Returned by getViewTypeCount. The list keeps a recycle pool per view type, so a convertView
     * handed to getView was built for the same type.
     */
    public static final int VIEW_TYPE_COUNT = 24;

    /**
     * The host context cast to Activity. It is used to start screens, read resources and, when it
     * is a ChatActivity, move the list selection.
     */
    private Activity mActivity;
    /**
     * Compared against "1" and "2" throughout to choose texts, avatars, badge visibility and click
     * targets. Any other value skips every identity-specific branch.
     */
    private String userIdentity;
    private LayoutInflater mLayoutInflater;
    /**
     * Backing list of rows in display order, with index 0 at the top. getReviewRecordList hands
     * out this same list.
     */
    private List<ReviewRecord> reviewRecordList;
    /**
     * 10 dp in pixels. It is the top margin of the timestamp label on every timestamped row after
     * the first.
     */
    private int divider;

    /**
     * This side's identity. It feeds the sender row avatar and, for identity "2", the job-card
     * avatar fallback.
     */
    private String senderName, senderGender, senderAvatarURL;
    /**
     * The other party's identity. It feeds the receiver, supplement and secretary avatars, the
     * resume card avatar, and the name passed to the resume preview.
     */
    private String receiverName, receiverGender, receiverAvatarURL;
    /**
     * anotherUserID and jobID are also overwritten while resume and job cards are bound. A click
     * handler that reads them gets the value from the card bound most recently.
     */
    private String userID, anotherUserID, jobID;

    private long timestamp;

    /**
     * When true, the badge image shows on sender rows for identity "2" and on receiver and
     * supplement rows for identity "1".
     */
    private boolean showV;
    /**
     * Set inside addAllIMMessage to record whether any incoming record was added. Only that method
     * reads it.
     */
    private boolean hasNewMessage;

    /**
     * The context must be an Activity, or the cast throws ClassCastException. divider rounds 10 dp
     * to the nearest pixel. At density 1.5 it is 15 + 0.5 = 15.5, truncated to 15. At density
     * 2.625 it is 26.25 + 0.5 = 26.75, truncated to 26.
     */
    public ChatAdapter(Context context, String userIdentity,
                       String senderName, String senderGender, String senderAvatarURL) {
        super();

        mActivity = (Activity) context;
        mLayoutInflater = LayoutInflater.from(context);
        divider = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                context.getResources().getDisplayMetrics()) + 0.5f);

        this.userIdentity = userIdentity;
        this.senderName = senderName;
        this.senderGender = senderGender;
        this.senderAvatarURL = senderAvatarURL;
        reviewRecordList = new ArrayList<>();
    }

    /**
     * Same setup as the other constructor, but it also stores eventData for the statistics calls
     * made when cards are tapped.
     */
    public ChatAdapter(Context context, String userIdentity,
                       String senderName, String senderGender, String senderAvatarURL, String eventData) {
        super();

        mActivity = (Activity) context;
        mLayoutInflater = LayoutInflater.from(context);
        divider = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                context.getResources().getDisplayMetrics()) + 0.5f);

        this.userIdentity = userIdentity;
        this.senderName = senderName;
        this.senderGender = senderGender;
        this.senderAvatarURL = senderAvatarURL;
        this.eventData = eventData;
        reviewRecordList = new ArrayList<>();
    }

    /**
     * Sender fields are read when a sender row is first inflated and when a job card binds, so set
     * them before rows appear. Rows that are already inflated keep the avatar they were created
     * with.
     */
    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setSenderGender(String senderGender) {
        this.senderGender = senderGender;
    }

    public void setSenderAvatarURL(String senderAvatarURL) {
        this.senderAvatarURL = senderAvatarURL;
    }

    /**
     * Receiver fields feed the avatars of receiver, supplement, secretary and resume rows, and the
     * name passed to the resume preview.
     */
    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public void setReceiverGender(String receiverGender) {
        this.receiverGender = receiverGender;
    }

    public void setReceiverAvatarURL(String receiverAvatarURL) {
        this.receiverAvatarURL = receiverAvatarURL;
    }

    /**
     * For identity "2", userID is passed to the user-center screen opened from the sender avatar.
     */
    public void setUserID(String userID) {
        this.userID = userID;
    }

    /**
     * Read when the receiver avatar, the supplement avatar or a resume card is tapped. Binding a
     * resume card replaces it.
     */
    public void setAnotherUserID(String anotherUserID) {
        this.anotherUserID = anotherUserID;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public void setShowV(boolean showV) {
        this.showV = showV;
    }

    /**
     * Also replaced whenever a job card binds. The sender avatar, supplement avatar and resume
     * card click handlers read it.
     */
    public void setJobID(String jobID) {
        this.jobID = jobID;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    /**
     * Maps record.type (a numeric string) and record.fromSide ("mySide", "otherSide" or
     * "systemSide") to a view type. The checks run in order and the first match returns. A null
     * record, an unknown type or an unknown side falls through to ITEM_TYPE_SYSTEM_TIPS_CENTER.
     * Example: type "1" from "systemSide" with pathID "SECRETARY_MESSAGE" gives
     * ITEM_TYPE_MAGIC_CUBE_SECRETARY; the same record with any other pathID gives a system tip.
     */
    @Override
    public int getItemViewType(int position) {
        // getItem throws IndexOutOfBoundsException for a position outside the list.
        ReviewRecord record = getItem(position);
        if (record != null) {
            if ("1".equals(record.type)) {
                if ("mySide".equals(record.fromSide)) {//发送
                    return ITEM_TYPE_TEXT_SENDER;
                } else if ("otherSide".equals(record.fromSide)) {//接收
                    return ITEM_TYPE_TEXT_RECEIVER;
                } else if ("systemSide".equals(record.fromSide)) {
                    return "SECRETARY_MESSAGE".equals(record.pathID) ?
                            ITEM_TYPE_MAGIC_CUBE_SECRETARY : ITEM_TYPE_SYSTEM_TIPS_CENTER;
                }
            }
            // Types "2" through "6" follow one pattern: mySide gives the sender type, otherSide
            // gives the receiver type, and systemSide gives a system tip.
            if ("2".equals(record.type)) {
                if ("mySide".equals(record.fromSide)) {
                    return ITEM_TYPE_VOICE_SENDER;
                } else if ("otherSide".equals(record.fromSide)) {
                    return ITEM_TYPE_VOICE_RECEIVER;
                } else if ("systemSide".equals(record.fromSide)) {
                    return ITEM_TYPE_SYSTEM_TIPS_CENTER;
                }
            }
            if ("3".equals(record.type)) {
                if ("mySide".equals(record.fromSide)) {
                    return ITEM_TYPE_VIDEO_SENDER;
                } else if ("otherSide".equals(record.fromSide)) {
                    return ITEM_TYPE_VIDEO_RECEIVER;
                } else if ("systemSide".equals(record.fromSide)) {
                    return ITEM_TYPE_SYSTEM_TIPS_CENTER;
                }
            }
            if ("4".equals(record.type)) {
                if ("mySide".equals(record.fromSide)) {
                    return ITEM_TYPE_IMAGE_SENDER;
                } else if ("otherSide".equals(record.fromSide)) {
                    return ITEM_TYPE_IMAGE_RECEIVER;
                } else if ("systemSide".equals(record.fromSide)) {
                    return ITEM_TYPE_SYSTEM_TIPS_CENTER;
                }
            }
            if ("5".equals(record.type)) {
                if ("mySide".equals(record.fromSide)) {
                    return ITEM_TYPE_LOCATION_SENDER;
                } else if ("otherSide".equals(record.fromSide)) {
                    return ITEM_TYPE_LOCATION_RECEIVER;
                } else if ("systemSide".equals(record.fromSide)) {
                    return ITEM_TYPE_SYSTEM_TIPS_CENTER;
                }
            }
            if ("6".equals(record.type)) {
                if ("mySide".equals(record.fromSide)) {
                    return ITEM_TYPE_GIFT_SENDER;
                } else if ("otherSide".equals(record.fromSide)) {
                    return ITEM_TYPE_GIFT_RECEIVER;
                } else if ("systemSide".equals(record.fromSide)) {
                    return ITEM_TYPE_SYSTEM_TIPS_CENTER;
                }
            }
            // For systemSide records, type "7" checks pathID the same way as type "1".
            if ("7".equals(record.type)) {
                if ("mySide".equals(record.fromSide)) {
                    return ITEM_TYPE_EXPRESSION_SENDER;
                } else if ("otherSide".equals(record.fromSide)) {
                    return ITEM_TYPE_EXPRESSION_RECEIVER;
                } else if ("systemSide".equals(record.fromSide)) {
                    return "SECRETARY_MESSAGE".equals(record.pathID) ?
                            ITEM_TYPE_MAGIC_CUBE_SECRETARY : ITEM_TYPE_SYSTEM_TIPS_CENTER;
                }
            }
            // A type "8" record with a job, or a type "12" record with a resume, becomes a centred
            // card here, whatever its side. This happens before the side-specific checks further
            // down.
            if ("8".equals(record.type) && record.job != null) {
                return ITEM_TYPE_JOB_CENTER;
            }
            if ("12".equals(record.type) && record.resume != null) {
                return ITEM_TYPE_RESUME_CENTER;
            }
            // Types "9", "10" and "11" are always shown as system tips.
            if ("9".equals(record.type)) {
                return ITEM_TYPE_SYSTEM_TIPS_CENTER;
            }
            if ("10".equals(record.type)) {
                return ITEM_TYPE_SYSTEM_TIPS_CENTER;
            }
            if ("11".equals(record.type)) {
                return ITEM_TYPE_SYSTEM_TIPS_CENTER;
            }
            if ("8".equals(record.type)) {
                if ("mySide".equals(record.fromSide)) {
                    if (record.job != null) {
                        return ITEM_TYPE_JOB_SENDER;
                    }
                } else if ("otherSide".equals(record.fromSide)) {
                    if (record.job != null) {
                        return ITEM_TYPE_JOB_RECEIVER;
                    }
                } else if ("systemSide".equals(record.fromSide)) {
                    return ITEM_TYPE_SYSTEM_TIPS_CENTER;
                }
            }
            if ("12".equals(record.type)) {
                if ("mySide".equals(record.fromSide)) {
                    if (record.resume != null) {
                        return ITEM_TYPE_RESUME_SENDER;
                    }
                } else if ("otherSide".equals(record.fromSide)) {
                    if (record.resume != null) {
                        return ITEM_TYPE_RESUME_RECEIVER;
                    }
                } else if ("systemSide".equals(record.fromSide)) {
                    return ITEM_TYPE_SYSTEM_TIPS_CENTER;
                }
            }
            // Type "13" is the greeting prompt row, whatever its side.
            if ("13".equals(record.type)) {
                return ITEM_TYPE_GREET;
            }
            // Types "14" and "15" reuse the plain text rows.
            if ("14".equals(record.type)) {
                if ("mySide".equals(record.fromSide)) {
                    return ITEM_TYPE_TEXT_SENDER;
                } else if ("otherSide".equals(record.fromSide)) {
                    return ITEM_TYPE_TEXT_RECEIVER;
                } else if ("systemSide".equals(record.fromSide)) {
                    return ITEM_TYPE_SYSTEM_TIPS_CENTER;
                }
            }
            if ("15".equals(record.type)) {
                if ("mySide".equals(record.fromSide)) {
                    return ITEM_TYPE_TEXT_SENDER;
                } else if ("otherSide".equals(record.fromSide)) {
                    return ITEM_TYPE_TEXT_RECEIVER;
                } else if ("systemSide".equals(record.fromSide)) {
                    return ITEM_TYPE_SYSTEM_TIPS_CENTER;
                }
            }
            if ("16".equals(record.type)) {//补全简历消息提醒
                // Only the other side's type "16" record gets the invite row with the edit-resume
                // button. This side's copy shows as plain sent text.
                if ("mySide".equals(record.fromSide)) {
                    return ITEM_TYPE_TEXT_SENDER;
                } else if ("otherSide".equals(record.fromSide)) {
                    return ITEM_TYPE_INVITE_COMPLETE_RESUME;
                } else if ("systemSide".equals(record.fromSide)) {
                    return ITEM_TYPE_SYSTEM_TIPS_CENTER;
                }
            }
            // Type "17" always uses the secretary row, with no pathID check.
            if ("17".equals(record.type)) {
                return ITEM_TYPE_MAGIC_CUBE_SECRETARY;
            }
        }
        return ITEM_TYPE_SYSTEM_TIPS_CENTER;
    }

    @Override
    public int getCount() {
        return reviewRecordList.size();
    }

    @Override
    public ReviewRecord getItem(int position) {
        return reviewRecordList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when history is prepended. hasStableIds is not
        // overridden.
        return position;
    }

    /**
     * Returns the live backing list, not a copy. Callers that change it must call
     * notifyDataSetChanged.
     */
    public List<ReviewRecord> getReviewRecordList() {
        return reviewRecordList;
    }

    /**
     * Works in two passes. The first switch either inflates the layout for the view type and
     * builds its holder, or reads the holder back from a recycled view. The second switch fills
     * that holder from the record. Each holder is stored with setTag keyed by its layout id, so
     * the lookup must use the same id. Only the holder for the current type is non-null, and the
     * second switch checks that before binding.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The view type is computed first because it decides both which layout to inflate and
        // which holder to read back.
        final int type = getItemViewType(position);

        ChatTipsViewHolder tipsViewHolder = null;
        ChatSenderViewHolder senderViewHolder = null;
        ChatReceiverViewHolder receiverViewHolder = null;
        ChatJobViewHolder jobViewHolder = null;
        ChatResumeViewHolder resumeViewHolder = null;
        ChatSupplementViewHolder supplementViewHolder = null;
        ChatSecretaryViewHolder secretaryViewHolder = null;
        // Everything in this branch runs once per inflated view. Avatars, badge visibility and
        // avatar click listeners set here are not redone when the view is recycled for another
        // record of the same type.
        if (convertView == null) {
            switch (type) {
                case ITEM_TYPE_SYSTEM_TIPS_CENTER:
                case ITEM_TYPE_GREET:
                    // Greeting rows share the tips layout and holder. The second switch gives them
                    // their own text and click action.
                    convertView = mLayoutInflater.inflate(R.layout.chat_list_item_system_tips, parent, false);

                    tipsViewHolder = new ChatTipsViewHolder();
                    tipsViewHolder.mSystemTipsText = (TextView) convertView.findViewById(R.id.tv_item_system_tips);

                    convertView.setTag(R.layout.chat_list_item_system_tips, tipsViewHolder);
                    break;
                case ITEM_TYPE_JOB_SENDER:
                case ITEM_TYPE_JOB_RECEIVER:
                case ITEM_TYPE_JOB_CENTER:
                    // One job layout serves all three job types, so sender, receiver and centre
                    // job cards look the same. The resume layout below works the same way.
                    convertView = mLayoutInflater.inflate(R.layout.chat_list_item_job, parent, false);

                    jobViewHolder = new ChatJobViewHolder();
                    jobViewHolder.mHRJHText = (TextView) convertView.findViewById(R.id.tv_item_job_hr_jh);

                    jobViewHolder.mJobLayout = (LinearLayout) convertView.findViewById(R.id.ll_item_job);

                    jobViewHolder.mAvatarDrawee = (SimpleDraweeView) convertView.findViewById(R.id.sdv_item_hr_avatar);
                    jobViewHolder.mAvatarVImage = (ImageView) convertView.findViewById(R.id.iv_item_hr_avatar_v);
                    jobViewHolder.mNameText = (TextView) convertView.findViewById(R.id.tv_item_hr_name);

                    jobViewHolder.mJobText = (TextView) convertView.findViewById(R.id.tv_item_job_name);
                    jobViewHolder.mSalaryText = (TextView) convertView.findViewById(R.id.tv_item_job_salary_range);
                    jobViewHolder.mLocationText = (TextView) convertView.findViewById(R.id.tv_item_job_location);
                    jobViewHolder.mExperienceText = (TextView) convertView.findViewById(R.id.tv_item_job_experience);
                    jobViewHolder.mDegreeText = (TextView) convertView.findViewById(R.id.tv_item_job_degree);
                    jobViewHolder.mCompanyText = (TextView) convertView.findViewById(R.id.tv_item_company_name);
                    jobViewHolder.mValidImage = (ImageView) convertView.findViewById(R.id.tv_item_job_valid);

                    convertView.setTag(R.layout.chat_list_item_job, jobViewHolder);
                    break;
                case ITEM_TYPE_RESUME_SENDER:
                case ITEM_TYPE_RESUME_RECEIVER:
                case ITEM_TYPE_RESUME_CENTER:
                    convertView = mLayoutInflater.inflate(R.layout.chat_list_item_resume, parent, false);

                    resumeViewHolder = new ChatResumeViewHolder();
                    resumeViewHolder.mResumeLayout = (LinearLayout) convertView.findViewById(R.id.ll_item_resume);
                    resumeViewHolder.mAvatarDrawee = (SimpleDraweeView) convertView.findViewById(R.id.sdv_item_seeker_avatar);
                    resumeViewHolder.mNameText = (TextView) convertView.findViewById(R.id.tv_item_seeker_name);

                    resumeViewHolder.mGenderAgeText = (TextView) convertView.findViewById(R.id.tv_item_seeker_gender_age);
                    resumeViewHolder.mLocationText = (TextView) convertView.findViewById(R.id.tv_item_seeker_location);
                    resumeViewHolder.mExperienceText = (TextView) convertView.findViewById(R.id.tv_item_seeker_experience);
                    resumeViewHolder.mDegreeText = (TextView) convertView.findViewById(R.id.tv_item_seeker_degree);
                    resumeViewHolder.mPositionText = (TextView) convertView.findViewById(R.id.tv_item_seeker_position);

                    convertView.setTag(R.layout.chat_list_item_resume, resumeViewHolder);
                    break;
                case ITEM_TYPE_TEXT_SENDER:
                    convertView = mLayoutInflater.inflate(R.layout.chat_list_item_sender, parent, false);

                    senderViewHolder = new ChatSenderViewHolder();
                    senderViewHolder.mTimestampText = (TextView) convertView.findViewById(R.id.tv_item_sender_timestamp);

                    senderViewHolder.mAvatarDrawee = (SimpleDraweeView) convertView.findViewById(R.id.sdv_item_sender_avatar);
                    senderViewHolder.mVImage = (ImageView) convertView.findViewById(R.id.iv_item_sender_avatar_v);
                    // The badge on this side shows only when showV is set and the identity is "2".
                    // INVISIBLE keeps the badge's space in the layout.
                    if (showV && "2".equals(userIdentity)) {
                        senderViewHolder.mVImage.setVisibility(View.VISIBLE);
                    } else {
                        senderViewHolder.mVImage.setVisibility(View.INVISIBLE);
                    }
                    // A set avatar URL gets width and height query parameters of 160 appended.
                    // With no URL, identity "1" loads a generated avatar from the gender, identity
                    // "2" uses a bundled resource, and any other identity leaves the view
                    // unchanged.
                    if (!TextUtils.isEmpty(senderAvatarURL)) {
                        senderViewHolder.mAvatarDrawee.setImageURI(senderAvatarURL + "?w=160&h=160");
                    } else {
                        if ("1".equals(userIdentity)) {
                            ImageLoader.loadJHAvatar(senderViewHolder.mAvatarDrawee, null, senderGender);
                        } else if ("2".equals(userIdentity)) {
                            senderViewHolder.mAvatarDrawee.setImageURI("res:///2130903053");
                        }
                    }
                    // The listener reads userIdentity, jobID, titleText and userID at tap time, so
                    // it uses their current values, not those at inflation. For identity "1" it
                    // opens the resume preview only when a jobID is set.
                    senderViewHolder.mAvatarDrawee.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if ("1".equals(userIdentity) && !TextUtils.isEmpty(jobID)) {
                                Intent intent = new Intent(mActivity, ResumePreviewActivity.class);
                                intent.putExtra("preTitle", titleText);
                                mActivity.startActivity(intent);
                            } else if ("2".equals(userIdentity)) {
                                Intent intent = new Intent(mActivity, HRUserCenterActivity.class);
                                intent.putExtra("preTitle", titleText);
                                intent.putExtra("userID", userID);
                                mActivity.startActivity(intent);
                            }
                        }
                    });

                    senderViewHolder.mContentText = (TextView) convertView.findViewById(R.id.tv_item_sender_content);

                    convertView.setTag(R.layout.chat_list_item_sender, senderViewHolder);
                    break;
                case ITEM_TYPE_TEXT_RECEIVER:
                    convertView = mLayoutInflater.inflate(R.layout.chat_list_item_receiver, parent, false);

                    receiverViewHolder = new ChatReceiverViewHolder();
                    receiverViewHolder.mTimestampText = (TextView) convertView.findViewById(R.id.tv_item_receiver_timestamp);

                    receiverViewHolder.mAvatarDrawee = (SimpleDraweeView) convertView.findViewById(R.id.sdv_item_receiver_avatar);
                    receiverViewHolder.mVImage = (ImageView) convertView.findViewById(R.id.iv_item_receiver_avatar_v);
                    // Mirror of the sender rule: the other party's badge shows only for identity
                    // "1".
                    if (showV && "1".equals(userIdentity)) {
                        receiverViewHolder.mVImage.setVisibility(View.VISIBLE);
                    } else {
                        receiverViewHolder.mVImage.setVisibility(View.INVISIBLE);
                    }
                    // The fallback is reversed from the sender row. Identity "1" gets the bundled
                    // resource; identity "2" gets a generated avatar from the receiver's name and
                    // gender.
                    if (!TextUtils.isEmpty(receiverAvatarURL)) {
                        receiverViewHolder.mAvatarDrawee.setImageURI(receiverAvatarURL + "?w=160&h=160");
                    } else {
                        if ("1".equals(userIdentity)) {
                            receiverViewHolder.mAvatarDrawee.setImageURI("res:///2130903053");
                        } else if ("2".equals(userIdentity)) {
                            ImageLoader.loadAvatar(mActivity, receiverViewHolder.mAvatarDrawee, null,
                                    receiverName, receiverGender);
                        }
                    }
                    receiverViewHolder.mAvatarDrawee.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if ("1".equals(userIdentity)) {
                                Intent intent = new Intent(mActivity, HRUserCenterActivity.class);
                                intent.putExtra("preTitle", titleText);
                                intent.putExtra("userID", anotherUserID);
                                mActivity.startActivity(intent);
                            } else if ("2".equals(userIdentity)) {
                                // Records a click statistic and stores the same code under
                                // "spm_origin" in preferences, then opens the resume preview for
                                // anotherUserID.
                                CommonUtils.initStatistics(mActivity, ".108.1.7.1", "clk", "");
                                PreferenceUtils.putString("spm_origin", ".108.1.7.1");
                                HRResumePreviewActivity.invoke(mActivity, anotherUserID, jobID, receiverName, titleText);
                            }
                        }
                    });

                    receiverViewHolder.mContentText = (TextView) convertView.findViewById(R.id.tv_item_receiver_content);

                    convertView.setTag(R.layout.chat_list_item_receiver, receiverViewHolder);
                    break;
                case ITEM_TYPE_INVITE_COMPLETE_RESUME:
                    convertView = mLayoutInflater.inflate(R.layout.chat_list_item_supplement, parent, false);

                    supplementViewHolder = new ChatSupplementViewHolder();
                    supplementViewHolder.mTimestampText = (TextView) convertView.findViewById(R.id.tv_item_receiver_timestamp);

                    supplementViewHolder.mAvatarDrawee = (SimpleDraweeView) convertView.findViewById(R.id.sdv_item_receiver_avatar);
                    supplementViewHolder.mVImage = (ImageView) convertView.findViewById(R.id.iv_item_receiver_avatar_v);
                    // The supplement row uses the same badge and avatar rules as the plain
                    // receiver row.
                    if (showV && "1".equals(userIdentity)) {
                        supplementViewHolder.mVImage.setVisibility(View.VISIBLE);
                    } else {
                        supplementViewHolder.mVImage.setVisibility(View.INVISIBLE);
                    }
                    if (!TextUtils.isEmpty(receiverAvatarURL)) {
                        supplementViewHolder.mAvatarDrawee.setImageURI(receiverAvatarURL + "?w=160&h=160");
                    } else {
                        if ("1".equals(userIdentity)) {
                            supplementViewHolder.mAvatarDrawee.setImageURI("res:///2130903053");
                        } else if ("2".equals(userIdentity)) {
                            ImageLoader.loadAvatar(mActivity, supplementViewHolder.mAvatarDrawee, null,
                                    receiverName, receiverGender);
                        }
                    }
                    supplementViewHolder.mAvatarDrawee.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // For identity "1", the tap opens the other user's center only when
                            // jobID is set and is not "0". For identity "2", it records the click
                            // statistic and opens nothing.
                            if ("1".equals(userIdentity) && !TextUtils.isEmpty(jobID) && !"0".equals(jobID)) {
                                Intent intent = new Intent(mActivity, HRUserCenterActivity.class);
                                intent.putExtra("preTitle", titleText);
                                intent.putExtra("userID", anotherUserID);
                                mActivity.startActivity(intent);
                            } else if ("2".equals(userIdentity)) {
                                CommonUtils.initStatistics(mActivity, ".108.1.7.1", "clk", "");
                                PreferenceUtils.putString("spm_origin", ".108.1.7.1");
                            }
                        }
                    });

                    supplementViewHolder.mContentText = (TextView) convertView.findViewById(R.id.tv_item_receiver_content);
                    // The click listener for this image is attached later, at bind time.
                    supplementViewHolder.mSupplementText = (ImageView) convertView.findViewById(R.id.iv_item_receiver_supplement);
                    convertView.setTag(R.layout.chat_list_item_supplement, supplementViewHolder);
                    break;
                case ITEM_TYPE_MAGIC_CUBE_SECRETARY:
                    convertView = mLayoutInflater.inflate(R.layout.chat_list_item_secretary, parent, false);

                    secretaryViewHolder = new ChatSecretaryViewHolder();
                    secretaryViewHolder.mTimestampText = (TextView) convertView.findViewById(R.id.tv_item_receiver_timestamp);
                    secretaryViewHolder.mAvatarDrawee = (SimpleDraweeView) convertView.findViewById(R.id.sdv_item_receiver_avatar);
                    // Secretary rows show the receiver avatar if one is set, otherwise a bundled
                    // resource. They have no badge and no avatar click.
                    if (!TextUtils.isEmpty(receiverAvatarURL)) {
                        secretaryViewHolder.mAvatarDrawee.setImageURI(receiverAvatarURL + "?w=160&h=160");
                    } else {
                        secretaryViewHolder.mAvatarDrawee.setImageURI("res:///2130903140");
                    }
                    secretaryViewHolder.mContentText = (TextView) convertView.findViewById(R.id.tv_item_receiver_content);
                    secretaryViewHolder.mClickText = (TextView) convertView.findViewById(R.id.tv_item_receiver_click);

                    convertView.setTag(R.layout.chat_list_item_secretary, secretaryViewHolder);
                    break;
            }
        } else {
            // The recycled view was built for this same view type, so the holder is read back with
            // the layout-id key used when it was stored.
            switch (type) {
                case ITEM_TYPE_SYSTEM_TIPS_CENTER:
                case ITEM_TYPE_GREET:
                    tipsViewHolder = (ChatTipsViewHolder) convertView
                            .getTag(R.layout.chat_list_item_system_tips);
                    break;
                case ITEM_TYPE_RESUME_SENDER:
                case ITEM_TYPE_RESUME_RECEIVER:
                case ITEM_TYPE_RESUME_CENTER:
                    resumeViewHolder = (ChatResumeViewHolder) convertView
                            .getTag(R.layout.chat_list_item_resume);
                    break;
                case ITEM_TYPE_JOB_SENDER:
                case ITEM_TYPE_JOB_RECEIVER:
                case ITEM_TYPE_JOB_CENTER:
                    jobViewHolder = (ChatJobViewHolder) convertView.getTag(R.layout.chat_list_item_job);
                    break;
                case ITEM_TYPE_TEXT_SENDER:
                    senderViewHolder = (ChatSenderViewHolder) convertView
                            .getTag(R.layout.chat_list_item_sender);
                    break;
                case ITEM_TYPE_TEXT_RECEIVER:
                    receiverViewHolder = (ChatReceiverViewHolder) convertView
                            .getTag(R.layout.chat_list_item_receiver);
                    break;
                case ITEM_TYPE_INVITE_COMPLETE_RESUME:
                    supplementViewHolder = (ChatSupplementViewHolder) convertView
                            .getTag(R.layout.chat_list_item_supplement);
                    break;
                case ITEM_TYPE_MAGIC_CUBE_SECRETARY:
                    secretaryViewHolder = (ChatSecretaryViewHolder) convertView
                            .getTag(R.layout.chat_list_item_secretary);
                    break;
            }
        }

        ReviewRecord record = getItem(position);
        if (record != null) {
            switch (type) {
                case ITEM_TYPE_SYSTEM_TIPS_CENTER:
                    if (tipsViewHolder != null) {
                        // record.content is tried as JSON. With a non-null "type" key it gets the
                        // compact tip style: 6/2 dp padding, 12 sp text, grey pill background and
                        // a leading icon. Without that key, or when parsing fails, it becomes a
                        // full card with 10 dp padding and 15 sp text. Every branch sets padding,
                        // size, colour, background and drawables, because a recycled view still
                        // carries the previous record's style.
                        try {
                            final JSONObject jsonObject = new JSONObject(record.content);
                            if (jsonObject.has("type") && !jsonObject.isNull("type")) {
                                tipsViewHolder.mSystemTipsText.setPadding(
                                        (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
                                                mActivity.getResources().getDisplayMetrics()) + 0.5f),
                                        (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                                                mActivity.getResources().getDisplayMetrics()) + 0.5f),
                                        (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
                                                mActivity.getResources().getDisplayMetrics()) + 0.5f),
                                        (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                                                mActivity.getResources().getDisplayMetrics()) + 0.5f));
                                // setTextSize with a single argument takes scaled pixels.
                                tipsViewHolder.mSystemTipsText.setTextSize(12);
                                tipsViewHolder.mSystemTipsText.setBackgroundResource(R.drawable.shape_solid_grey_bg_tips);
                                tipsViewHolder.mSystemTipsText.setCompoundDrawablePadding((int) (TypedValue.applyDimension(
                                        TypedValue.COMPLEX_UNIT_DIP, 5, mActivity.getResources().getDisplayMetrics()) + 0.5f));

                                // Only "success" and "failure" read "msg". A missing "msg" throws
                                // JSONException, which sends the row to the plain-card fallback
                                // with the raw content. Any other type value shows the raw JSON
                                // text in the success style.
                                String tipsType = jsonObject.getString("type");
                                if ("success".equals(tipsType)) {
                                    tipsViewHolder.mSystemTipsText.setTextColor(0xFF818690);
                                    tipsViewHolder.mSystemTipsText.setCompoundDrawablesWithIntrinsicBounds(
                                            mActivity.getResources().getDrawable(R.mipmap.icon_tel_02), null, null, null);
                                    tipsViewHolder.mSystemTipsText.setText(jsonObject.getString("msg"));
                                } else if ("failure".equals(tipsType)) {
                                    tipsViewHolder.mSystemTipsText.setTextColor(0xFFF25751);
                                    tipsViewHolder.mSystemTipsText.setCompoundDrawablesWithIntrinsicBounds(
                                            mActivity.getResources().getDrawable(R.mipmap.icon_tel_01), null, null, null);
                                    tipsViewHolder.mSystemTipsText.setText(jsonObject.getString("msg"));
                                } else {
                                    tipsViewHolder.mSystemTipsText.setTextColor(0xFF818690);
                                    tipsViewHolder.mSystemTipsText.setCompoundDrawablesWithIntrinsicBounds(
                                            mActivity.getResources().getDrawable(R.mipmap.icon_tel_02), null, null, null);
                                    tipsViewHolder.mSystemTipsText.setText(record.content);
                                }
                            } else {
                                tipsViewHolder.mSystemTipsText.setPadding(
                                        (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                                                mActivity.getResources().getDisplayMetrics()) + 0.5f),
                                        (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                                                mActivity.getResources().getDisplayMetrics()) + 0.5f),
                                        (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                                                mActivity.getResources().getDisplayMetrics()) + 0.5f),
                                        (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                                                mActivity.getResources().getDisplayMetrics()) + 0.5f));

                                tipsViewHolder.mSystemTipsText.setTextColor(mActivity.getResources().getColor(R.color.primary_text));
                                tipsViewHolder.mSystemTipsText.setTextSize(15);
                                tipsViewHolder.mSystemTipsText.setBackgroundResource(R.drawable.dialog_bg);
                                tipsViewHolder.mSystemTipsText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                                tipsViewHolder.mSystemTipsText.setCompoundDrawablePadding(0);
                                tipsViewHolder.mSystemTipsText.setText(record.content);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtil.errorWithTag(ChatAdapter.class.getSimpleName(), e.getMessage());
                            tipsViewHolder.mSystemTipsText.setPadding(
                                    (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                                            mActivity.getResources().getDisplayMetrics()) + 0.5f),
                                    (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                                            mActivity.getResources().getDisplayMetrics()) + 0.5f),
                                    (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                                            mActivity.getResources().getDisplayMetrics()) + 0.5f),
                                    (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                                            mActivity.getResources().getDisplayMetrics()) + 0.5f));
                            tipsViewHolder.mSystemTipsText.setTextColor(mActivity.getResources().getColor(R.color.primary_text));
                            tipsViewHolder.mSystemTipsText.setTextSize(15);
                            tipsViewHolder.mSystemTipsText.setBackgroundResource(R.drawable.dialog_bg);
                            tipsViewHolder.mSystemTipsText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                            tipsViewHolder.mSystemTipsText.setCompoundDrawablePadding(0);
                            tipsViewHolder.mSystemTipsText.setText(record.content);
                        }
                    }
                    break;
                case ITEM_TYPE_GREET:
                    if (tipsViewHolder != null) {
                        // Opens the greeting screen for a result with request code 1, delivered to
                        // the host activity's onActivityResult. The screen slides in with the
                        // dialog enter animation.
                        tipsViewHolder.mSystemTipsText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(mActivity, HelloActivity.class);
                                mActivity.startActivityForResult(intent, 1);
                                mActivity.overridePendingTransition(R.anim.dialog_anim_enter, 0);
                            }
                        });

                        // Html.fromHtml renders the middle phrase underlined in the given colour.
                        // The whole text view is clickable, not only that phrase.
                        tipsViewHolder.mSystemTipsText.setText(Html.fromHtml("设置<font color='#00beff'><u>打招呼</u></font>"
                                + "，沟通更便捷"));
                        tipsViewHolder.mSystemTipsText.setCompoundDrawablesWithIntrinsicBounds(
                                mActivity.getResources().getDrawable(R.mipmap.hello_settings), null, null, null);
                        tipsViewHolder.mSystemTipsText.setCompoundDrawablePadding((int) (TypedValue
                                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, mActivity.getResources().getDisplayMetrics()) + 0.5f));
                    }
                    break;
                case ITEM_TYPE_RESUME_SENDER:
                case ITEM_TYPE_RESUME_RECEIVER:
                case ITEM_TYPE_RESUME_CENTER:
                    // resume is final so the listener can capture it. Binding is skipped when the
                    // record has no resume or the holder is absent.
                    final ReviewChatResume resume = record.resume;
                    if (resume != null && resumeViewHolder != null) {
                        // The shared field is overwritten here. The listener below reads it at tap
                        // time, so it gets the value set by the most recently bound resume card.
                        anotherUserID = resume.userID;
                        resumeViewHolder.mResumeLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                CommonUtils.initStatistics(mActivity, ".108.1.6.1", "clk", eventData);
                                PreferenceUtils.putString("spm_origin", ".108.1.6.1");
                                HRResumePreviewActivity.invoke(mActivity, anotherUserID, jobID, receiverName, titleText);
                            }
                        });

                        // The card uses the receiver avatar URL at 200 px when one is set.
                        // Otherwise the resume's own avatar goes to loadAvatar with the receiver's
                        // name and gender, or null is passed when the resume has no avatar.
                        if (!TextUtils.isEmpty(receiverAvatarURL)) {
                            resumeViewHolder.mAvatarDrawee.setImageURI(receiverAvatarURL + "?w=200&h=200");
                        } else {
                            ImageLoader.loadAvatar(mActivity, resumeViewHolder.mAvatarDrawee,
                                    TextUtils.isEmpty(resume.avatar) ? null :
                                            resume.avatar + "?w=200&h=200",
                                    receiverName, receiverGender);
                        }
                        TextShower.showJHName(resumeViewHolder.mNameText, resume.name, resume.userID);
                        // Each missing field shows a fixed placeholder text instead of an empty
                        // view.
                        if (!TextUtils.isEmpty(resume.expectPosition)) {
                            resumeViewHolder.mPositionText.setText(QuantizeUtils.positionsName(resume.expectPosition));
                        } else {
                            resumeViewHolder.mPositionText.setText("保密");
                        }
                        if (!TextUtils.isEmpty(resume.workingExp)) {
                            resumeViewHolder.mExperienceText.setText(resume.workingExp);
                        } else {
                            resumeViewHolder.mExperienceText.setText("保密");
                        }
                        if (!TextUtils.isEmpty(resume.education)) {
                            // Any education name that contains the high-school text is collapsed
                            // to that text alone. An empty lookup result shows the not-filled
                            // text.
                            String education = QuantizeUtils.educationName(resume.education);
                            if (!TextUtils.isEmpty(education) && education.contains("高中")) {
                                resumeViewHolder.mDegreeText.setText("高中");
                            } else {
                                resumeViewHolder.mDegreeText.setText(TextUtils.isEmpty(education) ? "未填写" : education);
                            }
                        } else {
                            resumeViewHolder.mDegreeText.setText("保密");
                        }
                        if (!TextUtils.isEmpty(resume.careerObjectiveArea)) {
                            // A multi-city value joined by "$$" shows only its first city, so
                            // "A$$B" passes "A" to getCity. Because the test is indexOf > 0, a
                            // value that starts with "$$" is passed whole.
                            if (resume.careerObjectiveArea.indexOf("$$") > 0) {
                                resumeViewHolder.mLocationText.setText(QuantizeUtils
                                        .getCity(resume.careerObjectiveArea.split("\\$\\$")[0]));
                            } else {
                                resumeViewHolder.mLocationText.setText(QuantizeUtils
                                        .getCity(resume.careerObjectiveArea));
                            }
                        } else {
                            resumeViewHolder.mLocationText.setText("保密");
                        }
                    }
                    break;
                case ITEM_TYPE_JOB_SENDER:
                case ITEM_TYPE_JOB_RECEIVER:
                case ITEM_TYPE_JOB_CENTER:
                    final ReviewChatJob job = record.job;
                    if (job != null && jobViewHolder != null) {
                        // jobID is replaced by each bound job card. The sender avatar, supplement
                        // avatar and resume card click handlers read it later.
                        jobID = job.jobID;
                        jobViewHolder.mJobLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The statistics code differs by identity, and only the non-"1"
                                // side forwards eventData. JobDetailActivity.invoke gets the job
                                // captured at bind time, not the shared jobID. A
                                // NumberFormatException from this path is caught and printed.
                                try {
                                    if ("1".equals(userIdentity)) {
                                        CommonUtils.initStatistics(mActivity, ".9.1.5.1", "clk", "");
                                        PreferenceUtils.putString("spm_origin", ".9.1.5.1");
                                    } else {
                                        CommonUtils.initStatistics(mActivity, ".108.1.5.1", "clk", eventData);
                                        PreferenceUtils.putString("spm_origin", ".108.1.5.1");
                                    }
                                    JobDetailActivity.invoke(mActivity, job.jobID, titleText);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        if ("1".equals(userIdentity)) {
                            jobViewHolder.mHRJHText.setText("您正在与面试官沟通如下职位");
                        } else if ("2".equals(userIdentity)) {
                            jobViewHolder.mHRJHText.setText("您正在与求职者沟通如下职位");
                        }
                        // Avatar order: first the job's own avatar. For identity "1" it then falls
                        // back to the receiver avatar, then a bundled resource. For identity "2"
                        // it calls loadAvatar with the sender's URL (or null) and the sender's
                        // name and gender.
                        if (!TextUtils.isEmpty(job.avatar)) {
                            jobViewHolder.mAvatarDrawee.setImageURI(job.avatar + "?w=200&h=200");
                        } else {
                            if ("1".equals(userIdentity)) {
                                if (!TextUtils.isEmpty(receiverAvatarURL)) {
                                    jobViewHolder.mAvatarDrawee.setImageURI(receiverAvatarURL + "?w=200&h=200");
                                } else {
                                    jobViewHolder.mAvatarDrawee.setImageURI("res:///2130903053");
                                }
                            } else if ("2".equals(userIdentity)) {
                                ImageLoader.loadAvatar(mActivity, jobViewHolder.mAvatarDrawee,
                                        TextUtils.isEmpty(senderAvatarURL) ? null :
                                                senderAvatarURL + "?w=200&h=200",
                                        senderName, senderGender);
                            }
                        }
                        if (!TextUtils.isEmpty(job.companyShortName)) {
                            jobViewHolder.mCompanyText.setText(job.companyShortName);
                        } else {
                            jobViewHolder.mCompanyText.setText("保密");
                        }
                        // The badge shows when either auth flag is true. A status of "-1" shows
                        // the validity image.
                        if (job.isHRAuth || job.isSimilarAuth) {
                            jobViewHolder.mAvatarVImage.setVisibility(View.VISIBLE);
                        } else {
                            jobViewHolder.mAvatarVImage.setVisibility(View.INVISIBLE);
                        }
                        if ("-1".equals(job.status)) {
                            jobViewHolder.mValidImage.setVisibility(View.VISIBLE);
                        } else {
                            jobViewHolder.mValidImage.setVisibility(View.INVISIBLE);
                        }
                        // A returned name longer than three characters is cut to its first three
                        // characters plus "...", so "ABCDE" becomes "ABC...". A null or empty
                        // result skips this setText.
                        String hrName = TextShower.showHRName(jobViewHolder.mNameText, job.userName, job.userID);
                        if (!TextUtils.isEmpty(hrName)) {
                            jobViewHolder.mNameText.setText(hrName.length() > 3 ? hrName.substring(0, 3) + "..." : hrName);
                        }
                        jobViewHolder.mJobText.setText(job.jobName);
                        // The salary range text is used only when both bounds are non-null and
                        // neither is "0". Otherwise the negotiable text is shown.
                        if (job.jobMinSalary != null && job.jobMaxSalary != null &&
                                !"0".equals(job.jobMinSalary) && !"0".equals(job.jobMaxSalary)) {
                            jobViewHolder.mSalaryText.setText(QuantizeUtils.salaryName(job.jobMinSalary, job.jobMaxSalary));
                        } else {
                            jobViewHolder.mSalaryText.setText("面议");
                        }
                        // Follows the same "$$" rule as the resume location. With no city, the
                        // unlimited text is shown.
                        if (!TextUtils.isEmpty(job.jobCity)) {
                            if (job.jobCity.indexOf("$$") > 0) {
                                jobViewHolder.mLocationText.setText(QuantizeUtils.getCity(job.jobCity.split("\\$\\$")[0]));
                            } else {
                                jobViewHolder.mLocationText.setText(QuantizeUtils.getCity(job.jobCity));
                            }
                        } else {
                            jobViewHolder.mLocationText.setText("不限");
                        }
                        // There are three outcomes. A non-empty value other than "0" is looked up
                        // in the dictionary, "0" shows the unlimited text, and null or empty shows
                        // the not-filled text. minDegree below follows the same rule through
                        // educationName.
                        if (!TextUtils.isEmpty(job.minExp) && !"0".equals(job.minExp)) {
                            jobViewHolder.mExperienceText.setText(DictionaryDao.getInstance().getMinExpByValue(job.minExp));
                        } else if ("0".equals(job.minExp)) {
                            jobViewHolder.mExperienceText.setText("不限");
                        } else {
                            jobViewHolder.mExperienceText.setText("未填写");
                        }
                        if (!TextUtils.isEmpty(job.minDegree) && !"0".equals(job.minDegree)) {
                            String degree = QuantizeUtils.educationName(job.minDegree);
                            if (!TextUtils.isEmpty(degree) && degree.contains("高中")) {
                                jobViewHolder.mDegreeText.setText("高中");
                            } else {
                                jobViewHolder.mDegreeText.setText(TextUtils.isEmpty(degree) ? "未填写" : degree);
                            }
                        } else if ("0".equals(job.minDegree)) {
                            jobViewHolder.mDegreeText.setText("不限");
                        } else {
                            jobViewHolder.mDegreeText.setText("未填写");
                        }
                    }
                    break;
                case ITEM_TYPE_TEXT_SENDER:
                    if (senderViewHolder != null) {
                        senderViewHolder.mContentText.setText(record.content);
                        // The adapter itself handles the long press. The tag tells onLongClick
                        // which offsets to use, and it is swapped while the copy popup is open.
                        senderViewHolder.mContentText.setOnLongClickListener(this);
                        senderViewHolder.mContentText.setTag("sender");
                        // Digit runs of six or more, and numbers shaped like 3-4-4 digits, become
                        // links. The "tel:" scheme makes each match a link that dials the number.
                        Linkify.addLinks(senderViewHolder.mContentText, Pattern
                                .compile("\\d{6,}"), "tel:");
                        Linkify.addLinks(senderViewHolder.mContentText, Pattern
                                .compile("\\d{3}-\\d{4}-\\d{4}"), "tel:");
                        // The cast assumes the timestamp's parent in this layout is a
                        // RelativeLayout; a mismatch throws ClassCastException at bind time. The
                        // other timestamped rows cast to LinearLayout.LayoutParams.
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) senderViewHolder
                                .mTimestampText.getLayoutParams();
                        // After the first row, the label gets the divider margin and the previous
                        // record's createTime. If the previous record is null or a job or resume
                        // card, null is passed as the previous time instead. The first row gets no
                        // margin and null.
                        if (position > 0) {
                            layoutParams.topMargin = divider;
                            ReviewRecord lastRecord = reviewRecordList.get(position - 1);
                            TimeFormatUtils.bindTimeGapLabel((lastRecord == null
                                            || lastRecord.job != null || lastRecord.resume != null)
                                            ? null : lastRecord.createTime, record.createTime,
                                    senderViewHolder.mTimestampText);
                        } else {
                            layoutParams.topMargin = 0;
                            TimeFormatUtils.bindTimeGapLabel(null, record.createTime,
                                    senderViewHolder.mTimestampText);
                        }
                    }
                    break;
                case ITEM_TYPE_TEXT_RECEIVER:
                    if (receiverViewHolder != null) {
                        // Bound like the sender row, with tag "receiver" for the popup offsets.
                        receiverViewHolder.mContentText.setText(record.content);
                        receiverViewHolder.mContentText.setOnLongClickListener(this);
                        receiverViewHolder.mContentText.setTag("receiver");
                        Linkify.addLinks(receiverViewHolder.mContentText, Pattern
                                .compile("\\d{6,}"), "tel:");
                        Linkify.addLinks(receiverViewHolder.mContentText, Pattern
                                .compile("\\d{3}-\\d{4}-\\d{4}"), "tel:");

                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) receiverViewHolder
                                .mTimestampText.getLayoutParams();
                        if (position > 0) {
                            layoutParams.topMargin = divider;
                            ReviewRecord lastRecord = reviewRecordList.get(position - 1);
                            TimeFormatUtils.bindTimeGapLabel((lastRecord == null
                                            || lastRecord.job != null || lastRecord.resume != null)
                                            ? null : lastRecord.createTime, record.createTime,
                                    receiverViewHolder.mTimestampText);
                        } else {
                            layoutParams.topMargin = 0;
                            TimeFormatUtils.bindTimeGapLabel(null, record.createTime,
                                    receiverViewHolder.mTimestampText);
                        }
                    }
                    break;
                case ITEM_TYPE_INVITE_COMPLETE_RESUME:
                    if (supplementViewHolder != null) {
                        // Same text, link and timestamp binding as the receiver row.
                        supplementViewHolder.mContentText.setText(record.content);
                        supplementViewHolder.mContentText.setOnLongClickListener(this);
                        supplementViewHolder.mContentText.setTag("receiver");
                        Linkify.addLinks(supplementViewHolder.mContentText, Pattern
                                .compile("\\d{6,}"), "tel:");
                        Linkify.addLinks(supplementViewHolder.mContentText, Pattern
                                .compile("\\d{3}-\\d{4}-\\d{4}"), "tel:");

                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) supplementViewHolder
                                .mTimestampText.getLayoutParams();
                        if (position > 0) {
                            layoutParams.topMargin = divider;
                            ReviewRecord lastRecord = reviewRecordList.get(position - 1);
                            TimeFormatUtils.bindTimeGapLabel((lastRecord == null
                                            || lastRecord.job != null || lastRecord.resume != null)
                                            ? null : lastRecord.createTime, record.createTime,
                                    supplementViewHolder.mTimestampText);
                        } else {
                            layoutParams.topMargin = 0;
                            TimeFormatUtils.bindTimeGapLabel(null, record.createTime,
                                    supplementViewHolder.mTimestampText);
                        }
                        // The supplement button opens resume editing only when a network is
                        // available. Otherwise it shows the network-disabled toast.
                        supplementViewHolder.mSupplementText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (NetworkUtils.isNetworkAvailable(mActivity)) {
                                    Intent intent = new Intent(mActivity, EditResumeActivity.class);
                                    intent.putExtra("preTitle", titleText);
                                    mActivity.startActivity(intent);
                                } else {
                                    ToastUtils.showToast(mActivity.getString(R.string.toast_network_disable));
                                }
                            }
                        });
                    }
                    break;
                case ITEM_TYPE_MAGIC_CUBE_SECRETARY:
                    if (secretaryViewHolder != null) {
                        secretaryViewHolder.mContentText.setText(record.content);
                        secretaryViewHolder.mContentText.setOnLongClickListener(this);
                        // Tag "secretary" gives the copy popup a larger vertical offset.
                        secretaryViewHolder.mContentText.setTag("secretary");
                        Linkify.addLinks(secretaryViewHolder.mContentText, Pattern
                                .compile("\\d{6,}"), "tel:");
                        Linkify.addLinks(secretaryViewHolder.mContentText, Pattern
                                .compile("\\d{3}-\\d{4}-\\d{4}"), "tel:");

                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) secretaryViewHolder
                                .mTimestampText.getLayoutParams();
                        if (position > 0) {
                            layoutParams.topMargin = divider;
                            ReviewRecord lastRecord = reviewRecordList.get(position - 1);
                            TimeFormatUtils.bindTimeGapLabel((lastRecord == null
                                            || lastRecord.job != null || lastRecord.resume != null)
                                            ? null : lastRecord.createTime, record.createTime,
                                    secretaryViewHolder.mTimestampText);
                        } else {
                            layoutParams.topMargin = 0;
                            TimeFormatUtils.bindTimeGapLabel(null, record.createTime,
                                    secretaryViewHolder.mTimestampText);
                        }
                        // record.landingPage is parsed as JSON. The action button shows only when
                        // both "buttonID" and "buttonName" are present and non-null. Missing keys
                        // hide it, and a parse failure is logged and hides it too, so a recycled
                        // row does not keep the previous record's button.
                        try {
                            JSONObject jsonObject = new JSONObject(record.landingPage);
                            if (jsonObject.has("buttonID") && !jsonObject.isNull("buttonID")
                                    && jsonObject.has("buttonName") && !jsonObject.isNull("buttonName")) {
                                secretaryViewHolder.mClickText.setVisibility(View.VISIBLE);
                                secretaryViewHolder.mClickText.setText(jsonObject.getString("buttonName"));
                                final String buttonID = jsonObject.getString("buttonID");
                                secretaryViewHolder.mClickText.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // "1001" sets RESULT_OK and finishes the host activity.
                                        // "1002", "2001" and "2002" each open a screen when a
                                        // network is available and show a toast otherwise. Any
                                        // other ID shows the button, but a tap does nothing.
                                        if ("1001".equals(buttonID)) {
                                            mActivity.setResult(Activity.RESULT_OK);
                                            mActivity.finish();
                                        } else if ("1002".equals(buttonID)) {
                                            if (NetworkUtils.isNetworkAvailable(mActivity)) {
                                                Intent intent = new Intent(mActivity, EditResumeActivity.class);
                                                intent.putExtra("preTitle", "返回");
                                                mActivity.startActivity(intent);
                                            } else {
                                                ToastUtils.showToast(mActivity.getString(R.string.toast_network_disable));
                                            }
                                        } else if ("2001".equals(buttonID)) {
                                            if (NetworkUtils.isNetworkAvailable(mActivity)) {
                                                Intent intent = new Intent(mActivity, IdentityAuthenticationActivity.class);
                                                intent.putExtra("preTitle", "返回");
                                                mActivity.startActivity(intent);
                                            } else {
                                                ToastUtils.showToast(mActivity.getString(R.string.toast_network_disable));
                                            }
                                        } else if ("2002".equals(buttonID)) {
                                            if (NetworkUtils.isNetworkAvailable(mActivity)) {
                                                Intent intent = new Intent(mActivity, HRJobManagerActivity.class);
                                                intent.putExtra("class_flag", "ChatActivity");
                                                mActivity.startActivity(intent);
                                            } else {
                                                ToastUtils.showToast(mActivity.getString(R.string.toast_network_disable));
                                            }
                                        }
                                    }
                                });
                            } else {
                                secretaryViewHolder.mClickText.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtil.errorWithTag(ChatAdapter.class.getSimpleName(), e.getMessage());
                            secretaryViewHolder.mClickText.setVisibility(View.GONE);
                        }
                    }
                    break;
            }
        }

        return convertView;
    }

    /**
     * 添加加载更多的聊天记录
     */
    public void addAllHistoryIMMessage(List<ReviewRecord> reviewRecordList) {
        if (reviewRecordList != null) {
            // Walking the batch backwards and inserting each record at index 0 keeps the batch in
            // its own order above the existing rows. With existing [C] and batch [A, B], the list
            // becomes [B, C], then [A, B, C]. Null entries are skipped.
            for (int i = (reviewRecordList.size() - 1); i >= 0; i--) {
                ReviewRecord record = reviewRecordList.get(i);
                if (record != null) {
                    this.timestamp = TimeFormatUtils.parseDateTime(record.createTime);
                    this.reviewRecordList.add(0, record);
                }
            }
            notifyDataSetChanged();
            // The selection index comes from the parameter, which shadows the field. It is the
            // incoming batch size minus one, the last of the prepended rows, so the view stays
            // where the older history ends.
            if (mActivity instanceof ChatActivity) {
                ((ChatActivity) mActivity).getListView().setSelection(reviewRecordList.size() - 1);
            }
        }
    }

    /**
     * 添加新的聊天记录
     */
    public void addAllIMMessage(List<ReviewRecord> reviewRecordList) {
        if (reviewRecordList != null) {
            // Reset on each call, so a batch made only of duplicates causes no refresh or scroll.
            hasNewMessage = false;
            for (int i = 0; i < reviewRecordList.size(); i++) {
                ReviewRecord record = reviewRecordList.get(i);
                if (record != null) {
                    // Duplicates are found with List.contains, so ReviewRecord.equals decides
                    // them, and each check scans the whole list.
                    if (!this.reviewRecordList.contains(record)) {
                        this.timestamp = TimeFormatUtils.parseDateTime(record.createTime);
                        hasNewMessage = true;
                        this.reviewRecordList.add(record);
                    }
                }
            }
            if (hasNewMessage) {
                notifyDataSetChanged();
                // Scrolls to the last row. It uses this.reviewRecordList because the parameter has
                // the same name.
                if (mActivity instanceof ChatActivity) {
                    ((ChatActivity) mActivity).getListView().setSelection(this.reviewRecordList.size() - 1);
                }
            }
        }
    }

    /**
     * 发送或者接收聊天消息
     */
    public void sendOrReceiveIMMessage(ReviewRecord record) {
        // Unlike addAllIMMessage, this appends without a duplicate check, then refreshes and
        // scrolls to the new last row. A null record is ignored.
        if (record != null) {
            this.timestamp = TimeFormatUtils.parseDateTime(record.createTime);
            reviewRecordList.add(record);
            notifyDataSetChanged();
            if (mActivity instanceof ChatActivity) {
                ((ChatActivity) mActivity).getListView().setSelection(reviewRecordList.size() - 1);
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Opens a popup above the pressed text with a copy action. The horizontal offset depends
        // on the tag: 77 dp for "sender", 65.375 dp for "receiver" and "secretary", and 71 dp
        // otherwise. "secretary" also uses 55 dp instead of 45 dp vertically. Example at density 2
        // for a sender view 400 px wide and 80 px tall: offsetX = 154.5, so x = (400 - 154.5) / 2,
        // truncated to 122. offsetY = 90.5, so y = -(int) 170.5 = -170.
        if (v instanceof TextView) {
            final TextView textView = (TextView) v;
            final Object tag = v.getTag();
            float offsetX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 71,
                    v.getResources().getDisplayMetrics());
            float offsetY = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45,
                    v.getResources().getDisplayMetrics()) + 0.5f;
            if ("sender".equals(tag)) {
                offsetX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 77,
                        v.getResources().getDisplayMetrics());
            } else if ("receiver".equals(tag)) {
                offsetX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 65.375f,
                        v.getResources().getDisplayMetrics());
            } else if ("secretary".equals(tag)) {
                offsetX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 65.375f,
                        v.getResources().getDisplayMetrics());
                offsetY = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55,
                        v.getResources().getDisplayMetrics()) + 0.5f;
            }
            // Rounds offsetX to the nearest pixel the same way as offsetY; the int casts below
            // then truncate.
            offsetX = (float) (offsetX + 0.5);

            // The tag is replaced while the popup is open. The dismiss override restores it
            // however the popup closes.
            v.setTag("long");
            final float xOffset = v.getWidth() - offsetX;
            final float yOffset = v.getHeight() + offsetY;
            // Inflated with no parent, so the size comes from the WRAP_CONTENT values given to the
            // PopupWindow.
            View view = LayoutInflater.from(v.getContext()).inflate(R.layout.copy_text, null);
            // A focusable popup sized to its content. The overridden dismiss runs on every close,
            // whether from the copy tap or an outside touch.
            final PopupWindow popupWindow = new PopupWindow(view,
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true) {
                @Override
                public void dismiss() {
                    v.setTag(tag);
                    super.dismiss();
                }
            };
            // A transparent background together with outside-touchable lets a touch outside the
            // popup close it.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setOutsideTouchable(true);
            // A negative y moves the popup up from the text's bottom edge by the view height plus
            // offsetY, which places it above the text.
            popupWindow.showAsDropDown(textView, (int) (xOffset / 2), -((int) (yOffset)));

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copies the text as currently shown, with linkified numbers as plain
                    // characters and a null label. It then closes the popup and confirms with a
                    // toast.
                    String content = textView.getText().toString();
                    ClipboardManager clipboard = (ClipboardManager)
                            v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText(null, content);
                    clipboard.setPrimaryClip(clipData);
                    popupWindow.dismiss();
                    ToastUtils.showToast("已复制到剪切板");
                }
            });
        }
        // Returning true consumes the long press, so no click follows on the same touch.
        return true;
    }

    /**
     * Holds the single text view used by both the system-tip rows and the greeting rows.
     */
    public class ChatTipsViewHolder {
        public TextView mSystemTipsText;
    }

    /**
     * Views of a plain received-text row, looked up once per inflation.
     */
    public class ChatReceiverViewHolder {
        public TextView mTimestampText, mContentText;
        public SimpleDraweeView mAvatarDrawee;
        public ImageView mVImage;
    }

    /**
     * Views of a plain sent-text row, looked up once per inflation.
     */
    public class ChatSenderViewHolder {
        public TextView mTimestampText, mContentText;
        public SimpleDraweeView mAvatarDrawee;
        public ImageView mVImage;
    }

    /**
     * Receiver-row views plus the image button that opens resume editing.
     */
    public class ChatSupplementViewHolder {
        public TextView mTimestampText, mContentText;
        public SimpleDraweeView mAvatarDrawee;
        public ImageView mSupplementText;
        public ImageView mVImage;
    }

    /**
     * Views of a job card, shared by the job sender, receiver and centre types.
     */
    public class ChatJobViewHolder {
        public TextView mHRJHText, mJobText, mSalaryText, mLocationText, mExperienceText, mDegreeText,
                mCompanyText, mNameText;
        public SimpleDraweeView mAvatarDrawee;
        public LinearLayout mJobLayout;
        public ImageView mAvatarVImage, mValidImage;
    }

    /**
     * Views of a resume card, shared by the resume sender, receiver and centre types.
     */
    public class ChatResumeViewHolder {
        public TextView mNameText, mGenderAgeText, mLocationText, mExperienceText, mDegreeText,
                mPositionText;
        public SimpleDraweeView mAvatarDrawee;
        public LinearLayout mResumeLayout;
    }

    /**
     * Views of a secretary row. mClickText is the optional action button driven by landingPage.
     */
    public class ChatSecretaryViewHolder {
        public TextView mTimestampText, mContentText, mClickText;
        public SimpleDraweeView mAvatarDrawee;
    }
}
