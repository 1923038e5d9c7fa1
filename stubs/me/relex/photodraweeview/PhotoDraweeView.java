// Stand-in for the PhotoDraweeView library (not served by the registry): a Fresco SimpleDraweeView
// for viewing a photo. update hands it the loaded image's size; Fresco's hierarchy already fits the
// image into the view, so the size is kept and the view redrawn.
package me.relex.photodraweeview;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * No zoom gestures here, unlike the library's view.
 */
public class PhotoDraweeView extends SimpleDraweeView {
    private int imageWidth;
    private int imageHeight;

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void update(int imageInfoWidth, int imageInfoHeight) {
        imageWidth = imageInfoWidth;
        imageHeight = imageInfoHeight;
        invalidate();
    }
}
