/*
 * Base for the app's fragments: builds a subclass instance reflectively with its arguments, keeps
 * those arguments in a field, and from onCreate to onDestroy listens for the network-connect
 * broadcast, which calls the reloadData hook that subclasses override.
 */
package com.mf.mfhr.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {

	protected Bundle args;

	/**
	 * Uses the class's no-argument constructor through reflection; if that fails the trace is
	 * printed and null is returned without arguments, so callers must handle null.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends BaseFragment> T newInstance(Class<T> cls,
			Bundle args) {
		T t = null;
		try {
			t = cls.newInstance();
		} catch (java.lang.InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		if (t != null)
			t.setArguments(args);
		return t;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		args = getArguments();
		getActivity().registerReceiver(receiver,
				new IntentFilter("com.mf.mfhr.action.network_connect"));
	}

	// 刷新数据，在子类中实现该方法
	public void reloadData() {

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(receiver);
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			reloadData();
		}
	};
}
