/*
 * Draws a radar sweep, a line from the view's centre over a faint rotating gradient disc, animated
 * by a Runnable that reposts itself. startScan resets the angle and matrix and starts the ticks.
 * Each tick advances scanAngle, rotates the shared mScanMatrix and invalidates, and onDraw reads
 * both. onSizeChanged must have run first so the radius, matrix and shader exist.
 */
package com.mf.mfhr.ui.widget.radar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.mf.mfhr.R;

/**
 * @ClassName RadarView
 * @Description 雷达扫描视图
 **/
public class RadarView extends View {

    private Paint mLinePaint;//直线画笔
    private Paint mScanPaint;//扫描圆画笔
    private Matrix mScanMatrix;
    private int scanAngle = 0;//当前扫描角度
    /**
     * Stop angle in [480, 600) degrees, chosen once per instance since startScan keeps it; for
     * example Math.random() of 0.5 gives 120 * 4.5 = 540, one and a half turns.
     */
    private int maxScanAngle = (int) (120 * (Math.random() + 4));//最大扫描角度
    private Shader mScanShader;
    private float mRadius;//半径
    private boolean scanning;
    /**
     * At 3 degrees every 25 ms the sweep turns 120 degrees per second, so 540 degrees takes about
     * 4.5 s.
     */
    private int scanSpeed = 3;//扫描的速度
    private int delayMillis = 25;//刷新的间隔（毫秒）
    private OnScanningListener onScanningListener;

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (scanning) {
                // Reposting first keeps the chain going; once scanning is false nothing is
                // reposted and the ticks end.
                postDelayed(runnable, delayMillis);

                scanAngle += scanSpeed;
                // Rotates about (mRadius, mRadius), the centre of the square view, by the same
                // step as scanAngle so the gradient stays with the line.
                mScanMatrix.postRotate(scanSpeed, mRadius, mRadius);
                invalidate();
                // The stop at maxScanAngle is checked only while a listener is set; without one
                // the sweep turns until stopScan.
                if (onScanningListener != null) {
                    onScanningListener.onScanning(scanAngle);
                    if (scanAngle >= maxScanAngle) {
                        scanning = false;
                        onScanningListener.onScanCompleted(scanAngle);
                        // Redraws once more so onDraw, now seeing scanning false, draws nothing.
                        invalidate();
                    }
                }
            }
        }
    };

    public RadarView(Context context) {
        this(context, null);
    }

    public RadarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mLinePaint = new Paint();
        mLinePaint.setColor(getResources().getColor(R.color.white));
        mLinePaint.setAntiAlias(true);
        float strokeWidth = TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, context.getResources().getDisplayMetrics());
        mLinePaint.setStrokeWidth(strokeWidth);
        mLinePaint.setStyle(Paint.Style.STROKE);

        mScanPaint = new Paint();
        mScanPaint.setAntiAlias(true);
        mScanPaint.setStrokeWidth(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, context.getResources().getDisplayMetrics()));
        mScanPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    /*
     * 计算组件大小
     */
    private int measureSize(int measureSpec) {
        int result;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);

        // EXACTLY keeps the parent's size, AT_MOST caps it at 300 px (1080 gives 300, 200 gives
        // 200), and UNSPECIFIED gives 300.
        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else if (mode == MeasureSpec.AT_MOST) {
            result = Math.min(300, size);
        } else {
            result = 300;
        }
        return result;
    }

    public boolean isScanning() {
        return scanning;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (scanning) {
            // scanAngle is in degrees, converted to radians; with y pointing down, growing angles
            // turn clockwise from the positive x axis, and the line ends at 97.5% of the radius
            // like the disc.
            canvas.drawLine(mRadius, mRadius, (float) (mRadius + 0.975 * mRadius * Math.cos(Math.PI * scanAngle / 180)),
                    (float) (mRadius + 0.975 * mRadius * Math.sin(Math.PI * scanAngle / 180)), mLinePaint);
            canvas.save();
            mScanPaint.setShader(mScanShader);
            // The rotated matrix turns the gradient in step with the line; save and restore keep
            // the rotation off later drawing.
            canvas.concat(mScanMatrix);
            canvas.drawCircle(mRadius, mRadius, 0.975f * mRadius, mScanPaint);
            canvas.restore();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 宽高都按宽度规格计算，保持正方形
        setMeasuredDimension(measureSize(widthMeasureSpec), measureSize(widthMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mRadius = Math.min(getMeasuredWidth() * 1f / 2f, getMeasuredHeight() * 1f / 2f);
        // Matrix and shader exist only after the first layout; a new matrix starts the rotation at
        // zero.
        mScanMatrix = new Matrix();
        // Colours spread from transparent at 0 degrees to faint white at 360, so once rotated the
        // bright edge meets the line with the fade trailing behind.
        mScanShader = new SweepGradient(mRadius, mRadius, new int[] { Color.TRANSPARENT, 0x3fffffff }, null);
    }

    public void setOnScanningListener(OnScanningListener onScanningListener) {
        this.onScanningListener = onScanningListener;
    }

    public void startScan() {
        scanAngle = 0;
        // The matrix is still null before the first onSizeChanged, so the reset is skipped then.
        if (mScanMatrix != null)
            mScanMatrix.reset();
        this.scanning = true;
        invalidate();
        post(runnable);
    }

    public void stopScan() {
        // Only clears the flag; the pending tick stops reposting, and with no invalidate here the
        // last frame stays until the next redraw.
        this.scanning = false;
    }

    /**
     * onScanning gets the angle after each step; onScanCompleted gets it when it reaches
     * maxScanAngle.
     */
    public interface OnScanningListener {
        void onScanning(int angle);

        void onScanCompleted(int angle);
    }
}
