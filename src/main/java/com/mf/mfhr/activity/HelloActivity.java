/*
 * Shows the fixed greeting texts as a list of radio rows and lets the user choose which one is
 * stored under the "greetingOrder" preference. The checked row comes from the "index" intent extra
 * or, if that is absent, from the stored preference. Tapping a row saves it, shows a toast, sends
 * a "GREETING_CONFIG" statistics event and closes the screen.
 */
package com.mf.mfhr.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.mf.mfhr.R;
import com.mf.mfhr.tools.PreferenceUtils;
import com.mf.mfhr.tools.StatisticsUtils;

import java.util.HashMap;

public class HelloActivity extends Activity implements View.OnClickListener {

	private ListView mListView;
	private final String[] HELLO = {
			"您好，可以聊聊么",
			"你好，方便沟通吗？我对此职位很有兴趣",
			"刚刚看了您发布的这个职位，我挺感兴趣的，希望您有空时我们可以沟通一下",
			"看到贵公司的这个职位，觉得自己还是挺合适的，是否可以具体聊聊呢？",
			"您好，对贵公司很感兴趣，希望能和您聊聊",
			"刚看到贵公司的招聘信息，希望能有与您深入沟通的机会！非常感谢",
			"您好，可以聊聊吗？您这个职位我很有兴趣，希望进一步了解",
			"您好，我非常喜欢贵公司，希望可以和您聊聊这个职位。",
			"你好，我对这个职位很有兴趣，如方便能否聊聊？",
			"您好，我想和您沟通一下这个职位具体细节期待您的回复。"};
	/**
	 * Zero-based list position of the row drawn as checked.
	 */
	private int index;
	private HelloAdapter helloAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hello);
		index = getIntent().getIntExtra("index", -1);
		// -1 marks a missing extra; the preference then defaults to 1, so with nothing stored the
		// first greeting is checked, and a stored 3 checks the third row.
		if(index == -1){
			index = PreferenceUtils.getPreferences("greetingOrder", 1);
		}
		// stored order is 1-based, list positions are 0-based
		index --;
		findViewById(R.id.tv_back).setOnClickListener(this);
		mListView = (ListView) findViewById(R.id.lv_hello_listView);
		helloAdapter = new HelloAdapter();
		mListView.setAdapter(helloAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Saved one-based to match the read path: tapping position 0 stores 1, which
				// onCreate turns back into index 0.
				PreferenceUtils.putPreferences("greetingOrder",1+position);
				Toast.makeText(HelloActivity.this, "已设置", 0).show();
				StatisticsUtils.requestStatistics("GREETING_CONFIG",
						new HashMap<String, String>());
				// The activity closes right away, so index is not updated and the list is not
				// redrawn after a pick.
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		default:
			break;
		}
	}

	public class HelloAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return HELLO.length;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the greeting text; callers needing the string must read
			// HELLO themselves.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HelloViewHolder helloViewHolder;
			if(convertView==null){
				convertView = LayoutInflater.from(HelloActivity.this).inflate(R.layout.item_hello, parent,false);
				helloViewHolder = new HelloViewHolder();
				helloViewHolder.mTextView = (TextView) convertView.findViewById(R.id.tv_item_hello);
				helloViewHolder.mRadiobutton = (RadioButton) convertView.findViewById(R.id.rb_item_hello);
				convertView.setTag(helloViewHolder);
			}else{
				helloViewHolder = (HelloViewHolder) convertView.getTag();
			}
			helloViewHolder.mTextView.setText(HELLO[position]);
			// Both branches are needed because a recycled row keeps its previous checked state.
			if(index==position){
				helloViewHolder.mRadiobutton.setChecked(true);
			}else{
				helloViewHolder.mRadiobutton.setChecked(false);
			}
			return convertView;
		}
		
	}
	
	public class HelloViewHolder{
		public TextView mTextView;
		public RadioButton mRadiobutton;
	}
	
}
