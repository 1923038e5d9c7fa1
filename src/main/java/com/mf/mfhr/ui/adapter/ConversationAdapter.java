/*
 * Shows conversations in a ListView, with each row inside a SwipeItemLayout whose swipe reveals a
 * delete button. Open layouts are tracked in mOpenedSIL, and opening or starting to open a row
 * first closes the others, so at most one stays open. Taps on the delete button or the content go
 * to OnSwipeItemListener only when the row's swipe state allows it. The hr flag decides which
 * name, avatar, company and verified-badge rendering is used. refresh replaces the data and
 * loadMore appends to it.
 */
package com.mf.mfhr.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mc.mchr.utils.PreferenceUtils;
import com.mc.mchr.utils.TimeFormatUtils;
import com.mf.mfhr.R;
import com.mf.mfhr.domain.ReviewMessage;
import com.mf.mfhr.ui.utils.CommonUtils;
import com.mf.mfhr.ui.utils.ImageLoader;
import com.mf.mfhr.ui.utils.TextShower;
import com.mf.mfhr.ui.widget.SwipeItemLayout;

import java.util.ArrayList;
import java.util.List;

public class ConversationAdapter extends BaseAdapter {
    private Activity mActivity;
    private List<ReviewMessage> reviewMessageList;
    /**
     * Holds the swipe layouts that are currently open. The opened callback adds to it, the closed
     * callback removes from it, and both close methods empty it.
     */
    private List<SwipeItemLayout> mOpenedSIL;
    private OnSwipeItemListener mListener;
    /**
     * True selects the job-seeker name and avatar rendering and hides the company and badge. False
     * selects the HR rendering.
     */
    private boolean hr = false;

    public ConversationAdapter(Context context, boolean hr) {
        // The instanceof test also rejects null. The Activity is needed for inflation, resources
        // and statistics calls.
        if (context == null || !(context instanceof Activity)) {
            throw new IllegalArgumentException("context is null or doesn't Activity Instance!");
        }

        mActivity = (Activity) context;
        this.hr = hr;
        reviewMessageList = new ArrayList<>();
        mOpenedSIL = new ArrayList<SwipeItemLayout>();
    }

    /**
     * 关闭打开的列表项
     * 无动画
     */
    public void closeOpenedSwipeItemLayout() {
        // Closes every tracked layout at once, then forgets them all.
        for (SwipeItemLayout sil : mOpenedSIL) {
            sil.close();
        }

        mOpenedSIL.clear();
    }

    /**
     * 关闭打开的列表项
     * 有动画
     */
    public void closeOpenedSwipeItemLayoutWithAnim() {
        for (SwipeItemLayout sil : mOpenedSIL) {
            sil.closeWithAnim();
        }

        mOpenedSIL.clear();
    }

    @Override
    public int getCount() {
        return reviewMessageList.size();
    }

