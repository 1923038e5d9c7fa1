/*
 * Shows job types as an expandable list and, for a tapped subtype, shows that subtype's values as
 * selectable tags in a flow layout. The data is a serialized JobsResult read from the arguments
 * under ARG_KEY in onActivityCreated; if it is missing or empty, no views are bound. The adapter
 * reports child taps to onClick. A subtype whose name equals DEFUALT_NAME is passed to the host
 * listener, and any other subtype fills the tag area. Tapping a tag notifies the host, marks that
 * value checked and redraws the tags. Only one group stays expanded, and resetState lets the host
 * restore an earlier selection.
 */
package com.mf.mfhr.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.mf.mfhr.R;
import com.mf.mfhr.adapter.DutyExpandableListAdapter;
import com.mf.mfhr.response.JobsResult;
import com.mf.mfhr.ui.widget.FlowLayout;

import java.util.List;

/**
 * 岗位筛选三级筛选页面
 */
@SuppressLint("Instantiatable")
public class JobFilterFragment extends Fragment implements DutyExpandableListAdapter.OnChildClick,
		ExpandableListView.OnGroupExpandListener {

	/**
	 * The host receives choices through these callbacks. This class calls onTagClick and
	 * onSubTypeClick.
	 */
	public interface OnFilterSubViewListener {

		void onTagClick(JobsResult.SubType parent, int groupIndex, int childIndex, JobsResult.NameCodePair t);

		void onSubTypeClick(int resetGroupIndex, int resetChildIndex, JobsResult.JobType jt);

		void onSelectAll(int position);

		void onCancel();
	}

	public final static String ARG_KEY = "job_filter_result";

	private static final String DEFUALT_NAME = "不限";

	private ExpandableListView elvList;
	private FlowLayout mFlowLayout;

	private JobsResult mResult;
	private View root;

	private DutyExpandableListAdapter mAdapter;

	private OnFilterSubViewListener mListener;

	/**
	 * Passes the Bundle through setArguments. The no-argument constructor below is the one the
	 * framework uses when it recreates the fragment.
	 */
	@SuppressLint("Instantiatable")
	public JobFilterFragment(Bundle data) {
		super();
		setArguments(data);
	}

	public JobFilterFragment() {
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.job_filter_layout, container, false);
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		mResult = (JobsResult) getArguments().getSerializable(ARG_KEY);
		// When the data is empty, elvList, mFlowLayout and mAdapter stay null, so resetState and
		// the expand callback need the data to be present.
		if (mResult == null || mResult.result == null || mResult.result.jobTypes == null
				|| mResult.result.jobTypes.isEmpty()) {
		} else {
			elvList = (ExpandableListView) root.findViewById(R.id.elv_list);
			mFlowLayout = (FlowLayout) root.findViewById(R.id.fl_tags);

			// A null indicator hides the list's default expand arrow.
			elvList.setGroupIndicator(null);
			// The adapter is kept if the view is recreated, so its selection state survives.
			if (mAdapter == null) {
				mAdapter = new DutyExpandableListAdapter(getActivity(), mResult.result.jobTypes);
			}
			mAdapter.setOnChildClick(this);
			elvList.setAdapter(mAdapter);
			elvList.setOnGroupExpandListener(this);
		}
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onGroupExpand(int groupPosition) {
		// Expanding a group other than the current one clears the tag area.
		if (mAdapter.isNotCurrentGroupIndex(groupPosition)) {
			mFlowLayout.removeAllViews();
		}
		// Collapses every other group and then records this one as current. The
		// isNotCurrentGroupIndex check above therefore compares against the group expanded before
		// this one.
		collapseGroupsWithoutId(groupPosition);
		elvList.setSelection(groupPosition);
	}

	private void collapseGroupsWithoutId(int groupPosition) {
		for (int i = 0; i < mAdapter.getGroupCount(); i++) {
			if (groupPosition != i) {
				elvList.collapseGroup(i);
			}
		}
		mAdapter.setCurrentGroupIndex(groupPosition);
	}

	@Override
	public void onClick(final int resetGroupIndex, final int resetChildIndex, JobsResult.JobType jt,
			JobsResult.SubType sub) {
		final List<JobsResult.NameCodePair> values = sub.val;
		// A subtype with the default name has no tags and is handed to the host as a selection of
		// the whole job type.
		if (DEFUALT_NAME.equals(sub.name)) {
			if (mListener != null) {
				mListener.onSubTypeClick(resetGroupIndex, resetChildIndex, jt);
			}
		} else {
			genFlowLayout(resetGroupIndex, resetChildIndex, getContext(), mFlowLayout, values);
		}
	}

	private void genFlowLayout(final int resetGroupIndex, final int resetChildIndex, final Context context,
			final FlowLayout layout, final List<JobsResult.NameCodePair> values) {
		if (layout == null) {
			return;
		}
		// The views are cleared before the empty check, so a subtype with no values leaves the tag
		// area blank.
		layout.removeAllViews();

		if (values == null || values.isEmpty()) {
			return;
		}
		for (int i = 0; i < values.size(); i++) {
			final JobsResult.NameCodePair pair = values.get(i);
			final TextView tv = new TextView(context);

			FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.horizontalSpacing = 30;
			lp.verticalSpacing = 30;
			tv.setLayoutParams(lp);

			// The isCheck flag on each pair sets the tag's background and text color.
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

			// The pair is stored on the view and read back when the tag is clicked.
			tv.setTag(pair);

			tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					JobsResult.NameCodePair p = (JobsResult.NameCodePair) tv.getTag();
					if (mListener != null) {
						// The host is notified before the check flags change.
						mListener.onTagClick(mAdapter.getChild(resetGroupIndex, resetChildIndex), resetGroupIndex,
								resetChildIndex, p);
					}

					// Every value equal to the tapped pair becomes checked and all others are
					// cleared; for example, tapping B in A, B, C leaves only B checked.
					for (JobsResult.NameCodePair var : values) {
						if (var.equals(p)) {
							var.isCheck = true;
						} else {
							var.isCheck = false;
						}
					}
					// The whole tag area is rebuilt so the new states show.
					genFlowLayout(resetGroupIndex, resetChildIndex, context, layout, values);
				}
			});
		}
	}

	public void setOnFilterSubViewListener(OnFilterSubViewListener listener) {
		mListener = listener;
	}

	/**
	 * Needs the views bound in onActivityCreated. expandGroup fires onGroupExpand, which collapses
	 * the other groups, and then the tags for the restored child are drawn again.
	 */
	public void resetState(int resetGroupIndex, int resetChildIndex) {
		mAdapter.resetState(resetGroupIndex, resetChildIndex);
		elvList.expandGroup(resetGroupIndex);
		JobsResult.SubType st = mAdapter.getChild(resetGroupIndex, resetChildIndex);
		if (st != null) {
			genFlowLayout(resetGroupIndex, resetChildIndex, getContext(), mFlowLayout, st.val);
		}
	}

}
