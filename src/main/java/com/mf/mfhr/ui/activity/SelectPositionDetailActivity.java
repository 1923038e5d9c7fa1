/*
 * Lets the user pick up to positionTotalCount second-level items under one category read from
 * DictionaryDao. It hands the choice back to the calling activity as a sorted string of values
 * joined by "$$". onCreate reads the extras, fills the two parallel selection lists from
 * previousPosition, then initWidget builds the views. The left ListView shows the category's
 * children, and tapping a row redraws the right FlowLayout with that child's items. Tapping an
 * item toggles it in both lists and rebuilds the strip of selected chips, and tapping a chip there
 * removes it. The back text, the back key and the save button each serialize positionValueList and
 * finish with a result code that tells whether the choice changed.
 */
package com.mf.mfhr.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mc.mchr.utils.ToastUtils;
import com.mf.mfhr.R;
import com.mf.mfhr.ui.widget.FlowLayout;
import com.seltaza.dao.DictionaryDao;
import com.seltaza.dao.bean.PositionCategory;
import com.seltaza.dao.bean.PositionItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 功能:选择职位的 二级列表
 */
public class SelectPositionDetailActivity extends BaseActivity implements OnClickListener {
	private TextView mBackText;
	private TextView mTitleText;
	private TextView mSaveText;
	private FlowLayout mContainerFlowLayout;
	private ListView mPositionDetailListView;
	private FlowLayout mSelectedFlowLayout;
	private View mSelectedView;

	/**
	 * Index into listCategories() passed by the caller; it picks firstPosition and stays 0 when
	 * the extra is absent.
	 */
	private int position;
	private String previousTitle;
	/**
	 * The incoming "$$"-joined string; the newly built string is compared against it to decide
	 * whether the selection changed.
	 */
	private String previousPosition;
	/**
	 * Index of the highlighted left-list row; it starts at 0 to match the first
	 * generalFlowLayout(0) call in initWidget.
	 */
	private int currentIndex;
	private int spacing;
	/**
	 * Maximum number of selectable items; 3 unless the caller passes "positionTotalCount".
	 */
	private int positionTotalCount = 3;
	private PositionCategory firstPosition;
	private PositionDetailAdapter positionDetailAdapter;
	/**
	 * Values of selected items, kept in step with selectedPositionNameList so that index i of one
	 * matches index i of the other; the selected strip tags each name chip with the value at the
	 * same index.
	 */
	private List<String> positionValueList = new ArrayList<String>(); //选中的 二级
	private List<String> selectedPositionNameList = new ArrayList<String>(); //选中的 二级

	@Override
	protected void initWidget() {
		mBackText = (TextView) findViewById(R.id.tv_back);
		mBackText.setText(previousTitle);
		mBackText.setOnClickListener(this);
		mTitleText = (TextView) findViewById(R.id.tv_title);
		mTitleText.setText(firstPosition.getName());
		mSaveText = (TextView) findViewById(R.id.tv_right);
		mSaveText.setVisibility(View.VISIBLE);
		mSaveText.setOnClickListener(this);
		mSelectedFlowLayout = (FlowLayout) findViewById(R.id.fl_container_selected);
		mSelectedView = findViewById(R.id.view_selected);

		mPositionDetailListView = (ListView) findViewById(R.id.lv_job_detail);
		mContainerFlowLayout = (FlowLayout) findViewById(R.id.fl_container);
		// 10dp converted to pixels for the screen density; used as chip spacing and as the padding
		// beside the delete icon.
		spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources()
				.getDisplayMetrics());

		// Built before the lists so that selections restored from previousPosition show at once.
		generalSelectedFlowLayout();

