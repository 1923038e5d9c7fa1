package com.mf.mfhr.tools;

import android.content.Context;
import android.text.Spannable;

/**
 * Chat text as shown in the list. The app ships no smiley pictures, so no code in the text is
 * replaced by one.
 */
public class SmileUtils {

	public static Spannable getSmiledText(Context context, CharSequence text) {
		// Returns a new SpannableString each call, so callers may add spans to it.
		return Spannable.Factory.getInstance().newSpannable(text);
	}
}
