/*
 * Shows a guide bubble beside a view, after the view has been laid out. For two known view ids, a
 * preference flag limits it to the first time. The bubble's background, padding, text and offset
 * depend on whether the anchor is a TextView or an ImageView, and a tap on the bubble dismisses
 * it.
 */
package com.mf.mfhr.ui.utils;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mc.mchr.utils.PreferenceUtils;
import com.mf.mfhr.R;

/**
 * PopupWindow帮助类
 */
public class PopupWindowUtils {

    private static final String TAG = PopupWindowUtils.class.getSimpleName();

    private PopupWindowUtils() {
        throw new UnsupportedOperationException("Cannot be instantiated!");
    }

    public static void showGuide(final View anchorView) {

        // A null anchor shows nothing and leaves both flags unchanged.
        if(anchorView == null){
            return;
        }

        switch (anchorView.getId()) {
            case R.id.tv_fragmentuser_control:
                // The flag is set before the popup is posted, so the guide counts as shown even if
                // the delayed run never happens. Ids other than these two skip the check and show
                // the guide every call.
                if (!PreferenceUtils.get("isFirstEntryUserB", false)) {
                    PreferenceUtils.put("isFirstEntryUserB", Boolean.valueOf(true));
                } else {
                    return;
                }
                break;
            case R.id.tv_user_edit_resume:
                if (!PreferenceUtils.get("isFirstEntryUserC", false)) {
                    PreferenceUtils.put("isFirstEntryUserC", Boolean.valueOf(true));
                } else {
                    return;
                }
                break;
            default:

                break;
        }


        // The 200 ms delay lets layout run first; before layout, getWidth and getHeight return 0
        // and the offsets below would ignore the anchor's size.
        anchorView.postDelayed(new Runnable() {

            @Override
            public void run() {

                float offsetX = 0, offsetY = 0;

                final View contentView = LayoutInflater.from(anchorView.getContext()).inflate(
                        R.layout.guide_text, null);
                final PopupWindow popupWindow = new PopupWindow(contentView,
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                        true);
                // A non-null background together with outside-touchable lets a tap outside the
                // bubble dismiss it; focusable true in the constructor lets it take input.
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                popupWindow.setOutsideTouchable(true);

                // 6 dp in pixels, rounded by adding 0.5 before truncating: at density 2 this is
                // 12.5, stored as 12.
                final int padding = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        6, anchorView.getResources().getDisplayMetrics()) + 0.5f);

                if (anchorView instanceof TextView) {
                    final float paddingLeft = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 8, anchorView.getResources()
                                    .getDisplayMetrics()) + 0.5f;
                    final float paddingBottom = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 62, anchorView.getResources()
                                    .getDisplayMetrics()) + 0.5f;
                    // showAsDropDown places the popup below the anchor's bottom-left corner. A
                    // positive x moves it right past the anchor, and the negated y lifts it. At
                    // density 2 with a 40 px high anchor, paddingBottom is 124.5, so it is lifted
                    // by (40 + 124.5) / 2 = 82.25, truncated to 82 px.
                    offsetX = paddingLeft + anchorView.getWidth();
                    offsetY = (anchorView.getHeight() + paddingBottom) / 2;
                    contentView.setBackgroundResource(R.mipmap.guide_layer);
                    contentView.setPadding(padding, 0, 0, 0);
                    switch (anchorView.getId()) {
                        case R.id.tv_fragmentuser_control:
                            ((TextView) contentView.findViewById(R.id.tv_guide_text))
                                    .setText("点击这里管理招\n聘岗位");
                            break;
                        case R.id.tv_user_edit_resume:
                            ((TextView) contentView.findViewById(R.id.tv_guide_text))
                                    .setText("简历越完善，面\n试机会越多");
                            break;
                        // Another TextView keeps the layout's own text but still gets this
                        // background and offset.
                        default:

                            break;
                    }
                } else if (anchorView instanceof ImageView) {
                    final float paddingBottom = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 70, anchorView.getResources()
                                    .getDisplayMetrics()) + 0.5f;
                    // Lifts the bubble by the anchor's height plus 70 dp, so it shows above the
                    // image with no horizontal shift.
                    offsetY = paddingBottom + anchorView.getHeight();
                    contentView.setBackgroundResource(R.mipmap.guide_layer_02);
                    contentView.setPadding(0, 0, 0, padding);
                    ((TextView) contentView.findViewById(R.id.tv_guide_text))
                            .setText("点击这里可以设\n置常用回复语");
                }

                // An anchor that is neither a TextView nor an ImageView keeps both offsets at 0
                // and drops straight below it.
                popupWindow.showAsDropDown(anchorView, (int) offsetX, (int) -offsetY);
                contentView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        popupWindow.dismiss();

                    }
                });
            }
        }, 200L);
    }
}
