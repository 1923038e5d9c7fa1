/*
 * Shows the host MainActivity's conversation list in a pull-to-refresh recycler, headed by a row
 * that sums up four notice counts. onCreateView inflates the layout and header and wires their
 * clicks. onActivityCreated then stores the MainActivity, sets up the list and fills it through
 * initConversation and initNotice. Both the conversation list (activity.beans) and the count array
 * (activity.noticeCount) belong to the activity, and this fragment reads them and also changes
 * them. The activity field is null until onActivityCreated, so the click handlers and the adapter
 * depend on that call having run.
 */
package com.mf.mfhr.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mf.mfhr.R;
import com.mf.mfhr.activity.ChatActivity;
import com.mf.mfhr.activity.MainActivity;
import com.mf.mfhr.activity.NoticeActivity;
import com.mf.mfhr.bean.ConversationBean;
import com.mf.mfhr.tools.DateUtils;
import com.mf.mfhr.view.recycler.UltimateRecyclerView;

import java.util.Date;

public class FragmentMessage extends Fragment {
	/**
	 * Set in onActivityCreated, and read by every click handler and by the adapter.
	 */
	private MainActivity activity;
	public UltimateRecyclerView recyclerviewConversation;
	private View view;
	private View headerViewNotice;
	private TextView tvNoticeText;
	
