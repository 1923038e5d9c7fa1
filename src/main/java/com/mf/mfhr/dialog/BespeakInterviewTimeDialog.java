/*
 * Shows a two-wheel picker of interview days and time slots, built from a list of BespeakDayBean.
 * onCreate flattens the list into day texts and a day-to-slots map, then fills both wheels with
 * the first day and its first slot. Changing the day refills the time wheel and resets it to the
 * first slot. Changing the time resolves the slot id by day and time position. On confirm the
 * chosen day text, time text and slot id go to the registered listener, and the dialog closes.
 */
package com.mf.mfhr.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mf.mfhr.R;
import com.mf.mfhr.bean.BespeakDayBean;
import com.mf.mfhr.bean.BespeakTimeBean;
import com.mf.mfhr.ui.widget.wheel.AbstractWheelTextViewAdapter;
import com.mf.mfhr.ui.widget.wheel.OnWheelChangedListener;
import com.mf.mfhr.ui.widget.wheel.OnWheelScrolledListener;
import com.mf.mfhr.ui.widget.wheel.WheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BespeakInterviewTimeDialog extends Dialog implements View.OnClickListener{
	
	private String[] dayDatas;
	/**
	 * Keyed by showDate, so if two days share the same date text, the later day's slots replace
	 * the earlier day's. slotId is still looked up by position in selectTimes.
	 */
	private Map<String, String[]> selectTimesDatas = new HashMap<String, String[]>();
	private ArrayList<String> arrDays = new ArrayList<String>();
	/**
	 * The same list object is cleared and refilled by initTimes, and each time adapter reads it
	 * live.
	 */
	private ArrayList<String> arrTimes = new ArrayList<String>();
	
	private WheelView wvDay;
	private WheelView wvTimes;
	
	private BespeakInterviewTimeTextAdapter dayAdapter;
	private BespeakInterviewTimeTextAdapter timesAdapter;

	private List<BespeakDayBean> selectTimes;

	private String selectedDay = "";
	private String selectedTime = "";
	
	/**
	 * These are positions into selectTimes and its times list, used together to find slotId.
	 */
	private int dayIndex = 0;
	private int timeIndex = 0;
	
	private int maxsize = 20;
	private int minsize = 14;

	/** 上下文 */
	private Context context;

	private OnBespeakClickListener listener;
	
	private int slotId;

	/**
	 * Only stores its arguments. The list must hold at least one day whose times are non-empty,
	 * because onCreate reads index 0 of both without any check.
	 */
	public BespeakInterviewTimeDialog(Context context, List<BespeakDayBean> selectTimes) {
		
		super(context, R.style.ShareDialog);
		this.context = context;
		this.selectTimes = selectTimes;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_address_and_interview_time);

		// 获取控件
		wvDay = (WheelView) findViewById(R.id.wv_one);
		wvTimes = (WheelView) findViewById(R.id.wv_two);
		
		((TextView) findViewById(R.id.tv_title)).setText("请选择面试时间");

		findViewById(R.id.btn_sure).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);

		// Order matters: initDatas fills dayDatas and the map, initDays copies dayDatas into
		// arrDays, and only then can the first-day defaults be read.
		initDatas();

		initDays();
		selectedDay = dayDatas[0];

		selectedTime = selectTimesDatas.get(selectedDay)[0];
		
		slotId = selectTimes.get(0).getTimes().get(0).getId();

		dayAdapter = new BespeakInterviewTimeTextAdapter(context, arrDays, 0, maxsize, minsize);
		wvDay.setVisibleItems(5);
		wvDay.setWheelViewAdapter(dayAdapter);
		wvDay.setCurrentItem(0);

		// arrTimes has to be filled before the times adapter is created, because the adapter takes
		// its item count from it.
		initTimes(selectTimesDatas.get(dayDatas[0]));
		
		timesAdapter = new BespeakInterviewTimeTextAdapter(context, arrTimes, 0, maxsize, minsize);
		wvTimes.setVisibleItems(5);
		wvTimes.setWheelViewAdapter(timesAdapter);
		wvTimes.setCurrentItem(0);

		wvDay.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				String currentText = (String) dayAdapter.getItemText(wheel.getCurrentItem());
				selectedDay = currentText;
				dayIndex = wheel.getCurrentItem();

				setTextviewSize(currentText, dayAdapter);
				
				String[] arrayTwo = selectTimesDatas.get(currentText);
				initTimes(arrayTwo);
				
				// A fresh adapter is attached so the time wheel redraws with the new day's slot
				// count.
				timesAdapter = new BespeakInterviewTimeTextAdapter(context, arrTimes, 0, maxsize, minsize);
				wvTimes.setVisibleItems(5);
				wvTimes.setWheelViewAdapter(timesAdapter);
				// This reset may fire no time change, so the first slot is taken here.
				wvTimes.setCurrentItem(0);
				timeIndex = 0;
				// If the new day has no slots, arrTimes ends up empty, and selectedTime and slotId
				// keep their values from the previous day.
				if (!arrTimes.isEmpty())
				{
					selectedTime = arrTimes.get(0);
				}
				List<BespeakTimeBean> dayTimes = selectTimes.get(dayIndex).getTimes();
				if (!dayTimes.isEmpty())
				{
					slotId = dayTimes.get(0).getId();
				}
			}
		});

		wvDay.addScrollingListener(new OnWheelScrolledListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
				
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				String currentText = (String) dayAdapter.getItemText(wheel.getCurrentItem());
				setTextviewSize(currentText, dayAdapter);
			}
		});

		wvTimes.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				String currentText = (String) timesAdapter.getItemText(wheel.getCurrentItem());
				selectedTime = currentText;
				timeIndex = wheel.getCurrentItem();
				
				// Uses position only, which works because initDatas builds each day's slot texts
				// in the same order as getTimes.
				slotId = selectTimes.get(dayIndex).getTimes().get(timeIndex).getId();
				
				setTextviewSize(currentText, timesAdapter);
			}
		});

		wvTimes.addScrollingListener(new OnWheelScrolledListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
				
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				String currentText = (String) timesAdapter.getItemText(wheel.getCurrentItem());
				setTextviewSize(currentText, timesAdapter);
			}
		});
	}

	public void setOnBespeakClickListener(OnBespeakClickListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void onClick(View v) {

		// Only the confirm button notifies the listener; the cancel button and any other id simply
		// dismiss.
		switch (v.getId()) 
		{
			case R.id.btn_sure:
				
				if (listener != null)
				{
					listener.onClick(selectedDay, selectedTime, slotId);
				}
				
				dismiss();
				break;
				
				
			case R.id.btn_cancel:
				
				dismiss();
				
				break;
				
			default:
				
				dismiss();
				
				break;
		}
	}

	/**
	 * Reads its list on every call, so refilling arrTimes changes what the adapter reports.
	 */
	private class BespeakInterviewTimeTextAdapter extends
			AbstractWheelTextViewAdapter {
		
		ArrayList<String> list;

		protected BespeakInterviewTimeTextAdapter(Context context,
				ArrayList<String> list, int currentItem, int maxsize,
				int minsize) {
			super(context, R.layout.item_wheel_default, 0,
					currentItem, maxsize, minsize);
			this.list = list;
			setItemTextResource(R.id.tempValue);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);
			return view;
		}

		@Override
		public int getItemsCount() {
			return list.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			// Going through StringBuilder turns a null entry into the text "null" instead of
			// failing.
			return new StringBuilder().append(list.get(index)).toString();
		}
	}

	/**
	 * Sets every text view whose text equals the current item to size 20 and all the others to 14.
	 * Because it compares by text, duplicate labels are all enlarged.
	 */
	public void setTextviewSize(String curriteItemText,
			BespeakInterviewTimeTextAdapter adapter) {
		List<TextView> arrayList = adapter.getTextViews();
		int size = arrayList.size();
		for (int i = 0; i < size; i++) {
			TextView textview = arrayList.get(i);
			String currentText = textview.getText().toString();
			if (curriteItemText.equals(currentText)) {
				textview.setTextSize(20);
			} else {
				textview.setTextSize(14);
			}
		}
	}

	/**
	 * 接口
	 */
	public interface OnBespeakClickListener 
	{
		public void onClick(String selectedDay, String selectedTime, int slotId);
	}
	
	private void initDatas() 
	{	
		// Example: with days Mon holding 9:00 and 10:00 and Tue holding 14:00, dayDatas becomes
		// [Mon, Tue] and the map becomes Mon→[9:00, 10:00], Tue→[14:00].
		dayDatas = new String[selectTimes.size()];
		for(int i = 0; i < selectTimes.size(); i++){
			dayDatas[i] = selectTimes.get(i).getShowDate();
			
			List<BespeakTimeBean> listTimes = selectTimes.get(i).getTimes();
			String[] timeDatas = new String[listTimes.size()];
			for(int j = 0; j < listTimes.size(); j++){
				timeDatas[j] = listTimes.get(j).getSlot();
			}
			
			selectTimesDatas.put(selectTimes.get(i).getShowDate(), timeDatas);
		}
	}
	
	/**
	 * Appends to arrDays without clearing it first, and it is called once, from onCreate.
	 */
	public void initDays()
	{
		for(int i = 0, count = dayDatas.length; i < count; i++)
		{
			arrDays.add(dayDatas[i]);
		}
	}
	
	/**
	 * A null array leaves arrTimes unchanged; any other array, including an empty one, replaces
	 * its contents.
	 */
	public void initTimes(String[] arrayTwo)
	{
		if (arrayTwo != null)
		{
			arrTimes.clear();
			
			for(int i = 0, count = arrayTwo.length; i < count; i++)
			{
				arrTimes.add(arrayTwo[i]);
			}
		}
	}
	
	/**
	 * Linear search that returns the first matching position, or arrDays.size() when nothing
	 * matches. For [Mon, Tue], "Tue" gives 1 and "Wed" gives 2.
	 */
	public int getArray1Index(String day)
	{
		int index = 0;
		
		for(int i = 0, count = arrDays.size(); i < count; i++)
		{
			if (day.equals(arrDays.get(i).toString()))
				break;
			else
			index++;
		}
		
		return index;
	}
	
	/**
	 * Same search over arrTimes, with the same not-found result of the list size, and it also
	 * prints each examined entry to standard output.
	 */
	public int getArray2Index(String time)
	{
		int index = 0;
		
		for(int i = 0, count = arrTimes.size(); i < count; i++)
		{
			System.out.println(arrTimes.get(i).toString());
			if (time.equals(arrTimes.get(i).toString()))
				break;
			else
			index++;
		}
		
		return index;
	}
}
