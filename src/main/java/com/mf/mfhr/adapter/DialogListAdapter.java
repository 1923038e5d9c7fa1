package com.mf.mfhr.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The rows of a list dialog (DialogUtils.showListAlert): one line of text per item.
 */
public class DialogListAdapter extends ArrayAdapter<String> {

	public DialogListAdapter(Context context, String[] items) {
		// The adapter is built on the array, so add and remove are not supported on it.
		super(context, android.R.layout.simple_list_item_1, items);
	}
}
