// Stand-in for the unserved CustomRatingBar library, written from its caller here (MoreAppAdapter
// and its ViewBinder). The caller doubles a 0-5 rating before setStars, so the value counts half
// stars: five stars are drawn, filled up to value/2 (9 shows four and a half).
package com.kikt.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class CustomRatingBar extends View {

    private static final int STAR_COUNT = 5;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mStar = new Path();
    private float mStars;

    public CustomRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStars(float stars) {
        mStars = Math.max(0, Math.min(2 * STAR_COUNT, stars));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (16 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size * STAR_COUNT, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getHeight(), getWidth() / (float) STAR_COUNT);
        if (size <= 0) return;
        // A five-pointed star in a size x size cell, outer radius size/2, inner radius size/5.
        mStar.reset();
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float r = i % 2 == 0 ? size / 2 : size / 5;
            float x = size / 2 + (float) (r * Math.cos(angle));
            float y = size / 2 + (float) (r * Math.sin(angle));
            if (i == 0) mStar.moveTo(x, y); else mStar.lineTo(x, y);
        }
        mStar.close();
        float filled = mStars / 2;
        for (int i = 0; i < STAR_COUNT; i++) {
            canvas.save();
            canvas.translate(i * size, 0);
            mPaint.setColor(0xFFBDBDBD);
            canvas.drawPath(mStar, mPaint);
            float part = Math.max(0, Math.min(1, filled - i));
            if (part > 0) {
                canvas.clipRect(0, 0, size * part, size);
                mPaint.setColor(0xFFFFC107);
                canvas.drawPath(mStar, mPaint);
            }
            canvas.restore();
        }
    }
}
