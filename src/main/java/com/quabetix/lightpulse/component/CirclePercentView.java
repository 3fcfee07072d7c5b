/*
 * Draws a percentage ring and animates it up to a target value. onDraw paints a full disc, then a
 * wedge from twelve o'clock sweeping 3.6 degrees per percent, then a wedge for the rest of the
 * circle. A smaller disc in the outer color then hollows the centre so only a band of stripe width
 * shows, and the percent text is drawn centred. setPercent starts a background thread that steps
 * the shown percent from 0 to the target every 30 ms, calling postInvalidate at each step.
 * onMeasure sets the radius, centre and bounds the drawing uses.
 */
package com.quabetix.lightpulse.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.component.progress.PxUtils;

public class CirclePercentView extends View {

    private int mCurPercent;//当前百分比
    private int mPercent;//百分比
    private int mBigColor;//外圆及内圆颜色
    private int mSmallColor;//扇形颜色
    private int mCenterTextColor;//中间百分比颜色
    private int mOtherRadianColor;//剩余圆环颜色
    private float mCenterTextSize;//中间文字大小
    private float mStripeWidth;//条带宽度
    private float mRadius;//大圆的半径

    private int mWidth;//宽度
    private int mHeight;//高度
    private float x;//x坐标
    private float y;//y坐标

    private int mEndAngle;//记录终止角度

    public CirclePercentView(Context context) {
        this(context, null);
    }

    public CirclePercentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePercentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //初始化自定义属性值
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CirclePercentView, defStyleAttr, 0);
        // Attributes are read by fixed index, so these indices must match the attribute order of
        // the CirclePercentView styleable.
        mStripeWidth = typedArray.getDimension(7, PxUtils.dpToPx(30, context));
        mCurPercent = typedArray.getInteger(5, 0);
        mSmallColor = typedArray.getColor(6, 0xFFAFB4DB);
        mBigColor = typedArray.getColor(0, 0xFF6950A1);
        // Text defaults to the wedge color and the remaining arc to the disc color, so by default
        // the unfilled part blends into the ring.
        mCenterTextColor = typedArray.getColor(1, mSmallColor);
        mOtherRadianColor = typedArray.getColor(4, mBigColor);
        mCenterTextSize = typedArray.getDimensionPixelSize(2, PxUtils.spToPx(20, context));
        mRadius = (float) typedArray.getDimensionPixelSize(3, PxUtils.dpToPx(100, context));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int mHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        int mWidthSize = MeasureSpec.getSize(widthMeasureSpec);
        int mHeightSize = MeasureSpec.getSize(heightMeasureSpec);

        /**
         * match_parent 或固定尺寸
         */
        if (mWidthMode == MeasureSpec.EXACTLY && mHeightMode == MeasureSpec.EXACTLY) {
            // When both sizes are exact, the radius follows the width only, and the height just
            // moves the centre; integer division makes a width of 301 give radius 150.
            mRadius = mWidthSize / 2;
            x = mWidthSize / 2;
            y = mHeightSize / 2;
            mWidth = mWidthSize;
            mHeight = mHeightSize;
        }

        /**
         * wrap_content
         */
        else {
            // Otherwise the view is a square 2r box, with r taken from the exact width, else the
            // exact height, else the attribute radius; a width of exactly 300 with wrap height
            // gives 300×300 centred at (150,150).
            if (mWidthMode == MeasureSpec.EXACTLY) {
                mRadius = mWidthSize / 2;
            } else if (mHeightMode == MeasureSpec.EXACTLY) {
                mRadius = mHeightSize / 2;
            }
            mWidth = (int) (mRadius * 2);
            mHeight = (int) (mRadius * 2);
            x = mRadius;
            y = mRadius;
        }
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 25% gives 90 degrees; the int cast drops the fraction, so 33% gives 118.
        mEndAngle = (int) (3.6 * mCurPercent);
        //画外圆
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(mBigColor);
        canvas.drawCircle(x, y, mRadius, paint);

        //画扇形
        Paint mPaint = new Paint();
        mPaint.setColor(mSmallColor);
        mPaint.setAntiAlias(true);
        RectF mRect = new RectF(0, 0, mWidth, mHeight);
        // Android measures angles clockwise from three o'clock, so 270 starts the wedge at the
        // top.
        canvas.drawArc(mRect, 270, mEndAngle, true, mPaint);

        // 剩余圈的颜色
        Paint mRadianPaint = new Paint();
        mRadianPaint.setColor(mOtherRadianColor);
        mRadianPaint.setAntiAlias(true);
        // Starts where the filled wedge ends: for 25% it starts at 0 and sweeps 270, which closes
        // the circle.
        canvas.drawArc(new RectF(0, 0, mWidth, mHeight), mEndAngle - 90, 360 - mEndAngle, true, mRadianPaint);

        //画内圆
        Paint mInnerCirclePaint = new Paint();
        mInnerCirclePaint.setAntiAlias(true);
        mInnerCirclePaint.setColor(mBigColor);
        canvas.drawCircle(x, y, mRadius - mStripeWidth, mInnerCirclePaint);

        //画百分比文字
        Paint mTextPaint = new Paint();
        String mText = mCurPercent + "%";
        mTextPaint.setTextSize(mCenterTextSize);
        mTextPaint.setColor(mCenterTextColor);
        Paint.FontMetricsInt fontMetrics = mTextPaint.getFontMetricsInt();
        // Centres the glyphs vertically: with bounds 0–200, a top of -30 and a bottom of 8, the
        // baseline is (200 - 8 + 30)/2 = 111.
        int baseLine = (int) ((mRect.bottom + mRect.top - fontMetrics.bottom - fontMetrics.top) / 2);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(mText, mRect.centerX(), baseLine, mTextPaint);
    }

    /**
     * 设置百分比
     *
     * @param percent
     */
    public void setPercent(int percent) {
        // Only values above 100 are rejected; a negative value makes the animation loop run zero
        // times.
        if (percent > 100) {
            throw new IllegalArgumentException("percent must less than 100!");
        } else {
            setCurPercent(percent);
        }
    }

    /**
     * 设置颜色
     * @param annularColor   外圆及内圆的颜色
     * @param innerCircleColor  扇形的颜色
     * @param otherRadianColor  剩余部分扇形的颜色
     */
    public void setColor(int annularColor, int innerCircleColor,int otherRadianColor){
        mSmallColor = innerCircleColor;
        mBigColor = annularColor;
        mOtherRadianColor = otherRadianColor;
        // The text color always follows the wedge color here.
        mCenterTextColor = mSmallColor;
        // postInvalidate lets callers use this from any thread.
        postInvalidate();
    }
    /**
     * 设置当前的百分比
     *
     * @param mPercent
     */
    private void setCurPercent(int mPercent) {
        this.mPercent = mPercent;
        // Each call starts its own thread, and the loop reads mPercent on every pass, so a later
        // call also changes the end point of a thread that is still running.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Counts from 0 each time: a target of 50 takes 51 steps, about 1.5 s.
                for (int i = 0; i <= CirclePercentView.this.mPercent; i++) {
                    try {
                        Thread.sleep(30);
                    } catch (InterruptedException e) {
                        // An interrupted sleep is only logged, and the count goes on.
                        e.printStackTrace();
                    }
                    mCurPercent = i;
                    postInvalidate();
                }
            }
        }).start();
    }
}
