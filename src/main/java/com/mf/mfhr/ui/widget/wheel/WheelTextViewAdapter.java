package com.mf.mfhr.ui.widget.wheel;

import android.content.Context;

import java.util.List;

/**
 * 滚轮文字适配器：one centred line per string. The row at currentItem starts at 18sp and the others
 * at 16sp, the sizes CommonUtils.setTextViewSize gives the chosen and the other rows.
 */
public class WheelTextViewAdapter extends AbstractWheelTextViewAdapter {

    private List<String> list;

    public WheelTextViewAdapter(Context context, List<String> list, int currentItem) {
        // The row is a code-made TextView, hence text id 0, with sizes of 18 sp for currentItem
        // and 16 sp for the rest.
        super(context, TEXT_VIEW_ITEM_RESOURCE, 0, currentItem, 18, 16);
        this.list = list;
    }

    @Override
    public int getItemsCount() {
        // list must not be null. An empty list has no items, so getItem returns null for every
        // index.
        return list.size();
    }

    /**
     * The string at index, or null for an index outside the list (e.g. 0 of an empty list).
     */
    @Override
    public CharSequence getItemText(int index) {
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }
}
