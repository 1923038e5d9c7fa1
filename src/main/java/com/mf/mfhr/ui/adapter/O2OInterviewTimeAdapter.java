/*
 * Shows a list of interview sessions from which one can be picked. A session that is full is
 * greyed out and its item view is disabled. Every other session shows a checked or unchecked mark
 * depending on whether its position equals selectIndex. A tap reports the position to an
 * OnItemClickListener. The caller then sets the new index through setSelectIndex and must notify
 * the adapter itself for the check marks to redraw.
 */
package com.mf.mfhr.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mc.mchr.utils.TimeFormatUtils;
import com.mf.mfhr.R;
import com.mf.mfhr.domain.o2o.O2OJobDetailBean;

import java.util.List;

public class O2OInterviewTimeAdapter extends RecyclerView.Adapter<O2OInterviewTimeAdapter.ViewHolder> implements View.OnClickListener {

    private LayoutInflater mInflater;

    /**
     * -1 means no session is selected, because no position can match it.
     */
    private int selectIndex = -1;

    private List<O2OJobDetailBean.JobSessionsBean> jobSessions;

    private OnItemClickListener listener;

    public O2OInterviewTimeAdapter(Context context, List<O2OJobDetailBean.JobSessionsBean> jobSessions) {
        mInflater = LayoutInflater.from(context);
        this.jobSessions = jobSessions;
    }

    @Override
    public int getItemCount() {
        return jobSessions.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        O2OJobDetailBean.JobSessionsBean sessionsBean = jobSessions.get(position);
        // Full sessions are greyed and disabled, and a disabled view does not run its click
        // listener, so a full session never reaches onItemClick.
        if (sessionsBean.isSessionVisitFull()) {
            holder.ivFull.setVisibility(View.VISIBLE);
            holder.itemView.setBackgroundColor(Color.parseColor("#f0f1f5"));
            holder.tvDate.setTextColor(Color.parseColor("#b4b4b4"));
            holder.itemView.setEnabled(false);
        } else {
            if (position == selectIndex) {
                holder.itemView.setBackgroundResource(R.drawable.shape_interview_date_bg);
                holder.ivSelect.setImageResource(R.mipmap.details_icon_checked);
            } else {
                holder.itemView.setBackgroundColor(Color.parseColor("#eaf8fc"));
                holder.ivSelect.setImageResource(R.mipmap.details_icon_unchecked);
            }
            holder.tvDate.setTextColor(Color.parseColor("#666666"));
            holder.ivFull.setVisibility(View.GONE);
            // Re-enabling is needed because a recycled holder may last have shown a full session.
            holder.itemView.setEnabled(true);
        }
        // sessionBeginTime must hold a date and a time separated by a space, with "-" inside the
        // date and ":" inside the time. The text shows month and day, then a relative day label,
        // then hours and minutes, each on its own line.
        String[] dates = sessionsBean.getSessionBeginTime().split(" ");
        String[] date = dates[0].split("-");
        String[] times = dates[1].split(":");
        holder.tvDate.setText(date[1] + "月" + date[2] + "日\n" + TimeFormatUtils.getRelativeDayLabel(sessionsBean.getSessionBeginTime()) + "\n" + times[0] + ":" + times[1]);
        // This listener replaces the one set in onCreateViewHolder and captures this bind's
        // position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_interview_time, parent, false);
        // This listener is replaced in onBindViewHolder before the item can be tapped.
        view.setOnClickListener(this);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the index; the caller must notify the adapter to redraw the old and new
     * selections.
     */
    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView  tvDate;
        public ImageView ivSelect;
        public ImageView ivFull;

        public ViewHolder(View itemView) {
            super(itemView);
            tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            ivSelect = (ImageView) itemView.findViewById(R.id.ivSelect);
            ivFull = (ImageView) itemView.findViewById(R.id.ivFull);
        }
    }

    /**
     * Receives the adapter position of a tapped session that is not full.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
