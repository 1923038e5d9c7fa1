/*
 * Draws an on/off switch whose whole look follows one spring value, where 0 is off and 1 is on.
 * The state setters record toggleOn, then takeEffect either animates the spring toward it or jumps
 * there. Every spring update invalidates the view, so onDraw repaints each step, blending the
 * track colour, shrinking the white inside and sliding the spot.
 */
package com.mf.mfhr.ui.widget.toggle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 开关按钮：a rounded track with a round spot that slides right when on. A spring moves the spot
 * when a change is animated. A click does not flip it by itself: the screen's click listener
 * decides and calls setToggleOn/setToggleOff.
 */
public class ToggleButton extends View {

    private static final int ON_COLOR = 0xFF12B7F5;
    private static final int OFF_BORDER_COLOR = 0xFFDADBDA;
    private static final int OFF_COLOR = Color.WHITE;
    private static final int SPOT_COLOR = Color.WHITE;

    private final Spring spring;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float borderWidth;
    private boolean toggleOn = false;

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This is 2dp in pixels, for example 6px at density 3. It sets the track outline, the
        // spot's margin inside the track and, halved, the spot's outline.
        borderWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        spring = SpringSystem.create().createSpring();
        // Only onSpringUpdate does work, because redrawing on each update is all the animation
        // needs.
        spring.addListener(new SpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                invalidate();
            }

            @Override
            public void onSpringAtRest(Spring spring) {
            }

            @Override
            public void onSpringActivate(Spring spring) {
            }

            @Override
            public void onSpringEndStateChange(Spring spring) {
            }
        });
    }

    /**
     * 切换开关状态
     */
    public void toggle(boolean animate) {
        toggleOn = !toggleOn;
        takeEffect(animate);
    }

    public void setToggleOn(boolean animate) {
        toggleOn = true;
        takeEffect(animate);
    }

    public void setToggleOff(boolean animate) {
        toggleOn = false;
        takeEffect(animate);
    }

    public boolean isToggleOn() {
        return toggleOn;
    }

    /**
     * setEndValue does nothing when the end value already matches. setCurrentValue also halts a
     * slide in progress, since it zeroes the velocity and rests at the value, then redraws once.
     */
    private void takeEffect(boolean animate) {
        if (animate) {
            spring.setEndValue(toggleOn ? 1 : 0);
        } else {
            spring.setCurrentValue(toggleOn ? 1 : 0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The view asks for 50 by 30dp, which resolveSize caps at the parent's limit or replaces
        // with an exact size.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 0 is off and 1 is on; the spring may overshoot a little on the way.
        float value = (float) Math.max(0, Math.min(1, spring.getCurrentValue()));
        float width = getWidth();
        float height = getHeight();
        float radius = height / 2;

        rect.set(0, 0, width, height);
        paint.setColor(blend(OFF_BORDER_COLOR, ON_COLOR, value));
        canvas.drawRoundRect(rect, radius, radius, paint);

        // The white inside of the off state shrinks away as the switch turns on.
        float inset = borderWidth + (radius - borderWidth) * value;
        // For example, with height 90 and border 6 the radius is 45. Inset is 6 at value 0, 25.5
        // at 0.5 and 45 at 1, and at 1 the inner shape is skipped.
        if (inset < radius) {
            rect.set(inset, inset, width - inset, height - inset);
            paint.setColor(OFF_COLOR);
            canvas.drawRoundRect(rect, radius - inset, radius - inset, paint);
        }

        float spotRadius = radius - borderWidth;
        // The centre runs from radius to width minus radius, which keeps the spot inside the
        // rounded ends.
        float spotX = radius + (width - 2 * radius) * value;
        paint.setColor(SPOT_COLOR);
        canvas.drawCircle(spotX, radius, spotRadius, paint);
        paint.setColor(OFF_BORDER_COLOR);
        // The stroke is reset to FILL afterwards because the same Paint fills the track on the
        // next draw.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth / 2);
        canvas.drawCircle(spotX, radius, spotRadius, paint);
        paint.setStyle(Paint.Style.FILL);
    }

    private static int blend(int from, int to, float fraction) {
        // Each channel is mixed linearly and truncated. Alpha is dropped, so Color.rgb returns an
        // opaque colour.
        int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * fraction);
        int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * fraction);
        int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * fraction);
        return Color.rgb(r, g, b);
    }
}
