/*
 * Adapts a list of JobType groups, each holding SubType children that in turn hold NameCodePair
 * tags, to an expandable list. Group rows are styled by comparing their position with
 * currentGroupIndex, which the caller sets. Child rows reflect SubType.isCheck. Clicking a child
 * marks it as the single checked SubType across all groups, refreshes the list, and then forwards
 * the click to the OnChildClick listener. Selection lives only in the isCheck flags of the shared
 * model objects, so the caller's list sees every change the adapter makes.
 */
package com.mf.mfhr.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mf.mfhr.R;
import com.mf.mfhr.response.JobsResult.JobType;
import com.mf.mfhr.response.JobsResult.NameCodePair;
import com.mf.mfhr.response.JobsResult.SubType;
import com.mf.mfhr.tools.ArrayUtils;

import java.util.ArrayList;

/**
 * 这个是左侧分类职位详情和一级标题的适配器
 */
public class DutyExpandableListAdapter extends BaseExpandableListAdapter{

    /**
     * Set through setOnChildClick; may stay null, in which case child clicks only update the check
     * state.
     */
    private OnChildClick mOnChildClick;
    private Context mContext;
    private ArrayList<JobType> mJobTypes;
    /**
     * Defaults to 0, so the first group is styled as current until setCurrentGroupIndex is called.
     */
    private int currentGroupIndex;
    private NameCodePair mPair;

    public DutyExpandableListAdapter(Context context,ArrayList<JobType> jobTypes){
        this.mContext = context;
        // Keeps the caller's list rather than a copy, so isCheck changes made here are visible to
        // the caller, and outside edits need notifyDataSetChanged.
        this.mJobTypes = jobTypes;
    }

    /**
     * 设置当前选中的组index
     * @param currentIndex
     */
    public void setCurrentGroupIndex(int currentIndex){
        this.currentGroupIndex = currentIndex;
    }

    @Override
    public int getGroupCount() {
        return mJobTypes.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Reads val without the null checks used in getChild, so every group must have a non-null
        // val list.
        return mJobTypes.get(groupPosition).val.size();
    }

    @Override
    public JobType getGroup(int groupPosition) {
        // Returns null instead of throwing for an empty list or an out-of-range position; getChild
        // relies on this.
        if(!ArrayUtils.isEmpty(mJobTypes)){
            if(groupPosition >=0 && groupPosition < mJobTypes.size()){
                return mJobTypes.get(groupPosition);
            }
        }
        return null;
    }

    @Override
    public SubType getChild(int groupPosition, int childPosition) {
        // Any out-of-range group or child position ends in null rather than an exception.
        JobType jt = getGroup(groupPosition);
        if(jt!=null
                && !ArrayUtils.isEmpty(jt.val)){

            if(childPosition >=0 && childPosition < jt.val.size()){
                return jt.val.get(childPosition);
            }
        }
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds is false, so the list does not match rows by id
        // across data changes; child ids are unique only within a group.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        // Uses get directly, so groupPosition must be within range.
        final JobType item = mJobTypes.get(groupPosition);
        ViewGroupHolder holder;
        // A recycled row reuses the holder stored in its tag instead of calling findViewById
        // again.
        if(convertView==null){

            holder = new ViewGroupHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_item_group,null);
            holder.tvName=(TextView) convertView.findViewById(R.id.tv_name);
            holder.ivArrow = (ImageView) convertView.findViewById(R.id.iv_arrow);

            convertView.setTag(holder);
        }else{
            holder = (ViewGroupHolder) convertView.getTag();
        }

        if (item != null && !TextUtils.isEmpty(item.name)) {
            holder.tvName.setText(item.name);
        }


        // Arrow choice: the current group shows the white right arrow when collapsed and the down
        // arrow when expanded, except the "不限" group, which keeps the right arrow. Every other
        // group shows the grey right arrow whatever its expansion state. For example, with
        // currentGroupIndex 2 and group 2 expanded under any other name, arrow_down is shown.
        if(currentGroupIndex==groupPosition){
            // 如果要展开 直接显示 向下的
            if(!isExpanded){
                holder.ivArrow.setBackgroundResource(R.drawable.arrow_right_white);
            }else{
                // 当前要展开，并且是 不限的话，右箭头，因为不需要进入二层
                if(item!=null && "不限".equals(item.name)){
                    holder.ivArrow.setBackgroundResource(R.drawable.arrow_right_white);
                }else{
                    holder.ivArrow.setBackgroundResource(R.drawable.arrow_down);
                }

            }

            // Both branches set the background, arrow and text colour, so a recycled row never
            // keeps the styling of the row it showed before.
            convertView.setBackgroundColor(Color.parseColor("#00caac"));
            holder.tvName.setTextColor(Color.parseColor("#FFFFFF"));

        }else{
            holder.ivArrow.setBackgroundResource(R.drawable.arrow_right_grey);
            convertView.setBackgroundColor(Color.parseColor("#eaeaea"));
            holder.tvName.setTextColor(Color.parseColor("#535353"));
        }


        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Captured as finals so the click listener below reports the objects bound at this
        // position.
        final SubType item = getChild(groupPosition,childPosition);
        final JobType jt = getGroup(groupPosition);
        ViewHolder holder;
        if(convertView==null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.job_item_layout,null);
            holder.tvName=(TextView) convertView.findViewById(R.id.tv_name);
            holder.ivArrow = (ImageView) convertView.findViewById(R.id.iv_arrow);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        if (item != null && !TextUtils.isEmpty(item.name)) {
            holder.tvName.setText(item.name);
        }

