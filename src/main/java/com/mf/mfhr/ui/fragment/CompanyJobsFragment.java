/*
 * Company open-positions page that inflates fragment_company_joblist and holds its hosting
 * MainActivity. The fragment should be created through newInstance: its empty Bundle lets onCreate
 * pass the argument check, so BaseFragment stores the arguments and starts listening for the
 * network broadcast.
 */
package com.mf.mfhr.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mf.mfhr.R;
import com.mf.mfhr.ui.activity.MainActivity;

/**
 * 公司-在招职位页
 */
public class CompanyJobsFragment extends BaseFragment implements View.OnClickListener{

	
	private MainActivity mMainActivity;


	/////////////////////////////////////////////////////////////////
	///////////////////////////初始化方法////////////////////////////
	/////////////////////////////////////////////////////////////////

	public static CompanyJobsFragment newInstance() {
		Bundle args = new Bundle();
		CompanyJobsFragment fragment = new CompanyJobsFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// A host that is not a MainActivity makes this cast throw ClassCastException.
		mMainActivity = (MainActivity)context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Without arguments the base onCreate, and so the receiver registration, is skipped.
		if (getArguments() != null) {
			super.onCreate(savedInstanceState);
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mMainActivity = (MainActivity)getActivity();
		View view = inflater
				.inflate(R.layout.fragment_company_joblist, container, false);
		return view;
	}

    @Override
    public void onClick(View v) {
    }
}