	private TextView tvContacts;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}
	/**
	 * Created once, on the first initConversation call; the title click checks it before scrolling
	 * so an empty list is not scrolled.
	 */
	private ConversationAdapter adapter = null;
	/**
	 * Indicator view that initNotice shows only when at least one notice count is positive.
	 */
	private View isHaveNotice;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_message, container, false);
		recyclerviewConversation = (UltimateRecyclerView) view
				.findViewById(R.id.recyclerview_conversation);
		
		// Inflated with a null parent; it is attached to the list later through addHeaderView.
		headerViewNotice = inflater.inflate(R.layout.wiget_message_notice_view, null);
		tvNoticeText = (TextView) headerViewNotice.findViewById(R.id.tv_notice_text);
		tvContacts  = (TextView) headerViewNotice.findViewById(R.id.tv_contacts);
		isHaveNotice = headerViewNotice.findViewById(R.id.view_is_have_notice);
		headerViewNotice.findViewById(R.id.btn_look_notice).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clears all four counts in the activity's shared array before opening the notice
				// screen; the header text keeps its old value until initNotice runs again.
				activity.noticeCount[0]=0;
				activity.noticeCount[1]=0;
				activity.noticeCount[2]=0;
				activity.noticeCount[3]=0;
				startActivity(new Intent(getActivity(),NoticeActivity.class));
			}
		});
		view.findViewById(R.id.tv_title).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Any exception thrown while scrolling is swallowed, so a tap on the title never
				// crashes the screen.
				try {
					if(recyclerviewConversation!=null&&adapter!=null)
						recyclerviewConversation.scrollToPosition(0);
				} catch (Exception e) {
				}
				
			}
		});
		recyclerviewConversation.addHeaderView(headerViewNotice);
		return view;
	}
	/**
	 * Builds the summary by going through indices 0 to 3 in order and adding a phrase for each
	 * positive count, with a space before it when text already exists; for example {2,0,5,0}
	 * yields the index-0 phrase followed by the index-2 phrase. An array shorter than four, or
	 * views not yet inflated, throws inside the try and is only printed.
	 */
	public void  initNotice(int[] noticeCount){
		try {
			String text = "";
			if(noticeCount[0]>0){
				text = noticeCount[0]+"个人对我感兴趣 ";
			}
			if(noticeCount[1]>0){
				if("".equals(text)){
					text = noticeCount[1]+"个人查看过你";
				}else{
					text +=" " +noticeCount[1]+"个人查看过你";
				}
			}
			if(noticeCount[2] > 0){
				if("".equals(text)){
					text = noticeCount[2]+"个推荐职位 ";
				}else{
					text +=" " +noticeCount[2]+"个推荐职位 ";
				}
			}
			if(noticeCount[3]>0){
				if("".equals(text)){
					text = noticeCount[3]+"个新职位  ";
				}else{
					text +=" " +noticeCount[3]+"个新职位  ";
				}
			}
			// When no count is positive, the header shows gray placeholder text and hides the
			// indicator; otherwise it shows the built text in a fixed hex color.
			if(TextUtils.isEmpty(text)){
				tvNoticeText.setText("暂无新消息");
				tvNoticeText.setTextColor(Color.GRAY);
				isHaveNotice.setVisibility(View.GONE);
			}else{
				tvNoticeText.setText(text);
				isHaveNotice.setVisibility(View.VISIBLE);
				tvNoticeText.setTextColor(Color.parseColor("#f59500"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Reuses one adapter and only signals a full data change, because the adapter reads
	 * activity.beans directly on every bind; the header label depends on whether that list is
	 * empty.
	 */
	public void initConversation() {
		try {
			if(adapter==null){
				adapter = new ConversationAdapter();
				recyclerviewConversation.setAdapter(adapter);
			}
			adapter.notifyDataSetChanged();
			if(activity.beans!=null&&activity.beans.size()>0){
				tvContacts.setText("最近联系的企业");
			}else{
				tvContacts.setText("暂无联系的企业");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Has to run before initConversation and initNotice, which both read fields of this
		// activity.
		activity = (MainActivity) getActivity();
		recyclerviewConversation.setLayoutManager(new LinearLayoutManager(
				getActivity(), LinearLayoutManager.VERTICAL, false));
		recyclerviewConversation.setLoadingListener(new UltimateRecyclerView.LoadingListener() {

			@Override
			public void onRefresh() {
				// Refreshing hands the reload to the activity; this fragment does not fetch
				// anything itself.
				activity.getChatContacts();
			}

			@Override
			public void onLoadMore() {
			}

		});
		// Only pull-to-refresh is used, so paging is off and onLoadMore does nothing.
		recyclerviewConversation.setLoadMoreEnabled(false);
		initConversation();
		try {
			initNotice(activity.noticeCount);
		} catch (Exception e) {
			
		}
	}

	/**
	 * Has no list of its own; each call reads the activity's current beans.
	 */
	class ConversationAdapter extends
			RecyclerView.Adapter<ConversationAdapter.ConversationViewHolder> {
		@Override
		public int getItemCount() {
			// one placeholder row when there are no conversations
			return activity.beans != null && activity.beans.size() > 0 ? activity.beans.size() : 1;
		}

		@Override
		public void onBindViewHolder(ConversationViewHolder holder,
				final int position) {
			// An empty or null list leaves the single placeholder row from getItemCount with its
			// content hidden.
			if (activity.beans != null && activity.beans.size() > 0) {
				holder.itemLayout.setVisibility(View.VISIBLE);
				final ConversationBean cb = activity.beans.get(position);
				if (!TextUtils.isEmpty(cb.getCompanySmallLogoUrl())) {
					Uri uri = Uri.parse(cb.getCompanySmallLogoUrl());
					holder.im_useravatar.setImageURI(uri);
				}
				// Any nonzero count shows the badge, capped in display: 150 shows "99+" and 7
				// shows "7".
				if (cb.getCount()!=0) {
					holder.tv_unread_count.setVisibility(View.VISIBLE);
					if (cb.getCount()>99) {
						holder.tv_unread_count.setText("99+");
					} else {
						holder.tv_unread_count.setText(cb.getCount()+"");
					}
				} else {
					holder.tv_unread_count.setVisibility(View.GONE);
				}
				holder.tv_companyname.setText(cb.getCompanyBriefName());
				holder.tv_nickname.setText(cb.getRealName());
				holder.tv_notice_text.setText(cb.getContent());
				holder.tv_jobname.setText(cb.getJobName());
				// The update time is turned into a Long and used as epoch milliseconds for the
				// Date that is formatted.
				String time = DateUtils.getTimestampString(new Date(Long
						.valueOf(cb.getUpdateTime())));
				holder.tv_lasttime.setText(time);
				holder.btnLookChat.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								ChatActivity.class);
						intent.putExtra("jobId", cb.getJobId());
						intent.putExtra("contactRecordId", cb.getContactRecordId());
						intent.putExtra("enterpriseImId", cb.getEnterpriseImId());
						// Resets this conversation's unread count in the shared list before
						// opening the chat; the badge changes only on a later rebind.
						activity.beans.get(position).setCount(0);
						activity.startActivity(intent);
					}
				});
			} else {
				holder.itemLayout.setVisibility(View.GONE);
			}
		
		}

		@Override
		public ConversationViewHolder onCreateViewHolder(ViewGroup parent,
				int viewType) {
			return new ConversationViewHolder(LayoutInflater.from(activity)
					.inflate(R.layout.item_conversation, parent, false));

		}

		/**
		 * Caches the row's child views once, when the holder is created.
		 */
		class ConversationViewHolder extends RecyclerView.ViewHolder {
			SimpleDraweeView im_useravatar;
			LinearLayout btnLookChat;
			LinearLayout itemLayout;
			TextView tv_unread_count, tv_companyname, tv_nickname,
					tv_lasttime, tv_notice_text,tv_jobname;

			public ConversationViewHolder(View itemView) {
				super(itemView);
				itemLayout = (LinearLayout) itemView.findViewById(R.id.item_layout);
				btnLookChat = (LinearLayout) itemView
						.findViewById(R.id.btn_look_chat);
				im_useravatar = (SimpleDraweeView) itemView
						.findViewById(R.id.im_useravatar);
				tv_unread_count = (TextView) itemView
						.findViewById(R.id.tv_unread_count);
				tv_companyname = (TextView) itemView
						.findViewById(R.id.tv_companyname);
				tv_nickname = (TextView) itemView
						.findViewById(R.id.tv_nickname);
				tv_lasttime = (TextView) itemView.findViewById(R.id.tv_lasttime);
				tv_notice_text = (TextView) itemView
						.findViewById(R.id.tv_notice_text);
				tv_jobname = (TextView)itemView.findViewById(R.id.tv_jobname);
			}
		}
	}


}