        // Both branches set the icon visibility and text colour, which resets recycled rows.
        if(item.isCheck){
            holder.ivArrow.setVisibility(View.VISIBLE);
            holder.tvName.setTextColor(Color.parseColor("#ff9147"));
        }else{
            holder.ivArrow.setVisibility(View.GONE);
            holder.tvName.setTextColor(Color.parseColor("#535353"));
        }

        // The listener is rebuilt on every bind. Because isChildSelectable returns false, child
        // clicks are handled only here. The check state is updated and the list refreshed before
        // the callback runs, and the callback fires only when a listener is set and the group
        // exists.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setChildItemCheck(groupPosition,childPosition);

                if(mOnChildClick!=null && jt!=null){
                    mOnChildClick.onClick(groupPosition,childPosition,jt,item);
                }
            }
        });

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Caches the child layout's views; stored as the row's tag.
     */
    private static class ViewHolder{
        public TextView tvName;
        public ImageView ivArrow;
    }

    private static class ViewGroupHolder{
        public TextView tvName;
        public ImageView ivArrow;
    }


    // 清理所有的选中状态
    public void clearAllChildrenCheck(){
        // Clears isCheck on every SubType in every group. NameCodePair flags are left alone, and
        // nothing is refreshed, so the caller must notify.
        if(!ArrayUtils.isEmpty(mJobTypes)){
            for(JobType jt:mJobTypes){
                if(jt!=null
                        && !ArrayUtils.isEmpty(jt.val)){

                    ArrayList<SubType> subList = jt.val;
                    if(!ArrayUtils.isEmpty(subList)){
                        for(SubType st:subList){

                            if(st!=null){
                                st.isCheck=false;
                            }
                        }
                    }
                }
            }
        }
    }

    // 清除第一个选中的标签
    public void clearAllTagsCheck(){
        // Walks groups, then subtypes, then pairs in order, clears only the first checked pair it
        // meets, and returns at once without notifying.
        if(!ArrayUtils.isEmpty(mJobTypes)){
            for(JobType jt:mJobTypes){
                if(jt!=null
                        && !ArrayUtils.isEmpty(jt.val)){

                    ArrayList<SubType> subList = jt.val;
                    if(!ArrayUtils.isEmpty(subList)){
                        for(SubType st:subList){
                            if(st!=null
                                    && !ArrayUtils.isEmpty(st.val)){
                                ArrayList<NameCodePair> pairs = st.val;
                                if(!ArrayUtils.isEmpty(pairs)){
                                    for(NameCodePair p:pairs){
                                        if(p!=null && p.isCheck){
                                            p.isCheck=false;
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    // 通过和当前的对比
    public boolean isNotCurrentGroupIndex(int groupPosition){
        // True when the position differs from the stored currentGroupIndex.
        return this.currentGroupIndex!=groupPosition;
    }

    /**
     * Single selection across the whole tree: the target SubType is found through getChild, then
     * every SubType in every group is set to whether it equals that target. For example, clicking
     * group 1 child 0 while group 0 child 3 is checked unchecks the latter.
     */
    public void setChildItemCheck(int groupPosition, int childPosition){
        if(!ArrayUtils.isEmpty(mJobTypes)){
            // Both positions must be valid, because the result is dereferenced in the loop below.
            SubType currnt = getChild(groupPosition,childPosition);
            for(JobType jt:mJobTypes){
                if(jt!=null
                        && !ArrayUtils.isEmpty(jt.val)){

                    ArrayList<SubType> subTypes = jt.val;
                    if(!ArrayUtils.isEmpty(subTypes)){
                        for(SubType st:subTypes){
                            if(currnt.equals(st)){
                                st.isCheck = true;
                            }else{
                                st.isCheck = false;
                            }
                        }
                    }
                }
            }

            notifyDataSetChanged();
        }
    }


    /**
     * The same single-selection rule applied to NameCodePair tags, matched with equals. Passing a
     * pair that equals none leaves every tag unchecked.
     */
    public void setTagCheck(NameCodePair pair){
        if(!ArrayUtils.isEmpty(mJobTypes)){
            for(JobType jt:mJobTypes){
                if(jt!=null
                        && !ArrayUtils.isEmpty(jt.val)){

                    ArrayList<SubType> subList = jt.val;
                    if(!ArrayUtils.isEmpty(subList)){
                        for(SubType st:subList){
                            if(st!=null
                                    && !ArrayUtils.isEmpty(st.val)){
                                ArrayList<NameCodePair> pairs = st.val;
                                if(!ArrayUtils.isEmpty(pairs)){
                                    for(NameCodePair p:pairs){
                                        if(p!=null){
                                            if(p.equals(pair)){
                                                p.isCheck=true;
                                            }else{
                                                p.isCheck=false;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            notifyDataSetChanged();
        }
    }


    public void setOnChildClick(OnChildClick onChildClick){
        this.mOnChildClick=onChildClick;
    }

    /**
     * Receives the clicked positions together with their group and subtype objects.
     */
    public interface OnChildClick{
        void onClick(int groupPosition, int childPosition, JobType jt, SubType item);
    }

    // 用于重设当前选中项目
    public void resetState(int resetGroupIndex, int resetChildIndex) {

        // Re-applies single selection to the given positions, then refreshes the list.
        setChildItemCheck(resetGroupIndex,resetChildIndex);

        notifyDataSetChanged();
    }

    public void setResetTag(NameCodePair p) {
        this.mPair = p;
    }

}