    @Override
    public ReviewMessage getItem(int position) {
        return reviewMessageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the adapter's own list, so callers who change it must call notifyDataSetChanged
     * themselves.
     */
    public List<ReviewMessage> getReviewMessageList() {
        return reviewMessageList;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ConversationViewHolder conversationViewHolder = null;

        if (view == null) {
            view = LayoutInflater.from(mActivity).inflate(R.layout.item_list_conversation, parent, false);

            conversationViewHolder = new ConversationViewHolder();
            // 滑动布局
            conversationViewHolder.mSwipeItemLayout = (SwipeItemLayout) view.findViewById(R.id.sil_item_conversation_swipe);
            // The delegate is attached once per inflated view and stays with it across recycling.
            // It reads the adapter's shared mOpenedSIL rather than any per-row state.
            conversationViewHolder.mSwipeItemLayout.setDelegate(new SwipeItemLayout.SwipeItemLayoutDelegate() {
                @Override
                public void onSwipeItemLayoutOpened(SwipeItemLayout swipeItemLayout) {
                    // Other rows are closed before the new layout is recorded, so after an open
                    // the list holds only this one.
                    closeOpenedSwipeItemLayoutWithAnim();
                    mOpenedSIL.add(swipeItemLayout);
                }

                @Override
                public void onSwipeItemLayoutClosed(SwipeItemLayout swipeItemLayout) {
                    mOpenedSIL.remove(swipeItemLayout);
                }

                @Override
                public void onSwipeItemLayoutStartOpen(SwipeItemLayout swipeItemLayout) {
                    closeOpenedSwipeItemLayoutWithAnim();
                }
            });
            // 删除按钮
            conversationViewHolder.mDelete = (TextView) view.findViewById(R.id.tv_item_conversation_delete);
            // 内容布局
            conversationViewHolder.mContentItemLayout = (LinearLayout) view.findViewById(R.id.ll_item_conversation_content);

            conversationViewHolder.mAvatar = (SimpleDraweeView) view.findViewById(R.id.sdv_item_conversation_avatar);
            if (hr) {
                conversationViewHolder.mAvatar.setImageURI("res:///2130903054");
            }
            conversationViewHolder.mValid = (ImageView) view.findViewById(R.id.iv_item_valid);
            conversationViewHolder.mCount = (TextView) view.findViewById(R.id.tv_item_conversation_count);
            conversationViewHolder.mName = (TextView) view.findViewById(R.id.tv_item_conversation_name);
            conversationViewHolder.mCompany = (TextView) view.findViewById(R.id.tv_item_conversation_company);
            conversationViewHolder.mTime = (TextView) view.findViewById(R.id.tv_item_conversation_time);
            conversationViewHolder.mContent = (TextView) view.findViewById(R.id.tv_item_conversation_content);
            // The same resource-id key is used to read the holder back in the else branch.
            view.setTag(R.layout.item_list_conversation, conversationViewHolder);
        } else {
            conversationViewHolder = (ConversationViewHolder) view.getTag(R.layout.item_list_conversation);
        }

        final ReviewMessage reviewMessageItem = reviewMessageList.get(position);
        if (reviewMessageItem != null) {
            // Final copies let the listeners below capture this bind's holder and position. Both
            // listeners are replaced on every bind, so a recycled view never reports an old
            // position.
            final ConversationViewHolder conversationViewHolderTemp = conversationViewHolder;
            final int positionTemp = position;
            conversationViewHolder.mDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The statistics code depends on whether the host activity's simple class name
                    // contains "MainActivity". The same code is stored as spm_origin.
                    if (mActivity.getClass().getSimpleName().contains("MainActivity")) {
                        CommonUtils.initStatistics(mActivity, ".7.2.6.1", "clk", "");
                        PreferenceUtils.putString("spm_origin", ".7.2.6.1");
                    } else {
                        CommonUtils.initStatistics(mActivity, ".103.2.6.1", "clk", "");
                        PreferenceUtils.putString("spm_origin", ".103.2.6.1");
                    }
                    // Delete fires only when a listener is set and this row is fully open. All
                    // rows close without animation before the callback so none stays open after
                    // removal. Any other state just animates the rows closed.
                    if (mListener != null && conversationViewHolderTemp.mSwipeItemLayout.isCompletelyOpened()) {
                        closeOpenedSwipeItemLayout();
                        mListener.onItemDelete(positionTemp);
                    } else {
                        closeOpenedSwipeItemLayoutWithAnim();
                    }
                }
            });

            conversationViewHolder.mContentItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap counts as a click only when this row is fully closed and no other row
                    // is open. Either way, any open rows are then animated closed.
                    if (mListener != null && conversationViewHolderTemp.mSwipeItemLayout.isCompletelyClosed() && mOpenedSIL.isEmpty()) {
                        mListener.onItemClick(conversationViewHolderTemp, positionTemp);
                    }

