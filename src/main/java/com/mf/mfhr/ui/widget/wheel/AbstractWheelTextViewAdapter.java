package com.mf.mfhr.ui.widget.wheel;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes a WheelView's rows: a row layout (or a plain TextView) whose text view shows
 * getItemText(index), maxsize sp for the item at currentItem and minsize sp for the others. Every
 * text view it makes is kept, so a screen can restyle the rows the wheel shows (getTextViews).
 */
public abstract class AbstractWheelTextViewAdapter {

    /** Item resource meaning a plain TextView made in code. */
    protected static final int TEXT_VIEW_ITEM_RESOURCE = -1;

    private final Context context;
    private final int itemResourceId;
    private int itemTextResourceId;
    private final int currentIndex;
    private final int maxsize;
    private final int minsize;
    private final List<TextView> textViews = new ArrayList<>();

    /**
     * @param itemResource     row layout, or TEXT_VIEW_ITEM_RESOURCE
     * @param itemTextResource id of the text view inside the row; 0 when the row is the text view
     */
    protected AbstractWheelTextViewAdapter(Context context, int itemResource, int itemTextResource,
                                           int currentItem, int maxsize, int minsize) {
        this.context = context;
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
        this.currentIndex = currentItem;
        this.maxsize = maxsize;
        this.minsize = minsize;
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    /**
     * The row for index, filled into cachedView when one is given; null for an index outside the
     * items.
     */
    public View getItem(int index, View cachedView, ViewGroup parent) {
        // An out-of-range index also never reaches getItemText.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        // A cached view must come from this adapter, so it has the same text view id.
        View view = cachedView != null ? cachedView : newItemView(parent);
        // With itemTextResourceId 0, the row itself must be the TextView, or this cast fails.
        TextView textView = (TextView) (itemTextResourceId == 0 ? view : view.findViewById(itemTextResourceId));
        // Reused views are not listed twice; the list grows only as new rows are made.
        if (!textViews.contains(textView)) {
            textViews.add(textView);
        }
        CharSequence text = getItemText(index);
        // A null text shows as an empty row.
        textView.setText(text == null ? "" : text);
        // currentIndex is fixed at construction, so scrolling does not move the large size;
        // screens restyle rows through getTextViews. Sizes are in sp.
        textView.setTextSize(index == currentIndex ? maxsize : minsize);
        return view;
    }

    private View newItemView(ViewGroup parent) {
        // Any other value is a layout id to inflate.
        if (itemResourceId != TEXT_VIEW_ITEM_RESOURCE) {
            // attachToRoot is false, so the parent's LayoutParams are applied but the view is not
            // added here.
            return LayoutInflater.from(context).inflate(itemResourceId, parent, false);
        }
        TextView textView = new TextView(context);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // 8 dp of padding above and below each row.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                context.getResources().getDisplayMetrics());
        textView.setPadding(0, padding, 0, padding);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine();
        textView.setTextColor(Color.parseColor("#FF333333"));
        return textView;
    }

    /**
     * Every text view made so far, shown or waiting for reuse.
     */
    public List<TextView> getTextViews() {
        // This is the adapter's own list, not a copy; it changes as rows are made.
        return textViews;
    }
}
