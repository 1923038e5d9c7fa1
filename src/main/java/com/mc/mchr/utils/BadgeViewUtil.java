package com.mc.mchr.utils;

import android.view.View;
import android.widget.TextView;

/**
 * Unread-count badges: a TextView that shows the count and hides itself at zero.
 */
public class BadgeViewUtil {

    /**
     * Adds count (negative to take away) to the number the badge shows.
     */
    public static void setBadgeCount(int count, TextView badge) {
        int total = count;
        // A hidden badge counts as zero, whatever text it still holds.
        if (badge.getVisibility() == View.VISIBLE) {
            try {
                total += Integer.parseInt(badge.getText().toString());
            } catch (NumberFormatException e) {
                // An empty badge counts as zero.
            }
        }
        // Zero or below empties and hides the badge. For example, showing 3 with count -5 gives
        // -2, which clears it.
        if (total > 0) {
            badge.setText(String.valueOf(total));
            badge.setVisibility(View.VISIBLE);
        } else {
            clearBadge(badge);
        }
    }

    public static void clearBadge(TextView badge) {
        badge.setText("");
        badge.setVisibility(View.GONE);
    }
}