		positionDetailAdapter = new PositionDetailAdapter();
		mPositionDetailListView.setAdapter(positionDetailAdapter);
		generalFlowLayout(0);
		mPositionDetailListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Re-tapping the highlighted row does nothing; otherwise the adapter repaints the
				// highlight and the right panel is rebuilt for the new child.
				if (position != currentIndex) {
					currentIndex = position;
					positionDetailAdapter.notifyDataSetChanged();
					generalFlowLayout(position);
				}
			}
		});
	}

	/**
	 * Rebuilds the right panel with one chip per item under child index of firstPosition. When
	 * that child has no items the method returns before removeAllViews, so the chips already shown
	 * stay on screen.
	 */
	private void generalFlowLayout(int index) {
		List<PositionItem> positionList = firstPosition.getChildren().get(index).getChildren();
		if (positionList == null || positionList.isEmpty()) {
			return;
		}
		mContainerFlowLayout.removeAllViews();
		for (int i = 0; i < positionList.size(); i++) {
			final PositionItem position = positionList.get(i);
			final TextView positionTextView = new TextView(this);
			FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.horizontalSpacing = spacing;
			layoutParams.verticalSpacing = spacing;
			positionTextView.setLayoutParams(layoutParams);
			positionTextView.setText(position.getName().trim());
			positionTextView.setTextSize(13);
			boolean containsFlag = false;
			// Selection is matched by value, so an item shows as checked under any child where
			// that value was picked earlier.
			if (positionValueList.contains(position.getValue())){
				containsFlag = true;
			}
			if (containsFlag){
				positionTextView.setTextColor(Color.parseColor("#FF12B7F5"));
				positionTextView.setBackgroundResource(R.drawable.flow_bg_checked);
			} else{
				positionTextView.setTextColor(Color.parseColor("#FF666666"));
				positionTextView.setBackgroundResource(R.drawable.flow_bg_normal);
			}
			mContainerFlowLayout.addView(positionTextView);

			// The tag carries the item so the click handler can read its value without indexing
			// the list again.
			positionTextView.setTag(position);
			positionTextView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					TextView positionTextView = (TextView) v;
					int textColor = positionTextView.getCurrentTextColor();

					PositionItem position = (PositionItem)positionTextView.getTag();
					// Selection state is read back from the text color: gray 0xFF666666 means
					// unselected, any other color selected, so the colors set below must stay
					// consistent with this test.
					if (textColor == 0xFF666666) {
						// A new pick is refused once the count reaches the limit; with a limit of
						// 3 and three values stored, a fourth tap only shows the toast and leaves
						// the chip gray.
						if (positionValueList.size() >= positionTotalCount){
							ToastUtils.showToast(previousTitle + "最多可选" + positionTotalCount + "个");
							return;
						}
						positionTextView.setTextColor(0xFF12B7F5);
						positionTextView.setBackgroundResource(R.drawable.flow_bg_checked);
						if (position != null){
							positionValueList.add(position.getValue());
						}
						// Names are stored trimmed, matching the trim applied when the chip text
						// was set, so the remove() in the else branch finds the same string.
						selectedPositionNameList.add(positionTextView.getText().toString().trim());
					} else {
						positionTextView.setTextColor(0xFF666666);
						positionTextView.setBackgroundResource(R.drawable.flow_bg_normal);
						if (position != null){
							positionValueList.remove(position.getValue());
						}
						selectedPositionNameList.remove(positionTextView.getText().toString().trim());
					}
					// Refreshes the selected strip after every toggle.
					generalSelectedFlowLayout();
				}
			});
		}
	}

	/**
	 * Shows one removable chip per selected name, or hides the strip and its divider when nothing
	 * is selected.
	 */
	private void generalSelectedFlowLayout() {
		if (selectedPositionNameList.size() > 0) {
			mSelectedFlowLayout.setVisibility(View.VISIBLE);
			mSelectedView.setVisibility(View.VISIBLE);
			mSelectedFlowLayout.removeAllViews();
			for (int i = 0; i < selectedPositionNameList.size(); i++) {
				if (TextUtils.isEmpty(selectedPositionNameList.get(i))) {
					continue;
				}
				final TextView positionTextView = new TextView(this);
				FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				layoutParams.horizontalSpacing = spacing;
				layoutParams.verticalSpacing = spacing;
				positionTextView.setLayoutParams(layoutParams);
				positionTextView.setText(selectedPositionNameList.get(i));
				positionTextView.setTextSize(13);
				positionTextView.setTextColor(Color.parseColor("#FF12B7F5"));
				positionTextView.setBackgroundResource(R.drawable.flow_bg_checked);
				// Delete icon on the right of the chip; setCompoundDrawables uses the drawable's
				// bounds as given, so they are set to its minimum size first.
				Drawable drawable = getResources().getDrawable(R.mipmap.ios_search_delete);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				positionTextView.setCompoundDrawables(null, null, drawable, null);
				positionTextView.setCompoundDrawablePadding(spacing);
				mSelectedFlowLayout.addView(positionTextView);
				// Uses the value at the same index as the name, relying on the two selection lists
				// being parallel.
				positionTextView.setTag(positionValueList.get(i));
				positionTextView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						TextView positionTextView = (TextView) v;
						String positionValue = (String) positionTextView.getTag();
						positionValueList.remove(positionValue);
						selectedPositionNameList.remove(positionTextView.getText().toString().trim());
						// Rebuilds the right panel for the current row so the removed item turns
						// gray there too, then rebuilds this strip.
						generalFlowLayout(currentIndex);
						generalSelectedFlowLayout();
					}
				});
			}
		} else {
			mSelectedFlowLayout.setVisibility(View.GONE);
			mSelectedView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {
		// Sorting makes the string independent of tap order, so picking the same set again equals
		// previousPosition; the sort is by String, so "10" comes before "9".
		Collections.sort(positionValueList);
		StringBuilder positions = new StringBuilder();
		for (int i = 0; i < positionValueList.size(); i++) {
			positions.append(positionValueList.get(i) + "$$");
		}
		// Drops the trailing "$$": ["3","1","2"] sorts to "1$$2$$3$$" and becomes "1$$2$$3"; an
		// empty list gives "".
		if (positions.length() > 2) {
			positions.delete(positions.length() - 2, positions.length());
		}

		switch (view.getId()) {
			case R.id.tv_back:
				// An empty or unchanged selection finishes with RESULT_CANCELED and a changed one
				// with RESULT_FIRST_USER; both put "positions" into the extras of the launching
				// intent.
				if (TextUtils.isEmpty(positions) || positions.toString().equals(previousPosition)) {
					Bundle bun = new Bundle();
					bun.putString("positions", positions.toString());
					setResult(Activity.RESULT_CANCELED, getIntent().putExtras(bun));
					finish();
				} else {
					Bundle bun = new Bundle();
					bun.putString("positions", positions.toString());
					setResult(Activity.RESULT_FIRST_USER, getIntent().putExtras(bun));
					finish();

				}
			break;

			case R.id.tv_right:
				// Saving needs at least one item; otherwise a toast appears and the screen stays
				// open.
				if (TextUtils.isEmpty(positions)) {
					ToastUtils.showToast("请选择" + previousTitle);
				} else {
					Bundle bun = new Bundle();
					bun.putString("positions", positions.toString());
					setResult(Activity.RESULT_OK, getIntent().putExtras(bun));
					finish();
				}
			break;
			default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_job_detail);
		Intent intent = getIntent();
		position = intent.getIntExtra("position", position);
		positionTotalCount = intent.getIntExtra("positionTotalCount", positionTotalCount);
		previousTitle = intent.getStringExtra("previousTitle");
		previousPosition = intent.getStringExtra("previousPosition");
		if (!TextUtils.isEmpty(previousPosition)) {
			// split takes a regex, so each "$" is escaped to split on the literal "$$".
			String[] subPositionValues = previousPosition.split("\\$\\$");
			for (int i = 0; i < subPositionValues.length; i++) {
				// Each stored value is looked up with getLocationByCode; only values that yield a
				// non-empty name are restored, adding to both lists together so they stay the same
				// length.
				String subPositionName = DictionaryDao.getInstance().getLocationByCode(subPositionValues[i]);
				if (!TextUtils.isEmpty(subPositionName)) {
					positionValueList.add(subPositionValues[i]);
					selectedPositionNameList.add(subPositionName);
				}
			}
		}
		// Must run before initWidget, which reads firstPosition for the title and the adapter.
		firstPosition = DictionaryDao.getInstance().listCategories().get(position);
		initWidget();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key follows the same serialization and result codes as the back text; requiring
		// repeat count 0 handles one press once, and returning true keeps super from also handling
		// it.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			Collections.sort(positionValueList);
			StringBuilder positions = new StringBuilder();
			for (int i = 0; i < positionValueList.size(); i++) {
				positions.append(positionValueList.get(i) + "$$");
			}
			if (positions.length() > 2) {
				positions.delete(positions.length() - 2, positions.length());
			}

			if (TextUtils.isEmpty(positions) || positions.toString().equals(previousPosition)) {
				Bundle bun = new Bundle();
				bun.putString("positions", positions.toString());
				setResult(Activity.RESULT_CANCELED, getIntent().putExtras(bun));
				finish();
			} else {
				Bundle bun = new Bundle();
				bun.putString("positions", positions.toString());
				setResult(Activity.RESULT_FIRST_USER, getIntent().putExtras(bun));
				finish();

			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Lists firstPosition's children; getItem and getItemId both return the row index itself.
	 */
	public class PositionDetailAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return firstPosition.getChildren().size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			JobDetailViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(SelectPositionDetailActivity.this).inflate(
						R.layout.item_select_job_detail, parent, false);
				holder = new JobDetailViewHolder();
				holder.positionLayout = (LinearLayout) convertView.findViewById(R.id.ll_select_job_layout);
				holder.positionText = (TextView) convertView.findViewById(R.id.tv_select_job_detail);
				convertView.setTag(holder);
			} else {
				holder = (JobDetailViewHolder) convertView.getTag();
			}

			holder.positionText.setText(firstPosition.getChildren().get(position).getName());
			// Recycled rows keep their old colors, so both branches set both text color and
			// background: the current row is blue on white, the others gray on transparent.
			if (position == currentIndex) {
				holder.positionText.setTextColor(0xFF12B7F5);
				holder.positionLayout.setBackgroundColor(0xFFFFFFFF);
			} else {
				holder.positionText.setTextColor(0xFF666666);
				holder.positionLayout.setBackgroundColor(0x00000000);
			}
			return convertView;
		}
	}

	/**
	 * Cached in the row view's tag so rebinding a recycled row skips findViewById.
	 */
	public class JobDetailViewHolder {
		public LinearLayout positionLayout;
		public TextView positionText;
	}
}
