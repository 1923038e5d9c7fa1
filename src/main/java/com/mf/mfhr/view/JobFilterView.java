/*
 * Builds a filter panel from a JobsResult. Job types are the groups of an ExpandableListView and
 * their subtypes are the children. The name/code pairs of a chosen subtype appear as tappable tags
 * in a FlowLayout. The last choice is kept in mCurrentGroupPosition, mCurrentChildPosition,
 * mCurrentPair and the pairs' isCheck flags, and each pick is reported through
 * OnFilterSubViewListener. Nothing is built until setResult runs, and until then setCode and
 * resetState have no effect.
 */
package com.mf.mfhr.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mf.mfhr.R;
import com.mf.mfhr.adapter.DutyExpandableListAdapter;
import com.mf.mfhr.response.JobsResult;
import com.mf.mfhr.response.JobsResult.JobType;
import com.mf.mfhr.response.JobsResult.NameCodePair;
import com.mf.mfhr.response.JobsResult.SubType;
import com.mf.mfhr.tools.ArrayUtils;
import com.mf.mfhr.ui.widget.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class JobFilterView extends FrameLayout implements DutyExpandableListAdapter.OnChildClick,
ExpandableListView.OnGroupExpandListener {

	/**
	 * onSubTypeClick receives the parent JobType of a tapped DEFUALT_NAME child. onTagClick
	 * receives the subtype and the tapped pair. onSelectAll fires for a DEFUALT_NAME first group,
	 * and onCancel for the cancel text.
	 */
	public interface OnFilterSubViewListener {
		void onSubTypeClick(JobType subType);
		
		void onTagClick(SubType subType, NameCodePair pair);
		
		void onSelectAll();
		
		void onCancel();
	}
	
	public static final String ARG_KEY = "job_filter_result";
	
	private View root;
	private ExpandableListView elvList;
	private FlowLayout mFlowLayout;
	private TextView tvCancel;
	
	private JobsResult mResult;
	
	private DutyExpandableListAdapter mAdapter;
	
	private OnFilterSubViewListener mListener;
	
	/**
	 * Positions of the last committed choice, both starting at 0. A child position of -1 marks the
	 * first-group select-all case.
	 */
	private int mCurrentGroupPosition;
	private int mCurrentChildPosition;
	
	/**
	 * The pair whose tag is selected, or null. Choosing a DEFUALT_NAME entry unchecks it and drops
	 * it.
	 */
	private NameCodePair mCurrentPair;
	private static final String DEFUALT_NAME = "不限";
	
	public JobFilterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public JobFilterView(Context context) {
		super(context);
	}
	
	/**
	 * Old content is removed first, so a null result, or one without job types, leaves the panel
	 * empty. The stored positions and pair are kept across calls.
	 */
	public void setResult(JobsResult result) {
		removeAllViews();
		mResult = result;
		initView();
	}
	
	@SuppressWarnings("deprecation")
	@SuppressLint({ "InflateParams", "ClickableViewAccessibility" })
	private void initView() {
		if (mResult == null || mResult.result == null || ArrayUtils.isEmpty(mResult.result.jobTypes)) {
			return;
		}
		root = LayoutInflater.from(getContext()).inflate(R.layout.job_filter_layout, null);
		elvList = (ExpandableListView) root.findViewById(R.id.elv_list);
		mFlowLayout = (FlowLayout) root.findViewById(R.id.fl_tags);
		// Returning true consumes touches that no child handles, so taps on blank parts of the
		// panel do not reach views behind it.
		setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		
		elvList.setGroupIndicator(null);
		
		// The adapter is created for every setResult call, so a new result's jobTypes replace
		// the previous list.
		mAdapter = new DutyExpandableListAdapter(getContext(), mResult.result.jobTypes);
		
		mAdapter.setOnChildClick(this);
		elvList.setAdapter(mAdapter);
		elvList.setOnGroupExpandListener(this);
		elvList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Only the first group counts, and only when its name equals DEFUALT_NAME. The
				// state changes and onSelectAll happen only if a listener is set.
				if (groupPosition == 0 && mAdapter != null) {
					JobType group = mAdapter.getGroup(groupPosition);
					if (group != null && !TextUtils.isEmpty(group.name)) {
						String name = group.name;
						if (DEFUALT_NAME.equals(name)) {
							if (mListener != null) {
								mCurrentGroupPosition = groupPosition;
								mCurrentChildPosition = -1;
								if (mCurrentPair != null) {
									mCurrentPair.isCheck = false;
									mCurrentPair = null;
								}
								if (mListener != null) {
									mListener.onSelectAll();
								}
							}
						}
					}
				}
				// Returning false keeps the default expand and collapse, which in turn fires
				// onGroupExpand.
				return false;
			}
		});
		tvCancel = (TextView) root.findViewById(R.id.tv_cancel);
		tvCancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onCancel();
				}
			}
		});
		addView(root);
	}
	
	@Override
	public void onGroupExpand(int groupPosition) {
		// The tags are cleared when a group other than the adapter's current one expands; this
		// relies on collapseGroupsWithoutId below updating that index after this check.
		if (mAdapter.isNotCurrentGroupIndex(groupPosition)) {
			mFlowLayout.removeAllViews();
		}
		// Group 0 skips this step. Example: with group 2 child 1 stored, expanding group 3
		// unchecks all children, while expanding group 2 again re-checks child 1 and redraws its
		// tags.
		if (groupPosition != 0) {
			if (mCurrentGroupPosition == groupPosition) {
				mAdapter.setChildItemCheck(mCurrentGroupPosition, mCurrentChildPosition);
				SubType st = mAdapter.getChild(mCurrentGroupPosition, mCurrentChildPosition);
				if (st != null) {
					genFlowLayout(mCurrentGroupPosition, mCurrentChildPosition, getContext(), mFlowLayout, st.val);
				}
			} else {
				mAdapter.clearAllChildrenCheck();
			}
		}
		collapseGroupsWithoutId(groupPosition);
		// Every other group was just collapsed, so this group's flat list position equals
		// groupPosition and setSelection scrolls to it.
		elvList.setSelection(groupPosition);
	}

	@Override
	public void onClick(int groupPosition, int childPosition, JobType jt, SubType sub) {
		ArrayList<NameCodePair> list = sub.val;
		// A DEFUALT_NAME child commits the choice at once and reports the parent JobType. Any
		// other child only shows its tags, and the stored selection changes only when a tag is
		// tapped.
		if (DEFUALT_NAME.equals(sub.name)) {
			if (mListener != null) {
				mCurrentGroupPosition = groupPosition;
				mCurrentChildPosition = childPosition;
				if (mCurrentPair != null) {
					mCurrentPair.isCheck = false;
					mCurrentPair = null;
				}
				if (mListener != null) {
					mListener.onSubTypeClick(jt);
				}
			}
		} else {
			genFlowLayout(groupPosition, childPosition, getContext(), mFlowLayout, list);
		}
	}

	/**
	 * 折叠除选中以外的组
	 * @param groupPosition
	 */
	private void collapseGroupsWithoutId(int groupPosition) {
		for (int i = 0; i < mAdapter.getGroupCount(); i++) {
			if (groupPosition != i) {
				elvList.collapseGroup(i);
			}
		}
		mAdapter.setCurrentGroupIndex(groupPosition);
	}
	
	/**
	 * 动态生成标签
	 * @param context
	 * @param layout
	 * @param values
	 */
	private void genFlowLayout(final int groupPosition, final int childPosition,
			final Context context, final FlowLayout layout, final List<NameCodePair> values) {
		if (layout == null) {
			return;
		}
		// Old tags are cleared before the empty check, so a null or empty list leaves no stale
		// tags.
		layout.removeAllViews();
		if (values == null || values.isEmpty()) {
			return;
		}
		int size = values.size();
		for (int i=0; i<size; i++) {
			final NameCodePair pair = values.get(i);
			final TextView tv = new TextView(context);
			FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			lp.horizontalSpacing = 30;
			lp.verticalSpacing = 30;
			tv.setLayoutParams(lp);
			// Each tag's look follows its pair's isCheck flag, so a selection becomes visible only
			// when the tags are redrawn after a flag changes.
			if (pair.isCheck) {
				tv.setBackgroundResource(R.drawable.flow_bg_checked);
				tv.setTextColor(Color.parseColor("#FFFFFF"));
			} else {
				tv.setBackgroundResource(R.drawable.flow_bg_normal);
				tv.setTextColor(Color.parseColor("#acacac"));
			}
			tv.setTextSize(13);
			tv.setText(pair.name);
			layout.addView(tv);
			tv.setTag(pair);
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Records the pair and its positions and lets the adapter mark it. It then
					// redraws the whole set from the same list, so every tag's style matches the
					// flags before the listener is told.
					NameCodePair pair = (NameCodePair) tv.getTag();
					mCurrentGroupPosition = groupPosition;
					mCurrentChildPosition = childPosition;
					mCurrentPair = pair;
					mAdapter.setTagCheck(pair);
					genFlowLayout(groupPosition, childPosition, context, layout, values);
					if (mListener != null) {
						mListener.onTagClick(mAdapter.getChild(groupPosition, childPosition), pair);
					}
				}
			});
		}
	}
	
	public void setOnFilterSubViewListener(OnFilterSubViewListener listener) {
		mListener = listener;
	}
	
	/**
	 * Re-expands the stored group and restores its tags. With a child position above 0, the child
	 * is re-checked and its tags are redrawn. With 0 or -1, the tags are cleared.
	 */
	public void resetState() {
		if (mAdapter != null) {
			SubType st = mAdapter.getChild(mCurrentGroupPosition, mCurrentChildPosition);
			elvList.expandGroup(mCurrentGroupPosition);
			if (mCurrentChildPosition > 0) {
				mAdapter.setChildItemCheck(mCurrentGroupPosition, mCurrentChildPosition);
				if (st != null) {
					genFlowLayout(mCurrentGroupPosition, mCurrentChildPosition, getContext(), mFlowLayout, st.val);
				}
			} else if (mFlowLayout != null) {
				mFlowLayout.removeAllViews();
			}
		}
	}

	public void setCode(String code) {
		if (TextUtils.isEmpty(code) || mAdapter == null) {
			return;
		}
		// Only the flags and stored positions change here, and the tags on screen are redrawn
		// later, for instance by resetState. If no pair matches, every pair ends up unchecked
		// while the stored positions and pair stay as they were.
		int count = mAdapter.getGroupCount();
		if (count > 0) {
			for (int i=0; i<count; i++) {
				JobType group = mAdapter.getGroup(i);
				if (group == null) {
					continue;
				}
				if (ArrayUtils.isEmpty(group.val)) {
					continue;
				}
				for (int j=0; j<group.val.size(); j++) {
					SubType st = group.val.get(j);
					if (ArrayUtils.isEmpty(st.val)) {
						continue;
					}
					// The loop does not stop at a match, so with duplicate codes every match is
					// checked and the last one becomes the current selection. Pairs that do not
					// match are unchecked.
					for (NameCodePair np : st.val) {
						np.isCheck = code.equals(np.code);
						if (np.isCheck) {
							mCurrentPair = np;
							mCurrentGroupPosition = i;
							mCurrentChildPosition = j;
						}
					}
				}
			}
		}
	}
	
}