                    closeOpenedSwipeItemLayoutWithAnim();
                }
            });

            // A null or non-numeric unReadCount leaves the count at 0, because Integer.valueOf
            // throws NumberFormatException for both.
            int messageCount = 0;
            try {
                messageCount = Integer.valueOf(reviewMessageItem.unReadCount);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            // For example, 150 shows "99+", 5 shows "5", and 0 or less hides the badge while
            // keeping its space.
            if (messageCount > 0) {
                conversationViewHolder.mCount.setVisibility(View.VISIBLE);

                if (messageCount > 99) {
                    conversationViewHolder.mCount.setText("99+");
                } else {
                    conversationViewHolder.mCount.setText(String.valueOf(messageCount));
                }
            } else {
                conversationViewHolder.mCount.setVisibility(View.INVISIBLE);
            }

            if (reviewMessageItem.user != null) {
                // The company shows, prefixed with "@", only outside hr mode, when the short name
                // is non-empty and prior is not "99".
                if (!hr && !TextUtils.isEmpty(reviewMessageItem.user.companyShortName)
                        && !"99".equals(reviewMessageItem.prior)) {
                    conversationViewHolder.mCompany.setVisibility(View.VISIBLE);
                    conversationViewHolder.mCompany.setText("@" + reviewMessageItem.user.companyShortName);
                } else {
                    conversationViewHolder.mCompany.setVisibility(View.INVISIBLE);
                }
                if (!hr && (reviewMessageItem.user.isHRAuth || reviewMessageItem.user.isSimilarAuth)) {
                    conversationViewHolder.mValid.setVisibility(View.VISIBLE);
                } else {
                    conversationViewHolder.mValid.setVisibility(View.INVISIBLE);
                }
                if (hr) {
                    TextShower.showJHName(conversationViewHolder.mName, reviewMessageItem.user.name,reviewMessageItem.userID);
                    // A size query is appended to a non-empty avatar URL. An empty one passes
                    // null, so loadAvatar works from the name and gender.
                    ImageLoader.loadAvatar(mActivity, conversationViewHolder.mAvatar, TextUtils.isEmpty(reviewMessageItem.user.avatar) ? null : reviewMessageItem.user.avatar + "?w=200&h=200",
                            reviewMessageItem.user.name, reviewMessageItem.user.gender);
                } else {
                     TextShower.showHRName(conversationViewHolder.mName, reviewMessageItem.user.name,reviewMessageItem.userID);
                    // companyLogo is passed as the other image source for the HR avatar.
                    ImageLoader.loadHRAvatar(conversationViewHolder.mAvatar,
                            reviewMessageItem.user.avatar + "?w=200&h=200", reviewMessageItem.user.companyLogo);
                }
            } else {
                // With no user, the badge and company are hidden and the name is shown from userID
                // alone.
                conversationViewHolder.mValid.setVisibility(View.INVISIBLE);
                conversationViewHolder.mCompany.setVisibility(View.INVISIBLE);
                if (hr) {
                    TextShower.showJHName(conversationViewHolder.mName, null,reviewMessageItem.userID);
                    ImageLoader.loadAvatar(mActivity, conversationViewHolder.mAvatar, null, null,
                            null);
                } else {
                    TextShower.showHRName(conversationViewHolder.mName, null,reviewMessageItem.userID);
                    ImageLoader.loadHRAvatar(conversationViewHolder.mAvatar, null, null);
                }
            }

            // An empty date sets null text, so a recycled row does not keep the previous time.
            if (!TextUtils.isEmpty(reviewMessageItem.updateDate)) {
                 conversationViewHolder.mTime.setText(TimeFormatUtils.formatMessageTime(reviewMessageItem.updateDate));
            } else {
                conversationViewHolder.mTime.setText(null);
            }

            conversationViewHolder.mContent.setText(reviewMessageItem.latestMsgDesc);

            // Both branches set a color, which resets recycled rows. prior "99" is the same value
            // that hides the company line above.
            if ("99".equals(reviewMessageItem.prior)) {
                conversationViewHolder.mName.setTextColor(mActivity.getResources().getColor(R.color.blue_text));
            } else {
                conversationViewHolder.mName.setTextColor(mActivity.getResources().getColor(R.color.black));
            }
        }

        return view;
    }

    /**
     * The list must not be null, because ArrayList.addAll throws on null.
     */
    public void loadMore(List<ReviewMessage> reviewMessageList) {
        this.reviewMessageList.addAll(reviewMessageList);
        this.notifyDataSetChanged();
    }

    /**
     * The old rows are cleared first. A null list throws at addAll after the clear, leaving the
     * adapter empty.
     */
    public void refresh(List<ReviewMessage> reviewMessageList) {
        this.reviewMessageList.clear();

        this.reviewMessageList.addAll(reviewMessageList);
        this.notifyDataSetChanged();
    }

    public void setOnSwipeItemListener(OnSwipeItemListener listener) {
        mListener = listener;
    }

    /**
     * Each field is looked up once when the view is inflated and reused on every later bind.
     */
    public class ConversationViewHolder {
        public SwipeItemLayout mSwipeItemLayout;
        public TextView mDelete;
        public LinearLayout mContentItemLayout;
        public SimpleDraweeView mAvatar;
        public ImageView mValid;
        public TextView mCount;
        public TextView mName;
        public TextView mCompany;
        public TextView mTime;
        public TextView mContent;
    }

    // ***************** 回调函数 ****************
    public interface OnSwipeItemListener {
        /**
         * 列表项被点击事件
         */
        public void onItemClick(ConversationViewHolder conversationViewHolder, int position);

        /**
         * 列表项删除按钮被点击
         */
        public void onItemDelete(int position);
    }
}
